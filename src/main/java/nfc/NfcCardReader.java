/*
 * Reads an identity card over NFC type B and reports results to the caller's Handler. The
 * constructor fills ManagerInfo with the account, password and key, starts the manager service,
 * creates a ServerClient and then builds the readers. After reader mode finds a Tag, connectTag
 * must run first, then openId, which wraps the connection in the NormalNfcReadaer that authId and
 * readInfo reuse. Messages with what 0 carry the card; error messages carry arg1 -11.
 */
package nfc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.NfcB;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.renletro.nfcreader.b_2;
import com.renletro.nfcreader.d_2;
import com.renletro.bh.a_2;
import com.renletro.icardreader.model.IdentityCardZ;
import com.renletro.nfc.NormalNfcReadaer;
import com.renletro.nfc.Reader;
import com.renletro.reader.IDecodeIDServerListener;
import com.renletro.reader.ManagerInfo;
import com.renletro.reader.ReaderManagerService;
import com.renletro.reader.ReaderServerInfo;
import com.renletro.reader.r;
import com.renletro.reader.u;
import server.ServerClient;
import smartcard.SunriseCardAdapter;
import k21driver.K21CardReader;

import java.util.HashMap;

public class NfcCardReader implements b_2,NfcReaderListener {
	public static int readerFlag = NfcAdapter.FLAG_READER_NFC_A| NfcAdapter.FLAG_READER_NFC_B | NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK;
	private String logTag = "SRnfcCardReader";
	private Context context;
	private NfcAdapter nfcAdapter;
	private NormalNfcReadaer nfcReader;
	private Handler handler;
	/**
	 * Presence-check delay in milliseconds for reader mode; it is 3000 unless
	 * adjustPresenceTimeout lowers it to 100.
	 */
	private int presenceTimeout = 3000;
	/**
	 * Probe sent by openId; only the length of its reply is inspected.
	 */
	private  static final byte[] selectCommand = new byte[] { (byte) 0x1D, 0x00, 0x00, 0x00, 0x00, 0x00,0x08,0x01,0x08};
	private d_2 serverHelper;
	protected IdentityCardZ idCard;
	NfcB nfcB;
	Reader reader;
	private K21CardReader k21Reader;
	private a_2 checker;
	private ServerClient serverClient;
	ManagerInfo managerInfo;

	/**
	 * serverClient must be created before initReaders, because adjustPresenceTimeout calls
	 * serverClient.isConnected().
	 */
	public NfcCardReader(Handler handler,Context context, String login, String password, String key){
		this.handler = handler;
		this.context = context;
		ReaderManagerService.iniManager(this.context);
		ManagerInfo info = ReaderManagerService.getManager().getManagerInfo();
        if(info == null){
             info = new ManagerInfo();
        }
        info = info.accessAccount(login)
                 .accessPassword(password)
                .authorise(true)
                .host("id.reader.example")
                .port(6100)
                .key(key);
        managerInfo = info;
		ReaderManagerService.getManager().start();
		this.serverClient = new ServerClient(handler, context, login, password, key);
		initReaders();
	}

	private HashMap errorMessages;

	@SuppressLint("UseSparseArrays")
	private void initErrorMessages(){
		// Negative texts start with 40000 plus the absolute code, so -4 gives 40004 and -12 gives
		// 40012; entry 6 appends u.a(context), evaluated once here.
		errorMessages = new HashMap();
		errorMessages.put(1, "设备序列号不在系统中");
		errorMessages.put(2, "帐号密码不正确");
		errorMessages.put(3, "设备型号不允许使用");
		errorMessages.put(4, "设备连接方式不允许使用");
		errorMessages.put(5, "业务系统规则校验不通过");
		errorMessages.put(6, "NFC手机未授权:"+u.a(context));
		errorMessages.put(7, "NFC手机应用未授权");
		errorMessages.put(8, "NFC手机授权过期");

		errorMessages.put(-1, "40001:没有找到阅读器");
		errorMessages.put(-2, "40002:阅读器忙");
		errorMessages.put(-3, "40003:网络错误,请检查网络连接是否正常");
		errorMessages.put(-4, "40004:没有检测到身份证,请检查身份证是否正确放置");
		errorMessages.put(-5, "40005:与后台传输超时,请更换较好的网络环境再试");
		errorMessages.put(-6, "40006:读取身份证出错,请不要移动身份证");
		errorMessages.put(-7, "40007:出现错误需要重试");
		errorMessages.put(-8, "40008:打开身份证错误,请检查身份证是否正确放置");
		errorMessages.put(-9, "40009:连接服务器失败,请检查网络是否正常连接");
		errorMessages.put(-10, "40010:获取服务器地址失败，请检查后台配置是否正确");
		errorMessages.put(-11, "40011:网络传输中断，请检测网络是否正常");
		errorMessages.put(-12, "40012:服务器繁忙,请稍后再试");
	}

	/**
	 * checker is assigned before adjustPresenceTimeout because that method reads it.
	 */
	private void initReaders(){
		serverHelper = new d_2(this);
		reader = new Reader();
		initErrorMessages();
		k21Reader = new K21CardReader();
		new SunriseCardAdapter();
		
		this.checker = new a_2();
		adjustPresenceTimeout();
	}
	
	// short presence interval only when neither the server client nor the K21 reader is available and the checker allows it
	private void adjustPresenceTimeout() {
		// Short-circuit order: k21Reader.open runs only when serverClient is not connected, and
		// checker.a() runs only when that open fails.
		if(!serverClient.isConnected()){
			if(!k21Reader.open(context)){
				if(this.checker.a())
					presenceTimeout = 100;
			}	
		}
	}

	public void stop(){
		serverHelper.a();
	}

	public void setDecodeListener(IDecodeIDServerListener listener){
		serverHelper.a(listener);
	}

	/**
	 * Empties the theSetServer() collection, calls setServer with the new host and port, then
	 * hands that collection to serverHelper.
	 */
	public void setServer(String address,int port){
		this.managerInfo.theSetServer().clear();
		this.managerInfo.setServer(new ReaderServerInfo().host(address).port(port));
		this.serverHelper.a(this.managerInfo.theSetServer());
	}	

	/**
	 * Returns false when there is no adapter, when NFC is off, or when anything throws; context
	 * must be an Activity, or the cast fails. The presence key is
	 * NfcAdapter.EXTRA_READER_PRESENCE_CHECK_DELAY, so presenceTimeout takes effect here.
	 */
	public boolean enableReaderMode(NfcAdapter.ReaderCallback callback){
		try {
			this.nfcAdapter = NfcAdapter.getDefaultAdapter(context);
			if ((nfcAdapter == null) || (!nfcAdapter.isEnabled())) {
				return false;
			}
			Bundle options = new Bundle();
			options.putInt("presence", presenceTimeout);
			options.putInt("detectFlag", 1);
			nfcAdapter.enableReaderMode((Activity)this.context, callback, readerFlag, options);
			return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		return false;
	}

	/**
	 * NfcB.get returns null for a tag without NfcB; that NullPointerException, like an IOException
	 * from connect, is caught and gives false.
	 */
	public boolean connectTag(Tag tag){
		try{
			nfcB = NfcB.get(tag);
			nfcB.connect();
			if (nfcB.isConnected()) 
				return true;
		}catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public byte[] authId(byte[] serverChallenge) {
		byte[] authRespC=null;
		try{
			authRespC = reader.authId(nfcReader,serverChallenge);
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}
		if(authRespC == null){
			return null;
		}		
		return authRespC;
	}
	
	@Override
	public int getFailCode(){
		return reader.getFailCode();
	}

	@Override
	public ManagerInfo getManagerInfo() {
		return managerInfo;
	}

	@Override
	public Context getmContext() {
		return context;
	}
	@Override
	public void handlerError(int info) {
		try{
			String message = (String)errorMessages.get(info);
			if(message == null){
				message = (String)errorMessages.get(Integer.valueOf(info));
			}
			Message msg = this.handler.obtainMessage(info, -11,info,message);
			msg.sendToTarget();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			r.b("读身份证失败: "+info);
		}
	}

	@Override
	public void handlerMessage(int whatToMessage, Object objToMessage) {
		Message msg = this.handler.obtainMessage(whatToMessage, whatToMessage,whatToMessage,objToMessage);
		msg.sendToTarget();

	}

	@Override
	public byte[] openId() {
		byte[] openIdRespC  = null;
		try{
			nfcReader = new NormalNfcReadaer(nfcB);
			// the length of the reply to selectCommand decides the reader flag
			byte[] result = nfcReader.transceive(selectCommand);
			// A two-byte reply selects flag -1; any other length selects 0.
			if(result.length == 2){
				nfcReader.changeFlagByTest(-1);
			}
			else
				nfcReader.changeFlagByTest(0);
			openIdRespC = reader.openId(nfcReader);	
			return openIdRespC;
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public void readIDSuccess(IdentityCardZ card) {
		this.idCard = card;
		Message msg = this.handler.obtainMessage(0, 0,0,this.idCard);
		msg.sendToTarget();

	}

	@Override
	public byte[] readInfo(byte[] serverChallenge) {
		byte[] idResp=null;
		try{
			idResp = reader.readInfo(nfcReader,serverChallenge);
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}		
		if(idResp == null){
			return null;
		}
		return idResp;
	}
}
