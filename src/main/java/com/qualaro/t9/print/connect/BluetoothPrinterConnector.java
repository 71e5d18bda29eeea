package com.qualaro.t9.print.connect;

import android.bluetooth.BluetoothDevice;

import com.qualaro.t9.print.utils.ReflectPrintRenderer;

public class BluetoothPrinterConnector {

    public boolean isConnected() {
        throw null;
    }

    public boolean connect(BluetoothDevice device) {
        throw null;
    }

    public boolean printBitmap(ReflectPrintRenderer renderer, int initY, int length) {
        throw null;
    }
}
