/*
 * Keeps a looping silent audio track playing while the app's process is not in the foreground. On
 * the first start command it creates a MediaPlayer from R.raw.silent and starts a thread that
 * checks the process importance every 2 seconds. When the app is in the background it starts the
 * player once, and when it is in the foreground it pauses it. The flags stopped, started and
 * silentPlaying are shared between the service callbacks and that thread. onDestroy sets stopped,
 * so the loop ends after its current sleep, and it cancels notification 0 and releases the player.
 */
package com.qualaro.t9.service;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.qualaro.t9.R;
import com.qualaro.t9.utils.AppLog;

import java.util.List;

public class AppStatusService extends Service {

	private String packageName;
	private ActivityManager activityManager;
	/**
	 * Set in onDestroy and polled by the background thread, so the loop exits after at most one
	 * more 2 s sleep.
	 */
	private boolean stopped = false;
	private MediaPlayer silentPlayer;
	private boolean silentPlaying = false; // 是否在播放静音音频
	private boolean started = false;

	@Override
	public void onDestroy() {
		System.out.println("终止服务");
		stopped = true;
		NotificationManager notManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notManager.cancel(0);
		if (silentPlayer != null) {
			silentPlayer.stop();
			silentPlayer.release();
		}
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		packageName = getPackageName();

		System.out.println("启动服务");

		// Later start commands return here, so each service instance creates at most one player
		// and one polling thread.
		if (started) {
			return super.onStartCommand(intent, flags, startId);
		}
		started = true;

		// MediaPlayer.create can return null; the exception that follows is caught, and the loop
		// then only toggles silentPlaying.
		try {
			silentPlayer = MediaPlayer.create(getApplicationContext(),
					R.raw.silent);
			silentPlayer.setLooping(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		new Thread() {
			public void run() {
				try {

					while (!stopped) {
						Thread.sleep(2000);
						if (isAppForeground()) {
							AppLog.warn("AppStatusService", "前台运行");
							// 恢复，停止播放静音
							if (silentPlayer != null && silentPlaying) {
								silentPlayer.pause();
							}
							silentPlaying = false;
						} else {
							AppLog.warn("AppStatusService", "后台运行");

							// start is called only on the move to the background, not on every 2 s
							// check.
							if (!silentPlaying) {
								// 开始播放静音音频
								if (silentPlayer != null) {
									silentPlayer.start();
								}
								silentPlaying = true;
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();

		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Returns true only when a process whose name equals the package has IMPORTANCE_FOREGROUND; a
	 * null list counts as background. activityManager is assigned in onStartCommand, so this must
	 * not run before it.
	 */
	public boolean isAppForeground() {
		List<RunningAppProcessInfo> runningAppProcesses = activityManager
				.getRunningAppProcesses();
		if (runningAppProcesses == null) {
			return false;
		}
		for (RunningAppProcessInfo processinfo : activityManager
				.getRunningAppProcesses()) {
			if (processinfo.processName.equals(packageName)
					&& processinfo.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding returns null, so the service is used only through start commands.
		return null;
	}

}
