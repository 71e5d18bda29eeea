/*
 * Manages one Bluetooth RFCOMM link to a card reader. connect and connectToBondedDevice choose a
 * BluetoothDevice, start a ConnectThread, then wait on stateLock for up to ten 500 ms rounds until
 * the thread calls setupSession or onConnectFailed; both of those change state and call notifyAll.
 * On success, setupSession wraps the socket streams in a ReaderSession, which transceive uses, and
 * a BluetoothTransport, which send_cmd_to_reader uses. disconnect stops the thread, closes the
 * session and the transport, and resets the state. Every state change goes through setState, which
 * also informs the listener.
 */
package com.renletro.reader;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Build;

import com.renletro.session.ReaderSession;
import com.renletro.apdu.ApduCommand;
import com.renletro.util.ByteUtils;
import com.renletro.bluetooth.BluetoothFrame;
import com.renletro.bluetooth.BluetoothTransport;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BluetoothReader {
    String tag = "BTReader";
    BluetoothAdapter adapter;
    private BluetoothDevice device;

    ConnectThread connectThread;

    /**
     * State codes kept in state; setupSession can also store -6, which matches none of these, so a
     * waiting connect stops looping and returns -1.
     */
    final static int STATE_CLOSED = 0;
    final static int STATE_CONNECT_SUCCESSED = 3;
    final static int STATE_CONNECTING = 2;

    private ReaderSession session;

    /**
     * Written both by the caller thread and by ConnectThread through setState; the wait loops read
     * it while holding stateLock.
     */
    private int state = STATE_CLOSED;

    private Object sendLock = new Object();
    private Object closeLock = new Object();

    /**
     * Monitor that the connect methods wait on and that setupSession and onConnectFailed notifyAll
     * on, so a waiter wakes as soon as the attempt ends instead of running out its rounds.
     */
    private Object stateLock = new Object();
    /**
     * Null until setupSession succeeds and again after disconnect; send_cmd_to_reader returns an
     * empty array while it is null.
     */
    private BluetoothTransport transport = null;
    private List pendingFrames = new ArrayList();
    public String deviceName = "";//当前连接设备名称
    
    private ReaderStateListener stateListener;

    
    public BluetoothReader(ReaderStateListener rsl) {
        this.stateListener = rsl;
    }

    /**
     * The listener runs on whichever thread calls this; from setupSession or onConnectFailed that
     * is ConnectThread, while it holds stateLock.
     */
    private void setState(int state) {
    	DebugPrinter.log("READER_STATE:" + state);
        this.state = state;
        if(this.stateListener != null)
        {
            this.stateListener.stateChanged(state);
        }
    }

    /**
     * Called by ConnectThread after socket.connect succeeds. The session is opened first, and the
     * transport is built on the session's own input and output, so both read and write the same
     * socket streams. If either step throws IOException, the state becomes -6 rather than
     * CONNECT_SUCCESSED.
     */
    void setupSession(BluetoothSocket socket) {
        synchronized (this.stateLock) {
            try {
                this.session = ReaderSession.open(new DataInputStream(socket.getInputStream()), new DataOutputStream(socket.getOutputStream()));
                
                this.transport = BluetoothTransport.create(this.session.getInput(), this.session.getOutput());
                setState(STATE_CONNECT_SUCCESSED);
            } catch (IOException e) {
                setState(-6);
            }
            // Runs whether or not setup succeeded, so a thread blocked in connect always wakes.
            this.stateLock.notifyAll();
        }
    }

    /**
     * Returns quietly when no device is chosen. CONNECTING is set before the thread starts, so the
     * thread's success or failure state cannot be overwritten afterwards.
     */
    private void startConnectThread() {
        if (this.device == null) {
            return;
        }
        String msg = "正在连接阅读器：" + device;
        DebugPrinter.log(msg);
        deviceName = this.device.getName();
        setState(STATE_CONNECTING);
        this.connectThread = new ConnectThread(this,device);
        this.connectThread.start();
    }

    /**
     * Called by ConnectThread when it has no socket or socket.connect throws; it sets CLOSED and
     * wakes the waiter early.
     */
    final void onConnectFailed() {
        synchronized (this.stateLock) {
            setState(STATE_CLOSED);
            this.stateLock.notifyAll();
        }
    }


    public int getState() {
        return this.state;
    }

    /**
     * Returns 0 without reconnecting when the state is already CONNECT_SUCCESSED. Otherwise it
     * blocks until the connect thread reports or about 5 s pass (10 waits of
     * 500 ms). It returns 0 only if the state reached CONNECT_SUCCESSED.
     */
    @SuppressLint("NewApi")
	public int connect(String address) {
        int retryTime = 10;
        if (getState() == STATE_CONNECT_SUCCESSED) {
            return 0;
        }
        // Drops any earlier thread, session and transport before a new attempt; the device field
        // itself is not cleared.
        disconnect();
        this.adapter = BluetoothAdapter.getDefaultAdapter();
        if (this.adapter != null) {
            // If there is no default adapter, device keeps whatever an earlier call stored, and
            // that device is used below.
            this.device = this.adapter.getRemoteDevice(address);
        }

        if (this.device != null) {
        	String msg ="发现可用设备：" + this.device.getName();
            
        	String name = this.device.getName();
        	// A null device name is recorded as an empty string in the manager info and in
        	// deviceName.
        	name = name == null ? "" : name;
        	DebugPrinter.logDevice(name + "");
        	ReaderManagerService.getManager().getManagerInfo().deviceSn(name);
            DebugPrinter.log("发现可用设备:" + this.device.getName());
            deviceName = name;
            startConnectThread();
            try {
                synchronized (this.stateLock) {
                    // wait can return early on notifyAll; the loop ends once the state leaves
                    // CONNECTING or the rounds run out. An interrupt also ends the wait and falls
                    // through to the state check.
                    while ((getState() == STATE_CONNECTING) && (retryTime > 0)) {
                        retryTime--;
                        this.stateLock.wait(500L);
                    }
                }
            } catch (InterruptedException e) {
            }
            // A connection that finishes after the rounds run out still makes this call return -1.
            if(getState() == STATE_CONNECT_SUCCESSED )
    		{
            	return 0;
    		}
        } else {
        	DebugPrinter.log("无可用设备");
        }
        return -1;
    }

    /**
     * Sends one command over the session and returns the reply. On IOException it logs and returns
     * null. The session must already exist from setupSession.
     */
    ApduCommand transceive(ApduCommand cmd) {
        ApduCommand res = null;
        try {
            this.session.send(cmd);
            res = this.session.receive();
            return res;
        } catch (IOException e) {
        	e.printStackTrace();
        	DebugPrinter.log("trans Exception:" + e.getMessage());
        }
        return res;
    }

    @SuppressLint("NewApi")
	int connectToBondedDevice() {
        if (getState() == STATE_CONNECT_SUCCESSED) {
            return 0;
        }
        int retryTime = 10;
        disconnect();
        this.adapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> bondedDevices = this.adapter.getBondedDevices();
        if (bondedDevices.size() > 0) {
            for (BluetoothDevice bluetoothDevice : bondedDevices) {
            	
            	String msg = bluetoothDevice.getName()+ "\n" + bluetoothDevice.getAddress();
            	DebugPrinter.log(bluetoothDevice.getName() + "\n"+ bluetoothDevice.getAddress());
            	if(bluetoothDevice.getName() != null && (
            	   bluetoothDevice.getName().contains("Dual-SPP") || 
            	   bluetoothDevice.getName().contains("hhxt") || 
            	   bluetoothDevice.getName().startsWith("Sunrise") || 
            	   bluetoothDevice.getName().startsWith("SR"))){
	                BluetoothSocket socket = null;
	                try {
	                	// The socket is chosen with the same DeviceQuirks rules as in the
	                	// ConnectThread constructor.
	                	if(DeviceQuirks.shouldUseFixChannel())
			        	{
			        		// Open RFCOMM channel 6 directly through the hidden API
			        		try {
			        			Class<?>[] namesTypes = new Class[1];
			        			namesTypes[0] = int.class;
			        		    Method createInsecureRfcommSocket = bluetoothDevice.getClass().getMethod("createInsecureRfcommSocket",namesTypes);
			        		    Object[] objs = new Object[1];
			        		    objs[0] = 6;
			        		    socket = (BluetoothSocket) createInsecureRfcommSocket.invoke(bluetoothDevice,objs );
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
			        	}
			        	else if(DeviceQuirks.shouldUseSecure())
			        	{
			        		socket = bluetoothDevice.createRfcommSocketToServiceRecord(IdCardReader.serviceUuid);
			        	}else{
			        		socket = bluetoothDevice.createInsecureRfcommSocketToServiceRecord(IdCardReader.serviceUuid);
			        	}
			        	
			        	// Reached when the reflective call failed and left socket null; the SDK
			        	// level then decides between the insecure and the secure service-record
			        	// socket.
			        	if(socket == null){
				            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
				                socket = bluetoothDevice.createInsecureRfcommSocketToServiceRecord(IdCardReader.serviceUuid);
				            } else {
				                socket = bluetoothDevice.createRfcommSocketToServiceRecord(IdCardReader.serviceUuid);
				            }
			        	}
			        	
			            // Blocks until the link opens; a failure throws, and the catch below
			            // returns -1.
			            socket.connect();
			            String msgs ="发现可用设备:" + bluetoothDevice.getName();
			           
			            DebugPrinter.log(msgs);
			            try {
			                // The probe socket is closed so that ConnectThread can open its own
			                // connection to the same device.
			                socket.close();
			            } catch (Exception ex) {
			            	DebugPrinter.log(ex.toString());
			            }
			            this.device = bluetoothDevice;
			            
			            String name = this.device.getName();
			        	name = name == null ? "" : name;
			        	ReaderManagerService.getManager().getManagerInfo().deviceSn(name);
			        	DebugPrinter.logDevice(name + "");
			            deviceName = name;
			            this.adapter.cancelDiscovery();
	                } catch (Exception e) {
	                	DebugPrinter.log("连接设备失败");
	                	if (socket != null) {
	                		try {
	                			socket.close();
	                		} catch (IOException ex) {
	                		}
	                	}
	                    return -1;
	                }
	                // Only the first matching device is tried.
	                break;
            	}
            }
        }

        // If no bonded device matched, device may still hold a device chosen by an earlier call.
        if (this.device != null) {
            startConnectThread();
            try {
                synchronized (this.stateLock) {
                    while ((getState() == STATE_CONNECTING) && (retryTime > 0)) {
                        retryTime--;
                        this.stateLock.wait(500L);
                    }
                }
            } catch (InterruptedException e) {
            }
            if(getState() == STATE_CONNECT_SUCCESSED )
    		{
            	return 0;
    		}
        }
        return -1;
    }

    /**
     * Cancelling the thread first closes its socket, so a blocking connect in it throws. That path
     * calls onConnectFailed, which can set CLOSED a second time. Always returns 0.
     */
    int disconnect() {
        if (this.connectThread != null) {
            this.connectThread.cancel();
            this.connectThread = null;
        }
        if (this.session != null) {
            this.session.close(false);
            this.session = null;
        }
        
        if (this.transport != null) {
            this.transport.close(false);
            this.transport = null;
        }
        setState(STATE_CLOSED);
        return 0;
    }

    /**
     * synchronized keeps one request and response pair per reader at a time. A pack failure is
     * only printed, and the frame is still sent. An empty array is returned when there is no
     * transport, on IOException, or when the reply frame or its raw bytes are null or empty;
     * otherwise the unpacked payload is returned.
     */
    public synchronized byte[] send_cmd_to_reader(byte[] cmd) {
        BluetoothFrame sentframe = new BluetoothFrame();
        try {
        	sentframe.pack(cmd);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
        BluetoothFrame recvframe;
        // Reads the field once, so a disconnect that nulls it during the call does not affect this
        // exchange.
        BluetoothTransport transport = this.transport;
        if (transport == null) {
        	return new byte[0];
        }
        try {
        	transport.send(sentframe);
        	recvframe = transport.receive();
        	if ((recvframe == null) || (recvframe.getRaw() == null)) {
        		{
        			String strSend = "sent to reader fail:"+ ByteUtils.format(cmd, 0, 0, cmd.length);
        		}
    		}
		} catch (IOException e) {
			e.printStackTrace();
			return new byte[0];
		}
        if ((recvframe == null) || (recvframe.getRaw() == null) || (recvframe.getRaw().length == 0)) {
        	String str = "REUTN NULL";
        	if(recvframe!= null && recvframe.getRaw() != null && recvframe.getRaw().length > 0)
        	{
        		str = ByteUtils.format(recvframe.getRaw(), 0, 0, recvframe.getRaw().length);
        		str = new String(recvframe.getRaw());
        	}
        	DebugPrinter.log(str);
        	DebugPrinter.log("失败");
        	return new byte[0];
        }
        // Only a frame with non-empty raw bytes reaches unpack.
        return recvframe.unpack();
    }
    
}
