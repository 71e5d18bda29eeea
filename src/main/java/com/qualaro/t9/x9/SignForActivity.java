/*
 * Shows a delivery order passed in the launching intent and collects the sign-off time, signer and
 * ID number, plus up to five photos. It then uploads the photos and submits the sign record.
 * onCreate restores the pending photo path and reads the order, then runs InitUI before DataToUI,
 * because DataToUI writes into views that InitUI looks up. Picked or captured images come back
 * through onActivityResult into addPhoto. Submitting runs validateAndUpload, then uploadImages,
 * then refreshData(2), then OnRefreshData, then submitSign.
 */
package com.qualaro.t9.x9;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.adapter.PhotoGridAdapter2;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.base.ValueCallback;
import com.qualaro.t9.model.X9.X9order;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.BluetoothDialogs;
import com.qualaro.t9.utils.ImageUtils;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.ServiceRequest;
import com.qualaro.t9.utils.UriUtils;
import com.qualaro.t9.widget.BottomMenuDialog;
import com.qualaro.t9.widget.DateSelectDialog;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 送货签收
 */

public class SignForActivity extends BaseActivity implements View.OnClickListener, MessageHelper.RefreshListener {
    /**
     * Read from the "x9order" serializable extra in onCreate. DataToUI fills no labels when it is
     * null.
     */
    private X9order order;

    private TextView siteText;//网点
    private TextView billDateText;//发货时间
    private TextView companyIdText;
    private TextView cygsText;//承运公司
    private TextView infoText;//内容描述
    private TextView consigneeText;//收货人
    private TextView consigneeTelText;//收货人电话
    private TextView backQtyText;//回单
    private TextView accTypeText;//付款方式
    private TextView accTotalText;//应收合计
    private TextView daishouText;//代收合计
    private TextView fetchDateText;//签收时间
    private TextView fetchManText;//签收人
    private TextView cardIdText;//身份证号
    private TextView photoIndexText;//图片个数

    private GridView photoGrid;
    private Button okButton;

    private DateSelectDialog datePicker;

    private MessageHelper loadingHelper;
    /**
     * Serves as PhotoGridAdapter2's data list, so changes here show up after notifyDataSetChanged.
     * It holds at most five entries, and an empty string as the last entry is the add slot rather
     * than a photo.
     */
    ArrayList<String> photoPaths = new ArrayList<>(); //原图
    PhotoGridAdapter2 photoAdapter;
    BottomMenuDialog photoSourceDialog;

    /**
     * Holds different things over time: the camera output path before capture, the scaled copy
     * path after addPhoto, and the server's "msg" after a successful upload, which submitSign
     * sends as fetchimgs. Saved in onSaveInstanceState so the camera target survives the activity
     * being recreated.
     */
    private String photoPath = "";

    /**
     * 上传签收信息
     */
    private void submitSign() {
        // Every value is read from the views and fields at call time. photoPath must already hold
        // the upload reference, or be empty when no photos were added.
        ServiceRequest request = new ServiceRequest("USP_SIGN_ORDERINFO_APP", "0");
        request.putPar("id", order.getGid());
        request.putPar("fetchman", fetchManText.getText().toString());
        request.putPar("fetchdate", fetchDateText.getText().toString());
        request.putPar("fetchcertificate", cardIdText.getText().toString());
        request.putPar("fetchimgs", photoPath);
        // onStart shows the loading dialog, and both onSuccess and onFailure dismiss it before
        // reporting.
        new ApiClient().postApiRequest(request, 1, new ApiClient.JsonCallback() {
            @Override
            public void onSuccess(JSONObject result, int resultCode) {
                loadingHelper.dismissDialog();
                AppLog.debug("qssss", "onSuccess: 签收结果"+result);
                try {
                    JSONObject response = (JSONObject) result;
                    int rc = response.getInteger("result");
                    // Only result 0 counts as signed. RESULT_OK is set before finish so that the
                    // starting activity receives it; any other code shows the server's msg and
                    // keeps the screen open.
                    if (rc == 0) {
                        loadingHelper.showToast("签收完成");
                        SignForActivity.this.setResult(RESULT_OK);
                        SignForActivity.this.finish();
                    } else {
                        loadingHelper.showError(response.getString("msg"));
                    }
                } catch (Exception ex) {
                    // Reached when the response cannot be read, for example a missing "result"
                    // field: fastjson's getInteger returns null and unboxing it into an int
                    // throws. The dialog has already been dismissed at this point.
                    ex.printStackTrace();
                }

            }

            @Override
            public void onFailure(String message) {
                loadingHelper.dismissDialog();
                loadingHelper.showError(message);
            }

            @Override
            public void onStart() {
                loadingHelper.showDialog();
            }
        });
    }

    /**
     * 提交之前对数据进行验证和处理
     */
    private void validateAndUpload() {
        // The three fields are checked in order: date, signer, then ID. The first empty one shows
        // a toast and stops, and nothing is sent.
        if (TextUtils.isEmpty(fetchDateText.getText().toString())) {
            loadingHelper.showToast("请填写签收时间！");
            return;
        }
        if (TextUtils.isEmpty(fetchManText.getText().toString())) {
            loadingHelper.showToast("请填写签收人！");
            return;
        }
        if (TextUtils.isEmpty(cardIdText.getText().toString())) {
            loadingHelper.showToast("请填写签收证件！");
            return;
        }
        // Cleared so that a submission without photos sends an empty fetchimgs instead of a
        // leftover local image path.
        photoPath = "";
        // Works on a copy so that stripping the add slot does not change the grid's list. For
        // example, ["a","b",""] uploads ["a","b"], while [""] becomes empty and the record is
        // submitted straight away with no images.
        ArrayList<String> uploadPaths = new ArrayList<>(photoPaths);
        if (uploadPaths.size() > 0 && TextUtils.isEmpty(uploadPaths.get(uploadPaths.size() - 1))) {
            uploadPaths.remove(uploadPaths.size() - 1);
            if (uploadPaths.size() == 0) {
                loadingHelper.refreshData(2);
                return;
            }
        } else if (uploadPaths.size() == 0) {
            loadingHelper.refreshData(2);
            return;
        }


        ApiClient apiClient = new ApiClient();
        apiClient.uploadImages(uploadPaths, new ApiClient.StringCallback() {
            @Override
            public void onSuccess(String strResult, int resultCode) {
                AppLog.debug("qssss", "UIToData onSuccess strResult = " + strResult);
                try {
                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(strResult);
                    String msg = jsonObject.getString("msg");
                    AppLog.debug("qssss", "onSuccess: 上传图片的"+msg);
                    int rc = jsonObject.getInteger("result");
                    // On result 0 the server's msg is the stored image reference. The loading
                    // dialog is left up here; submitSign's onStart shows it again and its
                    // callbacks dismiss it.
                    if (rc == 0) {
                        photoPath=msg;
                        loadingHelper.refreshData(2);
                    } else {
                        AppLog.debug("送货签收",strResult);
                        loadingHelper.dismissDialog();
                        loadingHelper.showError(jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    // A reply that is not JSON, or lacks "result", is shown as the raw response
                    // text.
                    loadingHelper.dismissDialog();
                    loadingHelper.showError(strResult);
                }

            }

            @Override
            public void onFailure(String message) {
                loadingHelper.dismissDialog();
                loadingHelper.showError(message);
            }

            @Override
            public void onStart() {
                loadingHelper.showDialog();
            }
        });

    }


    @Override
    public void DataToUI() {
        // The view fields are null until InitUI has run, so this must come after it.
        if (order != null) {
            siteText.setText(order.getEsite());
            companyIdText.setText(order.getCompanyid());
            billDateText.setText(order.getBilldate());
            cygsText.setText(order.getCygsname());
            infoText.setText(order.getProduct() + order.getQty() + order.getPackageX());
            consigneeText.setText(order.getConsignee());
            consigneeTelText.setText(order.getConsigneemb());
            backQtyText.setText(order.getBackqty());
            accTypeText.setText(order.getAcctype());
            // The trailing empty string makes the argument a String. Without it, a numeric value
            // would select TextView.setText(int), which treats the number as a resource id.
            accTotalText.setText(order.getAccnow() + order.getAccmonth() + order.getAccarrived() + order.getAcchuokuankou() + order.getAccback() + "");
            daishouText.setText(order.getAccdaishou() + "");
        }
    }

    /**
     * 初始化用户界面
     */
    public void InitUI() {
        siteText =  findViewById(R.id.labSite);
        billDateText =  findViewById(R.id.labBillDate);
        companyIdText =  findViewById(R.id.labCompanyID);
        cygsText =  findViewById(R.id.labCygs);
        infoText =  findViewById(R.id.labInfo);
        consigneeText =  findViewById(R.id.labConsignee);
        consigneeTelText =  findViewById(R.id.labConsigneeTel);
        backQtyText =  findViewById(R.id.labBackQty);
        accTypeText =  findViewById(R.id.labAcctype);
        accTotalText =  findViewById(R.id.labAcctotal);
        daishouText =  findViewById(R.id.labAccdaishou);
        fetchDateText =  findViewById(R.id.tbFetchdate);
        fetchManText =  findViewById(R.id.tbFetchman);
        cardIdText =  findViewById(R.id.tbCardID);
        photoIndexText =  findViewById(R.id.labIndex);

        photoGrid =  findViewById(R.id.gv_Photos);
        okButton =  findViewById(R.id.btnOK);
        okButton.setOnClickListener(this);
        fetchDateText.setOnClickListener(this);

        loadingHelper = new MessageHelper(this);
        loadingHelper.setRefreshListener(this);

        // Starts with a single empty entry, so the grid shows only the add slot.
        photoPaths.clear();
        photoPaths.add("");
        photoAdapter = new PhotoGridAdapter2(this, photoPaths);
        photoAdapter.listener = new ValueCallback() {
            @Override
            public void onTextConfirmed(String text, int position) {
                // The adapter reports the text "移除" for a removal; any other text is treated as an
                // add request.
                if (text.equals("移除")) { //删除图片
                    // A list of four entries with a photo last has no add slot, so an empty entry
                    // is appended. Other sizes are left as they are.
                    if (photoPaths.size() == 4) {
                        if (!TextUtils.isEmpty(photoPaths.get(photoPaths.size() - 1))) {
                            photoPaths.add(photoPaths.size(), "");
                            photoAdapter.notifyDataSetChanged();
                        }
                    }
                } else { //添加
                    // Add is offered while fewer than five entries exist, or at five when the
                    // fifth is still the empty slot. Five real photos open nothing.
                    if (photoPaths.size() == 5 && TextUtils.isEmpty(photoPaths.get(photoPaths.size() - 1))) {
                        photoSourceDialog.show();
                    } else if (photoPaths.size() < 5) {
                        photoSourceDialog.show();
                    }
                }
            }
        };
        photoGrid.setAdapter(photoAdapter);
        photoSourceDialog = new BottomMenuDialog(this);
        photoSourceDialog.setItems(new String[]{"拍照", "从相册选择"});
        photoSourceDialog.setOnItemSelectListener(new BottomMenuDialog.OnItemSelectListener() {
            @Override
            public void onItemSelected(String text, int position) {
                if (text.equals("拍照")) {
                    // The camera output is named by the current time to the second under
                    // storageRoot. The path goes into photoPath before capture, because the
                    // request-7 branch of onActivityResult reads photoPath rather than the
                    // returned intent.
                    DateFormat df = new SimpleDateFormat("yyMMddHHmmss", Locale.getDefault());
                    File f = new File(AppSettings.storageRoot, df.format(new Date()) + ".jpg");
                    photoPath = f.getAbsolutePath();
                    ImageUtils.startCameraCapture(SignForActivity.this, photoPath, 7);
                } else {
                    ImageUtils.openFilePicker(SignForActivity.this, 6);
                }
            }
        });

        // Gives the grid a height equal to the stored screen width.
        photoGrid.getLayoutParams().height = AppSettings.screenWidth;

    }

    @Override
    public void OnRefreshData(int what) {
        // Code 2 is the one validateAndUpload passes to refreshData; it starts the final
        // submission.
        if (what == 2) submitSign();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled camera or picker returns here and leaves the list unchanged.
        if (resultCode != RESULT_OK) return;
        if (requestCode == 6) {
            try {
                // Request 6 is the file picker, whose URI is resolved to a file path. Any failure
                // here, including a null data intent, shows "选择图片失败!".
                photoPath = UriUtils.getFilePath(this, data.getData());
                addPhoto();

            } catch (Exception ee) {
                ee.printStackTrace();
                loadingHelper.showError("选择图片失败!");
            }
        }

        // Request 7 is the camera, which wrote to the photoPath chosen in the menu handler.
        if (requestCode == 7) {
            try {
                addPhoto();
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {

        if (v == okButton) {
            validateAndUpload();
        }  else if (v == fetchDateText) {
            if (datePicker == null) datePicker = new DateSelectDialog(this);
            datePicker.show();
            datePicker.setOnDateSelectListener(new DateSelectDialog.OnDateSelectListener() {
                @Override
                public void OnSelectDate(Date date) {
                    // The day comes from the picker and the clock time from the current moment,
                    // giving the day followed by a space and hours:minutes.
                    SimpleDateFormat timeFormat =new SimpleDateFormat(" HH:mm");
                    String timeText = timeFormat.format(new Date(System.currentTimeMillis()));
                    SimpleDateFormat dayFormat =new SimpleDateFormat("yyyy-MM-dd");
                    AppLog.debug("qssss", "OnSelectDate date = " + dayFormat.format(date) + timeText);
                    fetchDateText.setText(dayFormat.format(date) + timeText);
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the camera target path if the activity was recreated while the camera was
            // open.
            photoPath = savedInstanceState.getString("photoPath", "");
        }
        setContentView(R.layout.activity_sign_for);
        order = (X9order) getIntent().getSerializableExtra("x9order");
        InitUI();
        DataToUI();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoPath", photoPath);
    }

    public boolean addPhoto() {
        // Fails when the camera wrote nothing or the picked path does not point to a readable
        // file.
        if (!new File(photoPath).exists()) {
            BluetoothDialogs.showMessageDialog(this, "拍照图片失败!");
            return false;
        }

        // The scaled copy gets a new time-based name, and photoPath then points to the copy
        // instead of the source.
        DateFormat df = new SimpleDateFormat("yyMMddHHmmss", Locale.getDefault());
        String copy = AppSettings.storageRoot + "/" + df.format(new Date()) + ".jpg";
        Bitmap bmp = ImageUtils.loadScaledBitmap(photoPath, copy);
        photoPath = copy;

        if (photoAdapter == null) {
            photoAdapter = new PhotoGridAdapter2(SignForActivity.this, photoPaths);
            photoGrid.setAdapter(photoAdapter);
        }
        if (bmp != null) {

            // At five entries the last one is the add slot, which the add rule guarantees. For
            // example, ["a","b","c","d",""] becomes five photos with no slot. Otherwise the copy
            // goes before the slot: ["a",""] becomes ["a","copy",""].
            if (photoPaths.size() == 5) {
                photoPaths.remove(4);
                photoPaths.add(copy);
            } else {
                photoPaths.add(photoPaths.size() - 1, copy);
            }

            photoGrid.setFocusable(true);
            // Worked example: five real photos give "5/5", and ["a","b",""] gives "2/5".
            if (TextUtils.isEmpty(photoPaths.get(photoPaths.size() - 1))) {
                // When the last entry is the placeholder, it is not counted. For example, 3
                // entries shows "2/5".
                photoIndexText.setText(photoPaths.size() - 1 + "/5");
            } else {
                photoIndexText.setText(photoPaths.size() + "/5");
            }
            photoAdapter.notifyDataSetChanged();

        } else {
            BluetoothDialogs.showMessageDialog(this, "缩放图片失败!");
        }
        // Returns true once the source file exists, even if scaling failed; false is returned only
        // for a missing file.
        return true;

    }
}
