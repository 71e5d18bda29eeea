/*
 * Printer device service client whose annotation names its binder and service. It holds the
 * main-looper handler used by PrinterStateProxy, plus the lock and errorCode that PrinterManager$1
 * writes and notifies on.
 */
package com.dralero.dev.printer;

import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.dralero.dev.base.DeviceServiceBase;
import com.dralero.dev.base.DeviceServiceInfo;

@DeviceServiceInfo(bName = "dralero_device_printer", sName = "DevicePrinterService")
public class PrinterManager extends DeviceServiceBase {
	Handler handler = new Handler(Looper.getMainLooper());
	Object lock = new Object();
	/**
	 * Written under lock by PrinterManager$1: 0 after a finish, otherwise the error code narrowed
	 * to short.
	 */
	short errorCode;

	protected PrinterManager()
	{
		super(null);
	}

    protected void onBinderConnected(IBinder binder)
    {
         throw new AbstractMethodError();
    }
}
