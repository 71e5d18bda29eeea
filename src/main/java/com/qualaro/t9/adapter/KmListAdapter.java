/*
 * Lists KmModel names in a RecyclerView with at most one highlighted row, tracked by
 * selectedPosition, where -1 means none. Each bound row stores its position in its view tag. The
 * adapter itself is the click listener for every row: it reads that tag back, records it as
 * selected, informs OnItemClickListener2 and redraws so the highlight moves.
 */
package com.qualaro.t9.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualaro.t9.R;
import com.qualaro.t9.model.Verification.KmModel;

import java.util.ArrayList;

public class KmListAdapter extends RecyclerView.Adapter<KmListAdapter.KmViewHolder> implements View.OnClickListener{

    private Context context;

    private ArrayList<KmModel> items = new ArrayList<>();

    private int selectedPosition = -1;

    public KmListAdapter(Context context, ArrayList<KmModel> items){
        this.context = context;
        this.items = items;
    }

    private OnItemClickListener2 listener;

    public void setOnItemClickListener(OnItemClickListener2 listener){
        this.listener = listener;
    }

    /**
     * 清除选中状态
     */
    public void clearSelection(){
        // Only resets the index; the old highlight stays visible until the next refresh.
        selectedPosition = -1;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View v) {

        // Without a listener a tap is ignored entirely and the selection does not change.
        if (listener==null){
            return;
        }

        // The tag holds the position from the row's latest bind, set through setPosition in
        // onBindViewHolder.
        selectedPosition = (int)v.getTag();
        listener.onItemClick(v,selectedPosition);

        notifyDataSetChanged();

    }

    @Override
    public void onBindViewHolder(KmViewHolder holder, int position) {
        holder.setLabel(items.get(position).getKmmc());
        holder.setPosition(position);

        if (position == selectedPosition){
            holder.setSelected(true);
        }else {
            holder.setSelected(false);
        }
    }

    @Override
    public KmViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_multiple_choice_list,parent,false);
        // One listener instance serves all rows; rows are told apart only by their tag.
        itemView.setOnClickListener(this);
        return new KmViewHolder(itemView);
    }

    /**
     * Unlike clearSelection, this redraws the list at once.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    class KmViewHolder extends RecyclerView.ViewHolder{

        private TextView labelTv;

        public KmViewHolder(View itemView) {
            super(itemView);

            labelTv = itemView.findViewById(R.id.labName);
        }

        public void setLabel(String label){
            labelTv.setText(label);
        }

        public void setPosition(int position){
            itemView.setTag(position);
        }

        /**
         * Both branches set a color because recycled rows keep the color of their previous item.
         */
        public void setSelected(boolean selected){
            if (selected){
                labelTv.setTextColor(Color.parseColor("#0066FF"));
            }else {
                labelTv.setTextColor(Color.parseColor("#FF333333"));
            }
        }
    }

    public interface OnItemClickListener2 {
        void onItemClick(View view,int pos);
    }

}
