/*
 * Confirms a write-off (核销) of table rows handed over through the AppSettings cache, then books it
 * as one or more ledger entries on the server. onCreate reads the item type and amount field names
 * from the intent. InitUI binds the views and table, and DataToUI finds the amount columns, sets
 * the income or expense side and starts lookups for directions, the subject tree and suggested
 * subjects, whose replies come back through loadLookupData and OnRefreshData. The user can edit
 * amounts or fees, drop rows, pick subjects and receivers and attach photos; confirmSubmit then
 * validates and picks submitGoodsPayment, submitFeeRecords or submitRows by edition and item type.
 * Each save path stores billUnit from the returned bill number, records the photos under it,
 * starts the upload service and closes the screen, while xmType, inOutType, the column indexes and
 * decreaseRows are shared state across these steps.
 */
package com.qualaro.t9.activity.HomeCenter.FinancialManagement;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.activity.BaoBiaoCenter.BaoBiaoNewaDetailsActivity;
import com.qualaro.t9.adapter.PhotoAdapter;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.base.TableCellClickListener;
import com.qualaro.t9.data.TableDataBuilder;
import com.qualaro.t9.model.EncryptionValue;
import com.qualaro.t9.model.PicPath;
import com.qualaro.t9.model.RecipientInfo;
import com.qualaro.t9.model.TableCell;
import com.qualaro.t9.model.TableRow;
import com.qualaro.t9.model.User;
import com.qualaro.t9.model.Verification.DirectionModel;
import com.qualaro.t9.model.Verification.KmFiltrationModel;
import com.qualaro.t9.model.Verification.KmModel;
import com.qualaro.t9.service.UpdateImageService;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.DateUtils2;
import com.qualaro.t9.utils.EncryptedValueHelper;
import com.qualaro.t9.utils.FileUtils;
import com.qualaro.t9.utils.HttpPostTask;
import com.qualaro.t9.utils.ImageUtils;
import com.qualaro.t9.utils.InputMode;
import com.qualaro.t9.utils.MaskTypes;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.NumberUtils;
import com.qualaro.t9.utils.PrintUtils;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.utils.UriUtils;
import com.qualaro.t9.widget.CornerBar;
import com.qualaro.t9.widget.PicturePickPopup;
import com.qualaro.t9.widget.SearchSingleDialog;
import com.qualaro.t9.widget.UITable;
import com.qualaro.t9.widget.UiDialog;
import com.qualaro.t9.widget.WGClearEditText;
import com.qualaro.t9.widget.WriteOffDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Implements three callbacks: RefreshListener receives the numbered refresh calls that
 * loadLookupData makes on dialogHelper, OnClickListener serves every picker, section toggle and
 * button on the form, and TableCellClickListener turns cell taps into row removal, a detail view
 * or amount and fee editing.
 */
public class FinancialVerificationNewActivity extends BaseActivity implements MessageHelper.RefreshListener, View.OnClickListener, TableCellClickListener {

    /**
     * InitUI sets this activity as its refresh listener, and loadLookupData calls its refreshData
     * with the same numbers that OnRefreshData switches on; it also shows the progress and error
     * dialogs for every request.
     */
    private MessageHelper dialogHelper;
    /**
     * Totals and submits read rows from here through getRows after any removals made in
     * onCellClick; selectedRows only feeds the first fill, the abstract text and the 到款确认 id.
     */
    private UITable table;
    /**
     * Taken from the FunctionName extra; outside the BS edition it is the text sent to
     * requestFiltrationKm to get suggested subjects.
     */
    private String functionName = "";
    //核销返回字段
    private String hxFieldName = "";
    /**
     * Names the second amount column (remaining or decrease) by DBField. For types that reach the
     * amount editor it must be non-empty unless the type is T9 进仓费 with user version above 0, and
     * for 异动核销 it is the field name passed with the decrease batch.
     */
    private String hxLeftFieldName = "";

    //核销字段列索引;
    private int valueColumn = -1;
    /**
     * Both indexes stay -1 when DataToUI finds no header with a matching DBField; submitRows then
     * reads 0 for whichever column is missing, and submitGoodsPayment does the same for the second
     * column.
     */
    private int secondValueColumn = -1;
    /**
     * "#.##" rounds to at most two decimals and drops trailing zeros: 3.456 shows "3.46" and 4.0
     * shows "4". Every amount sent to the server goes through this format, always with a dot.
     */
    private DecimalFormat moneyFormat = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));

    //选择的清单
    private ArrayList<TableRow> selectedRows = null;
    /**
     * Header row from the cache; its cells' DBField values are scanned in DataToUI to find the
     * amount, second amount and fee column indexes.
     */
    private TableRow headTitle = null;
    //明细被忽略的行
    private ArrayList<TableRow> checkedRows = new ArrayList<>();

    //手续费列索引
    private int feeColumn = -1;
    /**
     * Sent as comefrom by submitGoodsPayment only; InitUI switches it to 内部转款 for 上缴账款 and 到款确认.
     */
    private String comeFrom = "核销产生";

    /**
     * Payee text; its row is visible only in the BS edition, and submitGoodsPayment sends it as
     * hkman for 货款发放 when it is not empty.
     */
    private EditText payeeInput;
    private LinearLayout payeeLayout;
    private WGClearEditText receiptInput;
    private WGClearEditText invoiceInput;
    private WGClearEditText chequeInput;
    private EditText reviceSiteInput;
    private EditText reviceManInput;
    private WGClearEditText abstractInput;
    private EditText directionInput;
    private EditText subjectOneInput,subjectTwoInput,subjectThreeInput,subjectFourInput;

    private ImageView directionArrow,subjectOneArrow,subjectTwoArrow,subjectThreeArrow,subjectFourArrow;
    private LinearLayout shrinkContainer,costContainer,reviceContainer;
    private RelativeLayout shrinkLayout,costLayout,reviceLayout;
    private ImageView shrinkArrow,costArrow,reviceArrow;
    private TextView accTotalView,accInfoLabel;
    private TextView totalNameLabel;
    private LinearLayout confirmLayout;
    private GridView photoGrid;
    private CornerBar takePhotoButton;
    private RelativeLayout photoLayout;
    private TextView photoCountView;
    /**
     * Before a camera launch it holds the path the camera writes to, after a file pick it holds
     * the resolved file, and addCompressedPhoto then points it at the compressed copy.
     */
    private String imagePath="";
    private PhotoAdapter photoAdapter;
    /**
     * Paths of compressed photos not yet saved; the adapter shows this list, the take-photo button
     * caps it at maxPhotoNum, and a successful save stores each path under billUnit and empties
     * it.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();
    /**
     * billtype extra. In BS, 进入银行存款 selects directions with isdefault 1 and sends billtype 1; 进入现金
     * makes billUnit end in -0 and photo type 23, any other value -1 and 24.
     */
    private String billType = "";
    /**
     * 收入 or 支出. DataToUI sets it from xmType, submitRows overwrites it for each 异动核销 batch, and
     * OnRefreshData 3 reads it to decide whether a decrease batch still has to be sent.
     */
    private String inOutType = "";
    /**
     * 异动核销: the decrease batch of the last confirm, sent once its increase batch is saved, and
     * whether that increase batch is saved, so that confirming again sends only the decrease.
     */
    private ArrayList<TableRow> decreaseRows = new ArrayList<>();
    private boolean increaseSaved = false;
    /**
     * Filled by loadLookupData tag 0; in BS, OnRefreshData 0 puts the first entry into the
     * direction field.
     */
    private ArrayList<String> directionList = new ArrayList<>();
    /**
     * Whole subject list from tag 1; OnRefreshData 1 splits it by getThelevel 0 to 3 into the four
     * level lists below, and entries with any other level go into none of them.
     */
    private ArrayList<KmModel> allKmList = new ArrayList<>();
    /**
     * These level lists feed the pickers in onClick; a lower-level entry belongs to a parent when
     * its getParentID equals the parent's ID.
     */
    private ArrayList<KmModel> subjectOneList = new ArrayList<>();

    private ArrayList<KmModel> subjectTwoList = new ArrayList<>();
    private ArrayList<KmModel> subjectThreeList = new ArrayList<>();
    private ArrayList<KmModel> subjectFourList = new ArrayList<>();

    /**
     * Suggested subjects for the item text from tag 2; only the first entry is used, and only its
     * non-empty levels overwrite the subject fields.
     */
    private ArrayList<KmFiltrationModel> filterList = new ArrayList<>();
    /**
     * xmtype extra; nearly every branch on the screen keys on it, mostly by exact match and for
     * several income types by contains.
     */
    private String xmType = "";
    /**
     * Bill number returned by a save with -0 or -1 appended; photo records and the upload service
     * intent carry it to tie photos to the bill. Example: billno B100 with billType 进入现金 gives
     * B100-0.
     */
    private String billUnit = "";
    /**
     * Read once when the activity is constructed; caps the photo list and is the denominator of
     * the n/max count label.
     */
    int maxPhotoNum = AppSettings.getInstance().argConfig.getMax_img_num();



    /**
     * Validates in order and stops at the first failure with a toast or error: direction, first
     * subject, second subject unless the type is 上缴账款 or 到款确认, receiving site and person for those
     * two types, a non-empty table, and in BS 货款发放 that no row's fee exceeds its amount. It
     * returns true once the confirm dialog is shown, not when the save succeeds; the submit itself
     * runs in the dialog's 确定 handler.
     */
    private boolean confirmSubmit(){
        if(TextUtils.isEmpty(directionInput.getText().toString().trim())){
            Toast.makeText(this, "请选择或输入去向", Toast.LENGTH_SHORT).show();
            return false;
        }
        if(TextUtils.isEmpty(subjectOneInput.getText().toString().trim())){
            Toast.makeText(this, "请选择或输入一级科目", Toast.LENGTH_SHORT).show();
            return false;
        }
        if(!xmType.equals("上缴账款") && !xmType.equals("到款确认")){
            if(TextUtils.isEmpty(subjectTwoInput.getText().toString().trim())){
                Toast.makeText(this, "请选择或输入二级科目", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        if(xmType.equals("上缴账款") || xmType.equals("到款确认")){
            if(TextUtils.isEmpty(reviceSiteInput.getText().toString())){
                Toast.makeText(this, "请选择接收站点...", Toast.LENGTH_SHORT).show();
                return false;
            }
            if(TextUtils.isEmpty(reviceManInput.getText().toString())){
                Toast.makeText(this, "请选择接收人...", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        // Checks the table's current row list rather than selectedRows.
        if(table.getRows().size() == 0){
            Toast.makeText(this, "清单没有数据无法核销", Toast.LENGTH_SHORT).show();
            return false;
        }

        // Both amounts come from the row JSON, not the cells; editFee writes a changed fee into
        // the JSON too, so an edited fee is what gets checked. Example: amount 5 with fee 8 adds
        // the row's unit to the list, and one such row blocks the save.
        if(MenuManager.edition == InputMode.BS && xmType.equals("货款发放")){
            String errMsg = "";
            ArrayList<TableRow> rows = table.getRows();
            for (TableRow row:rows  ) {
                JSONObject jsonRow  = (JSONObject)row.Tag;
                double fact_account = jsonRow.getDouble(hxFieldName);
                double fee = jsonRow.getDouble("sxf");
                if(fact_account < fee){
                    errMsg += jsonRow.getString("unit") + "\r\n";
                }
            }
            if(!TextUtils.isEmpty(errMsg)){
                dialogHelper.showError("实发货款小于0运单有：\r\n" + errMsg);
                return false;
            }
        }



        // Nothing is sent unless 确定 is tapped.
        UiDialog dialog = new UiDialog(this);
        dialog.setMessage("是否确认核销");
        dialog.addPlainButton("否");
        dialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(UiDialog dialog, String tag) {
                // BS always goes through the journal request in submitGoodsPayment; other editions
                // choose by item type: 异动核销 splits the rows into batches, 货款发放 uses
                // submitFeeRecords, and any other type sends all rows through submitRows as one
                // batch.
                if(MenuManager.edition == InputMode.BS){
                    submitGoodsPayment();
                }else{

                    // A row goes to posRows when its first amount cell has text and to negRows
                    // when its second cell has text. A row with both goes into both batches. Each
                    // batch is a separate request; the decrease batch goes once the increase batch
                    // is saved (OnRefreshData 3). submitRows compares the passed field name with
                    // "accadd" and "accerror", so hxField and hxLeftField decide the labels.
                    if(xmType.equals("异动核销")){
                        ArrayList<TableRow> rows = table.getRows();
                        ArrayList<TableRow> posRows = new ArrayList<>();
                        ArrayList<TableRow> negRows = new ArrayList<>();
                        for (TableRow row :rows  ) {
                            TableCell cells = row.getCell(valueColumn);
                            TableCell zCells = row.getCell(secondValueColumn);
                            if(!TextUtils.isEmpty(cells.Value))
                                posRows.add(row);
                            if(!TextUtils.isEmpty(zCells.Value))
                                negRows.add(row);
                        }
                        // Kept in the field so OnRefreshData 3 can send this batch after the
                        // increase batch's reply.
                        decreaseRows = negRows;
                        // When increaseSaved is already true, a repeated confirm skips the saved
                        // increase rows and sends only negRows, as it also does when no row has an
                        // increase. Example: row A with increase 10 and row B with decrease 4
                        // first send A; A's reply then sends B.
                        if(posRows.size() > 0 && !increaseSaved){
                            submitRows(posRows,true,hxFieldName);
                        }else if(negRows.size() > 0){
                            submitRows(negRows,true,hxLeftFieldName);
                        }
                    }else if(xmType.equals("货款发放")){
                        submitFeeRecords();
                    }
                    else{
                        submitRows(table.getRows(),false,"");
                    }

                }
            }
        });
        dialog.show();
        return true;
    }

    //查询去向
    private void loadDirections() {
        // The reply is handled under tag 0.
        ServiceRequest2 request = new ServiceRequest2("QSP_GET_DIRECTION_APP_V3");
        loadLookupData(request, 0);
    }

    //查询科目表
    private void loadKmList() {
        // Subjects are requested for the current user's base site; the reply is handled under tag
        // 1.
        ServiceRequest2 request = new ServiceRequest2("QSP_GET_KM_APP_V3");
        request.putParam("bsite", AppSettings.getInstance().getCurrentUser().getBSite());
        loadLookupData(request, 1);
    }
    /**
     * Posts any request and routes the reply by the tag passed as type: 0 directions, 1 subject
     * tree, 2 suggested subjects, 3 result of a submitRows save. Each tag parses the body and then
     * calls dialogHelper.refreshData with the same number; a parse error shows the raw body as the
     * error. The progress dialog opens in onStart and closes in both onSuccess and onFailure.
     */
    private void loadLookupData(ServiceRequest2 request ,final int type){
        ApiClient client = new ApiClient();
        client.post(request.buildJson(), type, (ApiClient.Callback) new ApiClient.StringCallback() {
            @Override
            public void onFailure(String error) {
                dialogHelper.dismissDialog();
                dialogHelper.showError(error);
            }

            @Override
            public void onStart() {
                dialogHelper.showDialog();
            }

            @Override
            public void onSuccess(String result, int tag) {
                dialogHelper.dismissDialog();
                switch (tag){
                    case 0:
                        try {
                            directionList = new ArrayList<>();
                            ArrayList<DirectionModel> directions =  (ArrayList<DirectionModel>)JSON.parseArray(result, DirectionModel.class);
                            // In BS only directions matching the bill type are offered, isdefault
                            // 1 for 进入银行存款 and isdefault 0 for anything else; other editions list
                            // every direction.
                            if(MenuManager.edition == InputMode.BS){
                                if(billType.equals("进入银行存款"))  {
                                    for (DirectionModel item: directions  ) {
                                        if(item.getIsdefault().equals("1")){
                                            directionList.add(item.getDirection());
                                        }
                                    }
                                }else {
                                    for (DirectionModel item: directions  ) {
                                        if(item.getIsdefault().equals("0")){
                                            directionList.add(item.getDirection());
                                        }
                                    }
                                }
                            }else{
                                for (DirectionModel item: directions  ) {
                                    directionList.add(item.getDirection());
                                }
                            }
                            // Called after directionList is rebuilt, so OnRefreshData 0 sees the
                            // new list.
                            dialogHelper.refreshData(0);
                        }catch (Exception ex){
                            dialogHelper.showError(result);
                        }
                        break;
                    case 1:
                        try {
                            // Replaces the whole list; the level split happens in OnRefreshData 1.
                            allKmList = (ArrayList<KmModel>)JSON.parseArray(result, KmModel.class);
                            dialogHelper.refreshData(1);
                        }catch (Exception ex){
                            dialogHelper.showError(result);
                        }
                        break;
                    case 2:
                        try {
                            filterList = (ArrayList<KmFiltrationModel>)JSON.parseArray(result, KmFiltrationModel.class);
                            dialogHelper.refreshData(2);
                        }catch (Exception ex){
                            dialogHelper.showError(result);
                        }
                        break;
                    case 3:
                        try {
                            // Only the first element of the reply array is read; num above zero
                            // counts as saved, any other value shows 保存失败 followed by the body.
                            JSONObject jsonResult = JSON.parseArray(result).getJSONObject(0);
                            if (jsonResult.getInteger("num") > 0){
                                if(jsonResult.containsKey("billno")){
                                    String bname = jsonResult.getString("billno");
                                    if(TextUtils.isEmpty(bname)){
                                        bname = "";
                                    }
                                    // Same suffix rule as saveAccount and submitAccountWithBill:
                                    // 进入现金 gives -0, any other or empty billType gives -1. A reply
                                    // without a billno key leaves billUnit unchanged, and an empty
                                    // billno yields just the suffix.
                                    if(!TextUtils.isEmpty(billType) && billType.equals("进入现金")){
                                        billUnit = bname + "-0";
                                    }else{
                                        billUnit = bname + "-1";
                                    }
                                }
                                // Refresh 3 either sends the waiting 异动核销 decrease batch or takes
                                // the success path.
                                dialogHelper.refreshData(3);
                            }else{
                                dialogHelper.showError("保存失败" + result);
                            }

                        }catch (Exception ex){
                            dialogHelper.showError(result);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Binds views, registers listeners and fills the table from selectedRows. It runs before
     * DataToUI, which reads table sums and writes into these views, and it creates dialogHelper,
     * which every request callback uses.
     */
    public void InitUI() {
        table = (UITable)findViewById(R.id.mTableFreezeWidget);
        directionInput = (EditText)findViewById(R.id.etDirection);
        directionArrow = (ImageView)findViewById(R.id.ivDirection);

        subjectOneInput = (EditText)findViewById(R.id.etSubjectOne);
        subjectOneArrow = (ImageView)findViewById(R.id.ivSubjectOne);

        subjectTwoInput = (EditText)findViewById(R.id.etSubjectTwo);
        subjectTwoArrow = (ImageView)findViewById(R.id.ivSubjectTwo);

        subjectThreeInput = (EditText)findViewById(R.id.etSubjectThree);
        subjectThreeArrow = (ImageView)findViewById(R.id.ivSubjectThree);

        subjectFourInput = (EditText)findViewById(R.id.etSubjectFour);
        subjectFourArrow = (ImageView)findViewById(R.id.ivSubjectFour);

        abstractInput = (WGClearEditText)findViewById(R.id.etAbstract);
        shrinkLayout = (RelativeLayout)findViewById(R.id.rlShrinkNum);
        shrinkArrow = (ImageView)findViewById(R.id.ivShrinkNum);
        shrinkContainer = (LinearLayout)findViewById(R.id.llShrinkNum);

        receiptInput = (WGClearEditText)findViewById(R.id.etReceipt);
        invoiceInput = (WGClearEditText)findViewById(R.id.etInvoice);
        chequeInput = (WGClearEditText)findViewById(R.id.etCheque);

        costLayout = (RelativeLayout)findViewById(R.id.rlCost);
        costArrow = (ImageView)findViewById(R.id.ivCost);
        costContainer = (LinearLayout)findViewById(R.id.llCost);

        accTotalView = (TextView)findViewById(R.id.tvAccTotal);
        totalNameLabel = (TextView)findViewById(R.id.lab_totalName);

        confirmLayout = (LinearLayout)findViewById(R.id.llConfirm);

        reviceLayout = (RelativeLayout)findViewById(R.id.rlRevice);
        reviceContainer = (LinearLayout)findViewById(R.id.llRevice);
        reviceArrow = (ImageView)findViewById(R.id.ivRevice);
        reviceSiteInput = (EditText)findViewById(R.id.tbjktosite);
        reviceManInput = (EditText)findViewById(R.id.tbjktoman);
        accInfoLabel = (TextView)findViewById(R.id.labaccdsinfo);
        //照片
        photoGrid = (GridView)findViewById(R.id.gvPhotoGridView);
        takePhotoButton = (CornerBar)findViewById(R.id.btnTakePhoto);
        takePhotoButton.setCount(0);
        takePhotoButton.setOnClickListener(this);

        photoLayout = (RelativeLayout)findViewById(R.id.rlPhoto);
        // Photos are offered only in the BS edition.
        photoLayout.setVisibility( MenuManager.edition == InputMode.BS ?View.VISIBLE:View.GONE);
        photoCountView = (TextView)findViewById(R.id.tvPhotoNumber);
        //B 版 显示收款人
        payeeLayout = (LinearLayout)findViewById(R.id.llPayee);
        payeeInput  = (EditText)findViewById(R.id.etPayee);
        // This check and the F9BS one below read MenuManager.currentEdition; the rest of the
        // screen reads MenuManager.edition.
        if(MenuManager.currentEdition == InputMode.BS){
            payeeLayout.setVisibility(View.VISIBLE);
        }else{
            payeeLayout.setVisibility(View.GONE);
        }

        // Created before loadRecipients below and before the lookups DataToUI starts, both of
        // which use it in their callbacks.
        dialogHelper = new MessageHelper(this);
        dialogHelper.setRefreshListener(this);

        //事件
        shrinkLayout.setOnClickListener(this);
        costLayout.setOnClickListener(this);
        confirmLayout.setOnClickListener(this);
        directionInput.setOnClickListener(this);
        directionArrow.setOnClickListener(this);
        subjectOneArrow.setOnClickListener(this);
        subjectTwoArrow.setOnClickListener(this);
        subjectThreeArrow.setOnClickListener(this);
        subjectFourArrow.setOnClickListener(this);
        // Cell taps arrive in onCellClick.
        table.setTableCellClickListener(this);

        //输入框
        setupInputField(directionInput);
        // Direction and subject fields cannot be typed into; a tap opens their picker through
        // onClick.
        setupInputField(subjectOneInput);
        setupInputField(subjectTwoInput);
        setupInputField(subjectThreeInput);
        setupInputField(subjectFourInput);

        if(MenuManager.currentEdition == InputMode.F9BS){
            findViewById(R.id.llfirst).setVisibility(View.GONE);
            findViewById(R.id.lltwo).setVisibility(View.GONE);
            findViewById(R.id.llthree).setVisibility(View.GONE);
            findViewById(R.id.llfour).setVisibility(View.GONE);

        }



        //表格刷新
        table.setScrollOffset(R.mipmap.icon_delete, R.mipmap.freeze_table_normal);

        // Rows start checked; onCellClick removes a row when a tap with buttonType -1 leaves it
        // unselected.
        table.setChecked(true);
        table.setShowSearch(false);
        table.setShowConfirm(false);
        // The footer totals start from TableDataBuilder.summarize over selectedRows; later changes
        // go through updateTotals.
        table.setData(selectedRows,headTitle,TableDataBuilder.summarize(selectedRows,headTitle),false);
        table.rebuildTable(false);

        //显示接收人
        if(xmType.equals("上缴账款") || xmType.equals("到款确认")){
            // Recipient defaults are loaded only for 上缴账款 in BS; for 到款确认, DataToUI fills site and
            // person from the first row instead.
            if(xmType.equals("上缴账款") && MenuManager.edition == InputMode.BS){
                loadRecipients();
            }

            findViewById(R.id.llReviceSite).setVisibility(View.VISIBLE);
            reviceLayout.setOnClickListener(this);
            reviceArrow.setOnClickListener(this);
            reviceSiteInput.setOnClickListener(this);
            reviceManInput.setOnClickListener(this);
            // Site and person are set only through the pickers in onClick, not typed.
            reviceSiteInput.setInputType(InputType.TYPE_NULL);
            reviceManInput.setInputType(InputType.TYPE_NULL);
            reviceSiteInput.setFocusable(false);
            reviceManInput.setFocusable(false);
            TextView tvConfirm = (TextView)findViewById(R.id.tvConfirm);
            // Both receiver types relabel the confirm button and title and switch comeFrom to 内部转款
            // for submitGoodsPayment.
            tvConfirm.setText("保存");
            setTitle("现金日记账");
            comeFrom = "内部转款";

        }else{
            findViewById(R.id.llReviceSite).setVisibility(View.GONE);
            setTitle("确认核销");
        }

    }

    /**
     * Results other than RESULT_OK, such as cancelled picks, return early. Code 6 comes from the file picker
     * and must resolve the URI into imagePath first. Code 7 comes from the camera, which wrote to
     * the imagePath set before launch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 6:
                try {
                    // A null intent or an unresolvable URI ends in the catch and adds no photo.
                    imagePath = UriUtils.getFilePath(this, data.getData());
                    addCompressedPhoto();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 7:
                try{
                    addCompressedPhoto();
                }catch(FileNotFoundException e){
                    e.printStackTrace();
                }catch(IOException e){
                    e.printStackTrace();
                }
                break;
        }
        // Reached only for RESULT_OK results, since others returned above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Kept in a field so photoPickListener can dismiss it.
     */
    PicturePickPopup photoPopup;

    /**
     * Every click first reapplies setupInputField to the five picker fields, then dispatches on
     * the view. Subject pickers cascade: choosing level one fills level two with its first child
     * and clears three and four, choosing level two clears three and four, and choosing three
     * clears four. Levels two to four open only when the parent currently named has children.
     */
    @Override
    public void onClick(View v) {
        setupInputField(directionInput);
        setupInputField(subjectOneInput);
        setupInputField(subjectTwoInput);
        setupInputField(subjectThreeInput);
        setupInputField(subjectFourInput);
        if(v == directionInput || v == directionArrow){
            SearchSingleDialog<String> dialog = new SearchSingleDialog<>(this);
            dialog.setItems(directionList);
            dialog.setOnSelectListener(new SearchSingleDialog.OnSelectListener() {
                @Override
                public void OnClick(Object item) {
                    directionInput.setText(item.toString());
                }
            });
            dialog.show();
        }else if(v == subjectOneInput || v  == subjectOneArrow){
            SearchSingleDialog<KmModel> dialog = new SearchSingleDialog<>(this);
            dialog.setItems(subjectOneList);
            dialog.setSingleColumn(true);
            dialog.setOnSelectListener(new SearchSingleDialog.OnSelectListener() {
                @Override
                public void OnClick(Object item) {
                    String value = item.toString();
                    subjectOneInput.setText(value);
                    //二级
                    KmModel km = new KmModel();
                    // No break, so when several level-one entries share the name the last one
                    // wins; with no match km stays a fresh KmModel.
                    for (int i = 0; i < subjectOneList.size() ; i++) {
                        KmModel kmModel = subjectOneList.get(i);
                        if(kmModel.getThelevel() ==0 && kmModel.getKmmc().equals(value)){
                            km = kmModel;
                        }
                    }
                    // Fills the first child in list order; with no child the level-two text keeps
                    // its old value.
                    for (int j = 0; j < subjectTwoList.size() ; j++) {
                        if(subjectTwoList.get(j).getParentID() == km.ID){
                            subjectTwoInput.setText(subjectTwoList.get(j).getKmmc());
                            break;
                        }
                    }
                    subjectThreeInput.setText("");
                    subjectFourInput.setText("");
                }
            });
            dialog.show();

        }else if(v == subjectTwoInput || v == subjectTwoArrow ){
            //显示属于一级的科目清单
            ArrayList<KmModel> kms = new ArrayList<>();
            // The parent is looked up by the name now in the level-one field, so names filled by
            // OnRefreshData 2 or DataToUI match the same way as picked ones.
            String kmName = subjectOneInput.getText().toString();
            KmModel km = new KmModel();
            for (int i = 0; i < subjectOneList.size(); i++) {
                if(subjectOneList.get(i).getThelevel()==0 && subjectOneList.get(i).getKmmc().equals(kmName)) {
                    km = subjectOneList.get(i);
                }
            }
            for (int j = 0; j < subjectTwoList.size(); j++) {
                if(subjectTwoList.get(j).getParentID() == km.ID){
                    kms.add(subjectTwoList.get(j));
                }
            }
            // With no children the tap does nothing.
            if(kms.size() > 0 ){
                SearchSingleDialog<KmModel> dialog = new SearchSingleDialog<>(this);
                dialog.setItems(kms);
                dialog.setSingleColumn(true);
                dialog.setOnSelectListener(new SearchSingleDialog.OnSelectListener() {
                    @Override
                    public void OnClick(Object item) {
                        String value = item.toString();
                        subjectTwoInput.setText(value);
                        //置空下级
                        subjectThreeInput.setText("");
                        subjectFourInput.setText("");

                    }
                });
                dialog.show();
            }

        }else if(v == subjectThreeInput || v == subjectThreeArrow){
            ArrayList<KmModel> kms = new ArrayList<>();
            String kmName = subjectTwoInput.getText().toString();
            KmModel km = new KmModel();
            for (int i = 0; i < subjectTwoList.size(); i++) {
                if(subjectTwoList.get(i).getThelevel()==1 && subjectTwoList.get(i).getKmmc().equals(kmName)) {
                    km = subjectTwoList.get(i);
                }
            }
            for (int j = 0; j < subjectThreeList.size(); j++) {
                if(subjectThreeList.get(j).getParentID() == km.ID){
                    kms.add(subjectThreeList.get(j));
                }
            }
            if(kms.size() > 0 ){
                SearchSingleDialog<KmModel> dialog = new SearchSingleDialog<>(this);
                dialog.setItems(kms);
                dialog.setSingleColumn(true);
                dialog.setOnSelectListener(new SearchSingleDialog.OnSelectListener() {
                    @Override
                    public void OnClick(Object item) {
                        String value = item.toString();
                        subjectThreeInput.setText(value);
                        subjectFourInput.setText("");
                    }
                });
                dialog.show();
            }
        }else if(v == subjectFourInput || v == subjectFourArrow){
            ArrayList<KmModel> kms = new ArrayList<>();
            String kmName = subjectThreeInput.getText().toString();
            KmModel km = new KmModel();
            for (int i = 0; i < subjectThreeList.size(); i++) {
                if(subjectThreeList.get(i).getThelevel()==2 && subjectThreeList.get(i).getKmmc().equals(kmName)) {
                    km = subjectThreeList.get(i);
                }
            }
            for (int j = 0; j < subjectFourList.size(); j++) {
                if(subjectFourList.get(j).getParentID() == km.ID){
                    kms.add(subjectFourList.get(j));
                }
            }
            if(kms.size() > 0 ){
                SearchSingleDialog<KmModel> dialog = new SearchSingleDialog<>(this);
                dialog.setItems(kms);
                dialog.setSingleColumn(true);
                dialog.setOnSelectListener(new SearchSingleDialog.OnSelectListener() {
                    @Override
                    public void OnClick(Object item) {
                        String value = item.toString();
                        subjectFourInput.setText(value);
                    }
                });
                dialog.show();
            }

        }else if(v == confirmLayout){
            confirmSubmit();
        }else if(v == shrinkLayout){
            // The three section headers share one pattern: toggle the container and swap the arrow
            // between the down and up icons.
            if(shrinkContainer.getVisibility() == View.VISIBLE){
                shrinkArrow.setImageResource(R.mipmap.icon_down2_h2);
                shrinkContainer.setVisibility(View.GONE);
            }else{
                shrinkArrow.setImageResource(R.mipmap.icon_upward_h2);
                shrinkContainer.setVisibility(View.VISIBLE);
            }
        }else if(v == costLayout){
            if(costContainer.getVisibility() == View.VISIBLE){
                costArrow.setImageResource(R.mipmap.icon_down2_h2);
                costContainer.setVisibility(View.GONE);
            }else{
                costArrow.setImageResource(R.mipmap.icon_upward_h2);
                costContainer.setVisibility(View.VISIBLE);
            }
        }else if(v == reviceLayout){
            if(reviceContainer.getVisibility() == View.VISIBLE){
                reviceArrow.setImageResource(R.mipmap.icon_down2_h2);
                reviceContainer.setVisibility(View.GONE);
            }else{
                reviceArrow.setImageResource(R.mipmap.icon_upward_h2);
                reviceContainer.setVisibility(View.VISIBLE);
            }

        }else if(v == reviceSiteInput){
            ArrayList<String> sites = PrintUtils.getAllBsiteNames();
            // 全部 is dropped so it cannot be chosen as the receiving site.
            sites.remove("全部");
            SearchSingleDialog<String> dialog = new SearchSingleDialog<>(this);
            dialog.setItems(sites);
            dialog.setOnSelectListener(new SearchSingleDialog.OnSelectListener() {
                @Override
                public void OnClick(Object item) {
                    reviceSiteInput.setText(item.toString());
                    // Picking a site also replaces the person with that site's default from
                    // recipients, or clears it when none is found.
                    updateReceiverMan(item.toString());
                }
            });
            dialog.show();
        }else if(v == reviceManInput){
            ArrayList<User> users = new ArrayList<>();
            // With no site chosen all users are offered; otherwise only users whose login site
            // equals the site text.
            if(TextUtils.isEmpty(reviceSiteInput.getText().toString())){
                for (User user: AppSettings.getInstance().userList  ) {
                    users.add(user);
                }
            }else{
                for (User user: AppSettings.getInstance().userList  ) {
                    if(user.getLoginsite().equals(reviceSiteInput.getText().toString())){
                        users.add(user);
                    }
                }
            }

            SearchSingleDialog<User> dialog = new SearchSingleDialog<>(this);
            dialog.setItems(users);
            dialog.setOnSelectListener(new SearchSingleDialog.OnSelectListener() {
                @Override
                public void OnClick(Object item) {
                    // Choosing a person fills an empty site with that user's login site, so site
                    // and person stay consistent.
                    if(item instanceof User){
                        if(TextUtils.isEmpty(reviceSiteInput.getText().toString())){
                            reviceSiteInput.setText(((User) item).getLoginsite());
                        }
                    }
                    reviceManInput.setText(item.toString());
                }
            });
            dialog.show();
        }else if(v == takePhotoButton){
            // The picker opens only while photoPaths.size() is below maxPhotoNum.
            if(photoPaths.size() >= maxPhotoNum){
                Toast.makeText(this, String.format("最多只能拍照%s张图片...", maxPhotoNum), Toast.LENGTH_SHORT).show();
                return;
            }
            // The popup's two buttons are handled by photoPickListener.
            photoPopup = new PicturePickPopup(this, photoPickListener);
            photoPopup.showAtLocation((View) findViewById(R.id.gvPhotoGridView), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Request code 6 opens the file picker and 7 the camera, matching the two cases in
     * onActivityResult.
     */
    private View.OnClickListener photoPickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v){
            photoPopup.dismiss();
            switch (v.getId()){
                case R.id.btn_pick_photo:
                    //选择本地图片
                    ImageUtils.openFilePicker(FinancialVerificationNewActivity.this, 6);
                    break;
                case R.id.btn_take_photo:
                    //拍照
                    SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss", Locale.getDefault());
                    String date = sdf.format(new Date());
                    File file = new File(AppSettings.imageDir, date + ".jpg");
                    // Stored before launch so onActivityResult 7 knows where the camera wrote; the
                    // name is the yyMMddHHmmss timestamp plus .jpg.
                    imagePath = file.getAbsolutePath();
                    AppLog.debug("日记账", "onClick: Path=" + file.getPath() + "  strImgPath=" + imagePath);
                    ImageUtils.startCameraCapture(FinancialVerificationNewActivity.this, imagePath, 7);
                    break;
            }
        }
    };//照片选取

    /**
     * Reads the item type, bill type, function name and amount field names from the intent, takes
     * the selected rows and header from the AppSettings cache, then builds the UI.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_verification);
        Intent data = getIntent();
        data.getStringExtra("proName");
        xmType = data.getStringExtra("xmtype");
        billType = data.getStringExtra("billtype");
        functionName = data.getStringExtra("FunctionName");
        hxFieldName = data.getStringExtra("hxField");
        hxLeftFieldName = data.getStringExtra("hxLeftField");
        // If reading the cache throws, selectedRows stays null and the check below closes the
        // screen.
        try {
            selectedRows = (ArrayList<TableRow>)AppSettings.getInstance().getCacheValue("SelectRow");
            headTitle = (TableRow) AppSettings.getInstance().getCacheValue("HeadTitle");
            AppSettings.getInstance().clearCache();
        }catch (Exception ex){

        }
        // Without rows there is nothing to write off, so the screen closes before InitUI and
        // DataToUI run.
        if (selectedRows == null || selectedRows.size() == 0 ){
            Toast.makeText(this, "选择的数据有误...", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // InitUI goes first because DataToUI reads the table and writes into the views it binds.
        InitUI();
        DataToUI();

    }

    /**
     * Finds the two amount columns by DBField, sets inOutType from the item type, starts the
     * direction and subject lookups, shows the net total, chooses the subject filter text and in
     * BS the abstract, and for 货款发放 finds the fee column and refreshes totals.
     */
    @Override
    public void DataToUI() {
        //确定核销字段列

        for (int i = 0; i < headTitle.Count() ; i++) {
            TableCell column = headTitle.getCell(i);
            // The first header with a matching DBField wins.
            if(column.DBField.equals(hxFieldName)){
                valueColumn = i;
                break;
            }
        }

        for (int i = 0; i < headTitle.Count() ; i++) {
            TableCell column = headTitle.getCell(i);
            if(column.DBField.equals(hxLeftFieldName)){
                secondValueColumn = i;
                break;
            }
        }
        inOutType = "支出";
        // The default is 支出 and these types are income; types matched with contains also cover
        // longer names, such as any type containing 现付.
        if(xmType.contains("现付") ||xmType.contains("提付")|| xmType.contains("回单月结") || xmType.equals("进仓费核销") || xmType.equals("中转回扣核销") || xmType.contains("收中转回扣") || xmType.contains("货款(回收)") || xmType.contains("货款(到账)") || xmType.contains("货款到账") || xmType.contains("货款回收")){
            inOutType = "收入";
        }
        loadDirections();
        loadKmList();
        // Net total is the first column sum minus the second. Example: increases of 100 and 20
        // with a decrease of 30 give 90, which for 异动核销 in BS selects 运费增加 and 收入; a total of 0 or
        // less selects 运费减少 and 支出.
        double total = table.sumColumn(valueColumn) - table.sumColumn(secondValueColumn);
        accTotalView.setText(moneyFormat.format(total));
        String xmDesc = "";
        if(xmType.equals("异动核销") && MenuManager.edition == InputMode.BS){
            if(total > 0)
                xmDesc = "运费增加";
            else
                xmDesc = "运费减少";
            inOutType = total > 0 ? "收入":"支出";
            requestFiltrationKm(xmDesc);
        }else{

            xmDesc = functionName;
            // In BS the item type replaces the function name as filter text, and the abstract is
            // prefilled.
            if(MenuManager.edition == InputMode.BS){
                xmDesc = xmType;
                //摘要
                String abstractText;
                if(xmType.equals("上缴账款")){
                    String  content = "上缴账款:";
                    // Appends each row's content followed by a semicolon and skips empty ones.
                    // Example: contents A, empty and B give 上缴账款:A;B;.
                    for (TableRow row:selectedRows  ) {
                        JSONObject jsonRow  = (JSONObject)row.Tag;
                        content += TextUtils.isEmpty(jsonRow.getString("content")) ? "":jsonRow.getString("content") + ";";
                    }
                    abstractText = content;
                    subjectOneInput.setText("内部转款");
                }else if(xmType.equals("到款确认")){

                    // 到款确认 uses only the first row for its text and receiver, and
                    // submitGoodsPayment takes that row's id as jkid.
                    JSONObject jsonRow  = (JSONObject)selectedRows.get(0).Tag;
                    String  content = xmDesc + (TextUtils.isEmpty(jsonRow.getString("content")) ? "": jsonRow.getString("content") + ";");
                    reviceSiteInput.setText(jsonRow.getString("jktosite"));
                    reviceManInput.setText(jsonRow.getString("jktoman"));
                    abstractText = content;
                    subjectOneInput.setText("内部转款");
                }else{
                    abstractText = xmDesc;
                }
                abstractInput.setText(abstractText);
            }
            requestFiltrationKm( xmDesc);
        }
        // The total label follows inOutType as it stands here, including the sign-based choice for
        // 异动核销.
        if(inOutType.equals("支出")){
            totalNameLabel.setText("付款合计");
        }else if(inOutType.equals("收入")){
            totalNameLabel.setText("收款合计");
        }
        //初始化手续费

        if(xmType.equals("货款发放")){
            // The fee column is the header whose DBField is sxf; if none exists it stays -1 and
            // editFee then does nothing.
            feeColumn = -1;
            for (int i = 0; i < headTitle.Count() ; i++) {
                TableCell cell = headTitle.Colums.get(i);
                if(cell.DBField.equals("sxf")){
                    feeColumn = i;
                    break;
                }
            }
            updateTotals();
        }
    }

    //刷新合计
    private void updateTotals(){
        // Recomputes the table footer and the total view after any row or amount change. In BS
        // 货款发放 the shown total is the amount sum minus the fee sum, such as 1000 and 12 showing
        // 988, and the info line lists collected payments, deductions and fees; elsewhere it is
        // the first column sum, or for 异动核销 that sum minus the second column.
        table.updateBottomTotals();
        table.refreshData();
        double totalValue;
        double diffValue;
        if(MenuManager.edition == InputMode.BS && xmType.equals("货款发放")){
            // feeColumn is found in DataToUI for 货款发放 before DataToUI first calls this method.
            double sxfTotal = table.sumColumn(feeColumn);
            totalValue = table.sumColumn(valueColumn) - sxfTotal;
            //输入代收货款
            double dsHkTotal = 0d;
            double hkDeductTotal = 0d;
            ArrayList<TableRow> rows = table.getRows();
            for (TableRow row: rows ) {
                JSONObject jsonRow = (JSONObject)row.Tag;
                hkDeductTotal += jsonRow.getDouble("acchuokuankou");
                // The collected payment per row adds accdaishou, accdaidian and acchkchangenumber,
                // the same sum submitGoodsPayment sends as each row's amount for 货款发放.
                dsHkTotal += jsonRow.getFloatValue("accdaishou") + jsonRow.getFloatValue("accdaidian") +  jsonRow.getFloatValue("acchkchangenumber");
            }
            diffValue = dsHkTotal;
            accInfoLabel.setText(String.format("代收货款(支出)：%s,货款扣(收入)：%s，货款手续费(收入):%s", moneyFormat.format(dsHkTotal), moneyFormat.format(hkDeductTotal), moneyFormat.format(sxfTotal)));
        }else{
            totalValue = table.sumColumn(valueColumn);
            diffValue = totalValue - table.sumColumn(secondValueColumn);
        }
        String valueStr;
        if(xmType.equals("异动核销")){
            valueStr = moneyFormat.format(diffValue);
        }else {
            valueStr = moneyFormat.format(totalValue);
        }
        accTotalView.setText(valueStr);

    }

    /**
     * 刷新照片列表
     */
    private  void  refreshPhotoGrid(){
        // The adapter is created once over photoPaths; later calls only notify it and refresh the
        // counters.
        if(photoAdapter == null){
            photoAdapter = new PhotoAdapter(this, photoPaths);
            photoGrid.setAdapter(photoAdapter);
            photoAdapter.setOnPhotoDeleteListener(new PhotoAdapter.OnPhotoDeleteListener(){
                @Override
                public void onDelete(String path, final int position){
                    UiDialog dialog = new UiDialog(FinancialVerificationNewActivity.this);
                    dialog.setMessage("是否删除该图片?");
                    dialog.addPlainButton("取消");
                    dialog.addBlueButton("确定", new UiDialog.OnButtonClickListener(){
                        @Override
                        public void onButtonClick(UiDialog dialog, String text){
                            try{
                                // Deletes the compressed file from storage before removing its
                                // entry, then updates the button count and the n/max label.
                                FileUtils.deleteFile(photoPaths.get(position));
                                photoPaths.remove(position);
                                photoAdapter.notifyDataSetChanged();
                                takePhotoButton.setCount(photoPaths.size());
                                photoCountView.setText(photoPaths.size() + "/" + maxPhotoNum);
                                ((ScrollView)findViewById(R.id.scrMain)).scrollTo(0, (int)takePhotoButton.getY());
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                        }
                    });
                    dialog.show();
                }
            });
        }
        photoGrid.setFocusable(true);
        takePhotoButton.setCount(photoPaths.size());
        photoAdapter.notifyDataSetChanged();
        photoCountView.setText(photoPaths.size() + "/" + maxPhotoNum);
        ((ScrollView)findViewById(R.id.scrMain)).scrollTo(0, (int)takePhotoButton.getY());
    }

    /**
     * 请求筛选后科目
     * @param xm
     */
    private void requestFiltrationKm(String xm){

        // Asks for the subjects preset for an item text under the user's base site; the reply is
        // handled under tag 2 and fills the subject fields.
        ServiceRequest2 request = new ServiceRequest2("QSP_GET_KM_FOR_HEXIAO_BY_XM_APP_V3");
        request.putParam("bsite", AppSettings.getInstance().getCurrentUser().getBSite());
        request.putParam("xm",xm);
        loadLookupData(request,2);
    }

    /**
     * Receives the numbers used in loadLookupData: 0 presets the direction, 1 splits the subject
     * tree, 2 applies suggested subjects, 3 handles a saved submitRows batch.
     */
    @Override
    public void OnRefreshData(int type) {
        switch (type){
            case 0:
                if(MenuManager.edition == InputMode.BS && directionList.size() > 0){
                    directionInput.setText(directionList.get(0));
                }
                break;
            case 1:
                // The level lists are appended to, not cleared.
                if(allKmList != null && allKmList.size() != 0){
                    for (int i = 0; i < allKmList.size() ; i++) {
                        KmModel km = allKmList.get(i);
                        switch (km.getThelevel()){
                            case 0:
                                subjectOneList.add(km);
                                break;
                            case 1:
                                subjectTwoList.add(km);
                                break;
                            case 2:
                                subjectThreeList.add(km);
                                break;
                            case 3:
                                subjectFourList.add(km);
                                break;
                        }
                    }
                }
                break;
            case 2:
                if(filterList != null && filterList.size() > 0 ){
                    KmFiltrationModel km = filterList.get(0);
                    String kmOne = km.getKm1();
                    String kmTwo = km.getKm2();
                    String kmThree = km.getKm3();
                    String kmFour = km.getKm4();
                    // An empty level keeps what is already in the field, such as the 内部转款 that
                    // DataToUI sets for the receiver types.
                    if(!TextUtils.isEmpty(kmOne)){
                        subjectOneInput.setText(kmOne);
                    }
                    if(!TextUtils.isEmpty(kmTwo)){
                        subjectTwoInput.setText(kmTwo);
                    }
                    if(!TextUtils.isEmpty(kmThree)){
                        subjectThreeInput.setText(kmThree);
                    }
                    if(!TextUtils.isEmpty(kmFour)){
                        subjectFourInput.setText(kmFour);
                    }
                }

                break;
            case 3:
                // 异动核销 books its decrease batch only once its increase batch is saved.
                if(xmType.equals("异动核销") && inOutType.equals("收入") && decreaseRows.size() > 0){
                    // Set before sending so a later confirm skips the saved increase rows.
                    // submitRows sets inOutType to 支出 for any field name other than accadd, so the
                    // reply to this decrease batch takes the success path below.
                    increaseSaved = true;
                    submitRows(decreaseRows,true,hxLeftFieldName);
                    break;
                }
                // Success path: mark the result OK, store a PicPath per photo under billUnit,
                // clear the photo list and counters, start UpdateImageService for billUnit when
                // photos were stored, and close; saveAccount and submitAccountWithBill repeat
                // these steps.
                Toast.makeText(this,"保存成功", Toast.LENGTH_SHORT).show();
                setResult(RESULT_OK);
                boolean  isHasPhoto = false;
                if(photoPaths != null && photoPaths.size() > 0){
                    for (int i = 0; i < photoPaths.size() ; i++) {
                        PicPath path = new PicPath();
                        path.setPath(photoPaths.get(i));
                        // Type 23 goes with 进入现金 and 24 with any other bill type, the same split
                        // as the -0 and -1 suffix of billUnit.
                        path.setType(billType.equals("进入现金") ? "23" : "24");
                        path.setUnit(billUnit);
                        // Each path is stored in personDb before the list is cleared; the service
                        // started below receives billUnit.
                        path.Create(AppSettings.getInstance().personDb);
                    }
                    isHasPhoto = true;
                    photoPaths.clear();
                    takePhotoButton.setCount(0);
                    photoCountView.setText("0/" + maxPhotoNum);
                    photoAdapter.refresh();
                    ((ScrollView)findViewById(R.id.scrMain)).scrollTo(0, (int)takePhotoButton.getY());
                }
                if(isHasPhoto){
                    //启动上传服务
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(FinancialVerificationNewActivity.this, "图片进入后台上传。。。", Toast.LENGTH_LONG).show();
                            Intent service = new Intent(FinancialVerificationNewActivity.this, UpdateImageService.class);
                            service.putExtra("LQ_INTENT_UPDATE_UNIT", billUnit);
                            startService(service);
                        }
                    });
                }
                // The screen closes whether or not photos were stored, with RESULT_OK set for the
                // caller.
                finish();
                break;
        }
    }
    /**
     * 提交货款核销
     */
    private void submitGoodsPayment(){
        // Builds one F9_USP_ADD_ACCOUNT_CN_APP_V3 journal request. unit, inonevehicleflag, site,
        // inouttype and paccount to paccount3 get one @ segment per table row; content, remark,
        // billtypestr, xm, parent to child3, accdrstr and acccrstr get one segment per journal
        // entry, and rows carries the entry count.
        ArrayList<TableRow> rows = table.getRows();
        String xm = xmType;
        String zht = "";
        String xmAll = "";
        String content = "";
        String child2 = "";
        String child3 = "";
        // Local @-joined list of per-row types; it shadows the field, so the field inOutType is
        // left untouched.
        String inOutType = ""; //收入支出
        String accountStr = ""; //处理金额
        String billTypeStr = ""; //去向
        String parentStr = "";//一级科目
        String childStr = "";//二级科目
        String unit = "";//单据
        String isLoadCar = "";
        String yhcode = "";
        String acc2  = "";//下级科目金额
        String acc3 = "";
        // remark starts with one segment for the main entry and gains one per extra 货款发放 entry.
        String remark = "@";
        // These become accdr and acccr; for 货款发放 both are recomputed below.
        double total_dr = 0; //收入合计
        double total_cr = 0;//支出合计
        for (TableRow row:rows  ) {
            JSONObject rowData = (JSONObject)row.Tag;
            TableCell cell = row.getCell(valueColumn);
            // An empty cell counts as 0.
            double  account = Double.parseDouble(TextUtils.isEmpty(cell.Value) ? "0":cell.Value);
            String ioType = rowData.getString("inouttype");
            // Rows typed 收入 add their amount to total_dr; any other type adds the absolute value
            // to total_cr and sends it positive. Example: 收入 10 and 支出 -5 give total_dr 10,
            // total_cr 5 and paccount 10@5@.
            inOutType +=  ioType + "@";
            //收入
            if(ioType.equals("收入")){
                total_dr += account;
            }else{
                account = Math.abs(account);
                total_cr += account;
            }
            accountStr += moneyFormat.format(account) + "@";
            billTypeStr +=  directionInput.getText().toString() +  "@";
            parentStr +=  subjectOneInput.getText().toString() +  "@";
            childStr +=   subjectTwoInput.getText().toString() + "@";
            child2 +=   subjectThreeInput.getText().toString() + "@";
            child3 +=   subjectFourInput.getText().toString() + "@";
            content +=  abstractInput.getText().toString() + "@";
            zht += "@";
            xmAll += xmType +"@";
            // 送货费 and 异动核销 send unit and vehicle flag, 大车, 短驳费 and 派车费 types send only the flag
            // with an empty unit segment, and others only the unit with an empty flag; a null
            // value becomes an empty segment, so each row still adds one @ to both lists.
            if(xmType.contains("送货费")){
                unit +=  (rowData.get("unit") == null ? "" : rowData.get("unit")) + "@";
                isLoadCar += (rowData.get("inoneflag") == null ? "": rowData.get("inoneflag")) + "@";
            }else if(xmType.contains("大车") || xmType.contains("短驳费") || xmType.contains("派车费")){
                isLoadCar += (rowData.get("inoneflag") == null ? "": rowData.get("inoneflag")) + "@";
                unit +="@";
            }else if(xmType.equals("异动核销")){
                unit +=  (rowData.get("unit") == null ? "" : rowData.get("unit")) + "@";
                isLoadCar += (rowData.get("inoneflag") == null ? "": rowData.get("inoneflag")) + "@";
            }else{
                unit +=  (rowData.get("unit") == null ? "" : rowData.get("unit")) + "@";
                isLoadCar +="@";
            }
            // site carries bsite for 派车费 types and ls for all others.
            yhcode += xmType.contains("派车费")? ((rowData.get("bsite") == null ? "": rowData.get("bsite")) + "@"):((rowData.get("ls") == null ? "" : rowData.get("ls"))+ "@");
            // The second amount column goes to paccount2 when it exists, else 0 per row; paccount3
            // stays 0 per row except for 货款发放.
            if(secondValueColumn != -1){
                TableCell cell2 = row.getCell(secondValueColumn);
                acc2 += (TextUtils.isEmpty(cell2.Value) ? "0@" : (cell2.Value + "@"));
            }else{
                acc2 += "0@";
            }
            acc3 += "0@";
        }
        User user = AppSettings.getInstance().getCurrentUser();
        String now = DateUtils2.now();
        // The first two parts of DateUtils2.now() split on - become cyear and cmonth.
        String[] dates = now.split("-");
        // Each per-entry field starts with the main write-off entry.
        String xmStr = abstractInput.getText().toString() + "@";
        String qx =  directionInput.getText().toString() +  "@";
        String xmItems = xmType + "@";
        String kmOne = subjectOneInput.getText().toString() + "@";
        String kmTwo = subjectTwoInput.getText().toString() + "@";
        String kmThree = subjectThreeInput.getText().toString() + "@";
        String kmFour = subjectFourInput.getText().toString() + "@";

        String accDrStr = moneyFormat.format(total_dr)+"@";
        String accCrStr = moneyFormat.format(total_cr)+"@";

        String jkid;
        // 到款确认 links the entry to the first selected row's id and fixes its xm text.
        if(xmType.equals("到款确认")){
            JSONObject jobj = (JSONObject) selectedRows.get(0).Tag;
            jkid = jobj.getString("id") ;
            xmItems = "到款确认@";
        }else{
            jkid = "";
        }
        String hesuanxmstr;
        String sftypestr;
        String fytypestring;
        String hkman;
        int rowsCount;
        //货款发放
        if (xmType.equals("货款发放")){
            // For 货款发放 the per-row lists are rebuilt: paccount holds the collected sum, paccount2
            // the deduction and paccount3 the fee of each row.
            acc2 = "";
            accountStr = "";
            acc3 = "";
            double feeTotal = 0d;
            total_cr = 0;
            double hkTotal = 0d;
            for ( TableRow row:rows) {
                JSONObject jsonRow = (JSONObject)row.Tag;
                double  dsHuoKuan = jsonRow.getFloatValue("accdaishou") + jsonRow.getFloatValue("accdaidian") + jsonRow.getFloatValue("acchkchangenumber");
                total_cr += dsHuoKuan;
                accountStr += moneyFormat.format(dsHuoKuan) + "@";
                acc2 +=   (TextUtils.isEmpty(jsonRow.getString("acchuokuankou")) ? "0@" : (moneyFormat.format(jsonRow.getDouble("acchuokuankou")) + "@"));
                acc3 +=  (TextUtils.isEmpty(jsonRow.getString("sxf")) ? "0@" : (moneyFormat.format(jsonRow.getDouble("sxf")) + "@"));
                // Each deduction and fee is rounded through moneyFormat before summing, so the
                // totals equal the sum of the figures sent. Example: fees 1.234 and 2.111 add up
                // as 1.23 + 2.11 = 3.34.
                hkTotal +=  Double.parseDouble(moneyFormat.format(jsonRow.getDouble("acchuokuankou")));
                feeTotal += Double.parseDouble(moneyFormat.format(jsonRow.getDouble("sxf")));
            }
            // The main 货款发放 entry is a pure expense: accdrstr starts with 0 and acccrstr with the
            // collected total.
            accDrStr = moneyFormat.format(0.0) + "@";
            accCrStr = moneyFormat.format(total_cr) + "@";
            //货款扣不为0时追加一行
            if(hkTotal > 0){
                // A positive deduction total adds a second entry booked as income under 主营业务收入 and
                // 货款扣, and every per-entry field gets one more segment. Example: deductions of 20
                // give accdrstr 0@20@ and accdr 20.
                xmStr += "货款发放-收货款扣@";
                remark = "@" + "@";
                qx +=  directionInput.getText().toString() +  "@";
                xmItems += "货款扣@";
                kmOne += "主营业务收入@";
                kmTwo += "货款扣@";
                kmThree += "@";
                kmFour += "@";
                accDrStr += moneyFormat.format(hkTotal) + "@";
                accCrStr += "0@";
                total_dr = hkTotal;
                hesuanxmstr = "@" + "@";
                sftypestr = "@" + "@";
                fytypestring = "@" + "@";
                rowsCount = 2;
            }else{
                // Without deductions the per-entry fields keep a single segment and total_dr is 0.
                rowsCount = 1;
                total_dr = 0;
                hesuanxmstr = "@";
                sftypestr = "@";
                fytypestring = "@";
                remark = "@";
            }
            //手续费不为0时追加一行
            if(feeTotal > 0){
                // A positive fee total adds an income entry under 其他业务收入 and 货款手续费. Example:
                // deductions 20 and fees 3 give rows 3, accdrstr 0@20@3@, acccrstr ending 0@0@ and
                // accdr 23.
                rowsCount++;
                xmStr += "货款发放-收手续费@";
                remark += "@";
                qx +=  directionInput.getText().toString() +  "@";
                xmItems += "手续费@";
                kmOne += "其他业务收入@";
                kmTwo += "货款手续费@";
                kmThree += "@";
                kmFour += "@";
                accDrStr += moneyFormat.format(feeTotal) + "@";
                accCrStr += "0@";
                total_dr += feeTotal;
                hesuanxmstr += "@";
                sftypestr += "@";
                fytypestring += "@";
            }
            // Only 货款发放 fills hkman, and it is sent below only when not empty.
            hkman = payeeInput.getText().toString();
        }else{
            hesuanxmstr = "@";
            sftypestr = "@";
            fytypestring = "@";
            hkman = "";
            rowsCount = 1;
        }
        // One request per confirm; saveAccount handles the reply.
        ServiceRequest2 request = new ServiceRequest2("F9_USP_ADD_ACCOUNT_CN_APP_V3");
        request.putParam("id", "");
        // cnz and bcode both derive from the user's base site, through getLineCodeOf and
        // resolveLineCode.
        request.putParam("cnz", AppSettings.getInstance().getLineCodeOf(user.getBSite()));
        request.putParam("cnno", "");
        request.putParam("cyear", dates[0]);
        request.putParam("cmonth", dates[1]);
        request.putParam("billdate", now);
        request.putParam("accsite", user.getBSite());
        request.putParam("accdrstr", accDrStr);
        request.putParam("acccrstr", accCrStr);
        request.putParam("accdr", moneyFormat.format(total_dr));
        request.putParam("acccr", moneyFormat.format(total_cr));
        request.putParam("createby", user.getUsername());
        request.putParam("content", xmStr);
        request.putParam("remark", remark);
        request.putParam("billtypestr", qx);//去向
        request.putParam("comefrom", this.comeFrom);
        request.putParam("isprint","0"); //打印标识
        request.putParam("xmtype", xm);
        request.putParam("unit", unit);
        request.putParam("inonevehicleflag", isLoadCar);
        request.putParam("paccount", accountStr);//总金额
        request.putParam("paccount2", acc2);
        request.putParam("paccount3",acc3);
        request.putParam("bcode", AppSettings.getInstance().resolveLineCode(user.getBSite()));
        // Equals the number of @ segments in the per-entry fields.
        request.putParam("rows", "" + rowsCount);
        request.putParam("madeby", user.getUsername());
        // 进入银行存款 sends 1, any other bill type 0.
        request.putParam("billtype", billType.equals("进入银行存款") ? "1": "0");
        request.putParam("inouttype", inOutType);//收入支出
        request.putParam("xm", xmItems);//事项内容
        request.putParam("site",  yhcode);
        request.putParam("zht", "");
        request.putParam("jkno", "");
        request.putParam("fktype", directionInput.getText().toString());//去向
        request.putParam("fkbankcode", "");
        request.putParam("fkbankname", "");
        request.putParam("fkbankman", "");
        request.putParam("jkid", jkid);
        // Only 上缴账款 sends a receiving site and person; 到款确认 sends them empty and is linked through
        // jkid.
        if (xmType.equals("上缴账款")){
            // 接收站点
            request.putParam("jktosite", reviceSiteInput.getText().toString());
            request.putParam("jktoman", reviceManInput.getText().toString());
        }else{
            request.putParam("jktosite", "");
            request.putParam("jktoman", "");

        }
        //一级 二级 三级
        request.putParam("parent", kmOne);
        request.putParam("child", kmTwo);
        request.putParam("child2", kmThree);
        request.putParam("child3", kmFour);
        request.putParam("hklkr","");
        request.putParam("hklkrcode", "");
        // The extra per-entry fields are added only in F9BS.
        if(MenuManager.currentEdition == InputMode.F9BS){
            request.putParam("is_lirun", "0");
            request.putParam("hesuanxmstr", hesuanxmstr);
            request.putParam("editremark", "");
            request.putParam("sftypestr", sftypestr);
            request.putParam("ispiaoju",  "");
            request.putParam("fytypeStr",  fytypestring);
        }
        if(!TextUtils.isEmpty(hkman)){
            request.putParam("hkman", hkman);
        }
        saveAccount(request);

    }

    /**
     * 提交货款发放
     */
    private void submitFeeRecords(){
        // Sends one USP_ADD_ACCOUNT_FOR_KM_HKOUT_APP_V3 payment entry: the amount part covers
        // every table row, and the fee part lists only rows whose sxf is above zero, under fixed
        // fee subjects with direction 现金.
        String bcode =  AppSettings.getInstance().getLineCodeOf(AppSettings.getInstance().getCurrentUser().getBSite());
        String webcode = AppSettings.getInstance().getWebCode(AppSettings.getInstance().getCurrentUser().getLoginwebid());
        ArrayList<TableRow> rows = table.getRows();
        // updateTotals, called after every amount or fee edit, refreshes these footer totals with
        // updateBottomTotals; account below is taken from here.
        HashMap<Integer, Double> totals = table.getBottomTotlal();
        String sxfunit ="";
        String sxfacchx = "";
        String unit = "";
        String acchx = "";
        double sxftotal = 0d;
        int snumbers = 0;
        for (int i = 0; i < rows.size(); i++) {
            TableRow row = rows.get(i);
            TableCell cell = row.getCell(valueColumn);
            JSONObject jsonRow = (JSONObject)row.Tag;
            double sxf =jsonRow.getDoubleValue("sxf");
            if(sxf > 0){
                sxfunit += jsonRow.get("unit") + "@";
                sxfacchx += sxf +"@";
                sxftotal += sxf;
                snumbers++;
            }
            unit += jsonRow.get("unit") + "@";
            // The amount segment is the cell text as shown, or 0 when empty.
            acchx += (TextUtils.isEmpty(cell.Value)) ? "0@" : (cell.Value  + "@");
        }
        String account = moneyFormat.format(totals.get(valueColumn));
        ServiceRequest2 request = new ServiceRequest2("USP_ADD_ACCOUNT_FOR_KM_HKOUT_APP_V3");
        request.putParam("parent", subjectOneInput.getText().toString().trim());
        request.putParam("child", subjectTwoInput.getText().toString().trim());
        request.putParam("content", abstractInput.getText().toString().trim());
        request.putParam("billdate", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date()));
        request.putParam("account", account);
        request.putParam("createby", AppSettings.getInstance().getCurrentUser().getUsername());
        request.putParam("accsite", AppSettings.getInstance().getCurrentUser().getBSite());
        request.putParam("accwebid", AppSettings.getInstance().getCurrentUser().getLoginwebid());
        // Always recorded as 支出.
        request.putParam("inouttype", "支出");//收入支出
        request.putParam("billtype", directionInput.getText().toString().trim());//去向
        request.putParam("child2", subjectThreeInput.getText().toString().trim());
        request.putParam("bcode", bcode);
        request.putParam("webcode", webcode);
        request.putParam("unit", unit);
        request.putParam("xmtype", "货款发放");
        request.putParam("sjno", receiptInput.getText().toString());
        request.putParam("fpno", invoiceInput.getText().toString());
        request.putParam("zpno", chequeInput.getText().toString());
        request.putParam("zhipiaono", "");
        request.putParam("hkoutyinhang", "");
        // numbers counts every table row, while sxfnumbers counts only fee rows.
        request.putParam("numbers", rows.size() +"");
        request.putParam("acchx", acchx);
        request.putParam("sxfunit", sxfunit);
        request.putParam("sxfhx", sxfacchx);
        request.putParam("sxfaccount", String.valueOf(sxftotal));
        request.putParam("sxfnumbers",  String.valueOf(snumbers));
        request.putParam("sxfkm1", "主营业务收入");
        request.putParam("sxfkm2", "货款手续费");
        request.putParam("sxfkm3","");
        request.putParam("sxfbilltype", "现金");
        request.putParam("sxfcontent","手机货款发放-手续费");
        request.putParam("kyfunit", "");
        request.putParam("kyfhx","");
        request.putParam("kyfaccount","0");
        request.putParam("kyfnumbers","0");
        request.putParam("kyfkm1", "");
        request.putParam("kyfkm2", "");
        request.putParam("kyfkm3","");
        request.putParam("kyfbilltype","");
        request.putParam("kyfcontent","");
        request.putParam("hkman","");
        request.putParam("hkmancode","");
        // An empty payee code is passed, so validate in submitAccountWithBill returns before
        // encrypting.
        submitAccountWithBill(request,"");

    }
    /**
     * 保存货款发放账款
     * @param req
     */
    private void submitAccountWithBill(ServiceRequest2 req, final String hkmanCode){
        // Posts with a progress dialog; a JSON array reply whose first element has num above zero
        // counts as saved, then billUnit is set from billno and the same photo and close steps as
        // OnRefreshData 3 run. A non-JSON reply shows its body, or an encryption failure message
        // when the body is empty.
        new HttpPostTask(req){
            @Override
            public void beforeRequest() {
                dialogHelper.showDialog();
                dialogHelper.setMessage("正在保存中...");
            }
            @Override
            public void onResponse(String data, boolean isJson) {
                dialogHelper.dismissDialog();
                if(isJson){
                    try {
                        JSONObject jsonResult = JSON.parseArray(data).getJSONObject(0);
                        if (jsonResult.getInteger("num") > 0){
                            if(jsonResult.containsKey("billno")){
                                String bname = jsonResult.getString("billno");
                                if(TextUtils.isEmpty(bname)){
                                    bname = "";
                                }
                                if(!TextUtils.isEmpty(billType) && billType.equals("进入现金")){
                                    billUnit = bname + "-0";
                                }else{
                                    billUnit = bname + "-1";
                                }
                            }
                            Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();
                            setResult(RESULT_OK);
                            boolean  isHasPhoto = false;
                            if(photoPaths != null && photoPaths.size() > 0){
                                for (int i = 0; i < photoPaths.size() ; i++) {
                                    PicPath path = new PicPath();
                                    path.setPath(photoPaths.get(i));
                                    path.setType(billType.equals("进入现金") ? "23" : "24");
                                    path.setUnit(billUnit);
                                    path.Create(AppSettings.getInstance().personDb);
                                }
                                isHasPhoto = true;
                                photoPaths.clear();
                                takePhotoButton.setCount(0);
                                photoCountView.setText("0/" + maxPhotoNum);
                                photoAdapter.refresh();
                                ((ScrollView)findViewById(R.id.scrMain)).scrollTo(0, (int)takePhotoButton.getY());
                            }
                            if(isHasPhoto){
                                //启动上传服务
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(FinancialVerificationNewActivity.this, "图片进入后台上传。。。", Toast.LENGTH_LONG).show();
                                        Intent service = new Intent(FinancialVerificationNewActivity.this, UpdateImageService.class);
                                        service.putExtra("LQ_INTENT_UPDATE_UNIT", billUnit);
                                        startService(service);
                                    }
                                });
                            }
                            finish();
                        }else {
                            dialogHelper.showError("保存失败" + data);
                        }
                    }catch (Exception ex){
                        dialogHelper.showError(data);
                    }
                }else{
                    dialogHelper.showError(TextUtils.isEmpty(data) ? "数据加密失败,请重新操作!" : data);
                }

            }
            @Override
            public boolean validate(ServiceRequest2 r){
                // Returns true without changes when isEncrypted is not 1 or hkmanCode is empty;
                // otherwise hkmancode is masked as a card number before sending.
                if(AppSettings.isEncrypted != 1){
                    return true;
                }
                if(TextUtils.isEmpty(hkmanCode)){
                    return true;
                }
                List<EncryptionValue> encryptionValues = new ArrayList<>();
                encryptionValues.add(new EncryptionValue("hkmancode", r.getParam("hkmancode"), MaskTypes.cardNo));
                //加密失败时重试
                boolean encrypted = false;
                // Calls encryptValues at most four times: the loop body raises i to 1, 2 and 3
                // after failures, and the call made with i at 3 is the last; any success ends it
                // early.
                for (int i = 0; !(encrypted = EncryptedValueHelper.encryptValues(encryptionValues)) && i != 3; i++) {}
                if (!encrypted) return false;
                // Encrypted values replace the plain parameters of the same name.
                for (EncryptionValue encryptionValue :encryptionValues  ) {
                    r.putParam(encryptionValue.name , encryptionValue.value);
                }
                return true;
            }
        };
    }

    /**
     * 保存日记账
     * @param req
     */
    private void saveAccount(ServiceRequest2 req){
        // Handles the reply like submitAccountWithBill; used for the BS journal request built in
        // submitGoodsPayment.
        new HttpPostTask(req){
            @Override
            public void beforeRequest() {
                dialogHelper.showDialog();
                dialogHelper.setMessage("正在保存中...");
            }
            @Override
            public void onResponse(String data, boolean isJson) {
                dialogHelper.dismissDialog();
                if(isJson){
                    try {
                        JSONArray results = JSON.parseArray(data);
                        JSONObject jsonResult = results.getJSONObject(0);
                        if (jsonResult.getInteger("num") > 0){
                            if(jsonResult.containsKey("billno")){
                                String bname = jsonResult.getString("billno");
                                if(TextUtils.isEmpty(bname)){
                                    bname = "";
                                }
                                if(!TextUtils.isEmpty(billType) && billType.equals("进入现金")){
                                    billUnit = bname + "-0";
                                }else{
                                    billUnit = bname + "-1";
                                }
                            }
                            Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();
                            setResult(RESULT_OK);
                            boolean  isHasPhoto = false;
                            if(photoPaths != null && photoPaths.size() > 0){
                                for (int i = 0; i < photoPaths.size() ; i++) {
                                    PicPath path = new PicPath();
                                    path.setPath(photoPaths.get(i));
                                    path.setType(billType.equals("进入现金") ? "23" : "24");
                                    path.setUnit(billUnit);
                                    path.Create(AppSettings.getInstance().personDb);
                                }
                                isHasPhoto = true;
                                photoPaths.clear();
                                takePhotoButton.setCount(0);
                                photoCountView.setText("0/" + maxPhotoNum);
                                photoAdapter.refresh();
                                ((ScrollView)findViewById(R.id.scrMain)).scrollTo(0, (int)takePhotoButton.getY());
                            }
                            if(isHasPhoto){
                                //启动上传服务
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(FinancialVerificationNewActivity.this, "图片进入后台上传。。。", Toast.LENGTH_LONG).show();
                                        Intent service = new Intent(FinancialVerificationNewActivity.this, UpdateImageService.class);
                                        service.putExtra("LQ_INTENT_UPDATE_UNIT", billUnit);
                                        startService(service);
                                    }
                                });
                            }
                            finish();
                        }else {
                            dialogHelper.showError("保存失败" + data);
                        }
                    }catch (Exception ex){
                        dialogHelper.showError(data);
                    }
                }else{
                    dialogHelper.showError(TextUtils.isEmpty(data) ? "数据加密失败,请重新操作!" : data);
                }

            }
            @Override
            public boolean validate(ServiceRequest2 r){
                if(AppSettings.isEncrypted != 1){
                    return true;
                }
                // Skips encryption when both codes are empty; if either has a value, fkbankcode is
                // masked as a card number and hklkrcode as an ID number.
                if(TextUtils.isEmpty(r.getParam("fkbankcode")) && TextUtils.isEmpty(r.getParam("hklkrcode"))){
                    return true;
                }
                List<EncryptionValue> encryptionValues = new ArrayList<>();
                encryptionValues.add(new EncryptionValue("fkbankcode", r.getParam("fkbankcode"), MaskTypes.cardNo));
                encryptionValues.add(new EncryptionValue("hklkrcode", r.getParam("hklkrcode"), MaskTypes.idNum));
                //加密失败时重试
                boolean encrypted = false;
                // Same four-call retry as in submitAccountWithBill.
                for (int i = 0; !(encrypted = EncryptedValueHelper.encryptValues(encryptionValues)) && i != 3; i++) {}
                if (!encrypted) return false;
                for (EncryptionValue encryptionValue :encryptionValues  ) {
                    r.putParam(encryptionValue.name , encryptionValue.value);
                }
                return true;
            }
        };
    }

    /**
     *
     * 查询收款人及其默认站点
     */
    public void loadRecipients(){
        // Fetches each site's default recipient and appends them to recipients, which
        // updateReceiverMan searches when a site is picked. A null parse result counts as an empty
        // list, and a parse error shows its message.
        ServiceRequest2 r = new ServiceRequest2("QSP_GET_B_FINANCIAL_ACCOUNT_RECIPIENT_APP_V3");
        new HttpPostTask(r){
            @Override
            public void onResponse(String data, boolean isJson){
                dialogHelper.dismissDialog();
                if(isJson){
                    try{
                        List<RecipientInfo> recipientInfos = JSON.parseArray(data, RecipientInfo.class);
                        if(recipientInfos == null){
                            recipientInfos = new ArrayList<RecipientInfo>();
                        }
                        recipients.addAll(recipientInfos);
                    }catch(Exception e){
                        dialogHelper.showError(e.getMessage());
                    }
                }
            }
        };
    }
    //region 照片相关
    public int addCompressedPhoto() throws IOException{
        // Writes a scaled copy of imagePath to a new timestamped file in AppSettings.imageDir and
        // adds the copy to photoPaths. It returns 0 only when the source file is missing; a failed
        // scale shows an error but still returns 1, and imagePath points at the copy in both
        // cases.
        if(!new File(imagePath).exists()) {
            dialogHelper.showError("拍照图片失败!");
            return 0;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss", Locale.getDefault());
        String date = sdf.format(new Date());
        String file = AppSettings.imageDir +"/"+date + ".jpg";
        Bitmap target = null;
        // One companyId value decodes within a 1440 by 2560 bound; every other company uses
        // loadScaledBitmap.
        if(AppSettings.getInstance().companyId.equals("71633")){
            target = ImageUtils.decodeSampledBitmapDefault(imagePath, file, 1440, 2560);
        }else {
            target = ImageUtils.loadScaledBitmap(imagePath, file);
        }
        imagePath = file;
        if(target != null) {
            photoPaths.add(file);
            refreshPhotoGrid();

        }else{
            dialogHelper.showError("缩放图片失败!");
        }
        return 1;
    }


    //endregion
    @Override
    public void onCellClick(int buttonType, int colPosition, TableRow row, TableCell cell) {
        // A tap with buttonType -1 that leaves the row unselected removes it, keeps it in
        // checkedRows and recomputes totals. Other taps open the vehicle profit detail for 大车费
        // types in BS, the fee editor for 货款发放, or the amount editor; of the last two branches, T9
        // 进仓费 with version above 0 always edits, and every other type edits only when
        // hxLeftFieldName is set and the type does not contain 运费异动.
        if(buttonType == -1){
            if(!row.Selected){
                table.removeRow(row);
                checkedRows.add(row);
                updateTotals();
                return;
            }
        }else{
            if(xmType.contains("大车费") && MenuManager.edition == InputMode.BS ){
                Intent intent = new Intent(this, BaoBiaoNewaDetailsActivity.class);
                Bundle bundle = new Bundle();
                JSONObject rowData = (JSONObject)row.Tag;
                // These keys are put into the row's own Tag JSON before it goes into the bundle,
                // so the row keeps them afterwards.
                rowData.put("Name", "单车毛利详情");
                rowData.put("Interface", "QSP_GET_COUNT_BY_VEHICLE_DETAIL_APP_V3");
                rowData.put("inonevehicleflag", rowData.get("inoneflag"));
                bundle.putSerializable("map", rowData);
                intent.putExtra("ISKanBanData", true);
                intent.putExtras(bundle);
                startActivity(intent);
            }else if(xmType.equals("货款发放")){
                //修改手续费
                editFee(row);
            } else if(!xmType.equals("进仓费") ||  MenuManager.edition !=InputMode.T9 ||  AppSettings.getInstance().getCurrentUser().getVersion() <= 0){
                if(!TextUtils.isEmpty(hxLeftFieldName) && !xmType.contains("运费异动")){
                    editVerificationAmount(row);
                }

            }else if(xmType.equals("进仓费") &&  MenuManager.edition ==InputMode.T9 &&  AppSettings.getInstance().getCurrentUser().getVersion() > 0){
                editVerificationAmount(row);
            }
        }
    }

    //修改核销金额
    private void editVerificationAmount(final TableRow row){
        // Opens WriteOffDialog with the row's original amount and the current cell value. An empty
        // input counts as 0; outside 进仓费 the input may not exceed the original and the remainder
        // goes to the second column. Example: original 100 and input 30 set the cells to 30 and
        // 70; for 进仓费 both cells get the input.
        final JSONObject kmRow = (JSONObject)row.Tag;
        final WriteOffDialog dialog = new WriteOffDialog(this);
        // The original comes from the row JSON, which this editor never changes, so every edit
        // checks against the same limit.
        final double amount = NumberUtils.parseDoubleOrZero(kmRow.getString(hxFieldName));
        dialog.setTitleText("修改核销金额" + xmType);
        dialog.setAmounts(moneyFormat.format(amount), row.getCell(valueColumn).Value);
        dialog.setListener(new WriteOffDialog.InputConfirmListener() {
            @Override
            public void OnClick(String value) {
                double rValue = 0;
                if(TextUtils.isEmpty(value)){
                    rValue = 0;
                }else{
                    rValue = Double.parseDouble(value);
                }

                double fValue = 0d;
                if(xmType.equals("进仓费")){
                    fValue = rValue;
                }else{
                    if(rValue > amount){
                        Toast.makeText(FinancialVerificationNewActivity.this, "修改核销金额不能大于现有金额", Toast.LENGTH_SHORT).show();
                        return;
                    }else{
                        fValue = amount - rValue;
                    }

                }
                TableCell cell = row.getCell(valueColumn);
                cell.Value = moneyFormat.format(rValue);
                if(secondValueColumn != -1){
                    TableCell cell2 = row.getCell(secondValueColumn);
                    cell2.Value = moneyFormat.format(fValue);
                }
                // Totals refresh before dismiss; an input over the limit returns before dismiss is
                // called.
                updateTotals();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //修改手续费
    private void editFee(final TableRow row){
        // Edits one row's fee only when the fee column exists, the current fee is not 0 and, in
        // BS, lockhksxf is not set. An exception while reading that flag is ignored and editing
        // goes on; negative input is rejected and empty input means 0.
        JSONObject kmRow = (JSONObject)row.Tag;
        try {
            //判断是否锁定手续费
            if(MenuManager.edition == InputMode.BS && kmRow.getBoolean("lockhksxf") ){
                return;
            }
        }catch (Exception ex){

        }
        double sxf = kmRow.getDoubleValue("sxf");
        //不等于0 才能修改
        if(sxf == 0 ) return;
        if(feeColumn == -1) return;
        final WriteOffDialog dialog = new WriteOffDialog(this);
        dialog.setTitleText("修改手续费金额" + xmType);
        dialog.setAmounts(moneyFormat.format(sxf), row.getCell(feeColumn).Value);
        dialog.setListener(new WriteOffDialog.InputConfirmListener() {
            @Override
            public void OnClick(String value) {
                double rValue = 0;
                if(TextUtils.isEmpty(value)){
                    rValue = 0;
                }else{
                    rValue = Double.parseDouble(value);
                }
                if(rValue < 0){
                    Toast.makeText(FinancialVerificationNewActivity.this, "修改手续费金额有误", Toast.LENGTH_SHORT).show();
                    return;
                }
                JSONObject jsonData = (JSONObject)row.Tag;
                // Stored in the row JSON as well as the cell, because confirmSubmit,
                // submitGoodsPayment and submitFeeRecords read sxf from the JSON.
                jsonData.put("sxf", rValue);
                TableCell cell = row.getCell(feeColumn);
                cell.Value = moneyFormat.format(rValue);
                table.updateBottomTotals();
                table.refreshData();
                dialog.dismiss();
                // updateTotals repeats the footer refresh and also updates the total view and info
                // line.
                updateTotals();
            }
        });
        dialog.show();

    }
    /**
     * Blocks typing and focus and routes taps to onClick, where the matching picker opens.
     */
    private void setupInputField(EditText field){
        field.setInputType(InputType.TYPE_NULL);
        field.setFocusable(false);
        field.setFocusableInTouchMode(false);
        field.setOnClickListener(this);
    }

    /**
     * Filled by loadRecipients; the initializer runs at construction, so the list exists before
     * InitUI calls loadRecipients.
     */
    private List<RecipientInfo> recipients = new ArrayList<>();

    /**
     * 选择完成之后  更新默认接收人
     */
    private void updateReceiverMan(String siteName){
        // The last recipient whose site equals siteName wins; with no match the person field is
        // cleared.
        String defaultMan = "";
        for (int i = 0; i < recipients.size() ; i++) {
            if(siteName.equals(recipients.get(i).getRecipient_site())){
                defaultMan = recipients.get(i).getRecipient_default_man();
            }
        }
        reviceManInput.setText(defaultMan);
    }
    /**
     * 提交核销
     * @param data
     */
    private void submitRows(ArrayList<TableRow> data,boolean yidong, String type){
        //全局参数
        String  bcode =  AppSettings.getInstance().getLineCodeOf(AppSettings.getInstance().getCurrentUser().getBSite());
        // Builds one USP_ADD_ACCOUNT_FOR_KM_LAN_APP_V3 write-off from the given rows and posts it
        // through loadLookupData tag 3. Each kept row adds one @ segment to unit, sendinoneflag,
        // acchx and accleft and one to numbers, so the four lists stay the same length. With
        // yidong set, type decides the 异动 direction and overwrites the inOutType field that
        // OnRefreshData reads.
        String webcode = AppSettings.getInstance().getWebCode(AppSettings.getInstance().getCurrentUser().getLoginwebid());
        String xmTypeStr = xmType;
        String unitStr = "";
        String sendinoneflagStr = "";
        String acchxStr = "";
        String accleftStr = "";
        int numbers = 0;
        // Any T9 进仓费 row with amount 0 or less, for users with version above 0, blocks the whole
        // request after the loop.
        boolean postedFlag = true;
        double total = 0;
        for (int i = 0; i < data.size(); i++) {
            TableRow row = data.get(i);
            JSONObject rowJson = (JSONObject)row.Tag;
            double value = 0d;
            // A missing column or an empty cell counts as 0.
            if(valueColumn != -1){
                //获取核销金额
                TableCell currCell = row.getCell(valueColumn);
                value = TextUtils.isEmpty(currCell.Value)  ? 0:Double.parseDouble(currCell.Value);
            }

            double leftValue = 0d;
            if(secondValueColumn != -1){// 如果有配置就获取剩余额度
                TableCell leftCell = row.getCell(secondValueColumn);
                leftValue = TextUtils.isEmpty(leftCell.Value) ? 0:Double.parseDouble(leftCell.Value);
            }

            // T版 进仓费核销金额必须大于0
            if(xmType.equals("进仓费") && MenuManager.edition == InputMode.T9 && AppSettings.getInstance().getCurrentUser().getVersion() > 0 && value <= 0){
                postedFlag = false;
            }
            // 派车费核销 and 短驳费核销 send billno as unit and the row id as flag, or an empty flag when id
            // is absent; 转送费核销 sends outinoneflag as unit.
            boolean  vechilMode = xmType.equals("派车费核销");
            if(vechilMode){
                unitStr += rowJson.get("billno") + "@";
                sendinoneflagStr += (!rowJson.containsKey("id") ? "":rowJson.get("id")) + "@";
            }//中转回扣
            else if(xmType.equals("收中转回扣")){
                // Keeps only rows whose acctype is 提付, 到付, 两笔付 or 司机代收 with positive outaccback,
                // and sends amount minus remaining. Example: amount 50 and remaining 20 send 30@
                // in acchx and 20@ in accleft.
                String acctype = rowJson.getString("acctype");
                double value2 = rowJson.getDoubleValue("outaccback");
                if(!((acctype.equals("提付") || acctype.equals("到付") || acctype.equals("两笔付") || acctype.equals("司机代收")) && value2 > 0)){
                    continue;
                }
                unitStr += rowJson.get("unit") + "@";
                sendinoneflagStr +=  "无@";
                value -= leftValue;
            }//中转费
            else if(xmType.equals("中转费")){
                // The reverse filter: skips rows whose acctype is 提付, 到付 or 两笔付 with positive
                // outaccback and subtracts the remaining amount the same way; skipped rows add no
                // segment and are not counted.
                String acctype = rowJson.getString("acctype");
                double value2 = rowJson.getDoubleValue("outaccback");
                if((acctype.equals("提付") || acctype.equals("到付") || acctype.equals("两笔付") ) && value2 > 0 ){
                    continue;
                }
                unitStr += rowJson.get("unit") + "@";
                sendinoneflagStr +=  "无@";
                value -= leftValue;
            }//送货费核销
            else if(xmType.contains("送货费")){
                unitStr += rowJson.getString("unit") + "@";
                sendinoneflagStr += rowJson.getString("sendinoneflag") + "@";
            }
            else if(xmType.equals("转送费核销")){
                unitStr += rowJson.get("outinoneflag") + "@";
                sendinoneflagStr += (!rowJson.containsKey("id") ? "" : rowJson.get("id")) + "@";
            }
            else if(xmType.equals("短驳费核销")){
                unitStr += rowJson.get("billno") + "@";
                sendinoneflagStr += (!rowJson.containsKey("id") ? "" : rowJson.get("id")) + "@";
            }else if(xmType.equals("异动核销")){
                unitStr += rowJson.get("unit") + "@";
                sendinoneflagStr += (!rowJson.containsKey("id") ? "" : rowJson.get("id")) +  "@";
                //判断增加还是减少
                if(type.equals("accerror")){
                    value = leftValue;
                    leftValue = 0d;
                }
            }
            else{
                unitStr += rowJson.get("unit") + "@";
                sendinoneflagStr += "无@";
            }

            // Segments are formatted with moneyFormat, while total adds the unformatted values and
            // is formatted once for account.
            acchxStr += moneyFormat.format(value) + "@";
            accleftStr += moneyFormat.format(leftValue) + "@";
            total += value;
            numbers++;

        }
        // Checked after the loop, so no request is built when any row failed; a toast shows and
        // the screen stays open.
        if (xmType.equals("进仓费") && MenuManager.edition == InputMode.T9 && AppSettings.getInstance().getCurrentUser().getVersion() > 0 && !postedFlag ){
            Toast.makeText(this,"请输入核销的进仓费!", Toast.LENGTH_LONG).show();
            return;
        }

        // accadd books 运费异动-增加 as 收入; any other type books 运费异动-减少 as 支出, and the inOutType field
        // keeps this value after the call.
        if(yidong){
            if(type.equals("accadd")){
                inOutType = "收入";
                xmTypeStr = "运费异动-增加";
            }else{
                inOutType = "支出";
                xmTypeStr = "运费异动-减少";
            }
        }

        // Applied after the 异动 labels, so any type containing 回单月结 is sent as 回单月结核销.
        if(xmType.contains("回单月结")) xmTypeStr = "回单月结核销";

        ServiceRequest2 request = new ServiceRequest2("USP_ADD_ACCOUNT_FOR_KM_LAN_APP_V3");
        request.putParam("parent", subjectOneInput.getText().toString().trim());
        request.putParam("child", subjectTwoInput.getText().toString().trim());
        request.putParam("content", abstractInput.getText().toString().trim());
        request.putParam("billdate", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date()));
        // account is the sum of the amounts sent; for the accerror batch that is the sum of the
        // decrease column.
        request.putParam("account", moneyFormat.format(total));
        request.putParam("createby", AppSettings.getInstance().getCurrentUser().getUsername());
        request.putParam("accsite", AppSettings.getInstance().getCurrentUser().getBSite());
        request.putParam("accwebid", AppSettings.getInstance().getCurrentUser().getWebid());
        request.putParam("billtype", directionInput.getText().toString().trim());
        request.putParam("child2", subjectThreeInput.getText().toString().trim());
        request.putParam("bcode", bcode);
        request.putParam("webcode", webcode);
        request.putParam("unit", unitStr);
        request.putParam("xmtype", xmTypeStr);
        request.putParam("inouttype", inOutType);
        request.putParam("sjno", receiptInput.getText().toString());
        request.putParam("fpno", invoiceInput.getText().toString());
        request.putParam("zpno", chequeInput.getText().toString());
        // Counts only rows kept by the loop, not data.size().
        request.putParam("numbers",  "" + numbers);
        request.putParam("acchx", acchxStr);
        request.putParam("accleft", accleftStr);
        request.putParam("sendinoneflag", sendinoneflagStr);
        request.putParam("child3", subjectFourInput.getText().toString().trim());
        AppLog.debug("中转费核销", request.buildJson());
        // The result comes back through loadLookupData tag 3, which sends a 异动核销 decrease batch
        // still to go, or else saves photos and closes the screen.
        loadLookupData(request,3);
    }


}
