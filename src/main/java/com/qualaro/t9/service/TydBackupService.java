/*
 * Uploads rows of the kaiDanLX table, keyed by unit, one at a time from an in-memory queue. Each
 * start command either queues every row not yet backed up or queues one given unit, then calls
 * backupNext. backupNext loads the row at the queue head, builds a request with ToBackUpXML,
 * encrypts sensitive fields in validate when required, and sends it through HttpPostTask. The
 * uploading flag allows only one request in flight. When a response reports num > 0, the row is
 * marked isbackups=1, its entry is removed, and the next head is sent.
 */
package com.qualaro.t9.service;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.model.EncryptionValue;
import com.qualaro.t9.model.KuaiZhao;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.EncryptedValueHelper;
import com.qualaro.t9.utils.HttpPostTask;
import com.qualaro.t9.utils.MaskTypes;
import com.qualaro.t9.utils.ServiceRequest2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TydBackupService extends Service {
	
	/**
	 * Each entry holds a unit and its offline_ismodify flag; index 0 is the entry currently being
	 * sent.
	 */
	private ArrayList<HashMap<String,String>> pendingBackups = new ArrayList<>();
	/**
	 * Set just before a request is created and cleared first thing in onResponse, so backupNext
	 * sends nothing while a reply is pending.
	 */
	private boolean uploading = false;
	@Override
	public IBinder onBind(Intent intent) {
		// Binding throws a NullPointerException, so the service works only through start commands.
		throw null;
	}

	@Override
	public void onDestroy() {
		if (pendingBackups != null) {
			pendingBackups.clear();
		}
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String unit = intent == null ? null : intent.getStringExtra("unit");
		String offline_ismodify = intent == null ? null : intent.getStringExtra("offline_ismodify");
		// With no unit given (or no intent, when the system restarts the sticky service), every row
		// that is not yet backed up is queued, with offline_ismodify "0".
		if (TextUtils.isEmpty(unit)) {
			// Rows whose isbackups is null or 0 count as not yet backed up.
			Cursor cursor = AppSettings.getInstance().personDb
					.rawQuery(String.format("SELECT unit FROM kaiDanLX where  ifnull(isbackups,0)=0"));
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					HashMap<String, String> map = new HashMap<>();
					map.put("unit", cursor.getString(0));
					map.put("offline_ismodify", "0");
					pendingBackups.add(map);
				}
			}
			if (cursor != null) {
				cursor.close();
			}
		} else {
			// 同一运单已在队列中时不再重复添加
			boolean queued = false;
			// A unit that is already queued keeps its original offline_ismodify, and the new value
			// is dropped.
			for (HashMap<String, String> kv : pendingBackups) {
				if (unit.equals(kv.get("unit"))) {
					queued = true;
					break;
				}
			}
			if (!queued) {
				HashMap<String, String> map = new HashMap<>();
				map.put("unit",unit);
				map.put("offline_ismodify",offline_ismodify);
				pendingBackups.add(map);
			}
		}

		// Runs on every start command, and sends a request for the current queue head unless one is
		// already pending.
		backupNext();
		return super.onStartCommand(intent, flags, startId);
	}
	
	private void backupNext() {
		if (!uploading && pendingBackups != null&&pendingBackups.size() != 0) {
				HashMap<String, String> map = pendingBackups.get(0);
				String u = map.get("unit");
				String offline_ismodify = map.get("offline_ismodify");
				// With offline_ismodify "0" only rows not yet backed up match; otherwise rows with
				// isbackups=1 also match, so an uploaded row can be sent again. Single quotes in
				// the unit are doubled to keep the SQL literal intact.
				String sql = String.format("SELECT * FROM kaiDanLX where unit='%s' and (ifnull(isbackups,0)=0 %s )",
						u == null ? null : u.replace("'", "''"),
						offline_ismodify.equals("0") ? "" : "OR isbackups=1");
				ArrayList<KuaiZhao> arrayList = AppSettings.getInstance().personDb.queryModels(sql, KuaiZhao.class);
				if (arrayList != null && arrayList.size() > 0) {
					KuaiZhao kuaiZhao = arrayList.get(0);
					// A row with isbackups <= 0 is always sent with "0"; otherwise the queued flag
					// is passed through.
					ServiceRequest2 request2 = kuaiZhao.ToBackUpXML(kuaiZhao.getIsbackups() <= 0 ? "0": offline_ismodify);
					uploading = true;
					new HttpPostTask(request2) {
						@Override
						public boolean validate(final ServiceRequest2 request) {
							// When isEncrypted is 1, seven phone, ID and bank fields are encrypted
							// and written back into the request under the same names; the method
							// returns false if encryption keeps failing.
							if (AppSettings.isEncrypted == 1) {
								List<EncryptionValue> pairs = new ArrayList<>();
								pairs.add(new EncryptionValue("shippermb", request.getParam("shippermb"), MaskTypes.mobileNum));
								pairs.add(new EncryptionValue("consigneemb", request.getParam("consigneemb"), MaskTypes.mobileNum));
								pairs.add(new EncryptionValue("shippertel", request.getParam("shippertel"), MaskTypes.telephoneNum));
								pairs.add(new EncryptionValue("consigneetel", request.getParam("consigneetel"), MaskTypes.telephoneNum));
								pairs.add(new EncryptionValue("shipperId", request.getParam("shipperId"), MaskTypes.idNum));
								pairs.add(new EncryptionValue("consigneeidno", request.getParam("consigneeidno"), MaskTypes.idNum));
								pairs.add(new EncryptionValue("bankcode", request.getParam("bankcode"), MaskTypes.cardNo));
								// 加密失败时最多重试3次
								boolean encrypted = EncryptedValueHelper.encryptValues(pairs);
								// One first attempt plus at most three retries (i = 0, 1, 2), so
								// encryptValues is called at most four times.
								for (int i = 0; !encrypted && i != 3; i++) {
									encrypted = EncryptedValueHelper.encryptValues(pairs);
								}
								if (!encrypted) {
									return false;
								}
								for (EncryptionValue enc : pairs) {
									request.putParam(enc.name, enc.value);
								}

							}
							return true;
						}

						@Override
						public void onResponse(String response, boolean isSuccess) {
							uploading = false;
							if (isSuccess) {
								try {
									JSONObject jo = JSON.parseArray(response).getJSONObject(0);
									// The unit returned by the server, not the queued one, decides
									// which row is marked and which entry is removed.
									if (jo.getInteger("num") > 0) {
										String str_unit = jo.getString("unit");

										AppSettings.getInstance().personDb
												.execSql(String.format("Update kaiDanLX set isbackups=1 where unit='%s'",
														str_unit == null ? null : str_unit.replace("'", "''")));

										for (HashMap<String, String> kv : pendingBackups) {
											if (kv.get(("unit")).equals(str_unit)) {
												// Breaking right after remove keeps the for-each
												// iterator from running on the changed list.
												pendingBackups.remove(kv);
												break;
											}
										}

									}
								} catch (Exception e) {
									// On a parse failure, a timeout message sends the head again at
									// once.
									if (response.contains("连接网络服务器超时")) {
										backupNext();
									}
								}
							} else {
								AppLog.warn("离线单备份", response);
							}

							// The queue moves on once the head is removed. A head not confirmed stays
							// queued and is sent again at the next start.
							if (pendingBackups.isEmpty() || pendingBackups.get(0) != map) {
								backupNext();
							}
						}
					};
				} else {
					// A unit with no matching row, for example one already backed up when the flag
					// is "0", is dropped and the next head is tried at once.
					pendingBackups.remove(map);
					backupNext();
				}
			}
	}
}
