/* Shared part of the printer stand-ins in stubs/ (vendor printer SDKs no registry serves): a Bluetooth serial (SPP) link that writes what a printer is asked to print. */
package standin;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.UUID;

/**
 * An RFCOMM link to a printer on the serial-port profile. The stand-ins write their commands on it
 * as text lines (GBK, the printers' code page) and their images as 1-bit rows, so that what a job
 * asked the printer to do can be read off the socket.
 */
public class SppLink {
    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static final Charset GBK = Charset.forName("GBK");
    private BluetoothSocket socket;
    private OutputStream out;

    public boolean connect(String address) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return false;
        }
        return connect(adapter.getRemoteDevice(address));
    }

    public boolean connect(BluetoothDevice device) {
        close();
        if (device == null) {
            return false;
        }
        try {
            socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
            socket.connect();
            out = socket.getOutputStream();
            return true;
        } catch (IOException | SecurityException e) {
            close();
            return false;
        }
    }

    public boolean isConnected() {
        return out != null;
    }

    public boolean write(byte[] data) {
        if (out == null) {
            return false;
        }
        try {
            out.write(data);
            out.flush();
            return true;
        } catch (IOException e) {
            close();
            return false;
        }
    }

    /** One command line, ended with CR LF. */
    public boolean line(String command) {
        return write((command + "\r\n").getBytes(GBK));
    }

    /** A bitmap as 1-bit rows, a set bit for each dark pixel, width rounded up to whole bytes. */
    public static byte[] rows(Bitmap bitmap) {
        int widthBytes = (bitmap.getWidth() + 7) / 8;
        byte[] data = new byte[widthBytes * bitmap.getHeight()];
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int c = bitmap.getPixel(x, y);
                int luminance = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
                if (Color.alpha(c) > 127 && luminance < 150) {
                    data[y * widthBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        return data;
    }

    /** A bitmap command line followed by its rows. */
    public boolean image(String command, Bitmap bitmap) {
        return bitmap != null && line(command) && write(rows(bitmap)) && write("\r\n".getBytes(GBK));
    }

    public void close() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException ignored) {
        }
        socket = null;
        out = null;
    }
}
