/*
 * Renders each fetch row from the JSONObject kept in its TableRow.Tag into a recycled item view.
 * It computes a receivable total and shows or hides the remark, note and control-label parts. A
 * tap on the confirm icon toggles the row's Selected flag and reports it through the inherited
 * actionListener, unless control locking is on and the row is flagged as controlled. A tap on the
 * adjust icon hands the row's JSONObject to FreightAdjustListener, whose dialog saves through
 * FreightSaveListener and then calls rowListener, so a later rebind shows the adjusted totals.
 */
package com.qualaro.t9.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.base.TableRowAdapter;
import com.qualaro.t9.model.TableRow;
import com.qualaro.t9.utils.AppHelper;
import com.qualaro.t9.utils.DateUtils2;

import java.text.DecimalFormat;

public class FetchTableAdapter extends TableRowAdapter {
    /**
     * Notified by FreightSaveListener after the freight adjustment dialog is saved; while null,
     * saves still update the row's JSON but no callback runs.
     */
    RowEditListener rowListener;
    /**
     * Prints at most two decimals and no trailing zeros: 122.5 prints as "122.5", 3.456 as "3.46",
     * 40.0 as "40".
     */
    private DecimalFormat moneyFormat = new DecimalFormat("#.##");
    /**
     * When true, rows whose dfyifan is set are treated as controlled goods: they show the control
     * label, and a value of 1 blocks selection.
     */
    private boolean controlLocked;

    public FetchTableAdapter(Context context,boolean lockControl)
    {
        super(context,false);
        controlLocked =lockControl;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Views are looked up once per inflated item and cached in the view's tag, so recycled
        // views skip findViewById.
        FetchViewHolder holder;
        if (convertView == null) {
            holder = new FetchViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_table_fetch_item, parent, false);
            holder.unitLabel =  convertView.findViewById(R.id.labUnit);
            holder.bsiteLabel = convertView.findViewById(R.id.labBsite);
            holder.esiteLabel = convertView.findViewById(R.id.labEsite);
            holder.remarkIcon = convertView.findViewById(R.id.remarkIv);
            holder.dateLabel = convertView.findViewById(R.id.labDate);
            holder.consigneeLabel = convertView.findViewById(R.id.labConsignee);
            holder.arrivedLabel = convertView.findViewById(R.id.accysTv);
            holder.collectLabel = convertView.findViewById(R.id.accdaishouTv);
            holder.receivableLabel = convertView.findViewById(R.id.yingshouTv);
            holder.remarkLabel =  convertView.findViewById(R.id.labRemark);
            holder.flagLabel = convertView.findViewById(R.id.inonevehicleflagTv);
            holder.otherTextLabel = convertView.findViewById(R.id.labOtherText);
            holder.emptyLabel = convertView.findViewById(R.id.labKonghuo);
            holder.phoneIcon = convertView.findViewById(R.id.phoneCallIv);
            holder.okButton = convertView.findViewById(R.id.btnOk);
            holder.ydIcon = convertView.findViewById(R.id.YDIv);
            convertView.setTag(holder);
        }
        else
        {
            holder = (FetchViewHolder) convertView.getTag();
        }

        final TableRow tableRow = rows.get(position);
        // Precondition: every row's Tag must be a JSONObject, because anything else fails this
        // cast.
        final JSONObject json = (JSONObject) rows.get(position).Tag;

        holder.dateLabel.setText(DateUtils2.formatSlashDate(json.getString("billdate"),"yyyy-MM-dd HH:mm"));

        // Receivable = arrived + collect-on-delivery + added − error; fastjson's getFloatValue
        // gives 0 for a missing key, so 100 + 20 + (absent) − 3 yields 117.
        float c=json.getFloatValue("accarrived")+json.getFloatValue("accdaishou")
                +json.getFloatValue("accadd")-json.getFloatValue("accerror");

        holder.unitLabel.setText(json.getString("unit"));
        holder.bsiteLabel.setText(json.getString("bsite"));
        holder.esiteLabel.setText(json.getString("esite"));
        holder.consigneeLabel.setText("收货人:"+json.getString("consignee"));
        holder.arrivedLabel.setText(moneyFormat.format(json.getFloatValue("accarrived")));
        holder.collectLabel.setText(moneyFormat.format(json.getFloatValue("accdaishou")));
        holder.receivableLabel.setText(moneyFormat.format(c));
        holder.flagLabel.setText(json.getString("billno"));

        if(!TextUtils.isEmpty(json.getString("remark"))) {
            holder.remarkIcon.setVisibility(View.VISIBLE);
            holder.remarkLabel.setVisibility(View.VISIBLE);
            holder.remarkLabel.setText(json.getString("remark"));
        }
        else{
            // The text is cleared too because this holder may be reused from a row that had a
            // remark.
            holder.remarkIcon.setVisibility(View.GONE);
            holder.remarkLabel.setVisibility(View.GONE);
            holder.remarkLabel.setText("");
        }

        if(!TextUtils.isEmpty(json.getString("othertext")))
        {
            holder.otherTextLabel.setVisibility(View.VISIBLE);
            holder.otherTextLabel.setText(json.getString("othertext"));
        }
        else
        {
            holder.otherTextLabel.setVisibility(View.GONE);
        }
        // The phone icon is hidden on every bind, so its dial listener below has no visible target
        // in this adapter.
        holder.phoneIcon.setVisibility(View.GONE);
        holder.ydIcon.setVisibility(View.VISIBLE);

        // Listeners are rebuilt on every bind so they capture this row's position and JSON, not
        // those of the row the view was first inflated for.
        holder.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int dfyifan=json.getIntValue("dfyifan");

                // Only a dfyifan of exactly 1 blocks selection; the row stays as it was and a
                // toast says the goods are under control.
                if(controlLocked && dfyifan==1)
                {
                    Toast.makeText(context,"货物处于控货状态,暂时无法选择...",Toast.LENGTH_SHORT).show();
                }
                else {
                    // Selection is toggled before the callback so the listener sees the new state;
                    // column -1 is passed, as TableListAdapter does for its select cell.
                    tableRow.Selected = !tableRow.Selected;
                    if (actionListener != null)
                        actionListener.onCellClick(position, -1, tableRow, tableRow.getCell(0));
                }
            }
        });

        // The adjust dialog edits this same JSONObject instance, so saved values appear here on
        // the next bind.
        holder.ydIcon.setOnClickListener(new FreightAdjustListener(this, json, tableRow));

        holder.phoneIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mb=json.getString("consigneemb");
                // The mobile number is preferred; the landline is used only when consigneemb is
                // empty or missing.
                String phone= TextUtils.isEmpty(mb)? json.getString("consigneetel"):mb;
                AppHelper.dialPhone(context,phone);
            }
        });

        int dffyifan=json.getIntValue("dfyifan");

        // the controlled-goods label only takes space when the goods are under control
        if((controlLocked && dffyifan!=0))
        {
            // The label is collapsed by zeroing its size rather than by changing visibility; any
            // non-zero dfyifan shows it when locking is on.
            holder.emptyLabel.getLayoutParams().width =LinearLayout.LayoutParams.WRAP_CONTENT;
            holder.emptyLabel.getLayoutParams().height =LinearLayout.LayoutParams.WRAP_CONTENT;
        }
        else
        {
            holder.emptyLabel.getLayoutParams().width =0;
            holder.emptyLabel.getLayoutParams().height =0;
        }

        return convertView;
    }

    /**
     * Replaces any earlier listener; pass null to stop callbacks.
     */
    public void setRowListener(RowEditListener listener) {
        rowListener = listener;
    }

    public interface RowEditListener {
        /**
         * Receives the trimmed strings exactly as typed, possibly empty, for the error amount, the
         * added amount and the reason.
         */
        void onRowEdited(TableRow row, String acceRrror, String acceAdd, String reason);
    }

    class FetchViewHolder{
        TextView unitLabel;
        TextView bsiteLabel;
        TextView esiteLabel;
        ImageView remarkIcon;
        TextView dateLabel;
        TextView consigneeLabel;
        TextView arrivedLabel;
        TextView collectLabel;
        TextView receivableLabel;
        TextView remarkLabel;
        TextView flagLabel;
        TextView otherTextLabel;
        TextView emptyLabel;
        ImageView phoneIcon;
        ImageView ydIcon;
        ImageView okButton;
    }
}
