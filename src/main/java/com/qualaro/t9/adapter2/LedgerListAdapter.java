/*
 * Renders ledger rows whose Tag is a JSONObject. Each row shows a bill number, parent and child
 * texts, a bill date and one account string, plus a check icon that toggles the row's Selected
 * flag. The account comes from accleft when useLeftAccount is set. Otherwise it comes from account
 * when inouttype equals 收入 and from outaccount for any other type. Tapping the icon toggles
 * selection and notifies both base-class listeners; tapping the bill number notifies
 * actionListener only.
 */
package com.qualaro.t9.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.base.TableRowAdapter;
import com.qualaro.t9.model.TableRow;

public class LedgerListAdapter extends TableRowAdapter {

    /**
     * Fixed at construction; chooses between the accleft value and the inouttype-based choice for
     * every row.
     */
    boolean useLeftAccount = false;

    public LedgerListAdapter(Context context, boolean useLeftAccount,boolean isSelectVisible) {
        super(context,isSelectVisible);
        this.useLeftAccount = useLeftAccount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LedgerViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new LedgerViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_freeze_jizhangitem, parent, false);
            viewHolder.billNoText = convertView.findViewById(R.id.tvBillno);
            viewHolder.parentText = convertView.findViewById(R.id.tvParent);
            viewHolder.childText = convertView.findViewById(R.id.tvChild);
            viewHolder.billDateText = convertView.findViewById(R.id.tvBillDate);
            viewHolder.accountText = convertView.findViewById(R.id.tvAccount);
            viewHolder.selectIcon = convertView.findViewById(R.id.ivSelect);

            // The icon's visibility is set only when a view is inflated, from the base class's
            // selectable flag.
            viewHolder.selectIcon.setVisibility(selectable ? View.VISIBLE : View.INVISIBLE);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (LedgerViewHolder) convertView.getTag();
        }

        final TableRow tableRow = rows.get(position);

        // The row's Tag must be a JSONObject, or this cast throws.
        JSONObject jo = (JSONObject) tableRow.Tag;

        // Fields are written only when their key exists, so a missing key leaves the text a reused
        // view held before.
        if (jo.containsKey("billno"))
            viewHolder.billNoText.setText(jo.getString("billno"));
        if (jo.containsKey("parent"))
            viewHolder.parentText.setText(jo.getString("parent"));
        if (jo.containsKey("child"))
            viewHolder.childText.setText(jo.getString("child"));
        if (jo.containsKey("billdate"))
            viewHolder.billDateText.setText(jo.getString("billdate"));
        // The icon image is recomputed on every bind so reused views match the current row's
        // Selected flag.
        viewHolder.selectIcon.setImageResource(tableRow.Selected ? R.mipmap.freeze_table_checked : R.mipmap.freeze_table_normal);

        // When useLeftAccount is false, inouttype must be present, since equals is called on its
        // value; e.g. 收入 shows account and any other type shows outaccount.
        String acctString = useLeftAccount ? jo.getString("accleft") : jo.getString("inouttype").equals("收入") ? jo.getString("account") : jo.getString("outaccount");
        viewHolder.accountText.setText(acctString);


        // This handler flips Selected but does not change the icon image; the image follows the
        // flag at the next bind.
        viewHolder.selectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tableRow.Selected = !tableRow.Selected;
                if(itemClickListener != null){
                    itemClickListener.onCellClick(v,R.mipmap.freeze_table_checked);
                }
                if (actionListener != null)
                    actionListener.onCellClick(position, -1, tableRow, tableRow.getCell(0));
            }
        });
        viewHolder.billNoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null)
                    actionListener.onCellClick(position, -1, tableRow, tableRow.getCell(0));
            }
        });
        return convertView;
    }

    class LedgerViewHolder {
        TextView billNoText;
        TextView parentText;
        TextView childText;
        TextView billDateText;
        TextView accountText;

        ImageView selectIcon;
    }
}
