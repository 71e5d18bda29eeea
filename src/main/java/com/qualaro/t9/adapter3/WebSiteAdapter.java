/*
 * Edits a list of WebInformation site entries in a RecyclerView, one editable card per entry.
 * convert binds a card's fields and registers this adapter as TextChangeListener, so edits to the
 * text fields are written back into the matching list entry. It also wires buttons for an address
 * picker, a map search and removal. The map search requires a name that is non-empty and unique in
 * the list before starting MapActivity for a result with request code 10. Removal goes to the
 * public ValueCallback with the position, and the context must be a BaseActivity for the picker
 * and map steps.
 */
package com.qualaro.t9.adapter3;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.base.CommonRecyclerAdapter;
import com.qualaro.t9.base.CommonViewHolder;
import com.qualaro.t9.base.ValueCallback;
import com.qualaro.t9.wttx.activity.MapActivity;
import com.qualaro.t9.wttx.model.WebInformation;
import com.qualaro.t9.wttx.widget.AddressSelectDialog;
import com.qualaro.t9.wttx.widget.ChoiceAddressView;

import java.util.List;

public class WebSiteAdapter extends CommonRecyclerAdapter<WebInformation> implements CommonViewHolder.TextChangeListener {
    /**
     * Set directly by the caller, and receives the removal label and position.
     */
    public ValueCallback listener=null;
     public WebSiteAdapter(Context context, int layoutId, List<WebInformation> datas) {
        super(context, layoutId, datas,false);
    }

    @Override
    public void convert(final CommonViewHolder holder, final WebInformation t, final int position) {

        // The label is one-based: position 0 shows the prefix followed by 1.
        holder.setText(R.id.labIndex,"网点"+(position+1));
        // The delete area is hidden only for an unsaved entry that lacks latitude or longitude. A
        // saved entry, or one with both coordinates, shows it.
        if((TextUtils.isEmpty(t.getLat()) || TextUtils.isEmpty(t.getLon()) )&&(!t.isSave()))
            holder.setVisible(R.id.llDelete,false);
        else
        holder.setVisible(R.id.llDelete,true);

        // Each bound field reports back through onTextChanged with its position, which selects the
        // entry to update.
        holder.bindText(R.id.netNameEt,position,t.getNet_name(),this);
        holder.bindText(R.id.detailedAddressEt,position,t.getAddr(),this);
        holder.bindText(R.id.contactEt,position,t.getContact(),this);
        holder.bindText(R.id.contactPhoneEt,position,t.getContact_phone(),this);
        holder.bindText(R.id.contactMobileEt,position,t.getContact_mobile(),this);


                holder.setOnClickListener(R.id.webAddressEt, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker changes t directly and writes the chosen address into this card.
                showAddressPicker(holder, position,t);
            }
        });

        //地图检索
        holder.setOnClickListener(R.id.locationSearchTv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //验证
                checkAndOpenMap(t);
            }
        });
        //删除
        holder.setOnClickListener(R.id.labDelete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured when this card was last bound.
                if(listener!=null)
                    listener.onTextConfirmed("移除",position);
            }
        });

        // Province, city, area and street are joined with no separators, so "A", "B", "C", "D"
        // show as "ABCD".
        holder.setText(R.id.webAddressEt,t.getPro()+t.getCity()+t.getArea()+t.getStreet());
    }

    /**
     * Stops with a toast if the name is empty or another entry has the same name; only then does
     * it start the map search.
     */
    private void checkAndOpenMap(WebInformation web){
        if(TextUtils.isEmpty(web.getNet_name()))
        {
            Toast.makeText(context,"请先输入网点名称再执行此操作...",Toast.LENGTH_SHORT).show();
            return;
        }
        //检查是否存在名称重复
        for(WebInformation info:datas){
            // Every entry not equal to web is compared by name, and each entry's name must be
            // non-null here. The first duplicate aborts the search.
            if(!web.equals(info))
            if(info.getNet_name().equals(web.getNet_name()) ){
                Toast.makeText(context,"存在同名的网点名称，请检查...",Toast.LENGTH_SHORT).show();
                return;
            }
        }

        //跳转地图
        Intent intent=new Intent(context, MapActivity.class);
        // The result for request code 10 is delivered to the hosting activity. context must be a
        // BaseActivity, or the cast below throws.
        intent.putExtra("Title","位置检索");
        intent.putExtra("WebInfo",web);
        ((BaseActivity)context).startActivityForResult(intent,10);
    }

    @Override
    public void onTextChanged(CommonViewHolder holder, EditText editText, int position, String text) {
        // The view id picks the field, and the text is read from the EditText itself. Ids not
        // listed here are ignored.
        WebInformation webInformation=datas.get(position);
        switch (editText.getId()){
            case R.id.netNameEt:
                webInformation.setNet_name(editText.getText().toString());
                break;
            case R.id.contactEt:
                webInformation.setContact(editText.getText().toString());
                break;
            case R.id.contactMobileEt:
                webInformation.setContact_mobile(editText.getText().toString());
                break;
            case R.id.contactPhoneEt:
                webInformation.setContact_phone(editText.getText().toString());
                break;
            case R.id.detailedAddressEt:
                webInformation.setAddr(editText.getText().toString());
                break;

        }
    }

    /**
     * 显示地址选择器
     */
    private void showAddressPicker(final CommonViewHolder holder, final int position,final WebInformation web) {
            // context must be a BaseActivity for the dialog, as in checkAndOpenMap.
            AddressSelectDialog dlg = new AddressSelectDialog((BaseActivity) context);
            dlg.setAddressListener(new ChoiceAddressView.AddressSelectedListener() {
                @Override
                public void onAddressSelected(String province, String city1, String area, String town, String address) {
                     // The street is not set here. The card shows the dialog's address text until
                     // a rebind, which then shows province, city and area with the street value
                     // the entry already held.
                     web.setPro(province);
                     web.setCity(city1);
                     web.setArea(area);
                     web.setTown(town);
                     holder.setText(R.id.webAddressEt,address);
                }
            });
            dlg.show();
    }
}
