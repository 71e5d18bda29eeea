/*
 * Drives a USB printer through Android's host API. setUsbConnect claims the printer-class
 * interface (or the last interface), picks its bulk OUT and IN endpoints, and only then marks the
 * pipe connected. send and read run bulk transfers on those endpoints with the shared timeOut, and
 * controlTransfer passes control requests through for the status classes. On older systems, writes
 * above 16 KiB are split into 16 KiB transfers, and the bulkTransfer call without an offset is
 * handled by copying. close releases the interface and clears every handle, after which transfers
 * return -1 or false.
 */
package com.fendario.print.Transmission;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Build;

import java.io.ByteArrayInputStream;

/**
 * USB连接组件，负责USB连接激活，数据传输，状态判断等功能
 *
 * 此类并非线程安全，建议使用在一个线程中,这样避免了数据竞争问题
 *
 */
public final class UsbPipe extends Pipe {
    private UsbDeviceConnection connection;
    private UsbEndpoint readEndpoint;
    private UsbInterface usbInterface;
    private UsbEndpoint writeEndpoint;
    private boolean connected = false;

    public UsbPipe(UsbDeviceConnection target, UsbDevice usbDevice) throws Exception {
        setUsbConnect(target, usbDevice);
    }

    public UsbPipe(Context context, UsbDevice usbDevice) throws Exception {
        UsbManager usbManager;

        usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        // Throws before opening when permission is missing. openDevice returns null on failure,
        // which setUsbConnect turns into an exception.
        if (!usbManager.hasPermission(usbDevice)) {
            throw new Exception("User has not given permission to device");
        }

        setUsbConnect(usbManager.openDevice(usbDevice), usbDevice);
    }


    private int bulkTransfer(UsbDeviceConnection connection, UsbEndpoint endpoint,
                             byte[] buffer, int byteOffset, int byteCount, int timeout) {
        int ret;
        // The offset overload exists from API 18. On older systems, the tail of buffer from
        // byteOffset is copied so the transfer can start at index 0 of temp.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            ret = connection.bulkTransfer(endpoint, buffer, byteOffset,
                    byteCount, timeout);
        } else {
            // temp holds everything after byteOffset, while only byteCount bytes are passed to the
            // transfer.
            byte[] temp = new byte[buffer.length - byteOffset];
            System.arraycopy(buffer, byteOffset, temp, 0, temp.length);
            ret = connection.bulkTransfer(endpoint, temp,
                    byteCount, timeout);
        }
        return ret;
    }

    /**
     * <p>获取打印机具有打印功能的接口</p>
     *
     * @param printer 打印机
     *
     * @return 打印机类接口；没有该类接口时返回最后一个接口，设备没有接口时返回null
     */
    private UsbInterface getUsbInterface(UsbDevice printer) {
        UsbInterface usbInterface = null;
        // Each interface is assigned before the class check. Without a printer-class interface the
        // loop ends holding the last one; with zero interfaces the result stays null.
        for (int i = 0; i < printer.getInterfaceCount(); i++) {
            usbInterface = printer.getInterface(i);
            if (usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER) {
                break;
            }
        }
        return usbInterface;
    }

    private int read(UsbDeviceConnection connection,
                     UsbEndpoint usbEndpoint,
                     byte[] buffer, int byteOffset, int length, int timeout) {
        return this.bulkTransfer(connection, usbEndpoint, buffer, byteOffset, length, timeout);
    }

    /**
     * <p>USB连接激活函数</p>
     * <p>负责获取打印机具有打印功能的接口，
     * 以及读写能力端口的设定</p>
     *
     * @param usbConnect USB连接
     * @param printer    连接上的打印机
     *
     * @throws Exception 连接失败抛出异常
     */
    private void setUsbConnect(UsbDeviceConnection usbConnect, UsbDevice printer) throws Exception {
        UsbEndpoint[] usbEndpoint;
        if (usbConnect == null) {
            throw new Exception("Usb connection failed");
        }


        // Reconnecting a live pipe first releases the previous interface and connection.
        if (connected) {
            close();
        }


        // Stored before the checks below. If one of them throws, the connection is closed and
        // connected stays false.
        connection = usbConnect;
        usbInterface = getUsbInterface(printer);
        if (usbInterface == null) {
            usbConnect.close();
            connection = null;
            throw new Exception("Usb connection failed");
        }

        // A failed claim yields null, and close() then releases and closes the stored connection
        // before the exception.
        usbEndpoint = usbEndpoint(connection, usbInterface);
        if (usbEndpoint != null) {
            writeEndpoint = usbEndpoint[0];
            readEndpoint = usbEndpoint[1];
        } else {
            close();
            throw new Exception("Usb connection failed");
        }

        // Both a bulk OUT and a bulk IN endpoint are required; a device lacking either is
        // rejected.
        if (readEndpoint == null || writeEndpoint == null) {
            close();
            throw new Exception("Usb connection failed");
        }

        connected = true;
    }

    /**
     * 声明接口并获取读写端口
     *
     * @param connection 连接
     * @param UsbInterface  打印机接口
     *
     * @return 长度为2的数组，第0位为写端口，第1位为读端口；声明接口失败返回null
     */
    private UsbEndpoint[] usbEndpoint(UsbDeviceConnection connection, UsbInterface UsbInterface) {

        // The true argument lets Android detach a kernel driver from the interface. If several
        // bulk endpoints share a direction, the last one found is kept.
        if (connection.claimInterface(UsbInterface, true)) {
            UsbEndpoint[] endpoints = new UsbEndpoint[2];
            for (int i = 0; i < UsbInterface.getEndpointCount(); i++) {
                UsbEndpoint endpoint = UsbInterface.getEndpoint(i);
                if (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                    if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                        endpoints[0] = endpoint;
                    }
                    if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                        endpoints[1] = endpoint;
                    }
                }
            }
            return endpoints;
        }

        return null;
    }

    private int write(UsbDeviceConnection connection, UsbEndpoint endpoint,
                      byte[] buffer, int byteOffset, int byteCount, int timeout) {
        int ret;

        // 旧系统上大数据需分块传输
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P || byteCount <= 16 * 1024) {
            ret = this.bulkTransfer(connection, endpoint, buffer, byteOffset, byteCount, timeout);
        } else {
            byte[] temp = new byte[16 * 1024];
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(buffer, byteOffset, byteCount);
            int actual_count = 0, tmp_size, cnt = 0;
            while ((tmp_size = byteArrayInputStream.read(temp, 0, temp.length)) != -1) {
                cnt = this.bulkTransfer(connection, endpoint, temp, 0, tmp_size, timeout);
                if (cnt < 0) {
                    actual_count = cnt;
                    break;
                }
                actual_count += cnt;
            }
            ret = actual_count;
        }
        return ret;
    }

    /**
     * <p>关闭USB连接</p>
     * <p>打印机的连接、接口，以及读写端口都会被置空</P>
     */
    @Override
    public void close() {
        // Cleared first, so isConnected is false even when no connection was stored.
        connected = false;
        if (connection != null) {
            connection.releaseInterface(usbInterface);
            connection.close();
            connection = null;
            usbInterface = null;
        }
        if (writeEndpoint != null) {
            writeEndpoint = null;
        }
        if (readEndpoint != null) {
            readEndpoint = null;
        }
    }

    public int controlTransfer(int requestType, int request, int value, int index, byte[] bytes, int length) {
        if (connection != null) {
            // Uses the same timeOut as the bulk transfers. Without a connection it returns -1,
            // which the status classes treat as a failed read.
            return connection.controlTransfer(requestType, request, value, index, bytes, length, timeOut);
        }
        return -1;
    }

    /**
     * <p>获取USB连接是否已经连接</p>
     *
     * @return true表示设备已连接
     */
    @Override
    public boolean isConnected() {
        return connected;
    }

    /**
     * <p>数据读取函数</p>
     * <p>从USB读取数据到字节数组</p>
     *
     * @param buffer      用来存放读取数据的缓冲区
     * @param byteOffset  数据在缓冲区中存放的偏移量
     * @param byteCount   数据读取的最大值
     *
     * @return 当前连接不可用时返回-1
     *         传输失败时返回负值
     */
    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) {
        int result;

        if (connection == null || readEndpoint == null) {
            result = -1;
        } else {
            // The result is the bulkTransfer byte count, negative on failure.
            result = this.read(connection, readEndpoint, buffer, byteOffset,
                    byteCount, timeOut);
        }

        return result;
    }

    @Override
    public boolean send(byte[] buffer, int byteOffset, int byteCount) {
        boolean ret = false;
        if (connection != null && writeEndpoint != null) {
            // Any non-negative total counts as success, including a short write.
            ret = (this.write(connection, writeEndpoint, buffer, byteOffset,
                    byteCount, timeOut) >= 0);
        }
        return ret;
    }

    @Override
    public boolean setTimeOut(int timeOut) {
        // The value is only stored and takes effect on the next transfer; this always returns
        // true.
        this.timeOut = timeOut;
        return true;
    }
}
