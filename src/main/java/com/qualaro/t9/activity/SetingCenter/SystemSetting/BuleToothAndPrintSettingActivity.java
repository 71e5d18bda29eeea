/*
 * Builds a settings page for printers, LAN printing, ID-card reading, the scale and PDA scanning
 * and voice options, and picks one of two menu sets from the "Title" intent extra. onCreate loads
 * the voicer arrays, calls DataToUI to fill menuItems from AppSettings, and then calls InitUI to
 * bind that list to a SettingMenuAdapter. A tap goes to onItemClick, which stores
 * selectedPosition, matches the row's Name text and opens a dialog or another screen. Each dialog
 * callback saves the choice through AppSettings, writes the new text or icon into the row at
 * selectedPosition and notifies the adapter. A RESULT_OK return rebuilds the whole list, so row
 * labels must match the strings tested in onItemClick exactly.
 */
package com.qualaro.t9.activity.SetingCenter.SystemSetting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.cloud.SpeechUtility;
import com.qualaro.t9.R;
import com.qualaro.t9.adapter.SettingMenuAdapter;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.SettingMenuItem;
import com.qualaro.t9.utils.AppHelper;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.BluetoothDialogs;
import com.qualaro.t9.utils.DeviceInfoReporter;
import com.qualaro.t9.utils.NumberUtils;
import com.qualaro.t9.utils.PdaScanHelper;
import com.qualaro.t9.utils.SpeechHelper;
import com.qualaro.t9.widget.GridDividerDecoration2;
import com.qualaro.t9.widget.SearchMultipleDialog2;
import com.qualaro.t9.widget.SearchSingleDialog;
import com.qualaro.t9.widget.UiDialog;

import java.util.ArrayList;

/**
 * 蓝牙及打印相关设置页面
 */
public class BuleToothAndPrintSettingActivity extends BaseActivity implements View.OnClickListener, SettingMenuAdapter.OnItemClickListener2, SettingMenuAdapter.OnItemLongClickListener  {

    /**
     * List that shows menuItems; InitUI gives it a vertical LinearLayoutManager, the adapter and a
     * divider decoration.
     */
    private RecyclerView recyclerView;

    /**
     * Built in InitUI over menuItems. Most dialog callbacks change rows through adapter.menuItems
     * and then call notifyDataSetChanged on it, so it must exist before any row can be clicked.
     */
    private SettingMenuAdapter adapter;

    /**
     * Rows of the page. DataToUI clears and refills this same list object and never reassigns the
     * field, and InitUI passes this reference to both the adapter and the divider decoration.
     */
    private ArrayList<SettingMenuItem> menuItems = new ArrayList<SettingMenuItem>();

    /**
     * Back arrow in the page's own title bar; tapping it finishes the activity.
     */
    private ImageView backView;

    /**
     * Shows the same Title extra that DataToUI uses to choose the menu set.
     */
    private TextView titleView;

    /**
     * Radio buttons of the ID-card dialog, kept as fields so that its confirm callback can read
     * which one is checked; showIdCardTypeDialog reassigns them each time it runs.
     */
    private RadioButton nfcRadio;
    private RadioButton lyRadio;

    /**
     * Parallel arrays loaded in onCreate before DataToUI: the same index names one voicer in both.
     * For example, picking entry 2 in the voicer dialog saves voicerValues[2] under PDA_VOICER,
     * and DataToUI maps the saved value back to voicerEntries[2] for display.
     */
    private String[] voicerEntries;
    private String[] voicerValues;

    /**
     * Voice switch state. On the PDA page DataToUI reloads it from IsPlaySound (default false), so
     * the initial true only lasts until then; each tap on the switch row flips and saves it.
     */
    private boolean playSound = true;

    /**
     * Engine picked in the source dialog: index 0 gives "cloud" and any other index gives "local".
     * The value is then saved as ENGINE_TYPE.
     */
    private String engineType = "cloud";

    /**
     * Position in this array is the stored PDA_SoundTYPE code. DataToUI indexes it with the saved
     * value, and the type-0 single-choice dialog saves the picked index, so reordering entries
     * changes what stored codes mean.
     */
    private String[] soundTypes = new String[]{"扫描件数", "目的地", "扫描件数+目的地"};

    //当前单击的菜单Item
    private int selectedPosition;

    /**
     * Left empty; the back button uses its own listener set in InitUI.
     */
    @Override
    public void onClick(View v) {}

    /**
     * Rebuilds menuItems from stored settings for the page named by the Title extra; any other
     * title leaves the list empty. It only changes the list, so a caller that runs it after InitUI
     * must notify the adapter itself, as onActivityResult and onItemLongClick do.
     */
    @Override
    public void DataToUI() {

        // Clearing first lets the method run again without duplicating rows.
        menuItems.clear();


        // The printer page; the else-if below builds the PDA page.
        if ( "蓝牙及打印相关设置".equals(getIntent().getStringExtra("Title")) )
        {
            // Upper-cased copies are used only for the contains checks below, so matching ignores
            // case; the rows themselves show the names as saved.
            String TYDDeviceName = AppSettings.getSetting(this,"TYDDeviceName").toUpperCase();
            String LabelName     = AppSettings.getSetting(this, "lableDeviceName").toUpperCase();

            // True when the consignment printer name contains any of the listed fragments. It
            // decides whether the command-mode, auto-cut and new-font rows appear.
            boolean tydName = TYDDeviceName.contains("PRINTER") || TYDDeviceName.contains("GP-M32")
                    || TYDDeviceName.contains("ZKCS") || TYDDeviceName.contains("ZH-380A")
                    || TYDDeviceName.contains("ELP333") || TYDDeviceName.contains("MTP-3") || TYDDeviceName.contains("1324D");

            // Same test for the label printer's saved name.
            boolean labelName = LabelName.contains("PRINTER") || LabelName.contains("GP-M32")
                    || LabelName.contains("ZKCS") || LabelName.contains("ZH-380A")
                    || LabelName.contains("ELP333") || LabelName.contains("MTP-3") || LabelName.contains("1324D");


            //打印机设置
            menuItems.add(new SettingMenuItem("托运单打印机选择",AppSettings.getSetting(this,"TYDDeviceName"),R.mipmap.icon_set_more, 0, true,1,null));
            // The row's value is the saved label printer name; clicking it opens the Bluetooth
            // search through showPrinterSelect(1).
            menuItems.add(new SettingMenuItem("标签打印机选择",AppSettings.getSetting(this,"lableDeviceName"),R.mipmap.icon_set_more, 0, true,1,null));
            // Also shown for one fixed company id even when no name matches. The stored int 0
            // shows as TSPL and any other value as ESC.
            if (tydName || AppSettings.getInstance().companyId.equals("85399")){
                menuItems.add(new SettingMenuItem("佳博托运单打印机指令模式", AppSettings.getInt(this,"GPrinterSendMode",0) == 0?"TSPL":"ESC", R.mipmap.icon_set_more, 0, true,1,null));
            }
            if (labelName || AppSettings.getInstance().companyId.equals("85399")) {
                // Label mode is kept as a string. When nothing is saved yet it is seeded from the
                // consignment GPrinterSendMode and saved at once; for example, GPrinterSendMode 1
                // with no label value saves and shows "ESC".
                String LabelGPrinterSendMode = AppSettings.getString(this,"LabelGPrinterSendMode","");
                if (TextUtils.isEmpty(LabelGPrinterSendMode)){
                    LabelGPrinterSendMode = AppSettings.getInt(this,"GPrinterSendMode",0) == 0?"TSPL":"ESC";
                    AppSettings.saveValue(this,"LabelGPrinterSendMode", LabelGPrinterSendMode);
                }
                menuItems.add(new SettingMenuItem("佳博标签打印机指令模式", LabelGPrinterSendMode, R.mipmap.icon_set_more, 0, true,1,null));
            }

            // The auto-cut row appears only when a matched printer is in ESC mode: the label
            // printer with the static labelGPrinterSendMode equal to "ESC", or the consignment
            // printer with the static gPrinterSendMode equal to 1. For example, a matched label
            // printer in TSPL plus a matched consignment printer in mode 1 still shows it. Both
            // tests read static fields rather than the values read above.
            if ((labelName && AppSettings.labelGPrinterSendMode.equals("ESC")) || (tydName && AppSettings.gPrinterSendMode == 1)) {
                // An unsaved value shows as 关闭.
                String GPCutPager = AppSettings.getString(this,"GPCutPager","关闭");
                menuItems.add(new SettingMenuItem("佳博自动切纸", GPCutPager, R.mipmap.icon_set_more, 0, true,1,null));
            }

            if (labelName || tydName){
                // Shown when either printer name matched; unsaved shows 关闭.
                String GPTextType = AppSettings.getString(this,"GPTextType","关闭");
                menuItems.add(new SettingMenuItem("佳博新字体模式", GPTextType, R.mipmap.icon_set_more, 0, true,1,null));
            }

            // The value is the saved ConnectIP; clicking opens AppHelper's LAN IP dialog.
            menuItems.add(new SettingMenuItem("局域网IP设置",AppSettings.getSetting(this,"ConnectIP"),R.mipmap.icon_set_more, 0, true,1,null));

            // Stored PRINTERMODE 0 shows as normal mode; any other value shows as fast mode.
            menuItems.add(new SettingMenuItem("蓝牙打印机打印模式", AppSettings.getInt(this,"PRINTERMODE",0) == 0?"普通模式":"快速模式", R.mipmap.icon_set_more, 0, true,1,null));

            // The connection-status row exists only in fast mode, meaning PRINTERMODE is non-zero;
            // clicking it opens BluetoothConnectionActivity.
            if ( AppSettings.getInt(this,"PRINTERMODE",0) != 0 )
            {
                menuItems.add(new SettingMenuItem("蓝牙打印机连接状态", "", R.mipmap.icon_set_more, 0, true,1,null));
            }

            // Stored PRINTERORDER 0 means the waybill prints before the label; any other value
            // means the label prints first.
            menuItems.add(new SettingMenuItem("运单标签打印顺序", AppSettings.getInt(this, "PRINTERORDER", 0) == 0 ? "先打印运单再打印标签" : "先打印标签再打印运单", R.mipmap.icon_set_more, 0, true, 1, null));
            // Stored ZKBluetoothMode 0 shows as single mode and any other value as dual mode.
            menuItems.add(new SettingMenuItem("芝柯打印机单双模", AppSettings.getInt(this, "ZKBluetoothMode", 0) == 0 ? "单模" : "双模",  R.mipmap.icon_set_more, 0, 1, null));
            // Stored 0 shows as off; the click dialog saves 1 for 开启 and 0 for anything else.
            menuItems.add(new SettingMenuItem("开启默认打印蓝牙签收单", AppSettings.getInt(this, "OpenPrintSign", 0) == 0 ? "关闭 " : "开启", R.mipmap.icon_set_more, 0, true, 1, null));
            menuItems.add(new SettingMenuItem("开启默认打印电脑签收单", AppSettings.getInt(this, "OpenPCPrintSign", 0) == 0 ? "关闭 " : "开启", R.mipmap.icon_set_more, 0, true, 1, null));

            // An item with an empty name and the grey background colour separates groups; its
            // empty Name matches no branch in onItemClick, so tapping it does nothing.
            menuItems.add(new SettingMenuItem("",0,R.color.global_background_grey, 3,null));

            // The label comes from getNetPrintModeName, which maps unknown stored values to 电脑打印.
            menuItems.add(new SettingMenuItem("局域网打印机打印模式", getNetPrintModeName(), R.mipmap.icon_set_more, 0, true,1,null));
            menuItems.add(new SettingMenuItem("局域网托运单打印机设置",AppSettings.getSetting(this,"NetTydPrinterIp"),R.mipmap.icon_set_more, 0, true,1,null));
            menuItems.add(new SettingMenuItem("局域网标签打印机设置",AppSettings.getSetting(this,"NetLabelPrintIp"),R.mipmap.icon_set_more, 0, true,1,null));
            // No value is shown; clicking opens AppHelper's ESC image print dialog.
            menuItems.add(new SettingMenuItem("局域网ESC图片打印设置","",R.mipmap.icon_set_more, 0, true,1,null));

            menuItems.add(new SettingMenuItem("",0,R.color.global_background_grey, 3,null));
            //打印
            if ( AppSettings.getInstance().hasPermission("app_512") )
            {
                // Shows the static tydPrinterInputCount rather than reading storage again.
                menuItems.add(new SettingMenuItem("托运单打印份数设置",AppSettings.tydPrinterInputCount+"",R.mipmap.icon_set_more, 0, true,1,null));
            }
            // Shows the static labelMaxCount; AppHelper.showLabelPageCountDialog edits it when the
            // row is clicked.
            menuItems.add(new SettingMenuItem("最大标签打印份数设置",AppSettings.labelMaxCount+"",R.mipmap.icon_set_more, 0, true,1,null));
            // This row appears only for one fixed company id; its settings are the four ScanPrint
            // flags edited in the multi-select dialog.
            if (AppSettings.getInstance().companyId.equals("88740")){
                menuItems.add(new SettingMenuItem("快找扫码打印默认设置","",R.mipmap.icon_set_more, 0, true,1,null));
            }
            // Stored FKPZ_printer_Input_Count, default 1; showRefundCountDialog edits it.
            menuItems.add(new SettingMenuItem("返款凭证打印份数设置",AppSettings.getInt(this,"FKPZ_printer_Input_Count",1)+"",R.mipmap.icon_set_more, 0, true,1,null));
            // Template rows show the saved template name, or the given default text when none is
            // saved.
            menuItems.add(new SettingMenuItem("托运单打印模板设置",AppSettings.getString(this,"TYDPaper_Template", "开单模板"),R.mipmap.icon_set_more, 0, true,1,null));
            menuItems.add(new SettingMenuItem("标签打印模板设置",AppSettings.getString(this,"label_Template", "标签模板"),R.mipmap.icon_set_more, 0, true,1,null));
            // Pre-print template rows appear only for one fixed company id and use their own
            // storage keys.
            if (AppSettings.getInstance().companyId.equals("92811")){
                menuItems.add(new SettingMenuItem("预打托运单打印模板设置",AppSettings.getString(this,"TYDPaper_Template_92811", "开单模板"),R.mipmap.icon_set_more, 0, true,1,null));
                menuItems.add(new SettingMenuItem("预打标签打印模板设置",AppSettings.getString(this,"label_Template_92811", "标签模板"),R.mipmap.icon_set_more, 0, true,1,null));
            }
            menuItems.add(new SettingMenuItem("提货签收打印模板设置",AppSettings.getString(this,"tihuo_Template", "提货签收"),R.mipmap.icon_set_more, 0, true,1,null));
            // Stored Fetch_Printer_Count, default 1; showPrintCountDialog edits it within a limit
            // of 20.
            menuItems.add(new SettingMenuItem("签收单打印份数设置",AppSettings.getInt(this,"Fetch_Printer_Count",1)+"",R.mipmap.icon_set_more, 0, 1,null));
            // Stored PBACKQTYMODE 0 sends receipts to the waybill printer; any other value sends
            // them to the label printer.
            menuItems.add(new SettingMenuItem("回单打印机出纸设置", AppSettings.getInt(this, "PBACKQTYMODE", 0) == 0 ? "运单打印机" : "标签打印机", R.mipmap.icon_set_more, 0, 1, null));

            menuItems.add(new SettingMenuItem("",0,R.color.global_background_grey, 3,null));
            // The value is the saved ScanIDCard text; showIdCardTypeDialog compares it with
            // AppSettings.readModeNames.
            menuItems.add(new SettingMenuItem("身份证识别方式选择",AppSettings.getSetting(this,"ScanIDCard"),R.mipmap.icon_set_more, 0, true,1,null));
            menuItems.add(new SettingMenuItem("身份证识别蓝牙选择",AppSettings.getSetting(this,"SRName"),R.mipmap.icon_set_more, 0, 1,null));

            menuItems.add(new SettingMenuItem("",0,R.color.global_background_grey, 3,null));
            // Opens PrintHideSettingActivity; no value is shown on the row.
            menuItems.add(new SettingMenuItem("打印隐私设置","",R.mipmap.icon_set_more, 0, true,1,null));


            menuItems.add(new SettingMenuItem("",0,R.color.global_background_grey, 3,null));
            // The scale row appears when a scale name is saved or the company config enables the
            // scale. A long press clears the saved name and rebuilds the list, so with the config
            // off the row disappears.
            if (!TextUtils.isEmpty(AppSettings.getSetting(this,"EleWeigherName")) || AppSettings.getInstance().argConfig.getOpen_elebalance() == 1)
            {
                menuItems.add(new SettingMenuItem("电子称蓝牙选择",AppSettings.getSetting(this,"EleWeigherName"),R.mipmap.icon_set_more, 0, true,1,null));
            }

        }
        else if ( "PDA相关设置".equals(getIntent().getStringExtra("Title")) )
        {
            //扫描相关
            menuItems.add(new SettingMenuItem("扫描机器选择",AppSettings.getSetting(this,"ScanDEVICE"),R.mipmap.icon_set_more, 0, 1,null));


            // Grey separator between the scanner row and the voice rows.
            menuItems.add(new SettingMenuItem("",0,R.color.global_background_grey, 3,null));

            //语音播报
            playSound = AppSettings.getBoolean(this, "IsPlaySound", false);

            // The switch row shows an on or off icon instead of value text.
            menuItems.add(new SettingMenuItem("语音播报开关",playSound?R.mipmap.icon_set_switch_on:R.mipmap.icon_set_switch_off, 0, true,1,null));
            // Linear search for the saved PDA_VOICER among voicerValues. The index stays -1 when
            // nothing matches, for example when nothing was ever saved, and the row is then added
            // without value text.
            int index = -1;
            for (int i = 0; i < voicerValues.length; i++)
            {
                if ( voicerValues[i].equals(AppSettings.getSetting(this,"PDA_VOICER")))
                {
                    index = i;
                    break;
                }
            }
            if ( index != -1 )
            {
                menuItems.add(new SettingMenuItem("语音播报人", voicerEntries[index], R.mipmap.icon_set_more, 0, true,1,null));
            }
            else
            {
                menuItems.add(new SettingMenuItem("语音播报人",R.mipmap.icon_set_more, 0, true,1,null));
            }

            //播报音相关
            int currentIndex = PdaScanHelper.playAudio;
            String selectedDesc;
            // Maps playAudio to a label: -1 is none, 1 is sound 2, and every other value,
            // including 0, falls to sound 1.
            switch (currentIndex){
                case -1:
                    selectedDesc = "无";
                    break;
                case 1:
                    selectedDesc = "声音2";
                    break;
                default:
                    selectedDesc = "声音1";
                    break;
            }
            /**
             * 在线合成，本地合成选择
             */
            String engineType_tem = AppSettings.getSetting(this,"ENGINE_TYPE");
            // Any stored value ending in "cloud" counts as cloud; everything else, including an
            // empty value, shows as local. The source dialog stores either "cloud" or "local".
            String engineType_val = engineType_tem.endsWith("cloud")?"云解析":"本地解析";
            menuItems.add(new SettingMenuItem("语音播报源",engineType_val, R.mipmap.icon_set_more, 0, true,1,null));
            // Indexed by the stored PDA_SoundTYPE, default 0, so the stored value must be a valid
            // position in soundTypes.
            menuItems.add(new SettingMenuItem("扫描播报类型", soundTypes[AppSettings.getInt(this, "PDA_SoundTYPE", 0)], R.mipmap.icon_set_more, 0, 1,null));
            menuItems.add(new SettingMenuItem("扫描警报声音",selectedDesc,R.mipmap.icon_set_more, 0, true,1,null));
        }

    }

    /**
     * Must run after DataToUI, because the adapter and the divider decoration are handed the
     * already filled menuItems. This activity acts as both the click and the long-click listener
     * for the rows.
     */
    public void InitUI() {
        recyclerView  =  ((RecyclerView)findViewById(R.id.lv));
        backView      =  ((ImageView)findViewById(R.id.ivBack));
        titleView     =  ((TextView)findViewById(R.id.tvTitle));
        // The title shows the same extra that selected the menu set in DataToUI.
        titleView.setText(getIntent().getStringExtra("Title"));

        backView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // Closes the page without any result.
                finish();
            }
        });


        // The adapter reports clicks to onItemClick and long clicks to onItemLongClick on this
        // activity.
        adapter = new SettingMenuAdapter(this, menuItems);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);
        // Vertical list; the decoration added below draws dividers using the same menuItems list.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        //item分割线
        recyclerView.addItemDecoration(new GridDividerDecoration2(this, 0, 1, menuItems));
    }

    /**
     * Any result coming back as RESULT_OK, whatever the request code, rebuilds every row from
     * storage; other result codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode){
            case Activity.RESULT_OK:{
                // 当相关设置发生变化，需要更新页面数据
                DataToUI();
                // 通知列表数据发生变化
                if(adapter != null){
                    adapter.notifyDataSetChanged();
                }
            }break;
        }
    }

    /**
     * Order matters: the title feature is requested before content is set, the voicer arrays are
     * loaded before DataToUI loops over voicerValues on the PDA page, and InitUI comes last so the
     * adapter receives a filled list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // An Android window feature must be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bule_tooth_and_print_setting);

        // The layout has its own back arrow and title text, so the action bar is hidden.
        getSupportActionBar().hide();

        // Cloud voicer display names and stored values, read as parallel arrays.
        voicerEntries = getResources().getStringArray(R.array.voicer_cloud_entries);
        voicerValues =  getResources().getStringArray(R.array.voicer_cloud_values);

        DataToUI();

        InitUI();
    }

    /**
     * 适用于语记安装的对话框
     * */
    public void showSpeechInstallDialog(){

        // Offers to install the speech service component. Confirm closes the dialog, asks
        // SpeechUtility for the component URL and opens it in a browser through openUrl; the plain
        // button only carries its label.
        final UiDialog materialDialog = new UiDialog(this);

        materialDialog.setMessage("检测到您未安装语记！\n是否前往下载语记？");
        materialDialog.setTitle("下载提示");
        materialDialog.addPlainButton("残忍拒绝");
        materialDialog.addBlueButton("确认前往", new UiDialog.OnButtonClickListener() {

                    @Override
                    public void onButtonClick(UiDialog dialog, String tag) {
                        dialog.dismiss();
                            // 通过语音+定制云端回写获取下线URL
                            String url = SpeechUtility.getUtility().getComponentUrl();
                            String assetsApk = "SpeechService.apk";
                            // The returned flag is not used here.
                            openUrl(url,assetsApk);

                    }
                });
        materialDialog.show();

    }

    /**
     * 浏览器打开URL
     * @param url
     * @param assetsApk
     * @return
     */
    private boolean openUrl(String url,String assetsApk) {

        // Builds an ACTION_VIEW intent for the URL and starts it; the method returns true whenever
        // startActivity returns.
        Uri uri=Uri.parse(url);

        Intent intent=new Intent(Intent.ACTION_VIEW, uri);

        startActivity(intent);
        return true;
    }

    /**
     * Minimal ListAdapter over a fixed string array, used for AlertDialog single-choice lists.
     * Observer registration is ignored because the array never changes after construction. Each
     * row is inflated fresh from item_pda_setting and shows the item text.
     */
    class StringArrayAdapter implements ListAdapter
    {
        public StringArrayAdapter(String[] items)
        {
            this.items = items;
        }

        /**
         * Entries shown by the list; getCount and getItem read this array directly.
         */
        public String[] items;


        @Override
        public boolean areAllItemsEnabled() {
            return true;
        }

        @Override
        public boolean isEnabled(int position) {
            return true;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {

        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {

        }

        @Override
        public int getCount() {
            // Row count is the array length; getItem returns the string at that index.
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call; convertView is not reused.
            View item = View.inflate(BuleToothAndPrintSettingActivity.this, R.layout.item_pda_setting, null);
            TextView tv = (TextView)item.findViewById(R.id.tv);
            tv.setText(items[position]);
            return item;
        }

        @Override
        public int getItemViewType(int position) {
            return 1;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public boolean isEmpty() {
            return false;
        }
    }


    /**
     * Shows items in an AlertDialog single-choice list, and type picks what a selection saves: 0
     * is the scan broadcast type, 1 the voicer and 2 the speech engine. The first entry is always
     * pre-checked, not the current setting. which is the index into items.
     */
    private void showSingleChoiceDialog(String title, final String[] items, final int type)
    {
        AlertDialog.Builder singleChoiceDialog =
                new AlertDialog.Builder(this);

        singleChoiceDialog.setTitle(title);

        // 第二个参数是默认选项，此处设置为0
        singleChoiceDialog.setSingleChoiceItems(new StringArrayAdapter(items), 0,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        if ( type == 0 )
                        {
                            // Kept both in the static field and in storage, so scanning code and
                            // later page loads see the same value.
                            AppSettings.pdaSoundType = which;
                            AppSettings.saveValue(BuleToothAndPrintSettingActivity.this, "PDA_SoundTYPE",which);

                            // Puts the picked entry's text on the clicked row.
                            adapter.menuItems.get(selectedPosition).setNameInfo("" + items[which]);
                            adapter.notifyDataSetChanged();
                        }
                        else if ( type == 1 )
                        {
                            // Uses which as an index into voicerValues, which relies on items
                            // being voicerEntries, the parallel array.
                            String value = voicerValues[which];
                            AppSettings.saveValue(BuleToothAndPrintSettingActivity.this,"PDA_VOICER",value);

                            adapter.menuItems.get(selectedPosition).setNameInfo("" + items[which]);
                            adapter.notifyDataSetChanged();
                        } else if (type == 2) {
                            // Choosing index 0, the cloud engine, needs no check. For the local
                            // engine, if the speech service is not installed, the install dialog
                            // opens and the method returns before anything is saved. A null
                            // SpeechUtility skips the check and saves local.
                            if (which != 0) {
                                SpeechUtility speechUtility =  SpeechUtility.getUtility();
                                if (speechUtility != null && !speechUtility.checkServiceInstalled()){
                                    // 安装语记
                                    showSpeechInstallDialog();
                                    dialog.dismiss();
                                    return;
                                }
                            }
                            // Maps the index to the stored engine name, then re-initialises
                            // SpeechHelper, saves ENGINE_TYPE and relabels the row.
                            engineType = which == 0? "cloud":"local";
                            SpeechHelper.init(BuleToothAndPrintSettingActivity.this);
                            AppSettings.saveValue(BuleToothAndPrintSettingActivity.this,"ENGINE_TYPE",engineType);
                            adapter.menuItems.get(selectedPosition).setNameInfo(engineType.equals("cloud") ? "云解析" : "本地解析");
                            adapter.notifyDataSetChanged();
                        }
                        // Closes the dialog after any of the three types is handled.
                        dialog.dismiss();
                    }
                }
        );
        singleChoiceDialog.show();
    }

    /**
     * 显示单选对话框
     */
    private void showIdCardTypeDialog()
    {
        // Shows a dialog with two radio buttons, NFC and the other reading mode. The stored
        // ScanIDCard value checks NFC only when it equals readModeNames[0], and any other value
        // checks the second button. Any exception while building the dialog is printed, and the
        // dialog is then not shown.
        try
        {
            final UiDialog typeDialog = new UiDialog(this);
            View view = View.inflate(this, R.layout.idcard_select_type, null);

            nfcRadio = (RadioButton)view.findViewById(R.id.rbtNFC);
            lyRadio = (RadioButton)view.findViewById(R.id.rbtLY);

            String IdCardSource = AppSettings.getSetting(this, "ScanIDCard");
            AppSettings.getInstance();
            // Decides which radio button starts checked.
            boolean isNFC = IdCardSource.equals(AppSettings.readModeNames[0]);
            nfcRadio.setChecked(isNFC);
            lyRadio.setChecked(!isNFC);

            typeDialog.setTitle("身份识别方式选择");
            typeDialog.setContentView(view);

            typeDialog.addPlainButton("取消");
            typeDialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(UiDialog dialog, String tag) {


                    // Reads the field set when the dialog was built, so the confirm callback sees
                    // the user's latest choice.
                    boolean isNFC = nfcRadio.isChecked();
                    String type = "";
                    AppSettings.getInstance();
                    if (isNFC)
                    {
                        type = AppSettings.readModeNames[0];
                    }
                    else
                    {
                        type = AppSettings.readModeNames[1];
                    }
                    // Saves the chosen mode name, which is also the text shown on the row.
                    AppSettings.saveValue(BuleToothAndPrintSettingActivity.this, "ScanIDCard", type);
                    adapter.menuItems.get(selectedPosition).setNameInfo("" + type);
                    adapter.notifyDataSetChanged();

                }
            });
            typeDialog.show();

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }



    /**
     * Does nothing unless isopenpda, parsed as an int, is at least 101. Otherwise it lists
     * PdaScanHelper.deviceNames in a search dialog, and a pick saves the device, resets a report
     * flag, reports the device id and relabels the row.
     */
    private void showScanDeviceDialog()
    {
        if ( NumberUtils.parseIntOrZero(AppSettings.getSetting(this,"isopenpda")) < 101 )
        {

        }
        else
        {
            SearchSingleDialog scanDeviceDialog = new SearchSingleDialog(this);
            scanDeviceDialog.setItemsArray(PdaScanHelper.deviceNames);
            scanDeviceDialog.setOnSelectListener(new SearchSingleDialog.OnSelectListener()
            {
                @Override
                public void OnClick(Object obj)
                {
                    if ( obj instanceof String )
                    {
                        // The M5 entry opens the Bluetooth scanner search instead of saving
                        // ScanDEVICE here.
                        if(obj.toString().equals("M5扫描器")){

                            BluetoothDialogs.openScanDeviceSearch(BuleToothAndPrintSettingActivity.this,0);

                        }else{
                            AppSettings.saveValue(BuleToothAndPrintSettingActivity.this, "ScanDEVICE", obj.toString());

                        }



                        // IDataPDA resets ISPUTDATAINFO and reports the IData device id. Every
                        // other choice, M5 included, resets ISPUTDASCOMINFO and reports the other
                        // device id.
                        if (obj.toString().equals("IDataPDA")) {
                            AppSettings.saveValue(BuleToothAndPrintSettingActivity.this,"ISPUTDATAINFO",false);
                            DeviceInfoReporter.reportIdataDeviceId(BuleToothAndPrintSettingActivity.this);
                        } else {
                            AppSettings.saveValue(BuleToothAndPrintSettingActivity.this,"ISPUTDASCOMINFO",false);
                            DeviceInfoReporter.reportDexinDeviceId(BuleToothAndPrintSettingActivity.this);
                        }



                        // The row shows the picked name even when the M5 path saved nothing here.
                        adapter.menuItems.get(selectedPosition).setNameInfo("" + obj.toString());
                        adapter.notifyDataSetChanged();
                    }
                }
            });
            scanDeviceDialog.show();
        }
    }

    /**
     * With ENGINE_TYPE "cloud", or nothing saved, the in-app voicer list opens as dialog type 1.
     * Any other engine opens the speech service's own tts settings, or the install dialog when the
     * service is missing. A null SpeechUtility does nothing.
     */
    private void showVoicerDialog()
    {
        String engineType = AppSettings.getString(this, "ENGINE_TYPE","cloud");
        // 在线合成发音人选项
        if(engineType.equals("cloud")) {
            showSingleChoiceDialog("在线合成发音人选项", voicerEntries, 1);
        }else {
            SpeechUtility speechUtility = SpeechUtility.getUtility();
            if (speechUtility != null) {
                if (!speechUtility.checkServiceInstalled()) {
                    // 安装语记
                    showSpeechInstallDialog();
                } else {
                    speechUtility.openEngineSettings("tts");
                }
            }

        }
    }

    /**
     * Edits the receipt copy count. Auto-dismiss is off, so an empty entry or a value above 20
     * leaves the dialog open; a valid value is saved to the static field and storage and shown on
     * the row. For example, "5" saves 5, while "25" shows a toast and saves nothing.
     */
    private void showPrintCountDialog()
    {

        final EditText editText = new EditText(this);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);//限制只能输入数字
        editText.setBackgroundResource(R.drawable.edittext_global_selector);
        // Sizes come from dp values times screenDensity; at density 2.0 the field is 100 px high
        // with a 30 px bottom margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * AppSettings.screenDensity));
        params.setMargins(0, 0, 0, (int) (15 * AppSettings.screenDensity));
        editText.setLayoutParams(params);

        // Starts from the static fetchPrinterCount, not the stored value.
        editText.setText(AppSettings.fetchPrinterCount+"");
        final UiDialog uiDialog = new  UiDialog(this);
        uiDialog.setTitle("请输入签收单打印份数");
        uiDialog.setContentView(editText);
        // The confirm handler closes the dialog itself only after the input passes its checks.
        uiDialog.setAutoDismiss(false);
        uiDialog.addButton("取消", new UiDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(UiDialog dialog, String tag) {
                        // Cancel has to close the dialog explicitly because auto-dismiss is off.
                        dialog.dismiss();
                    }
                });
        uiDialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(UiDialog dialog, String tag) {
                        if (TextUtils.isEmpty(editText.getText()))
                        {
                            return;
                        }
                        // Compared as a double and stored as an int; for example, "20" passes and
                        // saves 20, while "21" is refused.
                        if (Double.parseDouble(editText.getText().toString()) > 20){
                            Toast.makeText(BuleToothAndPrintSettingActivity.this, "温馨提示,签收单打印份数不能超过20份...",Toast.LENGTH_LONG).show();
                            return;
                        }
                        // The static field is set first, then saved, then shown, so all three
                        // agree.
                        AppSettings.fetchPrinterCount = Integer.parseInt(editText.getText().toString());
                        AppSettings.saveValue(BuleToothAndPrintSettingActivity.this, "Fetch_Printer_Count",AppSettings.fetchPrinterCount);
                        adapter.menuItems.get(selectedPosition).setNameInfo("" + AppSettings.fetchPrinterCount);
                        adapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });
        uiDialog.show();


    }

    //返款凭证打印份数设置
    private void showRefundCountDialog()
    {
        // Edits the refund voucher copy count. It starts from the stored FKPZ_printer_Input_Count
        // (default 1), refuses values above 20, and saves valid input to fkpzPrinterInputCount and
        // storage.
        final EditText editText = new EditText(this);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);//限制只能输入数字
        editText.setBackgroundResource(R.drawable.edittext_global_selector);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * AppSettings.screenDensity));
        params.setMargins(0, 0, 0, (int) (15 * AppSettings.screenDensity));
        editText.setLayoutParams(params);

        // Reads storage, unlike the receipt dialog, which starts from a static field.
        editText.setText(AppSettings.getInt(this,"FKPZ_printer_Input_Count",1) + "");
        final UiDialog uiDialog = new UiDialog(this);
        uiDialog.setTitle("请输入打印返款凭证页数");
        uiDialog.setContentView(editText);
        uiDialog.setAutoDismiss(false);
        uiDialog.addButton("取消", new UiDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(UiDialog dialog, String tag) {
                        dialog.dismiss();
                    }
                });
        uiDialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(UiDialog dialog, String tag) {
                        if (TextUtils.isEmpty(editText.getText()))
                        {
                            return;
                        }
                        if (Double.parseDouble(editText.getText().toString()) > 20){
                            Toast.makeText(BuleToothAndPrintSettingActivity.this, "温馨提示,返款凭证打印份数不能超过20份...",Toast.LENGTH_LONG).show();
                            return;
                        }
                        AppSettings.fkpzPrinterInputCount = Integer.parseInt(editText.getText().toString());
                        AppSettings.saveValue(BuleToothAndPrintSettingActivity.this, "FKPZ_printer_Input_Count",AppSettings.fkpzPrinterInputCount);
                        adapter.menuItems.get(selectedPosition).setNameInfo("" + AppSettings.fkpzPrinterInputCount);
                        adapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });
        uiDialog.show();
    }

    /**
     * Same input pattern with a limit of 200; a valid value goes to labelMaxCount and
     * Label_Max_Count, so "150" is saved while "201" shows a toast.
     */
    private void showLabelMaxCountDialog()
    {
        final EditText editText = new EditText(this);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);//限制只能输入数字
        editText.setBackgroundResource(R.drawable.edittext_global_selector);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * AppSettings.screenDensity));
        params.setMargins(0, 0, 0, (int) (15 * AppSettings.screenDensity));
        editText.setLayoutParams(params);

        editText.setText(AppSettings.labelMaxCount+"");
        final UiDialog uiDialog = new  UiDialog(this);
        uiDialog.setTitle("请输入最大标签打印份数");
        uiDialog.setContentView(editText);
        uiDialog.setAutoDismiss(false);
        uiDialog.addButton("取消", new UiDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(UiDialog dialog, String tag) {
                        dialog.dismiss();
                    }
                });
        uiDialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(UiDialog dialog, String tag) {
                        if (TextUtils.isEmpty(editText.getText()))
                        {
                            return;
                        }
                        // Above 200 the toast shows and the dialog stays open.
                        if (Double.parseDouble(editText.getText().toString()) > 200) {
                            Toast.makeText(BuleToothAndPrintSettingActivity.this, "温馨提示,标签打印份数不能超过200份...",Toast.LENGTH_LONG).show();
                            return;
                        }

                        AppSettings.labelMaxCount = Integer.parseInt(editText.getText().toString());
                        AppSettings.saveValue(BuleToothAndPrintSettingActivity.this, "Label_Max_Count",AppSettings.labelMaxCount);
                        adapter.menuItems.get(selectedPosition).setNameInfo(""+ AppSettings.labelMaxCount);
                        adapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });
        uiDialog.show();


    }
    /**
     * Only the scale row reacts. The toast is shown, the saved scale address and name are cleared,
     * the rows are rebuilt and the adapter is notified; the scale row then stays only if the
     * company config enables the scale.
     */
    @Override
    public void onItemLongClick(View view, int position) {
        selectedPosition = position;
        if (menuItems.get(selectedPosition).Name.equals("电子称蓝牙选择")) {
            Toast.makeText(this, "清除成功！", Toast.LENGTH_LONG).show();
            AppSettings.saveValue(this, "EleWeigherAdress", "");
            AppSettings.saveValue(this, "EleWeigherName", "");
            this.DataToUI();
            if (this.adapter != null) { adapter.notifyDataSetChanged(); }
        }
    }

    /**
     * Dispatches on the clicked row's Name text, so rows can move without breaking clicks, but a
     * renamed label needs the matching string changed here too. The position is stored first
     * because the dialog callbacks run later and use it to find the row to update.
     */
    @Override
    public void onItemClick(View view, int position){


        selectedPosition = position;

        // Separators have an empty Name and match no branch.
        String name = menuItems.get(position).Name;
        if (name.equals("托运单打印机选择"))
        {
            // Printer type 0 is the consignment printer; 1 below is the label printer.
            showPrinterSelect(0);
        }
        else if (name.equals("标签打印机选择"))
        {
            showPrinterSelect(1);
        }
        else if (name.equals("局域网IP设置")){
            // After the LAN IP dialog the row shows the static connectIp.
            AppHelper.showLanIpDialog(this, new BluetoothDialogs.TemplateCallback() {
                @Override
                public void onResult(Object templateType) {
                    adapter.menuItems.get(selectedPosition).setNameInfo(AppSettings.connectIp + "");
                    adapter.notifyDataSetChanged();
                }
            });
        }
        else if (name.equals("托运单打印份数设置")){
            // After AppHelper's copy-count dialog the row shows the static tydPrinterInputCount.
            AppHelper.showPrintPageCountDialog(this, new BluetoothDialogs.TemplateCallback() {
                @Override
                public void onResult(Object templateType) {
                    adapter.menuItems.get(selectedPosition).setNameInfo(AppSettings.tydPrinterInputCount + "");
                    adapter.notifyDataSetChanged();
                }
            });
        }
        else if (name.equals("返款凭证打印份数设置"))
        {
            showRefundCountDialog();
        }
        else if ( name.equals("签收单打印份数设置") )
        {
            showPrintCountDialog();
        }
        else if (name.equals("身份证识别方式选择"))
        {
            showIdCardTypeDialog();
        }
        else if (name.equals("身份证识别蓝牙选择"))
        {
            //打开身份证扫描器选择
            BluetoothDialogs.openIdentityScanner(this);
        }else if (name.equals("打印隐私设置")) {
            // Opens the privacy settings screen with its title in the Title extra.
            Intent intent = new Intent(this, PrintHideSettingActivity.class);
            intent.putExtra("Title", "打印隐私设置");
            this.startActivity(intent);
        }
        else if (name.equals("电子称蓝牙选择"))
        {
            //打开电子称选择
            BluetoothDialogs.openScaleSearch(this);
        }
        else if (name.equals("扫描机器选择"))
        {
            showScanDeviceDialog();
        }
        else if ( name.equals("语音播报开关"))
        {
            // Flips the switch, saves it, mirrors it into the static isPlaySound and swaps the
            // row's icon instead of its text.
            playSound = !playSound;
            AppSettings.saveValue(this, "IsPlaySound", playSound);
            AppSettings.isPlaySound = playSound;

            adapter.menuItems.get(selectedPosition).setResource(playSound?R.mipmap.icon_set_switch_on:R.mipmap.icon_set_switch_off);
            adapter.notifyDataSetChanged();
        }
        else if ( name.equals("语音播报人"))
        {
            showVoicerDialog();
        }
        else if (name.equals("语音播报源")) {
            // Index 0 means cloud and 1 means local, matching the type-2 handler in
            // showSingleChoiceDialog.
            String []selectItems = new String[]{"云解析","本地解析"};
            showSingleChoiceDialog("语音播放转换类型",selectItems,2);
        }
        else if ( name.equals("扫描播报类型") )
        {
            // Type 0 saves the picked index as PDA_SoundTYPE.
            showSingleChoiceDialog("请选择PDA播报 类型", soundTypes,0);
        }
        else
        if (name.equals("托运单打印模板设置"))
        {
            // Template callbacks set NameInfo directly on menuItems from the static template name
            // that AppSettings holds after the chooser.
            BluetoothDialogs.showTemplateChooser(this, "请选择打印的托运单模板", "开单模板", new BluetoothDialogs.TemplateCallback() {
                @Override
                public void onResult(Object templateType) {
                    menuItems.get(selectedPosition).NameInfo = AppSettings.tydPaperTemplate;
                    adapter.notifyDataSetChanged();
                }
            });
        }
        else if (name.equals("标签打印模板设置"))
        {
            BluetoothDialogs.showTemplateChooser(this, "请选择打印的标签模板", "标签模板", new BluetoothDialogs.TemplateCallback() {
                @Override
                public void onResult(Object templateType) {
                    menuItems.get(selectedPosition).NameInfo = AppSettings.labelTemplate;
                    adapter.notifyDataSetChanged();
                }
            });
        }
        //预打托运单打印模板设置
        else if (name.equals("预打托运单打印模板设置"))
        {
            // Pre-print chooser; the row then shows the static tydPaperTemplate92811.
            BluetoothDialogs.showTemplateChooser(this, "请选择预打印的托运单模板", "预打开单模板", new BluetoothDialogs.TemplateCallback() {
                @Override
                public void onResult(Object templateType) {
                    menuItems.get(selectedPosition).NameInfo = AppSettings.tydPaperTemplate92811;
                    adapter.notifyDataSetChanged();
                }
            });
        }
        //预打标签打印模板设置
        else if (name.equals("预打标签打印模板设置"))
        {
            BluetoothDialogs.showTemplateChooser(this, "请选择预打印的标签模板", "预打标签模板", new BluetoothDialogs.TemplateCallback() {
                @Override
                public void onResult(Object templateType) {
                    menuItems.get(selectedPosition).NameInfo = AppSettings.labelTemplate92811;
                    adapter.notifyDataSetChanged();
                }
            });
        }
        else if (name.equals("提货签收打印模板设置"))
        {
            BluetoothDialogs.showTemplateChooser(this, "请选择打印的提货签收模板", "提货签收", new BluetoothDialogs.TemplateCallback() {
                @Override
                public void onResult(Object templateType) {
                    menuItems.get(selectedPosition).NameInfo = AppSettings.tihuoTemplate;
                    adapter.notifyDataSetChanged();
                }
            });
        }
        else if ( name.equals("蓝牙打印机打印模式") )
        {
            // 普通模式 saves 0 and any other pick saves 1. The list is not rebuilt, so the
            // connection-status row appears or disappears only when the page is built again; the
            // toast says a restart is needed.
            SearchSingleDialog optionDialog = new SearchSingleDialog(this);
            optionDialog.setSingleColumn(true);
            optionDialog.setItemsArray(new String[]{ "普通模式", "快速模式" });
            optionDialog.setOnSelectListener(new SearchSingleDialog.OnSelectListener() {
                @Override
                public void OnClick(Object obj)
                {
                    int printMode = obj.equals("普通模式")?0:1;
                    AppSettings.saveValue(BuleToothAndPrintSettingActivity.this, "PRINTERMODE", printMode);
                    adapter.menuItems.get(selectedPosition).setNameInfo(printMode==0?"普通模式":"快速模式");
                    adapter.notifyDataSetChanged();

                    // The mode takes effect only after the app restarts.
                    Toast.makeText(BuleToothAndPrintSettingActivity.this, "模式切换需要重启程序才能生效...", Toast.LENGTH_LONG).show();
                }
            });
            optionDialog.show();
        } else if (name.equals("蓝牙打印机连接状态")) {
            // Opens the connection-status screen with its title in the Title extra.
            Intent intent = new Intent(this, BluetoothConnectionActivity.class);
            intent.putExtra("Title", "蓝牙打印机连接状态");
            this.startActivity(intent);
        } else if (name.equals("标签最大打印份数设置")) {
            showLabelMaxCountDialog();
        } else if (name.equals("运单标签打印顺序")) {
            // The first option saves PRINTERORDER 0, the waybill first; the other saves 1.
            SearchSingleDialog optionDialog = new SearchSingleDialog(this);
            optionDialog.setSingleColumn(true);
            optionDialog.setItemsArray(new String[]{ "先打印运单再打印标签", "先打印标签再打印运单" });
            optionDialog.setOnSelectListener(new SearchSingleDialog.OnSelectListener() {
                @Override
                public void OnClick(Object obj)
                {
                    AppSettings.printerOrder = obj.equals("先打印运单再打印标签")?0:1;
                    AppSettings.saveValue(BuleToothAndPrintSettingActivity.this, "PRINTERORDER", AppSettings.printerOrder);
                    adapter.menuItems.get(selectedPosition).setNameInfo(AppSettings.printerOrder==0?"先打印运单再打印标签":"先打印标签再打印运单");
                    adapter.notifyDataSetChanged();
                }
            });
            optionDialog.show();



        }else if (name.equals("芝柯打印机单双模")) {
            SearchSingleDialog optionDialog = new SearchSingleDialog(this);
            optionDialog.setSingleColumn(true);
            optionDialog.setItemsArray(new String[]{ "单模", "双模" });
            optionDialog.setOnSelectListener(new SearchSingleDialog.OnSelectListener() {
                @Override
                public void OnClick(Object obj)
                {
                    // 单模 stores 0 and the other option 1, in both the static field and storage.
                    AppSettings.zkBluetoothMode = obj.equals("单模")?0:1;
                    AppSettings.saveValue(BuleToothAndPrintSettingActivity.this, "ZKBluetoothMode", AppSettings.zkBluetoothMode);
                    adapter.menuItems.get(selectedPosition).setNameInfo(AppSettings.zkBluetoothMode==0?"单模":"双模");
                    adapter.notifyDataSetChanged();
                }
            });
            optionDialog.show();
        }
        else if (name.equals("扫描警报声音"))
        {
            // Alarm sound picker without a search box. A pick sets PdaScanHelper.playAudio, plays
            // a preview unless the pick is none, saves the value and relabels the row.
            SearchSingleDialog optionDialog = new SearchSingleDialog(this);

            optionDialog.setItemsArray(new String[]{ "声音1", "声音2", "无" });
            optionDialog.setOnSelectListener(new SearchSingleDialog.OnSelectListener() {
                @Override
                public void OnClick(Object obj)
                {
                    // Names map to 0, 1 and -1, the same encoding DataToUI reads from
                    // PdaScanHelper.playAudio.
                    int soundIndex = 0;
                    switch (obj.toString())
                    {
                        case "声音1":
                            soundIndex = 0;
                            break;
                        case "声音2":
                            soundIndex = 1;
                            break;
                        case "无":
                            soundIndex = -1;
                            break;
                    }
                    PdaScanHelper.playAudio = soundIndex;
                    if (soundIndex != -1)
                    {
                        MediaPlayer mp;
                        // Index 0 previews baojing and 1 previews wav_error; the player is
                        // released when playback ends, so each pick creates a fresh one.
                        int resId = soundIndex== 0?R.raw.baojing:R.raw.wav_error;

                        mp = MediaPlayer.create(BuleToothAndPrintSettingActivity.this, resId); //重新设置要播放的音频
                        mp.setLooping(false);
                        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer player) {
                                player.release();
                            }
                        });
                        mp.start();
                    }
                    // The choice is saved under "PLAYAUDIO", while the page label is read from the
                    // static PdaScanHelper.playAudio.
                    AppSettings.saveValue(BuleToothAndPrintSettingActivity.this, "PLAYAUDIO", soundIndex);
                    adapter.menuItems.get(selectedPosition).setNameInfo(obj.toString());
                    adapter.notifyDataSetChanged();
                }
            });
            optionDialog.setSingleColumn(true);
            optionDialog.setSearchVisibility(View.GONE);
            optionDialog.show();
        }
        else if (name.equals("最大标签打印份数设置"))
        {
            // The 最大标签打印份数设置 row opens AppHelper's dialog; the callback then shows the static
            // labelMaxCount.
            AppHelper.showLabelPageCountDialog(this, new BluetoothDialogs.TemplateCallback() {
                @Override
                public void onResult(Object templateType) {
                    adapter.menuItems.get(selectedPosition).setNameInfo("" + AppSettings.labelMaxCount);
                    adapter.notifyDataSetChanged();
                }
            });
        }
        else if (name.equals("回单打印机出纸设置"))
        {
            SearchSingleDialog optionDialog = new SearchSingleDialog(this);
            optionDialog.setSingleColumn(true);
            optionDialog.setItemsArray(new String[]{ "运单打印机", "标签打印机" });
            optionDialog.setOnSelectListener(new SearchSingleDialog.OnSelectListener() {
                @Override
                public void OnClick(Object obj) {
                    // 运单打印机 stores 0 and the other option 1; the label is derived back from the
                    // stored int.
                    AppSettings.pbackQtyMode = obj.equals("运单打印机") ? 0 : 1;
                    AppSettings.saveValue(BuleToothAndPrintSettingActivity.this, "PBACKQTYMODE", AppSettings.pbackQtyMode);
                    adapter.menuItems.get(selectedPosition).setNameInfo(AppSettings.pbackQtyMode != 0 ? "标签打印机" : "运单打印机");
                    adapter.notifyDataSetChanged();
                }
            });
            optionDialog.show();
        }
        else if (name.equals("佳博托运单打印机指令模式"))
        {
            // Consignment command mode is stored as an int: TSPL is 0 and ESC is 1.
            SearchSingleDialog optionDialog = new SearchSingleDialog(this);
            optionDialog.setSingleColumn(true);
            optionDialog.setItemsArray(new String[]{ "TSPL", "ESC" });
            optionDialog.setOnSelectListener(new SearchSingleDialog.OnSelectListener() {
                @Override
                public void OnClick(Object obj)
                {
                    AppSettings.gPrinterSendMode = obj.equals("TSPL") ? 0 : 1;
                    AppSettings.saveValue(BuleToothAndPrintSettingActivity.this, "GPrinterSendMode", AppSettings.gPrinterSendMode);
                    adapter.menuItems.get(selectedPosition).setNameInfo(AppSettings.gPrinterSendMode != 0 ? "ESC" : "TSPL");
                    adapter.notifyDataSetChanged();
                    // The auto-cut row depends on gPrinterSendMode, so the rows are rebuilt after
                    // the change.
                    DataToUI();
                }
            });
            optionDialog.show();
        }
        else if (name.equals("佳博标签打印机指令模式"))
        {
            SearchSingleDialog optionDialog = new SearchSingleDialog(this);
            optionDialog.setSingleColumn(true);
            optionDialog.setItemsArray(new String[]{ "TSPL", "ESC" });
            optionDialog.setOnSelectListener(new SearchSingleDialog.OnSelectListener() {
                @Override
                public void OnClick(Object obj)
                {
                    // Label mode is stored as the picked text, "TSPL" or "ESC", unlike the int
                    // used for the consignment printer, and the list is not rebuilt here.
                    AppSettings.labelGPrinterSendMode = obj.toString();
                    AppSettings.saveValue(BuleToothAndPrintSettingActivity.this, "LabelGPrinterSendMode", AppSettings.labelGPrinterSendMode);
                    adapter.menuItems.get(selectedPosition).setNameInfo(AppSettings.labelGPrinterSendMode);
                    adapter.notifyDataSetChanged();
                }
            });
            optionDialog.show();
        }else if (name.equals("佳博新字体模式"))
        {

            SearchSingleDialog optionDialog = new SearchSingleDialog(this);
            optionDialog.setSingleColumn(true);
            optionDialog.setItemsArray(new String[]{ "开启", "关闭" });
            optionDialog.setOnSelectListener(new SearchSingleDialog.OnSelectListener() {
                @Override
                public void OnClick(Object obj)
                {
                    // Saved as the picked text 开启 or 关闭 and kept in the static gpTextType.
                    AppSettings.gpTextType = obj.toString();
                    AppSettings.saveValue(BuleToothAndPrintSettingActivity.this, "GPTextType", AppSettings.gpTextType);
                    adapter.menuItems.get(selectedPosition).setNameInfo(AppSettings.gpTextType);
                    adapter.notifyDataSetChanged();
                }
            });
            optionDialog.show();
        }
        else if (name.equals("佳博自动切纸"))
        {

            SearchSingleDialog optionDialog = new SearchSingleDialog(this);
            optionDialog.setSingleColumn(true);
            optionDialog.setItemsArray(new String[]{ "开启", "关闭" });
            optionDialog.setOnSelectListener(new SearchSingleDialog.OnSelectListener() {
                @Override
                public void OnClick(Object obj)
                {
                    // Auto-cut is saved only to storage as the picked text; no static field is set
                    // here.
                    String cutPager = obj.toString();
                    AppSettings.saveValue(BuleToothAndPrintSettingActivity.this, "GPCutPager", cutPager);
                    adapter.menuItems.get(selectedPosition).setNameInfo(cutPager);
                    adapter.notifyDataSetChanged();
                }
            });
            optionDialog.show();
        }
        else if (name.equals("开启默认打印蓝牙签收单"))
        {

            SearchSingleDialog optionDialog = new SearchSingleDialog(this);
            optionDialog.setSingleColumn(true);
            optionDialog.setItemsArray(new String[]{ "开启", "关闭" });
            optionDialog.setOnSelectListener(new SearchSingleDialog.OnSelectListener() {
                @Override
                public void OnClick(Object obj)
                {
                    // Stored as 1 for 开启 and 0 otherwise; the row shows the picked text.
                    int isOpen = TextUtils.equals(obj.toString(), "开启") ? 1 : 0;
                    AppSettings.saveValue(BuleToothAndPrintSettingActivity.this, "OpenPrintSign", isOpen);
                    adapter.menuItems.get(selectedPosition).setNameInfo(obj.toString());
                    adapter.notifyDataSetChanged();
                }
            });
            optionDialog.show();
        }
        else if (name.equals("开启默认打印电脑签收单"))
        {

            SearchSingleDialog optionDialog = new SearchSingleDialog(this);
            optionDialog.setSingleColumn(true);
            optionDialog.setItemsArray(new String[]{ "开启", "关闭" });
            optionDialog.setOnSelectListener(new SearchSingleDialog.OnSelectListener()
            {
                @Override
                public void OnClick(Object obj)
                {
                    // Same 1/0 encoding, under the PC receipt key.
                    int isOpen = TextUtils.equals(obj.toString(), "开启") ? 1 : 0;
                    AppSettings.saveValue(BuleToothAndPrintSettingActivity.this, "OpenPCPrintSign", isOpen);
                    adapter.menuItems.get(selectedPosition).setNameInfo(obj.toString());
                    adapter.notifyDataSetChanged();
                }
            });
            optionDialog.show();
        }else if (name.equals("局域网打印机打印模式"))
        {

            // The three options map to 0, 1 and 2, the same codes getNetPrintModeName reads back.
            SearchSingleDialog optionDialog = new SearchSingleDialog(this);
            optionDialog.setSingleColumn(true);
            optionDialog.setItemsArray(new String[]{ "电脑打印", "APP普通打印", "APP快速打印" });
            optionDialog.setOnSelectListener(new SearchSingleDialog.OnSelectListener() {
                @Override
                public void OnClick(Object obj)
                {
                    // Text outside the three options saves nothing, though the adapter refresh and
                    // the restart toast still run.
                    switch (obj.toString()) {
                        case "电脑打印":
                            AppSettings.netPrintMode = 0;
                            AppSettings.saveValue(BuleToothAndPrintSettingActivity.this, "NetPrintMode", AppSettings.netPrintMode);
                            adapter.menuItems.get(selectedPosition).setNameInfo("电脑打印");
                            break;
                        case "APP普通打印":
                            AppSettings.netPrintMode = 1;
                            AppSettings.saveValue(BuleToothAndPrintSettingActivity.this, "NetPrintMode", AppSettings.netPrintMode);
                            adapter.menuItems.get(selectedPosition).setNameInfo("APP普通打印");
                            break;
                        case "APP快速打印":
                            AppSettings.netPrintMode = 2;
                            AppSettings.saveValue(BuleToothAndPrintSettingActivity.this, "NetPrintMode", AppSettings.netPrintMode);
                            adapter.menuItems.get(selectedPosition).setNameInfo("APP快速打印");
                            break;
                    }
                    adapter.notifyDataSetChanged();
                    Toast.makeText(BuleToothAndPrintSettingActivity.this, "模式切换需要重启程序...", Toast.LENGTH_LONG).show();
                }
            });
            optionDialog.show();
        }
        else if (name.equals("局域网托运单打印机设置")) {
            // Type 0 edits the consignment LAN printer and type 1 the label LAN printer; each
            // callback shows the matching static IP.
            AppHelper.showNetPrinterDialog(this, 0, new BluetoothDialogs.TemplateCallback() {
                @Override
                public void onResult(Object templateType) {
                    adapter.menuItems.get(selectedPosition).setNameInfo(AppSettings.netTydPrinterIp + "");
                    adapter.notifyDataSetChanged();
                }
            });
        } else if (name.equals("局域网标签打印机设置")) {
            AppHelper.showNetPrinterDialog(this, 1, new BluetoothDialogs.TemplateCallback() {
                @Override
                public void onResult(Object templateType) {
                    adapter.menuItems.get(selectedPosition).setNameInfo(AppSettings.netLabelPrintIp + "");
                    adapter.notifyDataSetChanged();
                }
            });
        } else if (name.equals("局域网ESC图片打印设置")) {
            // No row text changes after the ESC image dialog.
            AppHelper.showNetEscPrintSettingDialog(this);
        } else if (name.equals("快找扫码打印默认设置")) {
            // Pre-checks each option whose stored flag equals 1.
            ArrayList<Object> items = new ArrayList<>();
            if (AppSettings.getInt(this, "ScanPrintTyd", 0) == 1) items.add("托运单");
            if (AppSettings.getInt(this, "ScanPrintLabel", 0) == 1) items.add("标签");
            if (AppSettings.getInt(this, "ScanPrintPCTyd", 0) == 1) items.add("电脑单");
            if (AppSettings.getInt(this, "ScanPrintPCLabel", 0) == 1) items.add("电脑标签");
            SearchMultipleDialog2 searchDialog = new SearchMultipleDialog2(this);
            searchDialog.setColumnCount(2);
            searchDialog.setItemsWithChecked(new String[]{ "托运单", "标签", "电脑单", "电脑标签" }, items);
            searchDialog.setTitle("请选择需要默认勾选的类型");
            searchDialog.setOnConfirmListener(new SearchMultipleDialog2.OnMultiSelectListener() {
                @Override
                public void OnClick(ArrayList<Object> data) {
                    // When data is not null, all four flags are reset to 0 and then each checked
                    // option is set to 1, so unchecking an option is saved too. For example,
                    // confirming only 标签 leaves ScanPrintLabel at 1 and the other three at 0. The
                    // row shows no value, so nothing is refreshed.
                    if (data != null) {
                        AppSettings.saveValue(BuleToothAndPrintSettingActivity.this, "ScanPrintTyd", 0);
                        AppSettings.saveValue(BuleToothAndPrintSettingActivity.this, "ScanPrintLabel", 0);
                        AppSettings.saveValue(BuleToothAndPrintSettingActivity.this, "ScanPrintPCTyd", 0);
                        AppSettings.saveValue(BuleToothAndPrintSettingActivity.this, "ScanPrintPCLabel", 0);
                        for (Object item : data) {
                            if (item.toString().equals("托运单")) {
                                AppSettings.saveValue(BuleToothAndPrintSettingActivity.this, "ScanPrintTyd", 1);
                            } else if (item.toString().equals("标签")) {
                                AppSettings.saveValue(BuleToothAndPrintSettingActivity.this, "ScanPrintLabel", 1);
                            } else if (item.toString().equals("电脑单")) {
                                AppSettings.saveValue(BuleToothAndPrintSettingActivity.this, "ScanPrintPCTyd", 1);
                            } else if (item.toString().equals("电脑标签")) {
                                AppSettings.saveValue(BuleToothAndPrintSettingActivity.this, "ScanPrintPCLabel", 1);
                            }
                        }
                    }
                }
            });
            searchDialog.show();
        }
    }

    /**
     * Maps the stored NetPrintMode to its option text; 0 and any unknown value give 电脑打印.
     */
    private String getNetPrintModeName() {
        int mode = AppSettings.getInt(this, "NetPrintMode", 0);
        switch (mode) {
            case 0: return "电脑打印";
            case 1: return "APP普通打印";
            case 2: return "APP快速打印";
            default: return "电脑打印";
        }
    }

    /**
     * Opens AppHelper's Bluetooth search for a printer type. Type 1 is the label printer, and any
     * other value is the consignment printer, so the callback shows lableDeviceName or
     * tydDeviceName.
     */
    private void showPrinterSelect(final int printerType)
    {
        AppHelper.openBluetoothSearch(this, printerType, new BluetoothDialogs.TemplateCallback() {
            @Override
            public void onResult(Object obj)
            {
                adapter.menuItems.get(selectedPosition).setNameInfo(printerType==1?AppSettings.lableDeviceName:AppSettings.tydDeviceName);
                adapter.notifyDataSetChanged();
            }
        });
    }
}
