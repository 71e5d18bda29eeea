/*
 * Collects the fields of a user account and submits them to the server, either creating a user or
 * editing one passed in through the intent. onCreate reads the isupdate and user extras, then
 * InitUI wires the views and, in edit mode, prefills them. DataToUI takes the role group lists
 * from the AppSettings singleton and requests the post list. Picker dialogs fill the site, web
 * site, role, PC role and post fields, and save validates the form and sends it through
 * sendRequest. A reply whose first num is "1" refreshes with state 0, which OnRefreshData treats
 * as success and uses to close the screen.
 */
package com.qualaro.t9.activity.SetingCenter.SystemSetting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.Post;
import com.qualaro.t9.model.Site;
import com.qualaro.t9.model.User;
import com.qualaro.t9.model.UserGroup;
import com.qualaro.t9.model.Web;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.PasswordValidator;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.OptionPickerDialog;
import com.qualaro.t9.widget.UiDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click listener for every picker field, the save button and the password hint
 * icon, and as the refresh listener of uiHelper.
 */
public class AddUserActivity extends BaseActivity implements MessageHelper.RefreshListener, View.OnClickListener {
    /**
     * Compared against "1" for edit mode and "0" for add mode. onCreate replaces it with the extra
     * plus an empty string, so an absent extra becomes the text "null" and the screen stays in add
     * mode.
     */
    String isUpdate = "0";
    private ImageView passwordHintIcon;
    private User editUser;
    /**
     * Filled by the picker callbacks and then overwritten field by field in save before its values
     * become request parameters; the same instance is reused if save runs again.
     */
    private User newUser = new User();
    private MessageHelper uiHelper;
    private LinearLayout passwordLayout;
    private Button saveButton;
    private EditText passwordInput, userIdInput, userNameInput;
    private TextView webSiteView, postView, siteView, pcRoleView, groupIdView, roleView, pcGroupIdView;
    /**
     * Both lists come from AppSettings and are handed straight to the pickers, so each selection
     * arrives as a UserGroup carrying both a name and an id.
     */
    private ArrayList<UserGroup> roleGroups, pcRoleGroups;
    private ArrayList<Post> posts;
    private ArrayList<String> roleNames = new ArrayList<>();
    private ArrayList<String> pcRoleNames = new ArrayList<>();

    @Override
    public void DataToUI() {
        roleGroups = AppSettings.getInstance().userGroups;
        pcRoleGroups = AppSettings.getInstance().tempUserGroups;
        // Both group lists must be present; if either is null the screen shows an error toast and
        // closes instead of offering empty pickers.
        if (roleGroups != null && pcRoleGroups != null) {
            for (UserGroup group : roleGroups) {
                roleNames.add(group.getGroupname());
            }
            for (UserGroup group : pcRoleGroups) {
                pcRoleNames.add(group.getGroupname());
            }
            //获取岗位
            sendRequest(new ServiceRequest2("QSP_GET_POST_APP_V3"), 0);
        } else {
            Toast.makeText(AddUserActivity.this, "获取权限组异常，请重新打开程序...", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    public void InitUI() {
        setTitle("添加用户");
        userIdInput = findViewById(R.id.etUserid);
        passwordInput = findViewById(R.id.etPwd);
        userNameInput = findViewById(R.id.etUserName);
        siteView = findViewById(R.id.etSite);
        webSiteView = findViewById(R.id.etWebSite);
        roleView = findViewById(R.id.etQxz);
        pcRoleView = findViewById(R.id.etQxzPC);
        groupIdView = findViewById(R.id.etQxbh);
        pcGroupIdView = findViewById(R.id.etQxbhPC);
        postView = findViewById(R.id.etZW);
        passwordLayout = findViewById(R.id.llPwd);
        saveButton = findViewById(R.id.btnok);
        passwordHintIcon = findViewById(R.id.pwIv);
        siteView.setOnClickListener(this);
        webSiteView.setOnClickListener(this);
        roleView.setOnClickListener(this);
        pcRoleView.setOnClickListener(this);
        postView.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        passwordHintIcon.setOnClickListener(this);
        uiHelper = new MessageHelper(this);
        uiHelper.setRefreshListener(this);
        // Edit mode hides the password row and copies the passed user's fields into the views.
        if (isUpdate != null && isUpdate.equals("1")) {
            setTitle("修改用户");
            passwordLayout.setVisibility(View.GONE);
            if (editUser != null) {
                userIdInput.setText(editUser.getUserid());
                userNameInput.setText(editUser.getUsername());
                siteView.setText(editUser.getLoginsite());
                webSiteView.setText(editUser.getLoginwebid());
                roleView.setText(editUser.getGroupname());
                groupIdView.setText(editUser.getGroupidapp());
                pcGroupIdView.setText(editUser.getGroupid());
                try {
                    if (AppSettings.getInstance().tempUserGroups != null) {
                        // The PC role name is not stored on the user, so it is found by matching
                        // the PC group id in tempUserGroups; if nothing matches the field stays
                        // blank, and the last match wins.
                        for (UserGroup group : AppSettings.getInstance().tempUserGroups) {
                            if (group.getGroupid().equals(editUser.getGroupid()))
                                pcRoleView.setText(group.getGroupname());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The user id field is made non-focusable right after this, so the id of an edited
                // user cannot be typed over.
                postView.setText(editUser.getZhiwei());
                //禁止修改工号
                userIdInput.setFocusable(false);
            }
        }
    }

    @Override
    public void OnRefreshData(int state) {
        //修改成功后,保存新用户
        if (state == 0) {
            // Copies the typed password, name and id back onto the object read from the intent
            // before closing.
            if (editUser != null) {
                editUser.setPassword(passwordInput.getText().toString().trim());
                editUser.setUsername(userNameInput.getText().toString());
                editUser.setUserid(userIdInput.getText().toString());
            }
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view identity; each picker branch builds its own list of choices.
        if (v == siteView) {
            ArrayList<String> sites = new ArrayList<>();
            for (Site s : AppSettings.getInstance().getSites()) {
                sites.add(s.getBsite());
            }
            showPicker(sites, siteView);
        } else if (v == webSiteView) {
            ArrayList<String> webs = new ArrayList<>();
            // Only webs whose parentsite equals the site currently shown are offered; with no site
            // chosen, the list holds only webs whose parentsite is empty.
            for (Web w : AppSettings.getInstance().getWebs()) {
                if (w.getParentsite().equals(siteView.getText().toString().trim()))
                    webs.add(w.getSite());
            }
            showPicker(webs, webSiteView);
        } else if (v == roleView) {
            showPicker(roleGroups, roleView);
        } else if (v == pcRoleView) {
            showPicker(pcRoleGroups, pcRoleView);
        } else if (v == postView) {
            ArrayList<String> postStr = new ArrayList<>();
            // posts stays null until the type 0 reply has been parsed, so a tap before that does
            // nothing.
            if (posts == null) {
                return;
            }
            for (Post p : posts) {
                postStr.add(p.getPost());
            }
            showPicker(postStr, postView);
        } else if (v == this.saveButton) {
            save();
        } else if (v == passwordHintIcon) {
            // Shows the password rules in a dialog with a single confirm button.
            UiDialog passwordHintDialog = new UiDialog(this);
            passwordHintDialog.setMessage("密码规则:长度8~16个字符,必须包含字母,数字,一个及以上特殊字符 ~!@#$%~&*?");
            passwordHintDialog.addPlainButton("确定");
            passwordHintDialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_user);
        try {
            // Appending the empty string turns a missing extra into "null" instead of null, so
            // later equals calls on isUpdate cannot throw.
            isUpdate = getIntent().getStringExtra("isupdate") + "";
            editUser = (User) getIntent().getSerializableExtra("user");
        } catch (Exception e) {
            Toast.makeText(AddUserActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // InitUI must run first because DataToUI's request uses uiHelper, which InitUI creates.
        InitUI();
        DataToUI();
    }

    /**
     * Checks the fields in a fixed order and reports only the first empty one; nothing is sent
     * until every check passes.
     */
    public void save() {
        if (TextUtils.isEmpty(userIdInput.getText().toString().trim())) {
            Toast.makeText(AddUserActivity.this, "用户编号不能为空", Toast.LENGTH_LONG).show();
            return;
        }
        // A password is required only when isUpdate is exactly "0".
        if (TextUtils.isEmpty(passwordInput.getText().toString().trim()) && isUpdate.equals("0")) {
            Toast.makeText(AddUserActivity.this, "用户密码不能为空", Toast.LENGTH_LONG).show();
            return;
        }
        if (TextUtils.isEmpty(userNameInput.getText().toString().trim())) {
            Toast.makeText(AddUserActivity.this, "用户名不能为空", Toast.LENGTH_LONG).show();
            return;
        }
        if (TextUtils.isEmpty(siteView.getText().toString().trim())) {
            Toast.makeText(AddUserActivity.this, "允许登录分公司不能为空", Toast.LENGTH_LONG).show();
            return;
        }
        if (TextUtils.isEmpty(webSiteView.getText().toString().trim())) {
            Toast.makeText(AddUserActivity.this, "允许登录网点不能为空", Toast.LENGTH_LONG).show();
            return;
        }
        if (TextUtils.isEmpty(roleView.getText().toString().trim())) {
            Toast.makeText(AddUserActivity.this, "隶属不能为空", Toast.LENGTH_LONG).show();
            return;
        }
        if (TextUtils.isEmpty(pcRoleView.getText().toString().trim())) {
            Toast.makeText(AddUserActivity.this, "PC隶属不能为空", Toast.LENGTH_LONG).show();
            return;
        }
        // The password rules apply in add mode, detected by the title text, or when the edited
        // user has a stored password that differs from the typed one. An empty password field
        // skips both checks.
        if (getTitle().toString().contains("添加用户") || (editUser != null && !TextUtils.isEmpty(editUser.getPassword()) && !editUser.getPassword().equals(passwordInput.getText().toString().trim()))) {
            if (!TextUtils.isEmpty(passwordInput.getText().toString())) {
                // The length check uses the untrimmed text while the validator gets trimmed text;
                // "abcdefg " passes the first check with 8 characters, and the validator then sees
                // 7.
                if (passwordInput.getText().toString().length() < 8) {
                    uiHelper.showError("密码长度不能少于8位");
                    return;
                }
                if (!PasswordValidator.isValid(passwordInput.getText().toString().trim())) {
                    uiHelper.showError("长度8~16个字符,必须包含字母,数字,一个及以上特殊字符 ~!");
                    return;
                }
            }
        }
        // Values are reread from the views, so both group ids come from groupIdView, which the
        // role picker keeps equal to the chosen id.
        newUser.setUserid(userIdInput.getText().toString().trim());
        newUser.setPassword(passwordInput.getText().toString().trim());
        newUser.setUsername(userNameInput.getText().toString().trim());
        newUser.setLoginsite(siteView.getText().toString().trim());
        newUser.setLoginwebid(webSiteView.getText().toString().trim());
        newUser.setGroupid(groupIdView.getText().toString().trim());
        newUser.setGroupidapp(groupIdView.getText().toString().trim());
        newUser.setGroupname(roleView.getText().toString().trim());
        newUser.setZhiwei(postView.getText().toString().trim());
        newUser.setPcgroupid(pcGroupIdView.getText().toString().trim());
        // groupid comes from groupIdView and pcgroupid from pcGroupIdView.
        ServiceRequest2 request = new ServiceRequest2("USP_ADD_USERS_APP_V3_1");
        request.putParam("userid", newUser.getUserid());
        request.putParam("password", newUser.getPassword());
        request.putParam("username", newUser.getUsername());
        request.putParam("loginsite2", newUser.getLoginsite());
        request.putParam("loginwebid", newUser.getLoginwebid());
        request.putParam("groupid", newUser.getGroupid());
        request.putParam("post", newUser.getZhiwei());
        request.putParam("pcgroupid", newUser.getPcgroupid());
        // Type 1 makes sendRequest read the num field of the reply.
        sendRequest(request, 1);
    }

    ///发送网络请求
    public void sendRequest(ServiceRequest2 request, int type) {
        // Each call builds a new ApiClient; type selects how the reply is parsed: 0 fills posts,
        // and 1 checks the save result.
        ApiClient client = new ApiClient();
        client.postRequest(request, new ApiClient.StringCallback() {
            @Override
            public void onStart() {
                uiHelper.showDialog();
            }

            @Override
            public void onFailure(String error) {
                // On a transport failure, the progress dialog is closed and the error text is
                // shown.
                uiHelper.dismissDialog();
                uiHelper.showError(error);
            }

            @Override
            public void onSuccess(String t, int action) {
                try {
                    if (type == 0) {
                        // A reply that is not a JSON array throws and lands in the catch block,
                        // which shows the raw reply.
                        posts = (ArrayList<Post>) JSON.parseArray(t, Post.class);
                        if (posts.size() >= 0) {
                            uiHelper.refreshData(2);
                        } else {
                            uiHelper.refreshData(3);
                            uiHelper.showError(t);
                        }
                    } else if (1 == type) {
                        // Only the first element's num is read. "1" means success (state 0); any
                        // other value gives state 1 and shows the raw reply. An empty array gives
                        // no refresh.
                        JSONArray jsonArray = new JSONArray(t);
                        if (jsonArray.length() > 0) {
                            String num = ((JSONObject) jsonArray.get(0)).getString("num");
                            if ("1".equals(num)) {
                                uiHelper.refreshData(0);
                            } else {
                                uiHelper.refreshData(1);
                                uiHelper.showError(t);
                            }
                        }
                    }
                    // The dialog is dismissed on both the normal and the exception path.
                    uiHelper.dismissDialog();
                } catch (Exception e) {
                    uiHelper.dismissDialog();
                    uiHelper.showError(t);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Items may be strings or UserGroup objects; the callback branches on the target view and
     * casts the selection to match.
     */
    private void showPicker(ArrayList<?> items, TextView target) {
        OptionPickerDialog dialog = new OptionPickerDialog<>(this);
        dialog.setItems(items);
        dialog.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
            @Override
            public void OnClick(Object selected) {
                if (target == siteView) {
                    String site = selected.toString();
                    target.setText(site);
                    newUser.setLoginsite(site);
                    // Choosing a site clears the web site, because the web choices depend on the
                    // site.
                    newUser.setLoginwebid("");
                    webSiteView.setText("");
                } else if (target == webSiteView) {
                    String site = selected.toString();
                    target.setText(site);
                    newUser.setLoginwebid(site);
                } else if (target == roleView) {
                    UserGroup ug = (UserGroup) selected;
                    target.setText(ug.getGroupname());
                    // A group with the super administrator name always gets the id 888 instead of
                    // its own id.
                    if (ug.getGroupname().equals("超级管理员")) {
                        //超级管理员固定使用权限编号888
                        groupIdView.setText("888");
                        newUser.setGroupid("888");
                    } else {
                        groupIdView.setText(ug.getGroupid());
                        newUser.setGroupid(ug.getGroupid());
                    }
                } else if (target == pcRoleView) {
                    UserGroup ug = (UserGroup) selected;
                    target.setText(ug.getGroupname());
                    // The same fixed 888 id rule applies to the PC role.
                    if (ug.getGroupname().equals("超级管理员")) {
                        pcGroupIdView.setText("888");
                        newUser.setPcgroupid("888");
                    } else {
                        pcGroupIdView.setText(ug.getGroupid());
                        newUser.setPcgroupid(ug.getGroupid());
                    }
                } else if (target == postView) {
                    // The post is kept only in the view; save reads it from there.
                    String post = selected.toString();
                    target.setText(post);
                }
            }
        });
        dialog.show();
    }
}
