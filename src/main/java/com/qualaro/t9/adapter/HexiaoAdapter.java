/*
 * Binds each hexiao record to an item_pzfhx row in a RecyclerView and lets the user ask to reverse
 * one. onBindViewHolder copies ten text fields into the views cached by HexiaoViewHolder. It then
 * picks the row state from the account value: a null, "null" or "0" account shows the overlay and
 * the already-reversed label, and any other value keeps the action button live. Tapping a live
 * button opens a UiDialog, and confirming it passes the row's position to the OnDeleteListener set
 * through setOnDeleteListener; the adapter itself never removes or changes rows.
 */
package com.qualaro.t9.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualaro.t9.R;
import com.qualaro.t9.model.hexiao;
import com.qualaro.t9.widget.UiDialog;

import java.util.ArrayList;

public class HexiaoAdapter extends RecyclerView.Adapter<HexiaoAdapter.HexiaoViewHolder> {
    /**
     * Row data. The constructor and setData replace this initial empty list with the caller's
     * list, which is held by reference.
     */
    public ArrayList<hexiao> hexiaos=new ArrayList<>();
    private Activity activity;
    private LayoutInflater inflater;
    private OnDeleteListener listener;

    /**
     * Keeps the activity both for inflating rows and as the owner of the confirmation dialogs.
     */
    public HexiaoAdapter(Activity activity, ArrayList<hexiao> notAudits,HexiaoMarker marker) {
        this.hexiaos = notAudits;
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    public int getItemCount() {
        return this.hexiaos.size();
    }

    /**
     * Only swaps the list reference and notifies nothing, so the caller must refresh the
     * RecyclerView after calling it.
     */
    public void setData(ArrayList<hexiao> hexiaos) {
        this.hexiaos = hexiaos;
    }

    public HexiaoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_pzfhx, parent, false);
        return new HexiaoViewHolder(view);
    }
    public void setOnDeleteListener(OnDeleteListener listener) {
        this.listener = listener;
    }
    public void onBindViewHolder(HexiaoViewHolder holder, int position) {
        hexiao item = this.hexiaos.get(position);

        holder.unitTv.setText(item.getUnit());
        holder.dateTv.setText(item.getBilldate());
        holder.pcTv.setText(item.getBillno1());
        holder.xmTv.setText(item.getXmtype());
        holder.pzbhTv.setText(item.getBillno());
        holder.jeTv.setText(item.getAccount());
        holder.hxrTv.setText(item.getCreateby());
        holder.addressTv.setText(item.getAccsite());
        holder.shrTv.setText(item.getAppby());
        holder.stateTv.setText(item.getThebilltype());

        // Rows are recycled, so both branches set overlay visibility, label and clickability;
        // otherwise a row could keep the state of the item it showed before.
        if ("null".equals(item.getAccount())||"0".equals(item.getAccount())||item.getAccount()==null){
            holder.overlayView.setVisibility(View.VISIBLE);
            holder.cancelBtn.setText("已反核销");
            holder.cancelBtn.setClickable(false);
        }else {
            holder.overlayView.setVisibility(View.GONE);
            holder.cancelBtn.setText("反核销");
            holder.cancelBtn.setClickable(true);
        }
        holder.cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same account test runs again at click time, so a reversed row opens no
                // dialog even though every button gets a listener.
                if ("null".equals(item.getAccount())||"0".equals(item.getAccount())||item.getAccount()==null){

                }else {
                    UiDialog dialog = new UiDialog(activity);
                    dialog.setMessage("是否反核销");
                    dialog.addPlainButton("取消");
                    dialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(UiDialog dialog, String title) {
                       // The listener receives the position captured when this row was bound; with
                       // no listener set, confirming only closes the flow without effect.
                       if (listener!=null){
                         listener.onDelete(position);
                        }
                        }
                    });
                    dialog.show();
                }


            }

        });
        }
    /**
     * Looks up each child view once per inflated row, so rebinding only sets text.
     */
    class HexiaoViewHolder extends RecyclerView.ViewHolder {
        TextView unitTv;
        TextView dateTv;
        TextView pcTv;
        TextView xmTv;
        TextView pzbhTv;
        TextView jeTv;
        TextView hxrTv;
        TextView addressTv;
        TextView shrTv;
        TextView stateTv;

        Button cancelBtn;
        View overlayView;

        public HexiaoViewHolder(View itemView) {
            super(itemView);
            unitTv = itemView.findViewById(R.id.tvUnit);
            dateTv = itemView.findViewById(R.id.tvDate);
            pcTv = itemView.findViewById(R.id.tvPc);
            xmTv = itemView.findViewById(R.id.tvXm);
            pzbhTv = itemView.findViewById(R.id.tvPzbh);
            jeTv = itemView.findViewById(R.id.tvJe);
            hxrTv = itemView.findViewById(R.id.tvHxr);
            addressTv = itemView.findViewById(R.id.tvAddress);
            shrTv = itemView.findViewById(R.id.tvShr);
            stateTv = itemView.findViewById(R.id.tvState);
            cancelBtn=itemView.findViewById(R.id.btn_qx);
            overlayView = itemView.findViewById(R.id.viewbtnOverf);
        }
    }

    public interface HexiaoMarker {

    }
    public interface OnDeleteListener {
        void onDelete(int position);
    }
}
