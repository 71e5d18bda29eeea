/*
 * Static helpers send requests over HttpUtils and pass each outcome straight to the caller. Each
 * request method builds an XMLHelper_ManYunBao from a fixed operation string and adds its
 * parameters. It then calls HttpUtils.POST_ManYunBao and wraps the caller's ManYunBaoCallBack in
 * an adapter that forwards onFailure, onStart and onSuccess unchanged. The class holds no fields,
 * so calls share no state here and none must come before another. showOne is the exception: it
 * opens a guide dialog under a view and reports its dismissal.
 */
package com.example.zckp.utile;

import android.content.Context;
import android.view.View;

import com.example.zckp.mybmodel.OrderRecord;
import com.example.zckp.widget.ManYunBaoZhiYinDialog;

/**
 * Every member is static and there is no instance state, so the class is only a namespace for the
 * request helpers and the dialog helper.
 */
public class ManYunBaoUtile {
    /**
     * Its three methods have the same signatures as HttpUtils.HttpCallBcak, which lets each
     * adapter below forward every argument without converting it.
     */
    public interface ManYunBaoCallBack {
        void onFailure(String message);
        void onStart();
        void onSuccess(String result,int code);
    }

    /**
     * A no-argument notice used only by showOne to report that the guide dialog was dismissed.
     */
    public interface ManYunBaoCallBack1{
         void callback();
    }


    //取消关联配载/送货
    public static void cancelFCRelevance(String inOneVehicleFlag,String glType,final ManYunBaoCallBack callBack){
        // The constructor string names the operation and is passed exactly as written. Some
        // methods use Chinese labels and others English identifiers, so editing one changes the
        // request that is sent.
        XMLHelper_ManYunBao xmlHelper = new XMLHelper_ManYunBao("取消关联配载/送货");
        // Values are not checked here; whatever the caller passes, null included, goes straight to
        // AddParams under these literal keys.
        xmlHelper.AddParams("inonevehicleflag",inOneVehicleFlag);
        xmlHelper.AddParams("gltype",glType);

        // A new HttpUtils is created for each call and no reference is kept, so requests made one
        // after another do not share a client object in this class.
        HttpUtils httpUtils = new HttpUtils();
        // Every request method passes the same 0 as the second argument, so the requests differ
        // only in their name and parameters.
        httpUtils.POST_ManYunBao(xmlHelper, 0, new HttpUtils.HttpCallBcak() {
            @Override
            public void onFailure(String message) {
                // Each forward is null-guarded, so a caller may pass a null callBack; the request
                // is still sent and every outcome is silently dropped.
                if (callBack!=null){
                    callBack.onFailure(message);
                }
            }

            @Override
            public void onStart() {
                if (callBack!=null){
                    callBack.onStart();
                }
            }

            @Override
            public void onSuccess(String result, int code) {
                // result and code are handed over untouched; parsing the response and judging
                // success are left to the caller.
                if (callBack!=null){
                    callBack.onSuccess(result,code);
                }
            }
        });

    }

    //关联配载/送货
    public static void relevancy(String inOneVehicleFlag,String hyInOneVehicleFlag,String glType,final ManYunBaoCallBack callBack){
        // This sends the same two keys as cancelFCRelevance, plus hyinonevehicleflag for the
        // second identifier.
        XMLHelper_ManYunBao xmlHelper = new XMLHelper_ManYunBao("关联配载/送货");

        xmlHelper.AddParams("hyinonevehicleflag",hyInOneVehicleFlag);
        xmlHelper.AddParams("inonevehicleflag",inOneVehicleFlag);
        xmlHelper.AddParams("gltype",glType);

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.POST_ManYunBao(xmlHelper, 0, new HttpUtils.HttpCallBcak() {
            @Override
            public void onFailure(String message) {
                if (callBack!=null){
                    callBack.onFailure(message);
                }
            }

            @Override
            public void onStart() {
                if (callBack!=null){
                    callBack.onStart();
                }
            }

            @Override
            public void onSuccess(String result, int code) {
                if (callBack!=null){
                    callBack.onSuccess(result,code);
                }
            }
        });

    }


    //获取绑定状态
    public static void getBindingState(final ManYunBaoCallBack callBack){
        // No parameters are added, so the request carries only its operation name.
        XMLHelper_ManYunBao xmlHelper = new XMLHelper_ManYunBao("getBindingState");

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.POST_ManYunBao(xmlHelper, 0, new HttpUtils.HttpCallBcak() {
            @Override
            public void onFailure(String message) {
                if (callBack!=null){
                    callBack.onFailure(message);
                }
            }

            @Override
            public void onStart() {
                if (callBack!=null){
                    callBack.onStart();
                }
            }

            @Override
            public void onSuccess(String result, int code) {
                if (callBack!=null){
                    callBack.onSuccess(result,code);
                }
            }
        });
    }

    //查询车长车型
    public static void getCrarLengtheAndCarType(final ManYunBaoCallBack callBack){
        // This sends the GetCarList operation with no parameters, like getBindingState.
        XMLHelper_ManYunBao xmlHelper = new XMLHelper_ManYunBao("GetCarList");
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.POST_ManYunBao(xmlHelper, 0, new HttpUtils.HttpCallBcak() {
            @Override
            public void onFailure(String message) {
                if (callBack!=null){
                    callBack.onFailure(message);
                }
            }

            @Override
            public void onStart() {
                if (callBack!=null){
                    callBack.onStart();
                }
            }

            @Override
            public void onSuccess(String result, int code) {
                if (callBack!=null){
                    callBack.onSuccess(result,code);
                }
            }
        });
    }

    //货物交付
    public static void SupplyOfGoodsDelivery(String inOneVehicleFlag, String contactMan, String contactMobile, String assignDriver, String isInvoicing, final ManYunBaoCallBack callBack){
        XMLHelper_ManYunBao xmlHelper = new XMLHelper_ManYunBao("SupplyOfGoodsDelivery");

        xmlHelper.AddParams("inonevehicleflag",inOneVehicleFlag);
        xmlHelper.AddParams("contactman",contactMan);
        // The key is the abbreviation contactmb, not the argument's name; keys must stay as
        // written because they are the only link between arguments and the request.
        xmlHelper.AddParams("contactmb",contactMobile);
        // These two keys are camelCase while the others in this method are lowercase, so each key
        // must be copied exactly and not normalised.
        xmlHelper.AddParams("assignDriver",assignDriver);
        xmlHelper.AddParams("isInvoicing",isInvoicing);

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.POST_ManYunBao(xmlHelper, 0, new HttpUtils.HttpCallBcak() {
            @Override
            public void onFailure(String message) {
                if (callBack!=null){
                    callBack.onFailure(message);
                }
            }

            @Override
            public void onStart() {
                if (callBack!=null){
                    callBack.onStart();
                }
            }

            @Override
            public void onSuccess(String result, int code) {
                if (callBack!=null){
                    callBack.onSuccess(result,code);
                }
            }
        });
    }

    //获取联系人
    public static void getLXR(final ManYunBaoCallBack callBack){
        XMLHelper_ManYunBao xmlHelper = new XMLHelper_ManYunBao("getContact");

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.POST_ManYunBao(xmlHelper, 0, new HttpUtils.HttpCallBcak() {
            @Override
            public void onFailure(String message) {
                if (callBack!=null){
                    callBack.onFailure(message);
                }
            }

            @Override
            public void onStart() {
                if (callBack!=null){
                    callBack.onStart();
                }
            }

            @Override
            public void onSuccess(String result, int code) {
                if (callBack!=null){
                    callBack.onSuccess(result,code);
                }
            }
        });
    }

    //获取合同信息
    public static void postSignAgreementData(String glInOneFlag,String hyInOneVehicleFlag, final ManYunBaoCallBack callBack){
        // This sends the GetContractInfo operation, not a signing or posting step, so the caller
        // gets back whatever that operation returns.
        XMLHelper_ManYunBao xmlHelper_manYunBao = new XMLHelper_ManYunBao("GetContractInfo");
        xmlHelper_manYunBao.AddParams("glinoneflag",glInOneFlag);
        xmlHelper_manYunBao.AddParams("hyinonevehicleflag",hyInOneVehicleFlag);

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.POST_ManYunBao(xmlHelper_manYunBao, 0, new HttpUtils.HttpCallBcak() {
            @Override
            public void onFailure(String message) {
                if (callBack!=null){
                    callBack.onFailure(message);
                }
            }

            @Override
            public void onStart() {
                if (callBack!=null){
                    callBack.onStart();
                }
            }

            @Override
            public void onSuccess(String result, int code) {
                if (callBack!=null){
                    callBack.onSuccess(result,code);
                }
            }
        });
    }

    //APP货主履约
    public static void appShipperPerformanc(String inOneVehicleFlag,String hyInOneVehicleFlag,String operationSource, final ManYunBaoCallBack callBack){
        XMLHelper_ManYunBao xmlHelper_manYunBao = new XMLHelper_ManYunBao("APP货主履约");
        xmlHelper_manYunBao.AddParams("inonevehicleflag",inOneVehicleFlag);
        xmlHelper_manYunBao.AddParams("hyinonevehicleflag",hyInOneVehicleFlag);
        xmlHelper_manYunBao.AddParams("operationsource",operationSource);

        // type and operationType are fixed literals, so each call adds "confirmLoaded" and "1" on
        // top of the three caller values; only the identifiers and operationsource vary.
        xmlHelper_manYunBao.AddParams("type","confirmLoaded");
        xmlHelper_manYunBao.AddParams("operationType","1");


        HttpUtils httpUtils = new HttpUtils();
        httpUtils.POST_ManYunBao(xmlHelper_manYunBao, 0, new HttpUtils.HttpCallBcak() {
            @Override
            public void onFailure(String message) {
                if (callBack!=null){
                    callBack.onFailure(message);
                }
            }

            @Override
            public void onStart() {
                if (callBack!=null){
                    callBack.onStart();
                }
            }

            @Override
            public void onSuccess(String result, int code) {
                if (callBack!=null){
                    callBack.onSuccess(result,code);
                }
            }
        });
    }

    /**
     * This overload lets the OrderRecord build the whole request through AssociatedLoading instead
     * of adding keys here. A null orderRecord throws a NullPointerException before POST_ManYunBao
     * runs, so callBack gets no onStart or onFailure in that case.
     */
    public static void appShipperPerformanc(OrderRecord orderRecord,final ManYunBaoCallBack callBack){
        XMLHelper_ManYunBao xmlHelper_manYunBao = orderRecord.AssociatedLoading();
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.POST_ManYunBao(xmlHelper_manYunBao, 0, new HttpUtils.HttpCallBcak() {
            @Override
            public void onFailure(String message) {
                if (callBack!=null){
                    callBack.onFailure(message);
                }
            }

            @Override
            public void onStart() {
                if (callBack!=null){
                    callBack.onStart();
                }
            }

            @Override
            public void onSuccess(String result, int code) {
                if (callBack!=null){
                    callBack.onSuccess(result,code);
                }
            }
        });
    }

    //校验用户是否已绑定
    public static void CheckUserBindingManYunBao(final ManYunBaoCallBack callBack){
        // This sends the IsBound operation with no parameters; the caller reads the binding state
        // from result and code in onSuccess.
        XMLHelper_ManYunBao xmlHelper_manYunBao = new XMLHelper_ManYunBao("IsBound");
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.POST_ManYunBao(xmlHelper_manYunBao, 0, new HttpUtils.HttpCallBcak() {
            @Override
            public void onFailure(String message) {
                if (callBack!=null){
                    callBack.onFailure(message);
                }
            }

            @Override
            public void onStart() {
                if (callBack!=null){
                    callBack.onStart();
                }
            }

            @Override
            public void onSuccess(String result, int code) {
                if (callBack!=null){
                    callBack.onSuccess(result,code);
                }
            }
        });
    }


    //流程引导弹窗
    public static void showOne(Context context, View view,final ManYunBaoCallBack1 callBack1){
        // A new dialog is created on every call, so calling showOne twice shows two separate
        // dialogs.
        ManYunBaoZhiYinDialog manYunBaoZhiYinDialog = new ManYunBaoZhiYinDialog(context);
        // The dismiss hook is set before the dialog is shown, so any dismissal after showing
        // reaches callBack1.
        manYunBaoZhiYinDialog.setDismissCallBack(new ManYunBaoZhiYinDialog.DismissCallBack() {
            @Override
            public void callback() {
                // As with the request helpers, a null callBack1 is allowed and the dismissal then
                // goes unreported.
                if (callBack1!=null){
                    callBack1.callback();
                }
            }
        });
        // The dialog is anchored to view through showAsDropDown, so view must be a valid view that
        // the dialog can be anchored to.
        manYunBaoZhiYinDialog.showAsDropDown(view);
    }


}
