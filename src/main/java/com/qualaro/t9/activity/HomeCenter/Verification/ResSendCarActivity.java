/*
 * Lets the user view and complete the timing record of one dispatch and submit it. InitUI takes
 * the Dispatch passed under "dispatch", requests its full record by bill number and binds the
 * form; the parsed reply becomes currentDispatch and is copied into the form by refreshData(0)
 * through OnRefreshData to fillTimeFields. Time fields left empty get this activity as click
 * listener, so onClick can open a date dialog for them. Here DataToUI submits rather than loads:
 * the save button sends the bill number and seven field texts, and the reply's num picks a failure
 * toast or a success toast followed by finish.
 */
package com.qualaro.t9.activity.HomeCenter.Verification;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.Dispatch;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.DateChooseDialog;

import java.util.ArrayList;
import java.util.List;

public class ResSendCarActivity extends BaseActivity implements MessageHelper.RefreshListener, View.OnClickListener {
    private MessageHelper loadingHelper;
    /**
     * Holds the last parsed reply; only element 0 is ever used.
     */
    private List<Dispatch> dispatches = new ArrayList<>();
    /**
     * Stays null until a reply parses into a non-empty list; the save button checks it before
     * submitting.
     */
    private Dispatch currentDispatch;
    /**
     * Supplies only the bill number used to fetch a fresh record from the server.
     */
    private Dispatch selectedDispatch;
    EditText gotimeEdit;
    EditText yujidateEdit;
    EditText shijidateEdit;
    EditText likaidateEdit;
    EditText homudateEdit;
    EditText yujihuidaoEdit;
    EditText dedaiEdit;
    Button saveButton;
    TextView billnoText;
    TextView vnoText;
    TextView bsiteText;

    private void loadDispatch(String billno) {
        ServiceRequest2 request = new ServiceRequest2("QSP_GET_WILL_BILLNO_APP_V3");
        request.putParam("billno", billno);
        ApiClient apiClient = new ApiClient();
        apiClient.postRequest(request, new ApiClient.StringCallback() {
            @Override
            public void onStart() {
                loadingHelper.showDialog();
            }

            @Override
            public void onSuccess(String responseBody, int statusCode) {
                loadingHelper.dismissDialog();
                try {
                     // A reply that fails to parse leaves currentDispatch as it was (null on first
                     // load) and shows the raw body.
                     dispatches = JSON.parseArray(responseBody, Dispatch.class);
                     currentDispatch=null;
                     // An empty array makes get(0) throw after currentDispatch was cleared, so it
                     // stays null, the raw body is shown and the save button later reports that
                     // the number does not exist.
                     currentDispatch=dispatches.get(0);
                     // msgWhat 0 fills the form through fillTimeFields.
                     loadingHelper.refreshData(0);
                } catch (Exception e) {
                    loadingHelper.showError(responseBody);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                loadingHelper.dismissDialog();
                loadingHelper.showError(errorMessage);
            }
        });
    }

    private void fillTimeFields(){
        // An empty string marks an unset time: a stored value is shown, while an unset field gets
        // the click listener. Fields that already hold a value never get the listener, so onClick
        // cannot fire for them.
        if(!currentDispatch.getGotime().equals("")){
            gotimeEdit.setText(currentDispatch.getGotime());
        }else{
            gotimeEdit.setOnClickListener(this);
        }
        if(!currentDispatch.getYujidate().equals("")){
            yujidateEdit.setText(currentDispatch.getYujidate());
        }else{
            yujidateEdit.setOnClickListener(this);
        }
        if(!currentDispatch.getShijidate().equals("")){
            shijidateEdit.setText(currentDispatch.getShijidate());
        }else{
            shijidateEdit.setOnClickListener(this);
        }
        if(!currentDispatch.getLikaidate().equals("")){
            likaidateEdit.setText(currentDispatch.getLikaidate());
        }else{
            likaidateEdit.setOnClickListener(this);
        }
        if(!currentDispatch.getHomudate().equals("")){
            homudateEdit.setText(currentDispatch.getHomudate());
        }else{
            homudateEdit.setOnClickListener(this);
        }
        // The delay reason is free text: it is shown when present but gets no date listener.
        if(!currentDispatch.getDedaitxt().equals("")){
            dedaiEdit.setText(currentDispatch.getDedaitxt());
        }

        // Header labels prefix the bill number, the vehicle number with the driver, and the
        // address.
        billnoText.setText("编号："+currentDispatch.getBillno());
        vnoText.setText("车号："+currentDispatch.getVno()+"   司机："+currentDispatch.getChauffer());
        bsiteText.setText("地址："+currentDispatch.getBsite());
        // The expected return time is never filled from the record, and it always gets the
        // listener whatever the other fields hold.
        yujihuidaoEdit.setOnClickListener(this);
    }
    @Override
    public void DataToUI() {
        // Sends the current text of all seven fields as they stand, whether taken from the record,
        // chosen in a dialog or left empty. It is only reached from the save button once
        // currentDispatch is set.
        ServiceRequest2 request = new ServiceRequest2("USP_ADD_PAICHE_WILL_APP_V3");
        request.putParam("billno", currentDispatch.getBillno());
        request.putParam("gotime", gotimeEdit.getText().toString());
        request.putParam("yujidate", yujidateEdit.getText().toString());
        request.putParam("shijidate", shijidateEdit.getText().toString());
        request.putParam("likaidate", likaidateEdit.getText().toString());
        request.putParam("homudate", homudateEdit.getText().toString());
        request.putParam("dedaitxt", dedaiEdit.getText().toString());
        request.putParam("yujihuidao", yujihuidaoEdit.getText().toString());
        ApiClient apiClient = new ApiClient();
        apiClient.postRequest(request, new ApiClient.StringCallback() {
            @Override
            public void onStart() {
                loadingHelper.showDialog();
            }

            @Override
            public void onSuccess(String responseBody, int statusCode) {
                loadingHelper.dismissDialog();
                try {
                   // The reply's first element carries num: "1" leads to code 2 (success, finish),
                   // any other value to code 1 (failure toast, stay). Example: [{"num":"0"}] keeps
                   // the form open. A non-array, an empty array or a missing num throws and shows
                   // the raw body.
                   JSONObject jsonArray=( JSONObject) JSON.parseArray(responseBody).get(0);
                   if(jsonArray.getString("num").equals("1")){
                       loadingHelper.refreshData(2);
                   }else{
                       loadingHelper.refreshData(1);
                   }
                } catch (Exception e) {
                    loadingHelper.showError(responseBody);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                loadingHelper.dismissDialog();
                loadingHelper.showError(errorMessage);
            }
        });
    }

    public void InitUI() {

        // The helper must exist before loadDispatch, whose onStart shows its dialog.
        loadingHelper = new MessageHelper(this);
        loadingHelper.setRefreshListener(this);
        loadingHelper.setCancelable(true);

        setTitle("接货跟踪");
        selectedDispatch=new Dispatch();
        // The caller must put a Serializable Dispatch under "dispatch", as SendCarActivity does;
        // the new Dispatch assigned just above is replaced here.
        selectedDispatch = (Dispatch)getIntent().getSerializableExtra("dispatch");
        // The fetch starts before the views below are looked up; the form is written only on the
        // reply path through refreshData(0).
        loadDispatch(selectedDispatch.getBillno());

        gotimeEdit = (EditText) findViewById(R.id.sjcfsj);
        yujidateEdit = (EditText) findViewById(R.id.yjddsj);
        shijidateEdit = (EditText) findViewById(R.id.sjddsj);
        likaidateEdit = (EditText) findViewById(R.id.sjlksj);
        homudateEdit = (EditText) findViewById(R.id.fhgssj);
        yujihuidaoEdit= (EditText) findViewById(R.id.yjhdsj);
        dedaiEdit=(EditText) findViewById(R.id.ddyy);
        saveButton = (Button) findViewById(R.id.save);
        billnoText=(TextView) findViewById(R.id.billno);
        vnoText=(TextView) findViewById(R.id.vno);
        bsiteText=(TextView) findViewById(R.id.bsite);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // currentDispatch is null while the load is pending or after a failed or empty
                // reply, so saving then only shows a toast.
                if (currentDispatch != null) {
                    DataToUI();
                }else {
                    Toast.makeText(ResSendCarActivity.this, "该编号不存在！！！", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    @Override
    public void OnRefreshData(int msgWhat) {
        // Codes: 0 means the record loaded, 1 means the server did not accept the submit, 2 means
        // it did, and the screen then closes.
        if(msgWhat==0){
                fillTimeFields();
        }

            if (msgWhat == 1) {
                Toast.makeText(ResSendCarActivity.this, "提交失败，请重新提交", Toast.LENGTH_SHORT).show();
            }
        if (msgWhat == 2) {
            Toast.makeText(ResSendCarActivity.this, "提交完成", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Only fields given this listener in fillTimeFields reach here. Each opens a date dialog
     * titled for that field and writes the chosen string back; isSubmit is ignored.
     */
    @Override
    public void onClick(View v) {
        if(v==gotimeEdit){
            // A new dialog is built on each tap, and the chosen string goes into the tapped field
            // unchanged; DataToUI later sends that text as is.
            DateChooseDialog dateDialog = new DateChooseDialog(this, new DateChooseDialog.OnDateConfirmListener() {
                @Override
                public void onDateConfirmed(String chooseDate, boolean isSubmit) {
                    gotimeEdit.setText(chooseDate);
                }
            });
            dateDialog.setTitleText("司机出发时间");
            dateDialog.showDialog();
        }
        if(v==yujidateEdit){
            DateChooseDialog dateDialog = new DateChooseDialog(this, new DateChooseDialog.OnDateConfirmListener() {
                @Override
                public void onDateConfirmed(String chooseDate, boolean isSubmit) {
                    yujidateEdit.setText(chooseDate);
                }
            });
            dateDialog.setTitleText("预计到达时间");
            dateDialog.showDialog();
        }
        if(v==shijidateEdit){
            DateChooseDialog dateDialog = new DateChooseDialog(this, new DateChooseDialog.OnDateConfirmListener() {
                @Override
                public void onDateConfirmed(String chooseDate, boolean isSubmit) {
                    shijidateEdit.setText(chooseDate);
                }
            });
            dateDialog.setTitleText("司机到达时间");
            dateDialog.showDialog();
        }
        if(v==likaidateEdit){
            DateChooseDialog dateDialog = new DateChooseDialog(this, new DateChooseDialog.OnDateConfirmListener() {
                @Override
                public void onDateConfirmed(String chooseDate, boolean isSubmit) {
                    likaidateEdit.setText(chooseDate);
                }
            });
            dateDialog.setTitleText("司机离开时间");
            dateDialog.showDialog();
        }
        if(v==homudateEdit){
            DateChooseDialog dateDialog = new DateChooseDialog(this, new DateChooseDialog.OnDateConfirmListener() {
                @Override
                public void onDateConfirmed(String chooseDate, boolean isSubmit) {
                    homudateEdit.setText(chooseDate);
                }
            });
            dateDialog.setTitleText("返回公司时间");
            dateDialog.showDialog();
        }
        if(v==yujihuidaoEdit){
            DateChooseDialog dateDialog = new DateChooseDialog(this, new DateChooseDialog.OnDateConfirmListener() {
                @Override
                public void onDateConfirmed(String chooseDate, boolean isSubmit) {
                    yujihuidaoEdit.setText(chooseDate);
                }
            });
            dateDialog.setTitleText("预计回到时间");
            dateDialog.showDialog();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        try {
            super.onCreate(savedInstanceState);
            // The layout must be in place before InitUI looks up the form views.
            setContentView(R.layout.layout_ressendcar);
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(getApplicationContext(), "程序出现异常，即将退出", Toast.LENGTH_LONG).show();
            finish();
        }
        InitUI();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

}
