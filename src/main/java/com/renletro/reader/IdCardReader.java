/*
 * Reads identity cards through a Bluetooth card reader and remote decoding servers, then turns the
 * decoded payload into an IdentityCardZ for the listeners. A caller first connects a reader with
 * connectToDevice or reconnectReader, and then calls waitForCard, which starts a ReaderDelayTask
 * and waits for a result. connectToServers works through a list of servers and runs each attempt
 * through runRequest, which starts a ReaderTransactionThread and blocks on lock. handleCardData
 * either decrypts the payload with the session key from ManagerInfo or uses the raw bytes, and
 * then parses it as JSON or as a fixed binary layout. The connection, cancelled, cardPresent and
 * cachedResponse fields are shared by all of these paths.
 */
package com.renletro.reader;

import android.util.Base64;

import com.renletro.apdu.ApduCommand;
import com.renletro.bits.BitUtils;
import com.renletro.bytes.ByteStringDecoder;
import com.renletro.util.ByteUtils;
import com.renletro.util.DataDecryptor;
import com.renletro.util.IdCardParser;
import com.renletro.config.PacketCodec;
import com.renletro.bluetooth.Reader;
import com.renletro.icardreader.model.IdentityCardZ;
import com.renletro.nfcreader.HexUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class IdCardReader {
	
	static final UUID serviceUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	public int expectedState = 3;
	IDecodeIDServerListener decodeListener;
	private List extraServers;
	private BluetoothReader connection = null;
	/**
	 * Monitor that runRequest waits on with no timeout, so the transaction thread given this
	 * reader has to notify it before runRequest can return.
	 */
	Object lock = new Object();
	/**
	 * connectToServers waits on this monitor, but only while managerService is still null.
	 */
	private Object managerLock = new Object();
	ReaderManagerService managerService;
	/**
	 * Set from the transaction's getTimeout() after each runRequest; waitForCard resets it to -1
	 * before it starts.
	 */
	long lastElapsed = 0;
	/**
	 * Cleared at the start of waitForCard and connectToServers and set by disconnect; the retry
	 * loop stops once it is true.
	 */
	boolean cancelled;
	private String pinCode = "";
	/**
	 * Once isCardPresent sees a response longer than 2 bytes it stores it here, and it and
	 * readDeviceId reuse it instead of querying the reader; nothing in this class sets it back to
	 * null.
	 */
	public byte[] cachedResponse;
	public String lastCardInfo = "";
	/**
	 * Starts at -7, the same default that waitForCard returns when no result is written.
	 */
	private int lastResult = -7;
	boolean cardPresent = false;
	Reader reader = new Reader();
	String serialNumber = "";
	private String[] slots = { "", "", "", "", "" };
	IdentityCardListener idListener;
	ReaderStateListener stateListener;
	private RetryPolicy retryPolicy;
	ManagerInfo managerInfo;
	/**
	 * Hex-decoded from managerInfo.key() in the constructor and passed to DataDecryptor in
	 * handleCardData.
	 */
	private byte[] sessionKey;

	/**
	 * initManagerService runs before sessionKey is decoded, so stateListener gets states 0 and 4
	 * before the constructor returns; managerInfo is dereferenced here and must not be null.
	 */
	public IdCardReader(String pinCode,IdentityCardListener idListener,ReaderStateListener stateListener,RetryPolicy retryPolicy,ManagerInfo managerInfo){
		this.pinCode = pinCode;
		this.idListener = idListener;
		this.stateListener = stateListener;
		this.retryPolicy = retryPolicy;
		this.managerInfo = managerInfo;
		initManagerService();
		sessionKey = ByteUtils.hexToBytes(managerInfo.key());

	}

	public void setDecodeListener(
			IDecodeIDServerListener decodeIDServerListener) {
		decodeListener = decodeIDServerListener;
	}

	/**
	 * These servers are placed ahead of the manager's servers in connectToServers, so when any are
	 * set, the first attempt goes to the first of them.
	 */
	public void setExtraServers(List extraServers) {
		this.extraServers = extraServers;
	}

	/**
	 * Returns -1 when no reader is connected. The thread is started while lock is held, so it
	 * cannot notify before wait() begins, because notifying needs the same monitor.
	 */
	private int runRequest(ReaderServerConnector connector) {
		if (connection == null)
			return -1;
		ReaderTransactionThread transaction = new ReaderTransactionThread(this, connection,connector);
		try {
			synchronized (lock) {
				transaction.start();
				lock.wait();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}finally{
			// Runs on every exit, so the transaction thread is interrupted even after a normal
			// wake-up.
			transaction.interrupt();
		}

		lastElapsed = transaction.getTimeout();
		return transaction.getStatus();
	}
	/**
	 * A packet of type -12 is always decrypted; any other type is decrypted only when authorise()
	 * is true and the key is non-empty.
	 */
	void handleCardData(ApduCommand apdu) {
		byte[] originData;
		if (apdu.getType() == -12) {
			originData =  new DataDecryptor().decrypt(apdu.getData(), sessionKey);
		}else if(managerInfo.authorise()&&managerInfo.key()!=null&&!managerInfo.key().equals("")){
			originData =  new DataDecryptor().decrypt(apdu.getData(), sessionKey);
		}else {
			originData = apdu.getData();
		}
		IdentityCardZ cardInfoZ = new IdentityCardZ();
		// With no key, only idInfo is called, with the undecoded bytes, and idInfoText and idImage
		// are skipped.
		if (managerInfo.key()==null||managerInfo.key().equals("")) {
			cardInfoZ.originalStringNotDecode = new String(apdu.getData());
			cardInfoZ.originalBytesNotDecode = apdu.getData();
			if (idListener == null) {
				return;
			}else {
				idListener.idInfo(cardInfoZ);
				return;
			}

		}else if (managerInfo.accessAccount().equals("china_mobile")){
			byte[] idBytes = new byte[256];
			// Both decoding branches copy 256 bytes starting at offset 3, so originData must be at
			// least 259 bytes long or arraycopy throws.
			System.arraycopy(originData, 3, idBytes, 0, 256);
			String data = "";
			try {
				data = new String(originData, "UTF-8");
				System.out.println(data);
				JSONObject object = new JSONObject(data);
				cardInfoZ.originalString = HexUtil.toHex(originData);
				cardInfoZ.originalBytes = idBytes;
				cardInfoZ.name = object.getString("name");
				cardInfoZ.address = object.getString("address");
				cardInfoZ.authority = object.getString("authority");
				cardInfoZ.birth = object.getString("birth");
				cardInfoZ.birthPrim = cardInfoZ.formatBirth(object.getString("birth"));
				cardInfoZ.cardNo = object.getString("cardNo");
				cardInfoZ.ethnicity = object.getString("ethnicity");
				cardInfoZ.period = object.getString("period");
				// Splits on "-": for example "20200101-20300101" gives start "20200101" and end
				// "20300101". A period with no "-" throws at index [1].
				cardInfoZ.periodStart =cardInfoZ.period.split("-")[0];
				cardInfoZ.periodEnd =cardInfoZ.period.split("-")[1];
				cardInfoZ.periodPrim = cardInfoZ.formatPeriod(cardInfoZ.periodStart, cardInfoZ.periodEnd);
				cardInfoZ.sex = object.getString("");
				// The raw period and birth values are replaced by their formatted forms; the raw
				// period survives only in periodStart and periodEnd.
				cardInfoZ.period = cardInfoZ.periodPrim;
				cardInfoZ.birth = cardInfoZ.birthPrim;
				cardInfoZ.sex = cardInfoZ.sex.equals("1") ? "" : "";
				String encodedImage = object.getString("picture");

				// 解码base64编码的图片数据
				byte[] imageData = Base64.decode(encodedImage, Base64.DEFAULT);
				cardInfoZ.avatar = imageData;
				cardInfoZ.dn = object.getString("");
				cardInfoZ.UUID = object.getString("UUID");
				cardInfoZ.nfcSignature = object.getString("nfcSignature");
				cardInfoZ.timeTag = object.getString("timeTag");

			} catch (JSONException e) {
				e.printStackTrace();
				// JSON errors reach the caller as IllegalStateException, and no listener is
				// called.
				throw new IllegalStateException(e);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else {
			// Binary layout: bytes 3..258 hold the text block parsed by IdCardParser, bytes
			// 260-261 hold the image length, the image starts at 262, and an optional 16-byte
			// block starts three bytes after the image.
			byte[] idBytes = new byte[256];
			System.arraycopy(originData, 3, idBytes, 0, 256);
			Map<String, String> stringMap = IdCardParser.parse(idBytes, null);
			cardInfoZ.originalString = HexUtil.toHex(originData);
			cardInfoZ.originalBytes = idBytes;
			cardInfoZ.name = stringMap.get("ID_NAME");
			cardInfoZ.address = stringMap.get("ID_ADDRESS");
			cardInfoZ.authority = stringMap.get("ID_ASSIGN_ORG");
			cardInfoZ.birth = stringMap.get("ID_BIRTHDAY");
			cardInfoZ.birthPrim = cardInfoZ.formatBirth(stringMap.get("ID_BIRTHDAY"));
			cardInfoZ.cardNo = stringMap.get("ID_NUMBER");
			cardInfoZ.ethnicity = stringMap.get("ID_NATION_NAME");
			cardInfoZ.period = stringMap.get("ID_VALID_FROM") + "-"
					+ stringMap.get("ID_VALID_TO");
			DebugPrinter.log(cardInfoZ.period);
			cardInfoZ.periodPrim = cardInfoZ.formatPeriod(stringMap.get("ID_VALID_FROM"), stringMap.get("ID_VALID_TO"));
			cardInfoZ.sex = stringMap.get("ID_GENDER_NAME");
			cardInfoZ.periodStart = stringMap.get("ID_VALID_FROM");
			cardInfoZ.periodEnd = stringMap.get("ID_VALID_TO");

			// The length is little-endian: [260]=0x00 and [261]=0x04 give 0 + (4 << 8) = 1024, so
			// the image occupies bytes 262..1285.
			int len = (originData[260] & 0xFF) + ((originData[261] & 0xFF) << 8);
			String lenS = "len: " + len;
			byte[] idImage = new byte[len];
			System.arraycopy(originData, 260 + 2, idImage, 0, idImage.length);
			cardInfoZ.avatar = idImage;
			int ContentLen = originData.length;

			// dn is filled only when the payload runs past the image plus three bytes; otherwise
			// it stays unset.
			if (ContentLen > 260 + 2 + len + 3) {
				byte[] address = new byte[16];
				System.arraycopy(originData, 260 + 2 + len + 3, address, 0, address.length);
				String addInfo = ByteStringDecoder.decode(address, 0, 0, address.length);
				cardInfoZ.dn = addInfo;
				System.out.println(addInfo);
			}
		}
		if (idListener == null)
			return;
		// Listeners are called in this order: text bytes, image, then the whole IdentityCardZ.
		// avatar must be non-null for the length log.
		idListener.idInfoText(cardInfoZ.originalBytes);
		idListener.idImage(cardInfoZ.avatar);
		DebugPrinter.log("idImageLen:"+cardInfoZ.avatar.length);
		idListener.idInfo(cardInfoZ);



	}
	/**
	 * Opens a new socket for each call, with a 4 s connect timeout and a 7 s read timeout. The
	 * reply is a 2-byte header, a 2-byte length, a type byte, a CLA byte, length-2 data bytes and
	 * a checksum byte; a length of 10, for example, carries 8 data bytes. Any socket or IO
	 * failure, including a length below 2, gives null, and the finally block closes the streams
	 * and the socket.
	 */
	final byte[] exchangeWithServer(byte[] commandPacket,String host,int port) {
		Socket socket = null;
		DataOutputStream wr = null;
		DataInputStream rd = null;
		try {
			socket = new Socket();
			socket.setTrafficClass(0x12);
			socket.setReceiveBufferSize(64);
			socket.setSendBufferSize(64);
			socket.setTcpNoDelay(true);
			socket.setSoTimeout(7000);
			socket.bind(null);
			socket.connect(new InetSocketAddress(host, port), 4000);
			String str = host + ":" + port;
			wr = new DataOutputStream(socket.getOutputStream());
			wr.write(commandPacket, 0, commandPacket.length);
			wr.flush();
			rd = new DataInputStream(socket.getInputStream());
			byte[] header = new byte[2];
			rd.readFully(header);
			byte[] len = new byte[2];
			rd.readFully(len);
			int bodyLength = BitUtils.toInt(false, 0, 2, len);
			if (bodyLength < 2)
				throw new IOException("invalid response length: " + bodyLength);
			// len is reused only to carry bodyLength for the data-size calculation that follows.
			len = new byte[bodyLength];
			byte type = rd.readByte();
			byte CLA = rd.readByte();
			byte[] sReturn = new byte[len.length - 2];
			rd.readFully(sReturn);
			byte sum = rd.readByte();
			ApduCommand result = new ApduCommand()
					.setType(type).setCla(CLA).setHeader(header).setChecksum(sum)
					.setData(sReturn);

			String k = "return key:"+ByteUtils.toHexString(result.toBytes(), 0, 0, result.toBytes().length);

			return result.getData();
		} catch (SocketException se) {
			se.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (wr != null)
					wr.close();
				if (rd != null)
					rd.close();
				if (socket != null)
					socket.close();
			} catch (IOException exc) {
				exc.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Formatted with the default locale; configureReader appends the result to the time tag.
	 */
	public static String getTimestamp() {
		SimpleDateFormat formatter = new SimpleDateFormat("", Locale.getDefault());
		return formatter.format(new Date());
	}

	private void initManagerService(){

		// Fetches the shared manager through getManager and gives it this reader's managerInfo.
		managerService = ReaderManagerService.getManager().setManagerInfo(managerInfo);
		if (stateListener!=null){
			stateListener.stateChanged(0);
			stateListener.stateChanged(4);
		}

	}

	/**
	 * Returns -1 if the reader is not ready, -10 if there is no manager or no server, -5 if
	 * interrupted, and otherwise the last runRequest status. A fresh random value from GuidUtils
	 * is stored as the sign random before each run.
	 */
	final int connectToServers() {
		GuidUtils.getInstance().newRandom();
		String random = GuidUtils.getInstance().getCurrentId();
		DebugPrinter.log(""+random);
		managerInfo.setSignRandom(random);
		try {
			checkReaderReady();
			// Extra reader configuration is applied for this one account value only.
			if (managerInfo.accessAccount().equals("unicom_china")){
				configureReader();
			}


		} catch (IOException e) {
			e.printStackTrace();
			DebugPrinter.log(e.getMessage());
			return -1;
		}
		ReaderServerConnector remote = new ReaderServerConnector(stateListener);
		try {
			synchronized (managerLock) {
				if (managerService == null) {
					managerLock.wait();
				}
			}

			if (managerService == null)
				return -10;
			List<ReaderServerInfo> servers = null;
			// Extra servers come first; the manager's servers are appended only when its host is
			// non-empty.
			if (extraServers == null) {
				servers = new ArrayList<ReaderServerInfo>();
			} else {
				servers = new ArrayList<ReaderServerInfo>(extraServers);
			}

			if (managerService.getManagerInfo().host() != null && !managerService.getManagerInfo().host().equals("")) {
				if (managerService.servers() != null
						&& managerService.servers().size() != 0)
					servers.addAll(new ArrayList(managerService.servers()));
			}
			if (servers.size() == 0)
				return -10;
			int savedIndex = managerService.getServerIndex();
			// savedIndexOld is the index just before the saved one, wrapping around. With 3
			// servers and a saved index of 0 it is 2, and rotation stops once savedIndex reaches
			// it.
			int savedIndexOld = savedIndex > 0 ? savedIndex - 1
					: servers.size() - 1;
			int tryCountPServ = 0;
			int tryCount = 0;
			// stays true until the retry policy has asked for another attempt
			boolean firstAttempt = true;
			cancelled = false;
			// The first attempt always uses servers.get(0). With 3 servers and a saved index of 0,
			// the trace goes: two tries on server 0, a switch to 1, two tries, a switch to 2, two
			// tries, then a break, provided the retry policy allows that many attempts.
			while (true) {
				// 至少连接一台服务器， 不管可用与否
				if (tryCount == 0)
					remote.setServerInfo(servers.get(0));
				else if (tryCountPServ >= 2) {
					if (savedIndex == savedIndexOld)
						break;

					savedIndex++;
					if (savedIndex >= servers.size()) {
						savedIndex = 0;
					}
					DebugPrinter.log(remote.getServerInfo()+"] 已经连续 2 次失败，切换到下一个服务器");
					remote.setServerInfo(servers.get(savedIndex % servers.size()));

					tryCountPServ = 0;
				}

				try {

					// A 50 ms pause before each attempt; an interruption here is ignored.
					Thread.sleep(50);

				} catch (InterruptedException e) {
				}
				DebugPrinter.log(remote.getServerInfo()+"");
				tryCount++;
				DebugPrinter.log(tryCount+"");
				lastResult = runRequest(remote);
				tryCountPServ++;
				String countMessage = "tryCountPServ:"+tryCountPServ;
				// These results end the call at once: -8 only on the first attempt, -10, -11, and
				// any positive value.
				if ((firstAttempt && lastResult == -8)
						|| lastResult == -10 || lastResult == -11
						|| lastResult > 0) {
					return lastResult;
				}
				// 0 means success, and the current rotation index is saved so the next call starts
				// its cycle from there.
				if (lastResult == 0) {
					managerService.saveServerIndex(savedIndex);
					return lastResult;
				}
				// The policy is given the number of the next attempt. With no policy, or after
				// cancellation, the loop stops and falls through to the preferred servers.
				if (retryPolicy != null && retryPolicy.tryAgain(tryCount + 1) && !cancelled) {
					firstAttempt = false;
					continue;
				}
				// try preferred servers
				break;
			}
			// Preferred servers are skipped for this account value or when the manager host is
			// empty, and the last result is returned.
			if (managerInfo.accessAccount().equals("china_telecom")||managerService.getManagerInfo().host() == null || managerService.getManagerInfo().host().equals("")) {
				return lastResult;
			}
			List<ReaderServerInfo> servs = new ArrayList<ReaderServerInfo>(	managerService.getManagerInfo()//
					.preferServers());
			// Each preferred server gets one attempt, and the loop stops at the first result of 0.
			for (int i = 0; i < servs.size(); i++) {
				remote.setServerInfo(servs.get(i));
				lastResult = runRequest(remote);
				if (lastResult == 0)
					break;
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
			DebugPrinter.log(e.getMessage());
			return -5;
		} finally {
			// Disconnects both the reader and the server connector on every exit from this block,
			// success included; the earlier -1 return happens before this block and skips it.
			disconnect();
			remote.disconnect();
		}
		return lastResult;
	}

	/**
	 * Every method that transceives calls this first; anything other than STATE_CONNECT_SUCCESSED
	 * raises IOException.
	 */
	private void checkReaderReady() throws IOException {
		if (connection == null || connection.getState() != BluetoothReader.STATE_CONNECT_SUCCESSED) {
			String msg = connection!=null?"reader state: "+connection.getState():"reader null";
			DebugPrinter.log(msg);
			throw new IOException("");
		}
	}
	/**
	 * Sets static PacketCodec values and then reads the serial number. Any Throwable is only
	 * logged, so settings applied before a failure stay in place and connectToServers carries on.
	 */
	private void configureReader() {
		try {
			PacketCodec.setDuplexMode((byte)1);

			PacketCodec.setWorkMode((byte)1);

			PacketCodec.setInterface((byte)0);

			PacketCodec.setClock((byte)1);

			PacketCodec.setBaudRate((byte)6);
			String readerSN = readSerialNumber();
			PacketCodec.setSerialNumber(ByteUtils.hexToBytes(readerSN));
			String pin = pinCode;
			// Pads an odd-length PIN so hex decoding gets whole bytes, for example "12345" becomes
			// "123450".
			if (pin.length() % 2 != 0)//如果长度为单数 则补0
				pin+="0";
			PacketCodec.setPin(ByteUtils.hexToBytes(pin));

			// The time tag is "06", then the serial-number hex, then the timestamp.
			String timeTag = "06" + readerSN + getTimestamp();
			PacketCodec.setTimeTag(ByteUtils.hexToBytes(timeTag));

		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	/**
	 * Always replaces the connection with a new BluetoothReader, disconnecting the old one first
	 * and ignoring its errors.
	 */
	public int reconnectReader() {
		if (connection == null) {
			connection = new BluetoothReader(stateListener);
		} else {
			try {
				connection.disconnect();
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			connection = new BluetoothReader(stateListener);
		}
		return connection.connectToBondedDevice();
	}
	/**
	 * Waits up to timeout ms; a timeout of 0 waits with no limit, as Object.wait does. The task
	 * may write into waitResult; if it does not, -7 is returned. disconnect always runs
	 * afterwards, which leaves cancelled set to true.
	 */
	public int waitForCard(long timeout) throws IOException {
		lastCardInfo = "";
		cancelled = false;
		ReaderManagerService.getManager().setIsBusy(true);
		final Object waitobj = new Object();
		final int[] waitResult = new int[] { -7, 0 };
		synchronized (waitobj) {
			lastElapsed = -1;
			// Started while waitobj is held, so the task cannot notify before wait() begins.
			new ReaderDelayTask(IdCardReader.this,waitResult,waitobj).start();
			try {
				waitobj.wait(timeout);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}finally{
				disconnect();
			}
		}

		ReaderManagerService.getManager().setIsBusy(false);
		return waitResult[0];
	}

	public int connectToDevice(String address) {
		if (connection == null) {
			connection = new BluetoothReader(stateListener);
		} else {
			try {
				connection.disconnect();
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			connection = new BluetoothReader(stateListener);
		}
		return connection.connect(address);
	}

	/**
	 * Wraps a raw APDU in a type-18 command; a null reply or a non-zero status raises IOException.
	 */
	public byte[] transmitApdu(byte[] apdu) throws IOException {
		checkReaderReady();
		ApduCommand cmd = new ApduCommand().setType((byte) 18).setCla((byte) 0).setData(apdu);
		cmd = connection.transceive(cmd);
		if (cmd == null || cmd.getStatus() != 0) {
			throw new IOException("TransmitCard失败");
		}
		return cmd.getData();
	}

	/**
	 * If a card was seen and the reader is not yet cancelled, an empty command is sent before
	 * closing. cancelled is set even when there is no connection, and exceptions are only logged.
	 */
	public void disconnect() {
		try {
			if (connection != null) {
				if (!cancelled && cardPresent) {
					byte[] cmd = new byte[] {};
					connection.send_cmd_to_reader(cmd);
				}
				connection.disconnect();
			}
			cancelled = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setReaderKey(byte[] key) {
		Reader.setKey(key);
	}

	/**
	 * Uses the type-40 command. The first 10 reply bytes go into positions 6..15 of a zeroed
	 * 16-byte array, giving 32 hex characters, so the reply must hold at least 10 bytes.
	 */
	public String readSerialNumber() throws IOException {
		checkReaderReady();
		ApduCommand cmd = new ApduCommand().setType((byte) 40).setCla((byte) 0).setChecksum((byte) 40);
		cmd = connection.transceive(cmd);
		if (cmd == null)
			return null;
		byte[] tmp = cmd.getData();
		byte[] data = new byte[16];
		System.arraycopy(tmp, 0, data, 6, 10);
		return ByteUtils.toHexString(data, 0, 0, data.length);
	}
	
	/**
	 * Reads the reply as text: char 0 is kept, chars 1-3 are hex converted to decimal, char 4 is
	 * kept, char 5 is a hex digit, and the rest is hex padded to five decimal digits. For example
	 * "A00aB3000ff" becomes "A10B300255". Any parse error returns "".
	 */
	public String readFormattedId() throws IOException {
		checkReaderReady();
		ApduCommand cmd = connection.transceive(new ApduCommand().setType((byte) 40).setCla((byte) 0).setChecksum((byte) 40));
		if (cmd == null)
			return null;
		byte[] data = cmd.getData();
		String datalength=new String(data);				
		StringBuffer msn = new StringBuffer("");
		try {
			msn.append(datalength.charAt(0));
			msn.append(String.valueOf(Integer.parseInt(datalength.substring(1, 4), 16)));
			msn.append(String.valueOf(datalength.charAt(4)));
			msn.append(String.valueOf(Integer.parseInt(String.valueOf(datalength.charAt(5)), 16)));
			String lastString = String.valueOf(Integer.parseInt(datalength.substring(6, datalength.length()), 16));
			while (lastString.length() < 5) {
				lastString = "0" + lastString;
			}
			msn.append(lastString);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		return ""+msn.toString();
	}
	
	/**
	 * Uses the type-38 command and decodes the data with the default charset; missing data gives
	 * "".
	 */
	public String readCardText() throws IOException {
		checkReaderReady();
		ApduCommand cmd = connection.transceive(new ApduCommand().setType((byte) 38).setCla((byte) 0).setChecksum((byte) 38));
		if (cmd == null)
			return null;
		byte[] data = cmd.getData();
		String msg = null;
		if (data != null)
			msg = new String(data);
		else
			msg = "";
		return msg;
	}

	/**
	 * Uses the type-17 command; on failure it logs the reply hex before throwing.
	 */
	public byte[] readCardBytes() throws IOException {
		checkReaderReady();

		ApduCommand cmd = new ApduCommand().setType((byte) 17).setCla((byte) 0).setChecksum((byte) 17);
			cmd = connection.transceive(cmd);
			if (cmd == null || cmd.getStatus() != 0) {
				String msg = "上电返回为空 ";
				if (cmd != null){
					msg = "" + ByteUtils.toHexString(cmd.toBytes(), 0, 0, cmd.toBytes().length);
				}
				DebugPrinter.log(msg);
				throw new IOException("");
			}
			return cmd.getData();
	}

	/**
	 * Sends the type-19 command and ignores the reply.
	 */
	public void restartCard() throws IOException {
		checkReaderReady();

		ApduCommand cmd = new ApduCommand()
				.setType((byte) 19).setCla((byte) 0).setChecksum((byte) 19);
			connection.transceive(cmd);
	}

	public double readBatteryLevel() throws IOException {
		checkReaderReady();
		ApduCommand cmd = new ApduCommand().setType((byte) -12).setChecksum((byte) -12);
			cmd = connection.transceive(cmd);
			if (cmd == null || cmd.getStatus() != 0) {
				String msg = "电量返回为空 ";
				if (cmd != null){
					msg = "" + ByteUtils.toHexString(cmd.toBytes(), 0, 0, cmd.toBytes().length);
				}
				DebugPrinter.log(msg);
				throw new IOException("");
			}
			// The value is (n - 3.4) / 1.3, where n comes from readNumber; for example n = 4.05
			// gives 0.5.
			return (DatePickerDialog2.readNumber(cmd.getData(), 0) - 3.4) / 1.3000000000000003;
	}

	/**
	 * After one response longer than 2 bytes has been cached, later calls return true without
	 * asking the reader. With nothing cached, connection must be non-null.
	 */
	public boolean isCardPresent() {
		byte[] b = cachedResponse;
		if (b == null) {
			byte[] cmd = new byte[] {};
			b = connection.send_cmd_to_reader(cmd);
		}
		if (b!=null&&b.length > 2) {
			DebugPrinter.log("");
			cardPresent = true;
			cachedResponse = b;
		} else {
			DebugPrinter.log("");
			cardPresent = false;
		}
		return cardPresent;
	}

	/**
	 * Takes bytes 4..7 of the same response as serialNumber, so the response needs at least 8
	 * bytes. It returns the encoded bytes of a type-11 command with checksum 0, or null when there
	 * is no usable response.
	 */
	public byte[] readDeviceId() {
		byte[] b = cachedResponse;
		if (b == null) {
			byte[] cmd = new byte[] {};
			b = connection.send_cmd_to_reader(cmd);
		}
		if (b != null && b.length > 2) {
			byte[] data = new byte[4];
			System.arraycopy(b, 4, data, 0, data.length);
			serialNumber = new String(data);
			ApduCommand result = new ApduCommand()
					.setType((byte) 11).setData(data).setChecksum((byte) 0);
			return result.toBytes();
		}
		return null;
	}
}
