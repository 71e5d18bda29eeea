/*
 * Lists OutCygs freight-rate entries, each showing site, address, masked phone and three unit
 * prices, with delete, modify and dial actions per row. Deleting is a three-step path.
 * confirmDelete first shows a UiDialog, and its confirm button calls deleteOutCygs. deleteOutCygs
 * then posts a ServiceRequest2 through ApiClient. Progress and the outcome are reported through
 * the MessageHelper passed to the constructor: showDialog on start, dismissDialog when the call
 * ends, and then either refreshData or showError. Modify starts AddOutCygsActivity with the
 * selected record in a bundle.
 */
package com.qualaro.t9.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.activity.HomeCenter.CarrierManager.AddOutCygsActivity;
import com.qualaro.t9.model.OutCygs;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppHelper;
import com.qualaro.t9.utils.EncryptedValueHelper;
import com.qualaro.t9.utils.MaskTypes;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.UiDialog;

import java.util.List;

public class OutCygsAdapter extends BaseAdapter {
    public List<OutCygs> outCygs;
    private MessageHelper callback;
    public Context context;

    public OutCygsAdapter(Context context, List<OutCygs> list, MessageHelper callback) {
        this.context = context;
        this.outCygs = list;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return outCygs.size();
    }

    @Override
    public Object getItem(int position) {
        return outCygs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OutCygsViewHolder holder;
        // Views are looked up only when a row is first inflated. Recycled rows reuse the holder
        // stored in their tag.
        if (convertView == null) {
            holder = new OutCygsViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_outcygs_list_itme, parent,false);
            holder.esiteView = convertView.findViewById(R.id.tv_esite);
            holder.esiteAddressView = convertView.findViewById(R.id.tv_esiteaddress);
            holder.telView = convertView.findViewById(R.id.tv_tel);
            holder.wPriceView = convertView.findViewById(R.id.tv_wprice);
            holder.vPriceView = convertView.findViewById(R.id.tv_vprice);
            holder.qtyPriceView = convertView.findViewById(R.id.tv_qtyprice);
            holder.deleteLayout = convertView.findViewById(R.id.ll_delete);
            holder.modifyLayout = convertView.findViewById(R.id.ll_modify);
            convertView.setTag(holder);
        } else {
            holder = (OutCygsViewHolder) convertView.getTag();
        }
        final OutCygs cygs = outCygs.get(position);

        holder.esiteView.setText(cygs.getEsite());
        holder.esiteAddressView.setText(cygs.getEsiteaddress());
        // The displayed number is masked through EncryptedValueHelper using the mobileNum type,
        // while the tap handler below dials the unmasked value from getTel.
        holder.telView.setText(EncryptedValueHelper.maskValue(MaskTypes.mobileNum,cygs.getTel())); // 替换手机号码为小星星
        // Each price is shown as the raw value followed by its unit suffix: per kg, per cubic
        // metre, or per piece.
        holder.wPriceView.setText(cygs.getWprice() + "元/kg");
        holder.vPriceView.setText(cygs.getVprice() + "元/㎥");
        holder.qtyPriceView.setText(cygs.getQtyprice() + "元/件");

        // Click handlers are reattached on every bind so that each one captures the record
        // currently shown in the row.
        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDelete(cygs);
            }
        });
        holder.modifyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent1 = new Intent();
                Bundle bundle = new Bundle();
                // The whole record is passed as a Serializable under the key "obj", with the
                // screen title sent as the separate extra "title".
                bundle.putSerializable("obj", cygs);
                intent1.setClass(context, AddOutCygsActivity.class);
                intent1.putExtras(bundle);
                intent1.putExtra("title", "修改运价");
                context.startActivity(intent1);
            }
        });
        holder.telView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper.dialPhone(context, cygs.getTel());
            }
        });
        return convertView;
    }

    private void confirmDelete(final OutCygs cygs) {
        UiDialog dialog = new UiDialog(context);
        dialog.setMessage("确定删除该运价吗？");
        dialog.addPlainButton("关闭");
        // Only the blue button triggers the delete. The plain close button is added without a
        // listener.
        dialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(UiDialog dialog, String buttonText) {
                deleteOutCygs(cygs);
            }
        });
        dialog.show();

    }

    private void deleteOutCygs(OutCygs cygs) {
        // Every displayed field of the record, plus getOutcygs, is sent as a parameter under the
        // procedure name given to ServiceRequest2.
        ServiceRequest2 request = new ServiceRequest2("USP_DELETE_OUTCYGS_APP_V3");
        request.putParam("esite", cygs.getEsite());
        request.putParam("esiteaddress", cygs.getEsiteaddress());
        request.putParam("tel", cygs.getTel());
        request.putParam("wprice", cygs.getWprice());
        request.putParam("vprice", cygs.getVprice());
        request.putParam("qtyprice", cygs.getQtyprice());
        request.putParam("outcygs", cygs.getOutcygs());
        new ApiClient().postRequest(request, new ApiClient.StringCallback() {

            @Override
            public void onSuccess(String result, int statusCode) {
                // The progress dialog opened in onStart is dismissed before the result is
                // examined, so it closes on both the success and the error outcome.
                callback.dismissDialog();
                try {
                    // The result must be a JSON array whose first object has an integer "num". For
                    // example, [{"num":1}] gives ret 1, which is above 0, so refreshData(1)
                    // reloads the list, while [{"num":0}] shows an error. An empty array, a
                    // non-array body or a missing "num" throws (index error or null unboxing).
                    // That exception is caught and reported with the raw result.
                    JSONObject json = (JSONObject) JSON.parseArray(result).get(0);
                    int ret = json.getInteger("num");
                    if (ret > 0) {
                        callback.refreshData(1);
                    } else {
                        callback.showError("删除失败:" + result);
                    }
                } catch (Exception e) {
                    callback.showError("删除失败:" + result);
                }
            }


            @Override
            public void onFailure(String errorMessage) {
                callback.dismissDialog();
                // Transport failures only dismiss the dialog and show ApiClient's message. The
                // list is left untouched.
                callback.showError(errorMessage);
            }

            @Override
            public void onStart() {
                callback.showDialog();
            }

        });
    }


    /**
     * Caches one row's views. The delete and modify layouts are the click targets for the two row
     * actions.
     */
    public class OutCygsViewHolder {
        TextView esiteView;
        TextView esiteAddressView;
        TextView telView;
        TextView wPriceView;
        TextView vPriceView;
        TextView qtyPriceView;
        LinearLayout deleteLayout;       //删除
        LinearLayout modifyLayout;      //修改
    }
}
