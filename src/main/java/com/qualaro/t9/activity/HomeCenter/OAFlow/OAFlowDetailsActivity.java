/*
 * Shows one OA flow passed in by the list screen, fills three tables from background requests,
 * opens attachments and submits a reject or approve decision. onCreate runs loadArguments, InitUI
 * and DataToUI in that order. fillDetails inside InitUI reads the flow, and the header builders
 * need the fillers that InitUI creates just before them. DataToUI starts three OaDetailTask runs,
 * with table types 100, 101 and 102. Their results arrive through the DetailCallback methods, and
 * each one is drawn by loadTable. A successful submit calls refreshData(1), and OnRefreshData
 * sends RESULT_OK with the flow and position back to the list screen and closes this one.
 */
package com.qualaro.t9.activity.HomeCenter.OAFlow;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.data.TableDataFiller;
import com.qualaro.t9.model.OAFlow;
import com.qualaro.t9.model.TableCell;
import com.qualaro.t9.model.TableRow;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.FileUtils;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.OaDetailTask;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.ActionDialog;
import com.qualaro.t9.widget.UITable_New;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * OA流程审批明细界面
 */
public class OAFlowDetailsActivity extends BaseActivity
        implements OaDetailTask.DetailCallback, View.OnClickListener,
        ActionDialog.OnActionListener, MessageHelper.RefreshListener,
        UITable_New.CheckedListener {
    private RelativeLayout acctableLayout; // 费用明细表的布局
    private RelativeLayout enclosureLayout; // 流程附件表的布局
    private RelativeLayout handleLayout; // 处理流程表的布局
    private UITable_New acctable; // 费用明细表
    private UITable_New enclosureTable; // 流程附件表
    private UITable_New handleTable; // 处理流程表
    private TableDataFiller acctableFiller; // 费用明细表数据导入器
    private TableDataFiller enclosureFiller; // 流程附件表数据导入器
    private TableDataFiller handleFiller; // 处理流程表数据导入器
    private TableRow acctableHeader; // 费用明细表的标题行
    private TableRow enclosureHeader; // 流程附件表的标题行
    private TableRow handleHeader; // 处理流程表的标题行
    private OAFlow flow; // 当前处理的对象
    private ActionDialog actionDialog; // 操作界面
    private OaDetailTask detailTask; // 后台请求数据任务
    private MessageHelper messageHelper;
    private TextView title;
    private TextView applyMan;
    private TextView applyNo;
    private TextView bankCode;
    private TextView bankName;
    private TextView state;
    private TextView applyWeb;
    private TextView applyDate;
    private TextView bankMan;
    private TextView feeXm;
    private TextView accTotal;
    private ImageButton acctableToggle; // 流程明细表展开/收起
    private ImageButton enclosureToggle; // 流程附件表展开/收起
    private ImageButton handleToggle; // 处理流程表展开/收起
    private Button vetoButton; // 驳回
    private Button adoptButton; // 通过
    private int position = 0; // 这条流程在待处理流程列表中的索引位置
    /**
     * Holds the server path ("files" field) of each attachment, in the order of the attachment
     * result array. onCheckChanged looks paths up by table row, so it relies on the table rows
     * following that same order.
     */
    private List<String> fileNames = new ArrayList<String>();

    /**
     * 加载传递下来的参数
     */
    private void loadArguments() {
        try {
            // If reading the extras fails, the error is printed and flow stays null, which the
            // check below handles.
            flow = (OAFlow) getIntent().getSerializableExtra("OAFlow");
            position = getIntent().getIntExtra("position", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Without a flow there is nothing to show, so the screen closes. onCreate still goes on to
        // InitUI inside its try block.
        if (flow == null) {
            finish();
        }
    }

    /**
     * 通过网络，获取表格数据
     */
    private void loadAcctable() {
        startDetailTask(101);
    }

    /**
     * 通过网络，获取处理流程表格数据
     **/
    private void loadHandleTable() {
        startDetailTask(102);
    }

    /**
     * 将传递下来的明细数据填写到界面上
     */
    private void fillDetails() {
        title.setText(flow.getTitle());
        applyMan.setText(flow.getApplyman());
        applyNo.setText(flow.getApplyno());
        bankCode.setText(flow.getBankcode());
        bankName.setText(flow.getBankname());
        state.setText(flow.getState());
        applyWeb.setText(flow.getApplyweb());
        applyDate.setText(flow.getApplydate());
        bankMan.setText(flow.getBankman());
        feeXm.setText(flow.getFeexm());
        accTotal.setText(flow.getAcctotal());
    }

    /**
     * 1, 下载选中的文件;
     * 2, 文件下载完成则解压缩文件，同时删除压缩文件;
     * 3, 打开文件
     *
     * @throws IOException
     */
    private void downloadFile(String url, final String filePath, final String fileName) throws IOException {
        ApiClient client = new ApiClient();
        client.fetchWithCallback(url, 0, new ApiClient.RawCallback() {
            @Override
            public void onStart() {
                messageHelper.showDialog();
                messageHelper.setMessage("正在下载文件...");
            }

            @Override
            public void onResponse(Response response, int statusCode) throws IOException {
                messageHelper.setMessage("文件正在解压...");
                AppLog.debug("OAFlowDetailsActivity", "localFilePath------>" + filePath);

                try {
                    // The download is saved under fileName with its extension replaced by ".rar".
                    // It is then extracted into filePath, where the archive is expected to contain
                    // fileName.
                    File zipFile = new File(filePath + "/" + FileUtils.replaceExtension(fileName, ".rar"));
                    File saveFile = new File(filePath + "/" + fileName);
                    AppLog.debug("OAFlowDetailsActivity", "saveFile------>"+ saveFile.getPath());
                    FileUtils.saveResponse(OAFlowDetailsActivity.this, response, filePath, zipFile);

                    // The archive is deleted only when extraction reports success. The target file
                    // is opened in either case.
                    if (FileUtils.extractZip(zipFile.getPath(), filePath, fileName)) {
                        FileUtils.deleteFile(zipFile.getPath());
                    }

                    messageHelper.dismissDialog();
                    AppLog.debug("OAFlowDetailsActivity", "zipFile = "+zipFile.getPath() +",saveFile = "+saveFile.getPath());
                    FileUtils.openFileAtPath(OAFlowDetailsActivity.this, filePath + "/" + fileName);
                } catch (Exception e) {
                    e.printStackTrace();
                    messageHelper.dismissDialog();
                    // Any error while saving, extracting or opening is reported as a failed
                    // download, and the dialog is dismissed first.
                    messageHelper.showError("下载失败请重试!");
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                messageHelper.dismissDialog();
                messageHelper.showError("下载失败请重试!");
                AppLog.debug("OAFlowDetailsActivity", "onFailure call = " + call.request().toString());
            }
        });
    }

    /**
     * 启动一个后台请求数据的任务
     *
     * @param index
     */
    private void startDetailTask(int index) {
        // Each call creates a fresh task. The detailTask field only keeps the latest one, and the
        // table type tells the task which data to fetch.
        detailTask = new OaDetailTask(this, flow);
        detailTask.setListener(this);
        detailTask.setTableType(index);
        detailTask.execute();
    }

    /**
     * 显示驳回或通过界面
     *
     * @param operation
     */
    private void showActionDialog(int operation) {
        // The dialog is created once and reused. The operation is set on each show: 1 rejects and
        // 2 approves, as passed in by onClick.
        if (actionDialog == null) {
            actionDialog = new ActionDialog(this);
            actionDialog.setListener(this);
        }

        actionDialog.setOperation(operation);
        actionDialog.show(operation);
    }

    /**
     * 通过代码方式,构造费用明细表的标题行信息
     */
    private void buildAcctableHeader() {
        acctableHeader = new TableRow();
        // Every column uses the same header colour. The first argument is the shown title, and the
        // second is the column key.
        acctableHeader.AddColum(new TableCell("单号", "unit", -1, getResources().getColor(R.color.oa_details_table_header_blue)));
        acctableHeader.AddColum(new TableCell("费用类型", "acctype", -1, getResources().getColor(R.color.oa_details_table_header_blue)));
        acctableHeader.AddColum(new TableCell("发生日期", "opendate", -1, getResources().getColor(R.color.oa_details_table_header_blue)));
        acctableHeader.AddColum(new TableCell("摘要", "content", -1, getResources().getColor(R.color.oa_details_table_header_blue)));
        acctableHeader.AddColum(new TableCell("金额", "acc", -1, getResources().getColor(R.color.oa_details_table_header_blue)));
        acctableHeader.AddColum(new TableCell("备注", "remark", -1, getResources().getColor(R.color.oa_details_table_header_blue)));
        acctableHeader.AddColum(new TableCell("对方单位", "customercompany", -1, getResources().getColor(R.color.oa_details_table_header_blue)));

        // 将标题信息告诉填写器
        acctableFiller.titleRow = acctableHeader;
    }

    /**
     * 通过代码方式,构造流程附件表的标题行信息
     */
    private void buildEnclosureHeader() {
        enclosureHeader = new TableRow();
        // The third column, 文件名称, is index 2. onCheckChanged relies on that index to detect taps
        // on a file name.
        enclosureHeader.AddColum(new TableCell("上传时间", "uploaddate", -1, getResources().getColor(R.color.oa_details_table_header_blue)));
        enclosureHeader.AddColum(new TableCell("上传人", "uploadman", -1, getResources().getColor(R.color.oa_details_table_header_blue)));
        enclosureHeader.AddColum(new TableCell("文件名称", "filename", -1, getResources().getColor(R.color.oa_details_table_header_blue)));

        // 将标题信息告诉填写器
        enclosureFiller.titleRow = enclosureHeader;
    }

    /**
     * 通过代码方式,构造处理流程表的标题行信息
     */
    private void buildHandleHeader() {
        handleHeader = new TableRow();
        handleHeader.AddColum(new TableCell("环节名称", "subname", -1, getResources().getColor(R.color.oa_details_table_header_blue)));
        handleHeader.AddColum(new TableCell("提交时间", "subdate", -1, getResources().getColor(R.color.oa_details_table_header_blue)));
        handleHeader.AddColum(new TableCell("处理人", "subman", -1, getResources().getColor(R.color.oa_details_table_header_blue)));
        handleHeader.AddColum(new TableCell("处理过程", "subcontent", -1, getResources().getColor(R.color.oa_details_table_header_blue)));
        handleHeader.AddColum(new TableCell("意见", "yijian", -1, getResources().getColor(R.color.oa_details_table_header_blue)));

        // 将标题信息告诉填写器
        handleFiller.titleRow = handleHeader;
    }

    /**
     * 请求这份流程明细数据
     */
    private void loadDetail() {
        startDetailTask(100);
    }

    @Override
    public void DataToUI() {
        // The three requests run independently, and each table is filled whenever its own callback
        // arrives.
        loadDetail(); // 加载明细数据
        loadAcctable(); // 加载费用明细
        loadHandleTable(); // 加载处理流程表格
    }

    public void InitUI() {
        // 初始化控件
        title = (TextView) findViewById(R.id.flowTitleTv);
        applyMan = (TextView) findViewById(R.id.applyManTv);
        applyNo = (TextView) findViewById(R.id.applynoTv);
        bankCode = (TextView) findViewById(R.id.bankcodeTv);
        bankName = (TextView) findViewById(R.id.banknameTv);
        state = (TextView) findViewById(R.id.stateTv);
        applyWeb = (TextView) findViewById(R.id.applywebTv);
        applyDate = (TextView) findViewById(R.id.applyDateTv);
        bankMan = (TextView) findViewById(R.id.bankmanTv);
        feeXm = (TextView) findViewById(R.id.feexmTv);
        accTotal = (TextView) findViewById(R.id.acctotalTv);
        acctableToggle = (ImageButton) findViewById(R.id.oaAcctableIb);
        enclosureToggle = (ImageButton) findViewById(R.id.oaEnclosureTableIb);
        handleToggle = (ImageButton) findViewById(R.id.oaHandleTableIb);
        acctableLayout = (RelativeLayout) findViewById(R.id.oaAcctableRl);
        enclosureLayout = (RelativeLayout) findViewById(R.id.oaEnclosureTableRl);
        handleLayout = (RelativeLayout) findViewById(R.id.oaHandleTableRl);
        vetoButton = (Button) findViewById(R.id.oaVetoBtn);
        adoptButton = (Button) findViewById(R.id.oaAdoptBtn);
        acctable = (UITable_New) findViewById(R.id.oaAcctable);
        enclosureTable = (UITable_New) findViewById(R.id.oaEnclosureTable);
        handleTable = (UITable_New) findViewById(R.id.oaHandleTable);
        // 窗口自定义布局部件初始化
        messageHelper = new MessageHelper(this);
        messageHelper.setRefreshListener(this);
        acctableLayout.setOnClickListener(this);
        enclosureLayout.setOnClickListener(this);
        handleLayout.setOnClickListener(this);
        vetoButton.setOnClickListener(this);
        adoptButton.setOnClickListener(this);
        enclosureTable.setCheckedListener(this);
        acctable.setTableLineColor(getResources().getColor(R.color.oa_details_table_line_blue));
        enclosureTable.setTableLineColor(getResources().getColor(R.color.oa_details_table_line_blue));
        handleTable.setTableLineColor(getResources().getColor(R.color.oa_details_table_line_blue));

        // The fillers must exist before the build…Header methods below, which assign titleRow on
        // them.
        acctableFiller = new TableDataFiller(this);
        acctableFiller.setTextColor(Color.WHITE);
        acctableFiller.setSelectedBgColor(getResources().getColor(R.color.oa_details_table_even_background));

        enclosureFiller = new TableDataFiller(this);
        enclosureFiller.setTextColor(Color.WHITE);
        enclosureFiller.setSelectedBgColor(getResources().getColor(R.color.oa_details_table_even_background));

        handleFiller = new TableDataFiller(this);
        handleFiller.setTextColor(Color.WHITE);
        handleFiller.setSelectedBgColor(getResources().getColor(R.color.oa_details_table_even_background));

        buildAcctableHeader();
        buildEnclosureHeader();
        buildHandleHeader();
        // Reads flow, so this only works after loadArguments has set it.
        fillDetails();
    }

    @Override
    public void OnRefreshData(int flag) {
        // Flag 1 is raised only by a successful submitOperation. The list screen reloads when it
        // sees RESULT_OK for its request code 666.
        if (flag == 1) {
            Intent intent = new Intent(this, OAFlowActivity.class);
            intent.putExtra("OAFlow", flow);
            intent.putExtra("position", position);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onDetailLoaded(String jsonStr) {
        AppLog.debug("OAFlowDetailsActivity", "accTableResult jsonStr = " + jsonStr);

        try {
            // If the table cannot be filled, the error is printed and the table keeps whatever it
            // showed before.
            loadTable(jsonStr, acctableFiller, acctable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSubmitLoaded(String jsonStr) {
        AppLog.debug("OAFlowDetailsActivity", "handleTableResult jsonStr = " + jsonStr);

        try {
            loadTable(jsonStr, handleFiller, handleTable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Views are matched by identity against the fields set in InitUI. Any other view is
        // ignored.
        if (view == acctableLayout) {
            toggleTable(acctable, acctableToggle);
        } else if (view == enclosureLayout) {
            toggleTable(enclosureTable, enclosureToggle);
        } else if (view == handleLayout) {
            toggleTable(handleTable, handleToggle);
        } else if (view == vetoButton) {
            showActionDialog(1);
        } else if (view == adoptButton) {
            showActionDialog(2);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oa_flow_details_activity);
        setTitle("OA报销明细");

        try {
            loadArguments(); // 加载传递下来的对象
            InitUI();
            DataToUI();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据state信息和appline，判断下一步骤是什么
     */
    public String resolveNextStep() {
        // The current step is the text after the last full-width colon "：" in state. appline lists
        // the steps separated by "-". For example, state "审批中：经理" and appline "部门-经理-财务" give
        // seconds "经理". The loop matches at index 1 and returns "提交:财务". If seconds is "财务" or
        // matches nothing, the loop reaches the last step and returns "财务:已审核,流程结束".
        String[] stateArray = flow.getState().split("：");
        // A state made only of "：" splits into an empty array, so this guard gives an empty
        // seconds and the loop ends on the last step.
        String seconds = stateArray.length > 0 ? stateArray[stateArray.length - 1].toString() : "";
        String[] appline = flow.getAppline().split("-");
        String tt = "";

        for (int a = 0; a < appline.length; a++) {
            // The last-step check comes first, so matching the final step also ends the flow and
            // never reads past the array.
            if (a + 1 == appline.length) {
                tt = appline[a] + ":已审核,流程结束";
                break;
            }

            if (TextUtils.equals(appline[a].toString(), seconds)) {
                tt = "提交:" + appline[a + 1].toString();
                break;
            }
        }

        return tt;
    }

    /**
     * 填写表格数据
     *
     * @param jsonStr
     * @param filler
     * @param table
     */
    private void loadTable(String jsonStr, TableDataFiller filler, UITable_New table) {
        // An empty result or "[]" leaves the table untouched, so a table with no data keeps its
        // earlier content.
        if (TextUtils.isEmpty(jsonStr) == false && !jsonStr.equals("[]")) {
            try {
                filler.loadFromJsonString(jsonStr, new TableDataFiller.RowCellListener() {
                    @Override
                    public void onCellLoaded(TableRow row, TableCell cell, TableCell cell2) {
                        // 设置字号，文件名称列的单元格显示为带下划线的文字
                        cell.TextSize = 14;
                        cell2.TextSize = 14;
                        // cell is compared with a header title, so cell is the title cell and
                        // cell2 is the data cell below it. Only data cells in the file-name column
                        // are underlined and coloured.
                        if (TextUtils.equals(cell.Value, "文件名称")) {
                            cell2.CellType = TableCell.CELLTYPE.lable_Underline;
                            cell2.TextColor = getResources().getColor(R.color.oa_details_table_header_blue);
                            AppLog.debug("OAFlowDetailsActivity", "cell = " + cell2.toString() + ",title = " + cell.toString() + ",row = " + row.toString());
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            // This still runs if loading the JSON threw, so the table is drawn from whatever the
            // filler holds.
            filler.fillTableWithTitles(table, false, "", "", "", "");
            table.adjustHeight(false, 3);
        }
    }

    @Override
    public void onActionSelected(String value, int operation) {
        AppLog.debug("OAFlowDetailsActivity", "text = " + value + ",operation = " + operation);

        try {
            // value is sent as the yijian opinion, and operation chooses between reject (1) and
            // approve (2).
            submitOperation(value, operation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFileLoaded(String jsonStr) {
        AppLog.debug("OAFlowDetailsActivity", "enclosureTableResult jsonStr = " + jsonStr);

        try {
            JSONArray jsonArray = JSON.parseArray(jsonStr);
            // fileNames is replaced only when the array has entries. An empty result keeps the
            // earlier names, and loadTable then skips drawing.
            if (jsonArray != null && jsonArray.size() > 0) {
                fileNames.clear();

                for (int a = 0; a < jsonArray.size(); a++) {
                    String fileName = jsonArray.getJSONObject(a).getString("files");
                    fileNames.add(fileName);
                }
            }

            loadTable(jsonStr, enclosureFiller, enclosureTable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 表格显示/隐藏控制
     */
    private void toggleTable(UITable_New table, ImageButton view) {
        // Each header tap flips the table between VISIBLE and GONE and swaps the arrow icon to
        // match.
        if (table.getVisibility() == View.VISIBLE) {
            table.setVisibility(View.GONE);
            view.setBackgroundResource(R.mipmap.icon_down2_h2);
        } else {
            table.setVisibility(View.VISIBLE);
            view.setBackgroundResource(R.mipmap.icon_upward_h2);
        }
    }

    @Override
    public void onCheckChanged(int row, int col, boolean checked) {
        // Column 2 is the file-name column. The file is cached under cacheDir plus the flow's
        // applyno.
        if (col == 2) {
            // 文件名称
            AppLog.debug("OAFlowDetailsActivity", "OnSelected Value = " + enclosureTable.getCell2(row, col).Value.toString());
            String path = AppSettings.cacheDir + flow.getApplyno();
            String fileName = enclosureTable.getCell2(row, col).Value.toString();
            // The local name keeps the base name of the server path but takes its extension from
            // the shown file name.
            String localPathName = FileUtils.replaceExtension(new File(fileNames.get(row)).getName(), FileUtils.getExtension(fileName));
            File currentFile = new File(path + "/" + localPathName);

            // A cached file is opened directly. Otherwise an empty server path shows a toast, and
            // any other path is downloaded from imageBaseUrl plus that path.
            if (FileUtils.isDownloaded(localPathName, path)) {
                FileUtils.openFile(this, currentFile);
            } else {
                try {
                    if (TextUtils.isEmpty(fileNames.get(row).toString())) {
                        Toast.makeText(getApplicationContext(), "下载失败,没有文件!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    downloadFile(AppSettings.imageBaseUrl + fileNames.get(row).toString(), path, localPathName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 提交驳回或通过处理流程
     * mid：当前对象的唯一ID
     * applyman：申请人的名字
     * subname：当前处理人的名字
     * subcontent：当前步骤
     * yijian：备注意见
     */
    private void submitOperation(String value, int operation) {
        String subcontent = "";

        // Rejecting sends "驳回" and approving sends the next step from resolveNextStep. Any other
        // operation sends an empty subcontent.
        switch (operation) {
            case 1:
                subcontent = "驳回";
                break;

            case 2:
                subcontent = resolveNextStep();
                break;
        }

        ServiceRequest2 request = new ServiceRequest2("USP_ADD_SUBMIT_APPLY_APP_V3");
        request.putParam("mid", flow.getMid());
        request.putParam("applyman", flow.getApplyman());
        // The handler's name is the current user's username, while payFlow on the list screen uses
        // cusName.
        request.putParam("subname", AppSettings.getInstance().getCurrentUser().getUsername());
        request.putParam("subcontent", subcontent);
        request.putParam("yijian", value);
        new ApiClient().postRequest(request, new ApiClient.StringCallback() {
            @Override
            public void onStart() {
                messageHelper.showDialog();
            }

            @Override
            public void onSuccess(String res, int code) {
                messageHelper.dismissDialog();

                try {
                	JSONArray jsonArray =JSON.parseArray(res) ;
					//后台存储过程参数返回正确执行num == 1
					JSONObject jo = (JSONObject)jsonArray.get(0);
                    int  okNum = jo.getInteger("num");
					// Only num equal to 1 in the first row counts as success. That leads to
					// OnRefreshData, which returns RESULT_OK and closes this screen. Other values
					// leave the screen open and show an error message.
					if (okNum != 1) {
						messageHelper.showError("提交失败请重试!");
					}
					if (okNum == 1) {					
						messageHelper.refreshData(1);
					}
                } catch (Exception e) {
                    e.printStackTrace();
                    messageHelper.showError("提交失败请重试!");
                }
            }

            @Override
            public void onFailure(String message) {
                messageHelper.dismissDialog();
                messageHelper.showError(message);
            }
        });
    }
}
