/*
 * Lists the current user's notices from the server and opens each notice's attached file,
 * downloading and unpacking it into a per-notice cache directory when no cached copy is found.
 * onCreate sets up the toolbar and then calls InitUI and DataToUI in that order, because the
 * request callbacks use the loader and the RecyclerView that InitUI creates. The list field is
 * shared state: loadNotices replaces it, markRead changes one entry by position, and both then
 * call loader.refreshData(1). OnRefreshData handles that call by building the adapter the first
 * time and refreshing it after that.
 */
package com.qualaro.t9.activity.HomeCenter.notice;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.adapter.NoticeAdapter;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.base.ItemClickListener;
import com.qualaro.t9.model.Notice;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppHelper;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.FileUtils;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.ServiceRequest2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class NoticeActivity extends BaseActivity implements MessageHelper.RefreshListener, ItemClickListener<Notice> {

    private RecyclerView recyclerView;

    private NoticeAdapter m_adapter;

    private MessageHelper loader;
    /**
     * 公告列表
     */
    private List<Notice> list = new ArrayList<>();

    /**
     * Prepends AppSettings.imageBaseUrl to the relative URL and saves the response body inside
     * path under fileName with its extension changed to ".rar". It then unpacks that archive into
     * path and opens the file that getOpenFilePath resolves. Any exception while saving, unpacking
     * or opening dismisses the progress dialog and shows the download error.
     */
    private void downloadFile(String fileUrl, final String path, final String fileName) throws IOException {
        fileUrl = AppSettings.imageBaseUrl + fileUrl;
        AppLog.debug("NoticeActivity", "obtainRemoteFile url = " + fileUrl);
        ApiClient apiClient = new ApiClient();
        apiClient.fetchWithCallback(fileUrl, 0, new ApiClient.RawCallback() {
            @Override
            public void onStart() {
                loader.showDialog();
                loader.setMessage("下载文件中...");
            }

            @Override
            public void onFailure(final Call call, final IOException e) {
                loader.dismissDialog();
                loader.showError("下载失败请重试!");
            }

            @Override
            public void onResponse(final Response response, final int responseCode) throws IOException {
                try {
                    File file = new File(path + "/" + FileUtils.changeExtension(fileName, ".rar"));
                    //path：保存到本地的目录
                    FileUtils.saveResponse(NoticeActivity.this, response, path, file);
                    boolean unSuccess = FileUtils.extractArchive(file.getPath(), path, fileName);
                    AppLog.debug("NoticeActivity", "unSuccess------>" + unSuccess);
                    // The archive is deleted only when extraction returns true, so a failed
                    // extraction leaves it on disk in path.
                    if (unSuccess == true) {
                        FileUtils.deleteFile(file.getPath());
                    }
                    loader.dismissDialog();
                    //打开文件
                    String openFilePath = FileUtils.getOpenFilePath(path, fileName);
                    AppLog.debug("NoticeActivity", "openFilePath = " + openFilePath);
                    FileUtils.openFile(NoticeActivity.this, openFilePath);
                } catch (Exception e) {
                    e.printStackTrace();
                    loader.dismissDialog();
                    loader.showError("下载失败请重试!");
                }
            }
        });
    }

    /**
     * 公告
     */
    private void loadNotices() {
        // The query takes only the current user's id, so the server picks which notices to return.
        ServiceRequest2 request = new ServiceRequest2("QSP_GET_OA_FILE_APP_V3");

        AppLog.debug("NoticeActivity", "obtainNoticeData = " + AppSettings.getInstance().getCurrentUser().toString());
        request.putParam("userid", AppSettings.getInstance().getCurrentUser().getUserid());

        ApiClient apiClient = new ApiClient();
        apiClient.postRequest(request, new ApiClient.StringCallback() {

            @Override
            public void onStart() {
                loader.showDialog();
                loader.setMessage("加载数据中...");
            }

            @Override
            public void onFailure(String message) {
                loader.dismissDialog();
                loader.showError(message);
            }

            @Override
            public void onSuccess(String result, int responseCode) {
                loader.dismissDialog();
                AppLog.debug("NoticeActivity", "onSuccess strResult = " + result);
                try {
                    // A refresh is requested only for a non-empty result, so an empty or null
                    // parse leaves the adapter as it was; parse errors are only printed.
                    list = JSON.parseArray(result, Notice.class);
                    if (null != list && list.size() > 0) {
                        loader.refreshData(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void DataToUI() {
        // The layout manager is set before the request goes out, so the adapter that OnRefreshData
        // attaches later already has one.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        loadNotices();
    }

    public void InitUI() {
        recyclerView = (RecyclerView) findViewById(R.id.noticeRv);
        loader = new MessageHelper(this);
        loader.setRefreshListener(this);
    }

    @Override
    public void OnRefreshData(int what) {
        // Only code 1 is handled. The first call creates the adapter over the current list and
        // registers this activity for clicks; later calls only notify a data change.
        if (what == 1) {
            if (m_adapter == null) {
                m_adapter = new NoticeAdapter(this, R.layout.notice_list_item, list);
                recyclerView.setAdapter(m_adapter);
                m_adapter.setOnItemClickListener(this);
            } else {
                m_adapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_activity);
        // Any exception during setup is printed and the activity stays open.
        try {
            AppHelper.setStatusBarColor2(this, Color.WHITE);
            Toolbar toolbar = (Toolbar) findViewById(R.id.noticeTitleTb);
            setupToolbar(toolbar, true, "");
            InitUI();
            DataToUI();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == R.id.home) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 设置标题
     */
    public void setupToolbar(Toolbar toolbar, boolean enableBack, String title) {

        toolbar.setTitle(title);
        // The navigation icon is set after home-as-up is enabled, so the custom back icon replaces
        // the default one.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(enableBack);
        toolbar.setNavigationIcon(R.mipmap.back);
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, final Notice obj, final int position) {
        AppLog.debug("NoticeActivity","onItemClick = "+position+" notice = "+obj.toString());
        // The mark-read request runs asynchronously, and the file is opened or downloaded without
        // waiting for it.
        if (!obj.getIsread().equals("1")) {
            markRead(obj, position);
        }
        //保存文件名增加文件id做唯一文件名保存如
        String path = AppSettings.cacheDir + obj.getFileid();
        // Each notice gets its own cache directory named by its file id. The local name is the
        // last path segment of filedata after normalizing: a filedata of "docs/report.docx" gives
        // "report.docx".
        String fileUrl = obj.getFiledata();
        File file = new File(fileUrl);
        String fileName = file.getName();
        fileName = FileUtils.normalizeFileName(fileName);
        try {
            boolean isExists = FileUtils.fileExists(fileName, path, false);
            if (isExists) {
                //打开文件
                String openFilePath = FileUtils.getOpenFilePath(path + "/", fileName);
                AppLog.debug("NoticeActivity", "openFilePath = " + openFilePath);
                FileUtils.openFile(this, openFilePath);
            } else {
                // An empty filedata shows a toast instead of starting a download.
                if (TextUtils.isEmpty(obj.getFiledata().toString())) {
                    Toast.makeText(getApplicationContext(), "下载失败,没有文件!", Toast.LENGTH_SHORT).show();
                } else {
                    downloadFile(obj.getFiledata(), path, fileName);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onItemLongClick(ViewGroup parent, View view, Notice obj, int position) {
        return false;
    }

    private void markRead(Notice obj, final int position) {
        // Start and failure are ignored, so a failed mark-read leaves the notice shown as unread
        // with no message.
        ServiceRequest2 request = new ServiceRequest2("USP_UPDATE_RECIVER_APP_V3");
        request.putParam("id", obj.getId());

        ApiClient apiClient = new ApiClient();
        apiClient.postRequest(request, new ApiClient.StringCallback() {

            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(String message) {
            }

            @Override
            public void onSuccess(String result, int responseCode) {
                try {
                    // The response must be a JSON array whose first object holds "num". Only num
                    // == 1 marks the entry at position as read and refreshes the list. An empty
                    // array or a missing key throws, and the exception is caught and printed.
                    int num = ((JSONObject) JSON.parseArray(result).get(0)).getInteger("num").intValue();
                    if (num == 1) {
                        list.get(position).setIsread("1");
                        loader.refreshData(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
