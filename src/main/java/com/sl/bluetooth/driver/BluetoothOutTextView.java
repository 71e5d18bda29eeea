/*
 * A text view that connects to a bonded Bluetooth device, found by its name, when the view first
 * gets a size, and shows the link's status through an OutTextViewHandler. The constructor only
 * fetches the default adapter. onSizeChanged builds the ConnectionManager and starts the
 * connection. onLayout stops that manager's threads while it reports STATE_NONE.
 */
package com.sl.bluetooth.driver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;
import android.widget.Toast;

public class BluetoothOutTextView extends TextView {

	/**
	 * Null when Bluetooth is unavailable, which keeps onSizeChanged from creating any connection.
	 */
	private BluetoothAdapter adapter = null;
	private ConnectionManager connection = null;
	private Context context;
	private final Handler handler = new OutTextViewHandler(this);
 
	public BluetoothOutTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		adapter = BluetoothAdapter.getDefaultAdapter();
		
		if (adapter == null) {
			Toast.makeText(context, "Bluetooth is not available", Toast.LENGTH_LONG).show();
			return;
		}
	}
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (connection != null) {
			if (connection.getState() == ConnectionManager.STATE_NONE) {
				connection.stop();
			}
		}
	}
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// connection is never set back to null here, so repeated size changes build at most one
		// manager for the view.
		if (connection == null && adapter != null) {
			connection = new ConnectionManager(context, handler);
			BondedDeviceLookup devices = new BondedDeviceLookup("MS33900002");
			// Null when no bonded device's name matches, ignoring case; the created manager then
			// stays idle.
			if (devices.getAddress2() != null) {
				BluetoothDevice device = adapter.getRemoteDevice(devices.getAddress2());
				connection.connect(device);
			}
		}
	}
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
	}
}
