/*
 * Base for clients of a system device service. The constructor reads the lookup name and start
 * action from the subclass's DeviceServiceInfo annotation. It then fetches the service's binder
 * from ServiceManager, starting the service and polling when no live binder is registered, and
 * passes the binder to the subclass through onBinderConnected. A DeviceDeathRecipient is linked so
 * that a crash repeats the same start-and-reconnect path. Construction throws when the annotation
 * is missing or empty, or when the service cannot be started.
 */
package com.dralero.dev.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.text.TextUtils;

import java.lang.annotation.Annotation;
import java.util.List;

public abstract class DeviceServiceBase {
	private Context context;
	private String serviceAction;
	String serviceName;

	public DeviceServiceBase(Context paramContext) throws Exception {
		this.context = paramContext;
		// Must run first, because obtainBinder and startDeviceService use the names it sets.
		initNames();
		IBinder localIBinder = obtainBinder();
		// Called from the superclass constructor, so the subclass's field initializers have not
		// yet run when its onBinderConnected executes.
		onBinderConnected(localIBinder);
		try {
			localIBinder.linkToDeath(new DeviceDeathRecipient(this), 0);
			return;
		} catch (RemoteException localRemoteException) {
			localRemoteException.printStackTrace();
		}
	}

	// makes the implicit intent explicit when exactly one service matches
	public static Intent resolveService(Context paramContext, Intent paramIntent) {
		List localList = paramContext.getPackageManager()
				.queryIntentServices(paramIntent, 0);
		// Zero matches or several matches give null, which startDeviceService turns into an
		// exception.
		if ((localList == null) || (localList.size() != 1))
			return null;
		ResolveInfo localResolveInfo = (ResolveInfo) localList.get(0);
		ComponentName localComponentName = new ComponentName(localResolveInfo.serviceInfo.packageName,
				localResolveInfo.serviceInfo.name);
		Intent localIntent = new Intent(paramIntent);
		localIntent.setComponent(localComponentName);
		return localIntent;
	}

	private void initNames() {
		if (this.serviceName != null && this.serviceAction != null) {
			return;
		}

		Annotation localAnnotation = getClass().getAnnotation(
				DeviceServiceInfo.class);
		String str1, str2;
		str1 = str2 = null;
		// A class without the annotation yields null, which fails instanceof and leaves both names
		// null, so the emptiness check below throws.
		if ((localAnnotation instanceof DeviceServiceInfo)) {
			DeviceServiceInfo localDeviceServiceInfo = (DeviceServiceInfo) localAnnotation;
			str1 = localDeviceServiceInfo.bName();
			str2 = localDeviceServiceInfo.sName();
		}

		if (TextUtils.isEmpty(str1) || TextUtils.isEmpty(str2))
			throw new IllegalArgumentException("unknown DeviceName");
		this.serviceName = str1;
		this.serviceAction = str2;
	}

	protected abstract void onBinderConnected(IBinder paramIBinder);

	final IBinder obtainBinder() throws Exception {
		IBinder localIBinder = ServiceManager.getService(this.serviceName);
		if ((localIBinder != null) && (localIBinder.isBinderAlive()))
			return localIBinder;
		startDeviceService();
		// wait until the started service has registered a live binder
		do {
			localIBinder = ServiceManager.getService(this.serviceName);
			// Polls every 50 ms with no upper bound, so the calling thread blocks until the
			// service registers a live binder.
			Thread.sleep(50L);
		} while ((localIBinder == null) || (!localIBinder.isBinderAlive()));
		return localIBinder;
	}

	final void startDeviceService() throws Exception {
		Intent localIntent1 = new Intent(this.serviceAction);
		// From Lollipop on, startService rejects implicit intents, so the action is first resolved
		// to an explicit component.
		if (this.context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
			localIntent1 = resolveService(this.context, localIntent1);
			if (localIntent1 == null)
				throw new Exception("Device Service Doesn't exsist");
		}
		ComponentName localComponentName = this.context
				.startService(localIntent1);
		// startService returns null when no service matches the intent.
		if (localComponentName == null)
			throw new Exception("Device Service Doesn't exsist");
	}
}
