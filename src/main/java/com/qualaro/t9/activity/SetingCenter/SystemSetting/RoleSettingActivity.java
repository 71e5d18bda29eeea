/*
 * Lets a user edit which permission tags each user group holds, shown as a checkable tree of menu
 * items and actions. On create it asks the server for all groups and builds the tree, either from
 * the menu JSON held in AppSettings.jsonArray or from a tree assembled here out of MenuManager's
 * menu lists. Picking a group loads that group's tag/flag rows into roleGroups and marks matching
 * nodes. Saving walks menuRoots and posts every tagged node's tag and check state as two parallel
 * comma lists. Each server callback ends with a MessageHelper.refreshData code, and OnRefreshData
 * maps it to a UI step: 0 opens the picker, 1 redraws, 2 follows a delete, and any other code
 * follows a save.
 */
package com.qualaro.t9.activity.SetingCenter.SystemSetting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.adapter.TreeCheckAdapter;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.MenuItem;
import com.qualaro.t9.model.TreeNode;
import com.qualaro.t9.model.UserGroup;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.InputMode;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.SearchSingleDialog;
import com.qualaro.t9.widget.UiDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 权限设置Activity
 */
public class RoleSettingActivity extends BaseActivity implements
		View.OnClickListener, MessageHelper.RefreshListener {
	/**
	 * Created by whichever tree builder runs; OnRefreshData codes 1 and 2 call
	 * notifyDataSetChanged on it, so a tree must be built before those codes arrive.
	 */
	private TreeCheckAdapter adapter;
	/**
	 * Text dump of the actions appended to the tree, for example
	 * "-受理开单(app_11)-修改基本信息(app_11_01)...\n"; appendActions only ever appends to it.
	 */
	public String treeText = "";
	/**
	 * Top-level nodes of the permission tree; the load, clear, select-all and save loops all walk
	 * this list.
	 */
	private ArrayList<TreeNode> menuRoots = new ArrayList<TreeNode>();
	private TextView groupNameLabel; // 选择的角色组
	private TextView addLabel;// 添加角色组
	private TextView updateLabel; // 更改角色组名称
	private TextView deleteLabel; // 删除角色组
	private TextView selectAllLabel; // 全选
	private ListView roleListView; // 权限列表
	private MessageHelper progressHelper; // 进度框创建
	/**
	 * Set by the picker, or by the editor when a group is added; save, delete and rename all read
	 * it.
	 */
	private UserGroup selectedGroup = null; // 选择的用户组
	/**
	 * Filled from the group list request; feeds the picker and the editor's duplicate id/name
	 * checks, and loses its entry when a group is deleted.
	 */
	private ArrayList<UserGroup> allGroups = new ArrayList<UserGroup>(); // 所有的权限组
	/**
	 * Tag/flag rows of the selected group; while it is null, addGroupIfAbsent adds nothing.
	 */
	private ArrayList<UserGroup> roleGroups = null; // 选择的权限组的所有项目
	/**
	 * Built together with selectedFlags by collectTags; entry i in each list refers to the same
	 * node, e.g. "app_11,app_12," with "1,0,".
	 */
	private String selectedTags = ""; // 最终需要保存的项目标签
	private String selectedFlags = ""; // 最终需要保存的项目标签的选择状态
	/**
	 * Keyed by a node's display name; the array gives the labels of child action nodes that
	 * appendActions creates under that node.
	 */
	private HashMap<String, String[]> actionsByMenu = null; // 根据选择的menu显示或添加不同的关联操作
	/**
	 * collectTags adds one per tagged node it visits, whether the node is checked or not.
	 */
	private int checkedCount = 0; // 保存权限时统计的权限项数量

	// 初始化UI
	public void InitUI() {
		// The views exist only after setContentView has run, which is why onCreate calls this
		// method after it.
		this.groupNameLabel = (TextView) findViewById(R.id.labRoleName);
		this.addLabel = (TextView) findViewById(R.id.labAdd);
		this.updateLabel = (TextView) findViewById(R.id.labUpdate);
		this.deleteLabel = (TextView) findViewById(R.id.labDelete);
		this.selectAllLabel = (TextView) findViewById(R.id.labAll);
		this.roleListView = (ListView) findViewById(R.id.lv);

		// 只有超级管理员组可以编辑权限
		if (AppSettings.getInstance().getCurrentUser().getGroupid().equals("888")) {
			// Listeners are attached only when the current user's group id is "888"; for any other
			// group the labels do nothing when tapped.
			this.addLabel.setOnClickListener(this);
			updateLabel.setOnClickListener(this);
			deleteLabel.setOnClickListener(this);
			selectAllLabel.setOnClickListener(this);
			groupNameLabel.setOnClickListener(this);
		}
		// 注册消息
		progressHelper = new MessageHelper(this);
		// OnRefreshData receives every code passed to progressHelper.refreshData, so the callbacks
		// below hand their UI work to it.
		progressHelper.setRefreshListener(this);
	}

	// 加载数据到UI
	@Override
	public void DataToUI() {
		// 获取所有的用户组
		ServiceRequest2 request = new ServiceRequest2(
				"QSP_GET_GROUPS_APP_V3");
		ApiClient apiClient = new ApiClient();
		// The request runs through ApiClient callbacks: onStart shows the progress dialog, and
		// onSuccess or onFailure dismisses it.
		apiClient.postRequest(request, new ApiClient.StringCallback() {
			@Override
			public void onFailure(String error) {
				progressHelper.dismissDialog();
				progressHelper.showError(error);
			}

			@Override
			public void onStart() {
				progressHelper.showDialog();
			}

			@Override
			public void onSuccess(String body, int count) {
				try {
					// If parsing throws, allGroups keeps its previous value, which is an empty list
					// on the first load.
					allGroups = (ArrayList<UserGroup>) JSON.parseArray(body,
							UserGroup.class);
				} catch (Exception ex) {
					// The raw response body is shown as the error text.
					progressHelper.showError(body);
				}
				// 为空,创建新的
				if (allGroups == null) {
					// parseArray can return null, so an empty list is put in its place and the
					// picker always gets a list.
					allGroups = new ArrayList<UserGroup>();
				}
				// refreshData(0) routes to OnRefreshData, which opens the group picker, or the add
				// editor when the list is empty.
				progressHelper.dismissDialog();
				// 执行刷新监听
				progressHelper.refreshData(0);
			}
		});

		// The tree is built in this same call; a missing or empty server menu array falls back to
		// the tree assembled locally.
		if (AppSettings.getInstance().jsonArray == null
				|| AppSettings.getInstance().jsonArray.size() <= 0) {
			buildMenuTree();
		} else {
			buildPermissionTree();
		}
	}

	// 根据服务器下发的菜单构建权限树
	private void buildPermissionTree() {
		// Clearing first keeps a second build from stacking duplicate roots.
		menuRoots.clear();
		buildRootNodes(AppSettings.getInstance().jsonArray, menuRoots);

		AppLog.debug("RoleSettingActivity", "DataToUI  AllRole = "
				+ com.alibaba.fastjson.JSON.toJSONString(menuRoots));
		// The adapter gets menuRoots itself, so check changes made on nodes show up after
		// notifyDataSetChanged.
		adapter = new TreeCheckAdapter(RoleSettingActivity.this, menuRoots);
		this.roleListView.setAdapter(adapter);
	}

	/**
	 * 显示所有权限组,进行选择
	 */
	private void showGroupPicker() {
		// 未读取到权限组,直接返回
		if (this.allGroups == null || this.allGroups.size() == 0) {
			// With no groups to pick from, the add editor opens instead.
			showGroupEditor(true);
			Toast.makeText(RoleSettingActivity.this, "无可用权限组，请添加...",
					Toast.LENGTH_SHORT).show();
			return;
		}
		// 选择权限组
		@SuppressWarnings("rawtypes")
		SearchSingleDialog searchSingleDialog = new SearchSingleDialog(
				RoleSettingActivity.this);
		// The dialog receives the groups as a plain Object array and hands back whichever element
		// the user chooses.
		searchSingleDialog.setItemsArray(this.allGroups.toArray());
		// 选择事件监听
		searchSingleDialog
				.setOnSelectListener(new SearchSingleDialog.OnSelectListener() {
					@Override
					public void OnClick(Object obj) {
						// A selection that is not a UserGroup blanks the label, and the save menu
						// refuses to save while the label is empty.
						if (obj instanceof UserGroup) {
							
							// selectedGroup is replaced before it is checked, so an entry without
							// a group id still becomes the current selection.
							selectedGroup = (UserGroup) obj;
							if (selectedGroup == null
									|| TextUtils.isEmpty(selectedGroup
											.getGroupid())) {
								progressHelper.showError("选择的权限组有误...");
								return;
							}
							// For example, the name "仓管" with id "05" shows as "仓管(权限编号：05)".
							groupNameLabel.setText(String.format(
									"%s(权限编号：%s)",
									selectedGroup.getGroupname(),
									selectedGroup.getGroupid()));
							// 加载对应的权限组所有的项目
							loadGroupApps(selectedGroup.getGroupid());
						} else {
							groupNameLabel.setText("");
						}
					}
				});
		searchSingleDialog.show();
	}

	// 添加默认的项目
	private void addDefaultTags() {
		
		// Each call adds a row (tag, "1") only when roleGroups has no row with that tag yet. Tags
		// the server did not return therefore end up checked, and rows the server did return keep
		// their own flag.
		addTagGroup("app_57"); // 显示现付回单月结
		addTagGroup("app_6104"); // 显示快找中转费信息
		addTagGroup("app_3_01"); // 显示所有站点
		addTagGroup("app_3_02"); // 只显示本站
		addTagGroup("app_14_03");
		addTagGroup("app_14_04");
		addTagGroup("app_16_01");
		addTagGroup("app_16_02");
		addTagGroup("app_16_03");
		addTagGroup("app_16_04");
		addTagGroup("app_15_03");
		addTagGroup("app_15_04");
		addTagGroup("app_17_01");
		addTagGroup("app_17_02");
		addTagGroup("app_17_03");
		addTagGroup("app_17_04");
		addTagGroup("app_t0101");
		addTagGroup("app_t0102");
		
		
		addTagGroup("app_510"); // 允许离线开单
		addTagGroup("app_511"); // 显示发货人信息
		addTagGroup("app_513"); // 显示收货人信息
		addTagGroup("app_512"); // 托运单打印份数设置
		addTagGroup("app_514"); // 允许打印所有日期的运单
		addTagGroup("app_6107"); // 可查所有人运单
		addTagGroup("app_518"); // 允许查看回扣费用
		// Edition C9 adds app_23_03; every other edition adds app_24_03.
		String modeTag=MenuManager.edition==InputMode.C9?"app_23_03":"app_24_03";
		addTagGroup(modeTag);
		// Matches the positional report tags built in buildMenuTree. For example, i = 0 gives
		// app_401_01 and app_401_02, and i = 11 gives app_412_01 and app_412_02.
		for (int i = 0; i < MenuManager.getInstance().reportMenuItems.size(); i++) {
			String rootTag = String.format("app_4%02d", i + 1);
			addTagGroup(rootTag + "_01");// 显示所有站点
			addTagGroup(rootTag + "_02");// 只显示本站
		}
	}

	// 构建所有的菜单树,包括个个层级的所有的功能 ,可根据不同的版本，显示不同的功能列表
	private void buildMenuTree() {
		// A new list replaces menuRoots, so nodes from an earlier build are not kept.
		menuRoots = new ArrayList<TreeNode>();
		// allMenus and menuRoots end up holding the same six root objects in the same order. The
		// adapter shows allMenus, and the check and save loops walk menuRoots.
		ArrayList<TreeNode> allMenus = new ArrayList<TreeNode>();
		// 构建 营运 节点
		TreeNode makedMenuCategroy = new TreeNode("营运");
		TreeNode modeNode = new TreeNode("节点操作");
		// 构建的 其他 节点
		TreeNode itemNode = new TreeNode("其他操作");
		// The 营运 root gets two group nodes: 节点操作 for primary items and 其他操作 for secondary items.
		makedMenuCategroy.AddNode(modeNode);
		makedMenuCategroy.AddNode(itemNode);
		// 营运选项 -> 显示的时候与版本无关
		for (int i = 0; i < MenuManager.getInstance().primaryItems.size(); i++) {
			MenuItem menuItem = MenuManager.getInstance().primaryItems.get(i);
			TreeNode node = new TreeNode(menuItem.Name);
			// SingleRole items keep their own tag; the rest get a tag from their position, e.g.
			// the third primary item gets "app_1" + 3 = "app_13". Reordering primaryItems
			// therefore shifts which saved tag a node maps to.
			node.Tag = menuItem.SingleRole ? menuItem.Tag : "app_1"
					+ (i + 1);
			modeNode.AddNode(node);
		}
		// 其他选项 -> 显示的时候与版本无关
		for (int i = 0; i < MenuManager.getInstance().secondaryItems.size(); i++) {
			MenuItem menuItem = MenuManager.getInstance().secondaryItems.get(i);
			TreeNode node = new TreeNode(menuItem.Name);
			// 这里直接使用了固定格式tag
			node.Tag = menuItem.SingleRole ? menuItem.Tag : "app_2"
					+ (i + 1);
			// appendActions later adds action children under these nodes, matched by name.
			itemNode.AddNode(node);
		}
		// 构建 数据看板 菜单
		TreeNode dataCenterParentNode = new TreeNode("数据看板");
		// Its two children extend the tag with _01 and _02, the same tags addDefaultTags adds.
		dataCenterParentNode.Tag = "app_3";
		TreeNode dataCenterItemNode1 = new TreeNode("显示所有站点");
		dataCenterItemNode1.Tag = "app_3_01";
		TreeNode dataCenterItemNode2 = new TreeNode("只显示本站");
		dataCenterItemNode2.Tag = "app_3_02";
		dataCenterParentNode.AddNode(dataCenterItemNode1);
		dataCenterParentNode.AddNode(dataCenterItemNode2);

		// 报表菜单
		TreeNode parentNode = new TreeNode("报表");
		parentNode.Tag = "app_4";
		// 显示所有的报表列表
		for (int i = 0; i < MenuManager.getInstance().reportMenuItems.size(); i++) {
			MenuItem menuItem = MenuManager.getInstance().reportMenuItems
					.get(i);
			TreeNode node = new TreeNode(menuItem.Name);
			// Positional report tags are zero padded, e.g. i = 0 gives "app_401" and i = 9 gives
			// "app_410".
			String tag = menuItem.SingleRole ? menuItem.Tag : String.format(
					"app_4%02d", i + 1);
			node.Tag = tag;
			parentNode.AddNode(node);

			// 显示所有站点
			TreeNode node1 = new TreeNode("显示所有站点");
			node1.Tag = tag + "_01";
			node.AddNode(node1);
			// 只显示本站
			TreeNode node2 = new TreeNode("只显示本站");
			node2.Tag = tag + "_02";
			node.AddNode(node2);

			// Only the first report also gets the _03/_04 branch-level options.
			if (i == 0) {
				// 显示所有网点
				TreeNode node3 = new TreeNode("显示所有网点");
				node3.Tag = tag + "_03";
				node.AddNode(node3);
				// 只显示本网点
				TreeNode node4 = new TreeNode("只显示本网点 ");
				node4.Tag = tag + "_04";
				node.AddNode(node4);
			}
			// These two reports, matched by exact name, get their own _03/_04 maker options.
			if (menuItem.Name.equals("制单人报表")
					|| menuItem.Name.equals("前台收银日报表")) {
				// 显示所有制单人
				TreeNode node5 = new TreeNode("显示所有制单人");
				node5.Tag = tag + "_03";
				node.AddNode(node5);
				// 显示当前制单人
				TreeNode node6 = new TreeNode("显示当前制单人");
				node6.Tag = tag + "_04";
				node.AddNode(node6);
			}
		}

		// 系统设置菜单
		TreeNode systemParentNode = new TreeNode("系统设置");
		TreeNode systemNode1 = new TreeNode("权限设置");
		systemNode1.Tag = "app_51";

		TreeNode systemNode2 = new TreeNode("用户信息设置");
		systemNode2.Tag = "app_52";

		TreeNode systemNode3 = new TreeNode("基础资料更新设置");
		systemNode3.Tag = "app_53";

		TreeNode systemNode4 = new TreeNode("离线开单管理");
		systemNode4.Tag = "app_54";

		TreeNode systemNode5 = new TreeNode("PDA扫描自动上传");
		systemNode5.Tag = "app_55";

		TreeNode systemNode6 = new TreeNode("开启pda");
		systemNode6.Tag = "app_56";

		TreeNode systemNode7 = new TreeNode("显示现付回单月结");
		systemNode7.Tag = "app_57";

		TreeNode systemNode8 = new TreeNode("强制业务核销");
		systemNode8.Tag = "app_58";

		TreeNode systemNode5002 = new TreeNode("开单强制业务核销");
		systemNode5002.Tag = "app_5801";

		TreeNode systemNode5003 = new TreeNode("提货强制业务核销");
		systemNode5003.Tag = "app_5802";

		TreeNode systemNode9 = new TreeNode("PDA配载加货站点选择");
		systemNode9.Tag = "app_59";
		// Display order comes from the order of the AddNode calls, not from tag order; app_513 is
		// added before app_512, for example.
		systemParentNode.AddNode(systemNode1);
		systemParentNode.AddNode(systemNode2);
		systemParentNode.AddNode(systemNode3);
		systemParentNode.AddNode(systemNode4);
		systemParentNode.AddNode(systemNode7);
		systemParentNode.AddNode(systemNode8);
		// These two children extend the parent tag with two digits: app_5801 and app_5802.
		systemNode8.AddNode(systemNode5002);
		systemNode8.AddNode(systemNode5003);

		TreeNode systemNode01 = new TreeNode("允许离线开单");
		systemNode01.Tag = "app_510";
		TreeNode systemNode02 = new TreeNode("显示发货人信息");
		systemNode02.Tag = "app_511";
		TreeNode systemNode03 = new TreeNode("托运单打印份数设置");
		systemNode03.Tag = "app_512";

		TreeNode systemNode04 = new TreeNode("显示收货人信息");
		systemNode04.Tag = "app_513";
		TreeNode systemNode05 = new TreeNode("允许打印所有日期的运单");
		systemNode05.Tag = "app_514";
		TreeNode systemNode06 = new TreeNode("表格导出Excel");
		systemNode06.Tag = "app_515";
		TreeNode systemNode07 = new TreeNode("切换网点");
		systemNode07.Tag = "app_516";
		TreeNode systemNode08 = new TreeNode("星河定位中心");
		systemNode08.Tag = "app_517";
		TreeNode systemNode09 = new TreeNode("允许查看回扣费用");
		systemNode09.Tag = "app_518";
		
		TreeNode systemNode10 = new TreeNode("隐藏实际接货费");
		systemNode10.Tag = "app_519";

		systemParentNode.AddNode(systemNode01);
		systemParentNode.AddNode(systemNode02);
		systemParentNode.AddNode(systemNode04);
		systemParentNode.AddNode(systemNode03);

		// app_55, app_56 and app_59 appear only when this option is enabled.
		if (AppSettings.getInstance().hasEnabledXmOption()) {
			systemParentNode.AddNode(systemNode5);
			systemParentNode.AddNode(systemNode6);
			systemParentNode.AddNode(systemNode9);
		}

		systemParentNode.AddNode(systemNode05);
		systemParentNode.AddNode(systemNode06);
		systemParentNode.AddNode(systemNode07);
		systemParentNode.AddNode(systemNode08);
		systemParentNode.AddNode(systemNode09);
		systemParentNode.AddNode(systemNode10);

		// 其它设置菜单
		TreeNode otherParentNode = new TreeNode("其它设置");

		TreeNode otherNode2 = new TreeNode("快找");
		otherNode2.Tag = "app_61";
		otherParentNode.AddNode(otherNode2);

		// 快找的二级子菜单
		TreeNode quickFindNode1 = new TreeNode("只查询本网点数据");
		quickFindNode1.Tag = "app_6101";
		TreeNode quickFindNode2 = new TreeNode("查询所有网点数据");
		quickFindNode2.Tag = "app_6102";
		TreeNode quickFindNode3 = new TreeNode("补打印");
		quickFindNode3.Tag = "app_6103";
		TreeNode quickFindNode4 = new TreeNode("显示快找中转费信息");
		quickFindNode4.Tag = "app_6104";
		TreeNode quickFindNode5 = new TreeNode("多条件快找显示制单人字段");
		quickFindNode5.Tag = "app_6105";
		TreeNode quickFindNode6 = new TreeNode("只可查本人运单");
		quickFindNode6.Tag = "app_6106";
		TreeNode quickFindNode7 = new TreeNode("可查所有人运单");
		quickFindNode7.Tag = "app_6107";
		TreeNode quickFindNode8 = new TreeNode("不允许查看运单修改记录");
		quickFindNode8.Tag = "app_6108";
		// The display order differs from the tag numbering: app_6106 and app_6107 come before
		// app_6103.
		otherNode2.AddNode(quickFindNode1);
		otherNode2.AddNode(quickFindNode2);
		otherNode2.AddNode(quickFindNode6);
		otherNode2.AddNode(quickFindNode7);
		otherNode2.AddNode(quickFindNode3);
		otherNode2.AddNode(quickFindNode4);
		otherNode2.AddNode(quickFindNode5);

		otherNode2.AddNode(quickFindNode8);

		// addSubActions gives these two labels the parent tag followed by 01 and 02.
		String[] fromNodeNames = { "显示所有发站", "显示当前站点" };
		// 首页
		TreeNode payTree = new TreeNode("首页");
		payTree.Tag = "app_home";

		{
			// 财务管理
			TreeNode yingShou = new TreeNode("财务管理");
			// The finance children below are built from MenuManager's finance lists.
			yingShou.Tag = "app_h1";
			payTree.AddNode(yingShou);
			ArrayList<ArrayList<MenuItem>> yingshouItem = MenuManager
					.getInstance().getFinanceMenus();
			// The number of finance lists decides the layout. With 4 lists they become
			// 收款/付款/记账/工具, with 2 lists 记账/工具, and any other count uses list 0 alone as 工具, so at
			// least one list is expected.
			if (yingshouItem.size() == 4) {
				TreeNode yingShou1 = new TreeNode("收款");
				yingShou1.Tag = "app_r";
				yingShou.AddNode(yingShou1);
				// 收款 - 添加子项目
				addMenuItems(yingShou1, yingshouItem.get(0));

				// 付款
				TreeNode fukuan = new TreeNode("付款");
				fukuan.Tag = "app_p";
				yingShou.AddNode(fukuan);
				// 付款 - 添加子项目
				addMenuItems(fukuan, yingshouItem.get(1));

				TreeNode jiazhang = new TreeNode("记账");
				jiazhang.Tag = "app_a";
				yingShou.AddNode(jiazhang);
				addMenuItems(jiazhang, yingshouItem.get(2));

				TreeNode tool = new TreeNode("工具");
				tool.Tag = "app_t";
				yingShou.AddNode(tool);
				addMenuItems(tool, yingshouItem.get(3));

			} else if (yingshouItem.size() == 2) {

				TreeNode jiazhang = new TreeNode("记账");
				jiazhang.Tag = "app_a";
				yingShou.AddNode(jiazhang);
				// 记账 - 添加子项目
				addMenuItems(jiazhang, yingshouItem.get(0));

				TreeNode tool = new TreeNode("工具");
				tool.Tag = "app_t";
				yingShou.AddNode(tool);
				addMenuItems(tool, yingshouItem.get(1));
			} else {
				TreeNode tool = new TreeNode("工具");
				tool.Tag = "app_t";
				yingShou.AddNode(tool);
				addMenuItems(tool, yingshouItem.get(0));
			}
		}

		// 回单管理
		{
			TreeNode yingShou = new TreeNode("回单管理");
			yingShou.Tag = "app_h2";
			payTree.AddNode(yingShou);
			// 回单管理
			ArrayList<MenuItem> huishouItem = new ArrayList<MenuItem>();
			ArrayList<ArrayList<MenuItem>> lis = MenuManager.getInstance()
					.getReceiptMenus();
			// Lists 0 and 1 are joined before numbering, so numbering runs on across both. If list
			// 0 has three items, list 1's first positional item gets app_h204.
			huishouItem.addAll(lis.get(0));
			huishouItem.addAll(lis.get(1));

			addMenuItems(yingShou, huishouItem);

			// 回单总账 的子项目
			TreeNode hdzz = findChildByName(yingShou, "回单总账");
			// findChildByName returns a new detached node when no child has that name, so in that
			// case these sub-actions are not attached to the tree.
			addSubActions(hdzz, fromNodeNames);

		}

		// 货款管理
		{
			TreeNode popay = new TreeNode("货款管理");
			popay.Tag = "app_h3";
			payTree.AddNode(popay);
			// 货款管理 - 添加子项目
			ArrayList<MenuItem> huoshouItem = new ArrayList<MenuItem>();
			ArrayList<ArrayList<MenuItem>> lis = MenuManager.getInstance()
					.getPaymentMenus();
			huoshouItem.addAll(lis.get(0));
			huoshouItem.addAll(lis.get(1));

			addMenuItems(popay, huoshouItem);

			// 货款总账 的子项目
			TreeNode hkzz = findChildByName(popay, "货款总账");
			addSubActions(hkzz, fromNodeNames);

		}

		// 客户管理
		{
			TreeNode cusTree = new TreeNode("客户管理");
			cusTree.Tag = "app_h4";
			payTree.AddNode(cusTree);
			// T9 adds a fourth customer kind. addSubActions numbers them app_h401 to app_h404, and
			// each kind then gets its own children, e.g. app_h40301 and app_h40302 under 卡类客户.
			String[] cusItem=new String[]{"发货客户","收货客户","卡类客户"};
			if(MenuManager.edition==InputMode.T9){
				cusItem=new String[]{"发货客户","收货客户","卡类客户","应收账款管理"};
			}
			addSubActions(cusTree, cusItem);
			// 发货客户 的子项目
			TreeNode fhkh = findChildByName(cusTree, "发货客户");
			addSubActions(fhkh, fromNodeNames);

			// 收货客户 的子项目
			TreeNode shkh = findChildByName(cusTree, "收货客户");
			addSubActions(shkh, fromNodeNames);

			// 卡类客户 的子项目
			TreeNode klkh = findChildByName(cusTree, "卡类客户");
			addSubActions(klkh, fromNodeNames);
			if(MenuManager.edition==InputMode.T9){
				// 应收账款管理 的子项目
				TreeNode yszk = findChildByName(cusTree, "应收账款管理");
				addSubActions(yszk, fromNodeNames);
			}
			

		}

		// 车辆管理

		TreeNode vehicle = new TreeNode("车辆管理");
		vehicle.Tag = "app_h5";
		// The vehicle node gets no children of its own.
		payTree.AddNode(vehicle);
		// 承运商管理
		TreeNode tsTree = new TreeNode("承运商管理");
		tsTree.Tag = "app_h6";
		payTree.AddNode(tsTree);

		// 投保管理
		{
			TreeNode baoTree = new TreeNode("投保管理");
			baoTree.Tag = "app_h7";
			payTree.AddNode(baoTree);

			// The four options extend app_h7 with 01 to 04.
			TreeNode baoChild1 = new TreeNode("显示整车投保");
			baoChild1.Tag = "app_h701";
			TreeNode baoChild2 = new TreeNode("显示全部投保");
			baoChild2.Tag = "app_h702";
			TreeNode baoChild3 = new TreeNode("保费余额");
			baoChild3.Tag = "app_h703";
			TreeNode baoChild4 = new TreeNode("投保记录");
			baoChild4.Tag = "app_h704";

			baoTree.AddNode(baoChild1);
			baoTree.AddNode(baoChild2);
			baoTree.AddNode(baoChild3);
			baoTree.AddNode(baoChild4);
		}

		// 星河圈子
		TreeNode qz = new TreeNode("星河圈子");
		qz.Tag = "app_h8";
		payTree.AddNode(qz);
		// 预约找车
		TreeNode yycc = new TreeNode("预约找车");
		yycc.Tag = "app_h9";
		payTree.AddNode(yycc);

		// 设置所有菜单内容
		allMenus.add(makedMenuCategroy);
		// The six roots go into allMenus in this order.
		allMenus.add(dataCenterParentNode);
		allMenus.add(payTree);
		allMenus.add(parentNode);
		allMenus.add(systemParentNode);
		allMenus.add(otherParentNode);

		// The same six nodes, in the same order, so menuRoots.get(0) is the 营运 root that
		// loadGroupApps reads.
		this.menuRoots.add(makedMenuCategroy);
		this.menuRoots.add(dataCenterParentNode);
		this.menuRoots.add(payTree);
		this.menuRoots.add(parentNode);
		this.menuRoots.add(systemParentNode);
		this.menuRoots.add(otherParentNode);
		// 初始化子节点映射
		initActionMap();
		// 添加不同父节点的对应项目
		this.appendActions(makedMenuCategroy);

		findChildByName(itemNode,"中转记录");
		// This path goes from 营运 to its second child (其他操作), then to that node's first item, then
		// to the item's second appended action. The two delete options extend that action's tag
		// with one digit; e.g. under action app_21_02 the options become app_21_021 and
		// app_21_022.
		if(makedMenuCategroy.Items!=null && makedMenuCategroy.Items.size()>1){
			if(makedMenuCategroy.Items.get(1).Items!=null && makedMenuCategroy.Items.get(1).Items.size()>0){
				if(makedMenuCategroy.Items.get(1).Items.get(0).Items!=null && makedMenuCategroy.Items.get(1).Items.get(0).Items.size()>1){
					TreeNode opNode= makedMenuCategroy.Items.get(1).Items.get(0).Items.get(1);
					TreeNode imageNode=new TreeNode("可删除所有运单");
					imageNode.Tag ="app_21_021";
					TreeNode content=new TreeNode("只可删除当日运单");
					content.Tag ="app_21_022";
					opNode.AddNode(imageNode);
					opNode.AddNode(content);
				}
			}

		}

		AppLog.debug("RoleSettingActivity", "DataToUI  AllRole = "
				+ com.alibaba.fastjson.JSON.toJSONString(allMenus));
		// 设置所有菜单内容
		adapter = new TreeCheckAdapter(RoleSettingActivity.this, allMenus);
		this.roleListView.setAdapter(adapter);
	}

	// 添加服务器端返回的对应角色组对应项目状态
	private void loadGroupApps(String groupId) {
		// 获取指定用户组的权限项目
		ServiceRequest2 request = new ServiceRequest2(
				"QSP_GET_USER_GROUP_APP_V3");
		// The group id picks which group's tag/flag rows the server returns.
		request.putParam("groupid", groupId);
		ApiClient apiClient = new ApiClient();
		apiClient.postRequest(request, new ApiClient.StringCallback() {
			@Override
			public void onFailure(String error) {
				progressHelper.dismissDialog();
				progressHelper.showError(error);
			}

			@Override
			public void onStart() {
				progressHelper.showDialog();
			}

			@Override
			public void onSuccess(String body, int count) {
				try {
					// 字符串转集合
					roleGroups = (ArrayList<UserGroup>) JSON.parseArray(body,
							UserGroup.class);
				} catch (Exception ex) {
					// On a parse failure roleGroups is nulled and then replaced by an empty list
					// just below, which unchecks the whole tree.
					roleGroups = null;
					progressHelper.showError(body);
				}
				if (roleGroups == null) {
					roleGroups = new ArrayList<UserGroup>();
				}
				// 如果，所获取的权限组项目为空
				if (roleGroups.size() == 0) {
					// A group with no rows shows every node unchecked.
					for (TreeNode node : menuRoots) {
						setCheckedRecursive(node, false);
					}
				} else {
					AppLog.info("Role_TAG", roleGroups.toString());

					// Default tags are merged in only when the server returned at least one row.
					addDefaultTags();

					// applyCheckedState rebuilds each node's state from roleGroups.
					for (TreeNode node : menuRoots) {
						applyCheckedState(node);
					}

					// The 营运 root is checked unless all of its direct children are unchecked. With
					// two children and one checked, itemsCount is 1, which is not 2, so the root
					// is checked.
					int itemsCount = 0;
					for (TreeNode treeNode : menuRoots.get(0).Items) {
						if (!treeNode.isCheck) {
							itemsCount++;
						}
					}

					boolean isCheck = (itemsCount == menuRoots.get(0).Items
							.size()) ? false : true;
					menuRoots.get(0).isCheck = isCheck;

				}
				// 刷新对应的选中状态
				progressHelper.dismissDialog();

				// 执行刷新监听
				progressHelper.refreshData(1);
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be in place before InitUI looks up its views. InitUI has to run before
		// DataToUI, because the callbacks use progressHelper and roleListView.
		this.setContentView(R.layout.activity_role_setting);
		// 初始化UI组件
		this.InitUI();
		// 显示画面数据
		this.DataToUI();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Supplies the action_save item that is handled below.
		getMenuInflater().inflate(R.menu.save_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(android.view.MenuItem item) {
		// Saving needs both a chosen group and a non-empty label.
		if (item.getItemId() == R.id.action_save) {
			// 选中了权限组才保存
			if (selectedGroup != null
					&& !TextUtils.isEmpty(groupNameLabel.getText())) {
				saveGroupApps();
			}
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void OnRefreshData(int code) {
		// Code 0 comes after groups load, 1 after a group's rows load, 2 after a delete, and any
		// other code (3) after a successful save.
		if (code == 0) {
			showGroupPicker();
		} else if (code == 1) {
			adapter.notifyDataSetChanged();
		} else if (code == 2) {
			// The label keeps the deleted group's name, but selectedGroup is cleared, so save,
			// delete and rename refuse until a new group is picked.
			groupNameLabel.setText(selectedGroup.getGroupname());
			selectedGroup = null;
			adapter.notifyDataSetChanged();
		} else {
			// Shown after a save that the server confirmed.
			groupNameLabel.setText(selectedGroup.getGroupname());
			Toast.makeText(RoleSettingActivity.this, "保存用户权限成功,重启程序生效...",
					Toast.LENGTH_LONG).show();
		}
	}

	// 权限组操作按钮点击
	@Override
	public void onClick(View view) {
		// Taps on the name label, add, rename, delete and select-all labels all land here.
		if (view == this.addLabel) {
			// 添加一个权限组
			showGroupEditor(true);
		} else if (view == this.groupNameLabel) {
			// 选择
			showGroupPicker();
		} else if (view == this.updateLabel) {
			showGroupEditor(false);
		} else if (view == this.deleteLabel) {
			// The delete request is sent only after the user confirms.
			UiDialog dialog = new UiDialog(RoleSettingActivity.this);
			dialog.setMessage("确定要移除选中的权限组?");
			dialog.addPlainButton("取消");
			dialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
				@Override
				public void onButtonClick(UiDialog dialog, String text) {
					deleteGroup();
				}
			});
			dialog.show();

		} else if (view == this.selectAllLabel) {
			// The label text holds the toggle state: "全选" checks every node and switches the label
			// to "反选", and the other text does the reverse.
			if (selectAllLabel.getText().toString().equals("全选")) {
				for (TreeNode node : menuRoots) {
					setCheckedRecursive(node, true);
				}
				this.selectAllLabel.setText("反选");
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			} else {
				for (TreeNode node : menuRoots) {
					setCheckedRecursive(node, false);
				}
				this.selectAllLabel.setText("全选");
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}

		}
	}

	// 添加二级菜单及其子菜单的标签
	private void appendActions(TreeNode root) {
		// 没有子项目直接返回
		if(root.Items.size()==0){
			// An empty child list ends this level; Items itself is expected to be non-null.
			return;
		}
		// Untagged nodes are only passed through. The first tagged node on each path gets its
		// actions, and the search does not go below it.
		for (TreeNode parent : root.Items) {
			// 没有标签，默认为父标签，直接进行递归追加
			if (parent.Tag == null) {
				// Recursion continues only through untagged nodes.
				appendActions(parent);
				continue;
			}
			// 输出子节点信息
			treeText += "-" + parent.Name + "(" + parent.Tag + ")";
			// 获取第二级子项目
			String[] vs = actionsByMenu.get(parent.Name);
			// 没有设置不同级别的项目无法追加
			if (vs != null && vs.length > 0) {
				// Action numbering follows the order of the array in actionsByMenu.
				for (int i = 0; i < vs.length; i++) {
					// 创建新的子节点
					TreeNode node = new TreeNode(vs[i]);
					// 子节点标签为父标签加两位序号,如 app_21_01
					node.Tag = parent.Tag.toString() + String.format("_%02d", i + 1);
					// Index stores the action's position. applyCheckedState also accepts a row
					// tagged parent tag + Index, e.g. "app_21" + 2 = "app_212".
					node.Index = i + 1;
					// 更新父节点
					parent.AddNode(node);
					treeText += "-" + vs[i] + "(" + node.Tag + ")";
				}
			}
			treeText += "\n";
		}
	}

	// 初始化子节点映射
	private void initActionMap() {
		// Keys must match node names exactly. The label order fixes the _NN suffix, so inserting a
		// label mid-array renumbers the tags that follow it.
		actionsByMenu = new HashMap<String, String[]>();
		actionsByMenu.put("受理开单", new String[] { "修改基本信息", "修改运费信息", "新增" });
		actionsByMenu.put("配载发车", new String[] { "自动生成发车日期", "可修改发车日期" });
		actionsByMenu.put("当日运单", new String[] { "修改", "删除", "补打印", "作废",
				"不允许图片上传" });
		actionsByMenu.put("到货确认", new String[] { "到货确认", "通知发货人", "通知收货人",
				"批量到货" });
		actionsByMenu.put("短驳记录", new String[] { "移除", "修改", "明细", "显示所有发站",
				"显示当前站点", "可操作所有站点数据" });
		actionsByMenu.put("发车记录", new String[] {"显示所有发站", "显示所有到站",
				"发站只显示本站","到站只显示本站", "删除", "详情", "修改", "完成本车",
				"可操作所有站点数据", "打印运单","只查本站相关" });
		
		actionsByMenu.put("到货记录", new String[] { "明细", "移除", "打印运单", "修改异地费用" });
		actionsByMenu.put("提货记录", new String[] { "显示所有到站", "显示当前站点",
				"取消提货", "可操作所有站点数据","只看操作人自己" });
		actionsByMenu.put("签收记录", new String[] { "显示所有到站", "显示当前站点",
				"取消签收", "可操作所有站点数据","只看操作人自己" });
		actionsByMenu.put("送货记录", new String[] { "明细", "移除", "显示所有到站",
				"显示当前站点", "可操作所有站点数据", "调整" });
		actionsByMenu.put("发货库存",
				new String[] { "显示所有站点", "只显示本站" });
		actionsByMenu.put("到货库存",
				new String[] { "显示所有站点", "只显示本站" });
		actionsByMenu.put("客户自提", new String[] { "实收运费", "货款变更", "运费异动",
				"签收", "不强制上传图片" });
		actionsByMenu.put("送货签收", new String[] { "实收运费", "货款变更", "运费异动",
				"签收", "不强制上传图片" });
		actionsByMenu.put("在途跟踪", new String[] { "显示所有发站", "显示所有到站",
				"发站只显示本站", "到站只显示本站" });
		actionsByMenu.put("预配载记录", new String[] { "查看自己扫描列表",
				"查看所有扫描列表", "整车作废", "可操作所有扫描数据" });
		actionsByMenu.put(
				"运单记录",
				new String[] { "显示所有发站", "显示当前站点", "显示所有到站", "只显示当前站点",
						"显示所有网点", "显示当前网点", "显示所有制单人", "显示当前制单人",
						"可操作所有站点数据", "不允许图片上传", "只查本站相关" });
		actionsByMenu.put("中转记录", new String[] { "显示所有站点",
				"只显示当前站点", "取消", "修改", "跟踪", "可操作所有站点数据" });
		actionsByMenu.put("预到库存", new String[] { "显示所有站点", "只显示本站" });
		actionsByMenu.put("派单记录", new String[] { "显示所有站点", "只显示本站", "修改",
				"删除", "调度", "关联运单", "可操作所有站点数据", "不可修改处理中或已处理的单" });
		actionsByMenu.put("网络订单", new String[] { "网络订单", "订单调度", "外出收货",
				"物通来货了" });
		actionsByMenu.put("批量收款", new String[] { "显示所有站点", "只显示本站" });
		actionsByMenu.put("开单记录", new String[] { "查看全部运单", "只可查看自己运单", "修改全部运单", "只可修改自己运单", "删除全部运单", "只可删除自己运单" });

	}


	private boolean addTagGroup(String tag) {
		// Adds the tag as checked ("1") unless roleGroups already has a row for it; the result is
		// true only when a row was added.
		return this.addGroupIfAbsent(new UserGroup(tag, "1"));
	}

	// 应用选中状态
	private void applyCheckedState(TreeNode parent) {
		if(parent.Name.equals("营业额汇总")){
			AppLog.debug("TreeNode", "------");
		}
		// Each node is reset first, so a group with no row for it does not keep the previous
		// group's check.
		parent.isCheck = false;
		if (parent.Tag != null) {
			for (UserGroup group : roleGroups) {
				// Nodes below level 3 must match a row's tag exactly. Deeper nodes also match a
				// row whose tag is the parent tag followed by Index, and that form reads
				// ParentNode.Tag.
				boolean bfirst = (parent.NodeLevel < 3) ? true : false;
				if (bfirst == true) {
					if (parent.Tag.toString().equals(group.getTag())) {
						// Only the flag "1" counts as checked.
						parent.isCheck = group.getFlag().equals("1") ? true
								: false;
						if (parent.isCheck) {
							if (parent.ParentNode != null) {
								// The parent has already been evaluated at this point, so any
								// checked child leaves its parent checked, whatever the parent's
								// own flag.
								parent.ParentNode.isCheck = parent.isCheck;

							}
						}
						// Only the first matching row counts.
						break;
					}
				} else {
					// 复合条件: 后一个用来处理第三级的保存问题
					if (parent.Tag.toString().equals(group.getTag())
							|| group.getTag().equals(
									parent.ParentNode.Tag.toString()
											+ parent.Index)) {
						parent.isCheck = group.getFlag().equals("1") ? true
								: false;
						if (parent.isCheck) {
							if (parent.ParentNode != null) {
								parent.ParentNode.isCheck = parent.isCheck;
							}
						}
						break;
					}
				}
			}
		}
		// Leaves end the recursion here.
		if (parent.Items == null || parent.Items.size() == 0) {
			return;
		}

		for (TreeNode child : parent.Items) {
			applyCheckedState(child);
		}

	}

	private void addSubActions(TreeNode node, String[] subs) {
		for (int i = 0; i < subs.length; i++) {
			String sub = subs[i];
			// Unlike appendActions, no underscore goes in front of the number: app_h4 plus i = 0
			// gives app_h401.
			String tag = node.Tag + String.format("%02d", (i + 1));
			TreeNode node1 = new TreeNode(sub);
			node1.Tag = tag;
			node.AddNode(node1);
			// 财务改单 gets two more levels, e.g. app_h30501 and app_h30502 when its tag is app_h305.
			if (sub.equals("财务改单")) {
				TreeNode nodetag = new TreeNode("修改基本信息");
				nodetag.Tag = tag + "01";
				node1.AddNode(nodetag);

				TreeNode nodetag2 = new TreeNode("修改运费信息");
				nodetag2.Tag = tag + "02";
				node1.AddNode(nodetag2);
			}
		}
	}

	private void addMenuItems(TreeNode yingShou, ArrayList<MenuItem> subs) {
		for (int i = 0; i < subs.size(); i++) {
			MenuItem menuItem = subs.get(i);
			// Positional tags append two digits to the parent tag, e.g. the second item under
			// app_r becomes app_r02.
			String tag = menuItem.SingleRole ? menuItem.Tag : yingShou.Tag
					+ String.format("%02d", (i + 1));
			TreeNode node = new TreeNode(menuItem.Name);
			node.Tag = tag;
			yingShou.AddNode(node);
			if (menuItem.Name.equals("财务改单")) {
				TreeNode nodetag = new TreeNode("修改基本信息");
				nodetag.Tag = tag + "01";
				node.AddNode(nodetag);

				TreeNode nodetag2 = new TreeNode("修改运费信息");
				nodetag2.Tag = tag + "02";
				node.AddNode(nodetag2);
			}
			// Edition F9 adds site options under 请款审批 and posting-date options under 请款申请; other
			// editions add site options under 财务日记账 and 会计审核.
			if (MenuManager.edition == InputMode.F9) {
				if (menuItem.Name.equals("请款审批")) {
					// 请款审批
					TreeNode allNode1 = new TreeNode("显示所有站点");
					allNode1.Tag = tag + "01";
					TreeNode allNode4 = new TreeNode("只显示本站点");
					allNode4.Tag = tag + "02";
					node.AddNode(allNode1);
					node.AddNode(allNode4);

					// Only this companyId value adds the three approval steps 03 to 05.
					if (AppSettings.getInstance().companyId.equals("63513")) {
						TreeNode allNode2 = new TreeNode("分管审核");
						allNode2.Tag = tag + "03";
						TreeNode allNode3 = new TreeNode("财务审核");
						allNode3.Tag = tag + "04";
						TreeNode allNode5 = new TreeNode("审批");
						allNode5.Tag = tag + "05";
						node.AddNode(allNode2);
						node.AddNode(allNode3);
						node.AddNode(allNode5);
					}
				} else if (menuItem.Name.equals("请款申请")) {
					// 加入可选入账时间
					TreeNode node0 = new TreeNode("可选入账时间");
					node0.Tag = tag + "01";
					TreeNode node1 = new TreeNode("只当天入账");
					node1.Tag = tag + "02";

					node.AddNode(node0);
					node.AddNode(node1);
				}
			} else {
				if (menuItem.Name.equals("财务日记账") || menuItem.Name.equals("会计审核")) {
					// 财务日记账 -
					// 添加所有站点
					TreeNode allNode1 = new TreeNode("显示所有站点");
					allNode1.Tag = tag + "01";
					TreeNode allNode4 = new TreeNode("只显示本站点");
					allNode4.Tag = tag + "02";
					node.AddNode(allNode1);
					node.AddNode(allNode4);
				}
			}

		}

	}

	// 在服务器端移除选中的权限组
	private void deleteGroup() {
		// 权限组异常
		if (selectedGroup == null
				|| TextUtils.isEmpty(selectedGroup.getGroupid())) {
			// Nothing is sent when no group with an id is selected.
			progressHelper.showError("暂无选中需要移除的权限组...");
			return;
		}

		ServiceRequest2 request = new ServiceRequest2(
				"USP_DELETE_GROUP_APP_V3");
		// The group id is the only parameter of the delete request.
		request.putParam("groupid", selectedGroup.getGroupid());

		ApiClient apiClient = new ApiClient();
		apiClient.postRequest(request, new ApiClient.StringCallback() {
			@Override
			public void onFailure(String error) {
				progressHelper.dismissDialog();
				progressHelper.showError(error);
			}

			@Override
			public void onStart() {
				progressHelper.showDialog();
			}

			@Override
			public void onSuccess(String body, int count) {
				// On a parse failure roleGroups keeps its previous value.
				try {
					// 字符串转集合
					roleGroups = (ArrayList<UserGroup>) JSON.parseArray(body,
							UserGroup.class);
				} catch (Exception ex) {
					progressHelper.showError(body);
				}

				// Every node is unchecked, because no group is selected after the delete.
				for (TreeNode node : menuRoots) {
					setCheckedRecursive(node, false);
				}
				// Walking backward lets remove(i) run without skipping the element that moves into
				// slot i.
				for (int i = allGroups.size() - 1; i >= 0; i--) {
					if (selectedGroup.getGroupid().equals(allGroups.get(i).getGroupid())) {
						allGroups.remove(i);
					}
				}
				progressHelper.dismissDialog();
				// 执行刷新监听
				progressHelper.refreshData(2);
			}
		});
	}

	// 递归设置当前节点及其子节点选中状态
	private void setCheckedRecursive(TreeNode node, boolean checked) {
		// Sets the node and then its whole subtree; a null or empty child list ends the recursion.
		node.isCheck = checked;
		if (node.Items == null || node.Items.size() == 0) {
			return;
		}
		for (TreeNode child : node.Items) {
			setCheckedRecursive(child, checked);
		}
	}

	// 收集所有项目的标签,以及对应的选中状态
	private void collectTags(TreeNode node) {

		// Untagged nodes are not sent, but their children are still visited.
		if (node.Tag != null) {
			checkedCount++;
			selectedTags += node.Tag.toString() + ",";
			// Each flag is written in the same step as its tag, so the two lists stay the same
			// length.
			selectedFlags = selectedFlags + (node.isCheck ? "1," : "0,");
		}
		if (node.Items == null || node.Items.size() == 0) {
			return;
		}
		for (TreeNode child : node.Items) {
			collectTags(child);
		}

	}

	// 查找名称匹配的节点(自身或直接子节点),找不到时返回空节点
	private TreeNode findChildByName(TreeNode root, String name) {
		// When nothing matches, a new detached node named "" is returned instead of null, so
		// callers never get null.
		TreeNode node = new TreeNode("");
		// The root itself counts as a match.
		if (root.Name.equals(name)) {
			return root;
		}
		if (root.Items != null && root.Items.size() > 0) {
			// Only direct children are searched, and the first child with that name wins.
			for (TreeNode child : root.Items)
				if (child.Name.equals(name)) {
					node = child;
					return node;
				}
		}
		return node;
	}

	// 添加权限组到本地列表
	private boolean addGroupIfAbsent(UserGroup group) {
		// While roleGroups is null nothing is added, and false is returned.
		if (roleGroups == null) {
			return false;
		}
		for (UserGroup existGroup : roleGroups) {
			// Rows are compared only by tag; the flag is ignored.
			if (group.getTag().equals(existGroup.getTag())) {
				return false;
			}
		}
		roleGroups.add(group);
		return true;
	}

	// 添加或修改权限组
	private void showGroupEditor(boolean add) {
		// 提示输入用户组的名字
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		final EditText nameEdit = new EditText(this);
		nameEdit.setHint("请输入权限组名称");

		final Spinner idEdit = new Spinner(this);

		nameEdit.setBackgroundResource(R.drawable.edittext_global_selector);
		idEdit.setBackgroundResource(R.drawable.freeze_screening_condition_and_bg);
		// 权限组名称
		LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (40 * AppSettings.screenDensity));
		nameParams.setMargins(0, 0, 0, (int) (10 * AppSettings.screenDensity));
		nameEdit.setLayoutParams(nameParams);
		// 权限组编号
		LinearLayout.LayoutParams idSpinnerParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (40 * AppSettings.screenDensity));
		idSpinnerParams.setMargins(0, 0, 0,
				(int) (10 * AppSettings.screenDensity));
		idEdit.setLayoutParams(idSpinnerParams);
		// 权限组编号的列表
		final ArrayList<String> idList = new ArrayList<String>();
		// Ids "01" to "40", then "888", give 41 choices.
		for (int i = 1; i <= 40; i++) {
			idList.add(String.format("%02d", i));
		}
		idList.add("888");
		// 设置不同的显示列
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				RoleSettingActivity.this, android.R.layout.simple_spinner_item,
				idList);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// 设置spinner的数据绑定
		idEdit.setAdapter(adapter);

		// The id can be chosen only when adding; a rename keeps the current id.
		idEdit.setEnabled(add);

		layout.addView(nameEdit);
		layout.addView(idEdit);

		if (!add && selectedGroup != null) {
			nameEdit.setText(selectedGroup.getGroupname());
			// In rename mode the fields are prefilled from the selected group.
			idEdit.setSelection(idList.indexOf(selectedGroup.getGroupid()));
		}

		final UiDialog dialog = new UiDialog(RoleSettingActivity.this);
		dialog.setTitle("新增权限组");
		dialog.setContentView(layout);
		dialog.setMessageVisible(false);
		dialog.addButton("取消", new UiDialog.OnButtonClickListener() {
			@Override
			public void onButtonClick(UiDialog dialog, String text) {
				dialog.dismiss();
			}
		});
		// Auto-dismiss is turned off so the dialog stays open when a check fails; the confirm
		// handler closes it itself once every check passes.
		dialog.setAutoDismiss(false);
		dialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
			@Override
			public void onButtonClick(UiDialog dialog2, String text) {
				// The id list holds no empty entries, so in practice the name is the only field
				// this rejects.
				if (TextUtils.isEmpty(nameEdit.getText())
						|| TextUtils.isEmpty(idList.get(
								idEdit.getSelectedItemPosition()).toString())) {
					progressHelper.showError("权限组名称或者编号不能为空...");
					return;
				}

				// 输入的权限管理员编号无效
				String gid;
				// A group named 超级管理员 must use id "888".
				if (nameEdit.getText().toString().equals("超级管理员")
						&& !idEdit.getSelectedItem().toString().equals("888")) {
					progressHelper.showError("超级管理员编号只能用888");
					return;
				}

				// A new group is rejected if its id or its name is already in allGroups.
				if (add) {
					// 获取当前的权限组ID
					gid = idList.get(idEdit.getSelectedItemPosition())
							.toString();
					for (UserGroup anAllGroups : allGroups) {
						if (anAllGroups.getGroupid().equals(gid)) {
							Toast.makeText(
									RoleSettingActivity.this,
									"该权限组编号已经使用，请选择一个未使用的编号...",
									Toast.LENGTH_SHORT).show();
							return;
						}
					}

					for (UserGroup anAllGroups : allGroups) {
						if (anAllGroups.getGroupname().equals(
								nameEdit.getText().toString())) {
							Toast.makeText(
									RoleSettingActivity.this,
									"该权限组名称已经使用，请选择一个未使用的名称...",
									Toast.LENGTH_SHORT).show();
							return;
						}
					}

					// A new group object gets only the id here; the name is set below for both
					// modes.
					selectedGroup = new UserGroup();
					// 固定
					selectedGroup.setGroupid(gid);
				} else {
					// A rename needs a selected group that has an id.
					if (selectedGroup == null
							|| TextUtils.isEmpty(selectedGroup.getGroupid())) {
						progressHelper.showError("该权限组名称不可修改...");
						return;
					}
				}
				// 设置相关属性
				selectedGroup.setGroupname(nameEdit.getText().toString());
				dialog2.dismiss();
				// Saving right away stores the tree's current checks under the new or renamed
				// group.
				saveGroupApps();
			}
		});
		dialog.show();
	}

	// 存储权限组对应的App
	private void saveGroupApps() {
		// 权限组异常
		if (selectedGroup == null
				|| TextUtils.isEmpty(selectedGroup.getGroupid())) {
			progressHelper.showError("权限组有误...");
			return;
		}
		// Both lists are cleared before the walk, so earlier saves do not leak into this one.
		selectedTags = "";
		selectedFlags = "";
		// collectTags adds every tagged node in every root, checked or not.
		for (TreeNode node : menuRoots) {
			collectTags(node);
		}

		ServiceRequest2 request = new ServiceRequest2(
				"USP_ADD_GPGS_APP_V3");
		// Tags and flags go as two parallel comma-separated strings, along with the group id and
		// name.
		request.putParam("tag", selectedTags);
		request.putParam("flag", selectedFlags);
		request.putParam("groupid", selectedGroup.getGroupid());
		request.putParam("groupname", selectedGroup.getGroupname());
		ApiClient apiClient = new ApiClient();
		apiClient.postRequest(request, new ApiClient.StringCallback() {
			@Override
			public void onFailure(String error) {
				progressHelper.dismissDialog();
				progressHelper.showError(error);
			}

			@Override
			public void onStart() {
				progressHelper.showDialog();
			}

			@Override
			public void onSuccess(String body, int count) {
				progressHelper.dismissDialog();
				// 获取返回数据,操作成功时刷新
				try {
					// The server is expected to send an array whose first object has num. num = 1
					// triggers refreshData(3), any other value does nothing, and a parse error
					// shows the raw body.
					JSONArray arr = JSON.parseArray(body);
					JSONObject obj = (JSONObject) arr.get(0);
					int num = obj.getInteger("num");
					if (num == 1) {
						progressHelper.refreshData(3);
					}
				} catch (Exception ex) {
					progressHelper.showError(body);
				}
			}
		});
	}

	// 构建根节点
	private void buildRootNodes(JSONArray itemArray, ArrayList<TreeNode> nodes) {
		// Rows with an empty or missing p_gid are roots; all other rows are skipped here.
		for (int i = 0; i < itemArray.size(); i++) {
			JSONObject object = itemArray.getJSONObject(i);
			if (!TextUtils.isEmpty(object.getString("p_gid")))
				continue;
			TreeNode node = new TreeNode(object.getString("menuname"),
					object.getString("tag"), object.getString("gid"),
					object.getString("p_gid"), object.getString("p_tag"),
					object.getInteger("m_level"));
			nodes.add(node);
		}

		// Children are attached only after every root exists.
		for (int i = 0; i < nodes.size(); i++) {
			buildChildNodes(itemArray, nodes.get(i));
		}
	}

	// 构建子节点
	private void buildChildNodes(JSONArray itemArray, TreeNode parentNode) {
		// Each node scans the whole array for rows whose p_gid equals its gid, so the work grows
		// with rows × nodes.
		for (int i = 0; i < itemArray.size(); i++) {
			JSONObject object = itemArray.getJSONObject(i);
			// TextUtils.equals treats two nulls as equal, so a null gid matches rows whose p_gid
			// is also null.
			if (!TextUtils.equals(object.getString("p_gid"), parentNode.gid))
				continue;
			TreeNode node = new TreeNode(object.getString("menuname"),
					object.getString("tag"), object.getString("gid"),
					object.getString("p_gid"), object.getString("p_tag"),
					object.getInteger("m_level"));
			// Recursing right after adding builds each branch depth first.
			parentNode.AddNode(node);
			buildChildNodes(itemArray, node);
		}
	}
}
