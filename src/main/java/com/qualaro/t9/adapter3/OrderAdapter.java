/*
 * Renders WtOrder entries as dispatch rows showing date, freight, route, cargo summary, distance
 * and an order-type icon. Taps on the dispose button go through OnDisposeListener with the row
 * position. A mode flag fixed at construction decides, when each view is inflated, whether the
 * order section and divider are hidden; mode 1 hides them. Views are recycled through an
 * OrderItemHolder tag, and every row of one adapter shares the same mode.
 */
package com.qualaro.t9.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualaro.t9.R;
import com.qualaro.t9.wttx.model.WtOrder;

import java.util.List;

public class OrderAdapter extends BaseAdapter {
    /**
     * Caller-owned list. A null entry leaves its row with whatever a reused view last showed.
     */
    private final List<WtOrder> orders;
    private final Context context;
    /**
     * Only the value 1 changes the layout, and any other value shows every section.
     */
    private int mode = 0;            // 1: 隐藏运单栏与分隔线
    private OnDisposeListener listener;

    public OrderAdapter(Context context, List<WtOrder> orders, int mode) {
        this.context = context;
        this.orders = orders;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int i) {
        return orders.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the item id.
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        final OrderItemHolder holder;
        View view;
        if (convertView == null) {
            holder = new OrderItemHolder();
            view = LayoutInflater.from(context).inflate(R.layout.wt_order_dispose_item, viewGroup, false);
            holder.dateView = view.findViewById(R.id.tvDate);
            holder.freightView = view.findViewById(R.id.tvFreight);
            holder.departureView = view.findViewById(R.id.tvDeparture);
            holder.destinationView = view.findViewById(R.id.tvDestination);
            holder.infoView = view.findViewById(R.id.tvInfo);
            holder.distanceView = view.findViewById(R.id.tvDistance);
            holder.disposeView = view.findViewById(R.id.tvDispose);
            holder.divisionView = view.findViewById(R.id.divisionTv);
            holder.typeIcon = view.findViewById(R.id.ivOrderType);

            holder.orderLayout = view.findViewById(R.id.llorder);
            // Applied only when the view is created. Since mode never changes after construction,
            // reused views already have the right visibility.
            if (mode == 1) {
                holder.orderLayout.setVisibility(View.GONE);
                holder.divisionView.setVisibility(View.GONE);
            }

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (OrderItemHolder) view.getTag();
        }
        WtOrder order = orders.get(i);
        if (order != null) {
            holder.dateView.setText(order.getCreatedate());
            // Concatenating with the empty string turns the numeric freight into text.
            holder.freightView.setText("" + order.getFreight());
            holder.departureView.setText(order.getS_addr());
            holder.destinationView.setText(order.getR_addr());
            holder.infoView.setText(order.getProduct() + " " + order.getWeight() + "kg " + order.getVolume() + "m³");
            // Rounds to one decimal: 12.345 becomes 123.45, rounds to 123, then divides to 12.3,
            // shown as "12.3km".
            holder.distanceView.setText(Math.round(order.getDistinct() * 10.0) / 10.0 + "km");
            // The listener is looked up at tap time, so setOnDisposeListener can be called after
            // binding; i is the position captured on this bind.
            holder.disposeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onDispose(i);
                    }
                }
            });

            // Order type 1 gets one icon and every other value gets the other.
            if (order.getOrdertype() == 1) {
                holder.typeIcon.setImageResource(R.mipmap.pic_list_zhengche);
            } else {
                holder.typeIcon.setImageResource(R.mipmap.pic_list_lingdan);
            }
        }

        return view;
    }

    class OrderItemHolder {
        TextView dateView;

        TextView freightView;

        TextView departureView;

        TextView destinationView;

        TextView infoView;

        TextView distanceView;

        TextView disposeView;

        TextView divisionView;

        ImageView typeIcon;

        LinearLayout orderLayout;
    }

    public void setOnDisposeListener(OnDisposeListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the position of the row whose dispose button was tapped.
     */
    public interface OnDisposeListener {
        void onDispose(int position);
    }
}
