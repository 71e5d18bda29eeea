/*
 * Shows the app version, the cache folder size and a download QR image, with rows to check for
 * updates, clear the cache and open the agreement pages. Clearing the cache asks for confirmation,
 * then deletes the cache folder on a worker thread and calls messageHelper.refreshData. Because
 * this activity is the helper's refresh listener, that call reaches OnRefreshData, which
 * recomputes the size label. InitUI must run before DataToUI, since DataToUI writes into the views
 * InitUI binds.
 */
package com.qualaro.t9.activity.SetingCenter.SystemSetting;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.utils.AppHelper;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.FileUtils;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.widget.UiDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener, MessageHelper.RefreshListener {


     private RelativeLayout rlNew;
     private RelativeLayout rlVersion;
     private RelativeLayout rlClean;
     private TextView versionCodeTv;
     private TextView versionNameTv;
     private TextView currentVersionTv;
     private TextView cacheSizeTv;
     private MessageHelper messageHelper;
      private RelativeLayout rlAgreement;//用户协议
     private RelativeLayout rlPrivacy;//隐私协议
     private ImageView shareImageIv;//分享二维码

     /**
      * Text color of the confirm button in the clear-cache dialog.
      */
     private int dialogColor = Color.BLACK;

     @Override
     public void DataToUI() {
          versionNameTv.setText(AppSettings.getVersionName(this));
          versionCodeTv.setText("" + AppSettings.getVersionCode(this));
          // Joins the name and code, so name 2.1 with code 15 reads "版本:V2.1.15".
          currentVersionTv.setText("版本:V" + AppSettings.getVersionName(this) + "." + AppSettings.getVersionCode(this));
          try {
               // If measuring fails, the label keeps its layout text and only a stack trace is
               // printed.
               String  cacheSize =  FileUtils.getFolderSizeText(new File(AppSettings.cacheDir));
               cacheSizeTv.setText(cacheSize);
          } catch (Exception e) {
               e.printStackTrace();
          }
          // On a null bitmap the image view keeps whatever the layout gave it.
          Bitmap bitmap = AppHelper.createDownloadQrBitmap(this);
          if(bitmap!=null){
               shareImageIv.setImageBitmap(bitmap);
          }
     }

     public void InitUI() {
          versionCodeTv = findViewById(R.id.versionCodeTv);
          currentVersionTv = findViewById(R.id.currentVersionTv);
          versionNameTv = findViewById(R.id.versionNameTv);
          rlVersion = findViewById(R.id.rlVersion);
          rlNew = findViewById(R.id.rlNew);
          rlClean = findViewById(R.id.rlClean);
          cacheSizeTv = findViewById(R.id.tvCacheSize);
          rlAgreement = findViewById(R.id.rlYHXY);
          rlPrivacy = findViewById(R.id.rlYSXY);
          shareImageIv = findViewById(R.id.apkShareIv);
          // Registers this activity as the refresh listener, which lets clearCache update the size
          // label when it finishes.
          messageHelper = new MessageHelper(this);
          messageHelper.setRefreshListener(this);
          rlNew.setOnClickListener(this);
          rlClean.setOnClickListener(this);
          rlVersion.setOnClickListener(this);
          rlPrivacy.setOnClickListener(this);
          rlAgreement.setOnClickListener(this);

          final int year = Calendar.getInstance().get(Calendar.YEAR);
          TextView labCopyright = findViewById(R.id.labCopyright);
          // The upper year is read from the device clock each time the screen opens.
          labCopyright.setText(String.format("Copyright © 2002 - %s 示例公司", year));
     }

     @Override
     public void OnRefreshData(int TypeID) {
          try {
               String  cacheSize =  FileUtils.getFolderSizeText(new File(AppSettings.cacheDir));
               cacheSizeTv.setText(cacheSize);
          } catch (Exception e) {
               e.printStackTrace();
          }
     }

     @Override
     public void onClick(View v) {
          // Tapping this row does nothing.
          if(v ==rlNew){//最新动态
          }
          else if (v == rlVersion){//升级
               AppHelper.checkAppUpdate(AboutUsActivity.this, true);
          }else if(v == rlClean){//清理缓存
               final UiDialog uiDialog = new UiDialog(this);
               uiDialog.setMessage("是否清理缓存？");
               uiDialog.addPlainButton("取消");
               // Only this button starts clearing; the plain cancel button adds no listener.
               uiDialog.addButtonWithColor("清理", dialogColor, new UiDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(UiDialog dialog, String buttonText) {
                         // The list holds just the cache folder, though clearCache accepts any
                         // number of folders.
                         List<String> filePath = new ArrayList<>();
                         filePath.add(AppSettings.cacheDir);
                         clearCache(filePath);
                    }
               });
               uiDialog.show();
          }

          else if(v ==rlPrivacy){// 隐私协议
              AppHelper.openSettingWeb(this,  "https://app.example/UserAgreement/PrivacyArg.html","隐私政策");
          }else if(v ==rlAgreement){//用户协议
               AppHelper.openSettingWeb(this,   "https://app.example/UserAgreement/RegistrationArg.html", "服务协议");
          }
     }

     @Override
     protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          setContentView(R.layout.activity_about_us);
          setTitle("关于我们");
          InitUI();
          DataToUI();
     }
     public void clearCache(final List<String> filePath  ) {
          // Deletion runs off the UI thread so the screen does not block while files are removed.
          Thread t = new Thread(new Runnable() {
               @Override
               public void run() {
                    try {
                         messageHelper.showDialog();
                         messageHelper.setMessage("正在清理...");
                         for (String temp:filePath
                         ) {
                              FileUtils.deleteFolder(temp,true);
                         }
                         // Keeps the progress dialog up for at least a second after deletion. If
                         // the thread is interrupted here, the dismiss and refresh below are
                         // skipped.
                         Thread.sleep(1000);
                         messageHelper.dismissDialog();
                         messageHelper.refreshData(1);
                    } catch (InterruptedException e) {
                         e.printStackTrace();
                    }
               }
          });
          t.start();
     }

}
