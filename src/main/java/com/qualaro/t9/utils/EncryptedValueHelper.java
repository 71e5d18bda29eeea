/*
 * Sends field values to a remote crypto service, which returns them encrypted or decrypted, and
 * posts signed write data to a second service. Each entry point groups the EncryptionValue list by
 * type and stores each value's position within its type group in index. buildSignedBody then turns
 * the groups into a signed form body. After the reply, each value is replaced in place by the
 * element at its index in the returned array for its type. encryptValues and decryptValues block
 * the calling thread, while processValues and sendWriteData enqueue the call and report through
 * RequestCallback. All of them read the shared AppSettings flags isEncrypted and fetchState;
 * fetchState turns on LQ_Monitor timing records.
 */
package com.qualaro.t9.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.encoding.HashUtil;
import com.qualaro.t9.model.BaseModel;
import com.qualaro.t9.model.EncryptionValue;
import com.qualaro.t9.model.LQ_Monitor;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class EncryptedValueHelper {
    /**
     * Progress hooks for the request methods. In processValues and sendWriteData, onStart runs on
     * the caller's thread just before the call is enqueued. onFailure and onSuccess run on the
     * OkHttp callback thread, so UI work must be posted back. The exception is the immediate
     * onSuccess given when nothing needs sending or encryption is off, which runs on the caller's
     * thread.
     */
    public interface RequestCallback{
        void onStart();
        void onFailure(String msg);

        void onSuccess(String data);
    }

    /**
     * Passed as both the second and the third argument of CryptoUtils.encrypt when producing the
     * signature, so changing it changes every sign value.
     */
    public static String signKey="SIGN_KEY";

   /**
    * Wraps the grouped values as {"value": groups}. It then builds an insertion-ordered request
    * object with fastjson's JSONObject(true), so keys serialize in the order they are put. The
    * method name picks one of two field sets and signing layouts. The signing string reuses the
    * company id, method name, space-stripped paramJson and timestamp that go into the body, so
    * body and signature must be changed together.
    */
   public static RequestBody buildSignedBody(String methodName, JSONObject encryptedValues){
       JSONObject paramJson =new JSONObject();
       paramJson.put("value", encryptedValues);

       // One millisecond timestamp feeds both timeData and the signing string, so the two agree
       // within a call.
       long t=System.currentTimeMillis();
       String timeData=""+t;
       JSONObject requestJson=new JSONObject(true);
       requestJson.put("tmsCode", AppSettings.getInstance().companyId);
       requestJson.put("methodName", methodName);
       requestJson.put("paramJson", paramJson.toJSONString());
       requestJson.put("source", "APP");
       requestJson.put("timeData", timeData);
       String toMd5="";
       // InsertData (used by sendWriteData) adds state and createby and signs as
       // company-method-params+APP-time-user. Every other method adds isrelogin and urlParamStr,
       // and its empty argument lands after the '+'. For example, company C1, method M and time
       // 1000 give C1-M-{"value":{}}+-APP-1000.
       if(methodName.equals("InsertData")){
           requestJson.put("state","1");
           // The same username fills createby and the last field of the signing string.
           requestJson.put("createby",AppSettings.getInstance().getCurrentUser().getUsername());
           toMd5=String.format("%s-%s-%s+%s-%s-%s",
                   AppSettings.getInstance().companyId,
                   methodName,
                   paramJson.toJSONString().replace(" ",""),
                   "APP",
                   timeData,
                   AppSettings.getInstance().getCurrentUser().getUsername());
       }else{
           requestJson.put("isrelogin","1");
           requestJson.put("urlParamStr","");
           toMd5= String.format("%s-%s-%s+%s-%s-%s",
           AppSettings.getInstance().companyId,
           methodName,
           paramJson.toJSONString().replace(" ",""),
           "",
           "APP",
           timeData);
       }
       String prefixed="-*-*-"+toMd5;
       String sign="";
       try {
           //签名：对拼接串加密后再取摘要
           String encrypted= CryptoUtils.encrypt(toMd5,signKey,signKey);
           sign= HashUtil.md5Upper(HashUtil.replaceBlank(encrypted));
       } catch (Exception e) {
           e.printStackTrace();
       }
       // If CryptoUtils.encrypt or the digest threw, sign is still the empty string here and the
       // request goes out anyway instead of being aborted.
       requestJson.put("sign",sign);
       String post="postJson="+requestJson.toJSONString();
       // The whole request, sign included, is serialized again and passed through
       // HashUtil.replaceBlank before being sent as the single form field Content.
       String seb=HashUtil.replaceBlank(requestJson.toJSONString());

       RequestBody requestBody=new FormBody.Builder().add("Content",seb).build();
       return  requestBody;
    }
    /**
     * Encrypts values in place with one blocking HTTP call on the calling thread. Returns true
     * without a request when isEncrypted is not 1 or every value is empty. Returns false when the
     * reply is null, unsuccessful, has a false state or throws while being read, and true once
     * every indexed value has been replaced.
     */
    public static boolean encryptValues(List<EncryptionValue> values){
        if(AppSettings.isEncrypted==1){
            Map<String ,String> typeMap=new HashMap<>();
            Map<String, List<String>> encryptedValues=new HashMap<>();
            //获取需要加密字段类型
            for(EncryptionValue value : values){
                // Empty values join no group and get no index assigned in this call.
                if(TextUtils.isEmpty(value.value)){
                    continue;
                }
                // Phone types are reclassified by shape. An 11-character value starting with 1,
                // any value containing '+', or an 18-character value starting with 999 becomes
                // mobileNum; anything else becomes telephoneNum. For example, a telephoneNum of
                // 12345678901 is sent as mobileNum.
                if(value.type.equals(MaskTypes.mobileNum)||value.type.equals(MaskTypes.telephoneNum)){
                    if(value.value.length()==11&&value.value.startsWith("1")||value.value.contains("+")||value.value.length()==18&&value.value.startsWith("999")){
                        value.type=MaskTypes.mobileNum;
                    }else{
                        value.type=MaskTypes.telephoneNum;
                    }
                }
                // typeMap serves only as the set of distinct types present.
                typeMap.put(value.type,value.type);
            }
            long t=System.currentTimeMillis();
            long startKb=0;
            // Received-kilobyte baseline for the LQ_Monitor speed record, taken only when
            // fetchState is 1.
            if(AppSettings.fetchState==1){
                startKb=AppHelper.getTotalRxKilobytes (BaseActivity.currentActivity);
            }
            // Each value goes into its type's list, and its index becomes its position there.
            // Removing grouped entries from the copy spares later types a rescan and leaves the
            // caller's list untouched. For example, mobile A, id B, mobile C give {mobile:[A,C],
            // id:[B]} with indices 0, 0, 1.
            List<EncryptionValue> tmpValues=new ArrayList<>(values);
            //遍历需要加密字段类型
            Set<String> typeSet= typeMap.keySet();
            for(String type:typeSet){
                List<String> encValues=new ArrayList<>();
                List<EncryptionValue> encryptedTypeValues=new ArrayList<>();
                //遍历需要加密字段
                for(EncryptionValue value:tmpValues){
                    if(type.equals(value.type)){
                        value.index=encValues.size();
                        encValues.add(value.value);
                        encryptedTypeValues.add(value);
                    }
                }
                tmpValues.removeAll(encryptedTypeValues);
                //保存加密类型与值映射
                encryptedValues.put(type,encValues);
            }
            // Reached when every value was empty: nothing is sent and the call counts as a
            // success.
            if(encryptedValues.size()==0)return true;
            //拼装json加密参数
            JSONObject joEncryptVals= JSON.parseObject(JSON.toJSONString(encryptedValues));
            //创建请求体
            RequestBody requestBody = buildSignedBody(MaskTypes.encrypt, joEncryptVals);
            //创建加密Post请求
            Request req = new Request.Builder().url("https://crypto-api.example/Values/GetThaadData").post(requestBody).build();
            Call call= AppSettings.getInstance().getHttpClient().newCall(req);
            //执行同步请求
            try{
                Response response=call.execute();
                if(response==null) return false;
                if(AppSettings.fetchState==1){
                    LQ_Monitor monitor=new LQ_Monitor();
                    monitor.setProc("同步加密");
                    long e=System.currentTimeMillis()-t;
                    // Speed is in received kilobytes per second: 50 KB over 250 ms gives
                    // 50*1000/250 = 200.
                    float speed= (AppHelper.getTotalRxKilobytes (BaseActivity.currentActivity)-startKb)*1000.0f/e ;
                    monitor.setSpeed(speed);
                    if(response.body()!=null){
                        // Integer division gives whole kilobytes, so 3000 bytes is recorded as
                        // data:2k.
                        monitor.setRemark("data:"+(response.body().contentLength()/1024) +"k");
                    }
                    monitor.setTotalMillis((int) e);
                    monitor.Create(AppSettings.getInstance().personDb);
                }
                // The body can be read only once. The result sits under data.data as a map from
                // type to an array ordered like the list sent for that type.
                JSONObject root= JSON.parseObject(response.body().string());
                if(!response.isSuccessful()||!root.getBoolean("state"))return false;
                root=root.getJSONObject("data").getJSONObject("data");
                // Values with index -1 are skipped. A missing type array or an out-of-range index
                // throws and ends in false, while values already replaced keep their new text.
                for(EncryptionValue value: values){
                    if(value.index==-1)continue;
                    JSONArray types= root.getJSONArray(value.type);
                    value.value=types.get(value.index).toString();
                }
                return true;
            }catch (Exception e){
                e.printStackTrace();
            }

        }else {
            return true;
        }
        return false;
    }
    /** encryptValues in the callback form: the values are encrypted in place on the calling thread. */
    public static void encryptValues(List<EncryptionValue> values,final RequestCallback callback){
        // onStart always comes first, followed by exactly one of onSuccess with an empty string or
        // onFailure with a fixed message.
        callback.onStart();
        if(encryptValues(values))callback.onSuccess("");else callback.onFailure("加密失败");
    }
    /**
     * Blocking decrypt counterpart of processValues; it replaces values in place. Unlike
     * encryptValues, it also requires data.result to equal 1. Only values of 18 characters
     * starting with 999, or values containing '+', count as mobile, so an 11-digit value starting
     * with 1 is sent as telephoneNum here.
     */
    public static boolean decryptValues(List<EncryptionValue> values){
        if(AppSettings.isEncrypted==1){
            Map<String ,String> typeMap=new HashMap<>();
            Map<String, List<String>> encryptedValues=new HashMap<>();
            //获取需要解密字段类型
            for(EncryptionValue value : values){
                if(TextUtils.isEmpty(value.value)){
                    continue;
                }
                if(value.type.equals(MaskTypes.mobileNum)||value.type.equals(MaskTypes.telephoneNum)){
                    if((value.value.length()==18&&value.value.startsWith("999"))||value.value.contains("+")){
                        value.type=MaskTypes.mobileNum;
                    }else{
                        value.type=MaskTypes.telephoneNum;
                    }
                }
                typeMap.put(value.type,value.type);
            }
            long t=System.currentTimeMillis();
            long startKb=0;
            if(AppSettings.fetchState==1){
                startKb=AppHelper.getTotalRxKilobytes (BaseActivity.currentActivity);
            }
            List<EncryptionValue> tmpValues=new ArrayList<>(values);
            //遍历需要解密字段类型
            Set<String> typeSet= typeMap.keySet();
            for(String type:typeSet){
                List<String> encValues=new ArrayList<>();
                List<EncryptionValue> encryptedTypeValues=new ArrayList<>();
                //遍历需要解密字段
                for(EncryptionValue value:tmpValues){
                    if(type.equals(value.type)){
                        value.index=encValues.size();
                        encValues.add(value.value);
                        encryptedTypeValues.add(value);
                    }
                }
                tmpValues.removeAll(encryptedTypeValues);
                //保存类型与值映射
                encryptedValues.put(type,encValues);
            }
            if(encryptedValues.size()==0)return true;
            //拼装json参数
            JSONObject joEncryptVals= JSON.parseObject(JSON.toJSONString(encryptedValues));
            //创建请求体
            RequestBody requestBody = buildSignedBody(MaskTypes.decrypt, joEncryptVals);
            //创建解密Post请求
            Request req = new Request.Builder().url("https://crypto-api.example/Values/GetThaadData").post(requestBody).build();
            Call call= AppSettings.getInstance().getHttpClient().newCall(req);
            //执行同步请求
            try{
                Response response=call.execute();
                // Monitoring and parsing happen only for successful replies. An unsuccessful reply
                // is closed and the method falls through to false.
                if(response.isSuccessful()){
                    if(AppSettings.fetchState==1){
                        LQ_Monitor monitor=new LQ_Monitor();
                        monitor.setProc("同步解密");
                        long e=System.currentTimeMillis()-t;
                        float speed= (AppHelper.getTotalRxKilobytes (BaseActivity.currentActivity)-startKb)*1000.0f/e ;
                        monitor.setSpeed(speed);
                        if(response.body()!=null){
                            monitor.setRemark("data:"+(response.body().contentLength()/1024) +"k");
                        }
                        monitor.setTotalMillis((int) e);
                        monitor.Create(AppSettings.getInstance().personDb);
                    }
                    JSONObject root= JSON.parseObject(response.body().string());
                    // A false state, or a result other than 1 under data, returns false with the
                    // values unchanged.
                    if(root.getBoolean("state")){
                        root=root.getJSONObject("data");
                        if(root.getInteger("result")!=1)return false;
                        root=root.getJSONObject("data");
                        for(EncryptionValue value: values){
                            if(value.index==-1)continue;
                            JSONArray types= root.getJSONArray(value.type);
                            value.value=types.get(value.index).toString();
                        }
                        return true;
                    }
                } else {
                    response.close();
                }

            }catch (Exception e){
                e.printStackTrace();
            }

        }else {
            return true;
        }
        return false;
    }
    /**
     * Uses the global isEncrypted flag; the three-argument form lets a caller force the request or
     * skip it.
     */
    public static void processValues(List<EncryptionValue> values,final RequestCallback callback){
        processValues(values,callback,AppSettings.isEncrypted);
    }
   /**
    * Asynchronous decrypt using the grouping and phone rules of decryptValues. Values are replaced
    * in place on the OkHttp callback thread, and the outcome goes to the optional callback. When
    * isEncrypted is not 1, or every value is empty, onSuccess("") runs at once on the caller's
    * thread and onStart is never called.
    */
   public static void processValues(List<EncryptionValue> values,final RequestCallback callback,int isEncrypted){
       if(isEncrypted==1){
           final long t=System.currentTimeMillis();
           // Start time and kilobyte baseline are captured first and kept final so the response
           // callback can build the monitor record.
           final long startKb=AppSettings.fetchState==1
                   ? AppHelper.getTotalRxKilobytes (BaseActivity.currentActivity)
                   : 0L;
           Map<String ,String> typeMap=new HashMap<>();
           Map<String, List<String>> encryptedValues=new HashMap<>();
           //获取需要解密字段类型
           for(EncryptionValue value : values){
               if(TextUtils.isEmpty(value.value)){
                   continue;
               }
               if(value.type.equals(MaskTypes.mobileNum)||value.type.equals(MaskTypes.telephoneNum)){
                   if((value.value.length()==18&&value.value.startsWith("999"))||value.value.contains("+")){
                       value.type=MaskTypes.mobileNum;
                   }else{
                       value.type=MaskTypes.telephoneNum;
                   }
               }
                typeMap.put(value.type,value.type);
           }
           List<EncryptionValue> tmpValues=new ArrayList<>(values);
           //遍历需要解密字段类型
           Set<String> typeSet= typeMap.keySet();
           for(String type:typeSet){
               List<String> encValues=new ArrayList<>();
               List<EncryptionValue> encryptedTypeValues=new ArrayList<>();
               //遍历需要解密字段
               for(EncryptionValue value:tmpValues){
                   if(type.equals(value.type)){
                       value.index=encValues.size();
                       encValues.add(value.value);
                       encryptedTypeValues.add(value);
                   }
               }
               tmpValues.removeAll(encryptedTypeValues);
               //保存类型与值映射
               encryptedValues.put(type,encValues);
           }
           if(encryptedValues.size()==0){
               if(callback!=null)callback.onSuccess("");
               return;
           }
           //拼装json参数
           JSONObject joEncryptVals= JSON.parseObject(JSON.toJSONString(encryptedValues));
           //创建请求体
           RequestBody requestBody = buildSignedBody(MaskTypes.decrypt, joEncryptVals);
           //创建解密Post请求
           Request req = new Request.Builder().url("https://crypto-api.example/Values/GetThaadData").post(requestBody).build();
           Call call= AppSettings.getInstance().getHttpClient().newCall(req);
           // onStart fires only when a request is actually going out.
           if(callback!=null)callback.onStart();
           //执行异步请求
          call.enqueue(new Callback() {
              @Override
              public void onFailure(Call call, IOException e) {
                  // Network-level failures pass the exception message, which can be null.
                  String info=e.getMessage();
                  if(callback!=null)callback.onFailure(info);
              }

              @Override
              public void onResponse(Call call, Response response) throws IOException {
                  if(AppSettings.fetchState==1){
                      LQ_Monitor monitor=new LQ_Monitor();
                      monitor.setProc("异步解密");
                      long e=System.currentTimeMillis()-t;
                      float speed= (AppHelper.getTotalRxKilobytes (BaseActivity.currentActivity)-startKb)*1000.0f/e ;
                      monitor.setSpeed(speed);
                      if(response.body()!=null){
                          // Float division here, so 3000 bytes is recorded as data:2.9296875k.
                          monitor.setRemark("data:"+(response.body().contentLength()/1024.0f) +"k");
                      }
                      monitor.setTotalMillis((int) e);
                      monitor.Create(AppSettings.getInstance().personDb);
                  }
                  if (response.isSuccessful()) {
                      // The raw body is kept so every failure path below can hand it to onFailure.
                      String body=response.body().string();
                      try{
                          JSONObject root= JSON.parseObject(body);
                          if(root.getBoolean("state")){
                              root=root.getJSONObject("data");
                              if(root.getInteger("result")!=1){
                                  if(callback!=null)callback.onFailure(body);
                                  return;
                              }
                              root=root.getJSONObject("data");
                              // Values are updated before onSuccess runs, and onSuccess always
                              // receives an empty string, so callers read the results from the
                              // list they passed in.
                              for(EncryptionValue value: values){
                                  if(value.index==-1)continue;
                                  JSONArray types= root.getJSONArray(value.type);
                                  value.value=types.get(value.index).toString();
                              }
                              if(callback!=null)callback.onSuccess("");
                          }
                          else{
                              if(callback!=null)callback.onFailure(body);
                          }
                      }catch (Exception e){
                          e.printStackTrace();
                          if(callback!=null)callback.onFailure(body);
                      }

                  } else {
                      // Non-2xx replies close the body and report the HTTP status message.
                      response.close();
                      if(callback!=null)callback.onFailure(response.message());
                  }
              }
          });
       }else {
           if(callback!=null)callback.onSuccess("");
       }
   }
    /**
     * Masks a value for display according to its type name. Values that match no rule, and all
     * other types, come back unchanged. An 18-character phone value starting with 999 shows
     * characters 3 to 5, five stars and the last four characters. A phone value longer than 7
     * characters ending in # shows its first three characters, five stars and the three before the
     * #, so 12345678901# becomes 123*****901.
     */
    public static String maskValue(String type,String value){
       switch (type){
           case "MOBILE_NUM":
           case "TELEPHONE_NUM":
               if(value.length()==18&&value.startsWith("999")){
                   return value.substring(3,6) +"*****"+ value.substring(value.length()-4);
               }
               if(value.length()>7&&value.endsWith("#")){
                   return value.substring(0,3) +"*****"+ value.substring(value.length()-4,value.length()-1);
               }
           break;
           // ID values are masked only at exactly 19 characters ending in #: the first three
           // characters, thirteen stars, then the three before the #.
           case "ID_NUM":
               if(value.length()==19&&value.endsWith("#")){
                   return value.substring(0,3) +"*************"+ value.substring(value.length()-4,value.length()-1);
               }
           break;
           // Card values longer than 15 characters keep the first six and last four characters
           // around six stars, so 1234567890123456 becomes 123456******3456.
           case "CARD_NO":
               if(value.length()>15){
                   return value.substring(0,6)+"******"+value.substring(value.length()-4);
               }
           break;
       }
       return value;
    }
   /**
    * Sends code to processValues as a single telephoneNum entry named sjmb. On success,
    * ValueFillCallback posts the returned text into view on the activity's UI thread. When
    * encryption is off, nothing happens and the view keeps its current text.
    */
   public static void fillViewFromServer(String code,View view,Activity activity){
        if(AppSettings.isEncrypted!=1)return;
       List<EncryptionValue> pairs=new ArrayList<>();
       pairs.add(new EncryptionValue("sjmb",code,MaskTypes.telephoneNum));
       processValues(pairs,new ValueFillCallback(activity,view,pairs));
   }
    /**
     * Same flow as fillViewFromServer but through ValueFillCallbackTwo. processValues still
     * enqueues the call, so this returns before the view is filled.
     */
    public static void fillViewFromServerSync(String code,View view,Activity activity){
        if(AppSettings.isEncrypted!=1)return;
        List<EncryptionValue> pairs=new ArrayList<>();
        pairs.add(new EncryptionValue("sjmb",code,MaskTypes.telephoneNum));
        processValues(pairs,new ValueFillCallbackTwo(activity,view,pairs));
    }
   /**
    * Copies each value's text into the model field named value.name. The field is looked up with
    * getDeclaredField on the model's runtime class only, so inherited fields are not reached.
    * Names with no such field are skipped silently, and matched fields must be String-typed
    * because a String is set.
    */
   public static void applyValuesToModel(BaseModel model,List<EncryptionValue> values){
       Class clazz = model.getClass();
       for(EncryptionValue value: values) {
           Field field = null;
           try {
               field = clazz.getDeclaredField(value.name);
               if (null!=field) {
                   //字段可能为private，需设置为可访问
                   field.setAccessible(true);
               }
           } catch (Exception e) {
           }
           if (field == null) {
               continue;
           }
           try {
               field.set(model, value.value);
           } catch (IllegalAccessException e) {
               e.printStackTrace();
           }
       }
   }
   /**
    * Posts write data signed with the InsertData layout, which adds the current username, and
    * passes the raw response body to onSuccess. When isEncrypted is not 1, nothing is sent and
    * onSuccess receives a fixed non-empty notice instead.
    */
   public static void sendWriteData(JSONObject values,final RequestCallback callback){
       if(AppSettings.isEncrypted==1) {
           RequestBody requestBody = buildSignedBody("InsertData", values);
           //创建写入Post请求
           Request req = new Request.Builder().url("https://backup-api.example/Values/GetWriteData").post(requestBody).build();
           Call call = AppSettings.getInstance().getHttpClient().newCall(req);
           if(callback!=null)callback.onStart();
           //执行异步请求
           call.enqueue(new Callback() {
               @Override
               public void onFailure(Call call, IOException e) {
                   String info=e.getMessage();
                   if(callback!=null)callback.onFailure(info);
               }
               @Override
               public void onResponse(Call call, Response response) throws IOException {
                   if (response.isSuccessful()) {
                       String body=null;
                       try{
                           body=response.body().string();
                           if(callback!=null)callback.onSuccess(body);
                       }catch (Exception e){
                           e.printStackTrace();
                           // If reading the body itself failed, body is still null and the
                           // exception message is reported instead.
                           if(callback!=null)callback.onFailure(body!=null?body:e.getMessage());
                       }
                   } else {
                       response.close();
                       if(callback!=null)callback.onFailure(response.message());
                   }
               }
           });
       }else{
           if(callback!=null)callback.onSuccess("isencrypt ！= 1");
       }
   }
}
