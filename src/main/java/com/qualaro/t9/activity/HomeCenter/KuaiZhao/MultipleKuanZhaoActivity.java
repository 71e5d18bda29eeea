/*
 * Searches shipments by up to three condition rows (a field-name spinner, a comparison spinner and
 * a text box) plus a date spinner, sends them as one ServiceRequest2 through ApiClient, and lists
 * the returned JSON rows. InitUI wires the views, fills the name spinners by company and edition,
 * restores saved spinner positions and, on a PDA device, attaches a hardware scanner.
 * submitQuickSearch builds the request and saves the spinner positions; when encryption is on, it
 * encrypts phone-number conditions on a background thread first. On success it stores the parsed
 * array in results and calls MessageHelper.refreshData, and OnRefreshData rebuilds ResultAdapter.
 * Scans from the camera or the PDA, the single search box and row taps each hand a bill number to
 * a uni mini-program page through UniMpLauncher.
 */
package com.qualaro.t9.activity.HomeCenter.KuaiZhao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.EncryptionValue;
import com.qualaro.t9.qrcode.QR_ScanActivityCapture;
import com.qualaro.t9.utils.PDA.ScanListener;
import com.qualaro.t9.utils.CryptoUtils;
import com.qualaro.t9.utils.EncryptedValueHelper;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.MaskTypes;
import com.qualaro.t9.utils.UniMpLauncher;
import com.qualaro.t9.utils.InputMode;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.utils.PdaScanHelper;
import com.qualaro.t9.utils.DateUtils2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Serves as its own click listener, MessageHelper refresh listener and PDA ScanListener, so all
 * three kinds of callback land in methods of this class.
 */
public class MultipleKuanZhaoActivity extends BaseActivity implements View.OnClickListener, MessageHelper.RefreshListener, ScanListener {
    private Context context;
    private MessageHelper messageHelper;


    /**
     * Stays null unless AppSettings reports a PDA device; every lifecycle and key method checks
     * for null before using it.
     */
    private com.qualaro.t9.utils.PDA.PdaDevice pdaDevice;
    private TextView txt_title;
    private TextView txt_msg;
    private Button btn_neg;
    private Button btn_pos;
    private ImageView img_line;
    private ListView lvTable;
    private ResultAdapter adapter;
    /**
     * Holds the last parsed search response and is null until the first search returns, which
     * ResultAdapter.getCount treats as zero rows. It is written by the ApiClient callbacks and
     * read by the adapter.
     */
    private JSONArray results = null;
    private RelativeLayout rl_head;
    private Spinner spDate1;
    private Spinner spName1;
    private Spinner spChar1;
    private EditText edContent1;
    private Spinner spName2;
    private Spinner spChar2;
    private EditText edContent2;
    private Spinner spName3;
    private Spinner spChar3;
    private EditText edContent3;
    private TextView btnSearch;
    private ImageView iv_qrcode;
    private EditText tbSearch;
    private Button btnScan;

    /**
     * Called once from onCreate after setContentView, so every findViewById here resolves against
     * the activity_multiple_kuan_zhao layout.
     */
    public void InitUI() {
        context = this;
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setVisibility(View.GONE);
        txt_msg = (TextView) findViewById(R.id.txt_msg);
        txt_msg.setVisibility(View.GONE);
        btn_neg = (Button) findViewById(R.id.btn_neg);
        btn_pos = (Button) findViewById(R.id.btn_pos);
        img_line = (ImageView) findViewById(R.id.img_line);
        img_line.setVisibility(View.GONE);
        lvTable = (ListView) findViewById(R.id.lvTable);
        LinearLayout ll_amount = (LinearLayout) findViewById(R.id.llayAmount);
        EditText edAmount = (EditText) findViewById(R.id.edAmount);

        rl_head = (RelativeLayout) findViewById(R.id.head);
        spDate1 = (Spinner) findViewById(R.id.spDate1);
        spName1 = (Spinner) findViewById(R.id.spName1);
        spChar1 = (Spinner) findViewById(R.id.spChar1);
        edContent1 = (EditText) findViewById(R.id.edContent1);
        spName2 = (Spinner) findViewById(R.id.spName2);
        spChar2 = (Spinner) findViewById(R.id.spChar2);
        edContent2 = (EditText) findViewById(R.id.edContent2);
        spName3 = (Spinner) findViewById(R.id.spName3);
        spChar3 = (Spinner) findViewById(R.id.spChar3);
        edContent3 = (EditText) findViewById(R.id.edContent3);

        btnSearch = (TextView) findViewById(R.id.btnSearch);
        iv_qrcode = (ImageView) findViewById(R.id.iv_qrcode);
        tbSearch = (EditText) findViewById(R.id.tbSearch);
        btnScan = (Button) findViewById(R.id.btnScan);


        btnSearch.setOnClickListener(this);
        iv_qrcode.setOnClickListener(this);
        // Making the header focusable and clickable lets it receive the touch stream that
        // HeaderTouchListener forwards to the header's horizontal scroll view.
        rl_head.setFocusable(true);
        rl_head.setClickable(true);
        rl_head.setBackgroundColor(Color.parseColor("#b2d235"));
        rl_head.setOnTouchListener(new HeaderTouchListener());
        // The list gets the same listener, so drags on the rows also move the header's horizontal
        // scroll view.
        lvTable.setOnTouchListener(new HeaderTouchListener());
        btn_neg.setOnClickListener(this);
        btn_pos.setOnClickListener(this);
        btnScan.setOnClickListener(this);


        // This activity registers itself as the helper's refresh listener; the search callbacks
        // later call refreshData(0) on this same helper.
        messageHelper = new MessageHelper(context);
        messageHelper.setRefreshListener(this);


        // For the company id "62004" the three name spinners get the fixed three-item list built
        // here. Otherwise the list comes from the spname resource array, with one extra option
        // appended in the BS and T9 editions.
        AppSettings.getInstance();
        if (AppSettings.companyId.equals("62004")) {
            String systemTypeLst[] = {"运单号", "货号", "品名"};
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, systemTypeLst);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spName1.setAdapter(adapter);
            spName2.setAdapter(adapter);
            spName3.setAdapter(adapter);
        } else {
            String name = "打印但grain版本号" + MenuManager.edition;
            // BS and T9 both copy spname into a mutable list and append the same entry, so their
            // name spinners hold one more item than in other editions.
            if (MenuManager.edition == InputMode.BS) {
                List<String> ls = new ArrayList(Arrays.asList(getResources().getStringArray(R.array.spname)));
                ls.add("厂家单号");
                String[] lists = ls.toArray(new String[ls.size()]);
                setSpinnerItems(lists);
            }else if (MenuManager.edition==InputMode.T9){
                List<String> ls = new ArrayList(Arrays.asList(getResources().getStringArray(R.array.spname)));
                ls.add("厂家单号");
                String[] lists = ls.toArray(new String[ls.size()]);
                setSpinnerItems(lists);
            }else {
                setSpinnerItems(getResources().getStringArray(R.array.spname));
            }
        }

        // Restoring has to follow the adapter setup above, because saved positions are checked
        // against each spinner's current item count.
        restoreSpinners();
        // The scanner is created only after the views and context exist, since its results arrive
        // in onScanResult.
        if(AppSettings.getInstance().isPdaDevice()) {
            pdaDevice = new PdaScanHelper(this).createPdaDevice();
            pdaDevice.setListener(this);
        }
    }

    /**
     * All three name spinners share one adapter, so they always offer the same items in the same
     * order.
     */
    private void setSpinnerItems(String[] systemTypeLst) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, systemTypeLst);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spName1.setAdapter(adapter);
        spName2.setAdapter(adapter);
        spName3.setAdapter(adapter);
    }

    /**
     * Receives a code from the PDA scanner or, through onActivityResult, from the camera scan
     * (request 22). parseCodeHead reduces the raw code, and an empty result is ignored with the
     * activity left open. Otherwise extractBillNo narrows the value further, it is appended to the
     * mini-program page query as unit, and this activity finishes.
     */
    @Override
    public void onScanResult(String s) {
        s = PdaScanHelper.parseCodeHead(s);
        if (!TextUtils.isEmpty(s)) {
            s = PdaScanHelper.extractBillNo(s);

            Intent intent = new Intent(context, SearchBillActivity.class);
            intent.putExtra("bn", s);
            UniMpLauncher.openUniMP2("pages/quickSearch/quickSearchRoot?unit=" + s, context);
            finish();
        }
    }

    /**
     * Reads the seven positions written by saveSpinnerSelection, defaulting to 0 when a key has
     * never been saved.
     */
    private void restoreSpinners() {
        int preSelectedSpDate1 = AppSettings.getInt(this, "spDate1", 0);
        int preSelectedSpChar1 = AppSettings.getInt(this, "spChar1", 0);
        int preSelectedSpChar2 = AppSettings.getInt(this, "spChar2", 0);
        int preSelectedSpChar3 = AppSettings.getInt(this, "spChar3", 0);
        int preSelectedSpName1 = AppSettings.getInt(this, "spName1", 0);
        int preSelectedSpName2 = AppSettings.getInt(this, "spName2", 0);
        int preSelectedSpName3 = AppSettings.getInt(this, "spName3", 0);

        // Outside the BS edition, a saved position past the last item resets to 0. For example,
        // spName1 saved as 3 with a three-item adapter gives 3 > 2, so it becomes 0. spDate1 is
        // never range-checked, and in the BS edition no position is.
        if (MenuManager.edition != InputMode.BS) {
            if (preSelectedSpChar1 > (spChar1.getAdapter().getCount() - 1)) {
                preSelectedSpChar1 = 0;
            }
            if (preSelectedSpChar2 > (spChar2.getAdapter().getCount() - 1)) {
                preSelectedSpChar2 = 0;
            }
            if (preSelectedSpChar3 > (spChar3.getAdapter().getCount() - 1)) {
                preSelectedSpChar3 = 0;
            }

            if (preSelectedSpName1 > (spName1.getAdapter().getCount() - 1)) {
                preSelectedSpName1 = 0;
            }
            if (preSelectedSpName2 > (spName2.getAdapter().getCount() - 1)) {
                preSelectedSpName2 = 0;
            }
            if (preSelectedSpName3 > (spName3.getAdapter().getCount() - 1)) {
                preSelectedSpName3 = 0;
            }
        }


        spDate1.setSelection(preSelectedSpDate1);
        spChar1.setSelection(preSelectedSpChar1);
        spChar2.setSelection(preSelectedSpChar2);
        spChar3.setSelection(preSelectedSpChar3);

        spName1.setSelection(preSelectedSpName1);
        spName2.setSelection(preSelectedSpName2);
        spName3.setSelection(preSelectedSpName3);


    }

    /**
     * Validates, collects and sends the search. The first content box must be non-empty; otherwise
     * an error shows and nothing is sent or saved. Scope filters are added only for users without
     * the matching permission, and every spinner value stays "" when no item is selected.
     */
    private void submitQuickSearch() {
        String nr1 = edContent1.getText().toString();
        if (TextUtils.isEmpty(nr1)) {
            messageHelper.showError("第一个搜索条件为必填项");
            return;
        }
        String site = "";
        String webid = "";
        // Without permission app_6102 the search is limited to the user's site. site is the user's
        // BSite, and webid is that same value in the BS edition or the user's webid otherwise.
        // With the permission, both stay "".
        if (!AppSettings.getInstance().hasPermission("app_6102")) {
            site = AppSettings.getInstance().getCurrentUser().getBSite();
            if (MenuManager.edition == InputMode.BS) {
                webid = site;
            } else {
                webid = AppSettings.getInstance().getCurrentUser().getWebid();
            }
        }

        String createby = "";
        // Without permission app_6107, createby restricts results to the current username; with it
        // the filter stays empty.
        if (!AppSettings.getInstance().hasPermission("app_6107")) {
            createby = AppSettings.getInstance().getCurrentUser().getUsername();
        }

        // These locals shadow the spinner fields of the same names, which is why the spinner reads
        // below go through this.
        String spDate1 = "";
        String spName1 = "";
        String spChar1 = "";
        String nr2 = "";
        String spName2 = "";
        String spChar2 = "";
        String nr3 = "";
        String spName3 = "";
        String spChar3 = "";
        if (this.spDate1.getSelectedItem() != null) {
            spDate1 = this.spDate1.getSelectedItem().toString();
        }
        if (this.spName1.getSelectedItem() != null) {
            spName1 = this.spName1.getSelectedItem().toString();
        }
        if (this.spChar1.getSelectedItem() != null) {
            spChar1 = this.spChar1.getSelectedItem().toString();
        }

        if (this.spName2.getSelectedItem() != null) {
            spName2 = this.spName2.getSelectedItem().toString();
        }
        if (this.spChar2.getSelectedItem() != null) {
            spChar2 = this.spChar2.getSelectedItem().toString();
        }
        nr2 = this.edContent2.getText().toString();

        if (this.spName3.getSelectedItem() != null) {
            spName3 = this.spName3.getSelectedItem().toString();
        }
        if (this.spChar3.getSelectedItem() != null) {
            spChar3 = this.spChar3.getSelectedItem().toString();
        }
        nr3 = this.edContent3.getText().toString();


        boolean isEncryption = false;

        // Encryption runs only when AppSettings.isEncrypted is 1 and at least one row has the
        // phone option with non-empty content. In every other case isEncryption stays false and
        // the plain request further down is sent.
        if (AppSettings.isEncrypted == 1) {
            final List<EncryptionValue> encryptionValues = new ArrayList<>(); //用于存储需要加密的值.

            // Values are added in row order 1, 2, 3, and the thread removes them from index 0 in
            // that same order, so each phone row gets its own value back. For example, phone in
            // rows 1 and 3 builds [nr1, nr3]; content1 takes the first entry and content3 the
            // second.
            if (!TextUtils.isEmpty(spName1) && spName1.equals("电话") && !TextUtils.isEmpty(nr1)) {
                encryptionValues.add(new EncryptionValue("shippermb", nr1, MaskTypes.telephoneNum));
            }
            if (!TextUtils.isEmpty(spName2) && spName2.equals("电话") && !TextUtils.isEmpty(nr2)) {
                encryptionValues.add(new EncryptionValue("shippermb", nr2, MaskTypes.telephoneNum));
            }
            if (!TextUtils.isEmpty(spName3) && spName3.equals("电话") && !TextUtils.isEmpty(nr3)) {
                encryptionValues.add(new EncryptionValue("shippermb", nr3, MaskTypes.telephoneNum));
            }
            if (encryptionValues.size() > 0) {
                isEncryption = true;
            }
            if (isEncryption) {

                // The anonymous Runnable can capture only final or effectively final locals, and
                // several of these were reassigned above, hence the final copies.
                final String finalSite = site;
                final String finalWebid = webid;
                final String finalCreateby = createby;
                final String finalSpDate1 = spDate1;
                final String finalSpName1 = spName1;
                final String finalSpChar1 = spChar1;
                final String finalNr1 = nr1;
                final String finalSpName2 = spName2;
                final String finalSpChar2 = spChar2;
                final String finalNr2 = nr2;
                final String finalSpName3 = spName3;
                final String finalSpChar3 = spChar3;
                final String finalNr3 = nr3;
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {

                        // encryptValues is retried until it returns true or time reaches 3, so at
                        // most four attempts are made. After four failures the request is still
                        // built and sent.
                        int time = 0;
                        while (true) {
                            boolean temp = EncryptedValueHelper.encryptValues(encryptionValues);
                            if (temp) {
                                break;
                            }
                            if (time == 3) {
                                break;
                            }
                            time++;
                        }
                        // Uses the same procedure name and parameter names as the plain branch;
                        // only the content values of phone rows can differ.
                        ServiceRequest2 request = new ServiceRequest2("QSP_QUICKSERARCH_MANY_APP_V3_1");
                        request.putParam("timestr", finalSpDate1);
                        request.putParam("strname1", finalSpName1);
                        request.putParam("where1", finalSpChar1);
                        // A phone condition with content takes the next value from
                        // encryptionValues after encrypt() has run. When the list is already
                        // empty it falls back to the typed text.
                        if (finalSpName1.equals("电话") && !TextUtils.isEmpty(finalNr1)) {
                            request.putParam("content1", encryptionValues.size() > 0 ? encryptionValues.remove(0).value : finalNr1);
                        } else {
                            request.putParam("content1", finalNr1);
                        }
                        request.putParam("strname2", finalSpName2);
                        request.putParam("where2", finalSpChar2);

                        if (finalSpName2.equals("电话") && !TextUtils.isEmpty(finalNr2)) {
                            request.putParam("content2", encryptionValues.size() > 0 ? encryptionValues.remove(0).value : finalNr2);
                        } else {
                            request.putParam("content2", finalNr2);
                        }

                        request.putParam("strname3", finalSpName3);
                        request.putParam("where3", finalSpChar3);
                        if (finalSpName3.equals("电话") && !TextUtils.isEmpty(finalNr3)) {
                            request.putParam("content3", encryptionValues.size() > 0 ? encryptionValues.remove(0).value : finalNr3);
                        } else {
                            request.putParam("content3", finalNr3);
                        }
                        request.putParam("site", finalSite);
                        request.putParam("webid", finalWebid);
                        request.putParam("createby", finalCreateby);

                        // The spinner positions are stored on every search, so the next launch can
                        // restore them in restoreSpinners.
                        saveSpinnerSelection();


                        // This send runs on the background thread started below. Its callbacks
                        // show and dismiss the progress dialog, store the parsed rows in results
                        // and call refreshData(0).
                        new ApiClient().send(request.buildJson(), 0, new ApiClient.StringCallback() {
                            @Override
                            public void onStart() {
                                messageHelper.showDialog();
                            }

                            @Override
                            public void onFailure(String exception) {
                                messageHelper.dismissDialog();
                                messageHelper.showError(exception);
                            }

                            @Override
                            public void onSuccess(String response, int code) {
                                // If the body is not a JSON array, the response text and exception
                                // message are shown together and results becomes an empty array,
                                // so the list ends up with no rows instead of the previous ones.
                                try {
                                    results = JSON.parseArray(response);
                                } catch (Exception ex) {
                                    messageHelper.showError(response + ex.getMessage());
                                    results = new JSONArray();
                                }
                                messageHelper.dismissDialog();
                                messageHelper.refreshData(0);

                            }
                        });
                    }
                });
                // submitQuickSearch returns right after starting the thread; isEncryption is
                // already true here, so the plain branch below does not also run.
                thread.start();
            }
        }


        // Plain path: every content box goes out exactly as typed.
        if (!isEncryption) {
            ServiceRequest2 request = new ServiceRequest2("QSP_QUICKSERARCH_MANY_APP_V3_1");
            request.putParam("timestr", spDate1);
            request.putParam("strname1", spName1);
            request.putParam("where1", spChar1);
            request.putParam("content1", nr1);
            request.putParam("strname2", spName2);
            request.putParam("where2", spChar2);
            request.putParam("content2", nr2);
            request.putParam("strname3", spName3);
            request.putParam("where3", spChar3);
            request.putParam("content3", nr3);
            request.putParam("site", site);
            request.putParam("webid", webid);
            request.putParam("createby", createby);

            // Positions are saved before the request is sent, so they persist even when the call
            // fails.
            saveSpinnerSelection();


            new ApiClient().send(request.buildJson(), 0, new ApiClient.StringCallback() {
                @Override
                public void onStart() {
                    messageHelper.showDialog();
                }

                @Override
                public void onFailure(String exception) {
                    messageHelper.dismissDialog();
                    messageHelper.showError(exception);
                }

                @Override
                public void onSuccess(String response, int code) {
                    try {
                        results = JSON.parseArray(response);
                    } catch (Exception ex) {
                        messageHelper.showError(response + ex.getMessage());
                        results = new JSONArray();
                    }
                    messageHelper.dismissDialog();
                    messageHelper.refreshData(0);

                }
            });
        }
    }



    /**
     * Stores each spinner's selected position under a key equal to its field name; restoreSpinners
     * reads back the same seven keys.
     */
    private void saveSpinnerSelection() {
        AppSettings.saveValue(this, "spDate1", spDate1.getSelectedItemPosition());
        AppSettings.saveValue(this, "spChar1", spChar1.getSelectedItemPosition());
        AppSettings.saveValue(this, "spChar2", spChar2.getSelectedItemPosition());
        AppSettings.saveValue(this, "spChar3", spChar3.getSelectedItemPosition());

        AppSettings.saveValue(this, "spName1", spName1.getSelectedItemPosition());
        AppSettings.saveValue(this, "spName2", spName2.getSelectedItemPosition());
        AppSettings.saveValue(this, "spName3", spName3.getSelectedItemPosition());
    }

    /**
     * Builds a fresh ResultAdapter over the current results each time, so the list always reflects
     * the latest response.
     */
    @Override
    public void OnRefreshData(int paramInt) {
        adapter = new ResultAdapter();
        lvTable.setAdapter(adapter);
    }

    @Override
    public void DataToUI() {

    }

    /**
     * Only RESULT_OK results are handled. Request 22 comes from the QR icon and is treated like a
     * PDA scan; request 23 comes from btnScan and goes to verifyQrCode. Both read the "result"
     * extra, defaulting to "".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 22) {//二维码
            String stringExtra = data.getExtras().getString("result", "");
            onScanResult(stringExtra);
        } else if (requestCode == 23) {
            String scanResult = data.getExtras().getString("result", "");
            verifyQrCode(scanResult);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Splits the text after the first "?" on "&" and reads three pairs by position, skipping 3, 7
     * and 2 leading characters. For example, "x?id=ABCDE12&ownerc=77&s=Q" gives face "ABCDE12",
     * uscode "ABCDE", ownerCode "77" and sign "Q". sign must equal CryptoUtils.sign of ownerCode
     * with the first ten characters of the selected site joined by "_" to uscode. Any exception,
     * such as a missing "?", fewer than three pairs or strings too short, shows the same toast as
     * empty input.
     */
    private void verifyQrCode(String scanResult) {
        if (TextUtils.isEmpty(scanResult)) {
            Toast.makeText(this, "内容有误,无法识别...", Toast.LENGTH_LONG).show();
            return;
        }
        try {
            String[] params = scanResult.split("\\?")[1].split("&");
            String face = params[0].substring(3);
            String uscode = face.substring(0, 5);
            String ownerCode = params[1].substring(7);
            String sign = params[2].substring(2);//签名值
            String signstr = CryptoUtils.sign(ownerCode, AppSettings.selectedSite.substring(0, 10) + "_" + uscode);
            if (sign.equals(signstr)) {
                Toast.makeText(this, "二维码正常", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "二维码正常有误，请联系系统管理员...", Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            Toast.makeText(this, "内容有误,无法识别...", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Adapts results for the list, one JSON object per row, with its fields shown in eleven text
     * views.
     */
    public class ResultAdapter extends BaseAdapter {
        public List<ItemViewHolder> viewHolders = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(context);

        @Override
        public int getCount() {
            // results is null before the first search, which gives an empty list.
            return results == null ? 0 : results.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the JSON row; getView reads rows from
            // results directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertview, ViewGroup parent) {
            ItemViewHolder itemViewHolder;
            final JSONObject item = results.getJSONObject(position);
            // A row view is inflated only when the ListView has none to recycle. Each new holder
            // is stored as the view's tag and appended to viewHolders, so that list grows by one
            // per inflated view, not per position.
            if (convertview == null) {
                synchronized (context) {
                    convertview = inflater.inflate(R.layout.item_kuaizhao, null);
                    itemViewHolder = new ItemViewHolder();
                    itemViewHolder.tv_unit = (TextView) convertview.findViewById(R.id.textView1);
                    itemViewHolder.tv_billno = (TextView) convertview.findViewById(R.id.textView2);
                    itemViewHolder.tv_billdate = (TextView) convertview.findViewById(R.id.textView3);
                    itemViewHolder.tv_shipper = (TextView) convertview.findViewById(R.id.textView4);
                    itemViewHolder.tv_consignee = (TextView) convertview.findViewById(R.id.textView5);
                    itemViewHolder.tv_product = (TextView) convertview.findViewById(R.id.textView6);
                    itemViewHolder.tv_qty = (TextView) convertview.findViewById(R.id.textView7);
                    itemViewHolder.tv_webid = (TextView) convertview.findViewById(R.id.textView8);
                    itemViewHolder.tv_state = (TextView) convertview.findViewById(R.id.textView9);
                    itemViewHolder.tv_sign = (TextView) convertview.findViewById(R.id.textView10);
                    itemViewHolder.tv_vipno = (TextView) convertview.findViewById(R.id.textView11);

                    itemViewHolder.rl_main = (RelativeLayout) convertview.findViewById(R.id.rlayMain);

                    convertview.setTag(itemViewHolder);

                    viewHolders.add(itemViewHolder);
                }

            } else {
                itemViewHolder = (ItemViewHolder) convertview.getTag();
            }

            // Even positions are white and odd ones light blue-grey. The color is set on every
            // bind, so a recycled row never keeps another position's stripe.
            if (position % 2 == 0) {
                itemViewHolder.rl_main.setBackgroundColor(Color.rgb(255, 255, 255));
            } else {
                itemViewHolder.rl_main.setBackgroundColor(Color.rgb(240, 246, 250));
            }

            // A new click listener is attached on every bind and captures this position's item, so
            // a recycled row opens the unit it currently shows.
            itemViewHolder.rl_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    try {
                        // When context is this activity, the tap opens the mini-program page for
                        // the row's unit. When context is a SearchBillActivity, the tap asks it to
                        // search the unit and then finishes. Any exception is only printed.
                        Activity activity = (Activity) context;
                        if (activity instanceof MultipleKuanZhaoActivity) {
                            Intent intent = new Intent(context, SearchBillActivity.class);
                            intent.putExtra("bn", item.getString("unit"));
                            UniMpLauncher.openUniMP2("pages/quickSearch/quickSearchRoot?unit=" + item.getString("unit"), context);
                        }
                        if (activity instanceof SearchBillActivity) {
                            ((SearchBillActivity) context).searchBill(item.getString("unit"));
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            itemViewHolder.tv_unit.setText(item.getString("unit"));
            itemViewHolder.tv_billno.setText(item.getString("billno"));
            itemViewHolder.tv_billdate.setText(item.getString("billdate"));
            itemViewHolder.tv_shipper.setText(item.getString("shipper"));
            itemViewHolder.tv_consignee.setText(item.getString("consignee"));
            itemViewHolder.tv_product.setText(item.getString("product"));
            itemViewHolder.tv_qty.setText(item.getString("qty"));
            itemViewHolder.tv_webid.setText(item.getString("webid"));
            // state is mapped through DateUtils2.getShipmentStatus before display, while the other
            // fields are shown as returned; esite fills the view held as tv_sign.
            itemViewHolder.tv_state.setText(DateUtils2.getShipmentStatus(item.getString("state")));
            itemViewHolder.tv_sign.setText(item.getString("esite"));
            itemViewHolder.tv_vipno.setText(item.getString("vipno"));
            return convertview;
        }

        class ItemViewHolder {
            TextView tv_unit;
            TextView tv_billno;
            TextView tv_billdate;
            TextView tv_shipper;
            TextView tv_consignee;
            TextView tv_product;
            TextView tv_qty;
            TextView tv_webid;
            TextView tv_state;
            TextView tv_sign;
            TextView tv_vipno;
            RelativeLayout rl_main;
        }

    }

    /**
     * Forwards each touch on the header or the list to the header's horizontal scroll view, then
     * returns false so the touched view still processes the event itself.
     */
    class HeaderTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            HorizontalScrollView scrollView = (HorizontalScrollView) rl_head.findViewById(R.id.horizontalScrollView1);
            scrollView.onTouchEvent(event);
            return false;
        }
    }

    /**
     * btn_neg starts the search and btn_pos closes the activity. The search box and the QR icon
     * both require permission app_61 and show a toast without it; btnScan has no permission check.
     */
    @Override
    public void onClick(View v) {
        if (v == btn_neg) {
            this.submitQuickSearch();
        } else if (v == btn_pos) {
            this.finish();
        } else if (v == btnSearch) {
            if (!AppSettings.getInstance().hasPermission("app_61")) {
                Toast.makeText(context, "暂无权限使用该功能,请联系系统管理员...", Toast.LENGTH_SHORT).show();
                return;
            } else {
                // The box text goes to the mini-program page unchanged, even when it is empty.
                Intent it = new Intent(context, SearchBillActivity.class);
                it.putExtra("bn", tbSearch.getText().toString());
                UniMpLauncher.openUniMP2("pages/quickSearch/quickSearchRoot?unit=" + tbSearch.getText().toString(), context);
            }

        } else if (v == iv_qrcode) {
            if (!AppSettings.getInstance().hasPermission("app_61")) {
                Toast.makeText(context, "暂无权限使用该功能,请联系系统管理员...", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent it = new Intent(context, QR_ScanActivityCapture.class);
            startActivityForResult(it, 22);
        } else if (v == btnScan) {
            Intent it = new Intent(context, QR_ScanActivityCapture.class);
            startActivityForResult(it, 23);
        }
    }

    /**
     * The layout must be set before InitUI looks up its views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multiple_kuan_zhao);
        setTitle("快找");
        InitUI();
        DataToUI();

    }

    /**
     * The PDA scanner is registered only while the activity is in the foreground; onPause
     * unregisters it and onDestroy stops it.
     */
    @Override
    protected void onResume() {
        if (pdaDevice != null) {
            pdaDevice.register();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (pdaDevice != null) {
            pdaDevice.unregister();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (pdaDevice != null) {
            pdaDevice.stop();
        }
        super.onDestroy();
    }

    /**
     * Every key press goes to the PDA device first and is then passed to the normal key handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (pdaDevice != null) {
            pdaDevice.onKeyEvent(keyCode, event);
        }

        return super.onKeyDown(keyCode, event);
    }
}
