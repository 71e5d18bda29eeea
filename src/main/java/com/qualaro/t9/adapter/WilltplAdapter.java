/*
 * Lists Willtpl entries, each showing a waybill number and a pickup fee with a delete button.
 * Delete asks for confirmation, then posts USP_DELETE_WILL_TPL_UNIT_APP_V3 with the entry's billno
 * and unit. MessageHelper shows a progress dialog on start and hides it on either outcome. When
 * the first object of the reply has a positive "num", the row is removed from the caller's list
 * and the list is refreshed on the UI thread.
 */
package com.qualaro.t9.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.activity.YingYunCenter.CancelOperation.DispatchUnitActivity;
import com.qualaro.t9.model.Willtpl;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.UiDialog;

import java.util.List;

public class WilltplAdapter extends BaseAdapter {

    private Context context;
    private List<Willtpl> willtpls;
    private MessageHelper callback;

    public WilltplAdapter(Context context, List<Willtpl> willtpls, MessageHelper callback) {
        this.context = context;
        this.willtpls = willtpls;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return willtpls.size();
    }

    @Override
    public Object getItem(int position) {
        return willtpls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WilltplViewHolder viewHolder = null;

        if (convertView == null) {
            viewHolder = new WilltplViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_willtpl_item, parent, false);
            viewHolder.unitTv = convertView.findViewById(R.id.tv_unit);
            viewHolder.freightTv = convertView.findViewById(R.id.tv_accfactduantu);
            viewHolder.deleteBtn = convertView.findViewById(R.id.bt_detele);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (WilltplViewHolder) convertView.getTag();
        }
        Willtpl willtpl = willtpls.get(position);
        viewHolder.unitTv.setText("运单号：" + willtpl.getUnit());
        viewHolder.freightTv.setText("本单接货费：" + willtpl.getAccfactduantu());
        viewHolder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry and position are captured when the row is bound and carried through
                // the dialog and the request.
                showDeleteConfirm(willtpls.get(position), position);
            }
        });

        return convertView;
    }

    //剔除运单
    private void deleteWilltpl(final Willtpl willtpl, final int position) {
        ServiceRequest2 request = new ServiceRequest2("USP_DELETE_WILL_TPL_UNIT_APP_V3");
        request.putParam("billno", willtpl.getBillno());
        request.putParam("unit", willtpl.getUnit());

        new ApiClient().postRequest(request, new ApiClient.StringCallback() {
            @Override
            public void onStart() {
                // Each network callback uses the MessageHelper given to the constructor, which
                // must not be null.
                callback.showDialog();
            }

            @Override
            public void onFailure(String paramString) {
                callback.dismissDialog();
                callback.showError(paramString);
            }

            @Override
            public void onSuccess(String paramString, int statusCode) {
                callback.dismissDialog();
                try {
                    // The reply must be a JSON array whose first element is an object with an
                    // integer "num". A parse problem, an empty array or a missing "num" lands in
                    // the catch and reports failure with the raw reply.
                    JSONObject object = (JSONObject) JSON.parseArray(paramString).get(0);
                    int num = object.getInteger("num");
                    if (num > 0) {
                        // Removes by the position captured at bind time from the caller's list.
                        willtpls.remove(position);
                        callback.showError("剔除成功!");
                        //刷新列表
                        ((DispatchUnitActivity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                notifyDataSetChanged();
                            }
                        });
                    } else {
                        callback.showError("剔除失败:" + paramString);
                    }
                } catch (Exception e) {
                    callback.showError("剔除失败:" + paramString);
                }
            }
        });
    }

    //显示确认对话框
    private void showDeleteConfirm(final Willtpl willtpl, final int position) {
        // Only the confirm button starts the delete request.
        UiDialog dialog = new UiDialog(context);
        dialog.setMessage("确定剔除运单" + willtpl.getUnit() + "吗？");
        dialog.addPlainButton("关闭");
        dialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(UiDialog dialog, String button) {
                deleteWilltpl(willtpl, position);
            }
        });
        dialog.show();
    }

    public class WilltplViewHolder {
        TextView unitTv; //运单号
        TextView freightTv; //本单接货费
        Button deleteBtn; //删除按钮
    }
}
