/*
 * Lists BaseModel items in a spinner-style adapter and narrows them with a substring filter. The
 * constructor copies the given list into allItems, which stays the fixed source. On each pass,
 * ModelFilter builds a new list from allItems, and publishResults swaps it into items. getCount,
 * getItem and getView read items. An empty or null constraint restores a full copy of allItems.
 */
package com.qualaro.t9.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.qualaro.t9.R;
import com.qualaro.t9.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class FilterableSpinnerAdapter<T> extends BaseAdapter implements Filterable {
    private Context context;

    private List<BaseModel> items;
    private List<BaseModel> filteredItems;
    private List<BaseModel> allItems;

    public static String filterText;

    private ModelFilter filter = null;

    /**
     * items is shown as given, while allItems gets its own copy of the entries, so every filter
     * pass starts from the full original set even after items has been replaced by a filtered
     * list.
     */
    public FilterableSpinnerAdapter(Context context, List<BaseModel> items){
        this.context = context;
        this.items = items;
        filteredItems = new ArrayList<>();
        allItems = new ArrayList<>();
        allItems.addAll(items);
    }

    @Override
    public int getCount() {
        if(items==null)
            return 0;
        else
            return items.size();
    }

    @Override
    public BaseModel getItem(int position) {
        if(items==null)
            return null;
        else
            return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Filter getFilter() {
        if(filter==null)
            filter = new ModelFilter();

        return filter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_spinner_item, parent, false);
        TextView text1 = (TextView)view.findViewById(android.R.id.text1);
        // Each row is inflated anew without reusing convertView and shows getfilterStr, the same
        // text the filter matches against.
        text1.setText(items.get(position).getfilterStr());
        return view;
    }

    private class ModelFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            // Matching is a case-sensitive substring test through indexOf: with text "ab", an
            // entry "xaby" is kept and "AB" is dropped. The constraint is also written to the
            // static filterText, which all instances share.
            if(constraint!=null && constraint.length()!=0){
                filterText = constraint.toString();

                filteredItems = new ArrayList<>();

                for (int i=0; i<allItems.size(); i++) {
                    if (allItems.get(i).getfilterStr().indexOf(filterText) != -1) {
                        filteredItems.add(allItems.get(i));
                    }
                }
            }
            else {
                filteredItems = new ArrayList<>(allItems);
            }

            results.values = filteredItems;
            results.count = filteredItems.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // With no matches, notifyDataSetInvalidated is sent instead of notifyDataSetChanged,
            // so the view treats the data as no longer valid rather than just changed.
            items = (List<BaseModel>)results.values;
            if(items.size()>0)
                notifyDataSetChanged();
            else
                notifyDataSetInvalidated();
        }
    }

}
