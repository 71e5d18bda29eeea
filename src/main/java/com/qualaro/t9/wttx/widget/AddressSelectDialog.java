/*
 * Shows a ChoiceAddressView inside a WheelDialog. The constructor builds the address view and
 * gives it a back-reference to this dialog, so the view can dismiss the dialog once a selection is
 * finished. createContentView stacks a header with a close icon above that view. Callers attach
 * their selection listener through setAddressListener, which passes it straight to the view.
 */
package com.qualaro.t9.wttx.widget;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qualaro.t9.R;
import com.qualaro.t9.wttx.widget.wheel.WheelDialog;

public class AddressSelectDialog extends WheelDialog<View> {

    ChoiceAddressView addressView;
    Activity activity;

    /**
     * Nothing is stored on the dialog itself; the view holds the listener, so a later call
     * replaces the earlier listener there.
     */
    public void setAddressListener(ChoiceAddressView.AddressSelectedListener addressListener) {
        if(addressView!=null){
            addressView.setAddressSlectedListener(addressListener);
        }
    }

    public AddressSelectDialog(Activity context) {
        super(context);
        this.activity = context;
        this.addressView = new ChoiceAddressView(context);
        addressView.setAddressSelectedDialog(this);
        setCancelable(true);
    }

    @Override
    protected View createContentView() {
        LinearLayout contentLayout = new LinearLayout(this.context);
        contentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        contentLayout.setBackgroundColor(Color.WHITE);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER);
        contentLayout.setPadding(0, 0, 0, 0);
        contentLayout.setClipToPadding(false);

        View headView = createHeadView();
        if (headView != null) {
            contentLayout.addView(headView);
        }

        // A height of 0 with weight 1 lets the address view take the height left after the header
        // in the vertical layout. The 15 margins above and below are raw pixels.
        LinearLayout.LayoutParams timeSelectParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0,1);
        timeSelectParams.setMargins(0,15,0,15);
        contentLayout.addView(this.addressView,timeSelectParams);
        return contentLayout;
    }

    protected View createHeadView() {
        // The header is inflated with a null parent, so its root's XML layout params are not
        // applied; the LinearLayout supplies default params when the header is added.
        View headView = LayoutInflater.from(this.activity).inflate(R.layout.wt_dialog_address_select_head, null);
        ImageView closeIv = headView.findViewById(R.id.closeIv);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddressSelectDialog.this.dismiss();
            }
        });
        return headView;
    }

    public ChoiceAddressView getAddressView() {
        return addressView;
    }

}
