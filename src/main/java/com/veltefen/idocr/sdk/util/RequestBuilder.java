/*
 * Builds the signed JSON request body and the endpoint URL for a BaseParam. buildRequestJson fills
 * missing fields from Config, makes sure security_factor holds 16-hex-digit encrypt and sign
 * factors, encrypts the user and bank card fields with APP_KEY and the encrypt factor, and copies
 * the fields into a new JSON object. buildSignContent then flattens that object into sorted
 * key=value text, which is signed and added as "sign". The param passed in is modified in place,
 * so calling this twice on one object encrypts the user fields a second time.
 */
package com.veltefen.idocr.sdk.util;

import com.veltefen.idocr.sdk.conf.Config;
import com.veltefen.idocr.sdk.constants.EncryptType;
import com.veltefen.idocr.sdk.constants.SignType;
import com.veltefen.idocr.sdk.pojo.request.base.BaseParam;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.sf.json.JSONObject;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RequestBuilder
{
  private static final Log LOG = LogFactory.getLog(RequestBuilder.class);

  public static String buildRequestJson(BaseParam param)
  {
    // Defaults from Config are applied only to fields that are still empty, so values the caller
    // set are kept.
    if (EmptyChecker.isEmpty(param.getVersion()))
      param.setVersion(Config.VERSION);
    if (EmptyChecker.isEmpty(param.getApp_id()))
      param.setApp_id(Config.APP_ID);
    if (EmptyChecker.isEmpty(param.getBiz_sequence_id()))
      param.setBiz_sequence_id(SequenceIds.generate());
    JSONObject securityFactor = new JSONObject();
    String signFactor = null;
    String encryptFactor = null;
    if (!EmptyChecker.isEmpty(param.getSecurity_factor()))
    {
      // security_factor is stored as a JSON string; any encrypt or sign factor already in it is
      // reused when it passes the checks below.
      securityFactor = JSONObject.fromObject(param.getSecurity_factor());
      encryptFactor = (String)securityFactor.get("encrypt_factor");
      signFactor = (String)securityFactor.get("sign_factor");
    }
    if (EmptyChecker.isEmpty(encryptFactor))
    {
      // A UUID without dashes is 32 lowercase hex characters, and its last 16 form a new factor
      // that matches the [A-Fa-f0-9]{16} pattern checked below.
      encryptFactor = UUID.randomUUID().toString().replace("-", "");
      encryptFactor = encryptFactor.substring(encryptFactor.length() - 16);
      securityFactor.element("encrypt_factor", encryptFactor);
    }
    else if (!encryptFactor.matches("[A-Fa-f0-9]{16}"))
    {
      encryptFactor = UUID.randomUUID().toString().replace("-", "");
      encryptFactor = encryptFactor.substring(encryptFactor.length() - 16);
      securityFactor.element("encrypt_factor", encryptFactor);
    }if (param.getSign_type() == null)
    param.setSign_type(SignType.fromCode(Config.SIGN_TYPE));
    // Missing and malformed sign factors are handled together, since both lead to a new factor.
    if ((EmptyChecker.isEmpty(signFactor)) || (!signFactor.matches("[A-Fa-f0-9]{16}")))
    {
      signFactor = UUID.randomUUID().toString().replace("-", "");
      signFactor = signFactor.substring(signFactor.length() - 16);
      securityFactor.element("sign_factor", signFactor);
    }
    // The updated factors are written back into the param as a string, so they are sent and signed
    // as part of the request.
    param.setSecurity_factor(securityFactor.toString());
    if (param.getEncrypt_type() == null)
      param.setEncrypt_type(EncryptType.fromCode(Config.ENCRYPT_TYPE));
    // The three sensitive fields are encrypted with the same encrypt factor that security_factor
    // carries; empty fields stay as they are and are left out of the request below.
    if (!EmptyChecker.isEmpty(param.getUser_id_info()))
      param.setUser_id_info(CryptoUtil.encrypt(param.getUser_id_info(), Config.APP_KEY, encryptFactor));
    if (!EmptyChecker.isEmpty(param.getUser_extended_info()))
      param.setUser_extended_info(CryptoUtil.encrypt(param.getUser_extended_info(), Config.APP_KEY, encryptFactor));
    if (!EmptyChecker.isEmpty(param.getBank_card_info()))
      param.setBank_card_info(CryptoUtil.encrypt(param.getBank_card_info(), Config.APP_KEY, encryptFactor));
    // Filled in late, just before the request fields are copied, so the timestamp is taken after
    // the encryption work.
    if (EmptyChecker.isEmpty(param.getBiz_time()))
      param.setBiz_time(TimestampFormatter.currentTimestamp());
    LOG.debug("req:" + JSONObject.fromObject(param));
    // Only the fields listed here are sent; getBiz_Type, getEncrypt_type and getSign_type must not
    // be null here, because their codes are read directly.
    JSONObject request = new JSONObject();
    request.element("version", param.getVersion());
    request.element("app_id", param.getApp_id());
    request.element("biz_type", param.getBiz_Type().getCode());
    request.element("biz_time", param.getBiz_time());
    request.element("biz_sequence_id", param.getBiz_sequence_id());
    request.element("security_factor", param.getSecurity_factor());
    request.element("encrypt_type", param.getEncrypt_type().getCode());
    request.element("sign_type", param.getSign_type().getCode());
    request.element("extension", param.getExtension());
    request.element("attach", param.getAttach());
    if (!EmptyChecker.isEmpty(param.getUser_id_info()))
      request.element("user_id_info", param.getUser_id_info());
    if (!EmptyChecker.isEmpty(param.getUser_extended_info()))
      request.element("user_extended_info", param.getUser_extended_info());
    if (!EmptyChecker.isEmpty(param.getImage()))
      request.element("image", param.getImage());
    if (!EmptyChecker.isEmpty(param.getBank_card_info()))
      request.element("bank_card_info", param.getBank_card_info());
    if (!EmptyChecker.isEmpty(param.getReqID()))
      request.element("reqID", param.getReqID());
    LOG.debug("req_edit:" + request.toString());
    // The content is built before "sign" is added; buildSignContent also skips any "sign" key.
    String signContent = buildSignContent(request).toString();
    LOG.debug("dateToSign:" + signContent);
    // The sign factor is read back from the stored security_factor string, so it matches the value
    // the request carries.
    String signingFactor = JSONObject.fromObject(param.getSecurity_factor()).getString("sign_factor");
    if ((EmptyChecker.isEmpty(signingFactor)) || (!signingFactor.matches("[A-Fa-f0-9]{16}")))
    {
      signingFactor = UUID.randomUUID().toString().replace("-", "");
      signingFactor = signingFactor.substring(signingFactor.length() - 16);
    }
    // The request is signed with APP_KEY, the sign factor, the sorted content and the chosen sign
    // type, and the result is stored under "sign".
    request.element("sign", CryptoUtil.sign(Config.APP_KEY, signingFactor, signContent, param.getSign_type()));
    return request.toString();
  }

  /**
   * The flag argument does not change the result.
   */
  public static String buildUrl(BaseParam param, boolean flag)
  {
    String path = "";
    // A biz type with no case here leaves path empty; a null biz type makes the switch throw
    // NullPointerException.
    switch (param.getBiz_Type())
    {
		case SIMPLE_CHECK:
			path = "/identity/simple/";
			break;

		case MORE_CHECK :
			path = "/identity/more/";
			break;

		case PHOTO_CHECK :
			path = "/identity/photo/";
			break;

		case CARD_CHECK:
			path = "/identity/card/";
			break;

		case BALANCE_QUERY :
			path = "/identity/balance/";
			break;

		case IDCARD_CHECK :
			path = "/idocr/info/";
			break;

		case FACECOMP_CHECK :
			path = "/idocr/facecomp/";
			break;
    }
    StringBuffer url = new StringBuffer("https://");
    url.append(Config.VELTEFEN_IP).append(":").append(Config.VELTEFEN_POST).append("/").append(Config.VELTEFEN_SERVERNAME).append(path);
    String mode = "sync";
    // app_id is read from the param as it is now, so call this after buildRequestJson if the
    // default app id should be used.
    String tail = mode+"" + "/" + param.getApp_id();
    url.append(tail);
    return url.toString();
  }

  private static StringBuffer buildSignContentFromMap(Map map)
  {
    JSONObject object = new JSONObject();
    object.putAll(map);
    return buildSignContent(object);
  }

  /** Joins the non-empty entries as sorted key=value pairs with '&', skipping "sign". */
  public static StringBuffer buildSignContent(JSONObject object)
  {
    StringBuffer content = new StringBuffer();
    // Keys are sorted in natural String order, so the output does not depend on the JSON object's
    // own key order.
    ArrayList keys = new ArrayList(object.keySet());
    Collections.sort(keys);
    int i = 0;
    Iterator iterator = keys.iterator();

    while (iterator.hasNext())
    {
      String key = (String)iterator.next();
      if (!"sign".equals(key))
      {
        String value = object.get(key).toString();
        // Values that EmptyChecker reports as empty, and values whose text is "null" in any case,
        // produce no pair, so the '&' separators stay correct.
        if (!EmptyChecker.isEmpty(value))
        {
          if (value.toLowerCase().equals("null"))
          {
              continue;
          }

           // Values that look like JSON objects, including the security_factor string, are
           // flattened recursively without escaping. So {b:"2",a:"1",sign:"x",c:{e:"5",d:"4"}}
           // gives "a=1&b=2&c=d=4&e=5".
           if ((value.startsWith("{")) && (value.endsWith("}")))
          {
              value = buildSignContent(JSONObject.fromObject(object.get(key))).toString();
          }

          // i counts the pairs already written, so '&' goes only between pairs and never at the
          // start.
          if (i != 0)
            content.append("&");
          content.append(key);
          content.append("=");
          content.append(value);
          i++;
        }

      }
    }

    return content;
  }

  private static void prepareRequest(BaseParam param)
  {
    if (EmptyChecker.isEmpty(param.getVersion()))
      param.setVersion(Config.VERSION);
    if (EmptyChecker.isEmpty(param.getApp_id()))
      param.setApp_id(Config.APP_ID);
    if (EmptyChecker.isEmpty(param.getBiz_sequence_id()))
      param.setBiz_sequence_id(SequenceIds.generate());
    JSONObject securityFactor = new JSONObject();
    String signFactor = null;
    String encryptFactor = null;
    if (!EmptyChecker.isEmpty(param.getSecurity_factor()))
    {
      securityFactor = JSONObject.fromObject(param.getSecurity_factor());
      encryptFactor = (String)securityFactor.get("encrypt_factor");
      signFactor = (String)securityFactor.get("sign_factor");
    }
    if (EmptyChecker.isEmpty(encryptFactor))
    {
      encryptFactor = UUID.randomUUID().toString().replace("-", "");
      encryptFactor = encryptFactor.substring(encryptFactor.length() - 16);
      securityFactor.element("encrypt_factor", encryptFactor);
    }
    else if (!encryptFactor.matches("[A-Fa-f0-9]{16}"))
    {
      encryptFactor = UUID.randomUUID().toString().replace("-", "");
      encryptFactor = encryptFactor.substring(encryptFactor.length() - 16);
    }
    if (param.getSign_type() == null)
      param.setSign_type(SignType.fromCode(Config.SIGN_TYPE));
    if (EmptyChecker.isEmpty(signFactor))
    {
      signFactor = UUID.randomUUID().toString().replace("-", "");
      signFactor = signFactor.substring(signFactor.length() - 16);
      securityFactor.element("sign_factor", signFactor);
    }
    param.setSecurity_factor(securityFactor.toString());
    if (param.getEncrypt_type() == null)
      param.setEncrypt_type(EncryptType.fromCode(Config.ENCRYPT_TYPE));
    if (!EmptyChecker.isEmpty(param.getUser_id_info()))
      param.setUser_id_info(CryptoUtil.encrypt(param.getUser_id_info(), Config.APP_KEY, encryptFactor));
    if (!EmptyChecker.isEmpty(param.getUser_extended_info()))
      param.setUser_extended_info(CryptoUtil.encrypt(param.getUser_extended_info(), Config.APP_KEY, encryptFactor));
    if (!EmptyChecker.isEmpty(param.getBank_card_info()))
      param.setBank_card_info(CryptoUtil.encrypt(param.getBank_card_info(), Config.APP_KEY, encryptFactor));
    if (EmptyChecker.isEmpty(param.getBiz_time()))
      param.setBiz_time(TimestampFormatter.currentTimestamp());
  }

  private static JSONObject buildRequestObject(BaseParam param)
  {
    JSONObject request = new JSONObject();
    request.element("version", param.getVersion());
    request.element("app_id", param.getApp_id());
    request.element("biz_type", param.getBiz_Type().getCode());
    request.element("biz_time", param.getBiz_time());
    request.element("biz_sequence_id", param.getBiz_sequence_id());
    request.element("security_factor", param.getSecurity_factor());
    request.element("encrypt_type", param.getEncrypt_type().getCode());
    request.element("sign_type", param.getSign_type().getCode());
    request.element("extension", param.getExtension());
    request.element("attach", param.getAttach());
    if (!EmptyChecker.isEmpty(param.getUser_id_info()))
      request.element("user_id_info", param.getUser_id_info());
    if (!EmptyChecker.isEmpty(param.getUser_extended_info()))
      request.element("user_extended_info", param.getUser_extended_info());
    if (!EmptyChecker.isEmpty(param.getImage()))
      request.element("image", param.getImage());
    if (!EmptyChecker.isEmpty(param.getBank_card_info()))
      request.element("bank_card_info", param.getBank_card_info());
    if (!EmptyChecker.isEmpty(param.getReqID()))
      request.element("reqID", param.getReqID());
    return request;
  }

  private static String toSignContent(BaseParam param)
  {
    return buildSignContent(JSONObject.fromObject(param)).toString();
  }
}
