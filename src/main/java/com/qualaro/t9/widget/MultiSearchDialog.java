/*
 * Presents items as a grid of toggleable cells with a search box, and reports the checked values
 * plus a chosen type to a listener. setItems wraps each value in a map whose key 0 holds the value
 * and key 1 its Boolean checked flag. Filtering copies references to these same maps into
 * filteredItems, so toggling a cell in a filtered view changes the full list too. Each filter pass
 * attaches a fresh adapter over filteredItems. OK gathers checked values from the full list in
 * original order, while the ascending and descending buttons send an empty list with a sort label
 * instead.
 */
package com.qualaro.t9.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualaro.t9.R;
import com.qualaro.t9.utils.AppSettings;

import java.util.ArrayList;
import java.util.HashMap;

public class MultiSearchDialog extends Dialog implements View.OnClickListener, TextWatcher, AdapterView.OnItemClickListener {

    /**
     * Full list of value/flag maps in the order given to setItems; null until setItems is called.
     */
    private ArrayList<HashMap<Integer, Object>> items;
    /**
     * Subset of items shown in the grid; holds the same map objects as items.
     */
    private ArrayList<HashMap<Integer, Object>> filteredItems = null;
    private Context context;
    private TextView okButton;
    private TextView revertButton;
    private TextView cancelButton;

    private Button ascButton;
    private Button descButton;

    private TextView titleView;
    private TextView typeView;
    private EditText searchEdit;
    private LinearLayout typeLayout;

    private LinearLayout orderLayout;
    private GridView gridView;

    public MultiSearchDialog(Context context) {
        this(context, R.style.DateDialog);
    }

    private ArrayList<Object> typeItems;
    /**
     * Type chosen in the option picker, sent with the results; it becomes an empty string at OK if
     * nothing was picked.
     */
    private Object selectedType;

    public MultiSearchDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        // The layout must be set before initViews so its views can be found.
        this.setContentView(R.layout.layout_search_multiple_type_dialog);
        initViews();
    }

    public void setOrderLayoutVisible(boolean visible) {
        this.orderLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTypeLayoutVisible(boolean visible) {
        this.typeLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void initViews() {
        gridView = (GridView) this.findViewById(R.id.gv);
        okButton = (TextView) this.findViewById(R.id.labOK);
        revertButton = (TextView) this.findViewById(R.id.labRevert);

        cancelButton = (TextView) this.findViewById(R.id.labCacel);

        titleView = (TextView) this.findViewById(R.id.labTitle);
        TextView labType = (TextView) this.findViewById(R.id.labType);
        typeView = (TextView) this.findViewById(R.id.tbType);
        searchEdit = (EditText) this.findViewById(R.id.tbSearch);
        LinearLayout layout2 = (LinearLayout) this.findViewById(R.id.llayButton);

        // 加一个 type
        typeLayout = (LinearLayout) this.findViewById(R.id.lltype);

        orderLayout = (LinearLayout) this.findViewById(R.id.llOrder);
        ascButton = (Button) this.findViewById(R.id.btnAsc);
        descButton = (Button) this.findViewById(R.id.btnDesc);

        // Column count comes from the shared app setting; a transparent selector hides the pressed
        // highlight so only the cell backgrounds show state.
        gridView.setNumColumns(AppSettings.spanCount);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        // Starts empty so the item-click guard works before any items are set.
        filteredItems = new ArrayList<HashMap<Integer, Object>>();

        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        revertButton.setOnClickListener(this);
        typeView.setOnClickListener(this);

        ascButton.setOnClickListener(this);
        descButton.setOnClickListener(this);
        searchEdit.addTextChangedListener(this);
        gridView.setOnItemClickListener(this);
    }

    /**
     * results holds the checked values; type holds the selected type or a sort label.
     */
    public interface OnResultListener2 {
        public void onResult(ArrayList<Object> results, Object type);
    }

    private OnResultListener2 listener;

    public void setItems(ArrayList<?> data) {
        // Copies the list into an array and delegates to the array overload.
        this.setItems(data.toArray(new Object[0]));
    }

    public void setOnResultListener(OnResultListener2 listener) {
        this.listener = listener;
    }

    public void setItems(Object[] items) {

        // Each call replaces the full list, and every value starts unchecked.
        this.items = new ArrayList<HashMap<Integer, Object>>();

        for (Object item : items) {
            HashMap<Integer, Object> map = new HashMap<Integer, Object>();
            map.put(0, item);
            map.put(1, false);
            this.items.add(map);
        }
        // A null argument takes the empty-text branch, so the grid shows every item whatever the
        // search box holds.
        afterTextChanged(null);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Also shows the title in the layout's own title view.
        titleView.setText(title);
    }

    class ViewHolder2 {
        TextView textView;
        ImageView imageView;
    }

    class MultiSelectAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return filteredItems.size();
        }

        @Override
        public Object getItem(int position) {
            HashMap<Integer, Object> map = filteredItems.get(position);
            return map.get(0);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder2 holder = null;
            if (view == null) {
                holder = new ViewHolder2();
                view = LayoutInflater.from(context).inflate(R.layout.layout_search_multiple_list_item, parent, false);
                holder.textView = (TextView) view.findViewById(R.id.labText);
                holder.imageView = (ImageView) view.findViewById(R.id.iv_Select);
                view.setTag(holder);
            } else {
                holder = (ViewHolder2) view.getTag();
            }
            // Cell state comes from the map: key 0 gives the text, key 1 picks blue text,
            // background and tick when checked, and black text on grey otherwise.
            HashMap<Integer, Object> map = filteredItems.get(position);

            holder.textView.setText(map.get(0).toString());
            boolean isSelected = (Boolean) map.get(1);

            if (isSelected) {
                holder.textView.setBackgroundResource(R.drawable.search_edit_blue_bg);
                holder.imageView.setVisibility(View.VISIBLE);
                holder.textView.setTextColor(context.getResources().getColor(R.color.default_blue_color));
            } else {
                holder.imageView.setVisibility(View.GONE);
                holder.textView.setTextColor(context.getResources().getColor(R.color.default_black_color));
                holder.textView.setBackgroundResource(R.drawable.search_edit_grey_bg);
            }
            return view;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

        // Typing before setItems does nothing.
        if (items == null) {
            return;
        }

        // A new list is built each time, and the adapter created below reads it directly.
        filteredItems = new ArrayList<HashMap<Integer, Object>>();

        if (TextUtils.isEmpty(s)) {
            for (HashMap<Integer, Object> item : items) {
                filteredItems.add(item);
            }
        } else {

            String content = s.toString();
            for (HashMap<Integer, Object> item : items) {
                String text = item.get(0).toString();
                // Case-sensitive substring test on the value's string form: "Apple" matches "pp"
                // but not "ap".
                if (text.indexOf(content) != -1) {
                    filteredItems.add(item);
                }
            }
        }
        // Recreated after every filter pass so the grid reflects the new filteredItems.
        gridView.setAdapter(new MultiSelectAdapter());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onClick(View v) {
        if (v == okButton) {

            if (listener != null) {
                // Scans the full list, not the filtered one, so checked values hidden by the
                // current search are still reported.
                ArrayList<Object> temp = new ArrayList<Object>();
                for (HashMap<Integer, Object> map : items) {
                    if ((Boolean) map.get(1)) {
                        temp.add(map.get(0));
                    }
                }

                if (selectedType == null) {
                    selectedType = "";
                }
                // 除去第一个全选
                if (temp.size() > 0 && temp.get(0).equals("全选")) {
                    // Only a "全选" entry that is both checked and first among the checked values is
                    // dropped; checked [全选, A, C] is reported as [A, C].
                    temp.remove(0);
                }

                listener.onResult(temp, selectedType);
            }
            // When the OK label reads "保存" the dialog stays open after reporting, so results can
            // be sent again.
            if (!okButton.getText().toString().equals("保存")) {
                this.dismiss();
            }
        } else if (v == cancelButton) {
            this.dismiss();
        } else if (v == revertButton) {

            // 反选 把原来的 还原成false
            if (items != null) {
                // Clears every flag in the full list, including entries hidden by the filter.
                for (HashMap<Integer, Object> map : items) {
                    map.put(1, false);
                }
            }
            ((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();

        } else if (v == typeView) {
            // With no type options the type label does nothing.
            if (typeItems == null || typeItems.size() == 0) {
                return;
            }
            // The picked option is stored and shown on the label, and is only reported on the next
            // OK.
            OptionPickerDialog dialog = new OptionPickerDialog(context);
            dialog.setItems(typeItems);
            dialog.setOnOptionClickListener(new OptionPickerDialog.OptionClickListener() {

                @Override
                public void OnClick(Object obj) {
                    selectedType = obj;
                    typeView.setText(obj.toString());
                }
            });
            dialog.show();
        } else if (v == ascButton || v == descButton) {
            // Sends an empty result list with "升序" for the ascending button or "降序" for the
            // descending one as the type, then dismisses; checked items are not sent.
            OnResultListener2 listener = this.listener;
            if (listener != null) {
                listener.onResult(new ArrayList<Object>(), (v == ascButton) ? "升序" : "降序");
            }
            dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Guards taps before any items are shown.
        if (filteredItems == null || filteredItems.size() == 0) {
            return;
        }
        HashMap<Integer, Object> map = filteredItems.get(position);
        boolean isSelected = (Boolean) map.get(1);
        // Toggles the tapped entry in place; since the same map is in the full list, the change
        // survives later filters.
        map.put(1, !isSelected);

        // If the first visible cell is "全选", its new state is copied to filtered entries from
        // position 3 to the end, while positions 1 and 2 keep their own state; with five visible
        // cells, checking it also checks positions 3 and 4.
        if (position == 0 && map.get(0).equals("全选")) {
            isSelected = (Boolean) map.get(1);
            for (int i = 3; i < filteredItems.size(); i++) {
                HashMap<Integer, Object> map2 = filteredItems.get(i);
                map2.put(1, isSelected);
            }
        }
        ((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
    }
}
