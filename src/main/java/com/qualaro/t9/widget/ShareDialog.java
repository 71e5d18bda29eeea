/*
 * Lets the user pick one of five fee-sharing modes and enter an amount, then reports the mode code
 * "0" to "4" with the amount to a listener. Mode 0 reports "0" for both values whatever is typed.
 * The other modes need a non-empty amount, and text that is not a valid number is reported as "0".
 * setPrice and selectShare preset the inputs.
 */
package com.qualaro.t9.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.qualaro.t9.R;
import com.qualaro.t9.utils.NumberUtils;

public class ShareDialog extends Dialog implements View.OnClickListener, TextWatcher, AdapterView.OnItemClickListener {

    private Context context;
    private TextView okButton;
    private TextView cancelButton;
    private TextView titleView;
    private RadioButton share0Radio;
    private RadioButton share1Radio;
    private RadioButton share2Radio;
    private RadioButton share3Radio;
    private RadioButton share4Radio;
    private EditText priceEdit;

    public interface OnShareListener {
        public void onConfirm(Object type, String price);
    }

    private OnShareListener listener;

    public ShareDialog(Context context) {
        this(context, R.style.DateDialog);

    }


    private void initViews() {
        okButton = (TextView) this.findViewById(R.id.labOK);
        cancelButton = (TextView) this.findViewById(R.id.labCacel);

        RadioGroup layout = (RadioGroup) this.findViewById(R.id.llShareAcc);
        priceEdit = (EditText) this.findViewById(R.id.tbaccSend);

        titleView = (TextView) this.findViewById(R.id.labTitle);
        LinearLayout layout2 = (LinearLayout) this.findViewById(R.id.llayButton);
        View v1 = this.findViewById(R.id.view1);

        share0Radio = (RadioButton) this.findViewById(R.id.chbShare0);
        share1Radio = (RadioButton) this.findViewById(R.id.chbShare1);
        share2Radio = (RadioButton) this.findViewById(R.id.chbShare2);
        share3Radio = (RadioButton) this.findViewById(R.id.chbShare3);
        share4Radio = (RadioButton) this.findViewById(R.id.chbShare4);

        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        // titleView is found above, so setTitle can update it here; the title stays "费用分摊" unless
        // set again.
        setTitle("费用分摊");

    }


    @Override
    public void onClick(View v) {
        if (v == okButton) {
            String price = priceEdit.getText().toString();

            // Non-empty text that is not a valid number is sent as "0" rather than rejected.
            if (!TextUtils.isEmpty(price) && !NumberUtils.isValidNumber(price)) {
                price = "0";
            }

            // Checks and reporting run only when a listener is set; without one the dialog just
            // dismisses.
            if (listener != null) {
                if (share0Radio.isChecked()) {
                    listener.onConfirm("0", "0");
                } else {
                    // An empty amount for modes 1 to 4 shows a toast and returns early, leaving
                    // the dialog open.
                    if (TextUtils.isEmpty(price)) {
                        Toast.makeText(context, "请输入送货费", Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        // With mode 2 checked and text NumberUtils accepts, the result is ("2",
                        // that text); with "abc" it is ("2", "0"). If no radio is checked nothing
                        // is reported, but the dialog still closes.
                        if (share1Radio.isChecked()) {
                            listener.onConfirm("1", price);
                        } else if (share2Radio.isChecked()) {
                            listener.onConfirm("2", price);
                        } else if (share3Radio.isChecked()) {
                            listener.onConfirm("3", price);
                        } else if (share4Radio.isChecked()) {
                            listener.onConfirm("4", price);
                        }
                    }

                }
            }
            this.dismiss();


        } else if (v == cancelButton) {
            this.dismiss();
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        titleView.setText(title);
    }

    public ShareDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;

        // The layout must be set before initViews so its views can be found.
        this.setContentView(R.layout.layout_search_accsend_share);
        initViews();
    }

    public void setPrice(String price) {

        // String concatenation turns a null price into the text "null".
        priceEdit.setText("" + price);
    }

    public void selectShare(int v) {
        // Values outside 0 to 4 change no radio.
        if (v == 0) {
            share0Radio.setChecked(true);
        }
        if (v == 1) {
            share1Radio.setChecked(true);
        }
        if (v == 2) {
            share2Radio.setChecked(true);
        }
        if (v == 3) {
            share3Radio.setChecked(true);
        }
        if (v == 4) {
            share4Radio.setChecked(true);
        }
    }

    public void setOnShareListener(OnShareListener listener) {
        this.listener = listener;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
