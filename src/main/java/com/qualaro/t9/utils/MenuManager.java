/*
 * Builds the app's menus and maps menu codes to the Android activity classes they open. Two kinds
 * of menu are produced. Fixed finance, receipt, payment and customer lists are hard-coded per
 * currentEdition, built lazily on first request and cached. Operation, home and report menus are
 * read from a JSON array passed to loadMenus. loadMenus resolves each entry's menuurl through
 * activityByCode, so registerActivities must run first or the entries get no target class.
 * saveCommonFunction keeps a per-function open count in the person database, under the same lock
 * that UniMpLauncher uses.
 */
package com.qualaro.t9.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.zckp.activity.CarAndInvoicing.ManYunBaoOrderRecordActivity;
import com.example.zckp.activity.CarAndInvoicing.ManYunBaoXiaDanActivity;
import com.qualaro.t9.R;
import com.qualaro.t9.activity.BaoBiaoCenter.BaoBiaoNewaActivity;
import com.qualaro.t9.activity.BaoBiaoCenter.CashSummaryActivity;
import com.qualaro.t9.activity.BaoBiaoCenter.PaymentReportActivity;
import com.qualaro.t9.activity.BaoBiaoCenter.WaybillAllActivity;
import com.qualaro.t9.activity.BaoBiaoCenter.WebidOrLineProfitActivity;
import com.qualaro.t9.activity.HomeCenter.BaoXian.SafeNewActivity;
import com.qualaro.t9.activity.HomeCenter.CarrierManager.CarrierActivity;
import com.qualaro.t9.activity.HomeCenter.FinancialManagement.DeleteTYDActivity;
import com.qualaro.t9.activity.HomeCenter.FinancialManagement.DeliveryGoodsAdjustmentActivity;
import com.qualaro.t9.activity.HomeCenter.FinancialManagement.FangHeXiaoActivity;
import com.qualaro.t9.activity.HomeCenter.FinancialManagement.FinancialManagementActivity;
import com.qualaro.t9.activity.HomeCenter.FinancialManagement.FinancialTableActivity;
import com.qualaro.t9.activity.HomeCenter.FinancialManagement.FinancialTable_QK_Activity;
import com.qualaro.t9.activity.HomeCenter.FinancialManagement.GaiDanChuLiActivity;
import com.qualaro.t9.activity.HomeCenter.FinancialManagement.JZFinancialTableActivity;
import com.qualaro.t9.activity.HomeCenter.FinancialManagement.ManualAccountingActivity;
import com.qualaro.t9.activity.HomeCenter.FinancialManagement.PaymentApplyActivity;
import com.qualaro.t9.activity.HomeCenter.FinancialManagement.PaymentExamineActivity;
import com.qualaro.t9.activity.HomeCenter.FinancialManagement.PaymentExamineDZActivity;
import com.qualaro.t9.activity.HomeCenter.FinancialManagement.PaymentOperActivity;
import com.qualaro.t9.activity.HomeCenter.FinancialManagement.TableVehicleHeXiaoRecordActivity;
import com.qualaro.t9.activity.HomeCenter.FinancialManagement.YunFeiYiDongActivity;
import com.qualaro.t9.activity.HomeCenter.KeHuGuanLi.KaLeiKeHuListActivity;
import com.qualaro.t9.activity.HomeCenter.KeHuGuanLi.KeHuListActivity;
import com.qualaro.t9.activity.HomeCenter.KeHuGuanLi.KeHuManagerActivity;
import com.qualaro.t9.activity.HomeCenter.KeHuGuanLi.YSZKListActivity;
import com.qualaro.t9.activity.HomeCenter.Receipt.HuidanDataActivity;
import com.qualaro.t9.activity.HomeCenter.Receipt.QianDanManagerActivity;
import com.qualaro.t9.activity.HomeCenter.Receipt.QuXiaoQianShouActivity;
import com.qualaro.t9.activity.HomeCenter.VehicleManager.VehicleManageActivity;
import com.qualaro.t9.activity.HomeCenter.Verification.HuoKuanBianGenActivity;
import com.qualaro.t9.activity.HomeCenter.Verification.HuoKuanDataActivity;
import com.qualaro.t9.activity.HomeCenter.Verification.HuoKuanQuXiaoActivity;
import com.qualaro.t9.activity.HomeCenter.Verification.HuoKuanSFFBZActivity;
import com.qualaro.t9.activity.HomeCenter.Verification.HuoKuanXZActivity;
import com.qualaro.t9.activity.YingYunCenter.CancelOperation.CartTrack_Activity;
import com.qualaro.t9.activity.YingYunCenter.CancelOperation.SendGoodsRecordNewActivity;
import com.qualaro.t9.activity.YingYunCenter.CancelOperation.StationInventoryNewActivity;
import com.qualaro.t9.activity.YingYunCenter.CancelOperation.TodayTYDActivity;
import com.qualaro.t9.activity.YingYunCenter.CreateTYD.KaiDanActivityNew;
import com.qualaro.t9.activity.YingYunCenter.CreateTYD.PerLabelActivity;
import com.qualaro.t9.activity.YingYunCenter.CreateTYD.SelfHelpActivity;
import com.qualaro.t9.activity.YingYunCenter.CreateTYD.YuKaiDanActivity;
import com.qualaro.t9.activity.YingYunCenter.DispatchOrder.DispatchOrderAddActivity;
import com.qualaro.t9.activity.YingYunCenter.InventoryOperation.InventoryScanPlanActivity;
import com.qualaro.t9.activity.YingYunCenter.InventoryOperation.ScanningWarehousingActivity;
import com.qualaro.t9.activity.YingYunCenter.InventoryOperation.ScanningWarehousingActivity_91351;
import com.qualaro.t9.activity.YingYunCenter.InventoryOperation.StorageRrcordActivity;
import com.qualaro.t9.activity.YingYunCenter.NetworkOrder.NetworkOrderActivity;
import com.qualaro.t9.activity.YingYunCenter.NetworkOrder.NetworkOrderManageActivity;
import com.qualaro.t9.activity.YingYunCenter.NetworkOrder.OrderDispatchActivity;
import com.qualaro.t9.activity.YingYunCenter.NetworkOrder.ReceiveGoodsActivity;
import com.qualaro.t9.activity.YingYunCenter.NetworkOrder.WTOrderActivity;
import com.qualaro.t9.activity.YingYunCenter.PickUpGoods.CustomerSelfActivity;
import com.qualaro.t9.activity.YingYunCenter.PickUpGoods.DeliverGoodsActivity;
import com.qualaro.t9.activity.YingYunCenter.TYDException.ExceptionMangerActivity;
import com.qualaro.t9.activity.YingYunCenter.TableOperations.TableArrivalGoodsRecordActivity;
import com.qualaro.t9.activity.YingYunCenter.TableOperations.TableDispatchOrderActivity;
import com.qualaro.t9.activity.YingYunCenter.TableOperations.TableSendGoodsRecordActivity;
import com.qualaro.t9.activity.YingYunCenter.TableOperations.TableShortRecordActivity;
import com.qualaro.t9.activity.YingYunCenter.TableOperations.TableSignRecordActivity;
import com.qualaro.t9.activity.YingYunCenter.TableOperations.TableTransitRecordActivity;
import com.qualaro.t9.activity.YingYunCenter.TableOperations.TableVehicleRecordActivity;
import com.qualaro.t9.activity.YingYunCenter.VehiclesToTransport.AgentRecordActivity;
import com.qualaro.t9.activity.YingYunCenter.VehiclesToTransport.ArrivalGoodsActivity;
import com.qualaro.t9.activity.YingYunCenter.VehiclesToTransport.BatchCollectionActivity;
import com.qualaro.t9.activity.YingYunCenter.VehiclesToTransport.SendArrivalGoodsActivity;
import com.qualaro.t9.activity.YingYunCenter.VehiclesToTransport.ShortBarInfoActivity;
import com.qualaro.t9.activity.YingYunCenter.VehiclesToTransport.ShortBargeListActivity;
import com.qualaro.t9.activity.YingYunCenter.VehiclesToTransport.TransitWarehouseActivity;
import com.qualaro.t9.activity.YingYunCenter.VehiclesToTransport.VehiclesToTransportActivity;
import com.qualaro.t9.activity.YingYunCenter.VehiclesToTransport.VehiclesToTransportPreActivity;
import com.qualaro.t9.activity.YingYunCenter.VehiclesToTransport.VehiclesToTransportPreListActivity;
import com.qualaro.t9.encoding.Base64Helper;
import com.qualaro.t9.model.CommonFunction;
import com.qualaro.t9.model.MenuItem;
import com.qualaro.t9.wttx.activity.WtHomeActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A single shared instance holds all menu state. The static edition fields choose which fixed
 * menus the builders produce.
 */
public class MenuManager {

    /**
     * currentEdition starts as a copy of this value. The builders read currentEdition.
     */
    public static InputMode edition = InputMode.C9;

    /**
     * Every builder branches on this value. Finance, receipt and payment groups are cached once
     * built, so changing it afterwards only affects lists that are still empty.
     */
    public static InputMode currentEdition = edition;

    /**
     * Created eagerly when the class loads. getInstance just hands it back.
     */
    private static MenuManager instance = new MenuManager();
    /**
     * The whole array parsed by the last loadMenus call that got as far as parsing. Every entry,
     * including home and report entries, stays here.
     */
    public JSONArray menuData;

    public boolean loaded = false;

    /**
     * Nothing in this class adds to this list or to secondaryItems. getTagByName is the only
     * reader.
     */
    public ArrayList<MenuItem> primaryItems = new ArrayList<>();

    public ArrayList<MenuItem> secondaryItems = new ArrayList<>();

    public ArrayList<MenuItem> extraItems = new ArrayList<>();

    public ArrayList<MenuItem> tempItems = new ArrayList<>();

    /**
     * Filled lazily by getCustomerItems. buildCustomerMenus appends to it, so it is only built
     * while the list is empty.
     */
    public ArrayList<MenuItem> customerItems = new ArrayList<>();

    /**
     * Read by buildPaymentMenus through the shared instance. It must be set before the first
     * getPaymentMenus call, because the built groups are then cached and not rebuilt.
     */
    public boolean invoiceEnabled = false;

    public boolean enabled = false;

    /**
     * Lists of groups, each group one list of MenuItem. Each is filled once by its build method
     * when found empty, and is returned live to callers.
     */
    private ArrayList<ArrayList<MenuItem>> receiptMenuGroups = new ArrayList<>();
    private ArrayList<ArrayList<MenuItem>> paymentMenuGroups = new ArrayList<>();

    /**
     * Rebuilt only while empty. buildFinanceMenus clears it first. An edition that no branch
     * matches leaves it empty, so each getFinanceMenus call rebuilds it again.
     */
    private ArrayList<ArrayList<MenuItem>> financeMenuGroups = new ArrayList<>();

    /**
     * Maps the menuurl code of a server menu entry to the activity it opens. Several codes share
     * one class, for example many codes lead to FinancialTableActivity. A code with no entry
     * yields null when menu items are built.
     */
    public HashMap<String, Class<?>> activityByCode = new HashMap<>();

    /**
     * loadMenus replaces operationMenuItems with a new list on each call. homeMenuItems and
     * reportMenuItems are only appended to, and clearMenus empties all three.
     */
    public ArrayList<MenuItem> operationMenuItems = new ArrayList<>();
    public ArrayList<MenuItem> reportMenuItems = new ArrayList<>();
    public ArrayList<MenuItem> homeMenuItems = new ArrayList<>();


    /**
     * Empties the three server-driven lists in place, so any reference held elsewhere sees them
     * empty too. The cached finance, receipt, payment and customer groups are left alone.
     */
    public void clearMenus() {
        operationMenuItems.clear();
        homeMenuItems.clear();
        reportMenuItems.clear();
    }

    /**
     * Linear search by exact Name. primaryItems is searched before secondaryItems, so on a
     * duplicate name the primary item's Tag wins.
     */
    public String getTagByName(String name) {
        for (MenuItem menuItem : primaryItems) {
            if (menuItem.Name.equals(name)) {
                return menuItem.Tag;
            }
        }
        // Reached only when no primary item matched.
        for (MenuItem menuItem : secondaryItems) {
            if (menuItem.Name.equals(name)) {
                return menuItem.Tag;
            }
        }
        // "" means no item has that name. A null argument never matches, because equals with null
        // is false.
        return "";
    }

    /**
     * Fills financeMenuGroups for currentEdition. Tags take the form group prefix plus a sequence
     * number: app_r, app_p, app_a and app_t. The numbers are assigned per edition, so one label
     * can carry different tags. For example, 中转费核销 is app_p06 in T9 and app_p05 in BS.
     */
    private void buildFinanceMenus() {
        // Clears first, so a rebuild never doubles the groups.
        financeMenuGroups.clear();
        // T9 gets four groups, in this order: receivable (app_r), payable (app_p), accounting
        // (app_a) and waybill operations (app_t). The order of the add calls at the end of the
        // branch is the order in which callers receive them.
        if (currentEdition == InputMode.T9) {

            ArrayList<MenuItem> group1 = new ArrayList<>();
            group1.add(new MenuItem("现付核销", R.mipmap.icon_cwgl_xianfuhexiao, 1, 1, 1, "app_r", FinancialTableActivity.class, "app_r01"));
            group1.add(new MenuItem("提付核销", R.mipmap.icon_cwgl_tifuhexiao, 1, 1, 1, "app_r", FinancialTableActivity.class, "app_r02"));
            group1.add(new MenuItem("回单月结", R.mipmap.icon_cwgl_huidanyuejie, 1, 1, 1, "app_r", FinancialTableActivity.class, "app_r03"));
            group1.add(new MenuItem("进仓费回收", R.mipmap.icon_cwgl_jincangfeihuishou, 1, 1, 1, "app_r", FinancialTableActivity.class, "app_r04"));
            ArrayList<MenuItem> group2 = new ArrayList<>();
            group2.add(new MenuItem("回扣核销", R.mipmap.icon_cwgl_huikouhexiao, 1, 1, 1, "app_p", FinancialTableActivity.class, "app_p01"));
            // In T9, the two vehicle-fee write-offs open TableVehicleHeXiaoRecordActivity. Every
            // other payable item, and the same labels in BS and F9BS, open FinancialTableActivity.
            group2.add(new MenuItem("派车费核销", R.mipmap.icon_cwgl_paichefeihexiao, 1, 1, 1, "app_p", TableVehicleHeXiaoRecordActivity.class, "app_p02"));
            group2.add(new MenuItem("垫付费核销", R.mipmap.icon_cwgl_dianfufeihexiao, 1, 1, 1, "app_p", FinancialTableActivity.class, "app_p03"));
            group2.add(new MenuItem("大车费核销", R.mipmap.icon_cwgl_dachefeihexiao, 1, 1, 1, "app_p", TableVehicleHeXiaoRecordActivity.class, "app_p04"));
            group2.add(new MenuItem("中转回扣", R.mipmap.icon_cwgl_zhongzhuanfeihexiao, 1, 1, 1, "app_p", FinancialTableActivity.class, "app_p05"));
            group2.add(new MenuItem("中转费核销", R.mipmap.icon_cwgl_zhongzhuanfeihexiao, 1, 1, 1, "app_p", FinancialTableActivity.class, "app_p06"));
            group2.add(new MenuItem("寄单费核销", R.mipmap.icon_cwgl_jidanfeihexiao, 1, 1, 1, "app_p", FinancialTableActivity.class, "app_p07"));
            group2.add(new MenuItem("转送费核销", R.mipmap.icon_cwgl_zhuanhuanfeihexiao, 1, 1, 1, "app_p", FinancialTableActivity.class, "app_p08"));
            group2.add(new MenuItem("实际接货费", R.mipmap.icon_cwgl_shijijiehuofei, 1, 1, 1, "app_p", FinancialTableActivity.class, "app_p09"));
            group2.add(new MenuItem("短驳费", R.mipmap.icon_cwgl_duanbofei, 1, 1, 1, "app_p", FinancialTableActivity.class, "app_p10"));
            group2.add(new MenuItem("本地叉车费", R.mipmap.icon_cwgl_bendichachefei, 1, 1, 1, "app_p", FinancialTableActivity.class, "app_p11"));
            group2.add(new MenuItem("本地装卸费", R.mipmap.icon_cwgl_bendizhuangxiefei, 1, 1, 1, "app_p", FinancialTableActivity.class, "app_p12"));
            group2.add(new MenuItem("本地其他费用", R.mipmap.icon_cwgl_bendiqitafeiyong, 1, 1, 1, "app_p", FinancialTableActivity.class, "app_p13"));
            group2.add(new MenuItem("异动核销", R.mipmap.icon_cwgl_yidihexiao, 1, 1, 1, "app_p", FinancialTableActivity.class, "app_p14"));
            group2.add(new MenuItem("异地叉车费", R.mipmap.icon_cwgl_yidichachefei, 1, 1, 1, "app_p", FinancialTableActivity.class, "app_p15"));
            group2.add(new MenuItem("异地装卸费", R.mipmap.icon_cwgl_yidizhuangxiefei, 1, 1, 1, "app_p", FinancialTableActivity.class, "app_p16"));
            group2.add(new MenuItem("异地进仓费", R.mipmap.icon_cwgl_yifijincangfei, 1, 1, 1, "app_p", FinancialTableActivity.class, "app_p17"));
            group2.add(new MenuItem("异地送货费", R.mipmap.icon_cwgl_yidisonghuofei, 1, 1, 1, "app_p", FinancialTableActivity.class, "app_p18"));
            group2.add(new MenuItem("异地其他费", R.mipmap.icon_cwgl_yidiqitafei, 1, 1, 1, "app_p", FinancialTableActivity.class, "app_p19"));
            group2.add(new MenuItem("异常理赔", R.mipmap.icon_cwgl_yichanglipei, 1, 1, 1, "app_p", FinancialTableActivity.class, "app_p20"));

            ArrayList<MenuItem> group3 = new ArrayList<>();

            group3.add(new MenuItem("手工记账", R.mipmap.icon_cwgl_shougongjizhang, 1, 1, 1, "app_a", ManualAccountingActivity.class, "app_a01"));
            group3.add(new MenuItem("财务日记账", R.mipmap.icon_cwgl_zhangwurijizhang, 1, 1, 1, "app_a", JZFinancialTableActivity.class, "app_a02"));
            group3.add(new MenuItem("会计审核", R.mipmap.icon_cwgl_kuaijishenhe, 1, 1, 1, "app_a", JZFinancialTableActivity.class, "app_a03"));

            // Several waybill items share DeleteTYDActivity or JZFinancialTableActivity. Only the
            // tag tells them apart, so tags must stay unique within this group.
            ArrayList<MenuItem> group4 = new ArrayList<>();
            group4.add(new MenuItem("财务改单", R.mipmap.icon_cwgl_xiugaiyundan, 1, 1, 1, "app_t", DeleteTYDActivity.class, "app_t01"));
            group4.add(new MenuItem("删除运单", R.mipmap.icon_cwgl_shanchudingdan, 1, 1, 1, "app_t", DeleteTYDActivity.class, "app_t02"));
            group4.add(new MenuItem("运单作废恢复", R.mipmap.icon_cwgl_yundanzuofeihuifu, 1, 1, 1, "app_t", DeleteTYDActivity.class, "app_t03"));
            group4.add(new MenuItem("凭证反审核", R.mipmap.icon_cwgl_pinzhengfanshenhe, 1, 1, 1, "app_t", JZFinancialTableActivity.class, "app_t04"));
            group4.add(new MenuItem("凭证反核销", R.mipmap.icon_cwgl_pinzhengfanhexiao, 1, 1, 1, "app_t", FangHeXiaoActivity.class, "app_t05"));
            group4.add(new MenuItem("运费异动", R.mipmap.icon_cwgl_yunfeiyichang, 1, 1, 1, "app_t", YunFeiYiDongActivity.class, "app_t06"));
            group4.add(new MenuItem("放货调整", R.mipmap.icon_cwgl_fanghuotiaozheng, 1, 1, 1, "app_t", DeliveryGoodsAdjustmentActivity.class, "app_t07"));
            group4.add(new MenuItem("退货处理", R.mipmap.icon_cwgl_tuihuochuli, 1, 1, 1, "app_t", DeleteTYDActivity.class, "app_t08"));
            group4.add(new MenuItem("取消退货", R.mipmap.icon_cwgl_quxiaotuihuo, 1, 1, 1, "app_t", DeleteTYDActivity.class, "app_t09"));
            group4.add(new MenuItem("改单处理", R.mipmap.icon_cwgl_gaidanchuli, 1, 1, 1, "app_t", GaiDanChuLiActivity.class, "app_t10"));
            group4.add(new MenuItem("运单审核", R.mipmap.icon_cwgl_yunfeishenhe, 1, 1, 1, "app_t", JZFinancialTableActivity.class, "app_t11"));
            group4.add(new MenuItem("费用审核", R.mipmap.icon_cwgl_dianfufeihexiao, 1, 1, 1, "app_t", JZFinancialTableActivity.class, "app_t12"));
            group4.add(new MenuItem("改单申请", R.mipmap.icon_cwgl_xiugaiyundan, 1, 1, 1, "app_t", DeleteTYDActivity.class, "app_t13"));
            financeMenuGroups.add(group1);
            financeMenuGroups.add(group2);
            financeMenuGroups.add(group3);
            financeMenuGroups.add(group4);
        } else if (currentEdition == InputMode.BS) {
            ArrayList<MenuItem> group1 = new ArrayList<>();
            group1.add(new MenuItem("现付核销", R.mipmap.icon_cwgl_xianfuhexiao, 1, 1, 1, "app_r", FinancialTableActivity.class, "app_r01"));
            group1.add(new MenuItem("提付核销", R.mipmap.icon_cwgl_tifuhexiao, 1, 1, 1, "app_r", FinancialTableActivity.class, "app_r02"));
            group1.add(new MenuItem("回单月结", R.mipmap.icon_cwgl_huidanyuejie, 1, 1, 1, "app_r", FinancialTableActivity.class, "app_r03"));

            ArrayList<MenuItem> group2 = new ArrayList<>();
            group2.add(new MenuItem("回扣核销", R.mipmap.icon_cwgl_huikouhexiao, 1, 1, 1, "app_p", FinancialTableActivity.class, "app_p01"));
            group2.add(new MenuItem("派车费核销", R.mipmap.icon_cwgl_paichefeihexiao, 1, 1, 1, "app_p", FinancialTableActivity.class, "app_p02"));
            group2.add(new MenuItem("垫付费核销", R.mipmap.icon_cwgl_dianfufeihexiao, 1, 1, 1, "app_p", FinancialTableActivity.class, "app_p03"));
            group2.add(new MenuItem("大车费核销", R.mipmap.icon_cwgl_dachefeihexiao, 1, 1, 1, "app_p", FinancialTableActivity.class, "app_p04"));
            group2.add(new MenuItem("中转费核销", R.mipmap.icon_cwgl_zhongzhuanfeihexiao, 1, 1, 1, "app_p", FinancialTableActivity.class, "app_p05"));
            group2.add(new MenuItem("寄单费核销", R.mipmap.icon_cwgl_jidanfeihexiao, 1, 1, 1, "app_p", FinancialTableActivity.class, "app_p06"));
            group2.add(new MenuItem("转送费核销", R.mipmap.icon_cwgl_zhuanhuanfeihexiao, 1, 1, 1, "app_p", FinancialTableActivity.class, "app_p07"));
            group2.add(new MenuItem("实际接货费", R.mipmap.icon_cwgl_shijijiehuofei, 1, 1, 1, "app_p", FinancialTableActivity.class, "app_p08"));
            group2.add(new MenuItem("短驳费", R.mipmap.icon_cwgl_duanbofei, 1, 1, 1, "app_p", FinancialTableActivity.class, "app_p09"));
            group2.add(new MenuItem("本地叉车费", R.mipmap.icon_cwgl_bendichachefei, 1, 1, 1, "app_p", FinancialTableActivity.class, "app_p10"));
            group2.add(new MenuItem("本地装卸费", R.mipmap.icon_cwgl_bendizhuangxiefei, 1, 1, 1, "app_p", FinancialTableActivity.class, "app_p11"));
            group2.add(new MenuItem("本地其他费用", R.mipmap.icon_cwgl_bendiqitafeiyong, 1, 1, 1, "app_p", FinancialTableActivity.class, "app_p12"));
            group2.add(new MenuItem("异动核销", R.mipmap.icon_cwgl_yidihexiao, 1, 1, 1, "app_p", FinancialTableActivity.class, "app_p13"));
            group2.add(new MenuItem("异地叉车费", R.mipmap.icon_cwgl_yidichachefei, 1, 1, 1, "app_p", FinancialTableActivity.class, "app_p14"));
            group2.add(new MenuItem("异地装卸费", R.mipmap.icon_cwgl_yidizhuangxiefei, 1, 1, 1, "app_p", FinancialTableActivity.class, "app_p15"));
            group2.add(new MenuItem("异地送货费", R.mipmap.icon_cwgl_yidisonghuofei, 1, 1, 1, "app_p", FinancialTableActivity.class, "app_p16"));
            group2.add(new MenuItem("异地其他费", R.mipmap.icon_cwgl_yidiqitafei, 1, 1, 1, "app_p", FinancialTableActivity.class, "app_p17"));
            group2.add(new MenuItem("异常理赔", R.mipmap.icon_cwgl_yichanglipei, 1, 1, 1, "app_p", FinancialTableActivity.class, "app_p18"));

            ArrayList<MenuItem> group3 = new ArrayList<>();

            group3.add(new MenuItem("手工记账", R.mipmap.icon_cwgl_shougongjizhang, 1, 1, 1, "app_a", ManualAccountingActivity.class, "app_a01"));
            group3.add(new MenuItem("财务日记账", R.mipmap.icon_cwgl_zhangwurijizhang, 1, 1, 1, "app_a", JZFinancialTableActivity.class, "app_a02"));
            group3.add(new MenuItem("请款审批", R.mipmap.icon_cwgl_kuaijishenhe, 1, 1, 1, "app_a", PaymentExamineActivity.class, "app_a03"));
            group3.add(new MenuItem("上缴账款", R.mipmap.icon_cwgl_huikouhexiao, 1, 1, 1, "app_a", PaymentOperActivity.class, "app_a04"));
            group3.add(new MenuItem("到款确认", R.mipmap.icon_cwgl_shijijiehuofei, 1, 1, 1, "app_a", PaymentOperActivity.class, "app_a05"));
            group3.add(new MenuItem("请款反审批", R.mipmap.icon_cwgl_pinzhengfanhexiao, 1, 1, 1, "app_a", PaymentExamineActivity.class, "app_a06"));
            // The sequence skips app_a07. Tags here are explicit strings, not positions, so
            // removing or reordering items does not shift other tags.
            group3.add(new MenuItem("管理费用请款", R.mipmap.icon_cwgl_xiugaiyundan, 1, 1, 1, "app_a", PaymentApplyActivity.class, "app_a08"));
            group3.add(new MenuItem("业务支出请款", R.mipmap.icon_cwgl_shougongjizhang, 1, 1, 1, "app_a", FinancialTable_QK_Activity.class, "app_a09"));
            ArrayList<MenuItem> group4 = new ArrayList<>();
            group4.add(new MenuItem("财务改单", R.mipmap.icon_cwgl_xiugaiyundan, 1, 1, 1, "app_t", DeleteTYDActivity.class, "app_t01"));
            group4.add(new MenuItem("删除运单", R.mipmap.icon_cwgl_shanchudingdan, 1, 1, 1, "app_t", DeleteTYDActivity.class, "app_t02"));
            group4.add(new MenuItem("凭证反核销", R.mipmap.icon_cwgl_pinzhengfanhexiao, 1, 1, 1, "app_t", FangHeXiaoActivity.class, "app_t03"));
            group4.add(new MenuItem("运费异动", R.mipmap.icon_cwgl_yunfeiyichang, 1, 1, 1, "app_t", YunFeiYiDongActivity.class, "app_t04"));
            group4.add(new MenuItem("放货调整", R.mipmap.icon_cwgl_fanghuotiaozheng, 1, 1, 1, "app_t", DeliveryGoodsAdjustmentActivity.class, "app_t05"));
            group4.add(new MenuItem("改单处理", R.mipmap.icon_cwgl_gaidanchuli, 1, 1, 1, "app_t", GaiDanChuLiActivity.class, "app_t06"));
            group4.add(new MenuItem("改单申请", R.mipmap.icon_cwgl_xiugaiyundan, 1, 1, 1, "app_t", DeleteTYDActivity.class, "app_t07"));

            financeMenuGroups.add(group1);
            financeMenuGroups.add(group2);
            financeMenuGroups.add(group3);
            financeMenuGroups.add(group4);
        }else if(currentEdition == InputMode.C9BS){
            ArrayList<MenuItem> group3 = new ArrayList<>();
            group3.add(new MenuItem("手工记账", R.mipmap.icon_cwgl_shougongjizhang, 1, 1, 1, "app_a", ManualAccountingActivity.class, "app_a01"));
            group3.add(new MenuItem("财务日记账", R.mipmap.icon_cwgl_zhangwurijizhang, 1, 1, 1, "app_a", JZFinancialTableActivity.class, "app_a02"));
            ArrayList<MenuItem> group4 = new ArrayList<>();
            group4.add(new MenuItem("财务改单", R.mipmap.icon_cwgl_xiugaiyundan, 1, 1, 1, "app_t", DeleteTYDActivity.class, "app_t01"));
            group4.add(new MenuItem("删除运单", R.mipmap.icon_cwgl_shanchudingdan, 1, 1, 1, "app_t", DeleteTYDActivity.class, "app_t02"));
            group4.add(new MenuItem("运费异动", R.mipmap.icon_cwgl_yunfeiyichang, 1, 1, 1, "app_t", YunFeiYiDongActivity.class, "app_t04"));
            group4.add(new MenuItem("放货调整", R.mipmap.icon_cwgl_fanghuotiaozheng, 1, 1, 1, "app_t", DeliveryGoodsAdjustmentActivity.class, "app_t05"));
            financeMenuGroups.add(group3);
            financeMenuGroups.add(group4);
        }else if(currentEdition == InputMode.F9){
            ArrayList<MenuItem> group4 = new ArrayList<>();

            group4.add(new MenuItem("财务改单", R.mipmap.icon_cwgl_xiugaiyundan, 1, 1, 1, "app_t", DeleteTYDActivity.class, "app_t01"));
            group4.add(new MenuItem("改单处理", R.mipmap.icon_cwgl_gaidanchuli, 1, 1, 1, "app_t", GaiDanChuLiActivity.class, "app_t10"));
            // For the one company id checked here, approval opens PaymentExamineDZActivity.
            // Everyone else gets PaymentExamineActivity, where approval (app_a03) and reverse
            // approval (app_a06) share the class.
            if (AppSettings.getInstance().companyId.equals("63513")) {//该公司只需请款审批，不显示请款反审批
                group4.add(new MenuItem("请款审批", R.mipmap.icon_cwgl_kuaijishenhe, 1, 1, 1, "app_a", PaymentExamineDZActivity.class, "app_a03"));
            } else {
                group4.add(new MenuItem("请款审批", R.mipmap.icon_cwgl_kuaijishenhe, 1, 1, 1, "app_a", PaymentExamineActivity.class, "app_a03"));
                group4.add(new MenuItem("请款反审批", R.mipmap.icon_cwgl_pinzhengfanhexiao, 1, 1, 1, "app_a", PaymentExamineActivity.class, "app_a06"));
            }
            // In F9 the tag app_a04 belongs to 请款申请. In BS and F9BS the same tag is 上缴账款.
            group4.add(new MenuItem("请款申请", R.mipmap.icon_cwgl_shougongjizhang, 1, 1, 1, "app_a", PaymentApplyActivity.class, "app_a04"));
            financeMenuGroups.add(group4);
        } else if (currentEdition == InputMode.F9BS) {
            // The three company ids are compared as exact strings against
            // AppSettings.getInstance().companyId.
            if (AppSettings.getInstance().companyId.equals("79553")
                    || AppSettings.getInstance().companyId.equals("85911")
                    || AppSettings.getInstance().companyId.equals("85147")

            ) {
                ArrayList<MenuItem> group1 = new ArrayList<>();
                group1.add(new MenuItem("现付核销", R.mipmap.icon_cwgl_xianfuhexiao, 1, 1, 1, "app_r", FinancialTableActivity.class, "app_r01"));
                group1.add(new MenuItem("提付核销", R.mipmap.icon_cwgl_tifuhexiao, 1, 1, 1, "app_r", FinancialTableActivity.class, "app_r02"));
                group1.add(new MenuItem("回单月结", R.mipmap.icon_cwgl_huidanyuejie, 1, 1, 1, "app_r", FinancialTableActivity.class, "app_r03"));

                ArrayList<MenuItem> group2 = new ArrayList<>();
                group2.add(new MenuItem("回扣核销", R.mipmap.icon_cwgl_huikouhexiao, 1, 1, 1, "app_p", FinancialTableActivity.class, "app_p01"));
                group2.add(new MenuItem("派车费核销", R.mipmap.icon_cwgl_paichefeihexiao, 1, 1, 1, "app_p", FinancialTableActivity.class, "app_p02"));
                group2.add(new MenuItem("垫付费核销", R.mipmap.icon_cwgl_dianfufeihexiao, 1, 1, 1, "app_p", FinancialTableActivity.class, "app_p03"));
                group2.add(new MenuItem("大车费核销", R.mipmap.icon_cwgl_dachefeihexiao, 1, 1, 1, "app_p", FinancialTableActivity.class, "app_p04"));
                group2.add(new MenuItem("中转费核销", R.mipmap.icon_cwgl_zhongzhuanfeihexiao, 1, 1, 1, "app_p", FinancialTableActivity.class, "app_p05"));
                group2.add(new MenuItem("寄单费核销", R.mipmap.icon_cwgl_jidanfeihexiao, 1, 1, 1, "app_p", FinancialTableActivity.class, "app_p06"));
                group2.add(new MenuItem("转送费核销", R.mipmap.icon_cwgl_zhuanhuanfeihexiao, 1, 1, 1, "app_p", FinancialTableActivity.class, "app_p07"));
                group2.add(new MenuItem("实际接货费", R.mipmap.icon_cwgl_shijijiehuofei, 1, 1, 1, "app_p", FinancialTableActivity.class, "app_p08"));
                group2.add(new MenuItem("短驳费", R.mipmap.icon_cwgl_duanbofei, 1, 1, 1, "app_p", FinancialTableActivity.class, "app_p09"));
                group2.add(new MenuItem("本地叉车费", R.mipmap.icon_cwgl_bendichachefei, 1, 1, 1, "app_p", FinancialTableActivity.class, "app_p10"));
                group2.add(new MenuItem("本地装卸费", R.mipmap.icon_cwgl_bendizhuangxiefei, 1, 1, 1, "app_p", FinancialTableActivity.class, "app_p11"));
                group2.add(new MenuItem("本地其他费用", R.mipmap.icon_cwgl_bendiqitafeiyong, 1, 1, 1, "app_p", FinancialTableActivity.class, "app_p12"));
                group2.add(new MenuItem("异动核销", R.mipmap.icon_cwgl_yidihexiao, 1, 1, 1, "app_p", FinancialTableActivity.class, "app_p13"));
                group2.add(new MenuItem("异地叉车费", R.mipmap.icon_cwgl_yidichachefei, 1, 1, 1, "app_p", FinancialTableActivity.class, "app_p14"));
                group2.add(new MenuItem("异地装卸费", R.mipmap.icon_cwgl_yidizhuangxiefei, 1, 1, 1, "app_p", FinancialTableActivity.class, "app_p15"));
                group2.add(new MenuItem("异地送货费", R.mipmap.icon_cwgl_yidisonghuofei, 1, 1, 1, "app_p", FinancialTableActivity.class, "app_p16"));
                group2.add(new MenuItem("异地其他费", R.mipmap.icon_cwgl_yidiqitafei, 1, 1, 1, "app_p", FinancialTableActivity.class, "app_p17"));
                group2.add(new MenuItem("异常理赔", R.mipmap.icon_cwgl_yichanglipei, 1, 1, 1, "app_p", FinancialTableActivity.class, "app_p18"));
                financeMenuGroups.add(group1);
                financeMenuGroups.add(group2);
            }
            // From here on the code runs for every F9BS company, after the optional first two
            // groups.
            ArrayList<MenuItem> group3 = new ArrayList<>();
            group3.add(new MenuItem("手工记账", R.mipmap.icon_cwgl_shougongjizhang, 1, 1, 1, "app_a", ManualAccountingActivity.class, "app_a01"));
            group3.add(new MenuItem("财务日记账", R.mipmap.icon_cwgl_zhangwurijizhang, 1, 1, 1, "app_a", JZFinancialTableActivity.class, "app_a02"));
            group3.add(new MenuItem("请款审批", R.mipmap.icon_cwgl_kuaijishenhe, 1, 1, 1, "app_a", PaymentExamineActivity.class, "app_a03"));
            group3.add(new MenuItem("上缴账款", R.mipmap.icon_cwgl_huikouhexiao, 1, 1, 1, "app_a", PaymentOperActivity.class, "app_a04"));
            group3.add(new MenuItem("到款确认", R.mipmap.icon_cwgl_shijijiehuofei, 1, 1, 1, "app_a", PaymentOperActivity.class, "app_a05"));
            if (AppSettings.getInstance().companyId.equals("85741") || AppSettings.getInstance().companyId.equals("79553")) {//仅这些公司显示管理费用请款和业务支出请款
                group3.add(new MenuItem("管理费用请款", R.mipmap.icon_cwgl_xiugaiyundan, 1, 1, 1, "app_a", PaymentApplyActivity.class, "app_a08"));
                group3.add(new MenuItem("业务支出请款", R.mipmap.icon_cwgl_shougongjizhang, 1, 1, 1, "app_a", FinancialTable_QK_Activity.class, "app_a09"));
            }
            ArrayList<MenuItem> group4 = new ArrayList<>();
            group4.add(new MenuItem("财务改单", R.mipmap.icon_cwgl_xiugaiyundan, 1, 1, 1, "app_t", DeleteTYDActivity.class, "app_t01"));
            group4.add(new MenuItem("删除运单", R.mipmap.icon_cwgl_shanchudingdan, 1, 1, 1, "app_t", DeleteTYDActivity.class, "app_t02"));
            group4.add(new MenuItem("运费异动", R.mipmap.icon_cwgl_yunfeiyichang, 1, 1, 1, "app_t", YunFeiYiDongActivity.class, "app_t04"));
            group4.add(new MenuItem("放货调整", R.mipmap.icon_cwgl_fanghuotiaozheng, 1, 1, 1, "app_t", DeliveryGoodsAdjustmentActivity.class, "app_t05"));
            group4.add(new MenuItem("改单处理", R.mipmap.icon_cwgl_gaidanchuli, 1, 1, 1, "app_t", GaiDanChuLiActivity.class, "app_t06"));
            group4.add(new MenuItem("改单申请", R.mipmap.icon_cwgl_xiugaiyundan, 1, 1, 1, "app_t", DeleteTYDActivity.class, "app_t07"));

            financeMenuGroups.add(group3);
            financeMenuGroups.add(group4);
        } else if (currentEdition == InputMode.C9) {
            ArrayList<MenuItem> group1 = new ArrayList<>();
            group1.add(new MenuItem("手工记账", R.mipmap.icon_cwgl_shougongjizhang, 1, 1, 1, "app_a", ManualAccountingActivity.class, "app_a01"));
            ArrayList<MenuItem> group4 = new ArrayList<>();
            group4.add(new MenuItem("财务改单", R.mipmap.icon_cwgl_xiugaiyundan, 1, 1, 1, "app_t", DeleteTYDActivity.class, "app_t01"));
            financeMenuGroups.add(group1);
            financeMenuGroups.add(group4);
        }
    }

    /**
     * Does not clear receiptMenuGroups. It relies on getReceiptMenus calling it only while that
     * list is empty, and any other call would append a second set of groups.
     */
    private void buildReceiptMenus() {
        // C9 gets only the return and return-to-factory entries and their cancellations. Every
        // other edition gets the full set. Tags keep the same meaning in both, for example
        // app_h203 is 回单返回 in either.
        if (currentEdition == InputMode.C9) {

            // Data entries pass 0 as the fifth argument with a count caption, plus an extra
            // trailing string. Cancel entries pass 2 with an empty caption. The receipt ledger
            // (app_h205) passes 1.
            ArrayList<MenuItem> group1 = new ArrayList<>();
            group1.add(new MenuItem("回单返回", R.mipmap.icon_hdgl_fanhui, 1, 1, 0, "返回单数", HuidanDataActivity.class, "app_h203", "签单返回"));
            group1.add(new MenuItem("回单返厂", R.mipmap.icon_hkgl_fanchang, 1, 1, 0, "返厂单数", HuidanDataActivity.class, "app_h204", "签单返厂"));

            ArrayList<MenuItem> group2 = new ArrayList<>();
            group2.add(new MenuItem("取消返回", R.mipmap.icon_hdgl_quxiaofanhui, 1, 1, 2, "", QuXiaoQianShouActivity.class, "app_h208"));
            group2.add(new MenuItem("取消返厂", R.mipmap.icon_hdgl_quxiaofanchang, 1, 1, 2, "", QuXiaoQianShouActivity.class, "app_h209"));

            receiptMenuGroups.add(group1);
            receiptMenuGroups.add(group2);
        } else {

            ArrayList<MenuItem> group1 = new ArrayList<>();
            group1.add(new MenuItem("回单签收", R.mipmap.icon_hdgl_qianshou, 1, 1, 0, "回单单数", HuidanDataActivity.class, "app_h201", "回单签收"));
            group1.add(new MenuItem("回单寄出", R.mipmap.icon_hdgl_jichu, 1, 1, 0, "回单单数", HuidanDataActivity.class, "app_h202", "回单寄出"));
            group1.add(new MenuItem("回单返回", R.mipmap.icon_hdgl_fanhui, 1, 1, 0, "返回单数", HuidanDataActivity.class, "app_h203", "签单返回"));
            group1.add(new MenuItem("回单返厂", R.mipmap.icon_hkgl_fanchang, 1, 1, 0, "返厂单数", HuidanDataActivity.class, "app_h204", "签单返厂"));
            group1.add(new MenuItem("回单总账", R.mipmap.icon_hkgl_huokuandaozhang, 1, 1, 1, "", HuidanDataActivity.class, "app_h205"));

            ArrayList<MenuItem> group2 = new ArrayList<>();
            group2.add(new MenuItem("取消签收", R.mipmap.icon_hdgl_quxiaoqianshou, 1, 1, 2, "", QuXiaoQianShouActivity.class, "app_h206"));
            group2.add(new MenuItem("取消寄出", R.mipmap.icon_hdgl_quxiaojichu, 1, 1, 2, "", QuXiaoQianShouActivity.class, "app_h207"));
            group2.add(new MenuItem("取消返回", R.mipmap.icon_hdgl_quxiaofanhui, 1, 1, 2, "", QuXiaoQianShouActivity.class, "app_h208"));
            group2.add(new MenuItem("取消返厂", R.mipmap.icon_hdgl_quxiaofanchang, 1, 1, 2, "", QuXiaoQianShouActivity.class, "app_h209"));

            receiptMenuGroups.add(group1);
            receiptMenuGroups.add(group2);
        }

    }


    /**
     * Builds the collection-money group for the edition, then always appends a maintenance group.
     * paymentMenuGroups therefore ends with two groups, the second possibly empty.
     */
    private void buildPaymentMenus() {
        // C9 and C9BS share the two-entry list. Here app_h302 is 货款发放, while the other editions
        // use app_h302 for 货款汇款 and app_h304 for 发放.
        if (currentEdition == InputMode.C9 || currentEdition == InputMode.C9BS) {
            ArrayList<MenuItem> group1 = new ArrayList<>();
            // Amount-based entries pass 3 as the fifth argument with an amount caption. Ledger
            // entries pass 1 with an empty caption.
            group1.add(new MenuItem("货款回收", R.mipmap.icon_hkgl_huokuanhuishou, 1, 1, 3, "回收金额", HuoKuanDataActivity.class, "app_h301"));
            group1.add(new MenuItem("货款发放", R.mipmap.icon_hkgl_huokuanfafang, 1, 1, 3, "发放金额", HuoKuanDataActivity.class, "app_h302"));

            paymentMenuGroups.add(group1);

        } else if (currentEdition == InputMode.BS) {
            // In BS, the remittance and arrival entries depend on a server setting, and the
            // exchange entry depends on invoiceEnabled.
            ArrayList<MenuItem> group1 = new ArrayList<>();
            group1.add(new MenuItem("货款回收", R.mipmap.icon_hkgl_huokuanhuishou, 1, 1, 3, "回收金额", HuoKuanDataActivity.class, "app_h301"));
            // TextUtils.isEmpty also covers null, so a missing setting hides both entries. Only
            // the exact string "1" shows them.
            if (!TextUtils.isEmpty(AppSettings.getInstance().argConfig.getOpendshk()) && AppSettings.getInstance().argConfig.getOpendshk().equals("1")) {
                group1.add(new MenuItem("货款汇款", R.mipmap.icon_hkgl_huokuanhuikuan, 1, 1, 3, "汇款金额", HuoKuanDataActivity.class, "app_h302"));
                group1.add(new MenuItem("货款到账", R.mipmap.icon_hdgl_qianshou, 1, 1, 3, "货款金额", HuoKuanDataActivity.class, "app_h303"));
            }
            group1.add(new MenuItem("货款发放", R.mipmap.icon_hkgl_huokuanfafang, 1, 1, 3, "发放金额", HuoKuanDataActivity.class, "app_h304"));
            group1.add(new MenuItem("货款总账", R.mipmap.icon_hkgl_huokuandaozhang, 1, 1, 1, "", HuoKuanDataActivity.class, "app_h305"));
            // Reads the flag of the shared instance, not of this object. The flag must already be
            // set when this first runs, because the result is cached.
            if (MenuManager.getInstance().invoiceEnabled) {
                group1.add(new MenuItem("货款换票", R.mipmap.icon_hkgl_huokuandaozhang, 1, 1, 3, "货款换票", HuoKuanDataActivity.class, "app_h306"));
            }
            paymentMenuGroups.add(group1);
        } else {
            ArrayList<MenuItem> group1 = new ArrayList<>();
            group1.add(new MenuItem("货款回收", R.mipmap.icon_hkgl_huokuanhuishou, 1, 1, 3, "回收金额", HuoKuanDataActivity.class, "app_h301"));
            group1.add(new MenuItem("货款汇款", R.mipmap.icon_hkgl_huokuanhuikuan, 1, 1, 3, "汇款金额", HuoKuanDataActivity.class, "app_h302"));
            group1.add(new MenuItem("货款到账", R.mipmap.icon_hdgl_qianshou, 1, 1, 3, "货款金额", HuoKuanDataActivity.class, "app_h303"));
            group1.add(new MenuItem("货款发放", R.mipmap.icon_hkgl_huokuanfafang, 1, 1, 3, "发放金额", HuoKuanDataActivity.class, "app_h304"));
            group1.add(new MenuItem("货款总账", R.mipmap.icon_hkgl_huokuandaozhang, 1, 1, 1, "", HuoKuanDataActivity.class, "app_h305"));
            if (MenuManager.getInstance().invoiceEnabled) {
                group1.add(new MenuItem("货款换票", R.mipmap.icon_hkgl_huokuandaozhang, 1, 1, 3, "货款换票", HuoKuanDataActivity.class, "app_h306"));
            }

            paymentMenuGroups.add(group1);
        }

        // The maintenance group is always added. For the one excluded company id it is added
        // empty, so callers see a second group with no items.
        ArrayList<MenuItem> group2 = new ArrayList<>();
        // The company id is compared as an exact string. Any other id gets the change, cancel,
        // restore, report-loss and undo-loss entries.
        if (!AppSettings.getInstance().companyId.equals("69151")) {
            // Like every other edition check in the builders, whether the fee-standard entry
            // appears follows currentEdition.
            if (currentEdition != InputMode.BS) {
                group2.add(new MenuItem("手续费标准", R.mipmap.icon_hkgl_shouxufeibiaozhun, 1, 1, 2, "", HuoKuanSFFBZActivity.class, "app_h3t01"));
            }
            group2.add(new MenuItem("货款变更", R.mipmap.icon_hkgl_huokuanbiangeng, 1, 1, 2, "", HuoKuanBianGenActivity.class, "app_h3t02"));
            group2.add(new MenuItem("货款取消", R.mipmap.icon_hkgl_huokuanquxiao, 1, 1, 2, "", HuoKuanQuXiaoActivity.class, "app_h3t03"));
            group2.add(new MenuItem("货款恢复", R.mipmap.icon_hkgl_huokuanhuifu, 1, 1, 2, "", HuoKuanQuXiaoActivity.class, "app_h3t04"));
            group2.add(new MenuItem("货款挂失", R.mipmap.icon_hkgl_huokuanguashi, 1, 1, 2, "", HuoKuanQuXiaoActivity.class, "app_h3t05"));
            group2.add(new MenuItem("取消挂失", R.mipmap.icon_hkgl_quxiaoguashi, 1, 1, 2, "", HuoKuanQuXiaoActivity.class, "app_h3t06"));
        }
        // Added outside the if, so paymentMenuGroups always holds two groups after a build.
        paymentMenuGroups.add(group2);
    }


    /**
     * Appends without clearing and relies on getCustomerItems calling it only while the list is
     * empty. Shipper and consignee share KeHuListActivity and differ only by tag.
     */
    private void buildCustomerMenus() {
        customerItems.add(new MenuItem("发货客户", R.mipmap.icon_list_fhkh_28, 1, 1, 1, "", KeHuListActivity.class, "app_h401"));
        customerItems.add(new MenuItem("收货客户", R.mipmap.icon_list_shkh_28, 1, 1, 1, "", KeHuListActivity.class, "app_h402"));
        customerItems.add(new MenuItem("卡类客户", R.mipmap.icon_list_klkh_28, 1, 1, 1, "", KaLeiKeHuListActivity.class, "app_h403"));
        // Only T9 gets the receivables entry, giving four customer items instead of three.
        if (MenuManager.currentEdition == InputMode.T9) {
            customerItems.add(new MenuItem("应收账款管理", R.mipmap.icon_list_yszkgl_28, 1, 1, 1, "", YSZKListActivity.class, "app_h404"));
        }
    }

    /**
     * Public, so more instances can be made. Such instances have their own caches, but
     * buildPaymentMenus still reads invoiceEnabled from the shared instance.
     */
    public MenuManager() {
        new ArrayList<>();
    }

    /**
     * Returns the eagerly created instance. The lock only guards the read, not the menu lists.
     */
    public static synchronized MenuManager getInstance() {
        return instance;
    }

    /**
     * Builds on first use, or whenever the cached list is empty. The returned list is the cache
     * itself, so changes made by a caller persist for later callers.
     */
    public ArrayList<ArrayList<MenuItem>> getFinanceMenus() {
        if (financeMenuGroups == null || financeMenuGroups.size() == 0) {
            buildFinanceMenus();
        }
        return financeMenuGroups;
    }

    /**
     * Lazy like getFinanceMenus. Once built, a later currentEdition change has no effect, because
     * nothing in this class empties receiptMenuGroups.
     */
    public ArrayList<ArrayList<MenuItem>> getReceiptMenus() {
        if (receiptMenuGroups == null || receiptMenuGroups.size() == 0) {
            buildReceiptMenus();
        }
        return receiptMenuGroups;
    }

    /**
     * Once built, the groups keep the invoiceEnabled and config values seen at build time.
     */
    public ArrayList<ArrayList<MenuItem>> getPaymentMenus() {
        if (paymentMenuGroups == null || paymentMenuGroups.size() == 0) {
            buildPaymentMenus();
        }
        return paymentMenuGroups;
    }

    /**
     * Builds the customer list the first time it is found empty, then returns the same list.
     */
    public ArrayList<MenuItem> getCustomerItems() {
        if (customerItems == null || customerItems.size() == 0) {
            buildCustomerMenus();
        }
        return customerItems;
    }

    /**
     * Must run before loadMenus and any submenu building, since those look up each entry's menuurl
     * here. Clearing first makes a second call replace the map rather than merge into it.
     */
    public void registerActivities() {

        activityByCode.clear();
        // 菜单地址编码到页面的映射
        activityByCode.put("A001", VehicleManageActivity.class);
        activityByCode.put("A002", KeHuManagerActivity.class);
        activityByCode.put("A003", HuoKuanXZActivity.class);
        activityByCode.put("A004", FinancialManagementActivity.class);
        activityByCode.put("A005", SafeNewActivity.class);
        activityByCode.put("A006", CarrierActivity.class);
        activityByCode.put("A007", QianDanManagerActivity.class);
        activityByCode.put("A008", WtHomeActivity.class);
        activityByCode.put("A009", ManYunBaoXiaDanActivity.class);
        activityByCode.put("A010", FinancialTableActivity.class);
        activityByCode.put("A011", FinancialTableActivity.class);
        activityByCode.put("A012", FinancialTableActivity.class);
        activityByCode.put("A143", FinancialTableActivity.class);
        activityByCode.put("A144", FinancialTableActivity.class);
        activityByCode.put("A145", FinancialTableActivity.class);
        activityByCode.put("A146", JZFinancialTableActivity.class);
        activityByCode.put("A147", DeleteTYDActivity.class);
        activityByCode.put("A148", ManYunBaoOrderRecordActivity.class);
        activityByCode.put("A149", PaymentApplyActivity.class);

        activityByCode.put("A013", TableDispatchOrderActivity.class);
        activityByCode.put("A014", SendGoodsRecordNewActivity.class);
        activityByCode.put("A015", TableArrivalGoodsRecordActivity.class);
        activityByCode.put("A016", SendGoodsRecordNewActivity.class);
        activityByCode.put("A017", TableTransitRecordActivity.class);
        activityByCode.put("A018", SendGoodsRecordNewActivity.class);
        activityByCode.put("A019", StationInventoryNewActivity.class);
        activityByCode.put("A020", TableShortRecordActivity.class);
        activityByCode.put("A021", VehiclesToTransportPreListActivity.class);
        activityByCode.put("A022", TableVehicleRecordActivity.class);
        activityByCode.put("A023", TodayTYDActivity.class);
        activityByCode.put("A024", TableSignRecordActivity.class);
        activityByCode.put("A025", StorageRrcordActivity.class);
        activityByCode.put("A026", TableSendGoodsRecordActivity.class);
        activityByCode.put("A027", TableSignRecordActivity.class);
        activityByCode.put("A028", SendGoodsRecordNewActivity.class);

        activityByCode.put("A029", KeHuListActivity.class);
        activityByCode.put("A030", KaLeiKeHuListActivity.class);
        activityByCode.put("A031", KeHuListActivity.class);
        activityByCode.put("A032", KaiDanActivityNew.class);
        activityByCode.put("A033", ShortBarInfoActivity.class);
        activityByCode.put("A034", KaiDanActivityNew.class);

        activityByCode.put("A035", InventoryScanPlanActivity.class);
        activityByCode.put("A036", ExceptionMangerActivity.class);
        activityByCode.put("A037", ShortBargeListActivity.class);
        // A038 opens ScanningWarehousingActivity_91351 only when the static AppSettings.companyId
        // equals that exact string. The choice is fixed when this method runs, so a later company
        // change needs another registerActivities call.
        activityByCode.put("A038", AppSettings.companyId.equals("91351") ? ScanningWarehousingActivity_91351.class : ScanningWarehousingActivity.class);
        activityByCode.put("A039", VehiclesToTransportPreActivity.class);
        activityByCode.put("A040", CustomerSelfActivity.class);
        activityByCode.put("A041", AgentRecordActivity.class);
        activityByCode.put("A042", CustomerSelfActivity.class);
        activityByCode.put("A043", DeliverGoodsActivity.class);
        activityByCode.put("A044", KaiDanActivityNew.class);
        activityByCode.put("A045", ArrivalGoodsActivity.class);
        activityByCode.put("A046", VehiclesToTransportActivity.class);
        activityByCode.put("A047", BatchCollectionActivity.class);
        activityByCode.put("A048", SendArrivalGoodsActivity.class);
        activityByCode.put("A049", SelfHelpActivity.class);
        activityByCode.put("A050", DispatchOrderAddActivity.class);
        activityByCode.put("A051", PerLabelActivity.class);
        activityByCode.put("A052", TransitWarehouseActivity.class);
        activityByCode.put("A053", CartTrack_Activity.class);
        activityByCode.put("A054", NetworkOrderManageActivity.class);
        activityByCode.put("A055", FinancialTable_QK_Activity.class);
        activityByCode.put("A056", PaymentOperActivity.class);
        activityByCode.put("A057", PaymentExamineActivity.class);
        activityByCode.put("A058", ManualAccountingActivity.class);
        activityByCode.put("A059", PaymentApplyActivity.class);
        activityByCode.put("A060", ManualAccountingActivity.class);
        activityByCode.put("A061", PaymentExamineActivity.class);
        activityByCode.put("A062", PaymentOperActivity.class);

        activityByCode.put("A063", JZFinancialTableActivity.class);

        activityByCode.put("A064", HuoKuanQuXiaoActivity.class);
        activityByCode.put("A065", HuoKuanDataActivity.class);
        activityByCode.put("A066", HuoKuanDataActivity.class);
        activityByCode.put("A067", HuoKuanDataActivity.class);
        activityByCode.put("A068", HuoKuanBianGenActivity.class);
        activityByCode.put("A069", HuoKuanQuXiaoActivity.class);
        activityByCode.put("A070", HuoKuanQuXiaoActivity.class);
        activityByCode.put("A071", HuoKuanQuXiaoActivity.class);
        activityByCode.put("A072", QuXiaoQianShouActivity.class);
        activityByCode.put("A073", QuXiaoQianShouActivity.class);
        activityByCode.put("A074", QuXiaoQianShouActivity.class);
        activityByCode.put("A075", HuidanDataActivity.class);
        activityByCode.put("A076", HuidanDataActivity.class);
        activityByCode.put("A077", HuidanDataActivity.class);
        activityByCode.put("A078", QuXiaoQianShouActivity.class);
        activityByCode.put("A079", HuidanDataActivity.class);
        activityByCode.put("A080", HuidanDataActivity.class);
        activityByCode.put("A081", DeleteTYDActivity.class);
        activityByCode.put("A082", DeleteTYDActivity.class);
        activityByCode.put("A083", YunFeiYiDongActivity.class);
        activityByCode.put("A084", DeleteTYDActivity.class);
        activityByCode.put("A085", DeliveryGoodsAdjustmentActivity.class);
        activityByCode.put("A086", FangHeXiaoActivity.class);
        activityByCode.put("A087", GaiDanChuLiActivity.class);
        activityByCode.put("A088", FinancialTableActivity.class);

        activityByCode.put("A089", TableVehicleHeXiaoRecordActivity.class);
        activityByCode.put("A090", FinancialTableActivity.class);
        activityByCode.put("A091", FinancialTableActivity.class);
        activityByCode.put("A092", FinancialTableActivity.class);
        activityByCode.put("A093", FinancialTableActivity.class);
        activityByCode.put("A094", FinancialTableActivity.class);
        activityByCode.put("A095", FinancialTableActivity.class);
        activityByCode.put("A096", FinancialTableActivity.class);
        activityByCode.put("A097", FinancialTableActivity.class);
        activityByCode.put("A098", FinancialTableActivity.class);
        activityByCode.put("A099", FinancialTableActivity.class);
        activityByCode.put("A100", TableVehicleHeXiaoRecordActivity.class);
        activityByCode.put("A101", FinancialTableActivity.class);
        activityByCode.put("A102", FinancialTableActivity.class);
        activityByCode.put("A103", FinancialTableActivity.class);
        activityByCode.put("A104", FinancialTableActivity.class);
        activityByCode.put("A105", FinancialTableActivity.class);
        activityByCode.put("A106", FinancialTableActivity.class);
        activityByCode.put("A107", FinancialTableActivity.class);
        activityByCode.put("A108", DeleteTYDActivity.class);
        activityByCode.put("A150", FinancialTableActivity.class);
        activityByCode.put("A151", FinancialTableActivity.class);
        activityByCode.put("A152", FinancialTableActivity.class);
        activityByCode.put("A153", FinancialTableActivity.class);
        activityByCode.put("A154", FinancialTableActivity.class);

        activityByCode.put("A109", JZFinancialTableActivity.class);
        activityByCode.put("A110", BaoBiaoNewaActivity.class);
        activityByCode.put("A111", BaoBiaoNewaActivity.class);
        activityByCode.put("A112", WebidOrLineProfitActivity.class);
        activityByCode.put("A113", BaoBiaoNewaActivity.class);
        activityByCode.put("A114", CashSummaryActivity.class);
        activityByCode.put("A115", BaoBiaoNewaActivity.class);
        activityByCode.put("A116", WebidOrLineProfitActivity.class);
        activityByCode.put("A117", BaoBiaoNewaActivity.class);
        activityByCode.put("A118", BaoBiaoNewaActivity.class);
        activityByCode.put("A119", BaoBiaoNewaActivity.class);
        activityByCode.put("A120", BaoBiaoNewaActivity.class);
        activityByCode.put("A121", BaoBiaoNewaActivity.class);
        activityByCode.put("A122", BaoBiaoNewaActivity.class);
        activityByCode.put("A123", PaymentReportActivity.class);
        activityByCode.put("A124", WaybillAllActivity.class);
        activityByCode.put("A125", BaoBiaoNewaActivity.class);
        activityByCode.put("A126", BaoBiaoNewaActivity.class);
        activityByCode.put("A127", BaoBiaoNewaActivity.class);
        activityByCode.put("A128", NetworkOrderActivity.class);
        activityByCode.put("A129", WTOrderActivity.class);
        activityByCode.put("A130", ReceiveGoodsActivity.class);
        activityByCode.put("A131", OrderDispatchActivity.class);

        activityByCode.put("A132", DeleteTYDActivity.class);
        activityByCode.put("A133", DeleteTYDActivity.class);

        activityByCode.put("A134", JZFinancialTableActivity.class);
        activityByCode.put("A135", JZFinancialTableActivity.class);
        activityByCode.put("A136", HuoKuanDataActivity.class);
        activityByCode.put("A137", HuoKuanDataActivity.class);

        activityByCode.put("A138", HuoKuanSFFBZActivity.class);

        activityByCode.put("A139", YSZKListActivity.class);
        activityByCode.put("A140", JZFinancialTableActivity.class);
        activityByCode.put("A141", BaoBiaoNewaActivity.class);
        activityByCode.put("A142", BaoBiaoNewaActivity.class);

        // These two codes are not in the A-number series, and the map holds them like any other
        // menuurl.
        activityByCode.put("DZ92811_1", YuKaiDanActivity.class);
        activityByCode.put("DZ92811_2", FinancialTableActivity.class);

    }


    /**
     * Splits the server menu into three roots: children of the 营运 (operations) entry, the
     * top-level 报表 (reports) entry and the top-level 首页 (home) entry. Each root is expanded into
     * flat MenuItem lists. For example, given entries X with parentmenu 营运 and Y with parentmenu
     * X, operationMenuItems becomes [X as a group row, Y].
     */
    public void loadMenus(String menu) {

        // A fresh list replaces the old one before parsing. An empty or unparsable-to-empty menu
        // therefore leaves operations empty, and callers holding the old list keep the old items.
        operationMenuItems = new ArrayList<>();

        menuData = JSON.parseArray(menu);

        // Stops before home and report are touched, so those keep whatever they held.
        if (menuData == null || menuData.size() <= 0) return;

        JSONArray operationMenus = new JSONArray();

        JSONArray reportMenus = new JSONArray();

        JSONArray homeMenus = new JSONArray();

        // The else-if chain puts an entry in at most one bucket. An operations child is never also
        // treated as a report or home root.
        for (int i = 0; i < menuData.size(); i++) {

            JSONObject menuDatum = menuData.getJSONObject(i);

            // Operation groups are the direct children of 营运. Report and home are matched by their
            // own name and must have an empty or missing parentmenu.
            if (menuDatum.containsKey("parentmenu") && TextUtils.equals("营运", menuDatum.getString("parentmenu"))) {
                operationMenus.add(menuData.getJSONObject(i));
            } else if (TextUtils.isEmpty(menuDatum.getString("parentmenu")) && TextUtils.equals("报表", menuDatum.getString("menuname"))) {
                reportMenus.add(menuData.getJSONObject(i));
            } else if (TextUtils.isEmpty(menuDatum.getString("parentmenu")) && TextUtils.equals("首页", menuDatum.getString("menuname"))) {
                homeMenus.add(menuData.getJSONObject(i));
            }
        }

        // With isOperation true, each group entry is itself added before its children.
        buildMenuTree(menuData, operationMenus, operationMenuItems);

        // Runs right after the operation items exist, because it only rewrites operationMenuItems.
        // Home and report items keep server values.
        applyVisibility();

        // With isOperation false, the root row itself is skipped. Home and report lists get only
        // the root's direct children, appended to what they already hold.
        buildMenuTreeInto(menuData, homeMenus, homeMenuItems, false);

        buildMenuTreeInto(menuData, reportMenus, reportMenuItems, false);
    }

    /**
     * Copies per-name Visibility and M_Index saved in AppSettings.localMenuItems onto matching
     * operation items. Matching is by Name only, so items with equal names all take the same
     * stored values.
     */
    public void applyVisibility() {
        final List<MenuItem> items = AppSettings.getInstance().localMenuItems;
        HashMap<String, Integer> v = new HashMap<>();
        HashMap<String, Integer> o = new HashMap<>();

        // When localMenuItems has duplicate names, the later entry overwrites the earlier one in
        // both maps.
        for (MenuItem item : items) {
            v.put(item.Name, item.Visibility);
        }

        for (MenuItem item : items) {
            o.put(item.Name, item.M_Index);
        }

        // An empty local list means nothing has been saved, and the server values stay as built.
        if (v.size() > 0) {
            for (MenuItem item : operationMenuItems) {
                if (v.containsKey(item.Name)) {
                    item.Visibility = v.get(item.Name);
                }
                if (o.containsKey(item.Name)) {
                    item.M_Index = o.get(item.Name);
                }

            }
        }

    }

    /**
     * Expands each entry of parentMenus by scanning all of menuData for entries whose parentmenu
     * equals its menuname. Only one level below each parent is added, and grandchildren appear
     * only if their own parent is in parentMenus. Parent rows pass 0 as the fifth argument and
     * child rows pass 1.
     */
    public void buildMenuTreeInto(JSONArray menuData, JSONArray parentMenus, ArrayList<MenuItem> items, boolean isOperation) {

        // Either array being null or empty means there is nothing to expand, and items is left
        // untouched.
        if (menuData == null || menuData.size() <= 0 || parentMenus == null || parentMenus.size() <= 0)
            return;

        for (int i = 0; i < parentMenus.size(); i++) {

            JSONObject obj = parentMenus.getJSONObject(i);

            // Not inside the try, so a bad parent entry throws out of this method, and out of
            // loadMenus, leaving items partly filled. The target class comes from activityByCode
            // and is null for an unregistered menuurl.
            MenuItem parentMenu = new MenuItem(obj.getString("menuname"), obj.getString("resource"), obj.getInteger("menuindex"), 1, 0, obj.getString("parentmenu"), activityByCode.get(obj.getString("menuurl")), obj.getString("tag"), "", obj.getString("menuurltype"), obj.getString("menuurl"), AppSettings.getInstance().hasPermission(obj.getString("tag")) ? 1 : 0, obj.getString("hotresource"));

            // Whether the group row is added depends on the caller. Its children are collected
            // either way.
            if (isOperation) {
                items.add(parentMenu);
            }


            // A full scan of menuData for every parent, so the cost grows with parents times
            // entries. Two parents with the same menuname would each collect the same children.
            for (int j = 0; j < menuData.size(); j++) {

                JSONObject jobj = menuData.getJSONObject(j);

                // Parents are matched by name text, not by id. Renaming a parent on the server
                // detaches its children.
                if (!TextUtils.equals(obj.getString("menuname"), jobj.getString("parentmenu"))) continue;
                // A child that fails to build is skipped and the loop goes on with the next entry.
                // Its siblings and later parents are still added.
                try {

                    // 子菜单是否可用取决于父菜单的权限
                    MenuItem menuItem = new MenuItem(jobj.getString("menuname"), jobj.getString("resource"), jobj.getInteger("menuindex"), 1, 1, jobj.getString("parentmenu"), activityByCode.get(jobj.getString("menuurl")), jobj.getString("tag"), "", jobj.getString("menuurltype"), jobj.getString("menuurl"), AppSettings.getInstance().hasPermission(obj.getString("tag")) ? 1 : 0, jobj.getString("hotresource"));

                    items.add(menuItem);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

        }
    }


    /**
     * The operation-menu form: group rows are added ahead of their children.
     */
    public void buildMenuTree(JSONArray menuData, JSONArray parentMenus, ArrayList<MenuItem> items) {
        buildMenuTreeInto(menuData, parentMenus, items, true);
    }

    /**
     * Permission-filtered form of addSubMenusFiltered.
     */
    public void addSubMenus(JSONArray menuData, MenuItem parentMenu, ArrayList<MenuItem> items, boolean isGroup) {
        addSubMenusFiltered(menuData, parentMenu, items, isGroup, true);
    }

    /**
     * Treats the direct children of parentMenu as groups, then adds each group's own children
     * beneath it. Unlike buildMenuTreeInto, each child's permission flag comes from its own tag.
     * When filterByPerm is set, a child without permission is left out entirely. For example,
     * under group G, child A with a permitted tag and child B without give [G, A] when isGroup and
     * filterByPerm are both true.
     */
    public void addSubMenusFiltered(JSONArray menuData, MenuItem parentMenu, ArrayList<MenuItem> items, boolean isGroup, boolean filterByPerm) {
        // An empty menu adds nothing, and items is left as it was.
        if (menuData == null || menuData.size() <= 0) return;
        JSONArray parentMenus = new JSONArray();
        for (int i = 0; i < menuData.size(); i++) {
            final JSONObject jsonObject = menuData.getJSONObject(i);
            // Entries without a parentmenu key are roots and can never be children of parentMenu.
            if (!jsonObject.containsKey("parentmenu")) continue;

            if (TextUtils.equals(parentMenu.Name, jsonObject.getString("parentmenu"))) {
                parentMenus.add(menuData.getJSONObject(i));
            }

        }

        // No direct children of parentMenu means nothing is added.
        if (parentMenus == null || parentMenus.size() <= 0) return;

        for (int i = 0; i < parentMenus.size(); i++) {

            final JSONObject obj = parentMenus.getJSONObject(i);

            // Built with the twelve-argument constructor, without the hotresource value used in
            // buildMenuTreeInto.
            MenuItem parent = new MenuItem(obj.getString("menuname"), obj.getString("resource"), obj.getInteger("menuindex"), 1, 0, obj.getString("parentmenu"), activityByCode.get(obj.getString("menuurl")), obj.getString("tag"), "", obj.getString("menuurltype"), obj.getString("menuurl"), AppSettings.getInstance().hasPermission(obj.getString("tag")) ? 1 : 0);
            // Group rows are added whether or not any of their children pass the permission
            // filter, so a group can appear with nothing under it.
            if (isGroup) {

                items.add(parent);
            }

            // Children are matched by name against the whole menuData. The scan also covers
            // entries outside this subtree whose parentmenu happens to use the same name.
            for (int j = 0; j < menuData.size(); j++) {
                final JSONObject jobj = menuData.getJSONObject(j);
                if (!TextUtils.equals(obj.getString("menuname"), jobj.getString("parentmenu"))) continue;

                // With filterByPerm false, every child is listed, and its permission flag still
                // records whether its tag is allowed.
                if (filterByPerm) {
                    if (!AppSettings.getInstance().hasPermission(jobj.getString("tag"))) continue;
                    // 配置关闭运费异动时不显示该菜单
                    if (TextUtils.equals(jobj.getString("menuname"), "运费异动")
                            && currentEdition == InputMode.F9BS
                            && AppSettings.argConfig.getIscloseyfyd() == 1) continue;
                }

                String resource = jobj.getString("menuindex");

                if (TextUtils.isEmpty(resource))
                    resource = jobj.getString("menuindex");

                // The last constructor argument is 1 or 0 from the child's own tag. With filtering
                // on, only permitted children reach this point, so it is always 1 there.
                items.add(new MenuItem(jobj.getString("menuname"), jobj.getString("resource"), jobj.getInteger("menuindex"), 1, 1, jobj.getString("parentmenu"), activityByCode.get(jobj.getString("menuurl")), jobj.getString("tag"), "", jobj.getString("menuurltype"), jobj.getString("menuurl"), AppSettings.getInstance().hasPermission(jobj.getString("tag")) ? 1 : 0));

            }

        }

    }

    /**
     * Records one use of a function. It finds a row by FName and FType and increments its open
     * count, or creates a row with count 1. Other fields are overwritten with the latest values on
     * each use. The lookup does not filter by user, so an existing row keeps its original
     * UserName.
     */
    public void saveCommonFunction(String title, String pageName, int value, int resource, String remark, String menuurl, String menuurltype, String resourceUrl) {
        // 已有记录则打开次数加1并更新，否则新建记录
      // UniMpLauncher.recordMenuOpen counts the same rows on its own threads.
      synchronized (UniMpLauncher.class) {
        // Stays null if the query throws, but the catch returns before it could be read.
        List<CommonFunction> dbList = null;
        try {
            // Single quotes in the title are doubled to keep the SQL string literal intact. value
            // is an int and goes in unquoted. String.valueOf turns a null title into the text
            // "null". When the query throws, nothing is recorded for this use.
            dbList = AppSettings.getInstance().personDb
                    .queryModels(String.format("SELECT * FROM CommonFunction WHERE FName='%s'AND FType=%s", String.valueOf(title).replace("'", "''"), value),
                            CommonFunction.class);
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }

        // When several rows match, only the first is updated, and the others keep their counts.
        if (dbList != null && dbList.size() != 0) {
            // FName and FType are left as they were found. FType is set again below to the same
            // value used in the lookup.
            CommonFunction commonFunction = dbList.get(0);
            commonFunction.setOpencount(commonFunction.getOpencount() + 1);
            // pageName is encrypted with AppSettings.selectedSite as the key. If encryption
            // throws, it is stored Base64-encoded instead, so a stored PName can hold either form.
            try {
                commonFunction.setPName(CryptoUtils.encrypt(pageName, AppSettings.selectedSite));
            } catch (Exception ex) {
                commonFunction.setPName(Base64Helper.encode(pageName));
            }
            // Concatenation turns a null remark into the text "null", so the column never receives
            // null.
            commonFunction.setRemark(remark + "");
            commonFunction.setResource(resource);
            commonFunction.setFType(value);
            commonFunction.setLastTime(DateUtils2.now());
            commonFunction.setMenuurl(menuurl);
            commonFunction.setMenuurltype(menuurltype);
            commonFunction.setResourceUrl(resourceUrl);
            // The update runs inside the lock, so the read-increment-write cannot interleave with
            // UniMpLauncher's counting of the same rows.
            commonFunction.Update(AppSettings.getInstance().personDb);
        } else {
            // A first use starts the open count at 1 and the time count at 0. It also stores the
            // current user's name, which is the only place a row gets a UserName.
            CommonFunction commonFunction = new CommonFunction();
            commonFunction.setOpencount(1);
            commonFunction.setFName(title);
            try {
                commonFunction.setPName(CryptoUtils.encrypt(pageName, AppSettings.selectedSite));
            } catch (Exception ex) {
                commonFunction.setPName(Base64Helper.encode(pageName));
            }
            commonFunction.setFType(value);
            commonFunction.setTitmeCount(0);
            commonFunction.setResource(resource);
            commonFunction.setRemark(remark + "");
            commonFunction.setUserName(AppSettings.getInstance().getCurrentUser().getUsername());
            commonFunction.setLastTime(DateUtils2.now());
            commonFunction.setMenuurl(menuurl);
            commonFunction.setMenuurltype(menuurltype);
            commonFunction.setResourceUrl(resourceUrl);
            // Written to personDb, the same database the lookup above queried.
            commonFunction.Create(AppSettings.getInstance().personDb);
        }
      }
    }

}
