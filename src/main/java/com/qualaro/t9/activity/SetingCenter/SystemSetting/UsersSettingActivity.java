/*
 * Lists user accounts fetched from the server, filters the list by a search box, and offers
 * per-row delete, password reset and edit actions. DataToUI sends one request for users and one
 * for groups. Their callbacks store the results in fetchedUsers and userGroups and call
 * messageHelper.refreshData. OnRefreshData, registered as the refresh listener in InitUI, then
 * rebuilds allUsers, the group names and a fresh adapter over filteredUsers. filterUsers refills
 * filteredUsers in place, so the adapter, which holds that same list, shows each search. onResume
 * calls DataToUI, and deleteUser and updatePassword post changes and report results through
 * messageHelper.
 */
package com.qualaro.t9.activity.SetingCenter.SystemSetting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.User;
import com.qualaro.t9.model.UserGroup;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.PasswordValidator;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.UiDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户设置的页面
 */
public class UsersSettingActivity extends BaseActivity implements MessageHelper.RefreshListener {

	private ImageView backButton;
	private TextView addButton; // 添加用户按钮
	Spinner groupNameSpinner;
	/**
	 * Every group from the last groups response, in server order. groupNames is built from it
	 * index for index, and the group spinner maps a chosen name back to an id by scanning it.
	 */
	public ArrayList<UserGroup> userGroups = new ArrayList<UserGroup>();
	/**
	 * Created anew on every OnRefreshData and null until the first one. A search typed before then
	 * throws inside filterUsers, where the exception is caught.
	 */
	private UserListAdapter userAdapter;
	// 列表展示数据
	List<User> allUsers = new ArrayList<User>();
	// 列表展示筛选过的数据
	List<User> filteredUsers = new ArrayList<User>();
	private EditText searchEdit;

	private ImageView searchButton;
	/**
	 * Parsed users from the last response. It is null until one arrives and becomes an empty list
	 * when parsing yields null. It is copied into allUsers only when OnRefreshData gets method 0.
	 */
	private ArrayList<User> fetchedUsers = null;

	private MessageHelper messageHelper;

	// 用户名密码
	EditText userIdEdit, passwordEdit;
	/**
	 * These dialog fields are reassigned on every row tap from a freshly inflated layout, so they
	 * point at the views of the most recent tap.
	 */
	EditText usernameEdit;
	Spinner loginSiteSpinner;
	ListView userListView;
	Spinner loginWebIdSpinner;
	EditText groupIdEdit;
	public ArrayList<String> groupNames;

	/**
	 * Posts a delete for one user id. The busy dialog shows when the request starts and is
	 * dismissed on either outcome. A first result row with num above zero counts as success, and
	 * the toast and full DataToUI reload are posted with runOnUiThread because both touch the UI.
	 */
	final void deleteUser(String userId) {
		ServiceRequest2 request = new ServiceRequest2("USP_DELETE_USERS_APP_V3");
		request.putParam("userid", userId);
		ApiClient client = new ApiClient();
		client.postParsWithCode(request.buildJson(), 1, new ApiClient.StringCallback() {

			@Override
			public void onStart() {
				messageHelper.showDialog();
			}

			@Override
			public void onFailure(String ex) {
				messageHelper.dismissDialog();
				messageHelper.showError(ex);
			}

			@Override
			public void onSuccess(String result, int code) {
				messageHelper.dismissDialog();
				JSONArray array = JSON.parseArray(result);
				if (array != null) {
					if (array.size() > 0) {
						JSONObject object = (JSONObject) array.get(0);
						int num = object.getInteger("num");
						if (num > 0) {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									Toast.makeText(UsersSettingActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
									DataToUI();
								}
							});
						}
					}
				}
				// Runs on every success response, whether or not a row was deleted. Method 4 is
				// not 0, so OnRefreshData keeps allUsers as it is and only rebuilds the groups and
				// the adapter.
				messageHelper.refreshData(4);
			}
		});
	}

	// 从服务端获取数据
	@Override
	public void DataToUI() {
		// 用户数据
		ServiceRequest2 request = new ServiceRequest2("QSP_GET_USERS_APP_V3");
		// The two requests run independently, and either response may arrive first. Only the
		// groups request shows the busy dialog on start, but both callbacks dismiss it.
		ApiClient ac = new ApiClient();
		ac.post(request, new ApiClient.StringCallback() {
			@Override
			public void onFailure(String ex) {
				messageHelper.dismissDialog();
				messageHelper.showError(ex);
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(String result, int code) {

				try {
					// A response that is not a JSON array of users throws here. The raw text is
					// shown as an error, and fetchedUsers keeps its earlier value.
					fetchedUsers = (ArrayList<User>) JSON.parseArray(result, User.class);
				} catch (Exception e) {
					messageHelper.showError(result);
				}

				if (fetchedUsers == null)
					fetchedUsers = new ArrayList<User>();

				messageHelper.dismissDialog();
				// 0 is the one method value for which OnRefreshData copies fetchedUsers into
				// allUsers.
				messageHelper.refreshData(0);
			}
		});
		// 组群数据
		ServiceRequest2 request2 = new ServiceRequest2("QSP_GET_GROUPS_USER_APP_V3");
		ApiClient ac2 = new ApiClient();
		ac2.post(request2, new ApiClient.StringCallback() {
			@Override
			public void onFailure(String ex) {
				messageHelper.dismissDialog();
				messageHelper.showError(ex);
			}
			@Override
			public void onStart() {
				messageHelper.showDialog();
			}
			@Override
			public void onSuccess(String result, int code) {
				try {
					// Groups of type "1" go to AppSettings.userGroups and type "2" go to
					// tempUserGroups; other types stay only in this activity's userGroups. A null
					// result makes the loop throw, the catch shows the raw result, and the check
					// below resets the list to empty.
					userGroups = (ArrayList<UserGroup>) JSON.parseArray(result, UserGroup.class);
					ArrayList<UserGroup> userGroups1 = new ArrayList<UserGroup>();
					ArrayList<UserGroup> tempUserGroups = new ArrayList<UserGroup>();
					for (int x = 0; x < userGroups.size(); x++) {
						if (userGroups.get(x).getType().equals("1")) {
							userGroups1.add(userGroups.get(x));
						}
						if (userGroups.get(x).getType().equals("2")) {
							tempUserGroups.add(userGroups.get(x));
						}
					}
					AppSettings.getInstance().userGroups = userGroups1;
					AppSettings.getInstance().tempUserGroups = tempUserGroups;
				} catch (Exception e) {
					messageHelper.showError(result);
				}

				if (userGroups == null)
					userGroups = new ArrayList<UserGroup>();

				messageHelper.dismissDialog();
				// Method 1 rebuilds the group names and the adapter from the current allUsers
				// without reloading users.
				messageHelper.refreshData(1);
			}
		});
	}

	// 查询
	private void filterUsers() {
		// The trimmed query is matched as a case-sensitive substring against six user fields, and
		// empty fields are skipped. For example, the query "01" keeps a user whose id is "A0012".
		// An empty query restores every user.
		try {
			String editorUser = searchEdit.getText().toString().trim();
			// The list is cleared and refilled in place because the adapter holds this same list
			// object.
			filteredUsers.clear();
			if (TextUtils.isEmpty(editorUser)) {
				filteredUsers.addAll(allUsers);
			} else {
				for (User user : allUsers) {
					if ((!TextUtils.isEmpty(user.getUserid()) && user.getUserid().contains(editorUser))
							|| (!TextUtils.isEmpty(user.getUsername()) && user.getUsername().contains(editorUser))
							|| (!TextUtils.isEmpty(user.getLoginsite()) && user.getLoginsite().contains(editorUser))
							|| (!TextUtils.isEmpty(user.getLoginwebid()) && user.getLoginwebid().contains(editorUser))
							|| (!TextUtils.isEmpty(user.getGroupname()) && user.getGroupname().contains(editorUser))
							|| (!TextUtils.isEmpty(user.getGroupidapp()) && user.getGroupidapp().contains(editorUser)))
						filteredUsers.add(user);
				}
			}
			userAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Method 0 replaces allUsers with fetchedUsers. Every call, whatever the method, rebuilds the
	 * group names and spinner adapter and resets filteredUsers to all users, even while search
	 * text remains. It then sets a new list adapter and a new item click handler.
	 */
	@Override
	public void OnRefreshData(int method) {
		if (method == 0) {
			allUsers.clear();
			if (fetchedUsers != null) {
				for (int i = 0; i < fetchedUsers.size(); i++) {
					User user = fetchedUsers.get(i);
					allUsers.add(user);
				}
			}
		}
		// 组群spinner
		groupNames = new ArrayList<String>();
		for (int i = 0; i < userGroups.size(); i++) {
			groupNames.add(userGroups.get(i).getGroupname());
		}
		ArrayAdapter<String> groupAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, groupNames);
		groupAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		filteredUsers.clear();
		filteredUsers.addAll(allUsers);
		userAdapter = new UserListAdapter(filteredUsers);
		userListView.setAdapter(userAdapter);

		userListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes filteredUsers, which is the list the adapter shows.
				final User user = filteredUsers.get(position);

				LayoutInflater inf = UsersSettingActivity.this.getLayoutInflater();
				final View userSettingDialogLayout = inf.inflate(R.layout.layout_usersettingdialog, null);
				// Each tap inflates a new dialog layout and points the activity's edit fields at
				// its views. The group spinner is preselected with groupNames.indexOf, which gives
				// -1 when the user's group name is not in the list.
				userIdEdit = (EditText) userSettingDialogLayout.findViewById(R.id.userid);
				passwordEdit = (EditText) userSettingDialogLayout.findViewById(R.id.password);
				usernameEdit = (EditText) userSettingDialogLayout.findViewById(R.id.username);
				loginSiteSpinner = (Spinner) userSettingDialogLayout.findViewById(R.id.loginsite);
				loginWebIdSpinner = (Spinner) userSettingDialogLayout.findViewById(R.id.loginwebid);
				groupNameSpinner = (Spinner) userSettingDialogLayout.findViewById(R.id.groupname);
				groupIdEdit = (EditText) userSettingDialogLayout.findViewById(R.id.groupid);
				// 组群spinner
				groupNameSpinner.setAdapter(groupAdapter);

				// 工号的方式
				groupNameSpinner.setSelection(groupNames.indexOf(user.getGroupname()));
				groupIdEdit.setText(user.getGroupidapp());

				// Maps the chosen name back to a group by scanning userGroups, and the first group
				// with that name wins. The name "超级管理员" yields id 888 instead of its own group id.
				groupNameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
						for (int i = 0; i < userGroups.size(); i++) {
							if (userGroups.get(i).getGroupname().equals(groupNames.get(pos))) {
								if (userGroups.get(i).getGroupname().equals("超级管理员")) {
									groupIdEdit.setText("888");
								} else {
									groupIdEdit.setText(userGroups.get(i).getGroupid());
								}
								break;
							}
						}
					}
					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});
				// 跳页面
				Intent intent = new Intent(UsersSettingActivity.this, AddUserActivity.class);
				// Unlike addButton, which starts AddUserActivity with no extras, this passes
				// isupdate "1" and the tapped user.
				intent.putExtra("isupdate", "1");
				intent.putExtra("user", user);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView, or Android throws. InitUI must
		// follow setContentView because it looks up views in that layout.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 无title
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_users_setting);
		setHomeButton(false);

		InitUI();
	}

	//初始化界面
	public void InitUI() {
		backButton = (ImageView) findViewById(R.id.ivBack);
		addButton = (TextView) findViewById(R.id.tvAdd);
		searchEdit = (EditText) findViewById(R.id.etUnit);// 查询文本框
		// Filtering runs on each text change as well as when the search button is pressed.
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				filterUsers();// 筛选表数据
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		searchButton = (ImageView) findViewById(R.id.btnSearch);

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UsersSettingActivity.this, AddUserActivity.class);
				startActivity(intent);
			}
		});
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				filterUsers();// 筛选表数据
			}
		});
		userListView = (ListView) findViewById(R.id.lv_usersid);
		// Every network callback uses messageHelper, so DataToUI must not run before this line.
		// onResume follows onCreate, which keeps that order.
		messageHelper = new MessageHelper(this);
		messageHelper.setRefreshListener(this);
		messageHelper.setCancelable(true);
	}

	@Override
	protected void onResume() {
		// Reloading on each resume shows changes made in AddUserActivity once it closes.
		DataToUI();
		super.onResume();
	}

	// 用户列表显示适配器
	public class UserListAdapter extends BaseAdapter {

		/**
		 * Caches a row's views in the row's tag, so recycled rows skip findViewById.
		 */
		public class ViewHolder2 {
			private TextView userIdText;// 账号
			private TextView loginSiteText;// 登录公司
			private TextView groupIdText;// 用户组编号
			private TextView usernameText;// 用户名
			private TextView webIdText;// 网点
			private TextView groupNameText;// 用户权限
			private TextView groupTagText;// 组名
			private TextView deleteText;// 删除按钮
			public LinearLayout deleteLayout;
			private TextView resetPasswordText;
		}

		/**
		 * Holds the list object it is given, which is filteredUsers in this activity. Changes to
		 * that list appear after notifyDataSetChanged.
		 */
		private List<User> users;

		public UserListAdapter(List<User> users) {
			super();
			this.users = users;
		}

		@Override
		public int getCount() {
			return users == null ? 0 : users.size();
		}

		@Override
		public User getItem(int position) {
			return users.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final User user = users.get(position);
			ViewHolder2 tag = null;
			// convertView is null only for a new row; otherwise the holder stored with setTag is
			// reused.
			if (convertView == null) {
				tag = new ViewHolder2();
				convertView = View.inflate(parent.getContext(), R.layout.item_user_set, null);

				tag.userIdText = (TextView) convertView.findViewById(R.id.tvzh);
				tag.loginSiteText = (TextView) convertView.findViewById(R.id.tvgs);// 登录公司
				tag.groupIdText = (TextView) convertView.findViewById(R.id.tvbh);// 用户组编号
				tag.usernameText = (TextView) convertView.findViewById(R.id.tvname);// 用户名
				tag.webIdText = (TextView) convertView.findViewById(R.id.tvwd);
				tag.groupNameText = (TextView) convertView.findViewById(R.id.tvqx);// 用户权限
				tag.groupTagText = (TextView) convertView.findViewById(R.id.tvGroup);// 组名
				tag.deleteLayout = (LinearLayout) convertView.findViewById(R.id.deleteLl1);
				tag.resetPasswordText = (TextView) convertView.findViewById(R.id.tvResetPasswords);
				tag.deleteText = (TextView) convertView.findViewById(R.id.tvDel);
				convertView.setTag(tag);
			}else {
				tag = (ViewHolder2) convertView.getTag();
			}

			// Every field, the delete visibility and both click listeners are set on each call
			// because a recycled row may still carry another user's values and listeners.
			tag.userIdText.setText(user.getUserid());
			tag.loginSiteText.setText(user.getLoginsite());
			tag.groupIdText.setText(user.getGroupidapp());
			tag.usernameText.setText(user.getUsername());
			tag.webIdText.setText(user.getWebid());
			tag.groupNameText.setText(user.getGroupname());
			tag.groupTagText.setText(user.getGroupname());
			tag.deleteLayout.setVisibility(View.VISIBLE);

			tag.deleteText.setOnClickListener(new DeleteClickListener(UsersSettingActivity.this, user));


			tag.resetPasswordText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					showResetPasswordDialog(user);

				}
			});

			return convertView;
		}

	}

	// 重置密码
	public void showResetPasswordDialog(User user) {
		// Stacks two masked password fields vertically, each 40 dp high with a 10 dp bottom margin
		// scaled by screenDensity. At density 2.0 that is 80 px and 20 px.
		LinearLayout contentLayout = new LinearLayout(this);
		contentLayout.setOrientation(LinearLayout.VERTICAL);

		EditText newPasswordEdit = createPasswordEdit(this, "请输入新密码");
		EditText confirmPasswordEdit = createPasswordEdit(this, "请再次输入新密码");

		newPasswordEdit.setBackgroundResource(R.drawable.edittext_global_selector);
		confirmPasswordEdit.setBackgroundResource(R.drawable.edittext_global_selector);

		int h = (int) (40 * AppSettings.screenDensity);
		int m = (int) (10 * AppSettings.screenDensity);
		LinearLayout.LayoutParams passwordParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				h
		);
		passwordParams.setMargins(0, 0, 0, m);

		newPasswordEdit.setLayoutParams(passwordParams);
		confirmPasswordEdit.setLayoutParams(passwordParams);

		contentLayout.addView(newPasswordEdit);
		contentLayout.addView(confirmPasswordEdit);

		UiDialog dlg = new UiDialog(this);
		dlg.setTitle("重置[" + user.getUserid() + "]的密码");
		dlg.setMessage("密码规则:长度8~16个字符,必须包含字母,数字,一个及以上特殊字符 ~!@#$%~&*?");
		dlg.setContentView(contentLayout);
		// Auto-dismiss is off and both buttons dismiss explicitly, so confirm dismisses only once
		// every check has passed.
		dlg.setAutoDismiss(false);

		dlg.addBlueButton("取消", (dialog, text) -> dialog.dismiss());
		dlg.addButtonWithColor("确定", Color.BLACK, (dialog, text) -> {

			// Checks run in this order: empty, over 16 characters, mismatch, under 8 characters,
			// then PasswordValidator. The length checks use the untrimmed text, the validator gets
			// it trimmed, and the untrimmed new password is what is sent. For example, a
			// 17-character entry is rejected before the two fields are compared.
			if(TextUtils.isEmpty(newPasswordEdit.getText())) {
				Toast.makeText(UsersSettingActivity.this, "不能输入空的登陆密码..", Toast.LENGTH_LONG).show();
				return;
			}
			if(newPasswordEdit.getText().toString().length() > 16) {
				Toast.makeText(UsersSettingActivity.this, "登录密码长度不能大于16位...", Toast.LENGTH_LONG).show();
				return;
			}
			if(!confirmPasswordEdit.getText().toString().equals(newPasswordEdit.getText().toString())) {
				Toast.makeText(UsersSettingActivity.this, "再次输入的密码与新密码不一致...", Toast.LENGTH_LONG).show();
				return;
			}
			if(confirmPasswordEdit.getText().toString().length() < 8) {
				messageHelper.showError("密码长度不能少于8位");
				return;
			}
			if (!PasswordValidator.isValidPassword(confirmPasswordEdit.getText().toString().trim())) {
				messageHelper.showError("长度8~16个字符,必须包含字母,数字,一个及以上特殊字符 ~!");
				return;
			}
			dialog.dismiss();


			// Inside the lambda, this is still the activity, because lambdas do not rebind it.
			updatePassword(this, user, newPasswordEdit.getText().toString());
			dialog.dismiss();
		});
		dlg.show();

	}

	//重置用户密码
	private void updatePassword(Context context, User user, String s) {
		// Sends the user id and the new password. A first result row with num above zero reports
		// success, and any other num reports failure. An empty, null or unparsable response ends
		// in the catch, which shows the raw result; both outcomes go through showError.
		ServiceRequest2 request = new ServiceRequest2("USP_UPDATE_USERS_PASSWORDS_APP_V3");
		request.putParam("userid", user.getUserid());
		request.putParam("password", s);

		ApiClient ac = new ApiClient();
		ac.post(request, new ApiClient.StringCallback() {
			@Override
			public void onFailure(String ex) {
				messageHelper.dismissDialog();
				messageHelper.showError(ex);
			}

			@Override
			public void onStart() {
				messageHelper.showDialog();
			}

			@Override
			public void onSuccess(String result, int code) {
				messageHelper.dismissDialog();
				try {
					JSONArray array = JSON.parseArray(result);
					JSONObject obj = array.getJSONObject(0);

					if (obj.getInteger("num") > 0) {
						messageHelper.showError("重置密码成功！");
					} else {
						messageHelper.showError("重置密码失败！");
					}
				} catch (Exception e) {
					messageHelper.showError(result);
				}
			}
		});
	}

	// 重置密码部分代码
	private EditText createPasswordEdit(Context context, String hint) {
		// The text class with the password variation masks the typed characters. The padding is 8
		// dp scaled the same way, for example 16 px at density 2.0.
		int p = (int) (8 * AppSettings.screenDensity);
		EditText editText = new EditText(context);
		editText.setHint(hint);
		editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		editText.setPadding(p, p, p, p);
		return editText;
	}
}
