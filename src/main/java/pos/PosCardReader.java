/*
 * Reads an identity card through a model-specific POS reader and reports results to the caller's
 * Handler. The constructor fills ManagerInfo with the account, password and key. It then builds
 * the Reader, the error texts, the POS reader and the d_2 helper before starting the manager
 * service. Card commands go to posReader, which exists only when the device model was recognised
 * and initialized is true.
 */
package pos;

import android.content.Context;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.renletro.nfcreader.b_2;
import com.renletro.nfcreader.c_2;
import com.renletro.nfcreader.d_2;
import com.renletro.icardreader.model.IdentityCardZ;
import com.renletro.nfc.Reader;
import com.renletro.reader.ManagerInfo;
import com.renletro.reader.ReaderManagerService;
import com.renletro.reader.pos.BaifuPosReader;
import com.renletro.reader.pos.IPOSCardReader;
import com.renletro.reader.pos.JBPosNFC;
import com.renletro.reader.pos.YifengPosReader;

import java.util.HashMap;

public class PosCardReader implements b_2,c_2 {

	private Context context;
	private Reader reader;
	private IPOSCardReader posReader;
	private Handler handler;
	private HashMap errorMessages;
	protected IdentityCardZ idCard;
	ManagerInfo managerInfo;
	
	d_2 serverHelper;
	/**
	 * True only after a recognised model's reader has had init() called; findIdCard, cardPowerOff
	 * and transmitCard dereference posReader without catching, so they need it true.
	 */
	public boolean initialized = false;
	
	public PosCardReader(Handler handler,Context context, String login, String password, String key){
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
   	 this.managerInfo = info;
		initReader();
		ReaderManagerService.getManager().start();
	}

	private void initErrorMessages(){
		// Positive keys run 1 to 8 and negative keys -1 to -12, and each negative text is prefixed
		// by 40000 plus its absolute value, so -9 gives 40009.
		errorMessages = new HashMap();
		errorMessages.put(1, "设备序列号不在系统中");
		errorMessages.put(2, "帐号密码不正确");
		errorMessages.put(3, "设备型号不允许使用");
		errorMessages.put(4, "设备连接方式不允许使用");
		errorMessages.put(5, "业务系统规则校验不通过");
		errorMessages.put(6, "NFC手机未授权");
		errorMessages.put(7, "NFC手机应用未授权");
		errorMessages.put(8, "NFC手机授权过期");

		errorMessages.put(-1, "40001:没有找到阅读器");
		errorMessages.put(-2, "40002:阅读器忙");
		errorMessages.put(-3, "40003:网络错误");
		errorMessages.put(-4, "40004:没有身份证");
		errorMessages.put(-5, "40005:与后台传输超时,请更换较好的网络环境再试");
		errorMessages.put(-6, "40006:读取身份证出错,请不要移动身份证");
		errorMessages.put(-7, "40007:出现错误需要重试");
		errorMessages.put(-8, "40008:打开身份证错误");
		errorMessages.put(-9, "40009:无法连接服务器");
		errorMessages.put(-10, "40010:没有可用的服务器");
		errorMessages.put(-11, "40011:服务器连接失败");
		errorMessages.put(-12, "40012:服务器繁处理繁忙");
	}

	private void initReader(){
		reader = new Reader();
		initErrorMessages();
		initPosReader();
	    serverHelper = new d_2(this);
	}

	// picks the POS card reader matching the device model; other models stay uninitialized
	private void initPosReader(){
		// Model names compare case-insensitively, so a device reporting p2000l gets JBPosNFC; only
		// YifengPosReader receives the context.
		if(Build.MODEL.toString().equalsIgnoreCase("P2000") || 
				Build.MODEL.toString().equalsIgnoreCase("P2000L")){
				posReader = new JBPosNFC();
		}else if(Build.MODEL.toString().equalsIgnoreCase("A920")){
			posReader = new BaifuPosReader();			
		}else if(Build.MODEL.toString().equalsIgnoreCase("YF-F133")){
			posReader = new YifengPosReader(context);
		}else{
			return;
		}
		// If init() throws, initialized stays false and the exception propagates out of the
		// constructor.
		posReader.init();
		initialized = true;
		return;
		}

	public void stop(){
		serverHelper.a();
	}
	
    /**
     * Needs initialized to be true; otherwise posReader is null and this call throws.
     */
    public boolean findIdCard(NfcAdapter.ReaderCallback callback){
    	return posReader.findIDCard(callback);
    }

	@Override
	public byte[] authId(byte[] serverChallenge) {
		byte[] authRespC=null;
		try{
			authRespC = reader.authId(posReader,serverChallenge);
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
	public void cardPowerOff(){
		posReader.icCardPowerOff();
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
			openIdRespC = reader.openId(posReader);	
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
			idResp = reader.readInfo(posReader,serverChallenge);
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}		
		if(idResp == null){
			return null;
		}
		return idResp;
	}

	@Override
	public byte[] transmitCard(byte[] command) {
		return this.posReader.icCardTransmitApdu(command);
	}

}
