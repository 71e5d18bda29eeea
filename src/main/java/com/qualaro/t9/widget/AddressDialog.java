/*
 * Shows a searchable list of strings in a dialog and reports the tapped row to a listener.
 * setItems keeps the caller's list as allItems and copies it into filteredItems, which the adapter
 * displays by reference. Each edit in the search box rebuilds filteredItems in place by substring
 * match and tells the adapter to redraw. Tapping a row looks up the item's first position in
 * allItems, passes the text, its filtered position and that index to the listener, then dismisses.
 * The OK and cancel labels only dismiss.
 */
package com.qualaro.t9.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qualaro.t9.R;
import com.qualaro.t9.utils.AppLog;

import java.util.ArrayList;
import java.util.List;

public class AddressDialog extends Dialog {
    private ListView listView;
    private EditText searchEdit;
    private TextView cancelButton;
    private TextView okButton;

    private AddressAdapter adapter;
    private OnAddressSelectListener listener;
    /**
     * Receives the chosen text, its row in the currently filtered list, and its index in the full
     * list.
     */
    public interface OnAddressSelectListener {
        void onSelect(String value, int position, int index);
    }

    public AddressDialog(Context context) {
        this(context, R.style.DateDialog);
    }

    public AddressDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The layout must be set before initViews, because findViewById only finds views inside
        // the content view.
        setContentView(R.layout.address_dialog);
        this.context = context;
        initViews();
    }

    /**
     * Kept for the adapter, which inflates its rows with it.
     */
    private Context context;

    private void initViews() {
        searchEdit = (EditText) findViewById(R.id.searchEt);
        listView = (ListView) findViewById(R.id.dataLv);
        cancelButton = (TextView) findViewById(R.id.labCacel);
        okButton = (TextView) findViewById(R.id.labOK);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AddressDialog.this.dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AddressDialog.this.dismiss();
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A failure while filtering is printed and does not propagate out of the text
                // watcher.
                try {
                    filterItems(s);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void filterItems(Editable s) {
        // Before any items are set there is nothing to filter, so edits are ignored.
        if (allItems == null || allItems.size() == 0) {
            return;
        }
        // filteredItems is cleared and refilled rather than replaced, because the adapter holds
        // this same list object and would not see a new one.
        filteredItems.clear();
        if (TextUtils.isEmpty(s.toString())) {
            filteredItems.addAll(allItems);
        } else {

            // Matching is a case-sensitive substring test: with items "North Road" and "South
            // Road", key "th" keeps both and key "Nor" keeps only the first.
            String key = s.toString();
            for (String item : allItems) {
                if (item.contains(key)) {
                    filteredItems.add(item);
                }
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private List<String> allItems = new ArrayList<String>();
    private List<String> filteredItems = new ArrayList<String>();

    /**
     * A null or empty list is ignored, so earlier items stay shown. The given list is stored as
     * is, so later changes by the caller show up in allItems.
     */
    public void setItems(List<String> items) {
        if (items == null || items.size() ==0){
            return;
        }
        this.allItems = items;
        filteredItems.clear();
        filteredItems.addAll(allItems);
        // The first call creates and attaches the adapter; later calls reuse it.
        if(adapter!=null){
            adapter.refreshData(filteredItems);
        }else {
            adapter = new AddressAdapter(context, filteredItems);
            listView.setAdapter(adapter);
        }
    }

    public void setOnAddressSelectListener(OnAddressSelectListener listener) {
        this.listener = listener;
    }

    class AddressAdapter extends BaseAdapter {

        private List<String> mList = new ArrayList<String>();
        private Context context;

        public AddressAdapter(Context context, List<String> list) {
            this.context = context;
            mList = list;
            AppLog.debug("AddressDialog", "MySimpleAdapter mList = " + mList.toString());
        }

        /**
         * A null or empty list is ignored, leaving the current rows in place.
         */
        public void refreshData(List<String> list) {
            if (list == null || list.size() ==0){
                return;
            }
            this.mList = list;
            AppLog.debug("AddressDialog", "refreshData mList = " + mList.toString());
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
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
                // A row is inflated only when no recycled view is offered; the holder caches the
                // text view so recycled rows skip the lookup.
                view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
                holder.textView = (TextView) view.findViewById(android.R.id.text1);
                view.setTag(holder);
            } else {
                holder = (ViewHolder2) view.getTag();
            }
            final String item = mList.get(position).toString();
            holder.textView.setText(item);

            // The click listener sits on the text view, not the row, and is replaced on every bind
            // so it refers to this row's item.
            holder.textView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Finds the first full-list entry equal to the item; with [A, B, A] a tap on
                    // either A gives index 0. If nothing matches, index stays 0.
                    int index = 0;
                    for (int i=0; i<allItems.size(); i++){
                        if (allItems.get(i).equals(item)){
                            index = i;
                            break;
                        }
                    }
                    if (listener != null){
                        listener.onSelect(item, position, index);
                    }
                    // Dismisses whether or not a listener is set.
                    AddressDialog.this.dismiss();
                }
            });
            return view;
        }

        class ViewHolder2 {
            TextView textView;
        }
    }
}
