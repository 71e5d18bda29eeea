/*
 * Lets the user turn six print-hiding options on or off, each shown as an open or closed image
 * that works as a switch. InitUI reads the six flags from AppSettings and loads the matching
 * check-type rows into fieldMap. DataToUI then paints each image from its flag and attaches one
 * shared click listener. A click reads the current flag from AppSettings, not from the activity
 * fields, and flips it: it repaints the image, saves the new value, sets a static AppSettings flag
 * and, when a row was found, writes DValue "1" or "" to the person database.
 */
package com.qualaro.t9.activity.SetingCenter.SystemSetting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.Autokaidan.KDAutoField;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 *  隐藏打印界面
 * */
public class PrintHideSettingActivity extends BaseActivity {
    /**
     * Switch images, one per option; InitUI finds them and DataToUI sets their look and listener.
     */
    private ImageView senderNameIcon;
    private ImageView receiverNameIcon;
    private ImageView senderTelIcon;
    private ImageView receiverTelIcon;
    private ImageView cardIdIcon;
    private ImageView remarkIcon;

    /**
     * Start-up state of each option, read once in InitUI; the click listener never updates these,
     * so they only decide how the images first look.
     */
    private boolean senderNameOn;
    private boolean receiverNameOn;
    private boolean senderTelOn;
    private boolean receiverTelOn;
    private boolean cardIdOn;
    private boolean remarkOn;
    /**
     * Maps a check-type field name to its OrderAutoField row, filled by loadFields. A name
     * with no row stays unmapped, and its switch then skips the database write.
     */
    private Map<String,KDAutoField> fieldMap = new HashMap<>();
    @Override
    public void DataToUI() {
        // An on flag shows set_open and an off flag shows set_close; the click listener uses the
        // same pair, so after a click the image matches the value just saved.
        if( true == senderNameOn )
            senderNameIcon.setBackgroundResource(R.drawable.set_open);
        else
            senderNameIcon.setBackgroundResource(R.drawable.set_close);

        if( true == receiverNameOn )
            receiverNameIcon.setBackgroundResource(R.drawable.set_open);
        else
            receiverNameIcon.setBackgroundResource(R.drawable.set_close);

        if( true == senderTelOn )
            senderTelIcon.setBackgroundResource(R.drawable.set_open);
        else
            senderTelIcon.setBackgroundResource(R.drawable.set_close);

        if( true == receiverTelOn )
            receiverTelIcon.setBackgroundResource(R.drawable.set_open);
        else
            receiverTelIcon.setBackgroundResource(R.drawable.set_close);

        if( true == cardIdOn )
            cardIdIcon.setBackgroundResource(R.drawable.set_open);
        else
            cardIdIcon.setBackgroundResource(R.drawable.set_close);

        if( true == remarkOn)
            remarkIcon.setBackgroundResource(R.drawable.set_open);
        else
            remarkIcon.setBackgroundResource(R.drawable.set_close);

        // Listeners are attached only after the images are painted; all six share one listener
        // that branches on the view id.
        senderNameIcon.setOnClickListener( clickListener );
        receiverNameIcon.setOnClickListener( clickListener );
        senderTelIcon.setOnClickListener( clickListener );
        receiverTelIcon.setOnClickListener( clickListener );
        cardIdIcon.setOnClickListener( clickListener );
        remarkIcon.setOnClickListener( clickListener );
    }

    /**
     * Must run before DataToUI, because it finds the views and reads the flags that DataToUI uses.
     * Each key defaults to false when it has never been saved, so a fresh install shows every
     * switch closed.
     */
    public void InitUI() {
        senderNameIcon = findViewById(R.id.ivPrintHideSName);
        receiverNameIcon = findViewById(R.id.ivPrintHideCName);
        senderTelIcon = findViewById(R.id.ivPrintHideSTel);
        receiverTelIcon = findViewById(R.id.ivPrintHideCTel);
        cardIdIcon = findViewById(R.id.ivPrintHideCardID);
        remarkIcon = findViewById(R.id.ivPrintHideRemark);

        senderNameOn = AppSettings.getBoolean(getApplicationContext(),"PRINTNOSNAME",false);
        receiverNameOn = AppSettings.getBoolean(getApplicationContext(),"PRINTNOCNAME",false);
        senderTelOn = AppSettings.getBoolean(getApplicationContext(),"PRINTNOSTEL",false);
        receiverTelOn = AppSettings.getBoolean(getApplicationContext(),"PRINTNOCTEL",false);
        cardIdOn = AppSettings.getBoolean(getApplicationContext(),"PRINTNOCARDID",false);
        remarkOn = AppSettings.getBoolean(getApplicationContext(),"PRINTNOREMARK",false);
        // loadFields runs here so that fieldMap is filled before any click can reach the listener.
        loadFields();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_hide_setting);
        InitUI();
        DataToUI();
    }

    /**
     * Every branch follows the same steps for its own key: look up the row, read the saved flag,
     * then write the opposite value to the image, the preference, a static AppSettings flag and,
     * when a row exists, its DValue column.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Worked toggle: if PRINTNOSNAME is saved as true, a click shows set_close, saves
            // false, clears printHideSenderName and sets DValue to an empty string; if it is false
            // or absent, the reverse happens and DValue becomes "1".
            if(view.getId() == R.id.ivPrintHideSName) {
                KDAutoField autoField = fieldMap.get("打印隐藏发货人姓名");
                // The current state comes from AppSettings rather than senderNameOn, so repeated
                // clicks keep alternating.
                if( true == AppSettings.getBoolean(getApplicationContext(),"PRINTNOSNAME",false) ) {
                    view.setBackgroundResource(R.drawable.set_close);
                    AppSettings.saveValue(getApplicationContext(), "PRINTNOSNAME", false);
                    AppSettings.printHideSenderName = false;
                    // A missing row only skips the database step; the preference and static flag
                    // still change.
                    if(autoField != null){
                        autoField.setDValue("");
                        // Update writes only the DValue column; a false result is just logged, and
                        // the image and preference keep the new value.
                        if(!autoField.Update(AppSettings.getInstance().personDb,"DValue")){
                            AppLog.debug("数据库操作","保存勾选框失败");
                        }
                    }
                }
                else {
                    view.setBackgroundResource(R.drawable.set_open);
                    AppSettings.saveValue(getApplicationContext(), "PRINTNOSNAME", true);
                    AppSettings.printHideSenderName = true;
                    if(autoField != null){
                        autoField.setDValue("1");
                        if(!autoField.Update(AppSettings.getInstance().personDb,"DValue")){
                            AppLog.debug("数据库操作","保存勾选框失败");
                        }
                    }
                }
            }
            else if(view.getId() == R.id.ivPrintHideCName) {
                // Same steps as above, using PRINTNOCNAME and printHideConsigneeName.
                KDAutoField autoField = fieldMap.get("打印隐藏收货人姓名");
                if( true == AppSettings.getBoolean(getApplicationContext(),"PRINTNOCNAME",false) ) {
                    view.setBackgroundResource(R.drawable.set_close);
                    AppSettings.saveValue(getApplicationContext(), "PRINTNOCNAME", false);
                    AppSettings.printHideConsigneeName = false;
                    if(autoField != null){
                        autoField.setDValue("");
                        if(!autoField.Update(AppSettings.getInstance().personDb,"DValue")){
                            AppLog.debug("数据库操作","保存勾选框失败");
                        }
                    }
                }
                else {
                    view.setBackgroundResource(R.drawable.set_open);
                    AppSettings.saveValue(getApplicationContext(), "PRINTNOCNAME", true);
                    AppSettings.printHideConsigneeName = true;
                    if(autoField != null){
                        autoField.setDValue("1");
                        if(!autoField.Update(AppSettings.getInstance().personDb,"DValue")){
                            AppLog.debug("数据库操作","保存勾选框失败");
                        }
                    }
                }
            }
            else if(view.getId() == R.id.ivPrintHideSTel) {
                // Same steps, using PRINTNOSTEL with printHideTel as the static flag.
                KDAutoField autoField = fieldMap.get("打印隐藏发货电话");
                if( true == AppSettings.getBoolean(getApplicationContext(),"PRINTNOSTEL",false) ) {
                    view.setBackgroundResource(R.drawable.set_close);
                    AppSettings.saveValue(getApplicationContext(), "PRINTNOSTEL", false);
                    AppSettings.printHideTel = false;
                    if(autoField != null){
                        autoField.setDValue("");
                        if(!autoField.Update(AppSettings.getInstance().personDb,"DValue")){
                            AppLog.debug("数据库操作","保存勾选框失败");
                        }
                    }
                }
                else {
                    view.setBackgroundResource(R.drawable.set_open);
                    AppSettings.saveValue(getApplicationContext(), "PRINTNOSTEL", true);
                    AppSettings.printHideTel = true;
                    if(autoField != null){
                        autoField.setDValue("1");
                        if(!autoField.Update(AppSettings.getInstance().personDb,"DValue")){
                            AppLog.debug("数据库操作","保存勾选框失败");
                        }
                    }
                }
            }
            else if(view.getId() == R.id.ivPrintHideCTel) {
                // Same steps, using PRINTNOCTEL and printHideConsigneeTel.
                KDAutoField autoField = fieldMap.get("打印隐藏收货电话");
                if( true == AppSettings.getBoolean(getApplicationContext(),"PRINTNOCTEL",false) ) {
                    view.setBackgroundResource(R.drawable.set_close);
                    AppSettings.saveValue(getApplicationContext(), "PRINTNOCTEL", false);
                    AppSettings.printHideConsigneeTel = false;
                    if(autoField != null){
                        autoField.setDValue("");
                        if(!autoField.Update(AppSettings.getInstance().personDb,"DValue")){
                            AppLog.debug("数据库操作","保存勾选框失败");
                        }
                    }
                }
                else {
                    view.setBackgroundResource(R.drawable.set_open);
                    AppSettings.saveValue(getApplicationContext(), "PRINTNOCTEL", true);
                    AppSettings.printHideConsigneeTel = true;
                    if(autoField != null){
                        autoField.setDValue("1");
                        if(!autoField.Update(AppSettings.getInstance().personDb,"DValue")){
                            AppLog.debug("数据库操作","保存勾选框失败");
                        }
                    }
                }
            }
            else if(view.getId() == R.id.ivPrintHideCardID) {
                // Same steps, using PRINTNOCARDID and printNoCardId.
                KDAutoField autoField = fieldMap.get("打印隐藏身份证号");
                if( true == AppSettings.getBoolean(getApplicationContext(),"PRINTNOCARDID",false) ) {
                    view.setBackgroundResource(R.drawable.set_close);
                    AppSettings.saveValue(getApplicationContext(), "PRINTNOCARDID", false);
                    AppSettings.printNoCardId = false;
                    if(autoField != null){
                        autoField.setDValue("");
                        if(!autoField.Update(AppSettings.getInstance().personDb,"DValue")){
                            AppLog.debug("数据库操作","保存勾选框失败");
                        }
                    }
                }
                else {
                    view.setBackgroundResource(R.drawable.set_open);
                    AppSettings.saveValue(getApplicationContext(), "PRINTNOCARDID", true);
                    AppSettings.printNoCardId = true;
                    if(autoField != null){
                        autoField.setDValue("1");
                        if(!autoField.Update(AppSettings.getInstance().personDb,"DValue")){
                            AppLog.debug("数据库操作","保存勾选框失败");
                        }
                    }
                }
            }
            else if(view.getId() == R.id.ivPrintHideRemark) {
                // Same steps, using PRINTNOREMARK; in this branch the static flag written is
                // isDebugMode.
                KDAutoField autoField = fieldMap.get("打印不显示备注");
                if( true == AppSettings.getBoolean(getApplicationContext(),"PRINTNOREMARK",false) ) {
                    view.setBackgroundResource(R.drawable.set_close);
                    AppSettings.saveValue(getApplicationContext(), "PRINTNOREMARK", false);
                    AppSettings.isDebugMode = false;
                    if(autoField != null){
                        autoField.setDValue("");
                        if(!autoField.Update(AppSettings.getInstance().personDb,"DValue")){
                            AppLog.debug("数据库操作","保存勾选框失败");
                        }
                    }
                }
                else {
                    view.setBackgroundResource(R.drawable.set_open);
                    AppSettings.saveValue(getApplicationContext(), "PRINTNOREMARK", true);
                    AppSettings.isDebugMode = true;
                    if(autoField != null){
                        autoField.setDValue("1");
                        if(!autoField.Update(AppSettings.getInstance().personDb,"DValue")){
                            AppLog.debug("数据库操作","保存勾选框失败");
                        }
                    }
                }
            }
        }
    };

    /**
     *   获取字段数据
     * */
    public void loadFields(){
        // Rows come back sorted by Selected descending, then OrderID. Because put replaces an
        // existing key, when two rows share a name, the one later in that order is kept. An empty
        // result leaves fieldMap empty, and every switch then skips its database write.
        ArrayList<?> filedData  = AppSettings.getInstance().personDb.queryModels("select * from  OrderAutoField where FieldType='勾选' order by Selected desc,OrderID",KDAutoField.class);
        for( int i=0;i<filedData.size();i++ ){
            // Only these six names are stored; other check-type rows are ignored.
            if(((KDAutoField)filedData.get(i)).getName().equals("打印隐藏发货电话")){
                fieldMap.put("打印隐藏发货电话",(KDAutoField)filedData.get(i));
            }
            else if(((KDAutoField)filedData.get(i)).getName().equals("打印隐藏收货电话")){
                fieldMap.put("打印隐藏收货电话",(KDAutoField)filedData.get(i));
            }
            else if(((KDAutoField)filedData.get(i)).getName().equals("打印隐藏发货人姓名")){
                fieldMap.put("打印隐藏发货人姓名",(KDAutoField)filedData.get(i));
            }
            else if(((KDAutoField)filedData.get(i)).getName().equals("打印隐藏收货人姓名")){
                fieldMap.put("打印隐藏收货人姓名",(KDAutoField)filedData.get(i));
            }
            else if(((KDAutoField)filedData.get(i)).getName().equals("打印隐藏身份证号")){
                fieldMap.put("打印隐藏身份证号",(KDAutoField)filedData.get(i));
            }
            else if(((KDAutoField)filedData.get(i)).getName().equals("打印不显示备注")){
                fieldMap.put("打印不显示备注",(KDAutoField)filedData.get(i));
            }
        }
    }
}
