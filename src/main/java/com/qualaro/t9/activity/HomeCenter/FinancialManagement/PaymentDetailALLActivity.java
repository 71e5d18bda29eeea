/*
 * Shows one payment record passed in through the launching Intent as a PaymentDetailModel, filling
 * a long read-only form of TextViews, and may fetch related data from the server. onCreate sets
 * the layout and builds the MessageHelper, then calls InitUI to bind views before DataToUI fills
 * them; that order matters because DataToUI dereferences the view fields. DataToUI may start two
 * requests: one for photo paths that feed a grid adapter, and one for parameters that enable a
 * button opening PaymentDetailTableAllActivity. Tapping the attachment label downloads the
 * record's file with OkHttp and writes it to external storage under a random name.
 */
package com.qualaro.t9.activity.HomeCenter.FinancialManagement;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.adapter.PhotoGridAdapter;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.PaymentDetailModel;
import com.qualaro.t9.model.PaymentDetailParm;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.DateUtils2;
import com.qualaro.t9.utils.FileUtils;
import com.qualaro.t9.utils.InputMode;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.myGridView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * RefreshListener is implemented so the activity can be passed to
 * MessageHelper.setRefreshListener; its callback body is empty.
 */
public class PaymentDetailALLActivity extends BaseActivity implements MessageHelper.RefreshListener {
    private myGridView photoGridView;
    private TextView dateText;
    private TextView receiverText;
    private TextView siteText;
    private TextView debitText;
    private TextView creditText;
    private TextView balanceText;
    private TextView sourceText;
    private TextView deptText;
    private TextView typeText;
    private TextView idText;
    private TextView glidText;
    private TextView billNoText;
    private TextView accountSetText;
    private MessageHelper messageHelper;
    private PhotoGridAdapter photoAdapter;
    /**
     * loadPhotos clears and refills this list inside its request callback, then showPhotos hands
     * it to the grid adapter on the UI thread.
     */
    private ArrayList<String> photoPaths = new ArrayList<String>();
    private PaymentDetailModel paymentDetail;
    private TextView contentText;
    private TextView attachmentText;
    private TextView entryDateText;
    private TextView approveRemarkText;
    private TextView approveDateText;
    private TextView approverText;
    private TextView financeRemarkText;
    private TextView financeApproveDateText;
    private TextView financeApproverText;
    private TextView deptApproveRemarkText;
    private TextView deptApproveDateText;
    private TextView deptApproverText;
    private TextView checkedDateText;
    private TextView checkedText;
    private TextView createdByText;
    private TextView kmText;
    private TextView detailButton;
    /**
     * Stays null until loadDetailParm receives a non-empty array; the detail button's click
     * handler reads it at click time, not when the listener is set.
     */
    private PaymentDetailParm detailParm;

    /**
      * <p>下载文件</p>
     */
    private void downloadFile(String attr) {
        // Builds the URL by appending attr to AppSettings.imageBaseUrl and queues an asynchronous
        // OkHttp call, returning without doing anything when attr is null or empty. OkHttp runs
        // enqueue callbacks on its own worker threads, which is why failures are reported through
        // showDownloadError instead of touching views directly.
        try {
            if (TextUtils.isEmpty(attr)) {
                return;
            }
            String url = AppSettings.imageBaseUrl + attr;
            Request request = new Request.Builder().url(url).build();

            AppSettings.getInstance().getHttpClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(final Call call, IOException e) {
                    e.printStackTrace();
                    showDownloadError();
                }

                @Override
                public void onResponse(final Call call, final Response response) throws IOException {
                    // A response outside the 2xx range still has its body closed to release the
                    // connection before the failure is reported.
                    if (!response.isSuccessful()) {
                        response.body().close();
                        showDownloadError();
                        return;
                    }
                    // The file name is the URL's last path segment, e.g. a URL ending in
                    // "/a/b.pdf" gives "b.pdf"; saveDownloadedFile then prefixes a random UUID so
                    // repeated downloads of the same file get distinct names.
                    String dirName = url.substring(url.lastIndexOf('/') + 1);
                    saveDownloadedFile(response, dirName);
                }
            });
        } catch (Exception e) {
            // Catches failures while building the request, such as Request.Builder.url rejecting a
            // malformed URL; these are only printed and no message is shown to the user.
            e.printStackTrace();
        }
    }

    /**
      * <p>获取明细需要的参数</p>
     */
    private void loadDetailParm(String id) {
        // Asks the server for the parameters that the business-detail screen needs for this record
        // id; onStart shows the progress dialog and both onSuccess and onFailure dismiss it.
        ServiceRequest2 request = new ServiceRequest2("F9_QSP_GET_CN_HX_PLUS_ID_APP_V3");
        request.putParam("id",id);
        ApiClient api=new ApiClient();
        api.send(request,new ApiClient.StringCallback() {
            @Override
            public void onFailure(String error) {
                messageHelper.showError(error);
                messageHelper.dismissDialog();
            }

            @Override
            public void onStart() {
                messageHelper.showDialog();
            }

            @Override
            public void onSuccess(String response,int resultcode) {
                messageHelper.dismissDialog();
                try {
                    JSONArray jsonArray = JSON.parseArray(response);
                    if (jsonArray != null && jsonArray.size() > 0) {
                        // Only the first element of the array is used; a null or empty array
                        // leaves detailParm unchanged, which is null on the first load.
                        String json = jsonArray.get(0).toString();
                        detailParm = JSON.parseObject(json,PaymentDetailParm.class);
                    }
                    // View changes are posted with runOnUiThread so they run on the UI thread
                    // whichever thread delivers onSuccess.
                    PaymentDetailALLActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The button is shown only when a parameter object arrived with a
                            // non-empty unit; in every other case it is hidden.
                            if(detailParm!=null&&!TextUtils.isEmpty(detailParm.getUnit())){
                                detailButton.setVisibility(View.VISIBLE);
                                detailButton.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        if(detailParm==null){
                                            return;
                                        }
                                        // The table screen receives both the record and its
                                        // parameters as extras under the keys "paymentDetailModel"
                                        // and "paymentDetailParm".
                                        Intent intent = new Intent(PaymentDetailALLActivity.this,PaymentDetailTableAllActivity.class);
                                        intent.putExtra("paymentDetailModel",paymentDetail);
                                        intent.putExtra("paymentDetailParm",detailParm);
                                        startActivity(intent);
                                    }
                                });
                            }else{
                                detailButton.setVisibility(View.GONE);
                            }
                        }
                    });
                }catch (Exception ex){
                    // A parse failure ends the callback quietly: the dialog is already dismissed
                    // and the button keeps whatever visibility it had before.
                    return;
                }
            }
        });
    }

    /**
     * <p>获取需要显示在明细中的照片</p>
     */
    private void loadPhotos(String id) {
        // Fetches the photo records for this id; each element's "picpath" is appended to
        // AppSettings.fileBaseUrl, e.g. picpath "p/1.jpg" becomes fileBaseUrl followed by
        // "p/1.jpg".
        ServiceRequest2 request = new ServiceRequest2("QSP_GET_PIC_ACCOUNT_APP_V3");
        request.putParam("id",id);
        ApiClient api=new ApiClient();
        api.send(request,new ApiClient.StringCallback() {
            @Override
            public void onFailure(String error) {
                messageHelper.showError(error);
                messageHelper.dismissDialog();
            }

            @Override
            public void onStart() {
                messageHelper.showDialog();
            }

            @Override
            public void onSuccess(String response,int resultcode) {
                messageHelper.dismissDialog();
                try {
                    JSONArray jsonArray = JSON.parseArray(response);
                    // Clearing before adding means a repeated load replaces the list rather than
                    // appending to it; a null or empty array leaves the grid with no photos.
                    photoPaths.clear();
                    if (jsonArray != null && jsonArray.size() > 0) {
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            photoPaths.add(AppSettings.fileBaseUrl + json.getString("picpath"));
                        }
                    }
                    PaymentDetailALLActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showPhotos();
                        }
                    });
                }catch (Exception ex){
                    // A parse error ends the callback without refreshing the grid or showing a
                    // message.
                    return;
                }
            }
        });
    }

    /**
     * <p>显示下载下来的照片</p>
     */
    private void showPhotos() {
        // The adapter is created once over photoPaths and then reused; later calls only notify it
        // that the data changed.
        if(photoAdapter==null) {
            photoAdapter = new PhotoGridAdapter(this, photoPaths);
            photoGridView.setAdapter(photoAdapter);
        }

        photoGridView.setFocusable(true);
        photoGridView.setHaveScrollbar(false);
        photoAdapter.notifyDataSetChanged();
    }

    @Override
    public void DataToUI() {
        // Reads the record from the "paymentDetailModel" extra. If it is absent, every view keeps
        // its layout text and no request starts, but the attachment listener below is still
        // attached and a tap then does nothing.
        paymentDetail = (PaymentDetailModel) getIntent().getSerializableExtra("paymentDetailModel");
        if (paymentDetail != null) {
            // Appending "" turns each getter's value into text, so a null value is shown as the
            // string "null" rather than throwing.
            billNoText.setText(paymentDetail.getBillno() + "");
            glidText.setText(paymentDetail.getGlid() + "");
            accountSetText.setText(paymentDetail.getZht() + "");
            dateText.setText(DateUtils2.formatSlashDate(paymentDetail.getBilldate(),"yyyy-MM-dd HH:mm") + "");
            idText.setText(paymentDetail.getId() + "");
            sourceText.setText(paymentDetail.getComefrom() + "");
            debitText.setText(paymentDetail.getAccdr() + "");
            creditText.setText(paymentDetail.getAcccr() + "");
            balanceText.setText(paymentDetail.getAccleft() + "");
            siteText.setText(paymentDetail.getAccsite() + "");
            typeText.setText(paymentDetail.getXmtype() + "");
            createdByText.setText(paymentDetail.getCreateby() + "");
            receiverText.setText(paymentDetail.getMadeby() + "");
            // getIscheck() is the receiver of equals, so a null flag throws a NullPointerException
            // here; "√" is shown as 是 and any other value as 否.
            if(paymentDetail.getIscheck().equals("√")){
                checkedText.setText("是");
            }else{
                checkedText.setText("否");
            }
            checkedDateText.setText(DateUtils2.formatSlashDate(paymentDetail.getAdddate(),"yyyy-MM-dd HH:mm") + "");
            deptApproverText.setText(paymentDetail.getAppby() + "");
            deptApproveDateText.setText(DateUtils2.formatSlashDate(paymentDetail.getAppdate(),"yyyy-MM-dd HH:mm") + "");
            deptApproveRemarkText.setText(paymentDetail.getFkbankcode() + "");
            financeApproverText.setText(paymentDetail.getFktype() + "");
            financeApproveDateText.setText(paymentDetail.getFkbankman() + "");
            financeRemarkText.setText(paymentDetail.getFkbankname() + "");
            approverText.setText(paymentDetail.getSpby() + "");
            approveDateText.setText(DateUtils2.formatSlashDate(paymentDetail.getSpdate(),"yyyy-MM-dd HH:mm") + "");
            approveRemarkText.setText(paymentDetail.getSpcontent() + "");
            deptText.setText(paymentDetail.getDept() + "");
            entryDateText.setText(DateUtils2.formatSlashDate(paymentDetail.getIndate(),"yyyy-MM-dd HH:mm") + "");
            contentText.setText(paymentDetail.getPcontent() + "");
            // Parent and child are joined with no separator between them.
            kmText.setText(paymentDetail.getParent() + paymentDetail.getChild());

            // The label reads 附件1 only when a file path exists; the click handler still calls
            // downloadFile either way, and downloadFile returns early for an empty path.
            if (TextUtils.isEmpty(paymentDetail.getFilepath())) {
                attachmentText.setText("");
            } else {
                attachmentText.setText("附件1");
            }

            // getInstance() is called before the static argConfig is read, and its return value is
            // discarded; photos load only when getIsqkimg() returns 1.
            AppSettings.getInstance();
            if (AppSettings.argConfig.getIsqkimg() == 1) {
                loadPhotos(paymentDetail.getId());
            }
            
            // Business-detail parameters are requested only in the F9BS edition and only when the
            // record type is not 手工录入; in every other case the button is hidden at once.
            // getXmtype() is evaluated only in the F9BS edition.
            if (MenuManager.currentEdition == InputMode.F9BS && !paymentDetail.getXmtype().equals("手工录入")) {
                loadDetailParm(paymentDetail.getId());
            } else {
                detailButton.setVisibility(View.GONE);
            }
        }

        // The listener is attached even when no record was passed; the null check inside makes a
        // tap do nothing in that case.
        attachmentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (paymentDetail != null) {
                    downloadFile(paymentDetail.getFilepath());
                }
            }
        });
    }

    public void InitUI() {
        // Binds each field to its view in layout_payment_detail_all. It must run after
        // setContentView and before DataToUI; otherwise findViewById returns null and DataToUI
        // fails.
        setTitle("审批明细");
        billNoText = (TextView) findViewById(R.id.tv_liushui);
        glidText = (TextView) findViewById(R.id.tv_bianhao);
        accountSetText = (TextView) findViewById(R.id.tv_zhangtao);
        dateText = (TextView) findViewById(R.id.tv_qkdate);
        idText = (TextView) findViewById(R.id.tv_danju);
        sourceText = (TextView) findViewById(R.id.tv_laiyuan);
        debitText = (TextView) findViewById(R.id.tv_accin);
        creditText = (TextView) findViewById(R.id.tv_accout);
        balanceText = (TextView) findViewById(R.id.tv_accleft);
        siteText = (TextView) findViewById(R.id.tv_fengs);
        typeText = (TextView) findViewById(R.id.tv_yewu);
        createdByText = (TextView) findViewById(R.id.tv_createby);
        receiverText = (TextView) findViewById(R.id.tv_jinshou);
        checkedText = (TextView) findViewById(R.id.tv_isok);
        checkedDateText = (TextView) findViewById(R.id.tv_isokdate);
        deptApproverText = (TextView) findViewById(R.id.tv_fgshenhe);
        deptApproveDateText = (TextView) findViewById(R.id.tv_fgshdate);
        deptApproveRemarkText = (TextView) findViewById(R.id.tv_fgshenheRamrk);
        financeApproverText = (TextView) findViewById(R.id.tv_cwshenhe);
        financeApproveDateText = (TextView) findViewById(R.id.tv_cwshenhedate);
        financeRemarkText = (TextView) findViewById(R.id.tv_cwshenheRamrk);
        approverText = (TextView) findViewById(R.id.tv_shenpi);
        approveDateText = (TextView) findViewById(R.id.tv_shenpidate);
        approveRemarkText = (TextView) findViewById(R.id.tv_shenpiRamrk);
        deptText = (TextView) findViewById(R.id.tv_fgbm);
        entryDateText = (TextView) findViewById(R.id.tv_rzdate);
        attachmentText = (TextView) findViewById(R.id.tv_picname);
        contentText = (TextView) findViewById(R.id.tv_pcontent);
        photoGridView = (myGridView) findViewById(R.id.gvPhotoGridView);
        kmText = (TextView) findViewById(R.id.tvKm);
        detailButton = (TextView) findViewById(R.id.tv_intent_detail);
        // Html.fromHtml with a <u> tag renders the label underlined, so it reads as a link.
        detailButton.setText(Html.fromHtml("<u>查看业务明细</u>"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results other than RESULT_OK are dropped before they reach the superclass handler.
        if (resultCode != RESULT_OK) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_payment_detail_all);
        //设置MessageHelper
        messageHelper = new MessageHelper(this);
        // This activity is registered as the refresh listener, but OnRefreshData is empty, so
        // refresh notifications have no effect here.
        messageHelper.setRefreshListener(this);
        //InitUI
        InitUI();
        //DataToUI
        DataToUI();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Adds no menu items and leaves menu creation to BaseActivity.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    /**
     * @param response
     * @param fileName
     * @return void
     * @Desc: 保存下载的文件
     */
    private void saveDownloadedFile(Response response, String fileName) {

        // Streams the response body, 4096 bytes at a time, into a file named with a UUID followed
        // by fileName in the external storage root. It is called from the OkHttp callback, so it
        // runs on a worker thread.
        InputStream is = response.body().byteStream();
        FileOutputStream fos = null;
        // 储存下载文件的目录
        String savePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        String newFileName = UUID.randomUUID().toString() + fileName;
        File file = new File(savePath, newFileName);
        try {
            fos = new FileOutputStream(file);

            byte[] bytes = new byte[4096];
            response.body().contentLength();
            int tmpReadBytes = -1;
            while ((tmpReadBytes = is.read(bytes)) != -1) {
                fos.write(bytes, 0, tmpReadBytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any read or write failure the partial file is deleted and the error message is
            // shown; the return also skips the media scan below, after finally has closed the
            // streams.
            file.delete();
            showDownloadError();
            return;
        } finally {
            // Runs on both success and failure and closes both streams; a failure while closing is
            // only printed.
            try {
                if (is != null)
                    is.close();
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Only after a complete copy is the new path passed to FileUtils.scanFile; success is only
        // logged, and the user sees no message.
        FileUtils.scanFile(this, savePath + "/" + newFileName);
        AppLog.warn("myTag", "下载成功");
    }

    @Override
    public void OnRefreshData(int newCount) {
    }

    private void showDownloadError() {
        // Posts the message to the UI thread because every caller runs on an OkHttp worker thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                messageHelper.showError("附件下载失败");
            }
        });
    }

}
