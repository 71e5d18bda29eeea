/*
 * Wraps native USB calls of the DSComm library for a printer. Query methods ask for a 128-byte
 * reply, treat any other length as failure, and decode fixed byte positions into counts, flags,
 * voltages or text. Setting methods send short vendor requests and pass back the native result,
 * and print data reaches DSPrint either as GBK text or as bytes parsed from a hex string.
 */
package com.fendario.print;

import android.app.Activity;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;

public class DasPrint {
    //USB相关
	private boolean hasPermission = false;
	private Activity myActivity = null;
	
	static{
		System.loadLibrary("DSComm");
	}
	
	public DasPrint(Activity arg) {
		myActivity = arg;
	}
	
	private native int dsscan(Activity arg);
	
	
    public native boolean DSHasPermission();

    public native boolean DSOpenUsb();

    public native void DSCloseUsb();

    public native boolean DSPrint(byte[] dataToWrite, int size);

    private native boolean setVenderRequest(byte ctrlType, byte[] dataWrite, int len);

    private native byte[] venderRequest(byte ctrlType, byte[] dataWrite);

    private native byte[] getFromPrint(byte[] dataWrite, int size, byte[] dataRe);

    private native byte[] standRequest(byte ctrlType, byte[] dataReceive, int length);
	
	/**
	 * Returns the 128-byte vendor reply, or null for any other length, which each caller turns
	 * into its own failure value.
	 */
	private byte[] DSVenderRequest(byte ctrlType)
	{
		byte[] vRq = venderRequest(ctrlType, new byte[128]);
		return vRq.length == 128 ? vRq : null;
	}
//////////////////////JNI方式////////////////////////////////////////	
	
//////////////////////公共函数///////////////////////////////////////	
	public boolean DSScanUsb()
	{
		return dsscan(myActivity) == 0;
	}
	/*
	 * 获得打印机状态
	 * 失败返回(byte)-1
	 */
	public byte DSGetStatus()
	{
		// Asks for one status byte into a 128-byte array; byte 0 is the status, and a reply of
		// another length gives -1.
		byte[] dataSt = standRequest((byte)1, new byte[128], 1);
		System.out.println(dataSt.length);
		return dataSt.length == 128 ? dataSt[0] : -1;
	}
	
  /**
     *自动装页.
     * 成功返回true，失败返回false	
     */
	public boolean DSAutoPageLoad()
	{
		byte[] setAutoLoadData = new byte[]{ 0x00};
		int dsPrintFlag = 1;
		// A single zero byte is printed first and its result ignored; only vendor request 3
		// decides the return value.
		DSPrint(setAutoLoadData,dsPrintFlag);
		return setVenderRequest((byte)3,new byte[4],4);
	}
	 /**
     *自动退页.
     * 成功返回true，失败返回false	
     */
	public boolean DSAutoPageUnload()
	{
		byte[] setAutoUnLoadData = new byte[]{ 0x00};
		int dsPrintFlag = 1;
		// Same sequence as DSAutoPageLoad, with vendor request 4.
		DSPrint(setAutoUnLoadData,dsPrintFlag);
		return setVenderRequest((byte)4,new byte[4],4);
	}	
	 /**
     *清除缓存指令.
     * 成功返回true，失败返回false	
     */
	public boolean DSClearCache()
	{
		return setVenderRequest((byte)1, new byte[4], 4);
	}
	 /**
     * 获取当前自装页/退页的总页数.
     * 成功返回>=0的值，失败返回-1
     */
	public int DSGetCurrentPageNum()
	{
		byte[] contentBt = DSVenderRequest((byte)8);
		if(contentBt == null)
			return -1;
        // Bytes 4 to 7 form a big-endian count; for example 00 00 01 02 gives 258.
        int curPageNum = (contentBt[7]&0xFF)+
        ((contentBt[6]&0xFF)<<8)+
        ((contentBt[5]&0xFF)<<16)+
        ((contentBt[4]&0xFF)<<24);		
		return curPageNum;	
	}
     /**
      * 获取设备当前状态.
      * 应该是返回长度为128字节的byte
      * 失败返回null
      */
	public byte[] DSGetDeviceStatus()
	{
		byte[] devStatus = venderRequest((byte)6,new byte[128]);
		return devStatus.length == 128 ? devStatus : null;
	}
	  /**
     * 获取厂家信息.
     * 成功返回MFG字段，失败返回null
     */
	public String DSGetMFG()
	{
		byte[] manuInfoBt = standRequest((byte)0, new byte[128],128);
		System.out.println(manuInfoBt.length+"@@@@@@@@"+new String(manuInfoBt));
		if(manuInfoBt.length != 128)
			return null;
		String manuInfo =new String(manuInfoBt);
		String MFGStr = "";
		// Appends the characters after each "MFG:" up to ';' or the end; with no match the result
		// is an empty string, not null, and several matches are joined.
		for(int i = 0;i<manuInfo.length()-3;i++)
		{
			if(manuInfo.charAt(i) == 'M'&&manuInfo.charAt(i+1) == 'F'&&manuInfo.charAt(i+2) == 'G'&&manuInfo.charAt(i+3) == ':')
			{
				for(int j = i+4;j<manuInfo.length();j++)
				{
					if(manuInfo.charAt(j) == ';')
						break;
					MFGStr += manuInfo.charAt(j);
				}
			}
		}
		return MFGStr;
	}
	
	 /**
	    * 获取打印机型号.
	    * 成功返回MDL字段，失败返回null
	    */
    public String DSGetPrinterModel()
    {
		byte[] printerModel = standRequest((byte)0, new byte[128],128);
		if(printerModel.length != 128)
			return null;
		String manuInfo =new String(printerModel);
		String MFGStr = "";
		for(int i = 0;i<manuInfo.length()-3;i++)
		{
			// Same scan as DSGetMFG, but for the "MDL:" key.
			if(manuInfo.charAt(i) == 'M'&&manuInfo.charAt(i+1) == 'D'&&manuInfo.charAt(i+2) == 'L'&&manuInfo.charAt(i+3) == ':')
			{
				for(int j = i+4;j<manuInfo.length();j++)
				{
					if(manuInfo.charAt(j) == ';')
						break;
					MFGStr += manuInfo.charAt(j);
				}
			}
		}
    	return MFGStr;
    }
     /**
      * 获取产品代码.
      * 失败返回null
      */
    public String DSGetPrID()
    {
    	byte[] contentBt = DSVenderRequest((byte)7);
    	if(contentBt == null)
    	{
    		System.out.println("Vender return null");
    	 	return null;
    	}
        int i,len;
    	// Finds the last nonzero byte by scanning down to index 1; if only byte 0 is set, the loop
    	// stops at 0 and len is 0, so a one-byte ID returns null, as an all-zero reply does.
    	for(i = 127;i > 0;i--)
    		if(contentBt[i] != 0)
    			break;
    	len = i > 0 ? i + 1 : 0;
    	if(len == 0)
    	{
    		System.out.println("Vender return zero");
    		return null;
    	}
    	byte[] res = new byte[len];
    	for(i =0;i< len;i++)
    	{
    		res[i] = contentBt[i];
    	}
    	
    	return new String(res);
    }
     /**
      * 获取USB端口MARK.
      * 返回6字节的字符串
      * 失败返回null
      */
    public String DSGetUsbPortMark()
    {
    	byte[] contentBt = DSVenderRequest((byte)10);
    	byte[] bs = new byte[6];
    	if(contentBt != null)
    	{
    		// The first 6 reply bytes become the mark, zero bytes included.
    		for(int i =0;i< 6;i++)
        	{
        		bs[i] = contentBt[i];
        	}
    		return new String(bs);
    	}
		return null;
     }
     /**
      * 设置USB端口MARK.
      * 超过6个字符返回false
      */
     public boolean DSSetUsbPortMark(String str)
     {
     	// Builds a 9-byte command of three fixed header bytes followed by up to six mark bytes;
     	// unused trailing bytes stay zero, and all 9 bytes are sent.
     	byte[] getMark = new byte[9];
 	    getMark[0] = 0x1D;
 	    getMark[1] = 0x04;
 	    getMark[2] = 0x17;
 	    if(str.length() > 6)
 	    	return false;
 	    byte[] strBytes = str.getBytes();
 	    
 	    for(int i =0;i< strBytes.length;i++)
 	    {
 	    	getMark[i+3] = strBytes[i];
 	    }
 	    return DSPrint(getMark, getMark.length);
     }
     /**
      * 打印数据.
      * isHex为true时按十六进制字符串解析
      */
     public boolean DSPrintData(String strData,boolean isHex)
     {
    	 int dsPrintFlag;
    	 byte[] dataPrint ;
    	 // Either path passes the encoded byte count as the size.
    	 if(isHex == true)
    	 {
    		 dataPrint = hexStringToBytes(strData);
    		 dsPrintFlag = dataPrint.length;
    		 return DSPrint(dataPrint,dsPrintFlag);
    	 }
    	 try {
			dataPrint = strData.getBytes("GBK");
			dsPrintFlag = dataPrint.length;
			return DSPrint(dataPrint,dsPrintFlag);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
    	 return false;
     }
     private byte charToByte(char c) {
         return (byte) "0123456789ABCDEF".indexOf(c);
     }
     private byte[] hexStringToBytes(String hexString) {
         if (hexString == null || hexString.equals("")) {
             return null;
         }
         hexString = hexString.toUpperCase();
         // Two characters make one byte after upper-casing, so "1b40" gives {0x1B, 0x40}, and an
         // odd final character is dropped.
         int length = hexString.length() / 2;
         char[] hexChars = hexString.toCharArray();
         byte[] d = new byte[length];
         for (int i = 0; i < length; i++) {
             int pos = i * 2;
             d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
         }
         return d;
     }
     /**
      * usb重启
      */
     public boolean DSReboot()
     {
    	 // USB is closed only after the reboot request succeeds.
    	 boolean result = setVenderRequest((byte)5, new byte[4], 4);
    	 if(result == true)
    		 DSCloseUsb();
 		return result;
    
     }
     /**
      * 页长命令
      */
     public boolean DSGetPageLenCmd()
     {
    	 byte[] getPageLenCmdData = new byte[]{};
 	    int getPageLenCmdFlag = 4;
 	    byte[] pageLenCmd = new byte[128];
 	    byte[] reBt = getFromPrint(getPageLenCmdData,getPageLenCmdFlag,pageLenCmd);
 	    // With empty data and size 4, a 128-byte reply counts as success only when byte 4 is
 	    // nonzero.
 	    if(reBt.length != 128||reBt[4] == 0x00)
 	    	return false;
 	    return true;
     }
     /**
      * 切刀命令
      */
     public boolean DSGetPaperCutCmd()
     {
    	 byte[] getPageLenCmdData = new byte[]{};
 	    int getPageLenCmdFlag = 4;
 	    byte[] pageLenCmd = new byte[128];
 	    byte[] reBt = getFromPrint(getPageLenCmdData,getPageLenCmdFlag,pageLenCmd);
 	    // Same request as DSGetPageLenCmd, but success depends on byte 0.
 	    if(reBt.length != 128 ||reBt[0] == 0x00)
 	    	return false;
 	    return true;
     }
     /**
      * 纸尽纸将阈值.
      */
     public double[] DSGetPaperThreshold()
     {
    	 double[] reThreshold;
    	 byte[] getThresholdData = new byte[]{};
 	    int getThresholdDataFlag = 3;
 	    byte[] pageLenCmd = new byte[128];
 	    byte[] reBt = getFromPrint(getThresholdData, 
 	    		getThresholdDataFlag, pageLenCmd);
 	    if(reBt.length != 128)
 	    	return null;
 	    // Each value is a little-endian 16-bit reading, from bytes 2-3 and 7-8, times 3.3/1024,
 	    // then rounded half-up to three decimals; a raw 512 gives 1.65.
 	    reThreshold = new double[]{
 	    	  ((reBt[2]&0xFF)+
 	    	  (((reBt[3]&0xFF))<<8))*3.3/1024,
 	    	  ((reBt[7]&0xFF)+
 	    	  (((reBt[8]&0xFF))<<8))*3.3/1024
 	    };
 	    BigDecimal b1 = new BigDecimal(reThreshold[0]);
 	    BigDecimal b2 = new BigDecimal(reThreshold[1]);
 	    reThreshold[0] = b1.setScale(3, BigDecimal.ROUND_HALF_UP)
 	 			.doubleValue();
	    reThreshold[1] = b2.setScale(3, BigDecimal.ROUND_HALF_UP)
 	 			.doubleValue();
	    System.out.println((int)reBt[2]+" ,"+(int)reBt[3]+" ,"+(int)reBt[7]+" ,"+(int)reBt[8]);
	    return reThreshold;
     }
     /**
      * 获取纸端检测周期
      */
     public double DSGetPageLen()
     {
    	 double reData;
    	 byte[] pageLenData = new byte[]{};
 	    int pageLenFlag = 3;
 	    byte[] reBt = new byte[128];
 	    reBt = getFromPrint(pageLenData,pageLenFlag,reBt);
 	    if(reBt.length == 128)
 	    {
 	    	// Bytes 5 and 6 form a little-endian value divided by 360, so a raw 720 gives 2.0; -1
 	    	// marks a reply of the wrong length.
 	    	reData = ((((reBt[5]&0xFF))+((reBt[6]&0xFF)<<8)))/360.0;
 	    	return reData;
 	    }
 	    return -1;
     }

	  public byte[] _getFromUsb(byte[] cmd)
	  {
		  byte[] _rcvBt = new byte[128];
		  // Sends cmd with its own length and returns the reply only when it is 128 bytes long.
		  _rcvBt = getFromPrint(cmd, cmd.length,_rcvBt);
		  return _rcvBt.length == 128 ?_rcvBt : null;
	  }
	  public boolean DSIsRectifying()
	  {
		  byte[] rectFlag = DSVenderRequest((byte)6);
		  if(rectFlag == null)
		  {
			  System.out.println("failed...");
			  return false;
		  }
		  // Byte 1 of the status reply carries flags: 0x40 is tested here, 0x20 by DSIsRectified
		  // and 0x80 by DSIsRectifyFail; a failed request reads as false.
		  return (rectFlag[1] & 0x40) != 0 ?true:false;
	  }
	  public boolean DSIsRectified()
	  {
		  byte[] rectFlag = DSVenderRequest((byte)6);
		  if(rectFlag == null)
		  {
			  System.out.println("failed...");
			  return false;
		  }
		  return (rectFlag[1] & 0x20) != 0 ?true:false;
	  }
	  public boolean DSIsRectifyFail()
	  {
		  byte[] rectFlag = DSVenderRequest((byte)6);
		  if(rectFlag == null)
		  {
			  System.out.println("failed...");
			  return false;
		  }
		  return (rectFlag[1] & 0x80) != 0 ?true:false;
	  }
	  public boolean DSIsRectifyPE()
	  {
		  byte[] rectFlag = DSVenderRequest((byte)6);
		  if(rectFlag == null)
		  {
			  System.out.println("failed...");
			  return false;
		  }
		  // True only when byte 1 has no bits set; a failed request also gives false.
		  return rectFlag[1] == 0? true:false;
	  }
	  /**
	   * 获取当前总页数.
	   */
	  public int DSGetTotalPageNum()
	  {
		    byte[] contentBt = DSVenderRequest((byte)8);
		    if(contentBt == null)
		 		return -1;
		    // Same reply as DSGetCurrentPageNum, but the big-endian count comes from bytes 0 to 3.
		    int curPageNum = 
		    (contentBt[3]&0xFF)+
		    ((contentBt[2]&0xFF)<<8)+
		    ((contentBt[1]&0xFF)<<16)+
		    ((contentBt[0]&0xFF)<<24);		
		    
		    return curPageNum;	
	  }
     
}
