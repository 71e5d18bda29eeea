/*
 * Lists pending waybill change requests and lets the user apply, void or audit them one row at a
 * time. A reusable filter dialog starts each load: its confirm button or a date-range pick sends a
 * QSP_GET_TYD_SUBMIT_APP_V3 query. The reply replaces allReminds, and reminds, the list the
 * adapter was built with, is refilled from it through the search-box filter. Row actions from the
 * adapter build a request keyed by newid or id, depending on MenuManager.edition, and send it with
 * code 2 or 3. sendRequest branches on that code, and OnRefreshData drops the handled row from
 * both lists and recounts.
 */
package com.qualaro.t9.activity.HomeCenter.FinancialManagement;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.adapter.RemindAdapter;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.Remind;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.DateUtils2;
import com.qualaro.t9.utils.InputMode;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.SearchFilter;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.ReportSearchDialog;

import java.util.ArrayList;
import java.util.Collection;

public class GaiDanChuLiActivity extends BaseActivity implements MessageHelper.RefreshListener, TextWatcher {
    private EditText searchBox;
    private TextView totalLabel;
    private RecyclerView listView;
    private GridLayoutManager layoutManager;
    private MessageHelper loadingDialog;
    private RemindAdapter adapter;
    /**
     * Rows currently shown. The adapter was constructed with this instance, so it is cleared and
     * refilled in place rather than reassigned.
     */
    private ArrayList<Remind> reminds;
    /**
     * Full result of the last query. Search text filters it into reminds, and each load replaces
     * it as a whole.
     */
    private ArrayList<Remind> allReminds;
    /**
     * Row whose action request was sent last. A call to OnRefreshData with 0 removes it from both
     * lists and resets it to null.
     */
    private Remind selectedRemind = null;

    private ReportSearchDialog filterDialog;

    /**
     * Set by the dialog confirm or a range pick. The query request takes queryType, bsiteFilter,
     * webidFilter, startTime and endTime from these fields.
     */
    private String queryType;
    private String siteFilter;
    private String typeFilter;
    private String pickupFilter;
    private String bsiteFilter;
    private String ownerFilter;
    private String webidFilter;
    private String contactFilter;
    private String keyword;
    private String senderType;
    private String queryTag;
    private String dateField;
    private String startTime;
    private String endTime;


    @Override
    public void DataToUI() {
        // Opens the filter dialog right after setup, so nothing loads until the user confirms or
        // picks a range.
        showFilterDialog("改单处理");
    }

    public void InitUI() {
        this.setTitle("改单处理");
        searchBox = findViewById(R.id.tbSearch);
        totalLabel = findViewById(R.id.labTotal);
        listView = findViewById(R.id.lvData);
        // A single span per row, so the grid shows as a plain vertical list.
        layoutManager = new GridLayoutManager(this, 1);
        listView.setLayoutManager(layoutManager);
        reminds = new ArrayList<>();
        allReminds = new ArrayList<>();
        adapter = new RemindAdapter(this, reminds);

        // --- 修改监听 ---
        adapter.setModifyListener(new RemindAdapter.OnModifyListener() {
            @Override
            public void onModify(int position) {
                // 获取数据
                selectedRemind = reminds.get(position);
                Remind info = selectedRemind;

                ServiceRequest2 request = new ServiceRequest2("USP_ADD_TYD_SUBMIT_OK_APP_V3");

                // Non-BS editions key the record by newid. BS keys it by id converted to text and
                // also sends an empty modifyremark and the row's itype.
                if (MenuManager.edition != InputMode.BS) {
                    request.putParam("newid", info.getNewid());
                    request.putParam("unit", info.getUnit());
                    request.putParam("opersite", AppSettings.getInstance().getCurrentUser().getBSite());
                    request.putParam("operwebid", AppSettings.getInstance().getCurrentUser().getWebid());
                    request.putParam("operman", AppSettings.getInstance().getCurrentUser().getUsername());
                    request.putParam("modifycenten", info.getModifycenten());
                    request.putParam("modifyxm", info.getModifyxm());
                } else {
                    request.putParam("unit", info.getUnit());
                    request.putParam("id", info.getId() + "");
                    request.putParam("modifycenten", info.getModifycenten());
                    request.putParam("modifyxm", info.getModifyxm());
                    request.putParam("modifyremark", "");
                    request.putParam("opersite", AppSettings.getInstance().getCurrentUser().getBSite());
                    request.putParam("operwebid", AppSettings.getInstance().getCurrentUser().getWebid());
                    request.putParam("operman", AppSettings.getInstance().getCurrentUser().getUsername());
                    request.putParam("itype", info.getItype());
                }

                // Code 2 sends the reply to the num check in sendRequest, the same check the
                // cancel and audit code 3 uses.
                sendRequest(request, 2);
            }
        });

        // --- 取消监听 ---
        adapter.setCancelListener(new RemindAdapter.OnCancelListener() {
            @Override
            public void onCancel(int position, String reason) {
                // 获取数据
                selectedRemind = reminds.get(position);
                Remind info = selectedRemind;

                // Voiding uses the same procedure as auditing, and the type value tells them
                // apart: empty for non-BS, 作废 for BS.
                ServiceRequest2 request = new ServiceRequest2("USP_UPDATE_TYD_SUBMIT_APP_V3");

                if (MenuManager.edition != InputMode.BS) {
                    request.putParam("newid", info.getNewid());
                    request.putParam("type", "");
                }else {
                    request.putParam("id", info.getId() + "");
                    request.putParam("type", "作废");
                }

                request.putParam("opersite", AppSettings.getInstance().getCurrentUser().getBSite());
                request.putParam("operwebid", AppSettings.getInstance().getCurrentUser().getWebid());
                request.putParam("operman", AppSettings.getInstance().getCurrentUser().getUsername());
                // Concatenating with the empty string turns a null reason into the text "null"
                // instead of throwing.
                request.putParam("cancelremark", "" + reason);

                sendRequest(request, 3);
            }
        });

        // --- 审核监听 ---
        adapter.setAuditListener(new RemindAdapter.OnAuditListener() {
            @Override
            public void onAudit(int position, String reason) {
                // 获取数据
                selectedRemind = reminds.get(position);
                Remind info = selectedRemind;

                ServiceRequest2 request = new ServiceRequest2("USP_UPDATE_TYD_SUBMIT_APP_V3");

                if (MenuManager.edition != InputMode.BS) {
                    request.putParam("newid", info.getNewid());
                } else {
                    request.putParam("id", info.getId() + "");
                }

                // Audit sends 审核 in every edition, with an empty cancel remark.
                request.putParam("type", "审核");
                request.putParam("opersite", AppSettings.getInstance().getCurrentUser().getBSite());
                request.putParam("operwebid", AppSettings.getInstance().getCurrentUser().getWebid());
                request.putParam("operman", AppSettings.getInstance().getCurrentUser().getUsername());
                request.putParam("cancelremark", "");

                sendRequest(request, 3);
            }
        });

        listView.setAdapter(adapter);
        loadingDialog = new MessageHelper(this);
        // Registers this activity, whose OnRefreshData updates the list and count, as the helper's
        // refresh listener.
        loadingDialog.setRefreshListener(this);
        // Every edit of the search box re-filters the list through afterTextChanged.
        searchBox.addTextChangedListener(this);
    }

    @Override
    public void OnRefreshData(int n) {
        // Only code 0 removes the selected row; any other code just recounts and redraws.
        if (n == 0) {
            // 移除已处理的记录
            if (selectedRemind != null) {
                reminds.remove(selectedRemind);
                allReminds.remove(selectedRemind);
                // Reset so that a later call with 0 has no row left to remove.
                selectedRemind = null;
            }
        }
        // 更新记录总数
        totalLabel.setText(String.format("总共记录:%s条", reminds == null ? 0 : reminds.size()));

        adapter.notifyDataSetChanged();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence cs, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // This local name hides the keyword field, which keeps the value the dialog gave it.
        String keyword = editable.toString();
        reminds.clear();
        // Empty text restores every loaded row. Otherwise SearchFilter picks matches from
        // allReminds rather than from the already filtered list, so deleting characters widens the
        // result again.
        if (TextUtils.isEmpty(keyword)) {
            reminds.addAll(allReminds);
        } else {
            reminds.addAll((Collection<? extends Remind>) SearchFilter.filterBaseModels(allReminds, keyword));
        }
        adapter.notifyDataSetChanged();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gai_dan_chu_li);
        // InitUI must run first, because the dialog callbacks opened by DataToUI use the adapter,
        // the lists and the loadingDialog that InitUI creates.
        InitUI();
        DataToUI();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_search) {
            // The search menu item reopens the same filter dialog.
            showFilterDialog("改单处理");
        }
        return super.onOptionsItemSelected(item);
    }

    private void showFilterDialog(String title) {
        // Built once and reused; its labels, options and listeners are set again on every call.
        if (filterDialog == null) {
            filterDialog = new ReportSearchDialog(this);
        }

        filterDialog.setTiquTypeOptions(new String[]{"按时间提取", "待审核", "待修改"});
        filterDialog.setRemark("站        点");
        filterDialog.setSummary("提取方式");
        // Restores the last saved extraction mode, or 待审核 when none is stored or the stored value
        // is empty.
        filterDialog.setTiquType(TextUtils.isEmpty(AppSettings.getSetting(this, "TiQuType")) ? "待审核" : AppSettings.getSetting(this, "TiQuType"));
        filterDialog.setMessage("");
        // The positive slot carries the 取消 label and does nothing on click; the search runs from
        // the negative slot labelled 确定.
        filterDialog.setPositiveButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 不做任何操作
            }
        });


        // 点击“确定”并发送请求
        filterDialog.setNegativeButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ---------- 1. 读取对话框输入 ----------
                ReportSearchDialog searchDialog = (ReportSearchDialog) v.getTag();
                EditText startTimeEdit = searchDialog.startTimeEdit;
                EditText endTimeEdit = searchDialog.endTimeEdit;
                EditText typeEdit = searchDialog.modeEdit;
                String ownerSite = searchDialog.bsiteEdit.getText().toString();
                String dispatchSite = searchDialog.esiteEdit.getText().toString();
                String senderId = searchDialog.webEdit.getText().toString();
                String senderCompany = searchDialog.companyEdit.getText().toString();
                String dateType = searchDialog.typeAEdit.getText().toString();
                String dateRange = searchDialog.typeBEdit.getText().toString();
                String creator = searchDialog.createbyEdit.getText().toString();

                // ---------- 2. 提取方式 ----------
                queryType = searchDialog.tiquTypeEdit.getText().toString();

                siteFilter = searchDialog.getCustomerType();

                typeFilter = searchDialog.getPaymentMethod();

                // 保存最近一次选择
                AppSettings.saveValue(GaiDanChuLiActivity.this, "TiQuType", queryType);

                // ---------- 4. 决定“发货人/发货单位”标记 ----------
                String senderType =
                        searchDialog.companyRadio.isChecked() ? "发货单位" : "发货人";

                // ---------- 5. 把“全部”统一改成通配符 % ----------
                if (ownerSite.equals("全部")) ownerSite = "%%";
                if (dispatchSite.equals("全部")) dispatchSite = "%%";
                if (senderId.equals("全部")) senderId = "%%";
                if (senderCompany.equals("全部")) senderCompany = "%%";
                if (dateType.equals("全部")) dateType = "%%";
                if (creator.equals("全部")) creator = "%%";
                // siteFilter and typeFilter must be non-null here, since equals is called on them.
                if (siteFilter.equals("全部")) siteFilter = "%%";
                if (typeFilter.equals("全部")) typeFilter = "%%";
                if (queryType.equals("全部")) queryType = "%%";

                // ---------- 6. 赋值给成员变量 ----------
                pickupFilter = creator;
                bsiteFilter = ownerSite;
                ownerFilter = dispatchSite;
                webidFilter = senderId;
                contactFilter = senderCompany;
                keyword = dateRange;
                GaiDanChuLiActivity.this.senderType = senderType;
                // The mode field must carry a tag; a null tag throws here and no query is sent.
                queryTag = typeEdit.getTag().toString();
                dateField = dateType;

                // 日期范围补上起止时间
                startTime = startTimeEdit.getText().toString() + " 00:00:00";
                // The end gets 23:59:59 so the last day counts in full: picking the same day for
                // both ends spans it from its first second to its last.
                endTime = endTimeEdit.getText().toString() + " 23:59:59";

                // 重新读取提取方式
                queryType = searchDialog.tiquTypeEdit.getText().toString();
                // Only t1, t2, bsite, webid and type go into the request, all taken from the
                // fields just set.
                ServiceRequest2 request = new ServiceRequest2("QSP_GET_TYD_SUBMIT_APP_V3");
                request.putParam("t1", startTime);
                request.putParam("t2", endTime);
                request.putParam("bsite", bsiteFilter);
                request.putParam("webid", webidFilter);
                request.putParam("type", queryType);


                // Code 0 makes sendRequest parse the reply into the row lists.
                sendRequest(request, 0);
            }
        });

        filterDialog.setReportType(title);
        // Fixed text 1, stored as queryTag when a range is picked.
        String tqType = String.valueOf(1);

        filterDialog.setRangeListener(new ReportSearchDialog.DateRangeListener() {
            @Override
            public void onRangeSelected(String date1, String date2) {
                // The day-count text from DateUtils2 goes into the keyword field and is not sent
                // with the request.
                String keyword = DateUtils2.daysBetweenAsString(date1, date2);
                // A range pick resets every filter to the %% wildcard and the date type to 开单日期,
                // ignoring the dialog's other inputs.
                bsiteFilter = "%%";
                ownerFilter = "%%";
                webidFilter = "%%";
                contactFilter = "%%";
                GaiDanChuLiActivity.this.keyword = keyword;
                senderType = "发货人";
                queryTag = tqType;
                dateField = "开单日期";
                siteFilter = "%%";
                typeFilter = "%%";
                // The dates are sent as received, without the 00:00:00 and 23:59:59 suffixes the
                // confirm button adds.
                startTime = date1;
                endTime = date2;
                pickupFilter = "%%";
                queryType = "%%";
                ServiceRequest2 request = new ServiceRequest2("QSP_GET_TYD_SUBMIT_APP_V3");
                request.putParam("t1", startTime);
                request.putParam("t2", endTime);
                request.putParam("bsite", bsiteFilter);
                request.putParam("webid", webidFilter);
                request.putParam("type", queryType);
                sendRequest(request, 0);

            }
        });

    }

    public void sendRequest(ServiceRequest2 req, int n) {
        // A new client is made for each call. The code n goes to postParsWithCode, and onSuccess
        // branches on the code in its own n parameter, which hides the outer one.
        ApiClient apiClient = new ApiClient();
        apiClient.postParsWithCode(req.buildJson(), n, (ApiClient.RequestCallback) new ApiClient.StringCallback() {
            @Override
            public void onStart() {
                // The loading dialog opens here and is closed first thing in both onSuccess and
                // onFailure.
                loadingDialog.showDialog();
            }

            @Override
            public void onSuccess(String data, int n) {
                loadingDialog.dismissDialog();
                if (n == 0) {

                    try {
                        // Cleared before parsing, so if parsing throws the list stays empty and
                        // the raw reply is shown as the error.
                        reminds.clear();
                        // 解析到全局数据源 allReminds
                        allReminds = (ArrayList<Remind>) JSON.parseArray(data, Remind.class);
                        // The text still in the search box filters the new rows too. This runs off
                        // the UI thread, so refreshData(1) below redraws the list.
                        String keyword = searchBox.getText().toString();
                        reminds.addAll(TextUtils.isEmpty(keyword) ? allReminds : (Collection<? extends Remind>) SearchFilter.filterBaseModels(allReminds, keyword));
                    } catch (Exception ex) {
                        loadingDialog.showError(data);
                    }
                    // Runs whether or not the parse succeeded.
                    loadingDialog.refreshData(1);

                } else {
                    try {
                        JSONArray dataArray = JSON.parseArray(data);
                        // An empty array shows no message and leaves the row in place.
                        if (dataArray.size() > 0) {
                            JSONObject resultObject = dataArray.getJSONObject(0);
                            // fastjson's getInteger returns null for a missing num; unboxing that
                            // throws into the catch below, which shows the raw reply.
                            int num = resultObject.getInteger("num");
                            // A num above 0 counts as success: code 0 goes to refreshData and 操作成功
                            // is shown. A num of 0 or less sends code 2 and shows 操作失败 followed by
                            // the raw reply.
                            if (num > 0) {

                                loadingDialog.refreshData(0);
                                loadingDialog.showError("操作成功");
                            } else {
                                loadingDialog.refreshData(2);
                                loadingDialog.showError("操作失败" + data);
                            }

                        }
                    } catch (Exception ex) {
                        loadingDialog.showError(data);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                loadingDialog.dismissDialog();
                // A failure only shows the message; the lists and selectedRemind stay as they
                // were.
                loadingDialog.showError(msg);
            }
        });
    }

}
