package app.ui.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualaro.t9.model.SpecialSiteModel;

import java.util.List;

/**
 * Special-site settings, one row each: the site, then the sites it may receive from and deliver
 * to. It shows the caller's list itself, so a change to that list shows after notifyDataSetChanged.
 */
public class SiteAdapter extends BaseAdapter {
    private final Context context;
    private final List<SpecialSiteModel> sites;

    public SiteAdapter(Context context, List<SpecialSiteModel> sites) {
        this.context = context;
        this.sites = sites;
    }

    @Override
    public int getCount() {
        return sites.size();
    }

    @Override
    public SpecialSiteModel getItem(int position) {
        return sites.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        SpecialSiteModel site = sites.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(site.getSite());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(
                String.format("到货站点: %s  送货站点: %s", site.getEndsite(), site.getSendsite()));
        return convertView;
    }
}
