/*
 * Lets an administrator choose a permission group, see which app features it grants as a tree of
 * checkboxes, change them and save them. It can also add, rename or delete groups. The group list
 * and each group's tag/flag rows come from server requests; the tree itself is built locally, and
 * its node Tags are the keys matched against those rows and sent back on save. Every network
 * callback reports through statusHandler with a refresh code that arrives in OnRefreshData, which
 * opens the picker or redraws the tree. selectedGroup, allGroups, roleGroups and treeNodes are
 * shared by all handlers, and InitUI must run before DataToUI because DataToUI uses listView and
 * statusHandler.
 */
package com.qualaro.t9.x9;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.adapter.TreeCheckAdapter;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.TreeNode;
import com.qualaro.t9.model.UserGroup;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.ServiceRequest;
import com.qualaro.t9.widget.SearchSingleDialog;
import com.qualaro.t9.widget.UiDialog;

import java.util.ArrayList;

/**
 * 权限管理
 */
public class X9RoleActivity extends BaseActivity implements View.OnClickListener, MessageHelper.RefreshListener {

    /**
     * Built in DataToUI over the same TreeNode objects that treeNodes holds, so changing isCheck
     * through treeNodes and calling notifyDataSetChanged redraws the boxes.
     */
    private TreeCheckAdapter treeAdapter;
    private TextView roleNameLabel, addLabel, updateLabel, deleteLabel, selectAllLabel;
    private ListView listView;
    private MessageHelper statusHandler;
    /**
     * The four top-level nodes that every recursive walk (check, clear, collect) starts from; null
     * until DataToUI runs.
     */
    private ArrayList<TreeNode> treeNodes = null;
    /**
     * Target of save and delete: set by the picker or created by the add dialog, and cleared to
     * null after a delete.
     */
    private UserGroup selectedGroup = null;
    /**
     * allGroups is the server's full group list, kept in step locally after delete and save;
     * roleGroups holds the tag/flag rows of the group currently selected.
     */
    private ArrayList<UserGroup> allGroups = null, roleGroups = null;
    /**
     * Filled by collectTags in the same order, one comma-terminated entry per tagged node, so the
     * n-th flag belongs to the n-th tag.
     */
    private String tagList = "", flagList = "";

    @Override
    public void DataToUI() {

        //初始化
        //加载所有权限
        ServiceRequest request = new ServiceRequest("QSP_GET_GROUPS_APP_V3");
        ApiClient httpUtil = new ApiClient();
        // On success this posts code 0, which opens the group picker as soon as groups arrive.
        httpUtil.postApiRequest(request, 0, new ApiClient.JsonCallback() {
            @Override
            public void onStart() {
                statusHandler.showDialog();
            }

            @Override
            public void onSuccess(JSONObject jo, int caller) {
                try {
                    // If the "Table" text cannot be parsed, the raw text is shown as an error and
                    // allGroups keeps its old value. The null check below then makes it an empty
                    // list, so the picker falls back to the add dialog.
                    allGroups = (ArrayList<UserGroup>) JSON.parseArray(jo.getString("Table"), UserGroup.class);
                } catch (Exception e) {
                    statusHandler.showError(jo.getString("Table"));
                }
                if (allGroups == null) {
                    allGroups = new ArrayList<UserGroup>();
                }
                statusHandler.dismissDialog();
                statusHandler.refreshData(0);
            }

            @Override
            public void onFailure(String result) {
                statusHandler.dismissDialog();
                statusHandler.showError(result);
            }
        });

        // Example: 营运 (app_01) has children app_0101 and app_0102, and 设置 (app_04) has app_0401
        // and app_0402, giving eight tagged nodes in all.
        ArrayList<TreeNode> nodes = new ArrayList<TreeNode>();
        treeNodes = new ArrayList<TreeNode>();
        TreeNode ying = new TreeNode("营运");
        ying.Tag = "app_01";
        TreeNode jie = new TreeNode("接收");
        jie.Tag = "app_0101";
        TreeNode shou = new TreeNode("签收");
        shou.Tag = "app_0102";
        ying.AddNode(jie);
        ying.AddNode(shou);
        TreeNode kan = new TreeNode("看板");
        kan.Tag = "app_02";
        TreeNode bao = new TreeNode("报表");
        bao.Tag = "app_03";
        TreeNode she = new TreeNode("设置");
        she.Tag = "app_04";
        TreeNode quan = new TreeNode("权限管理");
        quan.Tag = "app_0401";
        TreeNode zi = new TreeNode("子账号管理");
        zi.Tag = "app_0402";
        she.AddNode(quan);
        she.AddNode(zi);

        treeNodes.add(ying);
        treeNodes.add(kan);
        treeNodes.add(bao);
        treeNodes.add(she);

        // A second list holding the same node objects, so check changes made through treeNodes
        // show in the adapter.
        nodes.add(ying);
        nodes.add(kan);
        nodes.add(bao);
        nodes.add(she);

        treeAdapter = new TreeCheckAdapter(this, nodes);
        listView.setAdapter(treeAdapter);
    }

    @Override
    public void InitUI() {
        roleNameLabel = (TextView) findViewById(R.id.labRoleName);
        addLabel = (TextView) findViewById(R.id.labAdd);
        updateLabel = (TextView) findViewById(R.id.labUpdate);
        deleteLabel = (TextView) findViewById(R.id.labDelete);
        selectAllLabel = (TextView) findViewById(R.id.labAll);
        listView = (ListView) findViewById(R.id.lv);
        // 仅超级管理员可编辑权限组
        if (AppSettings.getInstance().getCurrentUser().getGroupid().equals("888")) {
            addLabel.setOnClickListener(this);
            updateLabel.setOnClickListener(this);
            deleteLabel.setOnClickListener(this);
            selectAllLabel.setOnClickListener(this);
            roleNameLabel.setOnClickListener(this);
        }
        // Must be created before DataToUI starts its request, since the callbacks call it.
        statusHandler = new MessageHelper(this);
        statusHandler.setRefreshListener(this);

    }

    @Override
    public void OnRefreshData(int what) {
        // 0 follows the group list load, 1 follows a group's permission load, 2 follows a delete
        // and any other value follows a save.
        if (what == 0) {
            showGroupPicker();
        } else if (what == 1) {
            treeAdapter.notifyDataSetChanged();
        } else if (what == 2) {
            // Shows the deleted group's name, then drops the selection so saving or deleting needs
            // a new pick.
            roleNameLabel.setText(selectedGroup.getGroupname());
            selectedGroup = null;
            treeAdapter.notifyDataSetChanged();
        } else {
            // After a save the label shows the bare name, without the id suffix the picker adds.
            roleNameLabel.setText(selectedGroup.getGroupname());
            Toast.makeText(this, "保存用户权限成功,重启程序生效...", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == addLabel) {
            showGroupEditDialog(true);
        } else if (v == roleNameLabel) {
            showGroupPicker();
        } else if (v == updateLabel) {
            showGroupEditDialog(false);
        } else if (v == deleteLabel) {
            UiDialog dialog = new UiDialog(this);
            dialog.setMessage("确定要移除选中的权限组?");
            dialog.addPlainButton("取消");
            dialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(UiDialog dialog, String action) {
                    deleteSelectedGroup();
                }
            });
            dialog.show();
        } else if (v == selectAllLabel) {
            // The label text doubles as state: "全选" checks every node recursively and switches to
            // "反选"; otherwise every node is cleared and the label returns to "全选".
            if (selectAllLabel.getText().toString().equals("全选")) {
                for (TreeNode n : treeNodes) {
                    setNodeChecked(n, true);
                }
                selectAllLabel.setText("反选");
                if (treeAdapter != null)
                    treeAdapter.notifyDataSetChanged();
            } else {
                for (TreeNode n : treeNodes) {
                    setNodeChecked(n, false);
                }
                selectAllLabel.setText("全选");
                if (treeAdapter != null)
                    treeAdapter.notifyDataSetChanged();
            }
        }
    }

    private void deleteSelectedGroup() {
        // Delete needs a selected group with a non-empty id, otherwise nothing is sent.
        if (selectedGroup == null || TextUtils.isEmpty(selectedGroup.getGroupid())) {
            statusHandler.showError("暂无选中需要移除的权限组...");
            return;
        }
        ServiceRequest request = new ServiceRequest("USP_DELETE_GROUP_APP_V3", "0");
        request.putPar("groupid", selectedGroup.getGroupid());
        ApiClient httpUtil = new ApiClient();
        httpUtil.postApiRequest(request, 0, new ApiClient.JsonCallback() {
            @Override
            public void onStart() {
                statusHandler.showDialog();
            }

            @Override
            public void onSuccess(JSONObject jo, int caller) {
                // Walks backwards so removing index i does not shift entries not yet visited;
                // every entry with the matching id is removed, duplicates included.
                for (int i = allGroups.size() - 1; i >= 0; i--) {
                    if (selectedGroup.getGroupid().equals(allGroups.get(i).getGroupid())) {
                        allGroups.remove(i);
                    }
                }
                statusHandler.dismissDialog();
                statusHandler.refreshData(2);
            }

            @Override
            public void onFailure(String result) {
                statusHandler.dismissDialog();
                statusHandler.showError(result);
            }
        });
    }

    /**
     * 权限组选择框
     */
    private void showGroupPicker() {
        // With no groups at all, the add dialog opens in add mode instead of an empty picker.
        if (allGroups == null || allGroups.size() == 0) {
            showGroupEditDialog(true);
            Toast.makeText(this, "无可用权限组，请添加...", Toast.LENGTH_SHORT).show();
            return;
        }
        SearchSingleDialog<UserGroup> dialog = new SearchSingleDialog<UserGroup>(this);
        dialog.setItemsArray(allGroups.toArray(new UserGroup[0]));
        dialog.setOnSelectListener(new SearchSingleDialog.OnSelectListener() {
            @Override
            public void OnClick(Object item) {
                // A non-UserGroup result only clears the label; selectedGroup keeps its previous
                // value.
                if (item instanceof UserGroup) {
                    selectedGroup = (UserGroup) item;
                    if (selectedGroup == null || TextUtils.isEmpty(selectedGroup.getGroupid())) {
                        statusHandler.showError("选择的权限组有误...");
                        return;
                    }
                    // Example: a group named Admin with id 01 shows as "Admin(权限编号：01)".
                    roleNameLabel.setText(String.format("%s(权限编号：%s)", selectedGroup.getGroupname(), selectedGroup.getGroupid()));
                    loadGroupPermissions(selectedGroup.getGroupid());
                } else {
                    roleNameLabel.setText("");
                }
            }
        });
        dialog.show();

    }

    /**
     * 加载权限组中管理的权限
     */
    private void loadGroupPermissions(String groupId) {
        // Fetches the tag/flag rows for one group; success rewrites every node's check state and
        // redraws via code 1.
        ServiceRequest request = new ServiceRequest("QSP_GET_USER_GROUP_APP_V3");
        request.putPar("groupid", groupId);
        ApiClient httpUtil = new ApiClient();
        httpUtil.postApiRequest(request, 0, new ApiClient.JsonCallback() {
            @Override
            public void onStart() {
                statusHandler.showDialog();
            }

            @Override
            public void onSuccess(JSONObject jo, int caller) {
                String strResult = jo.getString("Table");
                try {
                    // If parsing throws, roleGroups is emptied. A null result becomes an empty
                    // list.
                    roleGroups = (ArrayList<UserGroup>) JSON.parseArray(strResult, UserGroup.class);
                } catch (Exception e) {
                    roleGroups = null;
                    statusHandler.showError(strResult);
                }
                if (roleGroups == null) {
                    roleGroups = new ArrayList<UserGroup>();
                }
                // No rows means the group grants nothing, so the whole tree is cleared.
                if (roleGroups.size() == 0) {//无数据设置为全部未选中
                    for (TreeNode n : treeNodes) {
                        setNodeChecked(n, false);
                    }
                } else {//有数据, 检测选中一级功能
                    for (TreeNode n : treeNodes) {
                        applyCheckState(n);
                    }
                    // 判断所有子级是否都被选中
                    boolean isAllChecked = true;
                    // Only the first top node (营运) is recomputed from its children, overriding
                    // what applyCheckState set. Example: app_0101 flagged "1" and app_0102 flagged
                    // "0" leaves 营运 unchecked even though its checked child had set it. Other
                    // parents, such as 设置, stay checked when any one child is checked.
                    for (TreeNode child : treeNodes.get(0).Items) {
                        if (!child.isCheck) {
                            isAllChecked = false;
                            break;
                        }
                    }
                    // 更新父级节点选中状态
                    treeNodes.get(0).isCheck = isAllChecked;
                }
                // 提交界面刷新
                statusHandler.dismissDialog();
                statusHandler.refreshData(1);
            }

            @Override
            public void onFailure(String result) {
                statusHandler.dismissDialog();
                statusHandler.showError(result);
            }
        });
    }

    /**
     * 递归检测选中状态
     */
    private void applyCheckState(TreeNode n) {
        // Reset first so a node whose tag has no row ends unchecked; only the first matching row
        // is used because of the break. A parent is visited before its children, so a checked
        // child can turn its parent on, but an unchecked child never turns it off.
        n.isCheck = false;
        if (n.Tag != null) {
            for (UserGroup row : roleGroups) {
                if (n.Tag.toString().equals(row.getTag())) {
                    // Only the exact flag "1" counts as granted; any other value leaves the node
                    // unchecked.
                    n.isCheck = row.getFlag().equals("1");
                    if (n.isCheck) {
                        if (n.ParentNode != null)
                            n.ParentNode.isCheck = n.isCheck;
                    }
                    break;
                }
            }
        }
        if (n.Items != null && n.Items.size() != 0) {
            for (TreeNode child : n.Items) {
                applyCheckState(child);
            }
        }
    }

    /**
     * 递归设置所有选框状态
     */
    private void setNodeChecked(TreeNode n, boolean state) {
        // Applies the state to the node and every descendant, depth first.
        n.isCheck = state;
        if (n.Items != null && n.Items.size() != 0) {
            for (TreeNode c : n.Items) {
                setNodeChecked(c, state);
            }
        }
    }

    /**
     * 保存权限组的权限
     */
    private void saveGroupPermissions() {
        // Save needs a selected group with a non-empty id.
        if (selectedGroup == null || TextUtils.isEmpty(selectedGroup.getGroupid())) {
            statusHandler.showError("权限组有误...");
            return;
        }
        // Cleared because collectTags appends to them.
        tagList = "";
        flagList = "";
        for (TreeNode n : treeNodes) {
            collectTags(n);
        }
        // Nodes are visited parent before children. Example with every box clear: tag
        // "app_01,app_0101,app_0102,app_02,app_03,app_04,app_0401,app_0402," and flag
        // "0,0,0,0,0,0,0,0,", trailing commas included.
        ServiceRequest request = new ServiceRequest("USP_ADD_GPGS_APP_V3", "0");
        request.putPar("tag", tagList);
        request.putPar("flag", flagList);
        request.putPar("groupid", selectedGroup.getGroupid());
        request.putPar("groupname", selectedGroup.getGroupname());
        ApiClient httpUtil = new ApiClient();
        httpUtil.postApiRequest(request, 1, new ApiClient.JsonCallback() {
            @Override
            public void onStart() {
                statusHandler.showDialog();
            }

            @Override
            public void onSuccess(JSONObject jo, int caller) {
                statusHandler.dismissDialog();
                // A group made in the add dialog is appended when contains reports it absent, so
                // later picks and duplicate checks see it.
                if (allGroups != null && !allGroups.contains(selectedGroup)) {
                    allGroups.add(selectedGroup);
                }
                statusHandler.refreshData(3);
            }

            @Override
            public void onFailure(String result) {
                statusHandler.dismissDialog();
                statusHandler.showError(result);
            }
        });
    }

    /**
     * 递归查询出要保存到数据库的项目
     */
    private void collectTags(TreeNode n) {
        // Only nodes with a Tag are written; children still get visited either way.
        if (n.Tag != null) {
            tagList += n.Tag.toString() + ",";
            flagList += n.isCheck ? "1," : "0,";
        }
        if (n.Items != null && n.Items.size() != 0) {
            for (TreeNode child : n.Items) {
                collectTags(child);
            }
        }
    }

    //新增或修改权限组的对话框
    private void showGroupEditDialog(boolean isAdd) {
        //动态创建布局
        LinearLayout layout = new LinearLayout(X9RoleActivity.this);
        // Built in code: a name field stacked above a spinner of group ids, each 40 dp high with a
        // 10 dp bottom margin scaled by screenDensity.
        layout.setOrientation(LinearLayout.VERTICAL);

        //控件
        final EditText editName = new EditText(X9RoleActivity.this);
        editName.setHint("请输入权限组名称");
        final Spinner editNumber = new Spinner(X9RoleActivity.this);
        editName.setBackgroundResource(R.drawable.edittext_global_selector);
        editNumber.setBackgroundResource(R.drawable.freeze_screening_condition_and_bg);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (AppSettings.screenDensity * 40));
        params.setMargins(0, 0, 0, (int) (AppSettings.screenDensity * 10));
        editName.setLayoutParams(params);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (AppSettings.screenDensity * 40));
        params2.setMargins(0, 0, 0, (int) (AppSettings.screenDensity * 10));
        editNumber.setLayoutParams(params2);

        // Ids "01" to "40" plus "888", 41 entries; "%02d" pads, so 7 becomes "07".
        final ArrayList<String> groupIds = new ArrayList<String>();
        for (int n = 1; n <= 40; n++) {
            groupIds.add(String.format("%02d", n));
        }
        groupIds.add("888");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, groupIds);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        editNumber.setAdapter(adapter);
        // The id can be chosen only when adding; editing keeps the group's existing id.
        editNumber.setEnabled(isAdd);
        layout.addView(editName);
        layout.addView(editNumber);
        if (!isAdd && selectedGroup != null) {
            editName.setText(selectedGroup.getGroupname());
            editNumber.setSelection(groupIds.indexOf(selectedGroup.getGroupid()));
        }
        UiDialog dialog = new UiDialog(this);
        dialog.setTitle("新增权限组");
        dialog.setContentView(layout);
        dialog.setMessageVisible(false);
        dialog.addButton("取消", new UiDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(UiDialog dialog, String action) {
                dialog.dismiss();
            }
        });
        dialog.setAutoDismiss(false);
        // The handler dismisses the dialog itself, and does so only after every check passes.
        dialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(final UiDialog dialog, String action) {
                // Every spinner entry is non-empty, so in practice only an empty name trips this
                // check.
                if (TextUtils.isEmpty(editName.getText()) || TextUtils.isEmpty(groupIds.get(editNumber.getSelectedItemPosition()).toString())) {
                    statusHandler.showError("权限组名称或者编号不能为空...");
                    return;
                }
                // The name 超级管理员 is accepted only with id "888".
                if (editName.getText().toString().equals("超级管理员")) {
                    if (!editNumber.getSelectedItem().toString().equals("888")) {
                        statusHandler.showError("超级管理员编号只能用888");
                        return;
                    }
                }
                if (isAdd) {
                    if (allGroups == null) {
                        allGroups = new ArrayList<UserGroup>();
                    }
                    String newGroupId = groupIds.get(editNumber.getSelectedItemPosition()).toString();
                    // Add mode rejects an id already in use first, then a name already in use.
                    for (UserGroup group : allGroups) {
                        if (group.getGroupid().equals(newGroupId)) {
                            Toast.makeText(X9RoleActivity.this, "该权限组编号已经使用，请选择一个未使用的编号...", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    for (UserGroup group : allGroups) {
                        if (group.getGroupname().equals(editName.getText().toString())) {
                            Toast.makeText(X9RoleActivity.this, "该权限组名称已经使用，请选择一个未使用的名称...", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    // The new group gets only an id here; its name is set below and it is saved
                    // with the tree's current checks.
                    selectedGroup = new UserGroup();
                    selectedGroup.setGroupid(newGroupId);
                } else {
                    if (selectedGroup == null || TextUtils.isEmpty(selectedGroup.getGroupid())) {
                        statusHandler.showError("该权限组名称不可修改...");
                        return;
                    }
                }
                // In edit mode this renames the selected group in place before saving.
                selectedGroup.setGroupname(editName.getText().toString());
                dialog.dismiss();
                saveGroupPermissions();
            }
        });
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_x9_role);
        // InitUI must come first: DataToUI sets the adapter on listView and its callbacks use
        // statusHandler.
        InitUI();
        DataToUI();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.save_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Saving from the menu needs a selected group and a non-empty group label.
        if (item.getItemId() == R.id.action_save && selectedGroup != null && !TextUtils.isEmpty(roleNameLabel.getText())) {
            saveGroupPermissions();
        }
        return super.onOptionsItemSelected(item);
    }


}
