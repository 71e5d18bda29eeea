/*
 * Routes progress-dialog, toast, error-dialog and refresh-callback requests through one Handler,
 * so each UI action runs on the looper of the thread that constructed the helper, which must have
 * a Looper. Public methods only store settings or post a message code. The Handler callback reads
 * the shared fields (title, message, cancelable, showProgress, listener, progressDialog) at the
 * moment it processes each code. The progress dialog is created on the first show request and
 * reused after that. showError rewrites the error text and may report it before posting it for
 * display.
 */
package com.qualaro.t9.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.widget.UiDialog;

public class MessageHelper
{
    public interface RefreshListener
    {
        void OnRefreshData(int component);
    }

    /**
     * Used to build the progress dialog and toasts; the dialog only appears while this equals
     * BaseActivity.currentActivity.
     */
    private Context context;
    /**
     * Stays null until the first DIALOG_MESSAGE is handled, then the same instance is reused for
     * every later show, change and dismiss.
     */
    private ProgressDialog progressDialog=null;
    private String title="温馨提示";
    private String message="正在加载数据,请稍候...";
    private boolean cancelable=false;
    private boolean showProgress=true;
    private RefreshListener listener;

    public MessageHelper(Context context)
    {
        this.context = context;
    }

    public void showDialog(){
        handler.sendEmptyMessage(DIALOG_MESSAGE);
    }
    /**
     * The stored text is also used by the next showDialog, so setting it before the dialog exists
     * is not lost even though CHANGE_MESSAGE ignores a dialog that is not showing.
     */
    public void setMessage(String message){
        this.message=message;
        handler.sendEmptyMessage(CHANGE_MESSAGE);
    }

    public void setTitle(String title)
    {
        this.title=title;
    }

    /**
     * Whether showDialog puts the progress dialog on screen.
     */
    public void setShowProgress(boolean showProgress){
        this.showProgress=showProgress;
    }

    public void setRefreshListener(RefreshListener listener){
        this.listener=listener;
    }

    public void showToast(String message)
    {
        Message message1=new Message();
        message1.what=Toast_MESSAGE;
        message1.obj=message;
        handler.sendMessage(message1);
    }

    public ProgressDialog getProgressDialog()
    {
        return progressDialog;
    }

    /**
     * The flag is read into the dialog only when the dialog is created, so an existing dialog is
     * updated here directly.
     */
    public void setCancelable(boolean cancelable)
    {
        this.cancelable = cancelable;
        if (progressDialog!=null){
            progressDialog.setCanceledOnTouchOutside(this.cancelable);
            progressDialog.setCancelable(this.cancelable);
        }
    }

    /**
     * The `what` codes the Handler switch dispatches on; each public method posts exactly one of
     * them.
     */
    private final static int DIALOG_MESSAGE=101;                //显示dialog
    private final static int DISMISS_DIALOG=103;                //销毁dialog
    private final static int CHANGE_MESSAGE=102;                //改变消息内容
    private final static int ERROR_MESSAGE=104;                 //显示错误提示对话框
    private final static int REFRESH_DATA=105;                  //刷新数据
    private final static int Toast_MESSAGE=106;                  //显示Toast消息

    /**
     * Returns true for every code except a dismiss whose activity is no longer alive, which
     * returns false without dismissing.
     */
    private Handler handler=new Handler(new Handler.Callback()
    {
        @Override
        public boolean handleMessage(Message msg)
        {
            switch (msg.what){
                case DIALOG_MESSAGE:                //显示Dialog
                    if (progressDialog==null){
                        progressDialog=new ProgressDialog(context);
                        progressDialog.setIndeterminateDrawable(ContextCompat.getDrawable(context,R.drawable.progressbar_animation));
                        progressDialog.setCanceledOnTouchOutside(cancelable);
                        progressDialog.setCancelable(cancelable);
                    }
                    // When the context is not the current activity or progress is off, the dialog
                    // is still created but not shown.
                    if (BaseActivity.currentActivity==context && showProgress) {
                        progressDialog.setTitle(title);
                        progressDialog.setMessage(message);
                        progressDialog.show();
                    }
                    break;
                case CHANGE_MESSAGE:                //改变对话框里的消息
                    if (progressDialog!=null&&progressDialog.isShowing()){
                        progressDialog.setMessage(message);
                    }
                    break;
                case DISMISS_DIALOG:
                    if (progressDialog!=null&&progressDialog.isShowing()){
                        // Dismissing a dialog whose activity is gone is skipped; the dialog is
                        // left as is.
                        if (!ActivityManager2.getInstance().isAlive(context)){
                            return false;
                        }
                        progressDialog.dismiss();
                    }
                    break;
                case ERROR_MESSAGE:
                    // The error dialog is attached to the current activity, not to this helper's
                    // context.
                    UiDialog uiDialog=new UiDialog(BaseActivity.currentActivity);
                    uiDialog.setMessage(msg.obj.toString());
                    uiDialog.addPlainButton("确定");
                    uiDialog.show();
                    break;
                case REFRESH_DATA:
                    if (listener!=null){
                        // msg.obj is the Integer boxed by refreshData; without a listener the
                        // request is dropped.
                        listener.OnRefreshData((Integer)msg.obj);
                    }
                    break;
                case Toast_MESSAGE:
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;

            }
            return true;
        }
    });

    public Handler getHandler()
    {
        return handler;
    }

    /**
     * The component id travels boxed in msg.obj and reaches the listener on the Handler's thread.
     */
    public void refreshData(int component){
        Message message=new Message();
        message.what=REFRESH_DATA;
        message.obj=component;
        handler.sendMessage(message);
    }

    /**
     * An error exactly equal to "未传用户！" returns to login and shows nothing. Otherwise the branches
     * are tried in order, and order matters: "找不到存储过程" also contains "过程", so it must be checked
     * first. Database-related texts (missing procedure or function, duplicate key, object name,
     * SSL) get a company-ID prefix unless one is present and are reported. A syntax-error text is
     * prefixed but not reported. Generic failure words are prefixed unless a prefix is present.
     * Anything else is shown as is. Example: "Could not find stored procedure 'X'" misses the
     * first branch, matches the second, and is prefixed and reported.
     */
    public void showError(String error)
    {
        if (error.equals("未传用户！"))
        {
            ActivityManager2.getInstance().backToLogin();
            return;
        }
        String debug = "";
        boolean sendEmail=false;
        if (!TextUtils.isEmpty(error))
        {
            if (error.contains("找不到存储过程"))
            {
                sendEmail=true;
                debug = String.format("企业ID：%s(v%s) 当前PC系统版本与APP3.0版本不匹配，请联系服务顾问升级PC系统\n %s",
                        AppSettings.getInstance().companyId,939,error);
            }
            else if (error.contains("过程") || error.contains("函数") || error.contains("Procedure or function") ||
                    error.contains("Could not find stored procedure")||error.contains("插入重复键")||error.contains("对象名")||error.contains("ssl")||error.contains("SSL"))
            {
                sendEmail=true;
                if (!error.contains("企业ID")){
                    debug = String.format("企业ID：%s(v%s)\n %s", AppSettings.getInstance().companyId,939,error);
                }else{
                    debug = error;
                }
            }
            else if (error.contains("syntax error, expect"))
            {
                debug = String.format("企业ID：%s(v%s)\n %s", AppSettings.getInstance().companyId,939,error);
            }else if (error.contains("不是过程") || error.contains("异常")  || error.contains("失败")  || error.contains("出错")){
                if (!error.contains("企业ID")){
                    debug = String.format("企业ID：%s(v%s)\n %s", AppSettings.getInstance().companyId,939,error);
                }else{
                    debug = error;
                }
            }
            else{
                debug = error;
            }
            if (sendEmail)
            {
                // Reports the raw error text through ApiClient.submitOpinion, independently of the
                // dialog shown below.
                ApiClient apiClient = new ApiClient();
                apiClient.submitOpinion("缺过程或缺表_V3", "v939 "+error, null);
            }
        }


        // Posted even when the error is empty, in which case the dialog shows an empty message.
        Message message=new Message();
        message.what=ERROR_MESSAGE;
        message.obj=debug;
        handler.sendMessage(message);
    }


    public void dismissDialog()
    {
        handler.sendEmptyMessage(DISMISS_DIALOG);
    }

}
