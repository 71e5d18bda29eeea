/*
 * Collects a freight-rate record (site, address, phone and three prices) and submits it to a
 * stored-procedure service, either as a new record or as an edit. onCreate picks the mode from the
 * title extra: edit mode loads the passed OutCygs and fills the fields, while add mode keeps only
 * the company name extra. Saving builds the request in DataToUI, and validate encrypts the phone
 * when AppSettings.isEncrypted is 1. A positive num in the reply passes refresh id 2 to
 * loadingHelper, whose listener is this activity, so OnRefreshData clears the form or closes the
 * page.
 */
package com.qualaro.t9.activity.HomeCenter.CarrierManager;

import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.EncryptionValue;
import com.qualaro.t9.model.OutCygs;
import com.qualaro.t9.utils.EncryptedValueHelper;
import com.qualaro.t9.utils.MaskTypes;
import com.qualaro.t9.utils.HttpPostTask;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.UiDialog;

import java.util.ArrayList;
import java.util.List;

public class AddOutCygsActivity extends BaseActivity implements View.OnClickListener, MessageHelper.RefreshListener {

  private EditText etSite;
  private EditText etSiteAddress;
  private EditText etTel;
  private EditText etWprice;
  private EditText etVprice;
  private EditText etQtyprice;

  private Button btnCancel;
  private Button btnSave;

  private MessageHelper loadingHelper;

  /**
   * Selects the service and what happens after a save: "0" adds a record and "1" edits one.
   * onCreate switches to "1" only for the edit title.
   */
  String mode = "0";
  String pageTitle = "";
  /**
   * Holds the record being edited, or, for a new record, one carrying only the company name from
   * the gsname extra. Its outcygs value is sent with every save.
   */
  private OutCygs Outcygs = new OutCygs();

  private void clearInputs() {
    //新增保存成功后清空输入框
    etSite.setText("");
    etSiteAddress.setText("");
    etTel.setText("");
    etWprice.setText("");
    etVprice.setText("");
    etQtyprice.setText("");
  }

  /**
   * In encrypted mode the phone field is filled only after a background decryption returns, so it
   * stays empty until then.
   */
  private void fillInputs() {
    etSite.setText((Outcygs.getEsite()));
    etSiteAddress.setText((Outcygs.getEsiteaddress()));
    etWprice.setText((Outcygs.getWprice()));
    etVprice.setText((Outcygs.getVprice()));
    etQtyprice.setText((Outcygs.getQtyprice()));

    if (AppSettings.isEncrypted == 1) {
      //电话号码需先解密再显示
      new Thread(new Runnable() {
        @Override
        public void run() {
          List<EncryptionValue> list = new ArrayList<>();
          // The list holds a single entry, and the decrypted text is read back through
          // list.get(0).value, so this entry must be the first.
          list.add(new EncryptionValue("tel", Outcygs.getTel(), MaskTypes.telephoneNum));
          EncryptedValueHelper.processValues(list, new EncryptedValueHelper.RequestCallback() {
            @Override
            public void onStart() {
              loadingHelper.showDialog();
            }

            @Override
            public void onSuccess(String result) {
              loadingHelper.dismissDialog();
              // EditText updates must run on the main thread, so the decrypted phone is applied
              // through runOnUiThread.
              runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  Outcygs.setTel((list.get(0).value));
                  etTel.setText(Outcygs.getTel());
                }
              });
            }

            @Override
            public void onFailure(String error) {
              loadingHelper.dismissDialog();
              runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  // The dialog's only button finishes the activity, so the user cannot go on
                  // editing with a phone that was not decrypted.
                  final UiDialog dialog = new UiDialog(AddOutCygsActivity.this);
                  dialog.setMessage("数据解密失败,请退出页面重新操作!");
                  dialog.addButton("确定", new UiDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(UiDialog dialog, String button) {
                      AddOutCygsActivity.this.finish();
                    }
                  });
                  dialog.show();
                }
              });
            }
          });
        }
      }).start();

    } else {
      etTel.setText((Outcygs.getTel()));
    }
  }

  @Override
  public void DataToUI() {
    //提交的服务名
    ServiceRequest2 request;
    // Edit mode calls the modify procedure; every other mode value calls the add procedure.
    if (mode.equals("1")) {
      request = new ServiceRequest2("USP_MODIFY_OUTCYGS_APP_V3");
    } else {
      request = new ServiceRequest2("USP_ADD_OUTCYGS_APP_V3");
    }
    request.putParam("esite", etSite.getText().toString());
    request.putParam("esiteaddress", etSiteAddress.getText().toString());
    request.putParam("tel", etTel.getText().toString());
    // Empty price fields are sent as "0", and non-empty text is sent unchanged. For example, a
    // blank wprice and a vprice of "3.5" send wprice=0 and vprice=3.5.
    request.putParam("wprice", etWprice.getText().toString().equals("") ? "0" : etWprice.getText().toString());
    request.putParam("vprice", etVprice.getText().toString().equals("") ? "0" : etVprice.getText().toString());
    request.putParam("qtyprice", etQtyprice.getText().toString().equals("") ? "0" : etQtyprice.getText().toString());
    request.putParam("outcygs", Outcygs.getOutcygs());

    new HttpPostTask(request) {

      @Override
      public void beforeRequest() {
        loadingHelper.showDialog();
      }

      @Override
      public void onResponse(String result, boolean success) {
        loadingHelper.dismissDialog();
        try {
          JSONArray array = JSON.parseArray(result);
          // The reply must be a JSON array whose first object has an integer num. A missing
          // element or a missing num throws, and the catch reports the save as failed.
          JSONObject obj = (JSONObject) array.get(0);
          int num = obj.getInteger("num");
          if (num > 0) {
            // Id 2 is the case in OnRefreshData that clears the form after an add or closes the
            // page after an edit.
            loadingHelper.refreshData(2);
            if (mode.equals("0")) {
              //新增的时候才弹含确认按钮的弹框，修改时只有保存成功下方的toast，自动跳转回由中转商管理模块进入的界面的首页
              loadingHelper.showError("保存成功!");
            }
          } else {
            loadingHelper.showError("保存失败:" + result);
          }

        } catch (Exception e) {
          loadingHelper.showError("保存失败:" + result);
        }
      }

      @Override
      public boolean validate(ServiceRequest2 request) {
        if (AppSettings.isEncrypted == 1) {
          //提交前加密电话号码，失败时重试
          boolean boolTmp;
          int count = 0;
          List<EncryptionValue> list = new ArrayList<>();
          // The phone is read back from the request, not from the field, and the loop below
          // replaces it in the request with the encrypted value.
          list.add(new EncryptionValue("tel", request.getParam("tel"), MaskTypes.mobileNum));
          // Encryption is tried at most four times: count reaches 4 after the fourth failed call,
          // which ends the loop.
          do {
            boolTmp = EncryptedValueHelper.encryptValues(list);
            count++;
          } while (!boolTmp && count != 4);
          // If every attempt failed, validate returns false and the request is not sent.
          if (!boolTmp) {
            return false;
          }
          for (EncryptionValue item : list) {
            request.putParam(item.name, item.value);
          }
        }
        return true;
      }
    };

  }


  public void InitUI() {
    // The helper's refresh callbacks come back to this activity through OnRefreshData.
    loadingHelper = new MessageHelper(this);
    loadingHelper.setRefreshListener(this);
    loadingHelper.setCancelable(true);

    etSite = (EditText) findViewById(R.id.et_esite);
    etSiteAddress = (EditText) findViewById(R.id.et_esiteaddress);
    etTel = (EditText) findViewById(R.id.et_tel);
    etWprice = (EditText) findViewById(R.id.et_wprice);
    etVprice = (EditText) findViewById(R.id.et_vprice);
    etQtyprice = (EditText) findViewById(R.id.et_qtyprice);
    btnCancel = (Button) findViewById(R.id.bt_cancel);
    btnSave = (Button) findViewById(R.id.bt_svrve);

    // The three price fields accept digits with a decimal point.
    etWprice.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    etVprice.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    etQtyprice.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

    btnCancel.setOnClickListener(this);
    btnSave.setOnClickListener(this);
  }

  @Override
  public void OnRefreshData(int id) {
    switch (id) {
      case 0:
        break;
      case 1:
        break;
      case 2:
        if (mode.equals("0")) {
          //新增操作
          clearInputs();
        } else {
          //修改操作
          setResult(1, null);
          Toast.makeText(AddOutCygsActivity.this, "保存成功", Toast.LENGTH_LONG).show();
          finish();
        }
        break;
      case 3:
        break;
      default:
        break;
    }
  }

  @Override
  public void onClick(View v) {
    // Cancel closes the page without saving; Save builds and posts the request.
    if (v == btnCancel) {
      finish();
    }
    if (btnSave == v) {
      DataToUI();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_addoutcygs);
    pageTitle = getIntent().getStringExtra("title");
    setTitle(pageTitle);
    InitUI();
    // The title extra alone decides the mode. Only the exact edit title loads the obj extra and
    // fills the fields.
    if (pageTitle.equals("修改运价")) {
      Outcygs = (OutCygs) this.getIntent().getSerializableExtra("obj");
      mode = "1";
      fillInputs();
    } else {
      String gsname = this.getIntent().getStringExtra("gsname");
      Outcygs.setOutcygs(gsname);
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    return super.onKeyDown(keyCode, event);
  }
}
