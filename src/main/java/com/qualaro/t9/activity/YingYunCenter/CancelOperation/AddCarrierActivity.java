/*
 * Shows a form that either adds a carrier record or edits one passed in by the caller. onCreate
 * inflates the layout and binds the views through initViews. If the title extra equals the modify
 * title, it loads the record from the serializable "obj" extra, switches mode to "1" and copies
 * the record into the fields. Save runs validate, and then submit builds a USP_ADD_CYGS_APP_V3 or
 * USP_MODIFY_CYGS_APP_V3 request from all ten fields and hands it to ApiClient. OnRefreshData,
 * registered through the MessageHelper, then either clears the form for another add or returns the
 * company name and closes.
 */
package com.qualaro.t9.activity.YingYunCenter.CancelOperation;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.cygs;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.ListDialog;

public class AddCarrierActivity extends BaseActivity implements View.OnClickListener, MessageHelper.RefreshListener {
    /**
     * Site field: it is not typed into but opens a site picker when tapped, and initViews presets
     * it to the current user's site.
     */
    EditText etBsite;
    MessageHelper titleBar;
    // "0" = add a new carrier, "1" = modify an existing one
    String mode = "0";
    private EditText etGsname, etMan, etRemotetel, etSite, etMb, etLoaladdr, etHours,
            etChairman, etDlevel;
    private Button btCancel, btSave;
    private ListDialog dialog = null;
    /**
     * Set only in modify mode; submit reads its gsname, so it must be non-null whenever mode is
     * "1".
     */
    private cygs carrier;
    private String title = "";

    /**
     * The site is reset to the current user's site rather than blanked, so the next add starts
     * from the same default as a freshly opened form.
     */
    private void clearFields() {
        etBsite.setText(AppSettings.getInstance().getCurrentUser().getBSite());
        etGsname.setText("");
        etMan.setText("");
        etRemotetel.setText("");
        etSite.setText("");
        etMb.setText("");
        etLoaladdr.setText("");
        etHours.setText("");
        etChairman.setText("");
        etDlevel.setText("");
    }

    /**
     * Checks site, company name and phone in that order and reports only the first empty one;
     * trimming makes whitespace-only input count as empty, and all other fields are optional.
     */
    private boolean validate() {
        if (TextUtils.isEmpty(etBsite.getText().toString().trim())) {
            Toast.makeText(this, "请选择站点！", Toast.LENGTH_LONG).show();
            return false;
        }
        if (TextUtils.isEmpty(etGsname.getText().toString().trim())) {
            Toast.makeText(this, "请输入公司名称！", Toast.LENGTH_LONG).show();
            return false;
        }
        if (TextUtils.isEmpty(etRemotetel.getText().toString().trim())) {
            Toast.makeText(this, "请输入联系电话！", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Fills the same ten fields that submit sends, in the same order.
     */
    private void fillFields(cygs carrier) {
        etBsite.setText(carrier.getBsite());
        etGsname.setText(carrier.getGsname());
        etMan.setText(carrier.getMan());
        etRemotetel.setText(carrier.getRemotetel());
        etSite.setText(carrier.getSite());
        etMb.setText(carrier.getMb());
        etLoaladdr.setText(carrier.getLoaladdr());
        etHours.setText(carrier.getHours());
        etChairman.setText(carrier.getChairman());
        etDlevel.setText(carrier.getDlevel());
    }

    @Override
    public void OnRefreshData(int type) {
        // Other type values are ignored.
        if (type == 2) {
            if (mode.equals("0")) {
                clearFields();
            } else {
                // Returns the company name as currently typed, under "result" with result code 1,
                // then closes.
                Intent intent = new Intent();
                intent.putExtra("result", etGsname.getText().toString());
                setResult(1, intent);
                Toast.makeText(this, "保存成功", Toast.LENGTH_LONG).show();
                finish();
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Each tap builds a new ListDialog from AppSettings' site list; the pick is handled by
        // OnStationPicked, which is given this activity.
        if (v == etBsite) {
            dialog = new ListDialog<>(this);
            dialog.setTitle("请选择所属站点");
            dialog.setItems(AppSettings.getInstance().getSites());
            dialog.setOnSelectListener(new OnStationPicked(this));
            dialog.show();
        }
        if (v == btCancel)
            this.finish();
        if (v == btSave) {
            submit();
        }
    }

    public void submit() {
        if (!validate()) {
            return;
        }
        ServiceRequest2 request;
        // In modify mode, orgsname comes from the loaded carrier rather than the edited field, so
        // the request carries both the old name and the possibly changed gsname.
        if (mode == "0") {
            request = new ServiceRequest2("USP_ADD_CYGS_APP_V3");
        } else {
            request = new ServiceRequest2("USP_MODIFY_CYGS_APP_V3");
            request.putParam("orgsname", carrier.getGsname());
        }
        // Values are sent untrimmed, even though validate trims them for its emptiness check.
        request.putParam("bsite", etBsite.getText().toString());
        request.putParam("gsname", etGsname.getText().toString());
        request.putParam("man", etMan.getText().toString());
        request.putParam("remotetel", etRemotetel.getText().toString());
        request.putParam("site", etSite.getText().toString());
        request.putParam("mb", etMb.getText().toString());
        request.putParam("loaladdr", etLoaladdr.getText().toString());
        request.putParam("hours", etHours.getText().toString());
        request.putParam("chairman", etChairman.getText().toString());
        request.putParam("dlevel", etDlevel.getText().toString());

        // A new ApiClient is used per save, and the outcome goes to OnCarrierSaveResult, which
        // holds this activity.
        ApiClient client = new ApiClient();
        client.execute(request, new OnCarrierSaveResult(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addcarrier);
        Intent intent = this.getIntent();
        title = intent.getStringExtra("title");
        setTitle(title);
        this.initViews();
        // Any other title keeps add mode; this must run after initViews because fillFields writes
        // into the bound views.
        if (title.equals("修改承运商")) {
            carrier = (cygs) intent.getSerializableExtra("obj");
            mode = "1";
            this.fillFields(carrier);
        }
    }


    public void initViews() {
        titleBar = new MessageHelper(this);
        // Registering this activity makes OnRefreshData the receiver of the helper's refresh
        // callbacks.
        titleBar.setRefreshListener(this);
        titleBar.setShowProgress(true);

        etBsite = (EditText) this.findViewById(R.id.et_bsite);
        etGsname = (EditText) this.findViewById(R.id.et_gsname);
        etMan = (EditText) this.findViewById(R.id.et_man);
        etRemotetel = (EditText) this.findViewById(R.id.et_remotetel);
        etSite = (EditText) this.findViewById(R.id.et_site);
        etMb = (EditText) this.findViewById(R.id.et_mb);
        etLoaladdr = (EditText) this.findViewById(R.id.et_loaladdr);
        etHours = (EditText) this.findViewById(R.id.et_hours);
        etChairman = (EditText) this.findViewById(R.id.et_chairman);
        etDlevel = (EditText) this.findViewById(R.id.et_dlevel);

        btCancel = (Button) this.findViewById(R.id.bt_cancel);
        btSave = (Button) this.findViewById(R.id.bt_svrve);

        etBsite.setText(AppSettings.getInstance().getCurrentUser().getBSite());
        etBsite.setOnClickListener(this);
        btCancel.setOnClickListener(this);
        btSave.setOnClickListener(this);
    }

    @Override
    public void DataToUI() {
    }
}
