/*
 * Shows editable route entries and keeps the backing list in step with the user's edits. Each row
 * binds four price and timing fields through holder.bindEditText with this adapter as listener, so
 * onTextChanged writes typed text back into the item at that position. The start and end site
 * fields open an address picker, and its choice is written into both the item and the field. Rows
 * can be collapsed, and can be deleted after a confirmation dialog unless only one route is left.
 * setActivity must be called before any dialog opens, because both dialogs are built with that
 * activity.
 */
package com.qualaro.t9.adapter3;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.qualaro.t9.R;
import com.qualaro.t9.base.CommonRecyclerAdapter;
import com.qualaro.t9.base.CommonViewHolder;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.widget.UiDialogWithCheckBox;
import com.qualaro.t9.wttx.model.LineInformation;
import com.qualaro.t9.wttx.widget.AddressSelectDialog;
import com.qualaro.t9.wttx.widget.ChoiceAddressView;

import java.util.ArrayList;
import java.util.List;

/**
 * 线路信息Adapter
 */
public class LineInformationAdapter extends CommonRecyclerAdapter<LineInformation> implements CommonViewHolder.TextChangeListener {

    /**
     * Null until setActivity is called; the delete and address dialogs are constructed with it.
     */
    private Activity activity;

    public LineInformationAdapter(Context context, int layoutId, List<LineInformation> datas) {
        super(context, layoutId, datas);
        new ArrayList<>();
    }

    public void setLabels(List<String> labels) {

    }

    @Override
    public void convert(final CommonViewHolder holder, LineInformation item, final int position) {
        // Titles are numbered from 1, so position 0 shows 路线1.
        holder.setText(R.id.lineNameTv, "路线" + (position + 1));
        holder.setText(R.id.bsiteEt, item.getBsite());
        holder.setText(R.id.esiteEt, item.getEsite());
        // An isSave of 0 hides the delete row; any other value shows it.
        if (item.getIsSave() == 0) {
            holder.setVisible(R.id.lineDeleteLl, false);
        } else {
            holder.setVisible(R.id.lineDeleteLl, true);
        }

        // Each field is tied to this position and to this adapter as TextChangeListener, which
        // routes later edits to onTextChanged.
        holder.bindEditText(R.id.wpriceEt, position, item.getWprice(), this);
        holder.bindEditText(R.id.vpriceEt, position, item.getVprice(), this);
        holder.bindEditText(R.id.receiptAgingEt, position, item.getReceipt_aging(), this);
        holder.bindEditText(R.id.transportAgingEt, position, item.getTransport_aging(), this);

        holder.setSelection(R.id.wpriceEt, item.getWprice());
        holder.setSelection(R.id.vpriceEt, item.getVprice());
        holder.setSelection(R.id.receiptAgingEt, item.getReceipt_aging());
        holder.setSelection(R.id.transportAgingEt, item.getTransport_aging());

        holder.setOnClickListener(R.id.bsiteEt, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 marks the start site, so the picked address fills the bsite, pro, city,
                // area and street fields.
                showAddressDialog(holder.getEditText(R.id.bsiteEt), position, 1);
            }
        });

        holder.setOnClickListener(R.id.esiteEt, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 2 takes the else branch of showAddressDialog and fills the e-prefixed
                // end-site fields.
                showAddressDialog(holder.getEditText(R.id.esiteEt), position, 2);
            }
        });

        holder.setOnClickListener(R.id.lineDeleteTv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog(position);
            }
        });

        holder.setOnClickListener(R.id.lineShrinkIb, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the detail block: when hidden (GONE) it becomes visible with the upward
                // icon, otherwise it is hidden with the down icon.
                if (holder.getView(R.id.lineInfoLl).getVisibility() == View.GONE) {
                    holder.setVisible(R.id.lineInfoLl, true);
                    holder.setBackgroundRes(R.id.lineShrinkIb, R.mipmap.icon_upward_h2);
                } else {
                    holder.setVisible(R.id.lineInfoLl, false);
                    holder.setBackgroundRes(R.id.lineShrinkIb, R.mipmap.icon_down2_h2);
                }
            }
        });
    }

    private void showDeleteDialog(final int position) {
        // The last remaining route cannot be deleted; with one item a toast is shown and no dialog
        // opens.
        if (datas.size() == 1) {
            Toast.makeText(context, "无法删除,网点必须保留一个", Toast.LENGTH_LONG).show();
        } else {
            UiDialogWithCheckBox dialog = new UiDialogWithCheckBox(activity);
            dialog.setTitleVisibility(View.GONE);
            dialog.setMessage("删除该线路？");
            dialog.setMessageGravity(Gravity.CENTER);
            dialog.addPlainButton("取消");
            // Only the confirm button carries a listener; it passes the position captured at bind
            // time to removeDate.
            dialog.addButtonWithColor("确认删除", activity.getResources().getColor(R.color.global_background_red), new UiDialogWithCheckBox.OnButtonClickListener() {
                @Override
                public void onButtonClick(UiDialogWithCheckBox dialog, String buttonName) {
                    removeDate(position);
                }
            });
            dialog.show();
        }

    }

    @Override
    public void onTextChanged(CommonViewHolder holder, EditText view, int position, String changeText) {
        AppLog.debug("LineInformationAdapter", "holder = " + holder + " holder.position =" + holder.getAdapterPosition() + ",view = " + view + ",position = " + position + ",changeText = " + changeText);
        LineInformation lineInformation = datas.get(position);
        switch (view.getId()) {
            case R.id.wpriceEt:
                lineInformation.setWprice(changeText);
                break;
            case R.id.vpriceEt:
                lineInformation.setVprice(changeText);
                break;
            case R.id.receiptAgingEt:
                lineInformation.setReceipt_aging(changeText);
                break;
            case R.id.transportAgingEt:
                lineInformation.setTransport_aging(changeText);
                break;
        }
        AppLog.debug("LineInformationAdapter", "changeCallback lineInformation = " + lineInformation.toString());
        // Puts the same object back at its index, so the list entry is the edited item.
        datas.set(position, lineInformation);
    }

    /**
     * A type of 1 writes the picked address into the start-site fields and any other value writes
     * it into the end-site fields. The full address string also replaces the EditText text, so the
     * row shows it without a rebind.
     */
    private void showAddressDialog(final EditText editText, final int position, final int type) {
        AddressSelectDialog addressSelectDialog = new AddressSelectDialog(activity);
        addressSelectDialog.getAddressView().setAddressType(1);
        addressSelectDialog.getAddressView().setType(1);
        addressSelectDialog.setAddressListener(new ChoiceAddressView.AddressSelectedListener() {
            @Override
            public void onAddressSelected(String pro, String city, String area, String street, String address) {
                LineInformation lineInformation = LineInformationAdapter.this.datas.get(position);
                if (type == 1) {
                    lineInformation.setBsite(address);
                    lineInformation.setPro(pro);
                    lineInformation.setCity(city);
                    lineInformation.setArea(area);
                    lineInformation.setStreet(street);
                } else {
                    lineInformation.setEsite(address);
                    lineInformation.setEpro(pro);
                    lineInformation.setEcity(city);
                    lineInformation.setEarea(area);
                    lineInformation.setEstreet(street);
                }
                LineInformationAdapter.this.datas.set(position, lineInformation);
                editText.setText(address);
            }
        });
        addressSelectDialog.showPicker();
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
