/*
 * Builds the settings screen as a RelativeLayout holding a RecyclerView of SettingMenuItem rows,
 * which loadMenu rebuilds from the current user, permissions, company id and AppSettings flags.
 * Taps go to itemClickListener. It either starts the row's activity class or, for a row with no
 * class, matches the row name and opens a picker or input dialog. These dialogs write AppSettings
 * fields and saved values, and some relabel the tapped row through selectedPosition. Template
 * updates run in two steps: downloadTemplate stores the server's version and URL in fields, then
 * message type 4 on the refresh listener builds the updater from them. Both constructors must run
 * initView before loadMenu, because loadMenu attaches its adapter to the list that initView looks
 * up.
 */
package com.qualaro.t9.activity.MainFunciton;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.activity.HomeCenter.KuaiZhao.UserActivity;
import com.qualaro.t9.activity.MainFunciton.Other.LoginActivity;
import com.qualaro.t9.activity.MainFunciton.Other.LookTYD_Activity;
import com.qualaro.t9.activity.OtherCenter.AutoReport.AutoReportActivity;
import com.qualaro.t9.activity.OtherCenter.AutoReport.TableFontActivity;
import com.qualaro.t9.activity.SetingCenter.SystemSetting.AboutUsActivity;
import com.qualaro.t9.activity.SetingCenter.SystemSetting.AutoStartSettingActivity;
import com.qualaro.t9.activity.SetingCenter.SystemSetting.BuleToothAndPrintSettingActivity;
import com.qualaro.t9.activity.SetingCenter.SystemSetting.CrashUploadActivity;
import com.qualaro.t9.activity.SetingCenter.SystemSetting.HelpAndFeedBackActivity;
import com.qualaro.t9.activity.SetingCenter.SystemSetting.KanBanNewActivity;
import com.qualaro.t9.activity.SetingCenter.SystemSetting.MenuSettingActivity;
import com.qualaro.t9.activity.SetingCenter.SystemSetting.MonitorActivity;
import com.qualaro.t9.activity.SetingCenter.SystemSetting.OffLineMangerActivity;
import com.qualaro.t9.activity.SetingCenter.SystemSetting.TableLoginLogActivity;
import com.qualaro.t9.activity.SetingCenter.SystemSetting.TotalMoneyActivity;
import com.qualaro.t9.activity.SetingCenter.SystemSetting.UsersSettingActivity;
import com.qualaro.t9.activity.SetingCenter.SystemSetting.VehicleAuthorizationActivity;
import com.qualaro.t9.activity.YingYunCenter.CreateTYD.AutoDesignActivity;
import com.qualaro.t9.activity.YingYunCenter.CreateTYD.KaiDanActivityNew;
import com.qualaro.t9.activity.YingYunCenter.CreateTYD.KaidanAuto2Activity;
import com.qualaro.t9.activity.YingYunCenter.VehiclesToTransport.PrintListDataActivity;
import com.qualaro.t9.adapter.SettingMenuAdapter;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.update.AreaDbUpdater;
import com.qualaro.t9.update.AppUpdater;
import com.qualaro.t9.update.TydTemplateUpdater;
import com.qualaro.t9.model.MenuItem;
import com.qualaro.t9.model.SettingMenuItem;
import com.qualaro.t9.model.User;
import com.qualaro.t9.print.model.ViewManger;
import com.qualaro.t9.print.utils.LabelDatabaseReader;
import com.qualaro.t9.print.utils.PrintPageRenderer;
import com.qualaro.t9.service.AppStatusService;
import com.qualaro.t9.utils.PrintThread;
import com.qualaro.t9.utils.BluetoothDialogs;
import com.qualaro.t9.utils.PrintManager;
import com.qualaro.t9.utils.AppHelper;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.UniMpLauncher;
import com.qualaro.t9.utils.InputMode;
import com.qualaro.t9.utils.FieldFilterMode;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.utils.PrintUtils;
import com.qualaro.t9.data.PartyDao;
import com.qualaro.t9.utils.PdaScanHelper;
import com.qualaro.t9.utils.DeviceInfoReporter;
import com.qualaro.t9.widget.UiDialog;
import com.qualaro.t9.widget.OptionPickerDialog;

import io.dcloud.feature.sdk.DCUniMPSDK;
import io.dcloud.feature.sdk.Interface.IDCUniMPOnCapsuleCloseButtontCallBack;
import io.dcloud.feature.sdk.Interface.IUniMP;
import io.dcloud.feature.unimp.config.UniMPOpenConfiguration;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 系统设置页面：承载菜单列表并处理设置项跳转与基础设置。
 */
public class SettingControl extends RelativeLayout {

    /**
     * Taken from the constructor and used for every dialog, intent and saved value. Some paths
     * cast it to BaseActivity or Activity, so this view has to be created with an activity context
     * of that kind.
     */
    private Context context;
    private RecyclerView menuList;
    /**
     * Replaced each time loadMenu runs. Picker callbacks relabel rows through it, and refresh
     * message 20 calls notifyDataSetChanged on it only when it is non-null.
     */
    private SettingMenuAdapter menuAdapter;

    /**
     * Index of the last tapped row, set before any branch runs. Picker and input callbacks that
     * fire later use it to rewrite that row's NameInfo, so it must still point at the same row
     * when the dialog closes.
     */
    private int selectedPosition;
    /**
     * Open mini-program instances keyed by their app id. An entry is added when one is opened and
     * removed only when the capsule close button shuts an instance that is still running.
     */
    HashMap<String, IUniMP> uniMpInstances = new HashMap<>();
    /**
     * Set by downloadTemplate from the server's reply and read by refresh case 4, which copies it
     * into the updater's version before starting it.
     */
    private int templateVersion = 0;//托运单模板的版本号
    /**
     * Empty means refresh case 4 builds the updater from the template name alone; a non-empty
     * value makes it pass this URL as well.
     */
    private String templateFileUrl = "";//托运单模板的下载地址号
    private ArrayList<SettingMenuItem> menuItems = new ArrayList<>();
    /**
     * Null until loadMenu creates it. Every dialog, refresh and password call goes through it, so
     * none of them may run before loadMenu.
     */
    private MessageHelper loadingDialog = null;
    /**
     * Stays black until loadMenu reads the default blue color resource; confirm buttons take this
     * color when they are built.
     */
    private int accentColor = Color.BLACK; // 主题色，用于按钮等着色
    /**
     * Written by downloadTemplate before its request goes out, so refresh case 4 knows which
     * template the fetched version belongs to.
     */
    private String templateName = ""; // TYD模板类型

    // 菜单项点击回调：
    // 1) 普通页面跳转（ClassObj != null）：Title/扩展参数透传
    // 2) 设置功能（Name 匹配）：打开设备扫描/弹窗编辑/更新模板等
    private final SettingMenuAdapter.OnItemClickListener2 itemClickListener = new SettingMenuAdapter.OnItemClickListener2() {
        @Override
        public void onItemClick(View v, int position) {
            // Recorded first, before any dialog opens, so that callbacks which run after the
            // dialog closes can find the row that was tapped.
            selectedPosition = position;
            // The adapter's position indexes this same list, which loadMenu filled in display
            // order.
            SettingMenuItem menuItem = menuItems.get(position);
            String title = menuItem.Name;
            Class nextClass = null;
            // A row that carries a class is opened directly with its name as the Title extra. Rows
            // without a class fall to the name-matching chain below.
            if (menuItem.ClassObj != null) {
                Intent intent = new Intent(context, menuItem.ClassObj);
                intent.putExtra("Title", title);
                // Only the row titled 报表 gets the fixed titleName and proName extras; other class
                // rows get only Title, plus the extras of the next check.
                if (title.equals("报表")) {
                    intent.putExtra("titleName", "库存管理");
                    intent.putExtra("proName", "QSP_GET_PACKAGE_LOAD_EX");
                }
                // These three rows also get a fixed icon resource and a NoteCount of 7 in their
                // intent.
                if (title.equals("用户信息设置") || title.equals("蓝牙及打印相关设置") || title.equals("表格相关设置")) {
                    intent.putExtra("Resource", R.mipmap.tab_shezhi_pre);
                    intent.putExtra("NoteCount", 7);
                }
                nextClass = menuItem.ClassObj;

                // The user row is started for a result with request code 46. This needs the
                // context to be a BaseActivity, so the result comes back to that activity and not
                // to this view.
                if (nextClass == UserActivity.class) {
                    ((BaseActivity) context).startActivityForResult(intent, 46);
                } else {
                    context.startActivity(intent);
                }
            } else {
                // Rows without a class are told apart only by exact name. A renamed row silently
                // stops matching, and the empty-named entries that loadMenu adds match no branch,
                // so tapping them does nothing.
                if (title.equals("显示菜单设置")) {
                    // Started for a result with request code 6 through the BaseActivity cast; the
                    // other branches use a plain startActivity.
                    Intent intent = new Intent(context, MenuSettingActivity.class);
                    intent.putExtra("Title", "显示菜单设置");
                    ((BaseActivity) context).startActivityForResult(intent, 6);
                }else if (title.equals("总运费计算设置")) {
                    Intent intent = new Intent(context, TotalMoneyActivity.class);
                    intent.putExtra("Title", "总运费计算设置");
                    context.startActivity(intent);
                } else if (title.equals("托运单打印机设置")) {
                    openPrinterSetting(0);
                } else if (title.equals("标签打印机设置")) {
                    openPrinterSetting(1);
                } else if (title.equals("局域网IP设置")) {
                    editLanIp();
                } else if (title.equals("选择对话框单行显示设置")) {
                    editSpanCount();
                } else if (title.equals("开单页面费用显示个数")) {
                    editBillFeeSpanCount();
                } else if (title.equals("托运单打印份数设置")) {
                    editTydPrintCount();
                } else if (title.equals("扫描机器选择设置")) {
                    chooseScanDevice();
                }else if (title.equals("身份识别方式选择")) {
                    chooseIdentityMode();
                }else if (title.equals("身份识别蓝牙选择")) {
                    chooseIdentityBluetooth();
                }else if (title.equals("用户资料显示类型")) {
                    OptionPickerDialog dialog = new OptionPickerDialog(context);
                    dialog.setSingleColumn(true);
                    dialog.setItemsArray(FieldFilterMode.values());
                    dialog.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
                        @Override
                        public void OnClick(Object object) {
                            if (object instanceof FieldFilterMode) {
                                // The choice is stored as the enum constant's ordinal under
                                // Person_MODE, so reordering the FieldFilterMode constants would
                                // change what saved values mean.
                                AppSettings.personMode = (FieldFilterMode) object;
                                AppSettings.saveValue(context, "Person_MODE", AppSettings.personMode.ordinal());
                            }
                        }
                    });
                    dialog.show();
                } else if (title.equals("托运单模板更新")) {
                    OptionPickerDialog optionPickerDialog = new OptionPickerDialog(context);
                    // The five names double as file names. Only 托运单模版 is mapped to TYDTemplate in
                    // the confirm callback, so 短驳清单, for example, asks the server for
                    // 短驳清单.tyd.rar.
                    optionPickerDialog.setItemsArray(new String[]{"托运单模版", "短驳清单", "配载清单", "送货清单", "制单人清单"});
                    optionPickerDialog.setSingleColumn(true);
                    optionPickerDialog.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
                        @Override
                        public void OnClick(Object object) {
                            String Name = object.toString();
                            UiDialog uiDialog = new UiDialog(context);
                            uiDialog.setTitle(Name + "更新");
                            uiDialog.setMessage("模版在下载过程中会耗费一定流量，是否继续更新托运单模版？");
                            uiDialog.addPlainButton("取消");
                            // The download starts only after the user confirms; cancel leaves the
                            // template fields untouched.
                            uiDialog.addButtonWithColor("更新", accentColor, new UiDialog.OnButtonClickListener() {
                                @Override
                                public void onButtonClick(UiDialog dialog, String buttonText) {
                                    String fileName = Name;
                                    if (Name.equals("托运单模版")) {
                                        fileName = "TYDTemplate";
                                    }
                                    downloadTemplate(fileName);
                                }
                            });
                            uiDialog.show();
                        }
                    });
                    optionPickerDialog.show();

                } else if (title.equals("基础资料更新")) {
                    // Hands the export to AppHelper together with loadingDialog so that it can
                    // show progress.
                    getShiper();
                } else if (title.equals("四级地址库下载")) {
                    UiDialog uiDialog = new UiDialog(context);
                    uiDialog.setTitle("四级地址库更新");
                    uiDialog.setMessage("模版在下载过程中会耗费一定流量，是否继续更新四级地址库更新？");
                    uiDialog.addPlainButton("取消");
                    uiDialog.addButtonWithColor("更新", accentColor, new UiDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(UiDialog dialog, String buttonText) {
                            // The area database updater starts only after confirmation and runs on
                            // its own with this view's context.
                            new AreaDbUpdater(context).start();
                        }
                    });

                    uiDialog.show();
                } else if (title.equals("签收单打印份数")) {
                    editSignPrintCount();
                } else if (title.equals("修改密码")) {
                    showChangePasswordDialog();
                } else if (title.equals("切换登录用户")) {
                    UiDialog uiDialog2 = new UiDialog(context);
                    uiDialog2.setCanceledOnTouchOutside(false);
                    uiDialog2.setMessage("确定切换登录用户吗？");
                    uiDialog2.addPlainButton("取消");
                    uiDialog2.addButtonWithColor("确定", accentColor, new UiDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(UiDialog dialog, String buttonText) {
                            // The logout steps run in order: record the exit, stop whichever print
                            // worker printerMode selects, clear the push alias and tags, stop the
                            // status service, turn off auto login, open the login screen, finish
                            // this activity, then drop the loaded menus.
                            AppHelper.logExit();
                            // A printerMode of 0 means the PrintThread singleton is the one
                            // running; any other value stops the PrintManager singleton.
                            if (AppSettings.printerMode == 0) {
                                PrintThread.getInstance().stop();
                            } else {
                                PrintManager.getInstance().stop();
                            }
                            //清空极光推送的用户数据
                            try {
                                // Any exception from the push SDK is swallowed so that a push
                                // failure cannot stop the logout that follows.
                                JPushInterface.deleteAlias(context, 0);
                                JPushInterface.cleanTags(context, 0);
                            } catch (Exception ex) {
                            }
                            Intent intent = new Intent(context, AppStatusService.class);
                            context.stopService(intent);
                            // Saving AutoLogin as false makes the login screen that opens next
                            // wait for the user.
                            AppSettings.saveValue(context,"AutoLogin",false);
                            Intent newIntent = new Intent(context, LoginActivity.class);
                            context.startActivity(newIntent);
                            ((Activity) context).finish();
                            // The menus are cleared after finish is requested, so the next login
                            // rebuilds them from scratch.
                            MenuManager.getInstance().clearMenus();
                        }
                    });
                    uiDialog2.show();
                } else if (title.equals("打印清单测试")) {
                    printTestList();
                } else if (title.equals("打印清单测试1")) {
                    // Opens the list activity with a fixed title and a fixed inoneflag value, with
                    // no user input involved.
                    String Name = "短驳清单";
                    String InoneFlag = "201612141146053";
                    nextClass = PrintListDataActivity.class;
                    Intent intent = new Intent(context, nextClass);
                    intent.putExtra("Title", Name);
                    intent.putExtra("inoneflag", InoneFlag);
                    context.startActivity(intent);
                } else if (title.equals("新版表格控件")) {
                    nextClass = AutoReportActivity.class;
                    Intent intent = new Intent(context, nextClass);
                    intent.putExtra("Title", "新版表格控件");
                    context.startActivity(intent);
                } else if (title.equals("开单自定义设置")) {
                    nextClass = AutoDesignActivity.class;
                    Intent intent = new Intent(context, nextClass);
                    intent.putExtra("Title", "开单自定义设置");
                    context.startActivity(intent);

                } else if (title.equals("新版开单界面(自定义)")) {
                    nextClass = KaidanAuto2Activity.class;
                    Intent intent = new Intent(context, nextClass);
                    intent.putExtra("Title", "新版开单界面");
                    context.startActivity(intent);
                } else if (title.equals("货物扫描测试")) {
                    // 不做处理
                } else if (title.equals("新版旧版开单切换")) {
                    OptionPickerDialog newOptionPickerDialog = new OptionPickerDialog(context);
                    newOptionPickerDialog.setButtonVisibility(View.GONE);
                    newOptionPickerDialog.setSingleColumn(true);
                    newOptionPickerDialog.setItemsArray(new String[]{"新版", "旧版"});
                    newOptionPickerDialog.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
                        @Override
                        public void OnClick(Object object) {
                            // Only the flag changes here: choosing 新版 sets remarkFlag to true, and
                            // any other choice sets it to false.
                            AppSettings.remarkFlag = object.equals("新版") ? true : false;
                            for (MenuItem item : MenuManager.getInstance().primaryItems) {
                                if (item.ClassObj == KaiDanActivityNew.class) {
                                    item.ClassObj = KaiDanActivityNew.class;
                                    break;
                                }
                            }
                        }
                    });
                    newOptionPickerDialog.show();
                } else if (title.equals("PDA功能开启关闭")) {
                    UiDialog uiDialog = new UiDialog(context);
                    uiDialog.setMessage("PDA功能开启关闭设置");
                    uiDialog.addButton("关闭", new UiDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(UiDialog dialog, String buttonText) {
                            // Turning PDA off stores an empty JSON object as the extra settings,
                            // which drops every key the open branch wrote.
                            AppSettings.getInstance().setExtraJson(new JSONObject());
                        }
                    });
                    uiDialog.addBlueButton("开启", new UiDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(UiDialog dialog, String buttonText) {
                            // Turning PDA on replaces the extra settings with scantype 101 and the
                            // twenty keys xm0 through xm19, each set to 1.
                            JSONObject json = new JSONObject();
                            json.put("scantype", 101);
                            for (int i = 0; i < 20; i++) {
                                json.put("xm" + i, 1);
                            }
                            AppSettings.getInstance().setExtraJson(json);
                        }
                    });
                    uiDialog.show();
                } else if (title.equals("开单站点过滤设置")) {
                    OptionPickerDialog newOptionPickerDialog = new OptionPickerDialog(context);
                    newOptionPickerDialog.setSearchVisibility(View.GONE);
                    newOptionPickerDialog.setTitle("开单站点过滤设置");
                    newOptionPickerDialog.setItemsArray(new String[]{"开启", "关闭"});
                    newOptionPickerDialog.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
                        @Override
                        public void OnClick(Object object) {
                            // Stored as int 1 or 0 under kdesitefilter. loadMenu reads the same
                            // key with default 0, so an unset value shows 关闭.
                            AppSettings.saveValue(context, "kdesitefilter", object.equals("开启") ? 1 : 0);
                            menuAdapter.menuItems.get(selectedPosition).setNameInfo(object.toString());
                            menuAdapter.notifyDataSetChanged();
                        }
                    });
                    newOptionPickerDialog.show();
                } else if (title.equals("系统默认显示原文")) {
                    // The picker opens only when argConfig reports isdecrypt as 1; otherwise the
                    // tap does nothing. The choice is saved and also copied into fetchCounter,
                    // which loadMenu reads for this row's label.
                    if (AppSettings.getInstance().argConfig.getIsdecrypt() == 1) {
                        OptionPickerDialog newOptionPickerDialog = new OptionPickerDialog(context);
                        newOptionPickerDialog.setTitle("系统默认显示原文");
                        newOptionPickerDialog.setSearchVisibility(View.GONE);
                        newOptionPickerDialog.setItemsArray(new String[]{"开启", "关闭"});
                        newOptionPickerDialog.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
                            @Override
                            public void OnClick(Object object) {
                                AppSettings.saveValue(context, "isdecrypt", object.equals("开启") ? 1 : 0);
                                AppSettings.fetchCounter = object.equals("开启") ? 1 : 0;
                                menuAdapter.menuItems.get(selectedPosition).setNameInfo(object.toString());
                                menuAdapter.notifyDataSetChanged();
                            }
                        });
                        newOptionPickerDialog.show();
                    }
                } else if (TextUtils.equals("多图选择", title)) {
                    OptionPickerDialog newOptionPickerDialog = new OptionPickerDialog(context);
                    newOptionPickerDialog.setTitle("多图选择");
                    newOptionPickerDialog.setSearchVisibility(View.GONE);
                    newOptionPickerDialog.setItemsArray(new String[]{"启用", "关闭"});
                    newOptionPickerDialog.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
                        @Override
                        public void OnClick(Object object) {
                            // Saved as the string "1" or "0". loadMenu reads it with default "1",
                            // so a value never set shows 启用.
                            AppSettings.saveValue(context, "UsePicMoreChoice", object.equals("启用") ? "1" : "0");
                            menuAdapter.menuItems.get(selectedPosition).setNameInfo(object.toString());
                            menuAdapter.notifyDataSetChanged();
                        }
                    });
                    newOptionPickerDialog.show();
                } else if (title.equals("清空异常条码记录")) {
                    UiDialog uiDialog = new UiDialog(context);
                    uiDialog.setMessage("是否确定清空所有异常条码记录?");
                    uiDialog.addPlainButton("取消");
                    uiDialog.addButton("确定", new UiDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(UiDialog dialog, String buttonText) {
                            // The success toast appears only when clearScanData returns true; a
                            // false result shows nothing.
                            if (PdaScanHelper.clearScanData()) {
                                Toast.makeText(context, "操作成功!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    uiDialog.show();
                } else if (title.equals("V3.5新版看板")) {
                    nextClass = KanBanNewActivity.class;
                    Intent intent = new Intent(context, nextClass);
                    intent.putExtra("Title", "新版图表看板");
                    context.startActivity(intent);
                }else if (title.equals("基础资料生成助记码")) {
                    generateAssistCodes();
                } else if (title.equals("脱敏字段提交个数")) {
                    OptionPickerDialog newOptionPickerDialog = new OptionPickerDialog(context);
                    newOptionPickerDialog.setTitle("请输入脱敏提交个数");
                    newOptionPickerDialog.setAllowCustomInput(true);
                    newOptionPickerDialog.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
                        @Override
                        public void OnClick(Object object) {
                            try {
                                // Input that is not an integer leaves batchCount unchanged, yet
                                // the unchanged value is still saved under batch_count.
                                AppSettings.batchCount = Integer.parseInt(object.toString());
                            } catch (Exception ex) {
                            }
                            AppSettings.saveValue(context, "batch_count", AppSettings.batchCount);
                        }
                    });
                    newOptionPickerDialog.show();
                } else if (title.equals("查看托运单模板")) {
                    Intent intent = new Intent();
                    intent.setClass(context, LookTYD_Activity.class);
                    intent.putExtra("Title", "托运单修改");
                    context.startActivity(intent);
                } else if (title.equals("扫码获取URL")) {
                    try {
                        // Registered on the SDK singleton before the open call. It closes and
                        // forgets an instance only when this view stored that app id and the
                        // instance still reports running.
                        IDCUniMPOnCapsuleCloseButtontCallBack closeButtonCallBack = new IDCUniMPOnCapsuleCloseButtontCallBack() {
                            @Override
                            public void closeButtonClicked(String appID) {
                                Toast.makeText(context, "点击×号了", Toast.LENGTH_SHORT).show();
                                //退出小程序
                                if (uniMpInstances.containsKey(appID)) {
                                    IUniMP uniMP = uniMpInstances.get(appID);
                                    if (uniMP != null && uniMP.isRuning()) {
                                        uniMP.closeUniMP();
                                        uniMpInstances.remove(appID);
                                    }
                                }
                            }
                        };
                        DCUniMPSDK.getInstance().setCapsuleCloseButtonClickCallBack(closeButtonCallBack);
                        UniMPOpenConfiguration configuration = new UniMPOpenConfiguration();
                        configuration.redirectPath = "pages/vehicleManagement/vehicleManagement";
                        //传常用值过去小程序
                        configuration.extraData.put("username", AppSettings.getInstance().getCurrentUser().getUserid());
                        configuration.extraData.put("companyid", AppSettings.getInstance().companyId);
                        configuration.extraData.put("accountInfo", "{\"bSite\": \"广州\"}");
                        // The opened instance is kept under its own app id so the close callback
                        // can find it. Any exception in this branch is printed and shows nothing
                        // to the user.
                        IUniMP uniMP = DCUniMPSDK.getInstance().openUniMP(context, "__UNI__XXXXXXX", configuration);
                        uniMpInstances.put(uniMP.getAppid(), uniMP);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (title.equals("家装APP列表相关设置")){
                    // Opens the mini-program page with the row title carried in the path's query
                    // string, passing null as the first argument.
                    UniMpLauncher.openUniMPWithMenu(null, "pages/setting/JZSetting?title=家装APP列表相关设置", context);
                }

            }
        }
    };
    // 刷新监听：
    // - 1：已是最新版本询问更新
    // - 2/19：检查应用更新
    // - 4：模板版本变化时下载对应模板
    // - 20：刷新菜单
    private MessageHelper.RefreshListener refreshListener = new MessageHelper.RefreshListener() {
        @Override
        public void OnRefreshData(int messageType) {
            // Message types not listed here are ignored.
            switch (messageType) {
                case 1:
                    final UiDialog uiDialog = new UiDialog(context);
                    uiDialog.setMessage("已经是最新版本了...是否还要继续更新?");
                    uiDialog.addPlainButton("取消");
                    uiDialog.addButtonWithColor("更新", accentColor, new UiDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(UiDialog dialog, String buttonText) {
                            // Confirming re-sends message type 2, which runs the app update check
                            // below even though the app already has the latest version.
                            loadingDialog.refreshData(2);
                        }
                    });
                    uiDialog.show();
                    break;
                //获取版本号
                case 2:
                case 19:
                    // Type 2 passes "0" and type 19 passes "1" as the updater's second argument;
                    // otherwise both types behave the same.
                    new AppUpdater(context, messageType == 2 ? "0" : "1").start();
                    break;
                //获取托运单模板
                case 4:
                    TydTemplateUpdater updater;
                    // With a non-empty URL from the last version reply the updater gets that URL.
                    // Otherwise it is built from the template name alone.
                    if(!TextUtils.isEmpty(templateFileUrl)) {
                        updater=new TydTemplateUpdater(context, templateFileUrl, templateName);
                    }else{
                        updater=new TydTemplateUpdater(context, templateName);
                    }
                    // The version fetched by downloadTemplate is set on the updater before start,
                    // so the updater must not be started before this assignment.
                    updater.version=templateVersion;
                    updater.start();
                    break;
                case 20:
                    // Guarded because this message can arrive while no adapter has been attached
                    // yet.
                    if (menuAdapter != null)
                        menuAdapter.notifyDataSetChanged();
                    break;

            }
        }
    };

    /**
     * 构造函数（仅Context）。
     */
    public SettingControl(Context Context) {
        super(Context);
        this.context = Context;
        // initView must come first, since loadMenu sets the layout manager and adapter on the list
        // that initView looks up.
        initView();
        loadMenu();
    }

    /**
     * 更新基础资料。
     */
    private void getShiper() {
        // Kept as a thin wrapper so that the menu branch and the loading dialog stay together.
        AppHelper.exportCustomerInfo(context, loadingDialog);
    }
    /**
     * 身份识别蓝牙选择。
     */
    private void chooseIdentityBluetooth(){
        BluetoothDialogs.openIdentityScanner(context);
    }
    /**
     * 在后台线程为发货客户和收货客户生成助记码。
     */
    private void generateAssistCodes() {
        // Returns before the dialog is shown when no cache database is open, so nothing happens
        // and no message appears.
        if (AppSettings.getInstance().cacheDb == null) return;
        loadingDialog.showDialog();
        loadingDialog.setMessage("正在生成助记码，请稍候...");
        // The work runs off the main thread: shippers first, then consignees, each in batches of
        // 1000, and the dialog is dismissed once both tables are done.
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadingDialog.setMessage("生成发货客户助记码中，请稍候...");
                fillEasyCodes("b_shipper", 1000);
                loadingDialog.setMessage("生成收货客户助记码中，请稍候...");
                fillEasyCodes("b_consignee", 1000);
                loadingDialog.dismissDialog();
            }
        }).start();
    }

    /**
     * 通用初始化：加载布局、绑定列表控件。
     */
    private void initView()
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.activity_settings, this);
        // The inflated layout must contain a RecyclerView with id lv; loadMenu relies on this
        // field being set.
        menuList = (RecyclerView) findViewById(R.id.lv);
    }

    /**
     * A single builder reused by toEasyCode, which resets it on each call; calls must therefore
     * not overlap.
     */
    StringBuilder pinyinBuilder = new StringBuilder();

    /**
     * 打印测试清单：构造模拟数据并通过打印管理器输出。
     */
    private void printTestList() {
        String inputPath = AppSettings.storageRoot + "/短驳清单.tyd";
        String target = "短驳清单";
        // The print template is read from the storage root under the fixed file name, and the
        // renderer below needs at least two of the loaded managers.
        ArrayList<ViewManger> views = LabelDatabaseReader.loadManagers(inputPath, target);
        if (views.size() == 0) {
            Toast.makeText(context, "模板有问题...", Toast.LENGTH_LONG).show();
            return;
        }


        JSONArray dataList = new JSONArray();
        // Thirty sample rows are built, each with values offset from its index; row 3, for
        // example, gets accnow 4, unit 1003, qty 4 and consigneemb 1233.
        for (int i = 0; i < 30; i++) {
            JSONObject jsonObject = new JSONObject();
            int A_ID = i;
            jsonObject.put("accnow", A_ID + 1);
            jsonObject.put("accarrived", A_ID + 2);
            jsonObject.put("accback", A_ID + 3);
            jsonObject.put("accmonth", A_ID + 4);
            jsonObject.put("acchuokuankou", A_ID + 5);
            jsonObject.put("unit", A_ID + 1000);
            jsonObject.put("product", "测试" + A_ID);
            jsonObject.put("qty", A_ID + 1);
            jsonObject.put("packages", "纸箱" + A_ID);
            jsonObject.put("esite", "容县" + A_ID);
            jsonObject.put("acctotal", A_ID + 5);
            jsonObject.put("consignee", "张三" + A_ID);
            jsonObject.put("consigneemb", String.format("123%s", A_ID));
            jsonObject.put("address", String.format("广州天河五山金星大小%s楼", A_ID + 1));

            dataList.add(jsonObject);
        }

        // Uses the saved consignment printer name and address. A failed connect shows a toast and
        // prints nothing.
        com.qualaro.t9.print.utils.PrinterManager newConnMgr = new com.qualaro.t9.print.utils.PrinterManager(AppSettings.tydDeviceName, AppSettings.tydAddress, context, true);
        if (!newConnMgr.connect()) {
            Toast.makeText(context, "连接打印机失败...", Toast.LENGTH_LONG).show();
            return;
        }

        // The first two managers are always passed, and a third one only when the template has
        // more than two. The header data is an empty object and the thirty rows form the list.
        PrintPageRenderer renderer = new PrintPageRenderer(views.get(0), views.get(1), views.size() > 2 ? views.get(2) : null);
        renderer.setData(new JSONObject());
        renderer.setDataList(dataList);
        newConnMgr.printBitmaps(renderer, 1, 0);
    }

    /**
     * 编辑签收单打印份数：弹窗输入并保存。
     */
    private void editSignPrintCount() {
        // Starts from the current value and accepts digits only through the numeric input type.
        final EditText txt = new EditText(context);
        txt.setInputType(InputType.TYPE_CLASS_NUMBER);
        txt.setText(AppSettings.fetchPrinterCount + "");
        UiDialog uiDialog = new UiDialog(context);
        uiDialog.setTitle("请输入签收单打印份数");
        uiDialog.setContentView(txt);
        uiDialog.addPlainButton("取消");
        uiDialog.addButtonWithColor("确定", accentColor, new UiDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(UiDialog dialog, String buttonText) {
                // The number input type limits the text to digits; more than nine of them could
                // be beyond int range and are ignored.
                if (TextUtils.isEmpty(txt.getText()) || txt.getText().length() > 9) return;
                // The parsed count is set in memory first and then saved under Fetch_Printer_Count
                // so that the next launch keeps it.
                AppSettings.fetchPrinterCount = Integer.parseInt(txt.getText().toString());
                AppSettings.saveValue(context, "Fetch_Printer_Count", AppSettings.fetchPrinterCount);
            }
        });
        uiDialog.show();
    }

    /**
     * 编辑托运单打印页数：弹窗输入并保存。
     */
    private void editTydPrintCount() {
        final EditText txt = new EditText(context);
        txt.setInputType(InputType.TYPE_CLASS_NUMBER);
        txt.setText(AppSettings.tydPrinterInputCount + "");
        UiDialog uiDialog = new UiDialog(context);
        uiDialog.setTitle("请输入打印托运单页数");
        uiDialog.setContentView(txt);
        uiDialog.addPlainButton("取消");
        uiDialog.addButtonWithColor("确定", accentColor, new UiDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(UiDialog dialog, String buttonText) {
                // Applies the same guard as the sign-count editor: empty text or more than nine
                // digits leaves the setting unchanged.
                if (TextUtils.isEmpty(txt.getText()) || txt.getText().length() > 9) return;
                AppSettings.tydPrinterInputCount = Integer.parseInt(txt.getText().toString());
                // Saved under TYD_printer_Input_Count after the in-memory field is updated.
                AppSettings.saveValue(context, "TYD_printer_Input_Count", AppSettings.tydPrinterInputCount);
            }
        });
        uiDialog.show();
    }

    /**
     * 编辑局域网 IP：弹窗输入并保存使用的连接 IP。
     */
    private void editLanIp() {
        final EditText txt = new EditText(context);
        txt.setText(AppSettings.connectIp);
        UiDialog uiDialog = new UiDialog(context);
        uiDialog.setTitle("请输入局域网IP");
        uiDialog.setContentView(txt);
        uiDialog.addPlainButton("取消");
        uiDialog.addButtonWithColor("确定", accentColor, new UiDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(UiDialog dialog, String buttonText) {
                // Empty input is dropped without a message. Text that PrintUtils rejects shows a
                // toast and leaves connectIp as it was.
                if (TextUtils.isEmpty(txt.getText())) return;
                if (!PrintUtils.isValidIp(txt.getText().toString())) {
                    Toast.makeText(context, "请输入合理的IP地址...", Toast.LENGTH_SHORT).show();
                    return;
                }
                AppSettings.connectIp = txt.getText().toString();
                AppSettings.saveValue(context, "ConnectIP", AppSettings.connectIp);
            }
        });
        uiDialog.show();
    }
    /**
     * 身份识别方式选择。
     */
    private void chooseIdentityMode() {
        OptionPickerDialog optionPickerDialog = new OptionPickerDialog(context);
        // Lists the read-mode names held by AppSettings and saves the chosen name as a string
        // under ScanIDCard.
        optionPickerDialog.setItemsArray(AppSettings.getInstance().readModeNames);
        optionPickerDialog.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
            @Override
            public void OnClick(Object object) {
                if (object instanceof String) {
                    AppSettings.saveValue(context,"ScanIDCard",object.toString());
                }
            }
        });
        optionPickerDialog.show();
    }
    /**
     * 选择扫描设备：
     * - 已选 M5 扫描器：直接打开设备搜索
     * - 否则弹出设备列表供选择
     */
    private void chooseScanDevice() {
        String ScanDEVICE = AppSettings.getString(context,"ScanDEVICE","");
        // When the M5 scanner is already saved, the list is skipped and the device search opens
        // directly with argument 0.
        if(ScanDEVICE.equals("M5扫描器")) {
            BluetoothDialogs.openScanDeviceSearch(context, 0);
        }
        else {
            OptionPickerDialog optionPickerDialog = new OptionPickerDialog(context);
            optionPickerDialog.setItemsArray(PdaScanHelper.deviceNames);
            optionPickerDialog.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
                @Override
                public void OnClick(Object object) {
                    if (object instanceof String) {
                        // Picking M5 opens the search and does not save ScanDEVICE here; every
                        // other name is saved at once.
                        if (object.toString().equals("M5扫描器")) {
                            BluetoothDialogs.openScanDeviceSearch(context, 0);
                        }
                        else {
                            AppSettings.saveValue(context, "ScanDEVICE", object.toString());
                        }
                        // IDataPDA resets ISPUTDATAINFO and reports through reportIdataDeviceId.
                        // Any other pick, M5 included, resets ISPUTDASCOMINFO and calls
                        // reportDexinDeviceId.
                        if (object.toString().equals("IDataPDA")) {
                            AppSettings.saveValue(context, "ISPUTDATAINFO", false);
                            DeviceInfoReporter.reportIdataDeviceId(context);
                        } else {
                            AppSettings.saveValue(context, "ISPUTDASCOMINFO", false);
                            DeviceInfoReporter.reportDexinDeviceId(context);
                        }
                    }
                }
            });
            optionPickerDialog.show();
        }
    }

    /**
     * 编辑选择对话框显示个数：弹窗输入并保存。
     */
    private void editSpanCount() {
        final EditText txt = new EditText(context);
        txt.setBackgroundResource(R.drawable.edittext_global_selector);
        // Sizes are dp multiplied by screenDensity; at a density of 2.0 the box is 80 px high with
        // a 30 px bottom margin.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int) (40 * AppSettings.screenDensity));
        layoutParams.setMargins(0,0, 0,(int) ( 15 * AppSettings.screenDensity));
        txt.setLayoutParams(layoutParams);
        txt.setInputType(InputType.TYPE_CLASS_NUMBER);
        txt.setText(AppSettings.spanCount + "");

        UiDialog uiDialog = new UiDialog(context);
        uiDialog.setTitle("每行需要显示的个数");
        uiDialog.setContentView(txt);
        uiDialog.addPlainButton("取消");
        uiDialog.addButtonWithColor("确定", accentColor, new UiDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(UiDialog dialog, String buttonText) {
                // The guard matches the other number editors: empty text or more than nine digits
                // keeps the old span count.
                if (TextUtils.isEmpty(txt.getText()) || txt.getText().length() > 9) return;
                AppSettings.spanCount = Integer.parseInt(txt.getText().toString());
                AppSettings.saveValue(context, "Span_Count", AppSettings.spanCount);
                // After saving, the tapped row's label is rewritten with the new count so that the
                // list shows it without a reload.
                menuAdapter.menuItems.get(selectedPosition).setNameInfo(AppSettings.spanCount + "");
                menuAdapter.notifyDataSetChanged();
            }
        });
        uiDialog.show();
    }

    /**
     * 编辑开单费用每行显示的个数。
     */
    private void editBillFeeSpanCount() {
        final EditText txt = new EditText(context);
        txt.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Edits tydInputCount, which is saved under TYD_Input_Count; no row label changes here.
        txt.setText(AppSettings.tydInputCount + "");

        UiDialog uiDialog = new UiDialog(context);
        uiDialog.setTitle("请输入开单费用每行需要显示的个数");
        uiDialog.setContentView(txt);
        uiDialog.addPlainButton("取消");
        uiDialog.addButtonWithColor("确定", accentColor, new UiDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(UiDialog dialog, String buttonText) {
                if (TextUtils.isEmpty(txt.getText()) || txt.getText().length() > 9) return;
                AppSettings.tydInputCount = Integer.parseInt(txt.getText().toString());
                AppSettings.saveValue(context, "TYD_Input_Count", AppSettings.tydInputCount);
            }
        });
        uiDialog.show();
    }

    /**
     * 修改登录密码弹窗：校验两次密码一致且长度限制后调用后台接口
     */
    public void showChangePasswordDialog() {
        // Three password fields are stacked vertically: original, new and repeated new.
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText edittext1 = createEditText(context, "请输入原密码");
        final EditText edittext2 = createEditText(context, "请输入新密码");
        final EditText edittext3 = createEditText(context, "请再次输入新密码");
        edittext1.setBackgroundResource(R.drawable.edittext_global_selector);
        edittext2.setBackgroundResource(R.drawable.edittext_global_selector);
        edittext3.setBackgroundResource(R.drawable.edittext_global_selector);
        // One LayoutParams object is shared by all three fields, 40 dp high with a 10 dp bottom
        // margin.
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int) (40 * AppSettings.screenDensity));
        layoutParams1.setMargins(0,0, 0,(int) (10 * AppSettings.screenDensity));
        edittext1.setLayoutParams(layoutParams1);
        edittext2.setLayoutParams(layoutParams1);
        edittext3.setLayoutParams(layoutParams1);
        layout.addView(edittext1);
        layout.addView(edittext2);
        layout.addView(edittext3);


        UiDialog uiDialog = new UiDialog(context);
        uiDialog.setTitle("修改密码");
        uiDialog.setMessage("若包含字母，请注意区分大小写");
        uiDialog.setContentView(layout);
        // Auto dismiss is off, so a failed check keeps the dialog and its typed text open; both
        // buttons dismiss it themselves.
        uiDialog.setAutoDismiss(false);
        uiDialog.addBlueButton("取消", new UiDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(UiDialog dialog, String buttonText) {
                dialog.dismiss();
            }
        });
        uiDialog.addButtonWithColor("确定", accentColor, new UiDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(UiDialog dialog, String buttonText) {
                // Checks run in order and stop at the first failure: new password empty, new
                // password longer than 10, new equal to old, repeat different from new. For
                // example, old abc and new abc fail the third check.
                if (TextUtils.isEmpty(edittext2.getText())) {
                    Toast.makeText(context, "不能输入空的登陆密码..", Toast.LENGTH_LONG).show();
                    return;
                }
                if (edittext2.getText().toString().length() > 10) {
                    Toast.makeText(context, "登录密码长度不能大于10位...", Toast.LENGTH_LONG).show();
                    return;
                }
                if (edittext1.getText().toString().equals(edittext2.getText().toString())) {
                    Toast.makeText(context, "新密码与原密码相同...", Toast.LENGTH_LONG).show();
                    return;
                }
                if (!edittext3.getText().toString().equals(edittext2.getText().toString())) {
                    Toast.makeText(context, "再次输入的密码与新密码不一致...", Toast.LENGTH_LONG).show();
                    return;
                }
                dialog.dismiss();
                // The server call is made only after every local check has passed, with the old
                // and new passwords as typed.
                requestPasswordChange(context, edittext1.getText().toString(), edittext2.getText().toString());
                dialog.dismiss();
            }
        });
        uiDialog.show();
    }

    public void refreshMenuData() {
        // Sends message type 20, which the refresh listener handles by redrawing the adapter; the
        // menu list itself is not rebuilt.
        loadingDialog.refreshData(20);
    }

    /**
     * 根据用户信息重建设置页菜单项
     */
    public void loadMenu() {
        // The current user has to be available, since its username and group id are read with no
        // null check.
        User currentUser = AppSettings.getInstance().getCurrentUser();
        boolean appPDA = AppSettings.getInstance().hasEnabledXmOption();
        accentColor = context.getResources().getColor(R.color.default_blue_color);
        // The list is cleared and refilled in display order, so repeated calls never duplicate
        // rows.
        menuItems.clear();
        // The first row always shows the username and opens UserActivity, which the click handler
        // starts for a result.
        menuItems.add(new SettingMenuItem(currentUser.getUsername(), R.drawable.defaultpic, 0, UserActivity.class));
        // Only group id 888 gets the user settings row; other groups get just a spacer entry.
        if (!currentUser.getGroupid().equals("888"))
            menuItems.add(new SettingMenuItem("", 0, R.color.global_background_grey, 3, null));
        else {
            menuItems.add(new SettingMenuItem("用户信息设置", R.mipmap.icon_set_more, R.mipmap.pic_set_bg3, 1, UsersSettingActivity.class));
            menuItems.add(new SettingMenuItem("", 0, 0, 3, null));
        }
        menuItems.add(new SettingMenuItem( "用户资料显示类型", R.mipmap.icon_set_more,-1, 1, null));
        menuItems.add(new SettingMenuItem("", 0, 0, 8, null));
        menuItems.add(new SettingMenuItem("选择对话框单行显示设置", AppSettings.spanCount + "", R.mipmap.icon_set_dhk, -1, 1, null));
        menuItems.add(new SettingMenuItem("", 0, 0, 8, null));
        // Row labels for switch-style settings are read from saved values at build time; picker
        // callbacks later change them through selectedPosition.
        menuItems.add(new SettingMenuItem("开单站点过滤设置", AppSettings.getInt(context, "kdesitefilter", 0) == 1 ? "开启" : "关闭", R.mipmap.icon_set_dhk, -1, 1, null));
        // The row is added when isencrypt is 1, while its click branch also requires isdecrypt to
        // be 1 before it opens a picker.
        if (AppSettings.getInstance().argConfig.getIsencrypt() == 1) {
            menuItems.add(new SettingMenuItem("", 0, 0, 8, null));
            menuItems.add(new SettingMenuItem("系统默认显示原文", AppSettings.fetchCounter == 1 ? "开启" : "关闭", R.mipmap.icon_set_dhk, -1, 1, null));
        }
        menuItems.add(new SettingMenuItem("", 0, 0, 8, null));
        menuItems.add(new SettingMenuItem("蓝牙及打印相关设置", R.mipmap.icon_set_more, -1, 1, BuleToothAndPrintSettingActivity.class));
        menuItems.add(new SettingMenuItem("", 0, 0, 8, null));
        menuItems.add(new SettingMenuItem("表格相关设置", R.mipmap.icon_set_more, -1, 1, TableFontActivity.class));
        menuItems.add(new SettingMenuItem("", 0, 0, 8, null));
        // The 家装 row needs both group id 888 and the BS edition.
        if(currentUser.getGroupid().equals("888") && MenuManager.edition == InputMode.BS){
            menuItems.add(new SettingMenuItem("家装APP列表相关设置", R.mipmap.icon_set_more, -1,1, null));
            menuItems.add(new SettingMenuItem("", 0, 0, 8, null));
        }
        // The PDA row opens the same activity class as the Bluetooth and print row.
        if(appPDA) {
            menuItems.add(new SettingMenuItem("PDA相关设置", R.mipmap.icon_set_more, -1, 1, BuleToothAndPrintSettingActivity.class));
            menuItems.add(new SettingMenuItem("", 0, 0, 3, null));
        }
        menuItems.add(new SettingMenuItem("托运单模板更新", R.mipmap.icon_set_tdmb, -1, 1, null));
        menuItems.add(new SettingMenuItem("", 0, 0, 8, null));
        // Permission app_53 controls both basic-data rows, the update and the assist-code
        // generation.
        if (AppSettings.getInstance().hasPermission("app_53")) {
            menuItems.add(new SettingMenuItem("基础资料更新", R.mipmap.icon_set_jbzl, -1, 1, null));
            menuItems.add(new SettingMenuItem("", 0, 0, 8, null));
            menuItems.add(new SettingMenuItem("基础资料生成助记码", R.mipmap.icon_set_more, -1, 1, null));
            menuItems.add(new SettingMenuItem("", 0, 0, 8, null));
        }
        if (AppSettings.getInstance().hasPermission("app_517")) {
            menuItems.add(new SettingMenuItem("云途定位中心", R.mipmap.pic_destination_16, -1, 1, VehicleAuthorizationActivity.class));
            menuItems.add(new SettingMenuItem("", 0, 0, 8, null));
        }
        menuItems.add(new SettingMenuItem("多图选择", TextUtils.equals("1", AppSettings.getString(context, "UsePicMoreChoice", "1"))?"启用":"关闭", R.mipmap.icon_set_dhk, -1, 1, null));
        menuItems.add(new SettingMenuItem("", 0, 0, 8, null));
        // The log rows follow argConfig's show_crash flag, and the two listed company ids always
        // see them.
        boolean isShowCrash = AppSettings.getInstance().argConfig.getShow_crash() == 1;
        if (AppSettings.getInstance().companyId.equals("67659") || AppSettings.getInstance().companyId.equals("12346"))
            isShowCrash = true;
        if (isShowCrash) {
            menuItems.add(new SettingMenuItem("日志上传", R.mipmap.icon_set_more, -1, 1, CrashUploadActivity.class));
            menuItems.add(new SettingMenuItem("", 0, 0, 8, null));
            menuItems.add(new SettingMenuItem("登录日志", R.mipmap.icon_set_more, -1, 1, TableLoginLogActivity.class));
            menuItems.add(new SettingMenuItem("", 0, 0, 8, null));
            menuItems.add(new SettingMenuItem("允许程序后台活动", R.mipmap.icon_set_more, -1, 1, AutoStartSettingActivity.class));
            menuItems.add(new SettingMenuItem("", 0, 0, 3, null));
        }
        if (AppSettings.getInstance().hasPermission("app_54")) {
            menuItems.add(new SettingMenuItem("离线开单管理", R.mipmap.icon_set_more, -1, 1, OffLineMangerActivity.class));
            menuItems.add(new SettingMenuItem("", 0, 0, 3, null));
        }
        String companyid = AppSettings.getInstance().companyId;
        // Both mini-program and new-board rows appear only for the three listed company ids.
        if(companyid.equals("58061") || companyid.equals("12346") || companyid.equals("82635")) {
            menuItems.add(new SettingMenuItem("扫码获取URL", R.mipmap.icon_set_more, -1,1, null));
            menuItems.add(new SettingMenuItem("", 0, 0, 8, null));
            menuItems.add(new SettingMenuItem("V3.5新版看板", R.mipmap.icon_set_more, -1,1, null));
        }
        // The network monitor row needs fetchState 1 and one of four listed company ids.
        if (AppSettings.fetchState == 1 && (companyid.equals("58061") || companyid.equals("12346") || companyid.equals("82635") ||companyid.equals("67659") )) {
            menuItems.add(new SettingMenuItem("网络监测", R.mipmap.icon_set_more, -1,1, MonitorActivity.class));
            menuItems.add(new SettingMenuItem("", 0, 0, 8, null));
        }
        menuItems.add(new SettingMenuItem("清空异常条码记录", R.mipmap.icon_set_more, -1, 1, null));
        menuItems.add(new SettingMenuItem("", 0, 0, 3, null));
        menuItems.add(new SettingMenuItem("修改密码", R.mipmap.icon_set_xgmm, -1, 1, null));
        menuItems.add(new SettingMenuItem("", 0, 0, 8, null));
        menuItems.add(new SettingMenuItem("帮助与反馈", R.mipmap.icon_set_more, -1, 1, HelpAndFeedBackActivity.class));
        menuItems.add(new SettingMenuItem("", 0, 0, 8, null));
        menuItems.add(new SettingMenuItem("关于我们", "939", R.mipmap.icon_set_more, -1, 1, AboutUsActivity.class));
        menuItems.add(new SettingMenuItem("", 0, 0, 3, null));
        // The last row always switches the logged-in user.
        menuItems.add(new SettingMenuItem("切换登录用户", 0, 2, null));
        // A new adapter is built on every call and gets the shared click listener before it is
        // attached.
        SettingMenuAdapter newAdapter = new SettingMenuAdapter(context, menuItems);
        menuAdapter = newAdapter;
        menuAdapter.setOnItemClickListener(itemClickListener);
        menuList.setLayoutManager(new LinearLayoutManager(context));
        menuList.setAdapter(menuAdapter);
        // The MessageHelper is recreated here, replacing any earlier one, and the refresh listener
        // is attached to it.
        loadingDialog = new MessageHelper(context);
        loadingDialog.setRefreshListener(refreshListener);
    }

    /**
     * 构造函数（Context + AttributeSet），供 XML inflate 使用。
     */
    public SettingControl(Context Context, AttributeSet Attrs) {
        // Used for XML inflation; it performs the same initView then loadMenu steps as the
        // one-argument constructor.
        super(Context, Attrs);
        this.context = Context;
        initView();
        loadMenu();
    }

    /**
     * 打开打印机设置：0 为托运单打印机，1 为标签打印机
     */
    private void openPrinterSetting(int item) {
        // Passes 0 for the consignment printer or 1 for the label printer; the result callback is
        // empty, so nothing here reacts to the outcome.
        AppHelper.openBluetoothSearch(context, item, new BluetoothDialogs.TemplateCallback() {
            @Override
            public void onResult(Object result) {

            }
        });
    }

    /**
     * 构建密码输入框：统一样式、内间距与输入类型
     */
    private EditText createEditText(Context context, String hintString) {
        // Padding is 8 dp converted with screenDensity, so at a density of 3.0 each side gets 24
        // px.
        int padding = (int) (8 * AppSettings.screenDensity);
        EditText editText = new EditText(context);
        editText.setHint(hintString);
        // The text class combined with the password variation hides the typed characters.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        editText.setPadding(padding, padding, padding, padding);
        return editText;
    }

    /**
     * 调用后台修改密码接口：解析返回成功则提示成功，否则返回错误信息
     */
    public void requestPasswordChange(Context context, String oldPassword, String newPassword) {
        // Sends the current user id with the old and new passwords; the server decides whether the
        // old one is right.
        ServiceRequest2 request2 = new ServiceRequest2("USP_UPDATE_USERS_APP_V3");
        request2.putParam("userid", AppSettings.getInstance().getCurrentUser().getUserid());
        request2.putParam("password", oldPassword);
        request2.putParam("newpassword", newPassword);
        new ApiClient().postRequest(request2, new ApiClient.StringCallback() {
            @Override
            public void onFailure(String errMsg) {
                loadingDialog.dismissDialog();
                loadingDialog.showToast(errMsg);
            }

            @Override
            public void onStart() {
                // The loading dialog shows when the request starts and is dismissed on both
                // failure and success.
                loadingDialog.showDialog();
            }

            @Override
            public void onSuccess(String response, int errCode) {
                loadingDialog.dismissDialog();
                try {
                    // Success is read from the first object's num field: a value above 0 means
                    // changed, 0 or less means failed.
                    JSONArray se = JSON.parseArray(response);
                    JSONObject o = se.getJSONObject(0);
                    if (o.getInteger("num") > 0)
                        loadingDialog.showToast("修改密码成功！");
                    else
                        loadingDialog.showToast("修改密码失败！");
                } catch (Exception e) {
                    // A reply that is not a JSON array, is empty or has no num is shown to the
                    // user as raw text.
                    loadingDialog.showToast(response);
                }
            }
        });
    }

    /**
     * 根据模板类型下载最新版本信息，并在回调中触发模板更新流程
     */
    private void downloadTemplate(String fileName) {
        // The name is stored before the request goes out, so refresh case 4 builds the updater for
        // this template.
        templateName = fileName;
        ServiceRequest2 request2 = new ServiceRequest2("QSP_GET_FILLVERSION_APP_V3");
        // The request asks for the archive name, so TYDTemplate becomes TYDTemplate.tyd.rar.
        request2.putParam("filename", fileName + ".tyd.rar");
        new ApiClient().postRequest(request2, new ApiClient.StringCallback() {

            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(String errMsg) {
                // Network failures only show the error; the template fields keep their earlier
                // values.
                loadingDialog.showToast(errMsg);
            }

            @Override
            public void onSuccess(String response, int errCode) {
                try {
                    JSONArray se = JSON.parseArray(response);
                    JSONObject o = (JSONObject) se.get(0);
                    int curVersion = Integer.parseInt(o.getString("version"));
                    templateVersion = curVersion;
                    // When the response has no FileUrl, the field is cleared so the name-based
                    // updater is used.
                    if(o.containsKey("FileUrl"))
                        templateFileUrl= o.getString("FileUrl");
                    else
                        templateFileUrl = "";
                    // A parse error, a missing version or an empty array falls through to the
                    // catch, which shows a message, and no update starts. The failure callback
                    // shows its error message.
                    loadingDialog.refreshData(4);
                } catch (Exception ex) {
                    loadingDialog.showToast("获取模板版本失败");
                }
            }
        });

    }

    /**
     * 批量生成助记码：分批读取 easycode 为空的记录并回填助记码
     */
    private void fillEasyCodes(String table, int batchCount) {
        // Requires cacheDb to be open; generateAssistCodes returns before this point when it is
        // null.
        SQLiteDatabase database = AppSettings.getInstance().cacheDb.getDatabase();
        int start = 0;
        // start stays 0, so every pass re-runs this same query. Rows given a non-empty easycode in
        // the previous pass no longer match easycode='' and drop out of the next batch.
        String sql = String.format("SELECT cname,man FROM %s where easycode='' group by cname,man  limit %s,%s", table, start, batchCount);
        Cursor cursor = database.rawQuery(sql, null);
        // The loop stops on an empty or null result, or after a batch shorter than batchCount;
        // 2500 pending pairs run as 1000, 1000, then 500.
        while (cursor != null && cursor.getCount() > 0) {
            // Each batch's updates run inside one transaction, which is marked successful and
            // ended after the batch.
            database.beginTransaction();
            while (cursor.moveToNext()) {
                String cname = cursor.getString(0);
                String man = cursor.getString(1);
                // A non-empty man is preferred. cname is used only when man is empty, and a row
                // with both empty is skipped.
                String name = cname;
                if (TextUtils.isEmpty(cname)) {
                    if (TextUtils.isEmpty(man))
                        continue;
                    else
                        name = man;
                } else {
                    if (!TextUtils.isEmpty(man))
                        name = man;
                }
                // With true the code is upper-cased, so a name such as ab-1 is stored as AB-1.
                String easycode = toEasyCode(name, true);
                ContentValues values = new ContentValues();
                values.put("easycode", easycode);
                // The match treats a null cname or man as "", and a null value is sent as "" so
                // no bind argument is ever null.
                database.update(table, values, "ifnull(cname,'')=? AND ifnull(man,'')=?", new String[]{cname == null ? "" : cname, man == null ? "" : man});
            }
            database.setTransactionSuccessful();
            database.endTransaction();
            // A short batch means no pending rows are left, so the loop ends and the still-open
            // cursor is closed below.
            if (cursor.getCount() < batchCount)
                break;
            // A full batch closes its cursor and runs the query again for the next batch.
            cursor.close();
            cursor = database.rawQuery(sql, null);
        }
        // Closes the cursor left by a short batch or an empty result, unless it is already closed.
        if (cursor != null && !cursor.isClosed())
            cursor.close();
    }

    /**
     * 逐字符转拼音首字母（英文和特殊字符保持原样），可选是否转大写
     */
    public String toEasyCode(String input, boolean radicals) {
        // The shared builder is reset on each call so that the previous result does not carry
        // over.
        pinyinBuilder.setLength(0);// 清空上一次的内容
        char[] arr = input.toCharArray();
        for (int i = 0; i < arr.length; i++) {
            // Only characters with a code above 128 are replaced by the first letter of their
            // pinyin. Everything up to and including 128 is copied unchanged.
            if (arr[i] > 128) {
                // PartyDao supplies the pinyin initial for each character above 128; its result is
                // appended as returned.
                pinyinBuilder.append(PartyDao.pinyinInitial(arr[i]));
            } else {
                pinyinBuilder.append(arr[i]); // 英文和特殊字符直接放进去
            }
        }
        String pinyin = pinyinBuilder.toString();

        // With radicals true the whole string is upper-cased, ASCII letters included; false
        // returns it as built.
        if (radicals)
            return pinyin.toUpperCase();
        else
            return pinyin;

    }
}
