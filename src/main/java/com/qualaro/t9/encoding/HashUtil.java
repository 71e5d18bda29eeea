/*
 * Produces MD5 digests of strings as 32-character hexadecimal text, in lower case or in upper
 * case. A third variant first Base64-encodes the UTF-8 text and strips its whitespace before
 * hashing. md5Lower and base64Md5 return an empty string for null or empty input, and md5Upper
 * returns null when any exception occurs.
 */
package com.qualaro.t9.encoding;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HashUtil {

	public static String md5Lower(String hashString){
		if(TextUtils.isEmpty(hashString))
			return "";
		try {
			
	        MessageDigest digest=MessageDigest.getInstance("MD5");  
	        // No charset is given, so the digest covers the platform default encoding of the text.
	        byte[] result=digest.digest(hashString.getBytes());  
	        StringBuilder sb=new StringBuilder();  
	        String tmpStr="";
	        //把每一个byte 做一个与运算 0xff;  
	        for(byte b:result){  
	            //与运算  
	            int number=b&0xff;  
	            //转化成16进制  
	            tmpStr=Integer.toHexString(number);
	            // Pads single-digit values, so byte 0x0a gives "a" and then "0a", keeping two
	            // characters per byte and 32 characters in all.
	            if(tmpStr.length()==1) tmpStr="0"+tmpStr;
	            sb.append(tmpStr);  
	            tmpStr="";
	        }  
	        return sb.toString();  
	    }catch(NoSuchAlgorithmException e){  
	        e.printStackTrace();  
	    }  
	    return "";
	}
	
	public static String md5Upper(String hashString){
		
		char hexDigits[]={'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};
        try {
            byte[] btInput = hashString.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得密文
            byte[] md = mdInst.digest();
            // 把密文转换成十六进制的字符串形式
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte b = md[i];
                // The high nibble comes first. For byte 0xFC (-4), the int 0xFFFFFFFC shifted
                // right by 4 and masked with 0xf gives 0xF, then b & 0xf gives 0xC, so the text is
                // "FC".
                str[k++] = hexDigits[b >>> 4 & 0xf];
                str[k++] = hexDigits[b & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            e.printStackTrace();
            // A null hashString also ends here, through the NullPointerException thrown by
            // getBytes.
            return null;
        }
	}
	
	public static String base64Md5(String hashString){
		if(TextUtils.isEmpty((hashString)))
			return "";
		try {
			// Base64.DEFAULT output can contain newlines, and replaceBlank removes them before
			// md5Upper hashes the text.
			return md5Upper(replaceBlank(android.util.Base64.encodeToString(hashString.getBytes("UTF-8"), Base64.DEFAULT)));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	
    public static String replaceBlank(String str) {
        String dest = "";
        if (str!=null) {
            // Removes every whitespace character: the \s* branch consumes runs of whitespace and
            // its zero-length matches replace nothing, so "a b\n" becomes "ab".
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        String message = "replaceBlank dest = " + dest;
        
        return dest;
    }
}
