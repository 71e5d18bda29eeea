/* Stand-in for part of the belnonex printer SDK (com.belnonex.sdk, a vendor jar no registry serves; the tree holds its other classes): only the members the app calls. */
package com.belnonex.sdk;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;

import standin.SppLink;

/** The SDK's serial link to the printer; states as Printer.STATE_*. */
public class BluetoothChatService {
    private final Handler handler;
    private final SppLink link = new SppLink();
    private int state = Printer.STATE_NONE;

    public BluetoothChatService(Context context, Handler handler) {
        this.handler = handler;
    }

    public synchronized int getState() {
        return state;
    }

    private void setState(int newState) {
        state = newState;
        if (handler != null) {
            handler.obtainMessage(Printer.MESSAGE_STATE_CHANGE, newState, -1).sendToTarget();
        }
    }

    public synchronized void start() {
        link.close();
        setState(Printer.STATE_LISTEN);
    }

    public synchronized void connect(BluetoothDevice device) {
        setState(Printer.STATE_CONNECTING);
        setState(link.connect(device) ? Printer.STATE_CONNECTED : Printer.STATE_NONE);
    }

    public void write(byte[] data) {
        if (state == Printer.STATE_CONNECTED && !link.write(data)) {
            setState(Printer.STATE_NONE);
        }
    }

    public synchronized void stop() {
        link.close();
        setState(Printer.STATE_NONE);
    }
}
