/*
 * Performs one Bluetooth connection attempt for BluetoothReader on a separate daemon thread. The
 * constructor builds the RFCOMM socket, choosing the reflective fixed channel, a secure socket or
 * an insecure socket through DeviceQuirks, with an SDK-based fallback if the result is null. run
 * connects that socket and reports back through reader.setupSession or reader.onConnectFailed,
 * then clears reader.connectThread. cancel closes the socket, which disconnect uses to abort an
 * attempt that is still blocked.
 */
package com.renletro.reader;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Build;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class ConnectThread extends Thread {
    private BluetoothDevice device;
    private BluetoothSocket socket;
    final BluetoothReader reader;

    /**
     * Builds the socket without connecting it. If socket creation throws IOException, socket stays
     * null and run reports failure at once. The daemon flag keeps this thread from holding the
     * process open.
     */
    public ConnectThread(BluetoothReader reader, BluetoothDevice device) {
        this.reader=reader;
    	setName("Reader-Connector");
        setDaemon(true);
        this.device = device;
        try {
        	if(DeviceQuirks.shouldUseFixChannel())
        	{
        		String s = reader.tag;
        		DebugPrinter.log("DeviceDependency:shouldUseFixChannel");
        		// Open RFCOMM channel 6 directly through the hidden API
        		try {
        			Class<?>[] namesTypes = new Class[1];
        			namesTypes[0] = int.class;
        		    Method createInsecureRfcommSocket = device.getClass().getMethod("createInsecureRfcommSocket",namesTypes);
        		    Object[] objs = new Object[1];
        		    objs[0] = 6;
        		    socket = (BluetoothSocket) createInsecureRfcommSocket.invoke(device,objs );
        		} catch (SecurityException e) {
        		    e.printStackTrace();
        		} catch (NoSuchMethodException e) {
        		    e.printStackTrace();
        		} catch (IllegalArgumentException e) {
        		    e.printStackTrace();
        		} catch (IllegalAccessException e) {
        		    e.printStackTrace();
        		} catch (InvocationTargetException e) {
        		    e.printStackTrace();
        		}
        		s = reader.tag;
        		DebugPrinter.log("DeviceDependency:shouldUseFixChannel");
        	}
        	else  if(DeviceQuirks.shouldUseSecure())
        	{
        		String s = reader.tag;
        		DebugPrinter.log("DeviceDependency:shouldUseSecure");
        		this.socket = device.createRfcommSocketToServiceRecord(IdCardReader.serviceUuid);
        	}else{
        		String s = reader.tag;
        		DebugPrinter.log("DeviceDependency:else");
        		this.socket = device.createInsecureRfcommSocketToServiceRecord(IdCardReader.serviceUuid);
        	}
        	// The reflective branch leaves socket null when any of its exceptions is caught; this
        	// fallback then picks the insecure socket on GINGERBREAD_MR1 and later, and the secure
        	// one otherwise.
        	if(socket == null){
        		DebugPrinter.log("DeviceDependency:SDK-" + Build.VERSION.SDK_INT);
	            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
	                this.socket = device.createInsecureRfcommSocketToServiceRecord(IdCardReader.serviceUuid);
	            } else {
	                this.socket = device.createRfcommSocketToServiceRecord(IdCardReader.serviceUuid);
	            }
        	}
        } catch (IOException e) {
            String s = reader.tag;
            DebugPrinter.log(e.getMessage());
        }
    }

    /**
     * Closing the socket makes a blocking connect in run throw, which sends the reader to
     * onConnectFailed.
     */
    public void cancel() {
        try {
            this.socket.close();
        } catch (IOException e) {
            String s = reader.tag;
            DebugPrinter.log("close() of connect socket failed " + e.getMessage());
        }
    }

    @Override
    public void run() {
    	// With no socket, the waiting reader is still notified through onConnectFailed.
    	if (this.socket == null) {
            reader.onConnectFailed();
            return;
        }
    	String s = reader.tag;
    	DebugPrinter.log("BEGIN mConnectThread");
        // Discovery is stopped first because an active discovery slows down RFCOMM connects on
        // Android.
        reader.adapter.cancelDiscovery();
        try {
            this.socket.connect();
            // The socket passes to the reader's session and is not closed here on success.
            reader.setupSession(this.socket);
        } catch (Exception e) {
        	e.printStackTrace();
            reader.onConnectFailed();
            try {
                this.socket.close();
            } catch (IOException ex) {
                String s2 = reader.tag;
                DebugPrinter.log("unable to close() socket during connection failure " + ex.getMessage());
            }
        }
        finally{
        	// Runs on success and failure alike, so after this thread ends the reader holds no
        	// reference to it.
        	reader.connectThread = null;
        }
    }
}
