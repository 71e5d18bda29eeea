/* Stand-in for the JPush SDK (cn.jpush.android, not served by any registry; a push service that cannot be had here): only the members the app calls. */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The push SDK's service that apps extend; with no push connection here it does nothing. */
public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
