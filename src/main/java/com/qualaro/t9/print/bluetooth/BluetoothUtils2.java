/*
 * Static helpers for sending raw bytes to a bonded Bluetooth device over RFCOMM. A caller finds
 * the device by address, opens a connected socket to it, then writes a byte array through it.
 */
package com.qualaro.t9.print.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Set;
import java.util.UUID;

public class BluetoothUtils2 {
    /**
     * The standard Serial Port Profile service UUID, requested when the RFCOMM socket is created.
     */
    private final static UUID SPP_UUID =
            UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public static BluetoothAdapter getAdapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * Scans the bonded devices for an exact, case-sensitive address match and returns null when
     * none matches.
     */
    public static BluetoothDevice findPairedDevice(BluetoothAdapter btAdapter, String deviceAddress) {
        BluetoothDevice targetDevice = null;
        Set<BluetoothDevice> deviceSet = btAdapter.getBondedDevices();
        for (BluetoothDevice device : deviceSet) {
            if (device.getAddress().equals(deviceAddress)) {
                targetDevice = device;
                break;
            }
        }
        return targetDevice;
    }

    /**
     * If connect fails, the socket is closed before the exception is rethrown, so a caller either
     * gets a connected socket or an IOException.
     */
    public static BluetoothSocket connectSocket(BluetoothDevice device) throws IOException {
        BluetoothSocket socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
        try {
            socket.connect();
        } catch (IOException e) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            throw e;
        }
        return socket;
    }

    /**
     * Writes the whole array in one call, then closes the socket's output stream.
     */
    public static void writeBytes(byte[] data, BluetoothSocket socket) throws IOException {
        OutputStream ops = socket.getOutputStream();
        ops.write(data, 0, data.length);
        ops.close();
    }
}
