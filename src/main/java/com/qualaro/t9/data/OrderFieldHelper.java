/*
 * Builds and keeps the configurable field layout of an order-entry activity, and copies data
 * between that activity's widgets and a KuaiZhao record by reflection. Field definitions live in
 * the OrderAutoField table of the per-user database. createAutoFields fills that table,
 * updateFieldsFromConfig applies configured labels and default values, and loadFields reads it
 * into the main, bottom, check and hidden lists. bindViews must run before showDataOnUi or
 * readUiToData, because both walk boundFields. bindInputs then points annotated activity fields at
 * the widgets held by the loaded KDAutoField objects. Static helpers check site names against the
 * app's site lists and pick a line name from the configured route list.
 */
package com.qualaro.t9.data;

import android.database.Cursor;
import android.text.TextUtils;
import android.widget.TextView;

import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.base.DbColumn;
import com.qualaro.t9.model.Arg;
import com.qualaro.t9.model.Autokaidan.KDAutoField;
import com.qualaro.t9.model.BaseModel;
import com.qualaro.t9.model.DuoPinMing;
import com.qualaro.t9.model.F9LS;
import com.qualaro.t9.model.KuaiZhao;
import com.qualaro.t9.model.MiddleSite;
import com.qualaro.t9.model.Site;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.DbSchema;
import com.qualaro.t9.utils.InputMode;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.utils.SqliteHelper;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class OrderFieldHelper {
    /**
     * Target of every reflective get and set on annotated fields, and of findViewById in
     * bindViews.
     */
    private BaseActivity activity;
    public OrderFieldHelper(BaseActivity activity)
    {
        this.activity = activity;
    }
    /**
     * Replaced as a whole by loadFields with the rows whose FieldType is empty, after the config
     * labels have been applied.
     */
    public ArrayList<KDAutoField> mainFields = new ArrayList<>();//存取开单页面的数据字段集合对象
    /**
     * Filled only by bindViews; showDataOnUi and readUiToData iterate it with no null check, so
     * bindViews must have run first.
     */
    public ArrayList<Field> boundFields;//UI 上有ID 的控件
    /**
     * bindViews puts annotated fields with ID -1 here. When this list is empty, bindInputs refills
     * it with the fields whose ID is not -1, and bindFieldList removes each entry it assigns.
     */
    public ArrayList<Field> unboundFields;//UI 上没有ID 的控件
    public ArrayList<KDAutoField> bottomFields = new ArrayList<>();//开单页面底部区域的字段对象
    public ArrayList<KDAutoField> checkFields = new ArrayList<>();//开单页面的勾选的字段
    public ArrayList<KDAutoField> hiddenFields = new ArrayList<>();//开单页面的隐藏的字段
    /**
     * Main or bottom fields whose alias is "dupproduct", appended by bindFieldList; nothing in
     * this class clears it.
     */
    public ArrayList<KDAutoField> dupFields = new ArrayList<>();

    /**
     * Builds the settings menu as maps with the keys "Name", "ResICO" and "State". State is -1 for
     * every entry except "开单状态", which carries the stored isLX value; mark and billtype decide
     * which entries are dropped or relabelled.
     */
    public ArrayList<HashMap<String,Object>> buildMenuItems(int mark,int seq,int billtype){
        // name and ico are parallel arrays of 16 entries each, so menu entry i uses icon ico[i]. A
        // new label needs an icon at the same index, or the lookup goes out of range.
        String[] name = new String[]{"界面设置", "今日开单", "物通来货了", "设置线路", "默认设置", "自定义备注",
                "基础资料更新", "托运单打印机设置", "托运单打印份数设置",   "标签打印机设置",
                "局域网IP设置", "预打标签", "设置初始运单号", "费用显示个数", "开单状态", "流水号设置"};
        int[] ico = new int[]{R.mipmap.c_12, R.mipmap.c_202, R.mipmap.c_03, R.mipmap.c_12, R.mipmap.c_06, R.mipmap.c_10,
                R.mipmap.c_202, R.mipmap.c_14, R.mipmap.c_16,  R.mipmap.c_18, R.mipmap.c_20,
                R.mipmap.c_14, R.mipmap.c_202, R.mipmap.c_22,
                R.mipmap.c_08,R.mipmap.c_22};
        ArrayList<HashMap<String,Object>> items = new ArrayList<HashMap<String,Object>> ();
        // Read once and used twice: as the status value shown with "开单状态", and as the switch that
        // hides "流水号设置" when it is 0.
        int XL=AppSettings.getInt(activity,"isLX",0);
        for (int i =0 ;i<name.length;i++){
            String jumpName=name[i];
            int StatusShow =-1;
            // The status entry appears only with permission app_510 and billtype 0; billtype 1,
            // for example, drops it even for a user who has the permission.
            if (jumpName.equals("开单状态")){
                if (!AppSettings.getInstance().hasPermission("app_510") || billtype!=0)
                    continue;
                StatusShow=XL;
            }
            //运单打印份数设置 权限
            if (jumpName.equals("托运单打印份数设置") && !AppSettings.getInstance().hasPermission("app_512"))
                continue;
            if (jumpName.equals("基础资料更新") && !AppSettings.getInstance().hasPermission("app_53"))
                continue ;
            // The serial-number entry needs both a mark other than -1 and a non-zero isLX; either
            // condition alone hides it.
            if (jumpName.equals("流水号设置") && (mark == -1
                    || XL == 0))
                continue ;
            if ((billtype == 2 || billtype == 3 ||  seq != 0) && jumpName.equals("来货了"))
                continue;

            // Only the label changes for billtype 3; the entry keeps the icon at the same index.
            if (jumpName.equals("今日开单")&& billtype==3)jumpName="今日代理到货";//修改今日开单
            HashMap<String, Object> item = new HashMap<>();
            item.put("Name", jumpName);
            item.put("ResICO", ico[i]);
            item.put("State", StatusShow);
            items.add(item);
        }
        // Appended after the loop, so in the BS edition this entry is always last and has no
        // permission check.
        if (MenuManager.edition==InputMode.BS){
            HashMap<String, Object> item = new HashMap<>();
            item.put("Name", "价格体系资料更新");
            item.put("ResICO", R.mipmap.c_12);
            item.put("State", -1);
            items.add(item);
        }
        return items;
    }
    public void bindViews()
    {
        //以下是给各个字段赋值
        Field[] fields = activity.getClass().getDeclaredFields();//反射获取
        // Both lists are recreated on each call, so a second call discards earlier results instead
        // of appending to them.
        boundFields=new ArrayList<>();
        unboundFields=new ArrayList<>();
        for(Field f :fields)
        {
            if(f.isAnnotationPresent(DbColumn.class))//以便进行控件的绑定操作
            {
                DbColumn dbColumn= f.getAnnotation(DbColumn.class);//获取注解内容
                if(dbColumn.ID()!=-1)
                {
                    // Needed because annotated fields may be private; without it, set throws
                    // IllegalAccessException and the field is only logged.
                    f.setAccessible(true);//允许对私有成员赋值
                    try {
                        // If findViewById finds no view, null is stored and the field is still
                        // added to boundFields; only an exception from set keeps it out.
                        f.set(activity, activity.findViewById(dbColumn.ID()));//将控件绑定到该字段上
                        boundFields.add(f);//存储有id控件的字段对象
                    }
                    catch (Exception ex) {
                        AppLog.debug("FindViewById出错", f.getName());
                    }
                } else
                    unboundFields.add(f);
            }
        }
        try {
            Arg argConfig = AppSettings.getInstance().argConfig;
            if (!TextUtils.isEmpty(argConfig.getCustom_acctype())) {
                // custom_acctype is a comma list of entries whose first "|"-separated part is the
                // account-type name; for example, "A|x,B|y" yields the names A and B.
                String[] acctypes = argConfig.getCustom_acctype().split(",");
                String accTypeSort = argConfig.getAcctypesort();
                for (String acc : acctypes) {
                    String[] channels = acc.split("\\|");
                    // contains is a substring test on the whole sort string, so with the sort
                    // string "AB" a type "A" counts as present and is not added. Otherwise ",name"
                    // is appended; for example, "A" plus the type "B" gives "A,B".
                    if (!accTypeSort.contains(channels[0])) {
                        accTypeSort += "," + channels[0];
                    }
                }
                // Writes the merged order back to the shared config object. An exception above,
                // such as one from a null sort string, is swallowed before this line, and the
                // order keeps its previous value.
                argConfig.setAcctypesort(accTypeSort);
            }
        } catch (Exception e) {

        }
    }

    //删除并重建开单字段表
    private void rebuildOrderFields(){
        // Dropping and recreating the table discards every stored field choice; createAutoFields
        // then inserts the defaults for the current edition, config and company id.
        AppSettings.getInstance().personDb.dropTable("OrderAutoField");
        DbSchema.createOrderAutoFieldTable(AppSettings.getInstance().personDb.getDatabase());
        createAutoFields();
    }
    //生成自动开单的字段
    public void createAutoFields()
    {
        // Rows are collected in memory and written in one transaction at the end, so their order
        // in this list is the insert order.
        ArrayList<KDAutoField> autoFields = new ArrayList<>();//用于存放自动字段
        Arg config = AppSettings.getInstance().argConfig;
        //12个基础字段的建立
        autoFields.add(new KDAutoField("品名", 1, 1, "product", "product_17", "", 0,"dupproduct"));
        autoFields.add(new KDAutoField("件数", 1, 2, "qty", "qty_18", "", 1,"dupproduct"));
        autoFields.add(new KDAutoField("包装", 1, 3, "packages", "package_20", "", 0,"dupproduct"));
        autoFields.add(new KDAutoField("运费", 1, 4, "acctrans", "acctrans_23", "", 2,"dupproduct"));
        autoFields.add(new KDAutoField("重量", 1, 5, "weight", "weight_21", "", 2,"dupproduct"));
        autoFields.add(new KDAutoField("体积", 1, 6, "volumn", "volumn_22", "", 2,"dupproduct"));
        autoFields.add(new KDAutoField("代收货款", 1, 7, "accdaishou", "accdaishou_28", "", 2));
        autoFields.add(new KDAutoField("送货费", 1, 8, "accsend", "accsend_25", "", 2));
        autoFields.add(new KDAutoField("声明价值", 1, 9, "accdeclare", "accdeclare", "", 2,"dupproduct"));
        autoFields.add(new KDAutoField("保费", 1, 10, "accsafe", "accsafe_24", "", 2,"dupproduct"));
        autoFields.add(new KDAutoField("进仓费", 0, 11, "accjincang", "accjincang", "", 2,""));
        autoFields.add(new KDAutoField("报关费", 0, 12, "accbaoguan", "accbaoguan", "", 2));
        autoFields.add(new KDAutoField("费率%", 0, 13, "accsaferate", "accsaferate", "", 2,""));//费率%
        autoFields.add(new KDAutoField("手续费", 0, 14, "sxf", "sxf", "", 2,""));//手续费
        autoFields.add(new KDAutoField("接货费", 0, 15, "accfetch", "accfetch_27", "", 2));
        autoFields.add(new KDAutoField("实际接货费", 0, 16, "accfactduantu", "accfactduantu", "", 2));
        autoFields.add(new KDAutoField("装卸费", 0, 17, "acczx", "acczx", "", 2));
        autoFields.add(new KDAutoField("叉车费", 0, 18, "acccc", "acccc", "", 2));

        autoFields.add(new KDAutoField("结算中转费", 0, 19, "outacc_c", "outacc_c", "", 2));
        autoFields.add(new KDAutoField("结算送货费", 0, 20, "accsend_c", "accsend_c", "", 2));
        autoFields.add(new KDAutoField("垫付货款", 0, 21, "accdaidian", "accdaidian_29", "", 2));

        autoFields.add(new KDAutoField("税金", 0, 22, "acctax", "acctax", "", 2));
        autoFields.add(new KDAutoField("其它费用", 0, 23, "accpackage", "accpackage", "", 2));

        autoFields.add(new KDAutoField("元/方", 0, 24, "vprice", "vprice", "", 2,"dupproduct"));
        autoFields.add(new KDAutoField("元/kg", 0, 25, "wprice", "wprice", "", 2,"dupproduct"));
        autoFields.add(new KDAutoField("元/件", 0, 26, "qtyprice", "qtyprice", "", 2,"dupproduct"));

        autoFields.add(new KDAutoField("计费体积", 0, 27, "volumn_c", "volumn_c", "", 2));
        autoFields.add(new KDAutoField("计费重量", 0, 28, "weight_c", "weight_c", "", 2));

        // Editions other than BS get the two combined fields only when
        // getIsEnableAcczzAndAcchuikou is not 1. BS, or that setting equal to 1, gets the four
        // split variants instead, with third arguments 29 to 32.
        if (MenuManager.edition!=InputMode.BS&&config.getIsEnableAcczzAndAcchuikou()!=1){//不是B/S
            autoFields.add(new KDAutoField("回扣", 1, 29, "acchuikou", "acchuikou", "", 2));
            autoFields.add(new KDAutoField("垫付中转费", 1, 30, "acczz", "acczz", "", 2));
        }else {
            autoFields.add(new KDAutoField("回扣现付", 1, 29, "acchuikou_xf", "acchuikou_xf", "", 2));
            autoFields.add(new KDAutoField("回扣欠付", 1, 30, "acchuikou_qf", "acchuikou_qf", "", 2));
            autoFields.add(new KDAutoField("垫付现返", 1, 31, "acczz_xf", "acczz_xf", "", 2));
            autoFields.add(new KDAutoField("垫付欠付", 1, 32, "acczz_qf", "acczz_qf", "", 2));
        }

        // The per-piece dimension and specification rows are added only when isckg is exactly 1.
        if (config.getIsckg() == 1) {
            autoFields.add(new KDAutoField("长(单件)", 1, 33, "singlelength", "singlelength", "", 1,"dupproduct"));
            autoFields.add(new KDAutoField("宽(单件)", 1, 34, "singlewithth", "singlewithth", "", 1,"dupproduct"));
            autoFields.add(new KDAutoField("高(单件)", 1, 35, "singlehighth", "singlehighth", "", 1,"dupproduct"));
            autoFields.add(new KDAutoField("重量(单件)", 1, 36, "singleweight", "singleweight", "", 2,"dupproduct"));
            autoFields.add(new KDAutoField("体积(单件)", 1, 37, "singleVolumn", "singleVolumn", "", 2,"dupproduct"));
            autoFields.add(new KDAutoField("规格", 1, 38, "guige", "guige", "", 3,"dupproduct"));
        }
        if (MenuManager.edition == InputMode.BS) {
            autoFields.add(new KDAutoField("仓位", 0, 34, "cangwei", "cangwei", "", 0,"dupproduct"));
        }
        // Added for BS, and for any other edition except F9 when the current user's version is
        // above 0.
        if(MenuManager.edition==InputMode.BS||(AppSettings.getInstance().getCurrentUser().getVersion()>0&&MenuManager.edition!=InputMode.F9))
        {autoFields.add(new KDAutoField("厂家单号", 0, 39, "shipperno", "shipperno", "", 0));}
        // Several rows below depend on exact string matches of companyId; equals is called on it,
        // so companyId must not be null here.
        if(AppSettings.getInstance().companyId.equals("81587")){
            autoFields.add(new KDAutoField("落地费", 0, 39, "accluodi", "accluodi", "", 0));}

        if(MenuManager.edition == InputMode.BS){
            autoFields.add(new KDAutoField("规格", 0, 38, "guige", "guige", "", 0,"dupproduct"));///B/S开单字段多了--规格
            autoFields.add(new KDAutoField("运费折扣", 0, 38, "acctransbili", "acctransbili", "", 2));
            autoFields.add(new KDAutoField("折扣金额", 0, 38, "acctransdiscount", "acctransdiscount", "", 3));
        }
        if (AppSettings.getInstance().companyId.equals("82431")){
            autoFields.add(new KDAutoField("制单人额外收入", 0, 39, "acccreateby", "acccreateby", "", 2));
            autoFields.add(new KDAutoField("配载中心操作费", 1, 40, "accoper_pt", "accoper_pt", "", 3));
            autoFields.add(new KDAutoField("司机结算费用", 1, 41, "accchauffer_c", "accchauffer_c", "", 3));
            autoFields.add(new KDAutoField("发货基本运费", 1, 42, "acctrans_fh", "acctrans_fh", "", 3));
            autoFields.add(new KDAutoField("制单人结算费用", 1, 43, "acccreateby_c", "acccreateby_c", "",3));
        }
        if(AppSettings.getInstance().companyId.equals("70228"))
        {autoFields.add(new KDAutoField("厂家编号", 1, 39, "shipperno", "shipperno", "", 0));}
        // Added for every edition and configuration, after the conditional blocks above.
        autoFields.add(new KDAutoField("进仓费收入", 0, 29, "accsrjincang", "accsrjincang", "", 2));
        if (TextUtils.equals("70210",AppSettings.getInstance().companyId)||
                TextUtils.equals("58061",AppSettings.getInstance().companyId)){
            autoFields.add(new KDAutoField("制单费", 1, 44, "acczhidan", "acczhidan", "", 2));
        }
        // Both branches insert the same five bottom rows, so the edition does not change this
        // group.
        if (MenuManager.edition == InputMode.BS) {
            autoFields.add(new KDAutoField("交接方式", 1, 1, "okprocess", "okprocess_7", "底部", 3));
            autoFields.add(new KDAutoField("回单要求", 1, 2, "backqty", "backqty_8", "底部", 3));
            autoFields.add(new KDAutoField("运输方式", 1, 3, "transneed", "transneed_80", "底部", 3));
            autoFields.add(new KDAutoField("业务员", 0, 4, "yewuyuan", "yewuyuan_38", "底部", 3));
            autoFields.add(new KDAutoField("业务类型", 0, 5, "billsendtype", "billsendtype", "底部", 3));
        } else {
            autoFields.add(new KDAutoField("交接方式", 1, 1, "okprocess", "okprocess_7", "底部", 3));
            autoFields.add(new KDAutoField("回单要求", 1, 2, "backqty", "backqty_8", "底部", 3));
            autoFields.add(new KDAutoField("运输方式", 1, 3, "transneed", "transneed_80", "底部", 3));
            autoFields.add(new KDAutoField("业务员", 0, 4, "yewuyuan", "yewuyuan_38", "底部", 3));
            autoFields.add(new KDAutoField("业务类型", 0, 5, "billsendtype", "billsendtype", "底部", 3));
        }
        // The three box-related bottom rows exist only when isopendx is 1.
        if (config.getIsopendx()==1){
            autoFields.add(new KDAutoField("是否钉箱", 1, 29, "isdx", "isdx", "底部", 3));
            autoFields.add(new KDAutoField("钉箱件数", 1, 30, "dxcnt", "dxcnt", "底部", 1));
            autoFields.add(new KDAutoField("钉箱费付款方式", 1, 31, "dxacctype", "dxacctype", "底部", 3));
        }
        int ShipperDisplay = config.getShipperdisplay();
        // The swap option's second argument is 1 only when shipperdisplay is 0; any other value
        // gives 0.
        autoFields.add(new KDAutoField("收发货信息位置对换", ShipperDisplay==0?1:0, 1, "", "", "显示隐藏", 0, "其他"));
        autoFields.add(new KDAutoField("发货人和单位位置对换", 0, 1, "", "", "显示隐藏", 0, "其他"));
        autoFields.add(new KDAutoField("收货人和单位位置对换", 0, 1, "", "", "显示隐藏", 0, "其他"));
        autoFields.add(new KDAutoField("发货人", 1, 1, "", "", "显示隐藏", 0, "发货信息"));
        autoFields.add(new KDAutoField("发货人手机", 1, 1, "", "", "显示隐藏", 0, "发货信息"));
        autoFields.add(new KDAutoField("发货人电话", 0, 1, "", "", "显示隐藏", 0, "发货信息"));
        autoFields.add(new KDAutoField("发货人地址", 0, 1, "", "", "显示隐藏", 0, "发货信息"));
        autoFields.add(new KDAutoField("发货单位", 0, 1, "", "", "显示隐藏", 0, "发货信息"));
        autoFields.add(new KDAutoField("发货人身份证号码", 0, 1, "", "", "显示隐藏", 0, "发货信息"));
        autoFields.add(new KDAutoField("银行卡信息", 0, 1, "", "", "显示隐藏", 0, "发货信息"));
        if (MenuManager.edition == InputMode.BS) {
            autoFields.add(new KDAutoField("快递单号", AppSettings.getInstance().companyId.equals("80893") ? 1 : 0, 1, "", "", "显示隐藏", 0, "发货信息"));
        }
        autoFields.add(new KDAutoField("收货人手机", 1, 1, "", "", "显示隐藏", 0, "收货信息"));
        autoFields.add(new KDAutoField("收货人电话", 0, 1, "", "", "显示隐藏", 0, "收货信息"));
        autoFields.add(new KDAutoField("收货单位", 0, 1, "", "", "显示隐藏", 0, "收货信息"));
        autoFields.add(new KDAutoField("收货地址", 1, 1, "", "", "显示隐藏", 0, "收货信息"));
        autoFields.add(new KDAutoField("收货人身份证号码", 0, 1, "", "", "显示隐藏", 0, "收货信息"));
        autoFields.add(new KDAutoField("区域距离", 0, 1, "", "", "显示隐藏", 0, "收货信息"));
        if (AppSettings.getInstance().companyId.equals("82635")||AppSettings.getInstance().companyId.equals("81786")){
            autoFields.add(new KDAutoField("承运商", 1, 1, "outcygs", "", "显示隐藏", 3, "其他"));
        }
        autoFields.add(new KDAutoField("本地其他费支出", 0, 1, "", "", "显示隐藏", 0, "其他"));
        autoFields.add(new KDAutoField("接货车号", 0, 1, "", "", "显示隐藏", 0, "其他"));
        autoFields.add(new KDAutoField("拍照", 0, 0, "", "", "显示隐藏", 0, "其他"));
        // Rows in the '勾选' group are what queryCheckFields returns; bindFieldList matches their
        // check boxes to activity fields by label, not by DB field name.
        autoFields.add(new KDAutoField("打印运单", 1, 1, "", "1", "勾选", 0, "勾选框"));
        autoFields.add(new KDAutoField("打印标签", 1, 2, "", "1", "勾选", 0, "勾选框"));
        autoFields.add(new KDAutoField("电脑单", 0, 3, "", "1", "勾选", 0, "勾选框"));
        autoFields.add(new KDAutoField("电脑标签", 0, 4, "", "1", "勾选", 0, "勾选框"));
        autoFields.add(new KDAutoField("是否控货", 1, 5, "dfyifan", "", "勾选", 0, "勾选框"));
        autoFields.add(new KDAutoField("回扣已返", 0, 6, "hkyifan", "1", "勾选", 0, "勾选框"));
        autoFields.add(new KDAutoField("货款凭证", 0, 7, "", "1", "勾选", 0, "勾选框"));
        autoFields.add(new KDAutoField("回单凭证", 0, 8, "", "1", "勾选", 0, "勾选框"));
        autoFields.add(new KDAutoField("返款凭证", 0, 9, "", "1", "勾选", 0, "勾选框"));
        autoFields.add(new KDAutoField("提醒收货人", 0, 10, "", "", "勾选", 0, "勾选框"));
        autoFields.add(new KDAutoField("垫付已付", 0, 11, "dfweifu", "1", "勾选", 0, "勾选框"));
        autoFields.add(new KDAutoField("现付尚欠", 0, 12, "xfqiantiao", "", "勾选", 0, "勾选框"));

        autoFields.add(new KDAutoField("打印不显示费用", 0, 13, "", "", "勾选", 0, "打印隐藏信息"));
        autoFields.add(new KDAutoField("打印不显示基本运费", 0, 14, "", "", "勾选", 0, "打印隐藏信息"));
        autoFields.add(new KDAutoField("打印不显示送货费", 0, 15, "", "", "勾选", 0, "打印隐藏信息"));
        autoFields.add(new KDAutoField("打印不显示代收货款", 0, 16, "", "", "勾选", 0, "打印隐藏信息"));
        autoFields.add(new KDAutoField("打印不显示中转费", 0, 17, "", "", "勾选", 0, "打印隐藏信息"));
        autoFields.add(new KDAutoField("打印隐藏发货电话", 0, 18, "", "", "勾选", 0, "打印隐藏信息"));
        autoFields.add(new KDAutoField("打印隐藏收货电话", 0, 19, "", "", "勾选", 0, "打印隐藏信息"));
        if (MenuManager.edition == InputMode.BS)
        autoFields.add(new KDAutoField("不打印回扣", 0, 20, "isnoprinthuikou", "", "勾选", 0, "打印隐藏信息"));
        autoFields.add(new KDAutoField("打印隐藏身份证号", 0, 21, "", "", "勾选", 0, "打印隐藏信息"));
        autoFields.add(new KDAutoField("打印隐藏发货人姓名", 0, 21, "", "", "勾选", 0, "打印隐藏信息"));
        autoFields.add(new KDAutoField("打印隐藏收货人姓名", 0, 21, "", "", "勾选", 0, "打印隐藏信息"));
        autoFields.add(new KDAutoField("打印不显示备注", 0, 21, "", "", "勾选", 0, "打印隐藏信息"));
        autoFields.add(new KDAutoField("在线收款", 1, 22, "", "", "勾选", 0, "勾选框"));
        autoFields.add(new KDAutoField("保留发货信息", 0, 23, "", "", "勾选", 0, "勾选框"));
        if (AppSettings.getInstance().companyId.equals("85147")) {
            autoFields.add(new KDAutoField("中转另计", 1, 24, "isOutAnother", "", "勾选", 0, "勾选框"));
        }

        // Added when the current user's custom id matches, or in the BS edition; getCustomId must
        // not be null for the equals call.
        if (AppSettings.getInstance().getCurrentUser().getCustomId().equals("80499")||MenuManager.edition == InputMode.BS) {
            autoFields.add(new KDAutoField("接货方式", 1, 5, "taketype", "taketype", "底部", 3));
        }
        SqliteHelper DB = AppSettings.getInstance().personDb;
        // All inserts share one transaction. A Create that returns false is only logged, and the
        // transaction is still marked successful, so the other rows are kept.
        DB.getDatabase().beginTransaction();
        for (int i = 0; i < autoFields.size(); i++) {
            KDAutoField field = autoFields.get(i);
            if (!field.Create(DB))
                AppLog.debug("开单字段", "生成开单字段出错:" + field.getName());//debug级错误日志
        }
        DB.getDatabase().setTransactionSuccessful();
        DB.getDatabase().endTransaction();
    }
    //将UI界面中的控件进行绑定操作，方便对字段赋值
    public void bindInputs()
    {
        //未绑定字段为空时重新收集带ID的注解字段
        if (unboundFields==null||unboundFields.size()==0) {
            // When no unbound list is available, for example because bindViews did not run or
            // bindFieldList used up every entry, all annotated fields with a real view ID are
            // collected as candidates instead.
            unboundFields=new ArrayList<>();
            for(Field f :activity.getClass().getDeclaredFields())
            {
                if(f.isAnnotationPresent(DbColumn.class))//以便进行控件的绑定操作
                {
                    DbColumn dbColumn= f.getAnnotation(DbColumn.class);//获取注解内容
                    if(dbColumn.ID() !=-1)
                        unboundFields.add(f);
                }
            }
        }
        // The order of these calls matters. Each match removes the activity field from
        // unboundFields, so a field claimed by a main entry is no longer offered to bottom or
        // check entries. Main and bottom entries match on the DB field name and assign tbInput;
        // check entries match on the label and assign chb.
        bindFieldList(unboundFields, mainFields, true);
        bindFieldList(unboundFields, bottomFields, true);//底部字段绑定
        bindFieldList(unboundFields, checkFields, false);
    }

    //查询全部自动开单字段
    public ArrayList<KDAutoField> queryAllFields()
    {
        // Returns every row with no filter; unlike the queries below, it has no ORDER BY.
        return AppSettings.getInstance().personDb.queryModels("select * from  OrderAutoField", KDAutoField.class);
    }

    //查询开单页面的底部控件
    public ArrayList<KDAutoField> queryBottomFields()
    {
        // Bottom-area rows, with selected rows first (Selected descending), then by OrderID within
        // each part.
        return AppSettings.getInstance().personDb.queryModels("select * from  OrderAutoField where FieldType='底部' order by Selected desc,OrderID", KDAutoField.class);
    }

    //查询开单页面的勾选控件
    public ArrayList<KDAutoField> queryCheckFields()
    {
        // Same ordering as queryBottomFields, applied to the check-box rows.
        return AppSettings.getInstance().personDb.queryModels("select * from  OrderAutoField where FieldType='勾选' order by Selected desc,OrderID", KDAutoField.class);
    }

    public ArrayList<KDAutoField> queryHiddenFields()
    {
        // This query has no ORDER BY, so the row order is whatever SQLite returns.
        return AppSettings.getInstance().personDb.queryModels("select * from  OrderAutoField where FieldType='显示隐藏'", KDAutoField.class);
   }

    /**
     * An empty or null name counts as valid. Otherwise the name must equal a site's bsite exactly
     * or, only when canBeMiddle is true, a middle site's name. A name found only among the middle
     * sites, for example, gives false with canBeMiddle false and true with canBeMiddle true.
     */
    public static boolean isSiteOrMiddle(String name, boolean canBeMiddle)
    {
        if(TextUtils.isEmpty(name))
            return true;
        for(Site s:AppSettings.getInstance().getSites())
            if(s.getBsite().equals(name))
                return true;
        if(!canBeMiddle)
            return false;
        for(MiddleSite ms:AppSettings.getInstance().getMiddleSites())
            if(ms.getSite().equals(name))
                return true;
        return false;
    }
    /**
     * Applies two config strings to OrderAutoField, then reads the main-area rows and clears the
     * selection of some of them for certain company ids. The renames and defaults change the table
     * itself; the per-company deselection changes only the returned objects.
     */
    public ArrayList<KDAutoField> updateFieldsFromConfig()
    {
        SqliteHelper listDB = AppSettings.getInstance().personDb;
        String title=AppSettings.getInstance().argConfig.getReplacetitle();//获得修改后的表头标题
        if(!TextUtils.isEmpty(title)) {
            // replacetitle is a "|" list of "dbfield:label" pairs, and each pair updates the Name
            // of the rows with that DB field.
            String[] pairs = title.split("\\|");
            if(title.length()>0) {
                listDB.getDatabase().beginTransaction();
                for (String p : pairs) {
                    String[] kv = p.split(":");
                    // Java's split drops trailing empty strings, so an entry such as "acczx:"
                    // yields a single element and is skipped. For example, "acctax:Tax|acczx:"
                    // renames only acctax.
                    if (kv.length < 2)
                        continue;

                    String label = "";
                    // These four keys map to a label, and an empty label text falls back to the
                    // built-in name.
                    switch (kv[0]) {
                        case "accbaoguan":
                            label = TextUtils.isEmpty(kv[1]) ? "报关费" : kv[1];
                            break;
                        case "acctax":
                            label = TextUtils.isEmpty(kv[1]) ? "税金" : kv[1];
                            break;
                        case "acczx":
                            label = TextUtils.isEmpty(kv[1]) ? "装卸费" : kv[1];
                            break;
                        case "acccc":
                            label = TextUtils.isEmpty(kv[1]) ? "叉车费" : kv[1];
                            break;

                    }

                    // Single quotes are doubled so that a label or key containing ' stays inside
                    // the SQL string literal. Every statement runs inside the transaction opened
                    // above, so all renames commit together.
                    listDB.execSql(String.format("UPDATE OrderAutoField set Name='%s' WHERE DBField='%s'",
                            label.replace("'", "''"), kv[0].replace("'", "''")));
                }
                listDB.getDatabase().setTransactionSuccessful();
                listDB.getDatabase().endTransaction();
            }
        }
        //更新自定义默认值
        String kddValue=AppSettings.getInstance().argConfig.getKddvalue();
        if(!TextUtils.isEmpty(kddValue)) {
            listDB.getDatabase().beginTransaction();
            // kddvalue is a "|" list of "dbfield=value" pairs. Each pair sets the DValue column of
            // the rows with that DB field, with quotes doubled as above.
            String[] values = kddValue.split("\\|");
            for (String v : values) {
                String[] kv = v.split("=");
                listDB.execSql(String.format("UPDATE OrderAutoField set DValue='%s' WHERE DBField='%s'",
                        kv[1].replace("'", "''"), kv[0].replace("'", "''")));
            }

            listDB.getDatabase().setTransactionSuccessful();
            listDB.getDatabase().endTransaction();
        }
        if(MenuManager.edition == InputMode.BS){
            // In BS this one row, matched by label and DB field, is deleted on every call.
            listDB.execSql("delete from OrderAutoField where  name='快递单号' and DBField='kdunit'");
        }
        if(AppSettings.getInstance().companyId.equals("82431")){
            // For this company id, a missing 'acccreateby' row, or a null cursor, means the table
            // lacks this company's extra fields, so the table is rebuilt; otherwise the acctrans
            // row gets PType 3.
            String sql = "select 1 from OrderAutoField WHERE DBField='acccreateby'";
            Cursor cursor = listDB.rawQuery(sql);
            if(cursor == null|| cursor.getCount() == 0){
                rebuildOrderFields();
            }else{
                listDB.execSql(String.format("UPDATE OrderAutoField set PTYpe=%s WHERE DBField='%s'",3,"acctrans"));
            }
        }
        // Main-area rows are the ones with an empty FieldType, selected rows first, then by
        // OrderID.
        ArrayList<KDAutoField> fields = listDB.queryModels("select * from  OrderAutoField where FieldType='' order by Selected desc,OrderID", KDAutoField.class);
        if(AppSettings.getInstance().companyId.equals("77065")){
            // Only the objects in the returned list are deselected; the stored Selected values
            // stay as they are.
            for(KDAutoField field:fields)
                if(field.getDBField().equals("acctrans")||field.getDBField().equals("wprice"))
                    field.setSelected(0);
        }
        // acctax is deselected for this company id unless the user has permission app_521.
        if(AppSettings.getInstance().companyId.equals("55515")&&!AppSettings.getInstance().hasPermission("app_521"))
        {
            for(KDAutoField field:fields)
                if(field.getDBField().equals("acctax"))
                    field.setSelected(0);
        }
        return fields;
    }

    public ArrayList<KDAutoField> queryCheckAndHiddenFields()
    {
        // Check rows and show/hide rows together, leaving out the '在线收款' row, with selected rows
        // first and then by OrderID.
        return AppSettings.getInstance().personDb.queryModels("select * from  OrderAutoField where Name<>'在线收款'and (FieldType='勾选' or FieldType='显示隐藏')  order by Selected desc,OrderID", KDAutoField.class);
    }

    /**
     * An empty or null site counts as available; otherwise the site must equal a main site's bsite
     * exactly.
     */
    public static boolean isSiteAvailable(String site, boolean canBeMiddle)
    {
        if(TextUtils.isEmpty(site))
            return true;
        for(Site s:AppSettings.getInstance().getSites())
            if(s.getBsite().equals(site))
                return true;
        return false;
    }
    private void bindFieldList(ArrayList<Field> unbound, ArrayList<KDAutoField> fields, boolean input)
    {
        if(input) {
            for (int i = 0; i < fields.size(); i++) {
                KDAutoField field = fields.get(i);
                if(field.tbInput==null)
                    continue;
                // The alias check runs before matching, so such a field joins dupFields even when
                // no activity field matches it.
                if(field.getAlias().equals("dupproduct"))
                {
                    dupFields.add(field);
                }
                for (Field f : unbound) {
                    // getAnnotation assumes every entry carries @DbColumn; the lists built by
                    // bindViews and bindInputs hold only annotated fields.
                    DbColumn dbColumn = f.getAnnotation(DbColumn.class);
                    if (dbColumn.DBName().equals(field.getDBField())) {
                        f.setAccessible(true);
                        // If set throws, for example because the field's type cannot hold the
                        // widget, the field stays in the list and the search goes on with the next
                        // candidate.
                        try {
                            f.set(activity, field.tbInput);
                            // The matched field is removed so it cannot be bound twice. The break
                            // right after leaves the for-each loop before the changed list is
                            // iterated again.
                            unbound.remove(f);
                            break;
                        } catch (Exception ex) {
                        }
                    }
                }
            }
        } else {
            for (int i = 0; i < fields.size(); i++) {
                KDAutoField field = fields.get(i);
                if(field.chb==null)
                    continue;

                for (Field f : unbound) {
                    DbColumn dbColumn = f.getAnnotation(DbColumn.class);
                    // Check boxes match on the label, so the annotation's DBName must equal label
                    // text such as "打印运单".
                    if (dbColumn.DBName().equals(field.getName())) {
                        f.setAccessible(true);
                        try {
                            f.set(activity, field.chb);
                            unbound.remove(f);
                            break;
                        } catch (Exception ex) {

                        }
                    }
                }
            }
        }
    }

    //根据值生成对应的#串
    public String repeatHash(int length)
    {
        // Builds "#." followed by length '#' characters; for example, length 2 gives "#.##", while
        // 0 or a negative length gives just "#".
        String s = "";
        for(int i=0; i<length; i++)
            s+="#";
        return s.length()>0?"#."+s:"#";
    }

    /**
     * Picks a line name from the F9 route list by trying match rules from the most to the least
     * specific and returning the first hit. Each pass scans the whole list in order, so earlier
     * items win within a pass. An item's bsite and esite may be comma lists checked by
     * containsSite, and "全部" acts as a wildcard. Returns "" when nothing matches. bsite, esite and
     * esite1 must not be null, since equals is called on them.
     */
    public static String findLineName(String bsite, String esite, String esite1)
    {
        // From "长沙分流部", destinations other than 株洲 and 湘潭 are cleared; for example, esite "岳阳"
        // becomes "", and the passes below search with empty destinations.
        if(bsite.equals("长沙分流部")&&!esite.equals("株洲")&&!esite1.equals("株洲")&&!esite.equals("湘潭")&&!esite1.equals("湘潭"))
        {
            esite="";
            esite1="";
        }

        for(F9LS item:AppSettings.getInstance().getF9List())
        {
            // Pass 1 needs the exact origin and, only when esite1 is non-empty, esite in the
            // item's destination list.
            if(bsite.equals(item.getBsite()))
                if(!TextUtils.isEmpty(esite1)) {
                    if (containsSite(esite, item.getEsite()))
                        return item.getLsname();
                }
        }

        // Pass 2 needs the exact origin and either destination listed. Example: with the items {A,
        // "X,Y", L1} and {全部, 全部, L9}, the call ("A","Y","") skips pass 1 because esite1 is empty
        // and returns L1 here; the call ("B","Z","") reaches the final wildcard pass and returns
        // L9, unless a 外转 item for B matches first.
        for(F9LS item:AppSettings.getInstance().getF9List())
        {
            if(bsite.equals(item.getBsite())) {
                if(containsSite(esite, item.getEsite())||
                containsSite(esite1, item.getEsite()))
                    return item.getLsname();
            }
        }

        for(F9LS item:AppSettings.getInstance().getF9List())
        {
            // Pass 3 needs the origin to appear among the item's comma-separated origins, and
            // either destination listed.
            if(containsSite(bsite, item.getBsite())) {
                if(containsSite(esite, item.getEsite())||
                        containsSite(esite1, item.getEsite()))
                    return item.getLsname();
            }
        }
        for(F9LS item:AppSettings.getInstance().getF9List())//B为明确地址，E为任意地址
        {
            // Pass 4 needs the origin listed and the item's destination exactly "全部".
            if(containsSite(bsite, item.getBsite())) {
                if(item.getEsite().equals("全部"))
                    return item.getLsname();
            }
        }

        for(F9LS item:AppSettings.getInstance().getF9List()) //B为任意地址，E为明确地址
        {
            // Pass 5 needs the wildcard origin and a non-empty esite1 in the destination list.
            if(item.getBsite().equals("全部"))
            {
                if(!TextUtils.isEmpty(esite1)) {
                    if (containsSite(esite1, item.getEsite()))
                        return item.getLsname();
                }
            }
        }

        for(F9LS item:AppSettings.getInstance().getF9List())
        {
            // Pass 6 needs the wildcard origin and either destination listed.
            if(item.getBsite().equals("全部")) {
                if(containsSite(esite, item.getEsite())||
                        containsSite(esite1, item.getEsite()))
                    return item.getLsname();
            }
        }

        // True when bsite exactly equals one of the app's main sites or middle sites; this decides
        // whether the 外转 pass below runs.
        boolean isSite=false;
        for(Site s:AppSettings.getInstance().getSites())
        {
            if(s.getBsite().equals(bsite)) {
                isSite = true;
                break;
            }
        }

        for(MiddleSite s:AppSettings.getInstance().getMiddleSites())
        {
            if(s.getSite().equals(bsite)) {
                isSite = true;
                break;
            }
        }

        //起始地不是本地网点时，查找外转线路
        if(!isSite) {
            for (F9LS item : AppSettings.getInstance().getF9List()) {
                // Only when esite1 is empty or equals the origin can an item with this exact
                // origin and destination "外转" be used.
                if (TextUtils.isEmpty(esite1) || esite1.equals(bsite)) {
                    if (item.getBsite().equals(bsite) && item.getEsite().equals("外转")) {
                        return item.getLsname();
                    }
                }
            }
        }

        for(F9LS item:AppSettings.getInstance().getF9List())
        {
            // Last resort: an item with "全部" at both ends.
            if(item.getBsite().equals("全部")&&item.getEsite().equals("全部")) {
                return item.getLsname();
            }
        }
        return "";
    }

    private static boolean containsSite(String site, String list)
    {
        // Each comma-separated part is trimmed before the exact comparison, but site itself is
        // not; for example, "X, Y" contains "Y" but not " Y".
        String[] items=list.split(",");
        for(String item:items)
        {
            if(item.trim().equals(site))
                return true;
        }
        return false;
    }
    //加载开单字段
    public void loadFields()
    {
        // The first read also applies the config updates. If it returns no rows, createAutoFields
        // fills the table, and the second read, which runs in every case, picks up those rows.
        mainFields = updateFieldsFromConfig();//获取主页数据字段内容
        if(mainFields==null||mainFields.size()==0) {
            createAutoFields();
        }
        mainFields = updateFieldsFromConfig();//获取主页数据字段内容
        // Read after the main list so that these queries also see any rows created above.
        bottomFields = queryBottomFields();//查询开单页面的底部控件
        checkFields = queryCheckFields();//查询开单页面的勾选的控件
        hiddenFields = queryHiddenFields();//查询开单页面的隐藏控件
    }
    //实现快照数据在开单界面显示
    public void showDataOnUi(KuaiZhao order, DecimalFormat scale, DecimalFormat weightScale, DecimalFormat volScale)
    {
        // Fills the widgets from the record in four passes: bound annotated widgets, then main,
        // bottom and check fields. bindViews must have filled boundFields first. A null order
        // leaves the UI untouched.
        if(order==null)
            return ;
        Class cls = order.getClass();//通过该方法获取对象的所属，类别
        for(Field f :boundFields)//遍历有ID控件
        {
            DbColumn dbColumn= f.getAnnotation(DbColumn.class);
            f.setAccessible(true);
            try {
                TextView tb = (TextView) f.get(activity);
               String val= getFieldValue(cls,order,dbColumn.DBName());
                switch (dbColumn.PType())
                {
                    case 1:
                    case 2:
                        // PType 1 and 2 are numeric: empty text counts as 0, and 0 shows as an
                        // empty box, so "0" and "" look the same. For example, "12.5" with a scale
                        // of "#.##" shows "12.5". A value that does not parse goes to the catch,
                        // is logged, and the widget keeps its old text.
                        double value = TextUtils.isEmpty(val)?0:Double.parseDouble(val);
                        val=value==0?"":scale.format(value);
                        break;
                }
                tb.setText(val);
            } catch (Exception ex) {
                AppLog.debug("DataToUI出错", f.getName());
            }
        }
        for(int i=0; i<mainFields.size(); i++)//遍历获取开单中的数据字段
        {
            KDAutoField field = mainFields.get(i);
            String value=getFieldValue(cls,order,field.getDBField());

            switch (field.getPType())
            {
                case 1:
                case 2:
                    try {
                        double v = TextUtils.isEmpty(value)?0:Double.parseDouble(value);
                        // weight and volumn use their own formats, and every other numeric field
                        // uses scale; a value that does not parse clears the box.
                        if(field.getDBField().equals("weight"))
                            value=v==0?"":weightScale.format(v);
                        else if(field.getDBField().equals("volumn"))
                            value=v==0?"":volScale.format(v);
                        else
                            value=v==0?"":scale.format(v);
                    } catch (NumberFormatException ex)
                    {
                        value="";
                    }
                    break;
            }
            field.setValue(value);
            if(field.tbInput!=null)
                field.tbInput.setText(field.getValue());
        }

        for(int i=0; i<bottomFields.size(); i++)
        {
            KDAutoField field = bottomFields.get(i);
            // Bottom fields copy the raw text with no numeric formatting.
            field.setValue(getFieldValue(cls,order, field.getDBField()));
            if(field.tbInput!=null)
                field.tbInput.setText(field.getValue());
        }

        for(int i=0; i<checkFields.size(); i++)
        {
            KDAutoField field = checkFields.get(i);
            // Check fields with no DB field have nothing to read, so their boxes keep their
            // current state.
            if(TextUtils.isEmpty(field.getDBField()))
                continue;
            field.setValue(getFieldValue(cls,order, field.getDBField()));
            if(field.chb!=null)
                field.chb.setChecked(field.getValue().equals("1"));
        }
    }
    public String getFieldValue(java.lang.Class<? extends BaseModel> cls,BaseModel order, String fieldName)
    {
        // Looks the name up only among the fields declared on cls itself, not on its superclasses.
        // A missing field and a null value (toString on null) both end in the catch and give "".
        String result;
        try
        {
            Field cf = cls.getDeclaredField(fieldName);
            if(cf==null)
                result= "";
            else {
                cf.setAccessible(true);
                result = cf.get(order).toString();
            }
        } catch (Exception ex)
        {
            result="";
        }
        return result;
    }
    public void readUiToData(KuaiZhao data)
    {

        // Reverses showDataOnUi: bound widgets are written first, then the main and bottom inputs
        // through writeFieldsToData; check boxes are not written back here. Record fields are set
        // with String values, so a record field of another type fails and is only logged.
        Class cls = data.getClass();
        for(Field f :boundFields)
        {

            DbColumn dbColumn= f.getAnnotation(DbColumn.class);
            try {
                f.setAccessible(true);
                TextView tb = (TextView) f.get(activity);
                Field cf = cls.getDeclaredField(dbColumn.DBName());
                if(cf==null) continue;
                cf.setAccessible(true);
                switch (dbColumn.PType())//判断哪些控件是金额类的控件
                {
                    case 1:
                    case 2:
                        String val="";
                        // Numeric widgets store "0" for empty text or a lone "." and otherwise
                        // keep the text untrimmed, so "3." stays "3."; the default branch trims.
                        if (TextUtils.isEmpty(tb.getText()))
                            val = "0";
                        else
                        {
                            val=tb.getText().toString();
                        }
                        if(val.equals("."))
                            val="0";
                        cf.set(data, val);
                        break;
                    default:
                        cf.set(data, tb.getText().toString().trim());
                        break;
                }

            } catch (Exception ex)
            {
                AppLog.debug("开单映射字段出错", dbColumn.DBName());
            }
        }
        writeFieldsToData(data, mainFields);//将页面信息写入开单记录中
        writeFieldsToData(data, bottomFields);
    }

    public void mergeDuoPinMing(KuaiZhao data, ArrayList<DuoPinMing> items, DecimalFormat smallScale, DecimalFormat volScale,
                                DecimalFormat weightScale, DecimalFormat qtyScale)
    {
        // With no product lines, the record keeps its single-line values and only remainqty is
        // copied from qty.
        if(items==null||items.size()<=0) {
            data.setRemainqty(data.getQty());
            return ;
        }

        // The columns come from the first item's class, and the same fields are read from every
        // item.
        Field[] fields = items.get(0).getClass().getDeclaredFields();
        HashMap<String,Object> sums=new HashMap<>();
        HashMap<String,String> joined=new HashMap<>();
        ArrayList<Field> columnFields=new ArrayList<>();
        for(Field f:fields)
        {
            if(f.isAnnotationPresent(DbColumn.class)) {
                DbColumn dbColumn = f.getAnnotation(DbColumn.class);
                // Every column gets a joined string; PType above 0 also starts a running sum, but
                // only PType 1 and 2 are added to below.
                if (dbColumn.PType()>0)
                    sums.put(dbColumn.DBName(),0d);
                joined.put(dbColumn.DBName(),"");
                columnFields.add(f);
            }
        }

        for(int i=0; i<items.size(); i++)
        {
            DuoPinMing item= items.get(i);
            // Example for qty over three items "3", "" and "5": the sum goes 3, 3, 8, and the
            // joined text ends as "0@5@", because joined is stored only from the second item on.
            // Empty numeric values join as "0@".
            for(Field f:columnFields)
            {
                f.setAccessible(true);
                DbColumn dbColumn = f.getAnnotation(DbColumn.class);
                String value="";
                String joinedValue=joined.get(dbColumn.DBName());
                try
                {
                    value=f.get(item)==null?"":f.get(item).toString().trim();
                    if(dbColumn.PType()>0&& dbColumn.PType()<3) {
                        double sum = TextUtils.isEmpty(value) ? 0d : Double.parseDouble(value);
                        sum += (double)sums.get(dbColumn.DBName());
                        sums.put(dbColumn.DBName(), sum);
                        joinedValue += TextUtils.isEmpty(value) ? "0@" : (value + "@");
                    }
                    else
                        joinedValue+=value+"@";
                }catch (Exception ex){}
                if(i>0)
                    joined.put(dbColumn.DBName(), joinedValue);
            }
        }

        Class cls = data.getClass();
        DuoPinMing item = items.get(0);
        // The first item's own values go into the record's plain fields, with empty numeric values
        // stored as "0".
        for (Field f : columnFields) {
            f.setAccessible(true);
            DbColumn dbColumn = f.getAnnotation(DbColumn.class);
            try {
                String value = f.get(item) == null ? "" : f.get(item).toString();
                Field cf = cls.getDeclaredField(dbColumn.DBName());
                cf.setAccessible(true);

                switch (dbColumn.PType())//判断哪些控件是金额类的控件
                {
                    case 1:
                    case 2:
                        if (TextUtils.isEmpty(value))
                            value = "0";
                        cf.set(data, value);
                        break;
                    default:
                        cf.set(data, value);
                        break;
                }
                //写入多品名拼接后的字段
                value = joined.get(dbColumn.DBName());
                // The joined text goes into a companion field named DBName + "str", except for
                // packages, whose "tr" suffix gives "packagestr". A column without such a field is
                // logged, after its plain field has already been set.
                if(dbColumn.DBName().equals("packages"))
                    cf = cls.getDeclaredField(dbColumn.DBName() + "tr");
                else
                    cf = cls.getDeclaredField(dbColumn.DBName() + "str");

                cf.setAccessible(true);
                cf.set(data, value);
            } catch (Exception ex) {
                AppLog.debug("多品名反射出错", ex.getMessage());
            }
        }

        // The totals overwrite the first-item values set above, so these fields hold sums over all
        // items, for example qty "8" in the example. accsafe and accdeclare are formatted with
        // qtyScale.
        data.setQty(qtyScale.format(sums.get("qty")));
        data.setRemainqty(qtyScale.format(sums.get("qty")));
        data.setAcctrans(smallScale.format(sums.get("acctrans")));
        data.setAccsafe(qtyScale.format(sums.get("accsafe")));
        data.setAccdeclare(qtyScale.format(sums.get("accdeclare")));
        data.setVolumn(volScale.format(sums.get("volumn")));
        data.setWeight(weightScale.format(sums.get("weight")));
        data.setIsdupproduct("1");
    }

    public static boolean isKnownSite(String site, boolean canBeMiddle)
    {
        // An empty or null site counts as known; otherwise the site must equal a main site's bsite
        // exactly.
        if(TextUtils.isEmpty(site))
            return true;
        for(Site s:AppSettings.getInstance().getSites())
            if(s.getBsite().equals(site))
                return true;
        return false;
    }

    private void writeFieldsToData(KuaiZhao order, ArrayList<KDAutoField> fields)
    {
        // Writes each field's input text into the record field named by getDBField. A field
        // without tbInput throws inside the try and is only logged, so one bad entry does not stop
        // the rest. Numeric text is trimmed, and empty text or "." becomes "0"; other text is
        // stored untrimmed.
        Class cls = order.getClass();
        for(int i=0; i<fields.size(); i++)
        {
            try {
                KDAutoField field = fields.get(i);
                Field cf = cls.getDeclaredField(field.getDBField());
                if(cf==null) continue;
                cf.setAccessible(true);
                switch (field.getPType())//判断哪些控件是金额类的控件
                {
                    case 1:
                    case 2:
                        String val = "";
                        if (TextUtils.isEmpty(field.tbInput.getText()))
                            val = "0";
                        else
                            val = field.tbInput.getText().toString().trim();
                        if(val.equals("."))
                            val="0";
                        cf.set(order, val);
                        break;
                    default:
                        cf.set(order, field.tbInput.getText().toString());
                        break;
                }
            } catch (Exception ex) {
                AppLog.debug("开单映射字段出错", fields.get(i).getDBField());
            }
        }
    }
}
