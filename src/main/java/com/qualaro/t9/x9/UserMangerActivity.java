/*
 * Lists the sub-accounts returned by the server, filters them locally by a search box, and lets
 * the user add, edit or delete them through server procedures. onCreate builds the views and the
 * MessageHelper in InitUI, and then DataToUI fetches the permission groups and the users. The user
 * fetch fills allUsers, and filterUsers copies the matching rows into displayedUsers, the array
 * the list adapter was built with. Add, edit and delete each post a request and, on a success
 * code, call refreshData with 0, 3 or 1, which OnRefreshData turns into a toast and a fresh user
 * load. The add and edit dialogs share selectedGroupId, which the group picker sets and each save
 * sends as group_id.
 */
package com.qualaro.t9.x9;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.UserGroup;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.ServiceRequest;
import com.qualaro.t9.widget.OptionPickerDialog;
import com.qualaro.t9.widget.UiDialog;
import com.qualaro.t9.widget.WGClearEditText;
import com.qualaro.t9.x9.adapter.UserListAdapter;

import java.util.ArrayList;

public class UserMangerActivity extends BaseActivity implements MessageHelper.RefreshListener {

    /**
     * Permission groups offered by the picker in both dialogs. loadGroups replaces the whole list,
     * and after a successful response it is never left null, so an empty result makes the pickers
     * show the "no groups" toast.
     */
    private ArrayList<UserGroup> userGroups = new ArrayList<>();
    private UserListAdapter userAdapter;
    private ListView listView;
    private MessageHelper loadingHelper;
    /**
     * Filtered view of allUsers. This same instance is passed to the adapter in InitUI, so
     * filterUsers clears and refills it instead of assigning a new array.
     */
    private JSONArray displayedUsers = new JSONArray();
    /**
     * Last full user table from the server and the source every search filters from, so changing
     * the search text needs no new request.
     */
    private JSONArray allUsers = new JSONArray();
    /**
     * Group chosen in whichever add or edit dialog is open. Add starts it empty, edit seeds it
     * from the row's group_id, and a successful save resets it to empty.
     */
    private String selectedGroupId;
    private EditText searchInput;

    /**
     * 删除用户
     */
    private void deleteUser(String userId) {
        // Here user_id is the account being deleted, unlike add and edit, where user_id is the
        // logged-in user.
        ServiceRequest request = new ServiceRequest("USP_DEL_USERINFO_APP");
        request.putPar("user_id", userId);
        (new ApiClient()).postApiRequest(request, 0, new ApiClient.JsonCallback() {
            @Override
            public void onStart() {
                loadingHelper.showDialog();
                AppLog.debug("info", "onStart");
            }

            @Override
            public void onSuccess(JSONObject response, int id) {
                loadingHelper.dismissDialog();
                AppLog.debug("info", "onSuccess" + response.toJSONString());
                JSONArray table = response.getJSONArray("Table");
                // Delete reports success as num equal to "1" in the first row of Table, while add
                // and edit check code equal to "0". Any other value only closes the loading dialog
                // and leaves the list as it was.
                String code = table.getJSONObject(0).getString("num");
                if (code.equals("1")) {
                    // Code 1 selects the delete case in OnRefreshData, which shows a toast and
                    // reloads the users.
                    loadingHelper.refreshData(1);
                }
            }

            @Override
            public void onFailure(String error) {
                loadingHelper.dismissDialog();
                AppLog.debug("info", "onFailure=" + error);
            }
        });
    }

    //保存功能
    private void showAddUserDialog() {
        // Clears any group left over from an earlier dialog, so a group that was never picked is
        // sent as an empty string.
        selectedGroupId = "";

        @SuppressLint("InflateParams") View dialog_logoff_layout = LayoutInflater.from(this).inflate(R.layout.layout_add_user, null);
        TextView tbJurisdiction = (TextView) dialog_logoff_layout.findViewById(R.id.tbJurisdiction);
        final WGClearEditText etPhone = (WGClearEditText) dialog_logoff_layout.findViewById(R.id.etPhone);
        final WGClearEditText etName = (WGClearEditText) dialog_logoff_layout.findViewById(R.id.etName);
        final WGClearEditText etPw = (WGClearEditText) dialog_logoff_layout.findViewById(R.id.etPw);
        final UiDialog dialog = new UiDialog(this);
        dialog.setTitle("新增");
        dialog.setMessageVisible(false);
        dialog.setContentView(dialog_logoff_layout);
        // Auto-dismiss is off, so each button closes the dialog itself.
        dialog.setAutoDismiss(false);
        tbJurisdiction.setOnClickListener(new View.OnClickListener() {
            //权限组
            @Override
            public void onClick(View v) {
                // Groups load asynchronously, so the picker can be opened before loadGroups
                // finishes or after it failed. An empty list only produces a toast.
                if (userGroups == null || userGroups.size() == 0) {
                    Toast.makeText(UserMangerActivity.this, "无可用权限组，请添加...", Toast.LENGTH_SHORT).show();
                } else {
                    final OptionPickerDialog dialog = new OptionPickerDialog(UserMangerActivity.this);
                    dialog.setItemsArray(userGroups.toArray());
                    dialog.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
                        @Override
                        public void OnClick(Object obj) {
                            if (obj instanceof UserGroup) {
                                UserGroup userGroup = (UserGroup) obj;
                                // A group without an id is rejected, and the previous selection
                                // and label are kept.
                                if (obj == null || TextUtils.isEmpty(userGroup.getGroupid())) {
                                    loadingHelper.showError("选择的权限组有误...");
                                } else {
                                    selectedGroupId = userGroup.getGroupid();
                                    tbJurisdiction.setText(userGroup.getGroupname());
                                }
                            }
                        }
                    });
                    dialog.show();
                }
            }
        });
        dialog.addButton("取消", new UiDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(UiDialog dialog, String tag) {
                dialog.dismiss();
            }
        });
        dialog.addBlueButton("保存", new UiDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(UiDialog dialog, String tag) {
                String etPhone_str = etPhone.getText().toString();//账号
                String etName_str = etName.getText().toString();//名字
                String etPw_str = etPw.getText().toString();//密码
                ServiceRequest request = new ServiceRequest("USP_ADD_USERINFO_APP");
                // user_id is the logged-in user creating the account, and the new account's fields
                // follow. The inputs are sent as typed, with no trimming or empty checks here.
                request.putPar("user_id", AppSettings.getInstance().getCurrentUser().getUserid());
                request.putPar("group_id", selectedGroupId);
                request.putPar("user_account", etPhone_str);
                request.putPar("user_pwd", etPw_str);
                request.putPar("user_name", etName_str);
                (new ApiClient()).postApiRequest(request, 0, new ApiClient.JsonCallback() {
                    @Override
                    public void onStart() {
                        loadingHelper.showDialog();
                        AppLog.debug("info", "onStart");
                    }

                    @Override
                    public void onSuccess(JSONObject response, int id) {
                        loadingHelper.dismissDialog();
                        AppLog.debug("info", "onSuccess" + response.toJSONString());
                        JSONArray table = response.getJSONArray("Table");
                        String code = table.getJSONObject(0).getString("code");
                        // Only code "0" counts as success. It resets the shared group and triggers
                        // case 0 in OnRefreshData to reload the users.
                        if (code.equals("0")) {
                            selectedGroupId = "";
                            loadingHelper.refreshData(0);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        loadingHelper.dismissDialog();
                        AppLog.debug("info", "onFailure=" + error);
                    }
                });
                // The dialog closes right after the request is posted, before any reply arrives. A
                // failure therefore only logs, and the entered values are gone.
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    
    private  void loadGroups(){
        ServiceRequest request = new ServiceRequest("QSP_GET_GROUPS_APP_V3");
        (new ApiClient()).postApiRequest(request, 0, new ApiClient.JsonCallback() {
            @Override
            public void onStart() {
                loadingHelper.showDialog();
            }

            @Override
            public void onSuccess(JSONObject response, int id) {
                try{
                    // The parsed list is cast to ArrayList. If Table is not a valid group array,
                    // parsing throws, the raw Table text is shown as the error, and the previous
                    // groups stay.
                    userGroups = (ArrayList<UserGroup>) JSON.parseArray(response.getString("Table"), UserGroup.class);
                }catch (Exception e){
                    loadingHelper.showError(response.getString("Table"));
                }
                // A null result is replaced by an empty list, so the dialogs' size check works
                // without a null case.
                if(userGroups==null) userGroups = new ArrayList<UserGroup>();
                // The loading dialog is dismissed only after parsing, whichever branch ran.
                loadingHelper.dismissDialog();
            }

            @Override
            public void onFailure(String error) {
                loadingHelper.dismissDialog();
                loadingHelper.showError(error);
            }
        });
    }

    private void loadUsers() {
        // The request carries no parameters, so the server decides which users are returned.
        ServiceRequest request = new ServiceRequest("QSP_FIND_USERINFO_BYCOID_APP");
        (new ApiClient()).postApiRequest(request, 0, new ApiClient.JsonCallback() {
            @Override
            public void onStart() {
                loadingHelper.showDialog();
                AppLog.debug("info", "onStart");
            }

            @Override
            public void onSuccess(JSONObject response, int id) {
                loadingHelper.dismissDialog();
                // 返回数据含有用户密码，不写入日志
                AppLog.debug("info", "onSuccess");
                // Replaces the whole source table. filterUsers then reapplies the current search
                // text, so a reload after add, edit or delete keeps the user's filter.
                allUsers = response.getJSONArray("Table");
                filterUsers();
                // Case 2 only notifies the adapter again, since filterUsers has already done so.
                loadingHelper.refreshData(2);
            }

            @Override
            public void onFailure(String error) {
                loadingHelper.dismissDialog();
                AppLog.debug("info", "onFailure=" + error);
                loadingHelper.showError(error);
            }
        });
    }

    // 本地筛选方法
    private void filterUsers() {
        try {
            // The text is trimmed, so input of only spaces counts as empty and shows every user.
            String searchTerm = searchInput.getText().toString().trim();
            // Cleared first, so rows from the previous filter never stay behind.
            displayedUsers.clear();

            if (TextUtils.isEmpty(searchTerm)) {
                displayedUsers.addAll(allUsers);
            } else {
                for (int i = 0; i < allUsers.size(); i++) {
                    JSONObject item = allUsers.getJSONObject(i);
                    // Matching is a case-sensitive substring test, and a row is kept if its name,
                    // group name or account contains the term. For example, the term "Li" matches
                    // user_name "Lily" but "li" does not. A row whose three fields are all null
                    // never matches.
                    if (containsTerm(item.getString("user_name"), searchTerm) ||
                            containsTerm(item.getString("groupname"), searchTerm) ||
                            containsTerm(item.getString("user_account"), searchTerm)) {
                        displayedUsers.add(item);
                    }
                }
            }

            // Notifies even when nothing matched, so the list is emptied on screen.
            userAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            // Any failure here is only printed, and the list keeps whatever displayedUsers holds
            // at that moment.
            e.printStackTrace();
        }
    }

    private static boolean containsTerm(String value, String term) {
        // A null field counts as no match rather than throwing.
        return value != null && value.contains(term);
    }

    /**
     * Starts the group and user requests together. They can finish in either order, and both drive
     * the one loading dialog through loadingHelper.
     */
    @Override
    public void DataToUI() {
        //加载数据
        loadGroups();
        loadUsers();
    }

    public void InitUI() {
        listView = (ListView) findViewById(R.id.lv);
        userAdapter = new UserListAdapter(this, displayedUsers);
        userAdapter.setOnUserActionListener(new UserListAdapter.OnUserActionListener() {
            @Override
            public void onAction(String action, JSONObject user) {
                // Actions arrive as the adapter's Chinese labels, and any other label is ignored.
                // The row's id field identifies the account for both delete and edit.
                if (action.equals("确认删除")) {
                    deleteUser(user.getString("id"));
                } else if (action.equals("编辑修改")) {
                    showEditUserDialog(user);
                }
            }
        });
        listView.setAdapter(userAdapter);
        // The search box must exist before any load completes, because filterUsers reads it.
        searchInput = (EditText) findViewById(R.id.etUnit);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every keystroke against the cached table, without sending a request.
                filterUsers();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        //设置刷新回调
        loadingHelper = new MessageHelper(this);
        // Registers this activity so its OnRefreshData receives the refresh codes used by the
        // request callbacks.
        loadingHelper.setRefreshListener(this);
    }

    @Override
    public void OnRefreshData(int refreshCnt) {
        // Codes 0, 1 and 3 come from successful add, delete and edit calls, and each reloads the
        // users. Code 2 comes from loadUsers itself and only refreshes the list, so a reload does
        // not trigger another reload. Other codes do nothing.
        switch (refreshCnt) {
            case 0: //新增子账号
                Toast.makeText(this, "新增子账号成功", Toast.LENGTH_LONG).show();
                loadUsers();
                break;
            case 1: //删除子账号
                Toast.makeText(this, "删除子账号成功", Toast.LENGTH_LONG).show();
                loadUsers();
                break;
            case 2: //刷新基础界面
                userAdapter.notifyDataSetChanged();
                break;
            case 3: //更改子账号
                Toast.makeText(this, "修改成功", Toast.LENGTH_LONG).show();
                loadUsers();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // InitUI must run before DataToUI. The callbacks use loadingHelper, and filterUsers uses
        // searchInput and userAdapter, all of which InitUI creates.
        setContentView(R.layout.activity_user_manger);
        //初始化界面
        InitUI();
        //基本数据初始化
        DataToUI();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_save, menu);
        // Reuses the shared save menu and relabels its first item, so action_save opens the add
        // dialog.
        menu.getItem(0).setTitle("新增子账号");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save)
        {
            showAddUserDialog();
        }
        return super.onOptionsItemSelected(item);
    }


    private void showEditUserDialog(JSONObject user) {
        @SuppressLint("InflateParams") View dialogView = LayoutInflater.from(this)
                .inflate(R.layout.layout_add_user, null);

        TextView tbJurisdiction = (TextView) dialogView.findViewById(R.id.tbJurisdiction);
        final WGClearEditText etPhone = (WGClearEditText) dialogView.findViewById(R.id.etPhone);
        final WGClearEditText etName = (WGClearEditText) dialogView.findViewById(R.id.etName);
        final WGClearEditText etPw = (WGClearEditText) dialogView.findViewById(R.id.etPw);

        // 初始化数据
        tbJurisdiction.setText(user.getString("groupname"));
        etPhone.setText(user.getString("user_account"));
        etName.setText(user.getString("user_name"));
        // The stored password is shown in the field, and whatever the field holds on save is sent
        // as user_pwd.
        etPw.setText(user.getString("user_pwd"));
        // Seeds the shared selection, so saving without reopening the picker keeps the user's
        // current group.
        selectedGroupId = user.getString("group_id");

        final UiDialog dialog = new UiDialog(this);
        dialog.setTitle("修改");
        dialog.setMessageVisible(false);
        dialog.setContentView(dialogView);
        dialog.setAutoDismiss(false);//不允许自动关闭窗口

        // Same picker logic as the add dialog, writing the same selectedGroupId field.
        tbJurisdiction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userGroups == null || userGroups.size() == 0) {
                    Toast.makeText(UserMangerActivity.this, "无可用权限组，请添加...", Toast.LENGTH_SHORT).show();
                } else {
                    final OptionPickerDialog dialog = new OptionPickerDialog(UserMangerActivity.this);
                    dialog.setItemsArray(userGroups.toArray());
                    dialog.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
                        @Override
                        public void OnClick(Object obj) {
                            if (obj instanceof UserGroup) {
                                UserGroup userGroup = (UserGroup) obj;
                                if (obj == null || TextUtils.isEmpty(userGroup.getGroupid())) {
                                    loadingHelper.showError("选择的权限组有误...");
                                } else {
                                    selectedGroupId = userGroup.getGroupid();
                                    tbJurisdiction.setText(userGroup.getGroupname());
                                }
                            }
                        }
                    });
                    dialog.show();
                }
            }
        });

        dialog.addButton("取消", new UiDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(UiDialog dialog, String tag) {
                dialog.dismiss();
            }
        });

        dialog.addBlueButton("保存", new UiDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(UiDialog dialog, String tag) {
                String etPhone_str = etPhone.getText().toString();//账号
                String etName_str = etName.getText().toString();//名字
                String etPw_str = etPw.getText().toString();//密码

                ServiceRequest request = new ServiceRequest("USP_CHANGE_USERINFO_APP");
                // user_id is the logged-in editor, and change_user_id is the id of the edited row.
                request.putPar("user_id", AppSettings.getInstance().getCurrentUser().getUserid());
                request.putPar("change_user_id", user.getString("id"));
                request.putPar("group_id", selectedGroupId);
                request.putPar("user_account", etPhone_str);
                request.putPar("user_pwd", etPw_str);
                request.putPar("user_name", etName_str);

                (new ApiClient()).postApiRequest(request, 0, new ApiClient.JsonCallback() {
                    @Override
                    public void onStart() {
                        loadingHelper.showDialog();
                        AppLog.debug("info", "onStart");
                    }

                    @Override
                    public void onSuccess(JSONObject response, int id) {
                        loadingHelper.dismissDialog();
                        AppLog.debug("info", "onSuccess" + response.toJSONString());
                        JSONArray table = response.getJSONArray("Table");
                        String code = table.getJSONObject(0).getString("code");
                        // Code "0" triggers case 3 in OnRefreshData. Any other code is dropped
                        // silently after the loading dialog closes.
                        if (code.equals("0")) {
                            selectedGroupId = "";
                            loadingHelper.refreshData(3);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        loadingHelper.dismissDialog();
                        AppLog.debug("info", "onFailure=" + error);
                    }
                });
                // As with add, the dialog closes before the reply arrives.
                dialog.dismiss();
            }
        });

        dialog.show();

    }


}
