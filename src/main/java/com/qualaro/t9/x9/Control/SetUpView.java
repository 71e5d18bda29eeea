/*
 * A settings panel view that shows the signed-in user's name, phone and company above a menu list
 * filtered by permission. Menu taps are matched on the item text and either open another activity,
 * open a change-password dialog, or ask for confirmation and then switch the logged-in user. The
 * change-password dialog checks the input locally and then posts a request whose reply arrives
 * through callbacks that drive the shared loadingDialog. initViews must run before loadMenu,
 * because loadMenu writes into the views that initViews looks up.
 */
package com.qualaro.t9.x9.Control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.activity.MainFunciton.Other.LoginActivity;
import com.qualaro.t9.activity.SetingCenter.SystemSetting.AboutUsActivity;
import com.qualaro.t9.activity.SetingCenter.SystemSetting.HelpAndFeedBackActivity;
import com.qualaro.t9.service.AppStatusService;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.PrintManager;
import com.qualaro.t9.utils.PrintThread;
import com.qualaro.t9.utils.ServiceRequest;
import com.qualaro.t9.widget.UiDialog;
import com.qualaro.t9.x9.UserMangerActivity;
import com.qualaro.t9.x9.X9RoleActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class SetUpView extends LinearLayout implements AdapterView.OnItemClickListener{
	private Context context;
	private ListView listView;
	private TextView nameView;
	private TextView userNameView;
	private TextView companyNameView;
	/**
	 * Holds only the entries that passed the permission filter, so a list position can point at a
	 * different entry from one user to the next; onItemClick and the SimpleAdapter both read this
	 * same list.
	 */
	private ArrayList<HashMap<String, Object>> menuItems=new ArrayList<>();
	/**
	 * Black, applied to the confirm button of the switch-user dialog.
	 */
	private int buttonColor=Color.parseColor("#000000");
	/**
	 * Created once in initViews and reused by every changePassword callback to show progress,
	 * messages and errors.
	 */
	private  MessageHelper loadingDialog;
	public SetUpView(Context context){
		super(context);
		this.context=context;
		initViews();
		loadMenu();
	}
	public SetUpView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		initViews();
		loadMenu();
	}
	//初始化视图
	private void initViews(){
		LayoutInflater.from(context).inflate(R.layout.layout_x9_setup,this);
		this.listView=(ListView) findViewById(R.id.lv);
		this.nameView=(TextView) findViewById(R.id.labName);
		this.userNameView=(TextView) findViewById(R.id.labUserName);
		this.companyNameView=(TextView) findViewById(R.id.labCompanyName);
		this.loadingDialog=new MessageHelper(context);
	}
	//点击事件处理
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
		// Dispatch goes by name rather than by position because hidden entries shift the indexes.
		// For example, without app_0401 the first two items are skipped, so "修改密码" sits at index
		// 0.
		String text=menuItems.get(index).get("name").toString();
		if(text.equals("权限管理")){
			Intent in=new Intent(context, X9RoleActivity.class);
			in.putExtra("Title","权限管理");
			context.startActivity(in);
		}else if(text.equals("子账号管理")){
			Intent in=new Intent(context, UserMangerActivity.class);
			in.putExtra("Title","账号管理");
			context.startActivity(in);
		}else if(text.equals("修改密码")){
			showChangePasswordDialog();
		}else if(text.equals("关于我们")){
			Intent in=new Intent(context, AboutUsActivity.class);
			in.putExtra("Title","关于我们");
			context.startActivity(in);
		}else if(text.equals("帮助与反馈")){
			Intent in=new Intent(context, HelpAndFeedBackActivity.class);
			in.putExtra("Title","帮助与反馈");
			context.startActivity(in);
		}else if(text.equals("切换登录用户")){
			UiDialog dialog=new UiDialog(context);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setMessage("确定切换登录用户吗？");
			dialog.addPlainButton("取消");
			dialog.addButtonWithColor("确定", buttonColor, new UiDialog.OnButtonClickListener(){
				@Override
				public void onButtonClick(UiDialog dialog, String value) {
					//关闭打印机
					if(AppSettings.printerMode==0)
						PrintThread.getInstance().stop();
					else
						PrintManager.getInstance().stop();
					//停止应用状态服务
					Intent intent = new Intent(context, AppStatusService.class);
					// Stops the status service before AutoLogin is set to false and LoginActivity
					// is opened.
					context.stopService(intent);
					//设置不自动登录
					AppSettings.saveValue(context,"AutoLogin",false);
					//跳转到登录页面
					Intent in=new Intent(context, LoginActivity.class);
					context.startActivity(in);
					((Activity)context).finish();
				}
			});
			dialog.show();
		}
	}
	//菜单数据加载
	private void loadMenu(){
		// Requires getCurrentUser to be non-null when the view is built, or the constructor fails.
		this.nameView.setText(AppSettings.getInstance().getCurrentUser().getUsername()+",您好!");
		this.userNameView.setText("登录账号:"+AppSettings.getInstance().getCurrentUser().getPhone());
		this.companyNameView.setText(AppSettings.getInstance().getCurrentUser().getCompanyname());
		menuItems.clear();
		// icons, menu and powerType are parallel arrays indexed by the same i, so all three must
		// keep the same length (six) and order.
		int icons[]={R.mipmap.icon_set_qxsz,R.mipmap.icon_set_zzhgl,R.mipmap.icon_set_xgmm,R.mipmap.icon_set_zzhgl,R.mipmap.icon_set_zzhgl,R.mipmap.icon_set_zzhgl};
		String menu[]={"权限管理","子账号管理","修改密码","关于我们","帮助与反馈","切换登录用户"};
		// An empty code means the entry is always shown. Otherwise the entry is added only if
		// hasPermission returns true for that code.
		String powerType[]={"app_0401","app_0401","","","",""};
		for(int i=0;i<menu.length;i++){
			String text=menu[i];
			HashMap<String,Object> item=new HashMap<>();
			item.put("name",text);
			item.put("ico", icons[i]);
			if (!TextUtils.isEmpty(powerType[i])) {
				//没有权限不显示
				if (!AppSettings.getInstance().hasPermission(powerType[i]))
					continue;
			}
			menuItems.add(item);
		}
		// Binds the "name" key to labName and the "ico" resource id to iv in each row layout.
		SimpleAdapter sa=new SimpleAdapter(this.context,menuItems,R.layout.layout_x9_setup_item,new String[]{"name","ico"},new int[]{R.id.labName,R.id.iv});
		this.listView.setAdapter(sa);
		this.listView.setOnItemClickListener(this);
	}
	//弹出修改密码窗口
	public void showChangePasswordDialog(){
		LinearLayout layout=new LinearLayout(this.context);
		layout.setOrientation(LinearLayout.VERTICAL);
		final EditText etOldPwd=createPasswordEdit(this.context,"请输入原密码");
		final EditText etNewPwd=createPasswordEdit(this.context,"请输入新密码");
		final EditText etRenewPwd=createPasswordEdit(this.context,"请再次输入新密码");
		etOldPwd.setBackgroundResource(R.drawable.edittext_global_selector);
		etNewPwd.setBackgroundResource(R.drawable.edittext_global_selector);
		etRenewPwd.setBackgroundResource(R.drawable.edittext_global_selector);
		// Each field is 40 density units tall with a 10-unit bottom gap. At density 2 that is 80
		// px tall with a 20 px margin. One params object is shared by all three fields.
		LayoutParams lp=new LayoutParams(LayoutParams.MATCH_PARENT,(int)(40*AppSettings.screenDensity));
		lp.setMargins(0,0,0,(int)(10*AppSettings.screenDensity));
		etOldPwd.setLayoutParams(lp);
		etNewPwd.setLayoutParams(lp);
		etRenewPwd.setLayoutParams(lp);
		layout.addView(etOldPwd);
		layout.addView(etNewPwd);
		layout.addView(etRenewPwd);
		//弹出窗口
		final UiDialog dialog=new UiDialog(this.context);
		dialog.setTitle("修改密码");
		dialog.setMessage("若包含字母，请注意区分大小写");
		dialog.setContentView(layout);
		// Buttons do not close the dialog on their own, so a failed check below can simply return
		// and the dialog stays open with the typed values.
		dialog.setAutoDismiss(false);
		dialog.addButton("取消",new UiDialog.OnButtonClickListener(){
			@Override
			public void onButtonClick(UiDialog dialog, String text){
				dialog.dismiss();
			}
		});
		dialog.addBlueButton("确定",new UiDialog.OnButtonClickListener(){
			@Override
			public void onButtonClick(UiDialog dialog, String text){
				//新密码
				if (TextUtils.isEmpty(etNewPwd.getText())) {
					Toast.makeText(context,"不能输入空的登陆密码..", Toast.LENGTH_LONG).show();
					return;
				}
				if(etNewPwd.getText().toString().length()>10){
					Toast.makeText(context,"登录密码长度不能大于10位...", Toast.LENGTH_LONG).show();
					return;
				}
				//新旧密码对比
				if(etOldPwd.getText().toString().equals(etNewPwd.getText().toString())){
					Toast.makeText(context,"新密码与原密码相同...", Toast.LENGTH_LONG).show();
					return;
				}
				//判断两次输入的密码是否一致
				if(!etRenewPwd.getText().toString().equals(etNewPwd.getText().toString())){
					Toast.makeText(context,"再次输入的密码与新密码不一致...", Toast.LENGTH_LONG).show();
					return;
				}
				//修改密码
				dialog.dismiss();
				changePassword(context,etOldPwd.getText().toString(),etNewPwd.getText().toString());
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	//修改密码
	public void changePassword(final Context context, String oldPwd, String newPwd){
		// The server procedure takes user_id, oldPwd and pwd.
		ServiceRequest request=new ServiceRequest("USP_CHANGE_USERINFO_PWD_APP","0");
		request.putPar("user_id",AppSettings.getInstance().getCurrentUser().getUserid());
		request.putPar("oldPwd",oldPwd);
		request.putPar("pwd",newPwd);
		ApiClient client=new ApiClient();
		// The tag 0 passed here is the tag handed back to onSuccess.
		client.postApiRequest(request,0,new ApiClient.JsonCallback(){
			@Override
			public void onFailure(String message) {
				loadingDialog.showError(message);
				loadingDialog.dismissDialog();
			}
			@Override
			public void onStart() {
				loadingDialog.showDialog();
				loadingDialog.showToast("保存数据，请稍候...");
			}
			@Override
			public void onSuccess(JSONObject message, int tag) {
				loadingDialog.dismissDialog();
				//服务器校验原密码，num为1才是修改成功
				JSONArray table=message.getJSONArray("Table");
				// Success needs a non-empty Table whose first row has num "1". A missing Table, an
				// empty Table or any other num is reported as a wrong old password. Both outcomes
				// go through showError.
				if(table!=null&&table.size()>0&&"1".equals(table.getJSONObject(0).getString("num")))
					loadingDialog.showError("密码修改成功，重启程序生效...");
				else
					loadingDialog.showError("原密码不正确，密码未修改...");
			}
		});
	}
	//创建密码输入框
	private EditText createPasswordEdit(Context context,String hint){
		EditText edit=new EditText(context);
		int padding=(int)(8*AppSettings.screenDensity);
		edit.setHint(hint);
		// TEXT_VARIATION_PASSWORD masks the typed characters.
		edit.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
		edit.setPadding(padding,padding,padding,padding);
		return edit;
	}
}
