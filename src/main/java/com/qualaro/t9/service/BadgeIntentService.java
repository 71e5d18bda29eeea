/*
 * For each queued intent, reads the badgeCount extra, which defaults to 0. It cancels the
 * notification posted for the previous intent and posts a new empty one under the next id, with
 * the count attached through ShortcutBadger.
 */
package com.qualaro.t9.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.qualaro.t9.R;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * 设置桌面图标角标数量的服务
 */
public class BadgeIntentService extends IntentService {

  private NotificationManager notificationManager;
  /**
   * Holds the id of the last posted notification; for example, the first intent cancels 0 and
   * posts 1, and the second cancels 1 and posts 2.
   */
  private int notificationId = 0;

  public BadgeIntentService() {
    super("BadgeIntentService");
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    if (intent != null) {
      final int badgeCount = intent.getIntExtra("badgeCount", 0);

      // Cancelling the old id first means only one badge notification is shown at a time.
      notificationManager.cancel(notificationId);
      notificationId++;
      
      Notification.Builder builder = new Notification.Builder(getApplicationContext())
          .setContentTitle("")
          .setContentText("")
          .setSmallIcon(R.mipmap.ic_launcher);

      Notification notification = null;

      // On API levels below 16 no notification is built, and null is passed on to ShortcutBadger
      // and notify.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        notification = builder.build();
      }

      //设置未读数
      ShortcutBadger.applyNotification(getApplicationContext(), notification, badgeCount);

      notificationManager.notify(notificationId, notification);
    }
  }

  @Override
  public void onStart(Intent intent, int startId) {
    // onHandleIntent calls notificationManager, so it is assigned before the intent is queued.
    //获取系统的通知管理器，该对象通过notify(id, Notification) 和 cancel(id)显示和取消通知
    notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    super.onStart(intent, startId);
  }

}
