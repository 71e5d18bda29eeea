package com.qualaro.t9.adapter.address;

import android.content.Context;
import android.view.View;

import com.qualaro.t9.adapter3.AddressAdapter;

import java.util.List;

/**
 * The address list of the address chooser (province, city, district, street): AddressAdapter,
 * whose mode is the address type and whose taps go to an OnItemClickListener2.
 */
public class t9_Adapter_Address extends AddressAdapter {

    public t9_Adapter_Address(Context context, int layoutId, List<String> datas, int type) {
        super(context, layoutId, datas, type);
    }

    public void setAddressType(int addressType) {
        setMode(addressType);
    }

    public void setOnItemClickListener(final com.qualaro.t9.adapter3.OnItemClickListener2<String> listener) {
        super.setOnItemClickListener(new AddressAdapter.OnItemClickListener2<String>() {
            @Override
            public void onItemClick(View v, String item, int position, int type) {
                listener.onItemClick2(v, item, position, type);
            }
        });
    }
}
