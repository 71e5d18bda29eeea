/*
 * Shows a list of remark names in a grid, each with a delete control, above a search box whose
 * text can be handed back to a listener. setItems stores the array and redraws through
 * afterTextChanged, which shows every item; the search text does not narrow the grid. Deleting a
 * remark removes it by name from the person database and, on success, reloads the remarks and
 * calls setItems again. OK passes the typed text only after setSelectable(true).
 */
package com.qualaro.t9.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualaro.t9.R;
import com.qualaro.t9.data.RemarkDao;
import com.qualaro.t9.utils.AppSettings;

import java.util.ArrayList;

public class SearchDialog2 extends Dialog implements View.OnClickListener, TextWatcher, AdapterView.OnItemClickListener {

    private OnItemSelectedListener listener;
    /**
     * Items as given to setItems; null until then.
     */
    private Object items[];
    private Context context;
    private TextView okButton;
    private TextView cancelButton;

    private TextView titleView;
    private EditText searchEdit;

    private GridView gridView;

    public SearchDialog2(Context context) {
        this(context, R.style.DateDialog);
    }

    public interface OnItemSelectedListener {
        /**
         * Receives the search box text when OK is pressed.
         */
        public void OnClick(Object objTag);
    }

    public void setOkText(String text) {
        okButton.setText(text);
    }

    /**
     * Off by default, so OK only dismisses unless this is enabled.
     */
    private boolean selectable = false;

    public void setCancelText(String text) {
        cancelButton.setText(text);
    }

    public void setColumnCount(int count) {
        gridView.setNumColumns(count);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setItems(ArrayList<?> data) {
        // Copies the list into an array and delegates to the array overload.
        this.setItems(data.toArray(new Object[0]));
    }

    public void setItems(Object[] items) {
        this.items = items;
        // Redraws the grid at once by reusing the text-change handler with null.
        afterTextChanged(null);
    }

    public void setSearchText(String text) {
        // Because the watcher is registered in initViews, setting the text also runs
        // afterTextChanged and redraws the grid.
        searchEdit.setText(text);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        titleView.setText(title);
    }

    public SearchDialog2(Context context, int theme) {
        super(context, theme);
        this.context = context;
        // The layout must be set before initViews so its views can be found.
        this.setContentView(R.layout.layout_search_dialog);
        initViews();
    }

    private void initViews() {
        gridView = (GridView) this.findViewById(R.id.gv);
        okButton = (TextView) this.findViewById(R.id.labOK);

        cancelButton = (TextView) this.findViewById(R.id.labCacel);

        titleView = (TextView) this.findViewById(R.id.labTitle);

        searchEdit = (EditText) this.findViewById(R.id.tbSearch);

        LinearLayout layout2 = (LinearLayout) this.findViewById(R.id.llayButton);
        View v1 = this.findViewById(R.id.view1);

        // Column count starts from the shared app setting; setColumnCount can change it after
        // construction.
        gridView.setNumColumns(AppSettings.spanCount);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        searchEdit.addTextChangedListener(this);

        gridView.setOnItemClickListener(this);


    }

    @Override
    public void afterTextChanged(Editable s) {

        if (items == null) {
            return;
        }
        // Copies the array into a list for the adapter; s is not consulted, so every item appears.
        ArrayList<Object> temp = new ArrayList<Object>();
        for (Object item : items) {
            temp.add(item);
        }

        RemarkAdapter adapter = new RemarkAdapter(temp);
        gridView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (v == okButton) {
            // The typed text is sent even when it is empty.
            if (listener != null && selectable) {
                listener.OnClick(searchEdit.getText().toString());
            }
            // With the OK label "添加" the dialog stays open so several entries can be added; any
            // other label dismisses.
            if (!okButton.getText().toString().equals("添加")) {
                this.dismiss();
            }
        } else if (v == cancelButton) {
            this.dismiss();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    public class RemarkAdapter extends BaseAdapter {

        private ArrayList<Object> items = new ArrayList<>();

        public RemarkAdapter(ArrayList<Object> tempList) {
            items = tempList;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new row is inflated on every bind instead of reusing convertView, so the text and
            // delete listener always match this position.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_remark, null);

            ((TextView) convertView.findViewById(R.id.tvName)).setText(items.get(position).toString());
            ((TextView) convertView.findViewById(R.id.tvDelect)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletes by the shown name in the person database; on success it shows the
                    // toast "删除成功" and reloads the list from the database, which rebuilds the
                    // adapter. On failure nothing changes.
                    RemarkDao dao = new RemarkDao();
                    boolean result = dao.deleteRemarkByName(AppSettings.getInstance().personDb, items.get(position).toString());
                    if (result) {
                        Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                        SearchDialog2.this.setItems(dao.loadRemarks(AppSettings.getInstance().personDb));
                    }
                }
            });
            return convertView;
        }
    }

}
