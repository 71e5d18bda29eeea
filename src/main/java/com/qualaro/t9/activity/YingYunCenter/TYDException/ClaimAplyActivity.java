/*
 * Collects a claim application against a waybill. A waybill number typed or scanned into
 * searchEdit is looked up in one of two ways, and the result becomes the inherited bill, which
 * fillBillInfo then shows. The user chooses a claim type and a subtype, a payment type and damage
 * figures through pickers and edit fields. submitReport checks the form, works out a damage ratio
 * and posts everything as one stored-procedure request, encrypting the phone and bank account
 * first when encryption is switched on. On success each photo path is saved locally under the new
 * claim id and an upload service is started for the waybill's unit.
 */
package com.qualaro.t9.activity.YingYunCenter.TYDException;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.base.ResultCallback;
import com.qualaro.t9.model.DuoPinMing;
import com.qualaro.t9.model.EncryptionValue;
import com.qualaro.t9.model.KuaiZhao;
import com.qualaro.t9.model.PicPath;
import com.qualaro.t9.model.User;
import com.qualaro.t9.qrcode.QR_ScanActivityCapture;
import com.qualaro.t9.service.UpdateImageService;
import com.qualaro.t9.utils.EncryptedValueHelper;
import com.qualaro.t9.utils.AppHelper;
import com.qualaro.t9.utils.MaskTypes;
import com.qualaro.t9.utils.HttpPostTask;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.RightPicEditText;
import com.qualaro.t9.widget.UiDialog;
import com.qualaro.t9.widget.OptionPickerDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Relies on searchEdit, dialogHelper, bill, photoPaths and fillBillInfo inherited from
 * ExceptionActivity; bill stays null until a lookup succeeds, and submitReport refuses to post
 * without it.
 */
public class ClaimAplyActivity extends ExceptionActivity {
    private EditText siteEdit; //受理网点
    private EditText typeEdit; //理赔类型
    private EditText nameEdit; //理赔类别
   private EditText badQtyEdit; //破损件数
    private EditText badWeightEdit; //破损重量
    private EditText badVolumeEdit; //破损体积
    private EditText accDeclareEdit; //实际申报价值
    private EditText lossQtyEdit; //丢失数量
    private EditText accLossEdit; //实际丢失价值
    private EditText bankManEdit; //开户人
    private EditText bankNameEdit; //开户银行
    private EditText bankCodeEdit; //账号
    private EditText payTypeEdit; //支付类型
    private EditText lossManEdit; //实际丢失人
    private EditText lossManTelEdit; //联系电话
    private EditText remarkEdit; //备注

   /**
    * Each index here matches the row at the same index in claimSubtypes, and nameEdit's click
    * handler relies on that to find the subtypes of the chosen type, so the two arrays must be
    * reordered together.
    */
   private String[] claimTypes={"免运","缺失","货损"};

   /**
    * Row 0 belongs to claimTypes[0], row 1 to claimTypes[1], and so on; for example, choosing the
    * second type offers the two loss subtypes.
    */
   private String[][] claimSubtypes={
           {"免运费"},
           {"整票遗失","部分遗失"},
           {"破损","短少","污染/潮湿"},
   };

   private ArrayList<EditText> badEdits=new ArrayList<>();

   private View.OnFocusChangeListener focusListener=new View.OnFocusChangeListener() {
       @Override
       public void onFocusChange(View view, boolean b) {
           if(b){
               for (EditText edit:badEdits){
                   if(edit==view) edit.setInputType(view==badQtyEdit? InputType.TYPE_CLASS_NUMBER:InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                   else  edit.setInputType(InputType.TYPE_NULL);
               }
           }
           else {
               for (EditText edit:badEdits){
                   if (TextUtils.isEmpty(edit.getText().toString()))  edit.setInputType(view==badQtyEdit? InputType.TYPE_CLASS_NUMBER:InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
               }
           }
       }
   };



    /**
     * Stops with a toast when no waybill number is entered; otherwise it shows the progress
     * dialog, and whichever branch runs dismisses it in its callback.
     */
    @Override
    public void DataToUI() {
        if (searchEdit==null || TextUtils.isEmpty(searchEdit.getText())) {
            Toast.makeText(this, "请输入运单号再执行此操作...", Toast.LENGTH_SHORT).show();
            return;
        }
        dialogHelper.showDialog();
        // When remarkFlag is false the bill is read by calling the stored procedure directly; when
        // it is true the shared AppHelper query is used instead.
        if (!AppSettings .remarkFlag) {
            ServiceRequest2 request = new ServiceRequest2("USP_MODIFY_TYD_APP_V3");
            request.putParam("unit", searchEdit.getText().toString().trim());
            new HttpPostTask(request) {
                @Override
                public void onResponse(String result, boolean isOk) {
                    dialogHelper.dismissDialog();
                    if (isOk) {
                        try {
                            // The first row becomes bill; a null or empty list means no waybill
                            // was found, and the error is shown before anything is filled in.
                            List<KuaiZhao> tydList = JSON.parseArray(result, KuaiZhao.class);
                            if (tydList == null || tydList.size() == 0) {
                                dialogHelper.showError("查无运单...");
                                return;
                            }
                            bill = tydList.get(0);
                            bill.adapterKztoUI();
                            // The same text is parsed a second time as raw JSON to read each row's
                            // "package" field, which is passed to setPackages row by row in order.
                            JSONArray array = JSON.parseArray(result);
                            for (int i = 0; i < array.size(); i++) {
                                JSONObject obj = array.getJSONObject(i);
                                bill.setPackages(obj.getString("package"));
                            }
                            ArrayList<DuoPinMing> dpmList = bill.AdapterDPMUi(bill);
                            bill.PrintDPM(dpmList);
                            fillBillInfo();

                        } catch (Exception e) {
                            dialogHelper.showError(result);
                        }

                    } else {
                        dialogHelper.showError(result);
                    }
                }
            };
        } else {
            AppHelper.queryKuaiZhaoBill(searchEdit.getText().toString().trim(), "", new ResultCallback() {
                @Override
                public void onResult(Object result) {
                    dialogHelper.dismissDialog();
                    // The callback gets either a KuaiZhao or some other object, and in that case
                    // its toString is shown as the error.
                    if (result instanceof KuaiZhao) {
                        bill = (KuaiZhao) result;
                        fillBillInfo();
                    } else {
                        dialogHelper.showError(result.toString());
                    }
                }
            });
        }

    }



    /**
     * super.InitUI runs first; searchEdit, which gets a listener at the end, is not assigned in
     * this method.
     */
    @Override
    public void InitUI() {
        super.InitUI();
        siteEdit = (EditText) findViewById(R.id.tbPullDpt);
        typeEdit = (EditText) findViewById(R.id.tbType);
        nameEdit = (EditText) findViewById(R.id.tbName);
        typeEdit = (EditText) findViewById(R.id.tbType);
        badQtyEdit = (EditText) findViewById(R.id.tbbadqty);
        badWeightEdit = (EditText) findViewById(R.id.tbbadweight);
        badVolumeEdit = (EditText) findViewById(R.id.tbbadvolume);
        accDeclareEdit = (EditText) findViewById(R.id.tbaccdeclare);
        lossQtyEdit = (EditText) findViewById(R.id.tblossqty);
        accLossEdit = (EditText) findViewById(R.id.tbaccloss);
        bankManEdit = (EditText) findViewById(R.id.tbbankman);
        bankNameEdit = (EditText) findViewById(R.id.tbbankname);
        bankCodeEdit = (EditText) findViewById(R.id.tbbankcode);
        payTypeEdit = (EditText) findViewById(R.id.tbfktype);
        lossManEdit = (EditText) findViewById(R.id.tblossman);
        lossManTelEdit = (EditText) findViewById(R.id.tblossmantel);
        remarkEdit = (EditText) findViewById(R.id.tbRemark);



        // The accepting site defaults to the logged-in user's BSite.
        siteEdit.setText(AppSettings.getInstance().getCurrentUser().getBSite());

        typeEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPicker(typeEdit,false,claimTypes,null);
            }
        });

        nameEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The subtype picker opens only once a type has been chosen and that type matches
                // an entry in claimTypes; for example, picking the second type gives index 1 and
                // offers claimSubtypes[1], where free text is also allowed.
                if (TextUtils.isEmpty(typeEdit.getText())) return;
                int selectIndex=-1;
                for (int i=0;i<claimTypes.length;i++) {
                    if (claimTypes[i].equals(typeEdit.getText().toString())) {
                        selectIndex = i;
                        break;
                    }
                }
                if (selectIndex!=-1) {
                    showPicker(nameEdit,true,claimSubtypes[selectIndex],null);
                }

            }
        });

        // The payment type starts at the first picker option, so that check in submitReport passes
        // unless the field is cleared.
        payTypeEdit.setText("现金");

        payTypeEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPicker(payTypeEdit,false,new String[]{"现金","网银","微信","支付宝"},null);
            }
        });


        badEdits.add(badQtyEdit);
        badEdits.add(badWeightEdit);
        badEdits.add(badVolumeEdit);

        // Tapping the icon on the right of the search field runs the same lookup as DataToUI.
        searchEdit.setOnRightPicClickListener(new RightPicEditText.RightPicClickListener() {
            @Override
            public void rightPicClick(View view) {
                DataToUI();
            }
        });




    }

    /**
     * The layout must be set before InitUI, because InitUI looks up every field by id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_claim_aply);
        InitUI();
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sacn_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Starts the QR scanner with request code 22; the menu event is still passed on to super.
        if (id == R.id.action_Scan) {
            Intent scanIntent = new Intent(this, QR_ScanActivityCapture.class);
            startActivityForResult(scanIntent,22);
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Always returns false; the real outcome is reported later through dialogs from the async
     * response. The checks run in order, so only the first missing item is reported.
     */
    @Override
    protected boolean submitReport() {
       if (bill==null) {
           dialogHelper.showError("请输入运单号查询带出信息...");
           return false;
       }
        if (TextUtils.isEmpty(typeEdit.getText())) {
            dialogHelper.showError("请先选择理赔类型...");
            return false;
        }
        if (TextUtils.isEmpty(nameEdit.getText())) {
            dialogHelper.showError("请先选择理赔类别...");
            return false;
        }
        if (TextUtils.isEmpty(payTypeEdit.getText())) {
            dialogHelper.showError("请先选择支付方式...");
            return false;
        }
        if (TextUtils.isEmpty(remarkEdit.getText())) {
            dialogHelper.showError("请先选择索赔说明...");
            return false;
        }

        // Empty strings count as 0, but non-numeric text makes parseInt or parseFloat throw, and
        // the exception leaves submitReport uncaught.
        int shipQty=TextUtils.isEmpty(bill.getQty())? 0:Integer.parseInt(bill.getQty());
        float shipWeight=TextUtils.isEmpty(bill.getWeight())? 0:Float.parseFloat(bill.getWeight());
        float shipVolume=TextUtils.isEmpty(bill.getVolumn())? 0:Float.parseFloat(bill.getVolumn());

       int badQty=TextUtils.isEmpty(badQtyEdit.getText())? 0:Integer.parseInt(badQtyEdit.getText().toString());
       float badWeight= TextUtils.isEmpty(badWeightEdit.getText())? 0:Float.parseFloat(badWeightEdit.getText().toString());
       float badVolume=TextUtils.isEmpty(badVolumeEdit.getText())? 0:Float.parseFloat(badVolumeEdit.getText().toString());
       // The ratio falls back from quantity to weight to volume, using the first basis that gives
       // a non-zero result. Example: with 10 pieces and 0 damaged it gives 0; then with weight 200
       // and 50 damaged it gives 50/200 = 0.25, and volume is not used.
       float badPercent =shipQty==0? 0:(float)badQty/shipQty;
       if (badPercent==0) badPercent=shipWeight==0? 0:badWeight/shipWeight;
       if (badPercent==0) badPercent=shipVolume==0? 0:badVolume/shipVolume;




        // Assumes a user is logged in; getBSite and getUsername are called on it without a null
        // check.
        User user=AppSettings.getInstance().getCurrentUser();

        ServiceRequest2 request=new ServiceRequest2("USP_SET_ADD_TYD_LOSS_APP_V3");
        request.putParam("unit",bill.getUnit());
        request.putParam("billno",bill.getBillno());
        request.putParam("opersite",user.getBSite());
        request.putParam("operman",user.getUsername());
        request.putParam("ctype",typeEdit.getText().toString().trim());
        request.putParam("cname",nameEdit.getText().toString().trim());
        request.putParam("product",bill.getProduct());
        request.putParam("package",bill.getPackages());
        request.putParam("qty",bill.getQty());
        request.putParam("weight",bill.getWeight());
        request.putParam("volumn",bill.getVolumn());

        // Numbers go out as strings, so the floats appear as text such as "0.0" or "2.5", and
        // empty value fields go out as "0".
        request.putParam("badqty",badQty+"");
        request.putParam("accdeclare",TextUtils.isEmpty(accDeclareEdit.getText())? "0":accDeclareEdit.getText().toString());
        request.putParam("lossqty",TextUtils.isEmpty(lossQtyEdit.getText())? "0":lossQtyEdit.getText().toString());
        request.putParam("accloss",TextUtils.isEmpty(accLossEdit.getText())? "0":accLossEdit.getText().toString());
        request.putParam("bankman",bankManEdit.getText().toString());
        request.putParam("bankcode",bankCodeEdit.getText().toString());
        request.putParam("bankname",bankNameEdit.getText().toString());
        request.putParam("fktype",payTypeEdit.getText().toString());
        request.putParam("lossman",lossManEdit.getText().toString());
        request.putParam("lossmantel",lossManTelEdit.getText().toString());
        request.putParam("remark",remarkEdit.getText().toString());

        request.putParam("badvolume",badVolume+"");
        request.putParam("badweight",badWeight+"");
        request.putParam("badpercent",badPercent+"");

        dialogHelper.showDialog();

        new HttpPostTask(request) {
            @Override
            public boolean validate(ServiceRequest2 request) {
                // Encryption happens only when isEncrypted equals 1; otherwise the request is
                // posted as it is.
                if (AppSettings.isEncrypted != 1) return true;
                List<EncryptionValue> values = new ArrayList<>();
                values.add(new EncryptionValue("lossmantel", request.getParam("lossmantel"), MaskTypes.mobileNum));
                values.add(new EncryptionValue("bankcode", request.getParam("bankcode"), MaskTypes.cardNo));
                // retry encryption until it succeeds or the retry count runs out
                boolean encrypted = false;
                // Each pass calls encryptValues until it succeeds or times reaches 3. Tracing
                // repeated failures: the tries happen at times 0, 1, 2 and 3, so there are at most
                // four tries before the loop ends.
                for (int times = 0; !(encrypted = EncryptedValueHelper.encryptValues(values)) && times != 3; times++) {
                }
                // Returning false stops the post; the closing else branch of onResponse shows the
                // encryption-failure message when result is empty.
                if (!encrypted) return false;
                // The plain phone and account values in the request are replaced by the encrypted
                // ones.
                for (EncryptionValue value : values) {
                    request.putParam(value.name, value.value);
                }
                return true;
            }

            @Override
            public void onResponse(String result, boolean isOk) {
                if (isOk) {
                    try {
                        // The response must be an array whose first object carries "num" and "id";
                        // a num of 0 or less is shown as a save failure.
                        JSONArray array=JSON.parseArray(result);
                        JSONObject obj=array.getJSONObject(0);
                        int num=obj.getIntValue("num");
                        if (num>0) {
                            // Each photo is stored in the local personDb with type "28", the
                            // waybill unit, and the new claim id as its remark, which ties the
                            // pictures to this claim.
                            for (String path:photoPaths) {
                                PicPath picPath=new PicPath();
                                picPath.setPath(path);
                                picPath.setType("28");
                                picPath.setUnit(bill.getUnit());
                                picPath.setRemark(obj.getString("id"));
                                picPath.Create(AppSettings.getInstance().personDb);
                            }
                            // The upload service starts only when there are photos, and it is
                            // given the waybill unit.
                            if (photoPaths.size()>0) {
                                Intent intent=new Intent(ClaimAplyActivity.this, UpdateImageService.class);
                                intent.putExtra("LQ_INTENT_UPDATE_UNIT",bill.getUnit());
                                AppHelper.startCustomService(ClaimAplyActivity.this,intent);
                            }
                            // After success, pressing the dialog's only button closes the
                            // activity.
                            final UiDialog dialog=new UiDialog(ClaimAplyActivity.this);
                            dialog.setMessage("申请提交成功！");
                            dialog.addButton("关闭", new UiDialog.OnButtonClickListener() {
                                @Override
                                public void onButtonClick(UiDialog dialog, String button) {
                                  finish();
                                }
                            });
                            dialog.show();
                        }
                        else dialogHelper.showError("保存失败");
                    }
                    catch (Exception e) {
                        // Any exception while reading the response, including an empty array,
                        // shows only the exception message.
                        dialogHelper.showError(e.getMessage());
                    }
                }
                else dialogHelper.showError(TextUtils.isEmpty(result) ? "数据加密失败,请重新操作!" : result);

                // Runs on every response path, after whatever error or success dialog has been
                // shown.
                dialogHelper.dismissDialog();

            }
        };

        return false;
    }

    /**
     * itemsArray is used when it is non-null; otherwise itemList is used. The chosen item is
     * written into edit as text.
     */
    public void showPicker(final EditText edit, boolean allowCustomInput, String[] itemsArray, ArrayList<String> itemList) {
        OptionPickerDialog optionPickerDialog=new OptionPickerDialog<>(this);
        if (itemsArray!=null) optionPickerDialog.setItemsArray(itemsArray);
        else optionPickerDialog.setItems(itemList);
        optionPickerDialog.setAllowCustomInput(allowCustomInput);
        optionPickerDialog.setSingleColumn(true);
        optionPickerDialog.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
            @Override
            public void OnClick(Object obj) {
                edit.setText(obj.toString());
                // Choosing a type opens the subtype picker right away by simulating a click on
                // nameEdit; the subtype already entered is left as it was.
                if (edit==typeEdit) nameEdit.callOnClick();
            }
        });
        optionPickerDialog.show();
    }


}
