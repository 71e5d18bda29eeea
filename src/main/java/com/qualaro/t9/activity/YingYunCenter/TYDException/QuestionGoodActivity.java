/*
 * Lets a user report a problem with a waybill. The user looks up the bill, fills a form, and
 * submits the report with optional photos. DataToUI loads the bill into the shared bill field by
 * one of two server calls, chosen by AppSettings.remarkFlag. fillForm then copies package and
 * quantity from that bill. InitUI wires pickers through showPicker, where the problem-name choices
 * depend on the chosen problem type. submitReport needs a loaded bill, posts the report, and
 * stores photo records keyed to the bill's unit and the returned id before starting the upload
 * service.
 */
package com.qualaro.t9.activity.YingYunCenter.TYDException;

import android.content.Intent;
import android.os.Bundle;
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
import com.qualaro.t9.model.KuaiZhao;
import com.qualaro.t9.model.PicPath;
import com.qualaro.t9.model.User;
import com.qualaro.t9.qrcode.QR_ScanActivityCapture;
import com.qualaro.t9.service.UpdateImageService;
import com.qualaro.t9.utils.AppHelper;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.HttpPostTask;
import com.qualaro.t9.utils.PrintUtils;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.RightPicEditText;
import com.qualaro.t9.widget.UiDialog;
import com.qualaro.t9.widget.OptionPickerDialog;

import java.util.ArrayList;
import java.util.List;

public class QuestionGoodActivity extends ExceptionActivity {

    private EditText pullDpt, receiveDpt, questionType, questionName, packages, qty, remark;
    /**
     * questionSubtypes is parallel to questionTypes by index. For example, type index 3 ("时效类")
     * offers two names. The last type has an empty list, so only custom input can fill the name.
     */
    private String[] questionTypes = new String[]{"遗失", "破损/污染/短少", "操作类", "时效类", "其他类"},
            questionSubtypes[] = new String[][]{
                    new String[]{"部分遗失", "全部遗失"},
                    new String[]{"外破损内无损", "外和内破损", "无外包装破损", "潮湿污染", "外无损内破损", "短少"},
                    new String[]{"封车异常", "标签黏贴不规范", "违禁品", "差重差方", "双标签", "签回单差错", "错发/错分", "交接单不规范", "分批配载", "包装不规范", "封签操作不规范", "有发未到", "有到未发", "录单不规范", "差重差方(非计费重量)", "目的网点开错", "混装", "原返单操作不规范", "装车混乱", "同票不同位"},
                    new String[]{"到车不及时", "卸车不及时"},
                    new String[0]
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_good);
        InitUI();
    }

    private void fillForm() {
        // Called only after a lookup; with no bill loaded the form is left unchanged.
        if (bill == null) {
            return;
        }
        packages.setText(bill.getPackages());
        qty.setText(bill.getQty());
        fillBillInfo();
    }

    @Override
    public void DataToUI() {
        // A lookup needs a non-empty waybill number; otherwise only a short toast is shown and no
        // request is made.
        if (searchEdit == null || TextUtils.isEmpty(searchEdit.getText())) {
            Toast.makeText(this, "请输入运单号再执行此操作...", Toast.LENGTH_SHORT).show();
            return;
        }
        dialogHelper.showDialog();
        // remarkFlag decides which query and response shape is used. When false, the response is a
        // top-level JSON array. When true, queryBill expects an object with a "table" array.
        if (!AppSettings.remarkFlag) {
            ServiceRequest2 r = new ServiceRequest2("USP_MODIFY_TYD_APP_V3");
            r.putParam("unit", searchEdit.getText().toString().trim());
            new HttpPostTask(r) {
                @Override
                public void onResponse(String json, boolean isSuccess) {
                    dialogHelper.dismissDialog();
                    if (isSuccess) {
                        try {
                            List<KuaiZhao> billDatas = JSON.parseArray(json, KuaiZhao.class);
                            if (billDatas == null || billDatas.size() == 0) {
                                dialogHelper.showError("查无运单...");
                                return;
                            }
                            // The first row becomes the current bill.
                            bill = billDatas.get(0);

                            JSONArray tableJsonData = JSON.parseArray(json);
                            // Every row's "package" value is written into the same bill, so after
                            // the loop the last row's value is the one kept.
                            for (int i = 0; i < tableJsonData.size(); i++) {
                                JSONObject info = tableJsonData.getJSONObject(i);
                                bill.setPackages(info.getString("package"));
                            }

                            ArrayList<DuoPinMing> dpmDatas = bill.AdapterDPMUi(bill);
                            bill.PrintDPM(dpmDatas);
                            fillForm();

                        } catch (Exception e) {
                            // Any parse or processing failure shows the raw response text as the
                            // error.
                            dialogHelper.showError(json);
                        }
                    } else {
                        dialogHelper.showError(json);
                    }
                }
            };
        } else {
            // An empty cxtype is passed. The callback receives a KuaiZhao on success or a message
            // String otherwise, which is shown through toString.
            queryBill(searchEdit.getText().toString().trim(), "", new ResultCallback() {
                @Override
                public void onResult(Object data) {
                    dialogHelper.dismissDialog();
                    if (data instanceof KuaiZhao) {
                        bill = (KuaiZhao) data;
                        fillForm();
                    } else {
                        dialogHelper.showError(data.toString());
                    }
                }
            });
        }
    }

    @Override
    public void InitUI() {
        super.InitUI();
        pullDpt = (EditText) findViewById(R.id.tbPullDpt);
        receiveDpt = (EditText) findViewById(R.id.tbReciveDpt);
        questionType = (EditText) findViewById(R.id.tbType);
        questionName = (EditText) findViewById(R.id.tbName);
        packages = (EditText) findViewById(R.id.tbPackages);
        qty = (EditText) findViewById(R.id.tbQty);
        remark = (EditText) findViewById(R.id.tbRemark);
        //初始化字段
        pullDpt.setText(AppSettings.getInstance().getCurrentUser().getBSite());

        receiveDpt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The site list is reused with the entry "全部" removed, so it cannot be picked as
                // the receiving department.
                ArrayList<String> data = PrintUtils.getAllBsiteNames();
                data.remove("全部");
                showPicker(receiveDpt, false, null, data);
            }
        });

        questionType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPicker(questionType, false, questionTypes, null);
            }
        });

        questionName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Names can only be picked after a type, because the type's index selects the name
                // list.
                if (TextUtils.isEmpty(questionType.getText())) {
                    return;
                }
                int index = -1;
                for (int i = 0; i < questionTypes.length; i++) {
                    if (questionTypes[i].equals(questionType.getText().toString())) {
                        index = i;
                        break;
                    }
                }
                // If the typed text matches no known type, for example after editing it by hand,
                // no picker opens.
                if (index != -1) {
                    showPicker(questionName, true, questionSubtypes[index], null);
                }
            }
        });

        packages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSettings.getInstance();
                // Custom input is allowed here, so a package not in the configured list can still
                // be entered.
                showPicker(packages, true, AppSettings.argConfig.getArrayPackages(), null);
            }
        });

        // Tapping the search field's right icon runs the same lookup as DataToUI.
        searchEdit.setOnRightPicClickListener(new RightPicEditText.RightPicClickListener() {
            @Override
            public void rightPicClick(View view) {
                DataToUI();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sacn_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_Scan) {
            Intent sacnCapture = new Intent(this, QR_ScanActivityCapture.class);
            // Starts the scanner with request code 22; the result comes back through the activity
            // result callback.
            this.startActivityForResult(sacnCapture, 22);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected boolean submitReport() {
        // Checks stop at the first gap in this order: bill, receiver, type, name, package,
        // quantity, description. Unlike the no-owner report, photos are optional here.
        if (this.bill == null) {
            dialogHelper.showToast("请输入运单号查询带出信息...");
            return false;
        } else if (TextUtils.isEmpty(receiveDpt.getText())) {
            dialogHelper.showToast("请先选择接收...");
            return false;
        } else if (TextUtils.isEmpty(questionType.getText())) {
            dialogHelper.showToast("请先选择问题类型...");
            return false;
        } else if (TextUtils.isEmpty(questionName.getText())) {
            dialogHelper.showToast("请先选择问题名称...");
            return false;
        } else if (TextUtils.isEmpty(packages.getText())) {
            dialogHelper.showToast("请先选择包装...");
            return false;
        } else if (TextUtils.isEmpty(qty.getText())) {
            dialogHelper.showToast("请先输入件数...");
            return false;
        } else if (TextUtils.isEmpty(remark.getText())) {
            dialogHelper.showToast("请问题详情...");
            return false;
        }

        User user = AppSettings.getInstance().getCurrentUser();
        ServiceRequest2 serviceRequest = new ServiceRequest2("USP_SET_ADD_TYD_QUESTION_APP_V3");
        // The unit and bill number come from the looked-up bill, not from the search field, so
        // editing the number after a lookup does not change them.
        serviceRequest.putParam("unit", this.bill.getUnit());
        serviceRequest.putParam("billno", this.bill.getBillno());
        serviceRequest.putParam("opersite", user.getBSite());
        serviceRequest.putParam("operman", user.getUsername());
        serviceRequest.putParam("reporttobm", receiveDpt.getText().toString().trim());
        serviceRequest.putParam("qtype", questionType.getText().toString().trim());
        serviceRequest.putParam("qname", questionName.getText().toString().trim());
        serviceRequest.putParam("package", packages.getText().toString().trim());
        // qty and remark are sent untrimmed, while the picker-filled fields are trimmed.
        serviceRequest.putParam("qty", qty.getText().toString());
        serviceRequest.putParam("remark", remark.getText().toString());
        dialogHelper.showDialog();

        new HttpPostTask(serviceRequest) {
            @Override
            public void onResponse(String data, boolean isSuccess) {
                if (isSuccess) {
                    try {
                        JSONObject jsonObject = JSON.parseArray(data).getJSONObject(0);
                        // Only the first returned row is read. A num above zero counts as saved,
                        // and its id is stored on each photo record.
                        if (jsonObject.getIntValue("num") > 0) {
                            for (String path : photoPaths) {
                                PicPath picPath = new PicPath();
                                picPath.setPath(path);
                                // Photo records here use type "25" and the bill's unit, and the
                                // upload service is told that unit.
                                picPath.setType("25");
                                picPath.setUnit(bill.getUnit());
                                picPath.setRemark(jsonObject.getString("id"));
                                picPath.Create(AppSettings.getInstance().personDb);
                            }

                            if (photoPaths.size() > 0) {                                   //上传单证
                                Intent intent = new Intent(QuestionGoodActivity.this, UpdateImageService.class);
                                intent.putExtra("LQ_INTENT_UPDATE_UNIT", bill.getUnit());
                                AppHelper.startCustomService(QuestionGoodActivity.this, intent);
                            }

                            UiDialog h = new UiDialog(QuestionGoodActivity.this);
                            h.setMessage("上报成功！");
                            h.addButton("关闭", new UiDialog.OnButtonClickListener() {
                                @Override
                                public void onButtonClick(UiDialog h, String button) {
                                    finish();
                                }
                            });
                            h.show();
                        } else {
                            dialogHelper.showError("保存失败");
                        }
                    } catch (Exception e) {
                        dialogHelper.showError(e.getMessage());
                    }
                } else {
                    // A transport failure shows a fixed message instead of the server text; the
                    // progress dialog is dismissed on every path below.
                    dialogHelper.showError("上报失败...");
                }
                dialogHelper.dismissDialog();
            }
        };
        // true only means the request was sent; the success dialog and finish() follow
        // asynchronously.
        return true;
    }

    /**
     * datas takes precedence; datas1 is used only when datas is null. The chosen item's text
     * replaces the target field's content.
     */
    public void showPicker(final EditText editText, boolean allowCustomInput, String[] datas, ArrayList<String> datas1) {
        OptionPickerDialog dialog = new OptionPickerDialog(this);
        if (datas != null) {
            dialog.setItemsArray(datas);
        } else {
            dialog.setItems(datas1);
        }
        dialog.setAllowCustomInput(allowCustomInput);
        dialog.setSingleColumn(true);
        dialog.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
            @Override
            public void OnClick(Object item) {
                editText.setText(item.toString());

            }
        });
        dialog.show();
    }

    public void queryBill(String unit, final String type, final ResultCallback callback) {
        ServiceRequest2 r = new ServiceRequest2("QSP_MODIFY_TYD_APP_V3");
        r.putParam("unit", unit);
        r.putParam("cxtype", type);
        // Results reach the caller only through callback.onResult; the empty onResult override
        // below does nothing.
        new HttpPostTask(r, true) {
            @Override
            public void onResponse(String json, boolean isSuccess) {
                if (isSuccess) {
                    List<KuaiZhao> billDatas = null;
                    try {
                        JSONObject obj = JSON.parseObject(json);
                        // The bill list is the string under "table". Any parse error is swallowed,
                        // which leaves billDatas null and produces the check-waybill message.
                        billDatas = JSON.parseArray(obj.getString("table"), KuaiZhao.class);
                    } catch (Exception e) {
                    }
                    if (billDatas == null || billDatas.size() == 0) {
                        callback.onResult("请检查运单号是否正常");
                        return;
                    }
                    // Only the first matching bill is returned to the caller.
                    KuaiZhao bill = billDatas.get(0);
                    callback.onResult(bill);
                } else {
                    // On failure the raw response text is passed on as the result.
                    callback.onResult(json);
                }
            }

            @Override
            public void onResult(String json, boolean isSuccess) {
            }
        };
    }
}
