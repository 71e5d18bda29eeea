/*
 * Shows crash log files from the app's Crash folder, newest first, and uploads the ones marked
 * checked. DataToUI lists the files into crashList, which CrashAdapter displays and whose items'
 * isCheck marks what to send. The send button starts a background thread that reads each checked
 * file and passes its text to uploadCrashLog. Results go through the MessageHelper, which calls
 * OnRefreshData with flag 0 when done or 1 on failure to show a toast. InitUI must run before
 * DataToUI, because DataToUI notifies crashAdapter and uploads use uploadProgress.
 */
package com.qualaro.t9.activity.SetingCenter.SystemSetting;

import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualaro.t9.R;
import com.qualaro.t9.adapter.CrashAdapter;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.CrashModel;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.MessageHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

public class CrashUploadActivity extends BaseActivity implements MessageHelper.RefreshListener {


    private RecyclerView recyclerView;
    private CrashAdapter crashAdapter;
    /**
     * Shared by the adapter and the upload thread. DataToUI clears and refills it in place, so the
     * adapter keeps the same list object.
     */
    private ArrayList<CrashModel> crashList = new ArrayList<>();
    private TextView sendButton;

    /**
     * A failed upload or any exception here reports flag 1 through the progress helper, so the
     * failure toast is shown. A successful result is only logged.
     */
    private void uploadCrashLog(String crash) {
        try {
            ApiClient apiClient = new ApiClient();
            apiClient.submitOpinion("异常信息收集_V3", crash, new ApiClient.StringCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(String result, int respCode) {
                    AppLog.debug("异常采集", result);
                }

                @Override
                public void onFailure(String err) {
                    uploadProgress.refreshData(1);
                }
            });
        } catch (Exception ignored) {
            uploadProgress.refreshData(1);
        }
    }

    /**
     * Created in InitUI; shows the wait dialog and passes result flags on to OnRefreshData.
     */
    private MessageHelper uploadProgress;

    private void uploadCheckedCrashes() {
        uploadProgress.showDialog();
        // Files are read off the UI thread. After the loop the dialog is dismissed and flag 0 is
        // reported, while a failed upload reports flag 1 from uploadCrashLog.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Unchecked items and empty paths are skipped. readFileContent always returns
                    // at least its header line, so every checked file with a path is sent.
                    for (int k = 0; k < crashList.size(); k++) {
                        CrashModel crashModel = crashList.get(k);
                        if (crashModel.isCheck()) {
                            String filepath = crashModel.getFileUri();
                            if (!TextUtils.isEmpty(filepath)) {
                                String crash = readFileContent(filepath);
                                if (!TextUtils.isEmpty(crash)) {
                                    uploadCrashLog(crash);
                                }
                            }
                        }
                    }
                    uploadProgress.dismissDialog();
                    uploadProgress.refreshData(0);
                } catch (Exception ignored) {
                    uploadProgress.dismissDialog();
                    uploadProgress.refreshData(1);
                }
            }
        }).start();


    }

    @Override
    public void DataToUI() {
        // Nothing is listed unless external storage is mounted and the Crash folder exists and can
        // be listed; in those cases crashList keeps its previous contents.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String crashPath = AppSettings.storageRoot + "/Crash";
            File crashFile = new File(crashPath);

            //如果文件夹不存在
            if (!crashFile.exists()) {
                return;
            }
            //获取子文件
            File[] files = crashFile.listFiles();
            if (files == null) {
                return;
            }
            crashList.clear();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Sorts by last-modified time in descending order, so the newest crash comes first;
            // Arrays.sort on objects is stable, so files with equal times keep their listing
            // order.
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) {
                    long modified1 = o1.lastModified();
                    long modified2 = o2.lastModified();
                    if (modified1 > modified2) {
                        return -1;
                    } else if (modified1 < modified2) {
                        return 1;
                    }

                    return 0;
                }
            });
            for (File file : files) {
                if (file.isFile()) {
                    String filename = file.getName();
                    String filepath = file.getAbsolutePath();
                    // The shown name is the file name minus its last four characters; for example
                    // "crash_01.txt" gives "crash_01". A name shorter than four characters would
                    // throw here.
                    String filetimeStr = file.getName().substring(0, filename.length() - 4);
                    String filemodify = sdf.format(new Date(file.lastModified()));
                    CrashModel crashModel = new CrashModel(filetimeStr, filemodify, filepath);
                    crashList.add(crashModel);
                }
            }
            crashAdapter.notifyDataSetChanged();
        }
    }

    public void InitUI() {
        recyclerView = findViewById(R.id.rv_crash_upload_list);
        sendButton = findViewById(R.id.bt_crash_upload_send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadCheckedCrashes();
            }
        });
        //1.创建对象
        crashAdapter = new CrashAdapter(this, crashList);
        //2.创建布局管理
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        //3.设置布局管理器
        recyclerView.setLayoutManager(layoutManager);
        //4.设置适配
        recyclerView.setAdapter(crashAdapter);
        uploadProgress = new MessageHelper(this);
        uploadProgress.setRefreshListener(this);
        uploadProgress.setCancelable(false);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must be called before setContentView, so it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crash_upload);
        InitUI();
        DataToUI();
    }


    @Override
    public void OnRefreshData(int flag) {
        // Flag 0 follows a completed loop and flag 1 follows any failure; any other flag shows
        // nothing.
        if (flag == 0) {
            Toast.makeText(currentActivity, "上传结束", Toast.LENGTH_SHORT).show();
        } else if (flag == 1) {
            Toast.makeText(currentActivity, "上传失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns a header line followed by each line of the file, each ending in a newline; a
     * directory or a missing file gives just the header. Reading uses the platform default
     * charset.
     */
    public String readFileContent(String filePath) {
        File file = new File(filePath);
        String content = "上传\n";
        if (file.isDirectory()) {
        } else {
            try {
                InputStream instream = new FileInputStream(file);
                InputStreamReader inputreader = new InputStreamReader(
                        instream);
                BufferedReader buffreader = new BufferedReader(inputreader);
                String line = "";
                while ((line = buffreader.readLine()) != null) {
                    content += line + "\n";
                }
                instream.close();
            } catch (FileNotFoundException e) {

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return content;
    }
}
