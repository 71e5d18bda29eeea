/*
 * Shows a help-and-feedback screen with a service contact name, phone and chat number, buttons to
 * chat or dial, and a text box whose trimmed content is posted as feedback. The contact details
 * come from a pipe-separated config string and fall back to the field defaults. A successful post
 * shows a toast and calls the loading helper's refresh callback, which waits a second and closes
 * the screen. A global layout listener decides whether the soft keyboard is up from how much of
 * the root view is hidden, and hides the contact row while it is. It shares isEditFocus with the
 * focus listener to decide when to show the row again.
 */
package com.qualaro.t9.activity.SetingCenter.SystemSetting;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppHelper;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.InputMode;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.utils.MessageHelper;

public class HelpAndFeedBackActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView backImage;
	private TextView serviceNameText;
	private LinearLayout qqLayout, callLayout,qqAndPhoneLayout, bottomLayout;
	private Button okButton;
	private EditText contentEdit;
	private TextView divisionText;
	private MessageHelper loadingHelper;

	/**
	 * These defaults stay in place when the config string has fewer than two parts, or more than
	 * three.
	 */
	private String qqNumber = "";
	private String phoneNumber = "";
	private String serviceName = "云帆客服";

	/**
	 * Written by both the focus listener and the keyboard listener. While it is true, the next
	 * layout pass with the keyboard hidden shows the contact row again.
	 */
	private boolean isEditFocus = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try{
			// requestWindowFeature must come before setContentView, so it runs first.
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_help_and_feed_back);
			InitUI();
			// Runs after InitUI because it uses bottomLayout, qqAndPhoneLayout and divisionText,
			// which InitUI assigns.
			watchKeyboard();
		}catch(Exception ex){
			// Any setup failure shows an exit notice and closes the activity instead of leaving a
			// half-built screen.
			ex.printStackTrace();
			Toast.makeText(getApplicationContext(),"程序出现异常，即将退出",
					Toast.LENGTH_LONG).show();
			finish();
			return;
		}
	}

	/**
	 * 读取配置信息
	 */
	public void InitUI() {

		backImage = (ImageView)findViewById(R.id.ivBack);
		backImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		serviceNameText = (TextView) findViewById(R.id.tvName);
		TextView timeLayout = (TextView) findViewById(R.id.tvTime);
		qqLayout = (LinearLayout) findViewById(R.id.btnQQ);
		callLayout = (LinearLayout) findViewById(R.id.btnCall);
		okButton = (Button) findViewById(R.id.btnOk);
		contentEdit = (EditText) findViewById(R.id.tbContent);

		qqAndPhoneLayout =(LinearLayout)findViewById(R.id.QQAndPhoneLl);
		bottomLayout=(LinearLayout)findViewById(R.id.bottomLl);
		divisionText=(TextView)findViewById(R.id.divisionTv);

		loadingHelper = new MessageHelper(this);

		AppSettings.getInstance();
		// A null config becomes "", and "".split gives one empty element, so neither branch below
		// runs. Java's split drops trailing empty strings, so "A|B|" gives two parts and the chat
		// number stays empty.
		String otherConfig = AppSettings.argConfig == null ? "" : AppSettings
				.getInstance().argConfig.getNewsreaders();

		String[] strArray = otherConfig.split("\\|");
		if (strArray.length == 3) {
			serviceName = strArray[0];
			phoneNumber = strArray[1];
			qqNumber = strArray[2];
		} else if (strArray.length == 2) {
			serviceName = strArray[0];
			phoneNumber = strArray[1];
		}

		serviceNameText.setText("服务顾问：" + serviceName);

		qqLayout.setOnClickListener(this);
		callLayout.setOnClickListener(this);
		okButton.setOnClickListener(this);

		contentEdit.setOnClickListener(this);

		// refreshData(0) after a successful submit reaches this callback, which pauses one second
		// so the toast can be seen and then finishes.
		loadingHelper.setRefreshListener(new MessageHelper.RefreshListener() {
			@Override
			public void OnRefreshData(int dataBackType) {
				SystemClock.sleep(1000);
				finish();
			}
		});

		contentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				AppLog.debug("HelpAndFeedBackActivity","onFocusChange  hasFocus = "+hasFocus);
				isEditFocus = hasFocus;
			}
		});
		// BS 版本屏蔽电话和QQ按钮
		if(MenuManager.edition==InputMode.BS){
			qqAndPhoneLayout=(LinearLayout)findViewById(R.id.QQAndPhoneLl);
			qqAndPhoneLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == qqLayout) { // 选择QQ 打开 QQ交谈界面
			if (TextUtils.isEmpty(qqNumber)) {
				Toast.makeText(this, "暂无联系QQ，请拨打服务顾问联系电话联系...",
						Toast.LENGTH_SHORT).show();
				return;
			}
			try {
				// If no installed app handles this URI, startActivity throws and the catch shows
				// the install hint.
				String url = String.format(
						"mqqwpa://im/chat?chat_type=wpa&uin=%s", qqNumber);
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (Exception ex) {
				Toast.makeText(this, "请先安装手机版腾讯QQ软件再执行此操作...",
						Toast.LENGTH_LONG).show();
			}
		} else if (v == callLayout) { // 选择拨打电话
			if (TextUtils.isEmpty(phoneNumber)) {
				Toast.makeText(this, "暂无服务顾问联系电话...",
						Toast.LENGTH_SHORT).show();
				return;
			}
			try {
				// Hyphens are removed before dialing, so "0571-88" becomes "057188". Any failure
				// shows a hint.
				AppHelper.dialPhone(this, phoneNumber.replace("-", ""));
			}catch (Exception e){
				Toast.makeText(this, "无法拨打电话，请检查设备是否支持拨号...",
						Toast.LENGTH_LONG).show();
			}
		} else if (v == okButton) { // 选择提交
			// Only zero-length text is rejected, and the trim happens afterwards, so text made
			// only of spaces is sent as an empty string.
			if (TextUtils.isEmpty(contentEdit.getText())) {
				Toast.makeText(this, "请先输入内容然后再执行此操作...",
						Toast.LENGTH_LONG).show();
				return;
			}
			new ApiClient().postWithUsername(contentEdit.getText().toString()
					.trim(), new ApiClient.StringCallback() {
				@Override
				public void onFailure(String strMsg) {
					loadingHelper.dismissDialog();
					loadingHelper.showError(strMsg);
				}

				@Override
				public void onStart() {
					loadingHelper.showDialog();
				}

				@Override
				public void onSuccess(String data, int totalCount) {
					loadingHelper.dismissDialog();
					if (TextUtils.isEmpty(data)) {
						loadingHelper.showToast("提交成功，感谢您的建议与反馈...");
						loadingHelper.refreshData(0);
						return;
					}
					try {
						JSONObject jo = JSON.parseObject(data);
						if (jo.getBoolean("state")) {
							loadingHelper.showToast("提交成功，感谢您的建议与反馈...");
							loadingHelper.refreshData(0);
						} else {
							loadingHelper.showError(data == null ? "未知的错误..." : data);
						}
					} catch (Exception ex) {
						loadingHelper.showError(data == null ? "未知的错误..." : data);
					}
				}
			});
		}
	}

	/**
	 * The listener fires on every layout pass. Example: root height 1920 and visible bottom 1100
	 * leave 820 hidden, which is more than 480, so the keyboard counts as shown. A bottom of 1920
	 * leaves 0 hidden, so it counts as hidden.
	 */
	private void watchKeyboard() {
		bottomLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();
				AppLog.debug("HelpAndFeedBackActivity","setKeyBoardHeight addOnGlobalLayoutListener");
				bottomLayout.getWindowVisibleDisplayFrame(r);
				int screenHeight = bottomLayout.getRootView().getHeight();
				int srollHeight = screenHeight - r.bottom;
				if (srollHeight > screenHeight / 4) {
					//键盘是显示状态
					qqAndPhoneLayout.setVisibility(View.GONE);
					divisionText.setVisibility(View.GONE);
					isEditFocus = true;
					AppLog.debug("HelpAndFeedBackActivity","srollHeight 不可见区域大于屏幕本身高度的1/4："
							+ "说明键盘弹起了 ");
				} else {
					//键盘是隐藏状态
					AppLog.debug("HelpAndFeedBackActivity","不可见区域小于屏幕高度1/4 isEditFocus = "+isEditFocus);
					if(isEditFocus){
						qqAndPhoneLayout.setVisibility(View.VISIBLE);
						divisionText.setVisibility(View.VISIBLE);
						// Clearing the flag makes later layout passes with the keyboard down leave
						// the row as it is.
						isEditFocus = false;
					}
				}
			}
		});
	}

    /**
     * Nothing needs reloading here, because InitUI fills every view.
     */
    @Override
    public void DataToUI() {
    }
}
