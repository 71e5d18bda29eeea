/*
 * Base screen for the app's activities. onCreate reads Title, Tag, NoteCount, Resource and
 * ResourceUrl from the launching intent, styles the status bar and action bar, and loads the
 * company ID from stored settings when it is empty. When NoteCount is not -1, a background thread
 * counts this open in the local CommonFunction table and starts a timer, and onDestroy later adds
 * the whole minutes spent on the screen to that same row. The first non-empty title passed to
 * setTitle is sent once to the server as a page visit, guarded by pageLogPending. onStart
 * registers the activity with ActivityManager2 and makes it currentActivity, and onDestroy removes
 * it again.
 */
package com.qualaro.t9.base;

import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.appcompat.app.AppCompatActivity;

import com.qualaro.t9.R;
import com.qualaro.t9.encoding.Base64Helper;
import com.qualaro.t9.model.CommonFunction;
import com.qualaro.t9.utils.ActivityManager2;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppHelper;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.CryptoUtils;
import com.qualaro.t9.utils.DateUtils2;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.utils.UniMpLauncher;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

/**
 * 基础类封装,各类公共函数
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Static reference shared by every subclass, set to whichever activity's onStart ran most
     * recently.
     */
    public static AppCompatActivity currentActivity;
    //默认为1
    public static float fontScale = 1f;

    //获取工具按钮统计使用的参数
    protected String tag = "";
    /**
     * Filled from the intent's Title extra and also used as the FName key when looking up the
     * usage row.
     */
    protected String title = "";
    /**
     * Cleared by the first non-empty setTitle or by the first window focus, whichever comes first,
     * so each instance uploads at most one page visit.
     */
    protected boolean pageLogPending = true;

    /**
     * From the NoteCount extra. -1 turns usage tracking off, and any other value is the FType used
     * both to match and to save the row.
     */
    private int noteCount = -1;
    /**
     * Starts at 0 but is overwritten in onCreate, where a missing Resource extra gives -1.
     */
    private int resource = 0;
    private String resourceUrl = "";

    /**
     * The row written by the background save. onDestroy reads it to add the stay time, so it stays
     * null until that save has finished.
     */
    private CommonFunction commonFunction = null;
    //保存常用工具
    private void saveCommonFunction() {
        // Runs on a background thread. If a row with this title and FType exists, its open count
        // goes up by one. Otherwise a new row starts at 1. When the query throws, nothing is
        // recorded for this open.
        new Thread(new Runnable() {
            @Override
            public void run() {
              // UniMpLauncher.recordMenuOpen and MenuManager.saveCommonFunction count the same rows.
              synchronized (UniMpLauncher.class) {
                ArrayList<CommonFunction> commnbFunctions = null;
                try {
                    //标题中的单引号需转义，避免拼接出错误的SQL
                    String safeTitle = title == null ? null : title.replace("'", "''");
                    // Title and FType are matched together, so the same title under another
                    // NoteCount gets its own row. A null title is formatted as the text null.
                    commnbFunctions= AppSettings.getInstance().personDb.queryModels(String.format("SELECT * FROM CommonFunction WHERE FName='%s'AND FType=%s", safeTitle, noteCount), CommonFunction.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                if (commnbFunctions!=null&&commnbFunctions.size()!=0) {//如果本地存在记录
                    // When several rows match, only the first one is updated.
                    commonFunction = commnbFunctions.get(0);
                    commonFunction.setOpencount(commonFunction.getOpencount()+1);//打开次数加一
                    try {
                        // The activity class name is stored encrypted with
                        // AppSettings.selectedSite. If encryption throws, a Base64 form of the
                        // name is stored instead.
                        commonFunction.setPName(CryptoUtils.encrypt(BaseActivity.this.getClass().getName(), AppSettings.selectedSite));
                    } catch (Exception e) {
                        commonFunction.setPName(Base64Helper.encode(BaseActivity.this.getClass().getName()));
                    }
                    commonFunction.setRemark(tag + "");//备注
                    commonFunction.setResource(resource);

                    commonFunction.setFType(noteCount);
                    commonFunction.setLastTime(DateUtils2.now());
                    commonFunction.Update(AppSettings.getInstance().personDb);
                }else {//本地不存在记录，新建记录
                    commonFunction = new CommonFunction();
                    commonFunction.setOpencount(1);//打开次数初始为1
                    commonFunction.setFName(title);//当前页面名;

                    try {
                        commonFunction.setPName(CryptoUtils.encrypt(BaseActivity.this.getClass().getName(), AppSettings.selectedSite));
                    } catch (Exception e) {
                        commonFunction.setPName(Base64Helper.encode(BaseActivity.this.getClass().getName()));
                    }
                    commonFunction.setFType(noteCount);
                    commonFunction.setTitmeCount(0);//停留时间初始为0分钟
                    commonFunction.setResource(resource);
                    commonFunction.setResourceUrl(resourceUrl);
                    commonFunction.setRemark(tag + "");//备注
                    commonFunction.setUserName(AppSettings.getInstance().getCurrentUser().getUsername());//当前账号
                    commonFunction.setLastTime(DateUtils2.now());//最后一次保存时间为当前时间
                    commonFunction.Create(AppSettings.getInstance().personDb);
                }
                //开始计时
                startTime = System.currentTimeMillis();
              }
            }
        }).start();
    }

    /**
     * Finds and sets up the screen's views; each screen calls it from onCreate before DataToUI.
     */
    public void InitUI() {
    }

    public abstract void DataToUI();

    public void ActionBarHide() {
        // Unlike setHomeButton, this does not check whether an action bar exists.
        getSupportActionBar().hide();
    }

    /**
     * 按ID查找控件，返回类型由调用处推断
     */
    public final <inputT extends View> inputT onfindViewById(@IdRes int id) {
        // The result is cast to the type the caller expects, so a wrong target type fails at the
        // call site with ClassCastException.
        return findViewById(id);
    }

    /**
     * Every resource lookup refreshes the static fontScale, so it follows configuration changes
     * without a separate listener.
     */
    @Override
    public Resources getResources() {
        //记录系统字体缩放比例
        fontScale=super.getResources().getConfiguration().fontScale;
        return  super.getResources();
    }

    /**
     * Written by the background save once it finishes and read by onDestroy on the main thread,
     * hence volatile. Zero means the save has not finished, and the stay is then skipped.
     */
    private volatile long startTime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long startTime = new Date().getTime();
        AppHelper.setStatusBarColor2(this, this.getResources().getColor(R.color.colorPrimary_gray));
        setHomeButton(true);//显示返回键
        //获取标题、使用工具标识
        title = getIntent().getStringExtra("Title");
        tag = getIntent().getStringExtra("Tag");
        noteCount = getIntent().getIntExtra("NoteCount",-1);//默认为-1
        resource = getIntent().getIntExtra("Resource",-1);//默认为-1
        resourceUrl = getIntent().getStringExtra("ResourceUrl");
        // With a non-empty title, this call triggers the one page-visit upload.
        setTitle(TextUtils.isEmpty(title) ? "" : title);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //设置返回键功能,显示图标
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back);
            getSupportActionBar().setElevation(0f);
        }

        //如果公司ID不存在
        if (TextUtils.isEmpty(AppSettings.getInstance().companyId)) {
            AppSettings.getInstance().companyId = AppSettings.getSetting(this, "companyid");
        }
        // Only screens launched with a NoteCount extra are counted as common tools.
        if(noteCount!=-1){
            saveCommonFunction();
        }
    }

    // 显示或隐藏返回键
    protected void setHomeButton(boolean enable) {
        if (this.getSupportActionBar() != null)
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(enable);//显示返回键
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (!TextUtils.isEmpty(title) && pageLogPending) {
            CharSequence title2 =title;
            if(title.toString().contains("示例软件"))
            {
                title2="首页";//避免首页新旧不同，记录中的标题不一样
            }
            // Cleared before the upload so later setTitle calls send nothing. Only the text before
            // the first dash is sent, e.g. Orders-Detail is logged as Orders.
            pageLogPending = false;

            //上传页面访问记录
            uploadPageLog(title2.toString().split("-")[0]);
        }else{

        }
    }

    /**
     * 上传页面访问记录
     */
    public void uploadPageLog(CharSequence title) {
        // The request carries pageJson with the page name and both speed values fixed at 0. The
        // reply is only written to the debug log, and failures are ignored.
        ServiceRequest2 serviceRequest = new ServiceRequest2("PageLog", "PageLog");

        JSONObject json = new JSONObject();
        try {
            json.put("name", title);
            json.put("r_speed", "0");
            json.put("all_speed", "0");

            serviceRequest.putParam("pageJson", json.toString());
            AppLog.debug("加载统计","页面统计 XML = " + serviceRequest.buildJson());

            new ApiClient().postParsToAppUrl(serviceRequest.toString(), "PageLog", new ApiClient.StringCallback() {

                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(String strResult, int what) {
                    AppLog.debug("加载统计","页面统计 strResult = " + strResult);
                }

                @Override
                public void onFailure(String errorMessage) {
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        if (noteCount != -1) {
            //计算停留时间
            if (null != commonFunction && startTime != 0) {
                // Truncated to whole minutes. 119 s adds 1, and any stay under 60 s adds 0. If the
                // background save has not yet finished, the stay is not recorded.
                int t = (int)((System.currentTimeMillis() - startTime)/1000/60);
                commonFunction.setTitmeCount(commonFunction.getTitmeCount() + t);//原来的加上现在的
                commonFunction.Update(AppSettings.getInstance().personDb,"TitmeCount");//只更新停留时间
            }
        }

        // Pairs with the add in onStart.
        ActivityManager2.getInstance().remove(this);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // 点击返回键时关闭当前页面
        int id = item.getItemId();

        if (id == android.R.id.home)
            finish();

        // The home item still reaches the superclass after finish().
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        // Runs on every start, not only the first, so returning to this screen adds it again and
        // makes it currentActivity again.
        ActivityManager2.getInstance().add(this);
        currentActivity = this;
        super.onStart();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The first focus gain clears pageLogPending, so a title set after the screen appears is
        // not uploaded.
        if (hasFocus) {
            if(pageLogPending){
                long endTime = new Date().getTime();
                pageLogPending = false;
            }
        }
    }
}
