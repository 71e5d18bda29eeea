/*
 * Queues UI work (toasts, error dialogs, one reusable progress dialog and refresh callbacks) as
 * messages on a single Handler. The public methods can therefore be called from any thread, while
 * the dialog and toast code runs on the Handler's looper. Each trigger posts a Message carrying
 * one of the codes below, and the callback switch performs the action. strTitle, strMessage and
 * mCancel are read when the progress dialog is created or shown.
 */
package com.example.zckp.utile;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.example.zckp.R;
import com.example.zckp.base.BaseActivity;
import com.example.zckp.widget.UIDialog;

public class HandlerUtils {
	/**
	 * Message codes for the handler switch; any other what value falls to the default case and is
	 * ignored.
	 */
	public final static int SHOWPROGRESS = 101;
	public final static int SHOWMESSAGE = 102;
	public final static int CLOSEPROGRESS = 103;
	public final static int SHOWERROR = 104;
	public final static int SHOWDATA = 105;
	public final static int SHOWTOAST = 106;


	/**
	 * Called on the handler's thread with the int given to RefreshData or DelayedRefreshData; only
	 * one listener is held, and a later setOnRefreshCallBack replaces it.
	 */
	public interface RefreshCallBack {
		void OnRefreshData(int WhatState);
	}

	private Context mContext = null;

	private ProgressDialog progressDialog = null;
	private String strTitle = "温馨提示";
	private String strMessage = "正在加载数据,请稍候...";

	private boolean mCancel = false;
	private RefreshCallBack callBack = null;

	public HandlerUtils(Context context) {
		super();
		mContext = context;
	}

	public void CloseProgressDialog() {
		handler.sendEmptyMessage(CLOSEPROGRESS);
	}

	/**
	 * The int is boxed into msg.obj and unboxed in the SHOWDATA case, e.g. DelayedRefreshData(2,
	 * 500) calls OnRefreshData(2) about half a second later, or does nothing then if no callback
	 * is registered.
	 */
	public void DelayedRefreshData(int WhatState, long delayMillis) {
		Message msgd = new Message();
		msgd.what = SHOWDATA;
		msgd.obj = WhatState;

		handler.sendMessageDelayed(msgd, delayMillis);
	}

	public void RefreshData(int WhatState) {
		Message msgd = new Message();
		msgd.what = SHOWDATA;
		msgd.obj = WhatState;
		handler.sendMessage(msgd);
	}

	/**
	 * Handler(Callback) binds to the looper of the thread that constructs this object, so
	 * instances must be created on a thread that has a looper.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			switch (msg.what) {
				case SHOWTOAST:
					Toast.makeText(mContext, msg.obj.toString(), Toast.LENGTH_SHORT).show();
					break;
				case SHOWDATA:
					if (callBack != null) {
						callBack.OnRefreshData((int) msg.obj);
					}
					break;
				case SHOWERROR:
					// Built on BaseActivity.CurrentActivity rather than mContext, so the error
					// appears on whichever activity is current.
					UIDialog uiDialog = new UIDialog(BaseActivity.CurrentActivity);
					uiDialog.setMessage(msg.obj.toString());
					uiDialog.AddButton("确定");
					uiDialog.show();
					break;
				case SHOWPROGRESS://显示进度框
					if (progressDialog == null) {
						progressDialog = new ProgressDialog(mContext);
						progressDialog.setIndeterminateDrawable(ContextCompat.getDrawable(mContext, R.drawable.progressbar_animation));
						progressDialog.setCanceledOnTouchOutside(mCancel);
						progressDialog.setCancelable(mCancel);
					}

					// The dialog shows only while mContext is the current activity; title and
					// message are reapplied on every show, so setTitle takes effect at the next
					// SHOWPROGRESS.
					if (BaseActivity.CurrentActivity == mContext) {
						progressDialog.setTitle(strTitle);
						progressDialog.setMessage(strMessage);
						progressDialog.show();
					}
					break;
				case SHOWMESSAGE:// 显示信息，进度框可以不存在
					if (progressDialog != null && progressDialog.isShowing())
						progressDialog.setMessage(strMessage);
					break;
				case CLOSEPROGRESS:
					if (progressDialog != null && progressDialog.isShowing()) {
						// Returning false leaves the dialog undismissed and passes the message on
						// to Handler.handleMessage, which does nothing by default.
						if (!ActivityUtils.getInstance().isActivityExist(mContext)) {
							return false;
						}
						progressDialog.dismiss();
					}
					break;
				default:
					break;
			}
			return true;
		}
	});

	public Handler getHandler() {
		return handler;
	}

	public ProgressDialog getProgressDialog() {
		return progressDialog;
	}

	public Context getmContext() {
		return mContext;
	}

	public void setCanceledOnTouchOutside(boolean mCancel) {
		this.mCancel = mCancel;
		if (progressDialog != null) {
			progressDialog.setCanceledOnTouchOutside(this.mCancel);
			progressDialog.setCancelable(this.mCancel);
		}
	}

	public void ShowError(final String error) {
		// This exact message closes every activity through ActivityUtils instead of showing a
		// dialog; any other text, with null or empty mapped to an empty string, goes to the
		// SHOWERROR dialog.
		if ("未传用户！".equals(error)){
			ActivityUtils.getInstance().FinishAll();
		}else {
			String strError = error;

			if (TextUtils.isEmpty(strError)) {
				strError = "";
			}
			Message msgd = new Message();
			msgd.what = SHOWERROR;
			msgd.obj = strError;
			handler.sendMessage(msgd);
		}
	}

	public void ShowToast(String string) {
		Message msgd = new Message();
		msgd.what = SHOWTOAST;
		msgd.obj = string;
		handler.sendMessage(msgd);
	}

	public void SHOWPROGRESSDIALOG() {
		handler.sendEmptyMessage(SHOWPROGRESS);
	}

	public void setMessage(String strMessage) {
		this.strMessage = strMessage;
		handler.sendEmptyMessage(SHOWMESSAGE);
	}

	public void setOnRefreshCallBack(RefreshCallBack callBack) {
		this.callBack = callBack;
	}

	public void setTitle(String strTitle) {
		this.strTitle = strTitle;
	}

	/**
	 * Creates the dialog without the custom indeterminate drawable; if this runs before the first
	 * SHOWPROGRESS, that drawable is never set, because SHOWPROGRESS only configures a null
	 * dialog.
	 */
	public void createProgressDialog() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(mContext);
			progressDialog.setCanceledOnTouchOutside(mCancel);
			progressDialog.setCancelable(mCancel);
			progressDialog.setTitle(strTitle);
		}
	}
}
