/*
 * Shows a form that adds or edits a price entry held in an OutCygs object. In modify mode,
 * onCreate loads that object from the "obj" extra and fills the six fields. Otherwise it stores
 * the "gsname" extra on a fresh object as its outcygs value. submit sends the six fields plus that
 * outcygs value as an add or modify request, and OnRefreshData then clears the form for another
 * add or sets result code 1 and closes.
 */
package com.qualaro.t9.activity.YingYunCenter.CancelOperation;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.OutCygs;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.ServiceRequest2;

public class AddOutCygsActivity extends BaseActivity implements View.OnClickListener, MessageHelper.RefreshListener {
    MessageHelper titleBar;
    // "0" = add a new price entry, "1" = modify an existing one
    String mode = "0";
    String title = "";
    private EditText etEsite, etEsiteAddress, etTel, etWprice, etVprice, etQtyprice;
    private Button btCancel, btSave;
    /**
     * Created up front so that add mode has an object to hold the outcygs value; modify mode
     * replaces it with the passed-in entry.
     */
    private OutCygs outCygs = new OutCygs();

    /**
     * outCygs is left untouched, so consecutive adds keep sending the same outcygs value.
     */
    private void clearFields() {
        etEsite.setText("");
        etEsiteAddress.setText("");
        etTel.setText("");
        etWprice.setText("");
        etVprice.setText("");
        etQtyprice.setText("");
    }

    /**
     * Reads from the outCygs field, so it must run after onCreate has replaced that field with the
     * loaded entry.
     */
    private void fillFields() {
        etEsite.setText(outCygs.getEsite());
        etEsiteAddress.setText(outCygs.getEsiteaddress());
        etTel.setText(outCygs.getTel());
        etWprice.setText(outCygs.getWprice());
        etVprice.setText(outCygs.getVprice());
        etQtyprice.setText(outCygs.getQtyprice());
    }

    @Override
    public void OnRefreshData(int type) {
        if (type == 2) {
            if (mode.equals("0")) {
                clearFields();
            } else {
                // Unlike the carrier form, this returns result code 1 with no data intent.
                setResult(1, null);
                Toast.makeText(this, "保存成功", Toast.LENGTH_LONG).show();
                finish();
            }
        }

    }

    @Override
    public void onClick(View v) {
        if (v == btCancel)
            this.finish();
        if (btSave == v) {
            submit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addoutcygs);
        Intent intent = this.getIntent();
        title = intent.getStringExtra("title");
        setTitle(title);
        this.initViews();
        // Only this exact title selects modify mode; any other title adds.
        if (title.equals("修改运价")) {
            outCygs = (OutCygs) intent.getSerializableExtra("obj");
            mode = "1";
            this.fillFields();
        } else {
            // In add mode the "gsname" extra becomes the entry's outcygs value; if the extra is
            // absent, the value stays null and is sent that way.
            String gsname = intent.getStringExtra("gsname");
            outCygs.setOutcygs(gsname);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }


    public void initViews() {
        titleBar = new MessageHelper(this);
        titleBar.setRefreshListener(this);
        titleBar.setShowProgress(true);

        etEsite = (EditText) this.findViewById(R.id.et_esite);
        etEsiteAddress = (EditText) this.findViewById(R.id.et_esiteaddress);
        etTel = (EditText) this.findViewById(R.id.et_tel);
        etWprice = (EditText) this.findViewById(R.id.et_wprice);
        etVprice = (EditText) this.findViewById(R.id.et_vprice);
        etQtyprice = (EditText) this.findViewById(R.id.et_qtyprice);

        btCancel = (Button) this.findViewById(R.id.bt_cancel);
        btSave = (Button) this.findViewById(R.id.bt_svrve);

        // The price fields get a numeric keyboard that allows a decimal point but no sign.
        etWprice.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        etVprice.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        etQtyprice.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        btCancel.setOnClickListener(this);
        btSave.setOnClickListener(this);
    }

    /**
     * Sends whatever is typed without any field checks; mode "1" picks the modify request and any
     * other mode picks add.
     */
    public void submit() {
        ServiceRequest2 request;
        if (mode.equals("1")) {
            request = new ServiceRequest2("USP_MODIFY_OUTCYGS_APP_V3");
        } else {
            request = new ServiceRequest2("USP_ADD_OUTCYGS_APP_V3");
        }

        request.putParam("esite", this.etEsite.getText().toString());
        request.putParam("esiteaddress", this.etEsiteAddress.getText().toString());
        request.putParam("tel", this.etTel.getText().toString());
        // An empty price is sent as "0" and any other text is sent unchanged, e.g. "" becomes "0"
        // while "12.5" stays "12.5"; the same rule applies to vprice and qtyprice.
        request.putParam("wprice", this.etWprice.getText().toString().equals("") ? "0" : this.etWprice.getText().toString());
        request.putParam("vprice", this.etVprice.getText().toString().equals("") ? "0" : this.etVprice.getText().toString());
        request.putParam("qtyprice", this.etQtyprice.getText().toString().equals("") ? "0" : this.etQtyprice.getText().toString());
        // outcygs comes from the object, not from a view, so it is the caller-supplied name in add
        // mode and the loaded entry's value in modify mode.
        request.putParam("outcygs", this.outCygs.getOutcygs());

        ApiClient client = new ApiClient();
        // The outcome is handled by OnOutCygsSaveResult, which is given this activity.
        client.execute(request, new OnOutCygsSaveResult(this));
    }

    @Override
    public void DataToUI() {
    }
}
