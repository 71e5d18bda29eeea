/*
 * Runs a form-encoded POST on a background thread and passes the outcome to subclass callbacks.
 * Each constructor sets the state fields and starts the task at once. doInBackground validates the
 * request, builds the form from a ServiceRequest2 or a HashMap, posts it through the shared
 * AppSettings client and unwraps the JSON envelope. The succeeded flag is written on the worker
 * thread and read by onPostExecute, which hands it to onResponse on the main thread. When
 * fetchState is 1, timing and traffic figures are saved as an LQ_Monitor record.
 */
package com.qualaro.t9.utils;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.LQ_Monitor;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public abstract class HttpPostTask extends AsyncTask<Object, Integer, String> {

	/**
	 * Runs on the main thread from onPostExecute with the value doInBackground returned.
	 */
	public abstract void onResponse(String result, boolean success);

	/**
	 * Worker-thread hook. It is skipped when validation fails, when the ServiceRequest2 call
	 * throws, and when a raw post succeeds.
	 */
	public void onResult(String result, boolean success) {
	}

	/**
	 * Returning false makes doInBackground return "" with succeeded false, without sending any
	 * request.
	 */
	public boolean validate(ServiceRequest2 serviceRequest2) {
		return true;
	}

	public void beforeRequest() {
	};

	private boolean succeeded;
	private boolean _isJsonResult;
	/**
	 * Received-kilobyte count taken before the request, used as the baseline for the monitor's
	 * speed.
	 */
	private long speed;

	/**
	 * Starting the task inside the constructor means each instance runs exactly once, against the
	 * default API url.
	 */
	public HttpPostTask(ServiceRequest2 serviceRequest2) {
		succeeded = true;
		_isJsonResult = false;
		speed = 0;

		execute(AppSettings.appApiUrl, serviceRequest2);
	}

	/**
	 * With isJsonResult true, the whole response envelope is returned instead of only its "table"
	 * field.
	 */
	public HttpPostTask(ServiceRequest2 serviceRequest, boolean isJsonResult) {
		succeeded = true;
		this._isJsonResult = isJsonResult;
		speed = 0;

		execute(AppSettings.appApiUrl, serviceRequest);
	}

	// 使用指定的url请求网络
	public HttpPostTask(ServiceRequest2 serviceRequest, boolean isJsonResult,
			String url) {
		succeeded = true;
		this._isJsonResult = isJsonResult;
		speed = 0;

		execute(url, serviceRequest);
	}

	/**
	 * Raw post used only for HashMap fields when the third parameter is false. Its error-text
	 * matching is case-sensitive, unlike doInBackground's.
	 */
	@SuppressWarnings("resource")
	private String PostToServer(FormBody.Builder formEncodingBuilder, String url) {
		String result = "";

		RequestBody formBody = formEncodingBuilder.build();
		Request request = new Request.Builder()
				.url(url)
				.addHeader("Connection", "close")
				.post(formBody)
				.build();

		Call call = AppSettings.getInstance().getHttpClient()
				.newCall(request);
		Response response;
		try {
			response = call.execute();
		} catch (Exception e) {
			result = e.getMessage();
			if (TextUtils.isEmpty(result)
					|| result.contains("failed to connect to")
					|| result.contains("Connection timed out")
					|| result.contains("Unable to resolve host")) {
				succeeded = false;
				result = "连接网络服务器超时，请检查网络是否畅通...";
			}
			succeeded = false;
			return result;
		}

		// The body of a successful raw post is returned unparsed. succeeded keeps its prior value.
		if (response.isSuccessful()) {
			try {
				// 成功时直接返回结果，不回调 onResult
				return response.body().string();
			} catch (IOException e) {
				result = result + e.getMessage();
				succeeded = false;
			}
		} else {
			response.close();
			result = String.format("网络请求失败,请重新尝试连接(%s)...",response.code());
			succeeded = false;
		}

		onResult(result, succeeded);
		return result;
	}

	@Override
	protected final String doInBackground(Object... params) {
		// 记录监控信息
		String result = "";
		long st = System.currentTimeMillis();

		// 记录HTTP流量
		if (AppSettings.fetchState == 1)
			speed = AppHelper
					.getTotalRxKilobytes(BaseActivity.currentActivity);

		beforeRequest();
		LQ_Monitor monitor = new LQ_Monitor();
		// At this point the elapsed time covers only traffic sampling and beforeRequest, and it is
		// recorded as the start offset.
		int ChangeSpeed = (int) (System.currentTimeMillis() - st);
		monitor.setStartMillis(ChangeSpeed);
		if (params[1] instanceof ServiceRequest2
				&& !validate((ServiceRequest2) params[1])) {
			succeeded = false;
			// 不再 onresult
			return "";
		}

		succeeded = true;

		// params[0] is the url; if it is empty, the server urls are re-initialised and the default
		// API url is used.
		String url = params[0].toString();

		if (TextUtils.isEmpty(url)) {
			AppSettings.initServerUrls();
			url = AppSettings.appApiUrl;
		}

		FormBody.Builder builder = new FormBody.Builder();
		if (params[1] instanceof HashMap<?, ?>) {
			// 如果是hashmap，直接就是键值对
			@SuppressWarnings("unchecked")
			HashMap<String, String> maps = (HashMap<String, String>) params[1];
			for (String key : maps.keySet()) {
				builder.add(key, maps.get(key));
			}

			// Only an explicit false skips envelope parsing; a missing or true third parameter
			// takes the JSON path below.
			if (params.length > 2) {
				if (!(Boolean) params[2]) {
					return PostToServer(builder, url);
				}
			}
		} else {
			ServiceRequest2 request = (ServiceRequest2) params[1];
			AppLog.debug("HTTP_POST_XML", request.buildJson() +"4444454545");

			if (AppSettings.fetchState == 1) {
				JSON parms = request.getParams();
				monitor.setProc(request.getProc());
				// Parameters of these two procedures are kept out of the monitor record.
				if (!monitor.getProc().contains("QSP_LOGIN_APP")
						&& !monitor.getProc().contains("USP_ADD_TYD")) {
					monitor.setParms(parms.toString());
				}
			}

			// The whole request travels as a single "pars" form field.
			builder.add("pars", request.buildJson());

		}

		Request request = new Request.Builder()
				.url(url)
				.addHeader("Connection", "close")
				.post(builder.build())
				.build();

		Call call = AppSettings.getInstance().getHttpClient()
				.newCall(request);
		Response response;
		try {
			response = call.execute();
		} catch (Exception e) {
			result = e.getMessage();
			if (TextUtils.isEmpty(result)
					|| result.toLowerCase().contains("failed to connect to")
					|| result.toLowerCase().contains("connection timed out")
					|| result.toLowerCase().contains("unable to resolve host")) {
				result = "连接网络服务器超时，请检查网络是否畅通...";
			}
			succeeded = false;
			ChangeSpeed = (int) (System.currentTimeMillis() - st);
			monitor.setTotalMillis(ChangeSpeed);
			monitor.setRemark(e.getMessage() + "");
			monitor.Create(AppSettings.getInstance().personDb);
			return result;
		}

		if (response.isSuccessful()) {
			try {
				JSONObject resultJson = JSON.parseObject(response.body().string());
				AppLog.debug("HTTP_Result", resultJson.toJSONString() + "4444454545");
				// In the envelope, result 0 means success and 101 means the login expired. On 101,
				// result stays "" and succeeded stays true.
				if (resultJson.getInteger("result") == 0) {
					// 如果返回了token,保存起来备用
					if (resultJson.containsKey("token")) {
						AppSettings.getInstance();
						AppSettings.token = resultJson.getString("token");
					}

					if (!_isJsonResult)
						result = resultJson.getString("table");
					else {
						// 返回全部json
						result = resultJson.toJSONString();
					}
				} else if (resultJson.getInteger("result") == 101) {
					ApiClient.handleLoginExpired(resultJson.getString("msg"));
				} else {
					succeeded = false;
					result = resultJson.getString("msg");
					// This one server message is also treated as an expired login.
					if (result.equals("未传用户！")) {
						ApiClient.handleLoginExpired("");
					}
					succeeded = false;
				}
			} catch (Exception e) {
				succeeded = false;
				result = "服务器异常：" + e.getMessage();
			}
		} else {
			response.close();
			result = String.format("网络请求失败,请重新尝试连接(%s)...",response.code());
			succeeded = false;
		}

		if (AppSettings.fetchState == 1) {
			ChangeSpeed = (int) (System.currentTimeMillis() - st);
			// Kilobytes received per second: 50 KB received over 500 ms gives 50 × 1000 / 500 =
			// 100.
			monitor.setSpeed(((AppHelper
					.getTotalRxKilobytes(BaseActivity.currentActivity) - speed) * 1000f)
					/ (ChangeSpeed));// 每秒下载的速度
			if (response.body() != null) {
				monitor.setRemark("data:"
						+ response.body().contentLength()
						/ 1024f + "k");
			}
			monitor.setTotalMillis(ChangeSpeed);
			monitor.Create(AppSettings.getInstance().personDb);
		}

		//将网络请求的结果打印
		AppLog.debug("HTTP_Result", result +"4444454545");
		onResult(result, succeeded);
		return result;
	}

	@Override
	protected final void onPostExecute(String result) {
		// Runs on the main thread and reads the succeeded flag set during doInBackground.
		onResponse(result, succeeded);
	}

}
