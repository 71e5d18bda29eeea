/*
 * Sends face-comparison and ID-card verification requests and turns the JSON replies into
 * CommonResult objects. Each entry point stamps a business type on its parameter, has
 * RequestBuilder produce the JSON body and URL, posts them with HttpSender, and hands the raw
 * reply to getResult. getResult checks a signed reply through verifySign before trusting it. Only
 * then does it decrypt the encrypted fields with Config.APP_KEY and the factors carried in
 * security_factor. Send failures are only logged, so a failed call still reaches getResult as an
 * empty reply rather than as an exception.
 */
package com.veltefen.idocr.sdk.service;

import com.veltefen.idocr.sdk.util.CryptoUtil;
import com.veltefen.idocr.sdk.util.EmptyChecker;
import com.veltefen.idocr.sdk.util.HttpSender;
import com.veltefen.idocr.sdk.util.RequestBuilder;
import com.veltefen.idocr.sdk.conf.Config;
import com.veltefen.idocr.sdk.constants.BizType;
import com.veltefen.idocr.sdk.constants.SignType;
import com.veltefen.idocr.sdk.pojo.request.IdCardCheckParam;
import com.veltefen.idocr.sdk.pojo.request.ImageCheckParam;
import com.veltefen.idocr.sdk.pojo.result.CommonResult;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class VeltefenService {

    private static final Log log = LogFactory.getLog(VeltefenService.class);

    /**
     * 人像比对
     */
    public static CommonResult facecompCheck(ImageCheckParam param) {
        log.debug("facecompCheck req:" + JSONObject.fromObject(param));
        // Stays empty if building or sending throws, and getResult then parses that empty string.
        String result = "";
        // Overwrites any business type the caller set, and is done before the request body and URL
        // are built from the parameter.
        param.setBiz_Type(BizType.FACECOMP_CHECK);
        try {
            String reqString = RequestBuilder.buildRequestJson(param);
            String url = RequestBuilder.buildUrl(param, false);
            log.info("facecompCheck requestUrl:  " + url);
            log.info("facecompCheck request:  " + reqString);
            result = HttpSender.send(reqString, url);
        } catch (Exception e) {
            log.error(e);
        }
        return getResult(result);
    }

    /**
     * A reply whose sign reads as empty to EmptyChecker is copied without verification. A signed
     * reply must pass verifySign, and one that fails, like one that does not parse, yields result
     * 04 with detail 0401000. Missing keys become empty strings, except extension, which becomes
     * null. Only JSONException is mapped to those codes, so other runtime exceptions, such as from
     * decryption, reach the caller.
     */
    public static CommonResult getResult(String response) {
        CommonResult result = new CommonResult();
        try {
            JSONObject jsonObj = JSONObject.fromObject(response);
            // The unsigned branch copies fields as sent, never sets appEidCode or ciphertext, and
            // returns here.
            if (EmptyChecker.isEmpty(String.valueOf(jsonObj.get("sign")))) {
                result.setVersion(jsonObj.containsKey("version") ? jsonObj.getString("version") : "");
                result.setResult(jsonObj.containsKey("result") ? jsonObj.getString("result") : "");
                result.setResult_detail(jsonObj.containsKey("result_detail") ? jsonObj.getString("result_detail") : "");
                result.setResult_time(jsonObj.containsKey("result_time") ? jsonObj.getString("result_time") : "");
                result.setBiz_sequence_id(jsonObj.containsKey("biz_sequence_id") ? jsonObj.getString("biz_sequence_id") : "");
                result.setExtension(jsonObj.containsKey("extension") ? jsonObj.getString("extension") : null);
                result.setAttach(jsonObj.containsKey("attach") ? jsonObj.getString("attach") : "");
                result.setReqID(jsonObj.containsKey("reqID") ? jsonObj.getString("reqID") : "");
                result.setDn(jsonObj.containsKey("dn") ? jsonObj.getString("dn") : "");
                result.setPicture(jsonObj.containsKey("picture") ? jsonObj.getString("picture") : "");
                result.setSimilarity(jsonObj.containsKey("similarity") ? jsonObj.getString("similarity") : "");
                result.setResult_msg(jsonObj.containsKey("result_msg") ? jsonObj.getString("result_msg") : "");
                return result;
            } else if (verifySign(jsonObj)) {
                JSONObject securityObj = JSONObject.fromObject(jsonObj.getString("security_factor"));
                result.setVersion(jsonObj.containsKey("version") ? jsonObj.getString("version") : "");
                result.setResult(jsonObj.containsKey("result") ? jsonObj.getString("result") : "");
                result.setResult_detail(jsonObj.containsKey("result_detail") ? jsonObj.getString("result_detail") : "");
                result.setResult_time(jsonObj.containsKey("result_time") ? jsonObj
                        .getString("result_time") : "");
                result.setBiz_sequence_id(jsonObj.containsKey("biz_sequence_id") ? jsonObj
                        .getString("biz_sequence_id") : "");
                result.setExtension(jsonObj.containsKey("extension") ? jsonObj.getString("extension")
                        : null);
                result.setAttach(jsonObj.containsKey("attach") ? jsonObj.getString("attach") : null);

                result.setAttach(jsonObj.containsKey("attach") ? jsonObj.getString("attach") : "");
                result.setReqID(jsonObj.containsKey("reqID") ? jsonObj.getString("reqID") : "");

                // Decryption happens only on result 00 or detail 0399005; for example, result 01
                // leaves appeidcode and ciphertext as received. An empty value skips decryption
                // and stays empty.
                if ("00".equals(result.getResult()) || "0399005".equals(result.getResult_detail())) {
                    String appEidCode = jsonObj.containsKey("appeidcode") ? jsonObj.getString("appeidcode") : "";
                    // Uses the shared Config.APP_KEY with this reply's encrypt_factor; a missing
                    // encrypt_factor key makes getString throw JSONException, which ends in the 04
                    // codes.
                    result.setAppEidCode(EmptyChecker.isEmpty(appEidCode) ? appEidCode :
                            CryptoUtil.decrypt(jsonObj
                                    .containsKey("appeidcode") ? jsonObj.getString("appeidcode") : "", Config.APP_KEY, securityObj.getString("encrypt_factor")));
                    String ciphertext = jsonObj.containsKey("ciphertext") ? jsonObj.getString("ciphertext") : "";
                    result.setCiphertext(EmptyChecker.isEmpty(ciphertext) ? ciphertext :
                            CryptoUtil.decrypt(jsonObj
                                    .containsKey("ciphertext") ? jsonObj.getString("ciphertext") : "", Config.APP_KEY, securityObj.getString("encrypt_factor")));
                } else {
                    result.setCiphertext(jsonObj.containsKey("ciphertext") ? jsonObj.getString("ciphertext") : "");
                    result.setAppEidCode(jsonObj.containsKey("appeidcode") ? jsonObj.getString("appeidcode") : "");
                }

                result.setDn(jsonObj.containsKey("dn") ? jsonObj.getString("dn") : "");
                result.setPicture(jsonObj.containsKey("picture") ? jsonObj.getString("picture") : "");
                result.setSimilarity(jsonObj.containsKey("similarity") ? jsonObj.getString("similarity") : "");
                result.setResult_msg(jsonObj.containsKey("result_msg") ? jsonObj.getString("result_msg") : "");
            } else {
                // A signature mismatch gets the same codes as unparseable JSON, so the two cannot
                // be told apart from the result.
                result.setResult("04");
                result.setResult_detail("0401000");
            }
        } catch (JSONException e) {
            result.setResult("04");
            result.setResult_detail("0401000");
        }
        return result;
    }

    /**
     * 身份证核验
     */
    public static CommonResult idCardCheck(IdCardCheckParam param) {
        // Same flow as facecompCheck, differing only in business type and log labels.
        log.debug("IdCardCheck req:" + JSONObject.fromObject(param));
        String result = "";
        param.setBiz_Type(BizType.IDCARD_CHECK);
        try {
            String reqString = RequestBuilder.buildRequestJson(param);
            String url = RequestBuilder.buildUrl(param, false);
            log.info("IdCardCheck requestUrl:  " + url);
            log.info("IdCardCheck request:  " + reqString);
            result = HttpSender.send(reqString, url);
        } catch (Exception e) {
            log.error(e);
        }
        return getResult(result);
    }

    /**
     * Recomputes the signature over the content RequestBuilder.buildSignContent derives from the
     * reply. It is keyed by Config.APP_KEY and the reply's sign_factor, uses the algorithm named
     * by sign_type, and is compared to sign with case-sensitive equals. A missing security_factor,
     * sign_factor, sign_type or sign key throws JSONException, which getResult turns into the 04
     * codes.
     */
    public static boolean verifySign(JSONObject jsonObj) {
        JSONObject securityObj = JSONObject.fromObject(jsonObj.getString("security_factor"));
        String signSource = RequestBuilder.buildSignContent(jsonObj).toString();
        String sign = CryptoUtil.sign(Config.APP_KEY, securityObj.getString("sign_factor"), signSource,
                SignType.parse(jsonObj.getString("sign_type")));
        return sign.equals(jsonObj.getString("sign"));
    }

}
