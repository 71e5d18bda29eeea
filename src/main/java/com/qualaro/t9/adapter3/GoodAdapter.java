/*
 * Feeds a ListView with freight-source rows built from a list of wt_Good, where a null entry
 * stands for a trailing load-more row rather than a good. getItemViewType splits the two kinds so
 * the list only hands a recycled view to a row of the same kind. getView then either fills a good
 * row through a cached GoodItemHolder, or inflates the load-more layout and fires
 * LoadMoreListener. Taps on a good row go to the ValueCallback set through
 * setOnItemActionListener, with a fixed action label and the row position. Both listeners are
 * optional and are read when used, so they can be set at any time.
 */
package com.qualaro.t9.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualaro.t9.R;
import com.qualaro.t9.base.ValueCallback;
import com.qualaro.t9.wttx.model.wt_Good;

import java.text.SimpleDateFormat;
import java.util.List;

public class GoodAdapter extends BaseAdapter {
    /**
     * Shared with the caller: null elements are load-more markers and non-null ones are rendered
     * as goods.
     */
    private List<wt_Good> goods;

    private Context context;
    private ValueCallback listener;
    private LoadMoreListener loadMoreListener;

    public GoodAdapter(Context context, List<wt_Good> goods) {
        this.goods = goods;
        this.context = context;
        new SimpleDateFormat("yyyy-MM-dd HH:mm");
        new SimpleDateFormat("MM.dd HH:mm");
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int i) {
        return goods.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types, 0 for a good and 1 for the load-more placeholder, which must cover every
        // value getItemViewType returns.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // A list [g1, g2, null] gives types 0, 0, 1, so the last row never receives a recycled
        // good view.
        wt_Good good = goods.get(position);
        if (good != null) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        final GoodItemHolder holder;
        View view;
        final wt_Good good = goods.get(i);
        // Because of the view types, a non-null convertView for a good row was itself inflated as
        // a good row and carries a GoodItemHolder tag.
        if (convertView == null) {
            holder = new GoodItemHolder();
            if (good != null) {
                view = LayoutInflater.from(context).inflate(R.layout.wt_good_source_item, viewGroup, false);

                holder.container = view.findViewById(R.id.llayMain);
                holder.beginSiteView = view.findViewById(R.id.tvBsite);
                holder.endSiteView = view.findViewById(R.id.tvEsite);
                holder.shipperView = view.findViewById(R.id.tvShipper);
                holder.shipperPhoneView = view.findViewById(R.id.tvShippertel);
                holder.productView = view.findViewById(R.id.tvProduct);
                holder.carView = view.findViewById(R.id.tvCar);
                holder.lengthView = view.findViewById(R.id.tvLong);
                holder.widthView = view.findViewById(R.id.tvWidth);
                holder.heightView = view.findViewById(R.id.tvHeight);
                holder.remarkView = view.findViewById(R.id.tvRemark);

                ImageView locationIcon = view.findViewById(R.id.ivAcctype);
                ImageView callIcon = view.findViewById(R.id.ivShippertel);

                holder.typeIcon = view.findViewById(R.id.ivtype);
                holder.carLayout = view.findViewById(R.id.llayCar);
                holder.hourView = view.findViewById(R.id.tvHH);
                holder.minuteView = view.findViewById(R.id.tvmm);
                holder.secondView = view.findViewById(R.id.tvss);
                view.setTag(holder);
            } else {
                // The placeholder row gets no tag because it is never bound with data.
                view = LayoutInflater.from(context).inflate(R.layout.item_load_more, viewGroup, false);
            }
        } else {
            view = convertView;
            holder = (GoodItemHolder) view.getTag();
        }

        if (good != null) {
            holder.beginSiteView.setText(good.getSendprovince() + " " + good.getSendcity() + " " + good.getSendarea());
            holder.endSiteView.setText(good.getArrivedprovince() + " " + good.getArrivedcity() + " " + good.getArrivedarea());
            holder.shipperView.setText(good.getMan());
            holder.shipperPhoneView.setText(good.getMb());
            // Cargo "Steel", qty "5", packages "box", weight "100" and capacity "2" give "Steel 5件
            // box 100kg 2m³", while an empty qty leaves only the surrounding spaces. getQty must
            // be non-null, since equals is called on it.
            holder.productView.setText(good.getCargo() + " " + (!good.getQty().equals("") ? (good.getQty() + "件") : "") + " " + good.getPackages() + " " + good.getWeight() + "kg " + good.getCapacity() + "m³");
            holder.carView.setText(good.getVehicletype());
            holder.lengthView.setText(good.getLen());
            holder.widthView.setText(good.getWidth());
            holder.heightView.setText(good.getHeight());
            holder.remarkView.setText(good.getRemark());

            // Only the two known send types set the icon, and the car row holding vehicle type and
            // dimensions is shown only for the second. Any other value leaves the icon and
            // visibility as they were on a reused view.
            if (good.getSendtype().equals("零担")) {
                holder.typeIcon.setBackgroundResource(R.mipmap.wt_list_lingdan);
                holder.carLayout.setVisibility(View.GONE);
            } else if (good.getSendtype().equals("整车")) {
                holder.typeIcon.setBackgroundResource(R.mipmap.wt_list_zhengche);
                holder.carLayout.setVisibility(View.VISIBLE);
            }


            // Remaining time in "HH:MM:SS" form, which must be non-null: "12:05:30" fills in 12,
            // 05 and 30.
            final String times = good.getSurplusdate();
            // An all-zero time skips parsing and shows zeros directly.
            if (!times.equals("00:00:00")) {
                try {
                    String time[] = times.split(":");
                    holder.hourView.setText(time[0]);
                    holder.minuteView.setText(time[1]);
                    holder.secondView.setText(time[2]);
                } catch (Exception e) {
                    // Fewer than three parts throw on indexing, and this resets all three fields
                    // so a partly written value is not left on screen.
                    holder.hourView.setText("00");
                    holder.minuteView.setText("00");
                    holder.secondView.setText("00");
                }
            } else {
                holder.hourView.setText("00");
                holder.minuteView.setText("00");
                holder.secondView.setText("00");
            }

            // The listener is replaced on each bind so the captured position i matches the row
            // this recycled view now shows.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null)
                        listener.onTextConfirmed("办理", i);
                }
            });
        } else {
            // Runs every time the placeholder row is bound, so it can fire more than once while
            // that row is rebound.
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore();
            }
        }

        return view;
    }

    /**
     * Caches the view lookups for one good row and is stored as that view's tag.
     */
    class GoodItemHolder {
        RelativeLayout container;

        TextView beginSiteView;

        TextView endSiteView;

        TextView shipperView;

        TextView shipperPhoneView;

        TextView productView;

        TextView carView;

        TextView lengthView;

        TextView widthView;

        TextView heightView;

        TextView remarkView;

        ImageView typeIcon;

        LinearLayout carLayout;

        TextView hourView;

        TextView minuteView;

        TextView secondView;
    }

    /**
     * Called from getView whenever the null placeholder row is bound.
     */
    public interface LoadMoreListener {
        void onLoadMore();
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * The callback receives the action label and the row position on a tap.
     */
    public void setOnItemActionListener(ValueCallback listener) {
        this.listener = listener;
    }
}
