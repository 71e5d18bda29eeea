/*
 * Loads one of three views of an OA flow from the server in an AsyncTask and hands the text to a
 * DetailCallback. The table type set with setTableType decides the stored procedure and the key
 * sent in doInBackground. The request callback stores the response or error text in result and
 * asks MessageHelper to refresh. OnRefreshData, the listener hook registered in the constructor,
 * then passes result to the matching callback method. setTableType and setListener must be called
 * before execute.
 */
package com.qualaro.t9.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.qualaro.t9.model.OAFlow;

/**
 * OA详情网络请求工具
 */
public class OaDetailTask extends AsyncTask<Void, Void, String> implements MessageHelper.RefreshListener {

    private int tableType = 0;
    private MessageHelper refresher;
    /**
     * Written by the request callbacks and read by OnRefreshData and doInBackground; after a
     * failure it holds the error text rather than a response.
     */
    private String result = "";
    private OAFlow flow;
    private DetailCallback listener;


    public OaDetailTask(Context context, OAFlow flow) {
        this.flow = flow;
        refresher = new MessageHelper(context);
        // Registering this task as the listener is what routes refreshData calls back into
        // OnRefreshData.
        refresher.setRefreshListener(this);
    }

    /**
     * 刷新UI
     */
    public void OnRefreshData(int tableType) {
        AppLog.debug("OADetalisTableAsyncTask", "OnRefreshData result = " + result);
        dispatchResult(result, tableType);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        AppLog.debug("OADetalisTableAsyncTask", "onPreExecute ");
    }

    public void setTableType(int tableType) {
        this.tableType = tableType;
    }

    public void setListener(DetailCallback listener) {
        this.listener = listener;
    }

    @Override
    protected String doInBackground(Void... params) {
        ServiceRequest2 serviceRequest = null;

        // Type 101 sends the flow's apply number as fileid, while 100 and 102 send its mid.
        switch (tableType) {
            case 101:
                serviceRequest = new ServiceRequest2("QSP_GET_apply_file_APP_V3");
                serviceRequest.putParam("fileid", flow.getApplyno());
                break;
            case 100:
                serviceRequest = new ServiceRequest2("QSP_GET_apply_detail_APP_V3");
                serviceRequest.putParam("mid", flow.getMid());
                break;
            case 102:
                serviceRequest = new ServiceRequest2("QSP_GET_apply_submit_APP_V3");
                serviceRequest.putParam("mid", flow.getMid());
                break;

        }
        ApiClient apiClient = new ApiClient();
        apiClient.postRequest(serviceRequest, new ApiClient.StringCallback() {
            @Override
            public void onSuccess(String res, int code) {
                AppLog.debug("OADetalisTableAsyncTask", "HttpUtils onSuccess strResult = " + res);
                result = res;

                refresher.refreshData(tableType);


            }

            @Override
            public void onFailure(String error) {
                AppLog.debug("OADetalisTableAsyncTask", "HttpUtils onFailure strError = " + error);
                result = error;
                refresher.refreshData(tableType);

            }

            @Override
            public void onStart() {
                AppLog.debug("OADetalisTableAsyncTask", "HttpUtils onStart");
            }
        });
        // Returns whatever result holds once postRequest returns. onPostExecute only logs it;
        // delivery to the listener happens through the refresh path.
        return result;
    }

    /**
     * 根据请求数据类型刷新UI
     */
    private void dispatchResult(String result, int tableType) {
        // An unknown type, or no listener, delivers nothing.
        switch (tableType) {
            case 101:
                if (listener != null) listener.onFileLoaded(result);
                break;
            case 100:
                if (listener != null) listener.onDetailLoaded(result);
                break;
            case 102:
                if (listener != null) listener.onSubmitLoaded(result);
                break;
        }
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        AppLog.debug("OADetalisTableAsyncTask", "onPostExecute s = " + s + ",tableType = " + tableType + ",result = " + result);
    }


    public interface DetailCallback {

        void onFileLoaded(String content);

        void onDetailLoaded(String content);

        void onSubmitLoaded(String content);
    }

}
