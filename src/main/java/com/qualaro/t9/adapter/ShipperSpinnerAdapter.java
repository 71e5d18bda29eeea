/*
 * Supplies shipper suggestions for a filterable list, fetching them from PartyDao on each filter
 * pass instead of narrowing a fixed list. The constructor creates an empty shippers list and the
 * single ShipperFilter that getFilter hands out. performFiltering queries the provider on the
 * Filter's worker thread. publishResults then replaces shippers, which getCount, getItem and
 * getView read. Only the "ShipperVIP" filter type runs a query.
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
import com.qualaro.t9.data.PartyDao;
import com.qualaro.t9.model.Shipper;
import com.qualaro.t9.utils.InputMode;
import com.qualaro.t9.utils.MenuManager;

import java.util.ArrayList;
import java.util.List;

public class ShipperSpinnerAdapter <T> extends BaseAdapter implements Filterable {

    private Context context;
    private PartyDao provider;

    public List<Shipper> shippers;

    private ShipperFilter filter = null;
    /**
     * This type is compared with "ShipperVIP" on every filter pass to decide whether a lookup
     * happens at all.
     */
    private String filterType = "";

    public ShipperSpinnerAdapter(Context context, PartyDao provider, String filterType) {
        this.shippers = new ArrayList<>();

        this.context = context;
        this.provider = provider;

        this.filterType = filterType;

        filter = new ShipperFilter();
    }

    @Override
    public int getCount() {
        if (shippers != null) {
            return shippers.size();
        }
        else
            return 0;
    }

    @Override
    public Shipper getItem(int position) {
        return shippers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public Filter getFilter() {

        return filter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_spinner_item, parent, false);
        TextView text1 = (TextView)view.findViewById(android.R.id.text1);

        Shipper shipper = shippers.get(position);
        // The phone slot shows the mobile number, or tel when the mobile is exactly the empty
        // string. The C9 edition changes only the phone label and spacing.
        String info = "VIP号:" + shipper.getCid() + "    发货人:" + shipper.getMan() + "\n电话:" + (shipper.getMb().equals("")? shipper.getTel():shipper.getMb()) + "   常发品名:" + shipper.getProduct() + "\n地址:" + shipper.getAddress() + "";
        if(MenuManager.edition== InputMode.C9){
            info = "VIP号:" + shipper.getCid() + "    发货人:" + shipper.getMan() + "\n手机:" + (shipper.getMb().equals("")? shipper.getTel():shipper.getMb()) + "     常发品名:" + shipper.getProduct() + "\n地址:" + shipper.getAddress() + "";
        }
        text1.setText(info);

        return view;
    }

    public class ShipperFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults results = new FilterResults();
            // For any other filterType, results keeps null values and a count of 0. publishResults
            // then sets shippers to null, and getCount reports 0 rows.
            if(filterType.equals("ShipperVIP")) {
                String filter = "";
                // A null constraint is sent to the lookup as an empty string.
                if (constraint != null)
                    filter = constraint.toString();

                ArrayList<Shipper> items = provider.findVipShippersByCid( filter);
                results.values = items;
                results.count = items.size();

            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            shippers = (List<Shipper>) results.values;
            // An empty result sends notifyDataSetInvalidated, while any match sends
            // notifyDataSetChanged so the suggestions redraw.
            if (results.count > 0) {
                notifyDataSetChanged();
            }
            else
                notifyDataSetInvalidated();
        }
    }
}
