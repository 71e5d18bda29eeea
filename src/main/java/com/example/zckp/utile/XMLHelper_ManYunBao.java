/*
 * Builds the form-encoded request body for one of a fixed set of remote operations, each picked by
 * an operation name. A caller sets the name through the constructor or setProc, adds fields with
 * AddParams, then calls ToXML or toString. ToXML turns the name into three key constants, fills
 * absent tmscode, userid, childcomid and username fields, and passes everything with the fixed
 * company id, format, version and source to KaiPiaoUtils.getHeader. The result is stripped by
 * replaceBlank and sent as the single form field datastr. The parameter object lives on the
 * instance between these calls.
 */
package com.example.zckp.utile;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * An instance keeps one parameter object and never clears it, so every field added for one request
 * is still present in later ToXML calls on the same instance.
 */
public class XMLHelper_ManYunBao {

    private static final String TAG = "XMLHelper_ManYunBao";

    /**
     * 本例行业编号
     */
    private final String Companyid = "LQ";
    /**
     * 数据格式
     */
    private final String btype = "1001";
    /**
     * 调用接口的版本号
     */
    private String version = "101";
    /**
     * 调用来源
     */
    private String source = "安卓APP";

    /**
     * 开始数据上报、数据联通协议
     */
    private final String SaveFcdContract_btypekey = "8711D82B-627B-47F9-846B-AE8494737B70";
    /**
     * Each operation has a triple of btypekey, actioncode and actionkey constants. ToXML copies a
     * triple into the header only when mProc equals that operation's name string in its branch
     * chain.
     */
    private final String SaveFcdContract_actioncode = "2313";
    private final String SaveFcdContract_actionkey = "B61E22E7-DE74-4E2A-9D7E-8C3833D91327";

    /**
     * GetSupplyRecords查询货盘接口
     */
    private final String GetSupplyRecords_btypekey = "9D1EB3B0-F710-4168-B425-BAC5A77BDC47";
    private final String GetSupplyRecords_actioncode = "2322";
    private final String GetSupplyRecords_actionkey = "63F864C1-95CF-475A-A2AB-ECA3449BDE69";
    //绑定解绑
    private final String IsBound_btypekey = "40986931-A1A1-4DCF-8FAF-7D459B1F4A84";
    private final String IsBound_actioncode = "2320";
    private final String IsBound_actionkey = "241B34FD-DD3B-4388-B5BB-52E22CB48ADD";
    //发起restful服务，获取登录验证码
    private final String selectSmsVerify_btypekey = "F7B68C3E-F99F-4BDF-A290-0D003288AD63";
    private final String selectSmsVerify_actioncode = "2301";
    private final String selectSmsVerify_actionkey = "20880967-02FD-4028-8B05-4B381EF705CD";
    //发起restful服务，进行登录注册请求,如果绑定成功则注册成功并返回登录信息
    private final String BoundUser_btypekey = "19994DDD-48A9-4A60-92B0-1716BC928541";
    private final String BoundUser_actioncode = "2302";
    private final String BoundUser_actionkey = "B2047266-8189-4B4B-9499-8D3DB047F72E";
    /**
     * 查看合同详情 == 合同订单 点击查看方案协议 进入合同详情
     */
    private final String GetContractInfo_btypekey = "1033A11C-3DB4-4808-9A73-68A2652EB42D";   //业务的唯一标志(QV、零散、SY)
    private final String GetContractInfo_actioncode = "2327";   //调用方法功能号
    private final String GetContractInfo_actionkey = "802062CD-66BA-4AB6-BDA0-FA772EFD4C0F";   //调用方法实例编号
    /**
     * 调用该方法向货源平台发起合同提交。
     */
    private final String contractSubmit_btypekey = "FD349878-4E5D-47F0-ABBA-B8D0C040D21C";   //业务的唯一标志(QV、零散、SY)
    private final String contractSubmit_actioncode = "2309";   //调用方法功能号
    private final String contractSubmit_actionkey = "5A11CFCD-E70A-4B15-88CE-F55075E77E9E";   //调用方法实例编号
    /**
     * 传入货源编号，删除指定货源【DeleteSupplyRecord】
     */
    private final String DeleteSupplyRecord_btypekey = "9CC56E3F-2305-4783-8ABC-A181C795167B";   //业务的唯一标志(QV、零散、SY)
    private final String DeleteSupplyRecord_actioncode = "2305";   //调用方法功能号
    private final String DeleteSupplyRecord_actionkey = "DD8FD9D1-6887-4C79-99D2-18F9E99F79CA";   //调用方法实例编号
    /**
     * 查看货源
     */
    private final String GetSupplyRecordInfo_btypekey = "6B8334C6-6564-4203-8108-CD1CBD62176C";   //业务的唯一标志(QV、零散、SY)
    private final String GetSupplyRecordInfo_actioncode = "2326";   //调用方法功能号
    private final String GetSupplyRecordInfo_actionkey = "05D33E39-2976-453F-8E43-BB557835DE23";   //调用方法实例编号
    /**
     * 用户发布货源后或用户意向货源后 取消订单
     */
    private final String OrderCancel_btypekey = "995816B5-78DE-4825-97DD-53810EE35901";   //业务的唯一标志(QV、零散、SY)
    private final String OrderCancel_actioncode = "2306";   //调用方法功能号
    private final String OrderCancel_actionkey = "18059031-CEA8-40EC-A5E7-7D5E5F505EB3";   //调用方法实例编号
    /**
     * 查询一份协议
     */
    private final String SearchAgreement_btypekey = "1C1B79D8-3F07-41C4-B716-BECAEE762A9A";   //业务的唯一标志(QV、零散、SY)
    private final String SearchAgreement_actioncode = "2310";   //调用方法功能号
    private final String SearchAgreement_actionkey = "311A4BE9-8CCE-4F9D-884C-D4824B4DE4EB";   //调用方法实例编号
    /**
     * 确认或取消订车
     */
    private final String SureOrRefuseAgreement_btypekey = "41BF897C-2C76-459F-8906-D79B418B8E68";   //业务的唯一标志(QV、零散、SY)
    private final String SureOrRefuseAgreement_actioncode = "2311";   //调用方法功能号
    private final String SureOrRefuseAgreement_actionkey = "7B449229-E032-444E-AF08-E22F09C076EE";   //调用方法实例编号
    /**
    *     运输跟踪信息
     */
    private final String TrackTransportation_btypekey = "A0C10750-D877-4E32-AA01-5F4F4CF7C19E";   //业务的唯一标志(QV、零散、SY)
    private final String TrackTransportation_actioncode = "2308";   //调用方法功能号
    private final String TrackTransportation_actionkey = "5D7F7E1D-6338-4CA5-AA61-59200D97B86A";   //调用方法实例编号
    /**
     *     附近司机轨迹
     */
    private final String ContactDriverRecords_btypekey = "CB20FFC9-DA0B-4740-A987-ADFC3290A4BC";   //业务的唯一标志(QV、零散、SY)
    private final String ContactDriverRecords_actioncode = "2316";   //调用方法功能号
    private final String ContactDriverRecords_actionkey = "2C2F7D01-DE8B-4608-9F31-68B9D70761EA";   //调用方法实例编号
    /**
     *     用户在毯子查询运单跟踪异常并通过异常申诉后，调用该方法应答服务完成后，运单状态切到毯子上的统一异常状态商家准备退还押金
     */
    private final String SureRefundDeposit_btypekey = "FAB28CBD-855A-4F8D-BD8C-7E41E9D8EC6D";   //业务的唯一标志(QV、零散、SY)
    private final String SureRefundDeposit_actioncode = "2317";   //调用方法功能号
    private final String SureRefundDeposit_actionkey = "AC72FC98-668F-4D64-B28F-29B6A348AC7E";   //调用方法实例编号
    /**
     *  查询订单关联司机轨迹
     */
    private final String GetCarList_btypekey = "42D130B7-0CB8-4360-8501-8584A38B5E08";   //业务的唯一标志(QV、零散、SY)
    private final String GetCarList_actioncode = "2324";   //调用方法功能号
    private final String GetCarList_actionkey = "D26E6877-4353-489F-ACD3-CF81C025AF98";   //调用方法实例编号
    /**
     *  支付运费
     */
    private final String PAY_ORDER_btypekey = "C6A171B5-B23A-4CEF-9C0B-496BCF6B4DF0";   //业务的唯一标志(QV、零散、SY)
    private final String PAY_ORDER_actioncode = "2319";   //调用方法功能号
    private final String PAY_ORDER_actionkey = "D6DF656F-1A73-4289-B40A-6BB1FA8E7CA6";   //调用方法实例编号
    /**
     *  发布货源
     */
    private final String SupplyOfGoodsDelivery_btypekey = "ACE64600-95D6-4370-8F00-4956B3DE15B5";   //业务的唯一标志(QV、零散、SY)
    private final String SupplyOfGoodsDelivery_actioncode = "2303";   //调用方法功能号
    private final String SupplyOfGoodsDelivery_actionkey = "1B6EB737-25BE-4611-A48D-A955F28BF9C2";   //调用方法实例编号
    /**
     *  APP货主履约查询
     */
    private final String Shipper_performance_btypekey = "99C5FEE9-D7A7-4132-9BC4-8E582F3420FE";   //业务的唯一标志(QV、零散、SY)
    private final String Shipper_performance_actioncode = "2312";   //调用方法功能号
    private final String Shipper_performance_actionkey = "4A1CC3AF-A4E7-4952-98B1-94B2A9D3BB0D";   //调用方法实例编号
    /**
     *  获取绑定关系，根据电话号
     */
    private final String Binding_btypekey = "1FF2475C-8E3B-4C42-92FE-82FED605E763";   //业务的唯一标志(QV、零散、SY)
    private final String Binding_actioncode = "2338";   //调用方法功能号
    private final String Binding_actionkey = "3CF8EC9C-20AD-460E-83FE-48584EE65A7B";   //调用方法实例编号
    /**
     * 收藏司机查询
     */
    private final String contact_btypekey = "CDEF4D36-BA77-433A-BDEF-9058C1B0CC93";   //业务的唯一标志(QV、零散、SY)
    private final String contact_actioncode = "2307";   //调用方法功能号
    private final String contact_actionkey = "B7701727-90FC-40BD-BBC7-4AE1441E04DC";   //调用方法实例编号
    /**
     * 货源查询建议价
     */
    private final String advice_btypekey = "459C085E-CE3A-4B02-9B03-D181BAD497FB";   //业务的唯一标志(QV、零散、SY)
    private final String advice_actioncode = "2318";   //调用方法功能号
    private final String advice_actionkey = "932EAF9F-9408-4015-AA92-1094E8F2426A";   //调用方法实例编号
    /**
     *  删除单条发布货源信息
     */
    private final String delete_order_btypekey = "8038D44A-BA52-4B09-8A00-B204725E3E1F";   //业务的唯一标志(QV、零散、SY)
    private final String delete_order_actioncode = "2325";   //调用方法功能号
    private final String delete_order_actionkey = "90388C05-767B-41B9-93B9-9512CC4BE760";   //调用方法实例编号
    /**
     *  最新下单记录(再来一单列表)
     */
    private final String zlyc_btypekey = "187E0149-1A12-4673-A41C-6EFD11C47D7D";   //业务的唯一标志(QV、零散、SY)
    private final String zlyc_actioncode = "2331";   //调用方法功能号
    private final String zlyc_actionkey = "F374B1B2-EA7F-49FA-905E-5B4132E86A92";   //调用方法实例编号
    /**
     *  关联配载/送货
     */
    private final String relevancy_btypekey = "27D32946-E064-4DE2-808A-0791BD523335";   //业务的唯一标志(QV、零散、SY)
    private final String relevancy_actioncode = "2340";   //调用方法功能号
    private final String relevancy_actionkey = "C00800B7-D2F7-4BBC-8637-92F41197B6ED";   //调用方法实例编号
    /**
     *  取消关联配载/送货
     */
    private final String cancel_relevancy_btypekey = "ED2C016F-F0CB-4414-9C1C-C6650DC662B5";   //业务的唯一标志(QV、零散、SY)
    private final String cancel_relevancy_actioncode = "2341";   //调用方法功能号
    private final String cancel_relevancy_actionkey = "F5C6DA87-310E-4A0F-9391-E616AC4E95BD";   //调用方法实例编号


    List<JSONObject> jsonObjectList = new ArrayList<>();

    /**
     * Holds the operation name that ToXML matches against. It is empty after the no-argument
     * constructor, and empty matches no branch.
     */
    String mProc = "";
    public String getProc() {
        return mProc;
    }
    /**
     * The name is only read when ToXML runs, so changing it after AddParams keeps every field
     * already added and just switches the key triple.
     */
    public void setProc(String mProc) {
        this.mProc = mProc;
    }
    public String getVersion() {
        return version;
    }
    /**
     * The value is passed to getHeader on the next ToXML call and replaces the default "101" for
     * all later calls on this instance.
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * This builder belongs to the instance. Each ToXML or toString call replaces it with a fresh
     * builder that holds only that call's datastr entry.
     */
    FormBody.Builder builder = new FormBody.Builder();

    /**
     * Delegates with an empty operation name, so setProc must be called before ToXML or the header
     * carries empty keys.
     */
    public XMLHelper_ManYunBao() {
        this("");
    }

    /**
     * AddParams writes into this object and ToXML adds default fields to it. Because nothing
     * resets it, the defaults written by one ToXML call are already present on the next.
     */
    JSONObject jsonObject = new JSONObject();

    /**
     * Stores one field. A null name or value becomes an empty string, and adding the same name
     * twice keeps only the later value, because put replaces it.
     */
    public void AddParams(String tagname, String tagvalue) {

        if(tagname == null) {
            tagname = "";
        }
        if(tagvalue == null) {
            tagvalue = "";
        }

        // The check is case-insensitive and maps three names to the lower-case keys that ToXML
        // tests with containsKey. For example, AddParams("CreateUserId", "42") stores userid=42,
        // so ToXML keeps 42 instead of filling userid from ManYunBaoConstValues. Without the
        // rename, "CREATEUSERID" would be stored as its own key and ToXML would still add userid.
        if(TextUtils.equals("TMSCODE",tagname.toUpperCase())) {
            tagname = "tmscode";
        } else if(TextUtils.equals("CREATEUSERID",tagname.toUpperCase())) {
            tagname = "userid";
        } else if(TextUtils.equals("CREATEUSERNAME",tagname.toUpperCase())) {
            tagname = "username";
        }

        // Only the renamed or original name is stored, never both, so a caller cannot end up with
        // both "TMSCODE" and "tmscode" through this method.
        jsonObject.put(tagname, tagvalue);
    }

    /**
     * Resolves the operation keys, fills in missing default fields, and returns the form body. It
     * changes this instance: defaults are written into jsonObject, and builder is replaced by one
     * holding the new datastr field.
     */
    public RequestBody ToXML() {
        // All three keys start empty. If mProc matches none of the branches, getHeader still runs,
        // but with empty strings for btypekey, actioncode and actionkey.
        String actionkey = "";
        String actioncode = "";
        String btypekey = "";

        // Each comparison is exact and case-sensitive, and the names in the chain are all
        // different, so at most one branch sets the triple. "getsupplyrecords", for example,
        // matches nothing.
        if (TextUtils.equals(mProc, "SaveFcdContract")) {
            btypekey = SaveFcdContract_btypekey;
            actioncode = SaveFcdContract_actioncode;
            actionkey = SaveFcdContract_actionkey;
        } else if (TextUtils.equals(mProc, "GetSupplyRecords")) {
            btypekey = GetSupplyRecords_btypekey;
            actioncode = GetSupplyRecords_actioncode;
            actionkey = GetSupplyRecords_actionkey;
        } else if (TextUtils.equals(mProc, "selectSmsVerify")) {
            btypekey = selectSmsVerify_btypekey;
            actioncode = selectSmsVerify_actioncode;
            actionkey = selectSmsVerify_actionkey;
        } else if (TextUtils.equals(mProc, "BoundUser")) {
            btypekey = BoundUser_btypekey;
            actioncode = BoundUser_actioncode;
            actionkey = BoundUser_actionkey;
        } else if (TextUtils.equals(mProc, "GetContractInfo")) {
            btypekey = GetContractInfo_btypekey;
            actioncode = GetContractInfo_actioncode;
            actionkey = GetContractInfo_actionkey;
        } else if (TextUtils.equals(mProc, "contractSubmit")){
            btypekey = contractSubmit_btypekey;
            actioncode = contractSubmit_actioncode;
            actionkey = contractSubmit_actionkey;
        } else if (TextUtils.equals(mProc, "DeleteSupplyRecord")){
            btypekey = DeleteSupplyRecord_btypekey;
            actioncode = DeleteSupplyRecord_actioncode;
            actionkey = DeleteSupplyRecord_actionkey;
        } else if (TextUtils.equals(mProc, "GetSupplyRecordInfo")){
            btypekey = GetSupplyRecordInfo_btypekey;
            actioncode = GetSupplyRecordInfo_actioncode;
            actionkey = GetSupplyRecordInfo_actionkey;
        } else if (TextUtils.equals(mProc, "OrderCancel")){
            btypekey = OrderCancel_btypekey;
            actioncode = OrderCancel_actioncode;
            actionkey = OrderCancel_actionkey;
        } else if(TextUtils.equals(mProc, "IsBound")) {
            btypekey = IsBound_btypekey;
            actioncode = IsBound_actioncode;
            actionkey = IsBound_actionkey;
        } else if (TextUtils.equals(mProc, "SearchAgreement")) {
            btypekey = SearchAgreement_btypekey;
            actioncode = SearchAgreement_actioncode;
            actionkey = SearchAgreement_actionkey;
        } else if (TextUtils.equals(mProc, "SureOrRefuseAgreement")) {
            btypekey = SureOrRefuseAgreement_btypekey;
            actioncode = SureOrRefuseAgreement_actioncode;
            actionkey = SureOrRefuseAgreement_actionkey;
        } else if (TextUtils.equals(mProc, "TrackTransportation")) {
            btypekey = TrackTransportation_btypekey;
            actioncode = TrackTransportation_actioncode;
            actionkey = TrackTransportation_actionkey;
        } else if (TextUtils.equals(mProc, "ContactDriverRecords")) {
            btypekey = ContactDriverRecords_btypekey;
            actioncode = ContactDriverRecords_actioncode;
            actionkey = ContactDriverRecords_actionkey;
        } else if (TextUtils.equals(mProc, "SureRefundDeposit")) {
            btypekey = SureRefundDeposit_btypekey;
            actioncode = SureRefundDeposit_actioncode;
            actionkey = SureRefundDeposit_actionkey;
        } else if (TextUtils.equals(mProc, "GetCarList")) {
            btypekey = GetCarList_btypekey;
            actioncode = GetCarList_actioncode;
            actionkey = GetCarList_actionkey;
        } else if (TextUtils.equals(mProc, "PAY_ORDER")) {
            btypekey = PAY_ORDER_btypekey;
            actioncode = PAY_ORDER_actioncode;
            actionkey = PAY_ORDER_actionkey;
        } else if (TextUtils.equals(mProc, "SupplyOfGoodsDelivery")) {
            btypekey = SupplyOfGoodsDelivery_btypekey;
            actioncode = SupplyOfGoodsDelivery_actioncode;
            actionkey = SupplyOfGoodsDelivery_actionkey;
        } else if (TextUtils.equals(mProc, "APP货主履约")) {
            btypekey = Shipper_performance_btypekey;
            actioncode = Shipper_performance_actioncode;
            actionkey = Shipper_performance_actionkey;
        } else if (TextUtils.equals(mProc, "getBindingState")) {
            btypekey = Binding_btypekey;
            actioncode = Binding_actioncode;
            actionkey = Binding_actionkey;
        } else if (TextUtils.equals(mProc, "getContact")) {
            btypekey = contact_btypekey;
            actioncode = contact_actioncode;
            actionkey = contact_actionkey;
        } else if (TextUtils.equals(mProc, "货源查询建议价")) {
            btypekey = advice_btypekey;
            actioncode = advice_actioncode;
            actionkey = advice_actionkey;
        } else if (TextUtils.equals(mProc, "删除货源")) {
            btypekey = delete_order_btypekey;
            actioncode = delete_order_actioncode;
            actionkey = delete_order_actionkey;
        } else if (TextUtils.equals(mProc, "获取最新下单记录(再来一单列表)")) {
            btypekey = zlyc_btypekey;
            actioncode = zlyc_actioncode;
            actionkey = zlyc_actionkey;
        } else if (TextUtils.equals(mProc, "关联配载/送货")) {
            btypekey = relevancy_btypekey;
            actioncode = relevancy_actioncode;
            actionkey = relevancy_actionkey;
        } else if (TextUtils.equals(mProc, "取消关联配载/送货")) {
            btypekey = cancel_relevancy_btypekey;
            actioncode = cancel_relevancy_actioncode;
            actionkey = cancel_relevancy_actionkey;
        }

        // Defaults are written only when the key is absent. Any value the caller stored wins,
        // including an empty string that came from a null in AddParams, because
        // AddParams(“tmscode”, null) leaves tmscode as "" and no default is added.
        if (!jsonObject.containsKey("tmscode")) {
            // CustomID is read as a field of the ManYunBaoConstValues singleton, while userid and
            // username below come through its getters.
            jsonObject.put("tmscode", ManYunBaoConstValues.getInstance().CustomID);
        }

        if (!jsonObject.containsKey("userid")) {
            jsonObject.put("userid", ManYunBaoConstValues.getInstance().getUserid());
        }

        // Unlike the other three defaults, childcomid gets a literal empty string and nothing from
        // the shared singleton.
        if (!jsonObject.containsKey("childcomid")) {
            jsonObject.put("childcomid", "");
        }

        if (!jsonObject.containsKey("username")) {
            jsonObject.put("username", ManYunBaoConstValues.getInstance().getUsername());
        }

        String paramJson = "XMLHelper_ManYunBao  post paramJson = " + jsonObject.toJSONString();

        // getHeader receives the fixed Companyid "LQ" and btype "1001", the resolved triple,
        // version, source and the complete parameter object. The layout of the returned text is
        // determined there.
        String param = KaiPiaoUtils.getHeader(Companyid, btype, btypekey, actioncode, actionkey, version,source, jsonObject);

        builder = new FormBody.Builder();
        // replaceBlank is applied to the whole header text before it becomes the value of the only
        // form field, named datastr.
        builder.add("datastr", KaiPiaoUtils.replaceBlank(param));

        // A second ToXML call with no changes in between produces the same datastr, because the
        // defaults from the first call are already in jsonObject and are not read again from the
        // singleton.
        return builder.build();
    }

    /**
     * Stores the name without checking it, so an unknown name is accepted here and only shows up
     * as empty keys when ToXML runs.
     */
    public XMLHelper_ManYunBao(String proc) {
        this.mProc = proc;
    }

    /**
     * This is not a read-only view. Each call runs ToXML, which fills defaults into jsonObject and
     * replaces builder with one holding a new datastr entry. The result is the RequestBody object's own toString,
     * not the payload text.
     */
    @Override
    public String toString() {

        return ToXML().toString();
    }
}
