/*
 * Manages one Bluetooth link and reports progress to the caller's Handler. link starts a
 * ConnectThread that gets a socket from native code, connects, registers an ACL-disconnect
 * receiver and hands the socket to a ConnectedThread, moving the state from CONNECTING to
 * CONNECTED. The ConnectedThread owns the streams: BT_Send writes through a buffer flushed by
 * BTdone, and its read loop leaves the latest chunk in buffer and count for _BTRead. Every state
 * change goes through setState, which posts MESSAGE_STATE_CHANGE and, for state 4, tears the link
 * down.
 */
package com.fendario.print;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class BluetoothService {

	  /**
	   * States held in mState and posted as arg1 of MESSAGE_STATE_CHANGE; setState also handles
	   * the value 4, which has no constant, for a link dropped by the system.
	   */
	  public static final int STATE_NONE = 0;      
	  public static final int STATE_LISTEN = 1;    
	  public static final int STATE_CONNECTING = 2; 
	  public static final int STATE_CONNECTED = 3;  
	  private static final UUID MY_UUID = UUID //固定
	      .fromString("");
	  
	  public static String readMessage = null;
	  public static String bTAddString = null;
	  
	  private final BluetoothAdapter mAdapter;
	  private final Handler mHandler;
	  
	  private ConnectThread mConnectThread;
	  public ConnectedThread mConnectedThread;
	  private int mState;
	  
	  Context mycontext = null;
	  Timer timer = new Timer();
	  /**
	   * count and buffer hold the most recent chunk read by ConnectedThread.run and taken by
	   * readBT, both under this object's monitor; count becomes -1 once the stream ends.
	   */
	  int count = 0;
	  byte[] buffer = new byte[256];
	  public static final int MESSAGE_STATE_CHANGE = 1;
	  public static final int MESSAGE_READ = 2;
	  public static final int MESSAGE_WRITE = 3;
	  public static final int MESSAGE_DEVICE_NAME = 4;
	  public static final int MESSAGE_TOAST = 5;
	  public static final String DEVICE_NAME = "device_name";
	  public static final String TOAST = "toast";
	  public static boolean flag = false;
	  
	  BluetoothDevice myDevice = null;
	  
	  
	  static{
			System.loadLibrary("DSComm");
		}
	  
	  public BluetoothService(Context context, Handler handler) {
		    mAdapter = BluetoothAdapter.getDefaultAdapter();
		    mState = STATE_NONE;
		    mHandler = handler;
		    this.mycontext = context;
	  }
	  
	   private BroadcastReceiver closeReceiver = new BroadcastReceiver(){

				@Override
				public void onReceive(Context context, Intent intent) 
				{
					if(BluetoothDevice.ACTION_ACL_DISCONNECTED == intent.getAction())
					{
						setState(4);
					}
				}
	    		
	    	};
	    	
	   private native BluetoothSocket getBTSocket(BluetoothDevice device ,UUID MY_UUID)throws IOException;
	    	
	    private native boolean linkBTadr(String address,BluetoothAdapter mBluetoothAdapter);
	    		
	    /**
	     * Called by ConnectThread after a successful connect: drops any other connect or connected
	     * thread and starts a ConnectedThread on the socket, and only then reports
	     * STATE_CONNECTED, so BT_Send finds mConnectedThread set whenever it sees CONNECTED.
	     */
	    private synchronized void BT_isLinked(BluetoothSocket socket,
	      BluetoothDevice device) {
	    	
	    if (mConnectThread != null) {
	      mConnectThread.cancel();
	      mConnectThread = null;
	    }

	    if (mConnectedThread != null) {
	      mConnectedThread.cancel();
	      mConnectedThread = null;
	    }

	    mConnectedThread = new ConnectedThread(socket);
	    mConnectedThread.start();

	    setState(STATE_CONNECTED);
	  }

	  private void connectionFailed() {
	    // Posts LISTEN plus a toast whose bundle holds the text under the TOAST key; both
	    // ConnectThread callers then set STATE_NONE, so the Handler sees LISTEN followed by NONE.
	    setState(STATE_LISTEN);

	    Message msg = mHandler.obtainMessage(MESSAGE_TOAST);
	    Bundle bundle = new Bundle();
	    bundle.putString(TOAST, "Unable to connect device");
	    msg.setData(bundle);
	    mHandler.sendMessage(msg);
	  }

	  public synchronized void BT_Close() 
	  {
	    // Acts only while connected; a link already torn down through state 4 is no longer
	    // CONNECTED, so its receiver is not unregistered a second time.
	    if (getState() == STATE_CONNECTED) {
	      mycontext.unregisterReceiver(closeReceiver);
	      
	      setState(STATE_NONE);
	      if (mConnectThread != null) {
	        mConnectThread.cancel();
	        mConnectThread = null;
	      }
	      if (mConnectedThread != null) {
	        mConnectedThread.cancel();
	        mConnectedThread = null;
	      }
	    }
	    
	  }

	  public String BT_GetBTAddress() {
	    return bTAddString;
	  }

	  public boolean BT_Link(String address) {
		  	
	    System.out.println("####" + address);
	    boolean b_isLinked = false;
	    // A null address throws here; an empty one returns false without scheduling the check
	    // below.
	    if (address.equals("") || address == "") {
	      return b_isLinked;
	    }
	    
	    // The task first runs 5 seconds after this call and cancels itself on that run, so the
	    // 1-second period never repeats; if the state is not CONNECTED by then, it is forced to
	    // STATE_NONE.
	    timer.schedule(new TimerTask() //timer线程检测连接状态.false就退出
	    {
	      public void run() {
	    	  
	        if (STATE_CONNECTED != getState()) {
	          String temp_msg="setState() " + getState() + " -> " + STATE_NONE;
	          	setState(STATE_NONE); 
	        }
	        cancel();
	      }
	    }, 5000, 1000);
	    bTAddString = address;
	    b_isLinked = linkBTadr(address, mAdapter);
	    
	    return b_isLinked;
	  }

	  public void BT_Open(Context arg0) {
	    if (mAdapter.isEnabled() == false) {
	      mAdapter.enable();
	    }
	  }

	  public boolean BT_Send(byte[] out) {
	    ConnectedThread r;
	    // The state check and the read of mConnectedThread share one lock so they agree, while the
	    // write runs outside it so a slow stream does not block state changes.
	    synchronized (this) {
	      if (mState != STATE_CONNECTED) {
	    	  System.out.println("");
	        return false;
	      }
	      r = mConnectedThread;
	    }

	    // true only means the bytes entered the buffer, not that they reached the device; BTdone
	    // flushes them.
	    return r.write(out);
	  }

	  public String BT_getAd() {
	    System.out.println("获取蓝牙地址");
	    return mConnectedThread != null ? mConnectedThread.getAdressTemp() : "";
	  }

	  public void BTdone() {
	    if (mConnectedThread != null) {
	      mConnectedThread.BT_done();
	    }
	  }

	  public byte[] _BTRead(byte[] out) {
		 
	    return mConnectedThread == null ? null : mConnectedThread.readBT(out);
	  }

	  /**
	   * Connects one socket off the caller's thread; mmSocket is null when getBTSocket throws, and
	   * run then reports failure without trying to connect.
	   */
	  private class ConnectThread extends Thread {
	    private final BluetoothSocket mmSocket;
	    private final BluetoothDevice mmDevice;

	    public ConnectThread(BluetoothDevice device) {
	      mmDevice = device;
	      BluetoothSocket tmp = null;
	      try {
	        tmp = getBTSocket(device, MY_UUID);
	        myDevice = device;
	      } catch (IOException localIOException) {
	      }
	      mmSocket = tmp;
	    }

	    public void run() {
	      setName("ConnectThread");

	      mAdapter.cancelDiscovery();
	      if (mmSocket == null) {
	        connectionFailed();
	        BluetoothService.this.setState(STATE_NONE);
	        return;
	      }
	      try {
	          
	    	// connect() blocks until the link is up or throws; the disconnect receiver is
	    	// registered only after success, which BT_Close and setState(4) rely on when they
	    	// unregister it.
	    	mmSocket.connect();
	    	
	    	IntentFilter filter = new IntentFilter(); 
			filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED); 
			mycontext.registerReceiver(closeReceiver, filter);
	    	
	      } catch (IOException e) {
	        connectionFailed();
	        System.out.println("" + e.toString());
	        BluetoothService.this.setState(STATE_NONE);
	        try {
	          mmSocket.close();
	        } catch (IOException localIOException) {
	        }
	        return;
	      }

	      // Clearing the reference first stops BT_isLinked from cancelling this thread, which
	      // would close the very socket it is about to hand over.
	      synchronized (BluetoothService.this) {
	        mConnectThread = null;
	      }
	      
	      BT_isLinked(mmSocket, mmDevice);
	    }

		public void cancel() {
		  try {
	        if (mmSocket != null) {
	          mmSocket.close();
	        }
	      } catch (IOException localIOException) {
	      }
	    }
	  }
	  
	  class ConnectedThread extends Thread {
		    private final BluetoothSocket mmSocket;
		    private final InputStream mmInStream;
		    private final OutputStream mmOutStream;
		    public byte[] temp = new byte[256];
		    private final BufferedOutputStream bos ;

		    public ConnectedThread(BluetoothSocket socket) {
		      this.mmSocket = socket;
		      InputStream tmpIn = null;
		      OutputStream tmpOut = null;
		      try {
		        tmpOut = socket.getOutputStream();
		        tmpIn = socket.getInputStream();
		      } catch (IOException localIOException) {
		      }

		      this.mmInStream = tmpIn;
		      this.mmOutStream = tmpOut;
		      
		      // Writes collect here up to 64 KiB before reaching the socket; BT_done and cancel
		      // flush them.
		      bos = new BufferedOutputStream(this.mmOutStream,64 * 1024);
		    }

		    private String getAdressTemp() {
		     
		      return this.mmSocket.getRemoteDevice().getAddress();
		    }

		    private boolean write(byte[] buffer) {
		      try {
		    	  bos.write(buffer);
		    	  mHandler.obtainMessage(BluetoothService.MESSAGE_WRITE, -1, -1, buffer).sendToTarget();
		    	  return true;
		      } catch (IOException localIOException) {
		      }
		      return false;
		    }
		    
		    public void BT_done(){
		    	try {
					bos.flush();
				} catch (IOException e) {
					e.printStackTrace();
				}
		    }

		    public void cancel() {
		      try {
		    	// Flushes before closing so pending writes go out; closing the socket also ends
		    	// the blocked read in run with an exception.
		    	if(bos != null){
		    		bos.flush();
		    		bos.close();
		    	}
		    	if(mmOutStream != null){
		        this.mmOutStream.close();
		    	}
		    	if(mmSocket != null){
		        this.mmSocket.close();
		    	}
		      } catch (IOException localIOException) {
		      }
		    }

		    public byte[] readBT(byte[] dataToWrite) {
		      try {
		    	// Writes straight to the socket stream, not through bos, so bytes still waiting in
		    	// bos from BT_Send go out only when flushed; call BTdone first if they must
		    	// precede this request.
		    	this.mmOutStream.write(dataToWrite);
		    	System.out.println("$bt beginread$");
		        // Waits a fixed 500 ms for run to store the reply, and only the last read's chunk
		        // is kept: a reply arriving as reads of 10 and then 4 bytes returns just those 4
		        // bytes.
		        Thread.sleep(500);
		        synchronized (BluetoothService.this) {
		        if (count > 0) {
		        	System.out.println("$read return num:$" + count);
		          byte[] temp = new byte[count];
		          int i = 0;
		          while (i < count) {
		            temp[i] = buffer[i];
		            i++;
		          }
		          count = 0;
		          return temp;
		        }
		        }
		        System.out.println("$read failed$:" + count);
		      } catch (Exception localException) {
		        System.out.println("$%^$" + localException.toString());
		        count = 0;
		      }
		      return null;
		    }

		    public void run() {
		       try {
		          byte[] rbuf = new byte[256];
		          while (true) {
		        	  // Each read overwrites buffer from index 0 and sets count to its length; at
		        	  // end of stream n is -1, count becomes -1 and the loop stops, so later
		        	  // readBT calls return null.
		        	  int n = this.mmInStream.read(rbuf);
		        	  synchronized (BluetoothService.this) {
		        	    if (n > 0) {
		        	      System.arraycopy(rbuf, 0, buffer, 0, n);
		        	    }
		        	    count = n;
		        	  }
		            
		        	  System.out.println("###" + n + "###");
		        	  if (n < 0) {
		        	    break;
		        	  }
		          }
		        } catch (Exception e) {
		          e.printStackTrace();
		        }
		    }
		  }
	  
	  public synchronized int getState() {
		    return this.mState;
	  }

	  /**
	   * Cancels a pending connect only while CONNECTING, always drops a connected thread, then
	   * starts a new ConnectThread; that thread cannot post a state until this method releases the
	   * lock, so CONNECTING is posted first.
	   */
	  public synchronized void link(BluetoothDevice device) {
		    String msg = "connect to: " + device;
		    if (mState == STATE_CONNECTING && mConnectThread != null) {
		      mConnectThread.cancel();
		      mConnectThread = null;
		    }

		    if (mConnectedThread != null) {
		      mConnectedThread.cancel();
		      mConnectedThread = null;
		    }

		    mConnectThread = new ConnectThread(device);
		    mConnectThread.start();

		    setState(STATE_CONNECTING);
	  }

	  public synchronized void setState(int state) {
		  
	    String temp_msg = "setState() " + mState + " -> " + state;
	    mState = state;
	    
	    // state 4: link lost, release the receiver and the threads
	    if(mState == 4)
	    {
          mycontext.unregisterReceiver(closeReceiver);
	      
	      if (mConnectThread != null) {
	        mConnectThread.cancel();
	        mConnectThread = null;
	      }

	      if (mConnectedThread != null) {
	        mConnectedThread.cancel();
	        mConnectedThread = null;
	      }
	    }
	    mHandler.obtainMessage(BluetoothService.MESSAGE_STATE_CHANGE, state, -1)
	      .sendToTarget();
	  }

	  public synchronized void start() {
		    if (mConnectThread != null) {
		      mConnectThread.cancel();
		      mConnectThread = null;
		    }

		    if (mConnectedThread != null) {
		      mConnectedThread.cancel();
		      mConnectedThread = null;
		    }

		    setState(STATE_LISTEN);
	  }

	  public void BT_Link() {
		  
		bTAddString = DeviceListActivity.address;
		BT_Link(bTAddString);
	  }

	  public int BT_isLinked() {
		return getState();
	  }
	  
}
