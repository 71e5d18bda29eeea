/* Stand-in for part of the fendario printer library (a vendor library no registry serves; the tree holds its other classes): only the members the app calls. */
package com.fendario.print.Utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import java.io.IOException;
import java.util.UUID;

/** Finds a printer by address and opens a connected serial (SPP) socket to it. */
public class BluetoothUtils {
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private final BluetoothAdapter adapter;

    private BluetoothUtils(BluetoothAdapter adapter) {
        this.adapter = adapter;
    }

    /** Null when the device has no Bluetooth. */
    public static BluetoothUtils getInstance() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter == null ? null : new BluetoothUtils(adapter);
    }

    public BluetoothDevice getBluetoothDevice(String address) {
        return BluetoothAdapter.checkBluetoothAddress(address) ? adapter.getRemoteDevice(address) : null;
    }

    public BluetoothSocket getConnectBluetoothSocket(String address) {
        return getConnectBluetoothSocket(getBluetoothDevice(address));
    }

    /** A connected socket, or null when the device cannot be reached. */
    public static BluetoothSocket getConnectBluetoothSocket(BluetoothDevice device) {
        if (device == null) {
            return null;
        }
        try {
            BluetoothSocket socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
            socket.connect();
            return socket;
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    /** Starts pairing; the PIN is entered by the system's pairing dialog. */
    public boolean pairBluetoothDevice(Context context, String address, String password) {
        BluetoothDevice device = getBluetoothDevice(address);
        return device != null && (device.getBondState() == BluetoothDevice.BOND_BONDED || device.createBond());
    }

    public void cancelPairBluetoothDevice() {
        adapter.cancelDiscovery();
    }
}
