/*
 * Loads a label template from a SQLite file and draws a preview of it, then prints it to a
 * Bluetooth printer the user picks. DataToUI opens the file and picks a ViewManger row, either
 * directly or through a dialog. loadAndDrawLabel then adds that row's label, line and picture
 * elements to mView and sorts them. In default mode the renderer gets a new Values1 bean. In
 * manual mode a dialog fills manualValues, and the renderer reads its data from that map.
 * viewManager, dbHelper, defaultMode and manualValues are shared by loading, settings and
 * printing, and InitUI must run before DataToUI because DataToUI writes to the views.
 */
package com.qualaro.t9.activity.MainFunciton.Other;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.print.enums.DataSourceType;
import com.qualaro.t9.print.enums.ElementType2;
import com.qualaro.t9.print.enums.PaperType;
import com.qualaro.t9.print.model.BaseView;
import com.qualaro.t9.print.model.LabelView;
import com.qualaro.t9.print.model.LineView;
import com.qualaro.t9.print.model.PictureView;
import com.qualaro.t9.print.model.Values1;
import com.qualaro.t9.print.model.ViewManger;
import com.qualaro.t9.print.utils.LabelDatabaseReader;
import com.qualaro.t9.print.utils.PrinterUtils;
import com.qualaro.t9.print.utils.ReflectPrintRenderer;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.SqliteHelper;
import com.qualaro.t9.utils.UriUtils;
import com.qualaro.t9.widget.SearchSingleDialog;
import com.qualaro.t9.widget.UiDialog;
import com.qualaro.t9.widget.ZoomTouchListener;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Set;

public class LookTYD_Activity extends BaseActivity implements View.OnClickListener {
    private Button openButton, defaultButton, settingButton, printButton, printListButton;
    private EditText numberEdit;
    private ImageView photoView;
    private TextView infoLabel;
    /**
     * The template chosen in DataToUI, holding its elements and the drawn bitmap; it stays null
     * until a template is chosen, and the setting button checks for that.
     */
    private ViewManger viewManager = null;
    /**
     * True means the renderer gets a new Values1 bean, false means it reads manualValues; toggling
     * it redraws nothing and only affects the next load or print.
     */
    private boolean defaultMode = true;

    /**
     * Hint text for the field names that function-type labels take as arguments, shown in the
     * manual input dialog; filled in InitUI.
     */
    private HashMap<String, String> defaultValues = new HashMap<String, String>();

    /**
     * Values typed in the manual dialog, keyed by field name; entries stay between submissions and
     * a later entry for the same key overwrites the earlier one.
     */
    private HashMap<String, String> manualValues = new HashMap<String, String>();


    /**
     * Default template location; replaced by the file chosen through the open button.
     */
    private String templatePath=Environment.getExternalStorageDirectory()+ "/QualaRoT9_V3/TYDTemplate.tyd";
    /**
     * Wraps the database opened from templatePath; loadAndDrawLabel returns early while it is
     * still null.
     */
    private SqliteHelper  dbHelper =null;


    /**
     * Checks for an enabled adapter, lists the paired devices in a dialog, and prints the chosen
     * number of copies on the device the user picks.
     */
    private void printToBluetoothPrinter() {
        // 获取本地蓝牙适配器，即蓝牙设备
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            Toast.makeText(this, "没有找到蓝牙适配器", Toast.LENGTH_LONG).show();
            return;
        }
        // 判断蓝牙设备是否可用
        if (!bluetoothAdapter.isEnabled()) {
            // 请求打开蓝牙设备
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // Returns without printing after asking to turn Bluetooth on, so the user has to press
            // print again once it is on.
            startActivityForResult(intent, 2);
            return;
        }
        // 获取已配对的蓝牙设备
        Set<BluetoothDevice> devices = bluetoothAdapter.getBondedDevices();
        if (devices.size() > 0) {
            // The name and address arrays share indexes, so the display string the user picks
            // leads back to its address.
            final String[] newDevicesName = new String[devices.size()];
            final String[] newDevicesAddr = new String[devices.size()];
            int i = 0;
            for (BluetoothDevice device : devices) {
                // 显示名称和地址
                newDevicesName[i] = device.getName() + "\n" + device.getAddress();
                newDevicesAddr[i] = device.getAddress();
                i += 1;
            }
            SearchSingleDialog tableDialog = new SearchSingleDialog(this);
            tableDialog.setTitle("请选择打印机打印");
            tableDialog.setSingleColumn(true);
            tableDialog.setItemsArray(newDevicesName);
            tableDialog.setOnSelectListener(new SearchSingleDialog.OnSelectListener() {
                @Override
                public void OnClick(Object obj) {
                    // Stays 0, the first device, if the selected object matches no entry.
                    int selected = 0;


                    for( int k=0;k<newDevicesName.length;k++){
                        if(obj.equals(newDevicesName[k])){
                            selected=k;
                            break;
                        }
                    }

                    // The copy count comes from numberEdit; an empty field gives 0, and then the
                    // loop below prints nothing.
                    int num = TextUtils.isEmpty(numberEdit.getText()) ? 0 : Integer.parseInt(numberEdit.getText().toString());
                    //打印
                    boolean prientSuc = true;

                    // A new renderer is made for each print, and its data source follows
                    // defaultMode at the moment of printing.
                    ReflectPrintRenderer renderer =  new ReflectPrintRenderer(viewManager);
                    if(defaultMode){
                        //默认
                        renderer.setBean(new Values1());
                    }else{
                        //手动
                        renderer.setDataMap(manualValues);
                    }
                    // When the printer cannot be opened, nothing is printed and no message is
                    // shown.
                    if (PrinterUtils.openPrinter(newDevicesAddr[selected], newDevicesName[selected])) {
                        //这是自定义模板 根据数量打印不同标签
                        for (int offset = 1; offset < num + 1; offset++) {
                            renderer.setPrintIndex(offset);
                            renderer.printViews();

                            // printViews and drawViews run for every index before printZpLabels
                            // sends viewManager.
                            renderer.drawViews();
                            boolean tmpPrientSuc = PrinterUtils.printZpLabels(1, viewManager);
                            // One failed copy marks the whole run as failed, but the remaining
                            // copies are still sent.
                            if (!tmpPrientSuc) {
                                prientSuc = false;
                            }
                        }


                        if (!prientSuc) {
                            Toast.makeText(LookTYD_Activity.this, "打印失败...", Toast.LENGTH_LONG).show();
                        }

                        // Closed only after every copy has been sent, and only on the path where
                        // opening succeeded.
                        PrinterUtils.closePrinter(newDevicesAddr[selected], newDevicesName[selected]);

                    }

                }
            });
            tableDialog.show();
        } else {
            // 没有配对的设备
            Toast.makeText(this, "没有找到匹配的蓝牙设备...", Toast.LENGTH_LONG).show();
        }

    }



    /**
     * Adds the elements whose MangerGUID matches the current template to mView, sets the company
     * id and sorts by ViewIndex. In default mode it draws the preview; otherwise it hands over to
     * the manual input dialog.
     */
    private void loadAndDrawLabel(){
        //这里需要从数据库中读取样式
        if (dbHelper == null) {
            return;
        }
        // The time shown in infoLabel starts here, so it includes the three queries as well as the
        // drawing.
        long start = System.currentTimeMillis();
        //加载Label、Line、Picture等元素
        String sql1 = String.format("SELECT * FROM LabelView WHERE MangerGUID='%s'", viewManager.GUID);
        ArrayList<LabelView> labels = LabelDatabaseReader.queryObjects(dbHelper, sql1, LabelView.class);
        viewManager.mView.addAll(labels);


        String sql = String.format("SELECT * FROM LineView WHERE MangerGUID='%s'", viewManager.GUID);
        ArrayList<LineView> lines = LabelDatabaseReader.queryObjects(dbHelper, sql, LineView.class);
        viewManager.mView.addAll(lines);


        String sql2 = String.format("SELECT * FROM PictureView WHERE MangerGUID='%s'", viewManager.GUID);
        ArrayList<PictureView> pictures = LabelDatabaseReader.queryObjects(dbHelper, sql2, PictureView.class);
        viewManager.mView.addAll(pictures);




        // Falls back to a fixed company id when none is set in AppSettings.
        String companyid = "";
        if (TextUtils.isEmpty(AppSettings.getInstance().companyId)) {
            companyid = "11111";//默认
        } else {
            companyid = AppSettings.getInstance().companyId;

        }
        viewManager.Companyid = companyid;
        // Orders mView by ascending ViewIndex before any renderer receives it.
        if (viewManager.mView != null && viewManager.mView.size() > 0) {
            Collections.sort(viewManager.mView, new ViewIndexComparator());
        }

        if(defaultMode){
            ReflectPrintRenderer renderer =  new ReflectPrintRenderer(viewManager);

            renderer.setBean(new Values1());

            // The preview uses print index 1, the same index as the first printed copy.
            renderer.setPrintIndex(1);

            renderer.printViews();
            renderer.drawViews();


            photoView.setImageBitmap(viewManager.bitmap);
            long end = System.currentTimeMillis();
            infoLabel.setText("绘制耗时:" + (end - start)+"毫秒   "+String.format("W:%s H:%s ", viewManager.Width, viewManager.Height));


            // Print and settings are enabled only after a preview exists; InitUI starts them
            // disabled.
            printButton.setEnabled(true);
            settingButton.setEnabled(true);
        }else{
            // In manual mode the preview and the two buttons are left to the dialog's confirm
            // handler.
            showCustomFieldDialog();
        }



    }
    /**
     * Opens the template database, reads every ViewManger row, and loads the single row directly
     * or lets the user pick one when there are several; no rows gives a message.
     */
    @Override
    public void DataToUI() {
        File file = new File(templatePath);
        if(!file.exists()==true){
            infoLabel.setText("暂无开单模板");
            return;
        }
        // The file is known to exist here, so this opens the chosen template rather than creating
        // an empty one.
        SQLiteDatabase db  = SQLiteDatabase.openOrCreateDatabase( templatePath,null);
        dbHelper =new SqliteHelper(db);
        String sql = "SELECT * FROM ViewManger";
        ArrayList<ViewManger> viewMangers = LabelDatabaseReader.queryObjects(dbHelper, sql,ViewManger.class);
        if(viewMangers.size()>0){
            if(viewMangers.size()==1){
                viewManager =viewMangers.get(0);
                loadAndDrawLabel();
            }else{
                SearchSingleDialog templateDialog = new SearchSingleDialog(this);

                // The dialog lists the ViewManger objects themselves, so the selection comes back
                // as the chosen template.
                templateDialog.setItemsArray(viewMangers.toArray(new ViewManger[0]));
                templateDialog.setOnSelectListener(new SearchSingleDialog.OnSelectListener() {
                    @Override
                    public void OnClick(Object obj) {
                        viewManager  =(ViewManger)obj;
                        loadAndDrawLabel();
                    }
                });
                templateDialog.show();
            }
        }else{
        Toast.makeText(this,"托运单模板有误，请检查文件是否正常...",Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Binds the views and click handlers, disables print and settings until something is drawn,
     * and fills defaultValues.
     */
    public void InitUI() {
        openButton = (Button) findViewById(R.id.btnOpen);
        defaultButton = (Button) findViewById(R.id.btnDefault);
        settingButton = (Button) findViewById(R.id.btnSetting);
        printButton = (Button) findViewById(R.id.btnPrint);
        printListButton = (Button) findViewById(R.id.btnPrintList);
        photoView = (ImageView) findViewById(R.id.iv_Photo);
        infoLabel = (TextView) findViewById(R.id.labInfo);
        numberEdit = (EditText) findViewById(R.id.tbNum);
        openButton.setOnClickListener(this);
        defaultButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        printButton.setOnClickListener(this);
        printListButton.setOnClickListener(this);
        photoView.setOnTouchListener(new ZoomTouchListener(photoView));
        printButton.setEnabled(false);
        settingButton.setEnabled(false);

        // The keys are field names used as function arguments in templates; some values keep a
        // trailing space, which shows in the hint.
        defaultValues.put("Unit", "$运单号");
        defaultValues.put("Qty", "$件数 ");
        defaultValues.put("Weight", "$重量");
        defaultValues.put("Volumn", "$运单号");
        defaultValues.put("Accfetch", "$接货费 ");
        defaultValues.put("Accnow", "$现付");
        defaultValues.put("Accarrived", "$提付 ");
        defaultValues.put("Accmonth", "$月结");
        defaultValues.put("Accback", "$送货费");
        defaultValues.put("Acctrans", "$基本运费");
        defaultValues.put("Acchuokuankou", "$货款扣");
        defaultValues.put("Acccc", "$本地叉车费 ");
        defaultValues.put("Accsafe", "$保险费");
        defaultValues.put("Accsend", "$送货费");
        defaultValues.put("Accpackage", "$包装费 ");
    }

    /**
     * A successful result is treated as a chosen template file: its URI becomes a path, and a
     * non-empty path replaces templatePath and reloads everything.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK)  //判断结果是否成功
            return;
        String path = "";
        // If the conversion fails, path stays empty and the current template is kept.
        try {
            Uri uri = data.getData();
            AppLog.debug("uri",uri.toString());
            path = UriUtils.getFilePath(this, uri);
        }catch (Exception e){
            Toast.makeText(this,"选择文件出错!",Toast.LENGTH_SHORT).show();
        }
        if(!TextUtils.isEmpty(path)){
            templatePath=path;
            DataToUI();//重新加载
        }

    }

    @Override
    public void onClick(View v) {// Handle item selection
        if (v == openButton)//打开
        {
            // Asks for any openable file; the chosen URI comes back in onActivityResult.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");//设置类型，任意类型，任意后缀
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(intent, 1);
        } else if (v == defaultButton)//默认值
        {
            defaultMode = !defaultMode;
            defaultButton.setText(defaultMode ? "默认值" : "手动设置");
        } else if (v == printButton)//打印
        {
            printToBluetoothPrinter();//蓝牙打印
        } else if (v == settingButton)//设置
        {
            // The settings dialog needs a loaded template to read and write.
            if (viewManager == null) {
                return;
            }
            LinearLayout ll = new LinearLayout(this);
            ll.setOrientation(LinearLayout.HORIZONTAL);
            final EditText etOffset = new EditText(this);
            final CheckBox cbPaper = new CheckBox(this);
            ll.addView(etOffset);
            ll.addView(cbPaper);
            etOffset.setInputType(InputType.TYPE_CLASS_NUMBER);
            etOffset.setMinEms(5);
            // Prefilled with the current feed distance, and the checkbox reflects the current
            // paper type.
            etOffset.setText(viewManager.MarkLabelSize + "");
            cbPaper.setText("标签纸");
            cbPaper.setChecked(viewManager.Paper == PaperType.标签纸);

            final UiDialog uiDialog = new UiDialog(this);
            uiDialog.setTitle("请输入走纸距离(毫米)");
            uiDialog.setContentView(ll);
            uiDialog.addPlainButton("取消");
            uiDialog.addButton("确定", new UiDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(UiDialog dialog, String button) {
                    // Confirming writes both values to viewManager and to its ViewManger row, with
                    // an empty distance becoming 0.
                    viewManager.Paper = cbPaper.isChecked() ? PaperType.标签纸 : PaperType.普通纸张;
                    viewManager.MarkLabelSize = TextUtils.isEmpty(etOffset.getText()) ? 0 : Integer.parseInt(etOffset.getText().toString());
                    // Paper is stored as its enum ordinal, so a distance of 5 produces
                    // MarkLabelSize=5, Paper set to that ordinal, for the row with this GUID.
                    String sCmd = String.format("UPDATE  ViewManger set MarkLabelSize=%s,Paper=%s  WHERE  GUID='%s'", viewManager.MarkLabelSize,viewManager.Paper.ordinal(), viewManager.GUID);
                    dbHelper.execSql(sCmd);
                }
            });
            uiDialog.show();
        }
    }

    /**
     * InitUI runs before DataToUI, and any exception during setup is printed while the activity
     * stays open.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_look_tyd);
            InitUI();
            DataToUI();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Pairs the hint text shown in the dialog with the field name under which the typed value goes
     * into manualValues.
     */
    private  class FieldEntry implements Serializable {
        public String content = "";
        public String fieldName = "";
    }

    /**
     * Collects one entry for each input a database-bound label needs, based on its FunctionType,
     * and shows one EditText per entry. Confirming stores the text in manualValues and draws the
     * preview from it.
     */
    public void showCustomFieldDialog() {

        //收集模板中需要手动输入的数据库字段
        final ArrayList<FieldEntry> CustomItems = new ArrayList<>();
        for (BaseView baseView : viewManager.mView) {
                if (baseView.ViewType == ElementType2.Label)//从类型判断
                {
                    LabelView label = (LabelView) baseView;
                    // Only labels bound to a database field (IsDBField 1) need input.
                    if(label.IsDBField!=1) {
                        continue;
                    }
                    // For default-type labels the whole DBFieldName is the key.
                    if (label.FunctionType == DataSourceType.默认) {
                        FieldEntry field = new FieldEntry();
                        field.content = label.Content;
                        field.fieldName = label.DBFieldName;
                        CustomItems.add(field);
                    } else if (label.FunctionType == DataSourceType.条件式) {
                        FieldEntry field = new FieldEntry();
                        field.content = label.Content;
                        // For conditional labels the key is the text before the last '='. The
                        // character just before '=' is also dropped, so "Qty>=5" gives "Qty".
                        int index = label.DBFieldName.lastIndexOf('=');
                        field.fieldName = label.DBFieldName.substring(0, index - 1);
                        CustomItems.add(field);
                    } else if (label.FunctionType == DataSourceType.枚举式) {
                        FieldEntry field = new FieldEntry();
                        field.content = label.Content;
                        // For enum-type labels the key is the part before the first '&', so "A&x"
                        // gives "A".
                        field.fieldName = label.DBFieldName.split("&")[0];
                        CustomItems.add(field);
                    } else if (label.FunctionType == DataSourceType.函数) {
                        // For function labels, the '|'-separated names after '&' each become an
                        // entry with a hint from defaultValues: "f&Accnow|Accarrived" gives Accnow
                        // and Accarrived. Without a '&' the label adds nothing.
                        String[] name = label.DBFieldName.split("&");
                        if(name!=null&&name.length>1){
                            // The pipe is escaped because split takes a regular expression.
                            String[] fieldNames = name[1].split("\\|");
                            for (String fieldName : fieldNames) {
                                FieldEntry field = new FieldEntry();
                                field.content = defaultValues.get(fieldName);
                                field.fieldName = fieldName;
                                CustomItems.add(field);
                            }
                        }
                    } else if (label.FunctionType == DataSourceType.自定义) {
                        //忽略
                    }
                }
            }

        ScrollView sView = new ScrollView(this);
        final LinearLayout ll = new LinearLayout(this);

        ll.setOrientation(LinearLayout.VERTICAL);

        //创建词组显示
        for (int j = 0; j < CustomItems.size(); j++) {
            FieldEntry field = CustomItems.get(j);
            EditText editText = new EditText(this);
            // For function fields the hint is the defaultValues text, which is null for names
            // missing from that map.
            editText.setHint(field.content);
            ll.addView(editText);
        }
        sView.addView(ll);
        final UiDialog uiDialog = new UiDialog(this);
        uiDialog.setContentView(sView);
        /**
         * 添加按钮及按钮的回调事件
         */
        uiDialog.addButton("确定", new UiDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(UiDialog dialog, String button) {
                for (int j = 0; j < CustomItems.size(); j++) {
                    FieldEntry field = CustomItems.get(j);
                    EditText editText = (EditText) ll.getChildAt(j);
                    // The text is trimmed before storing; when field names repeat, the later box
                    // wins.
                    manualValues.put(field.fieldName,editText.getText().toString().trim());
                }

                // Draws the preview from manualValues and enables print and settings, as the
                // default path does.
                ReflectPrintRenderer renderer =  new ReflectPrintRenderer(viewManager);
                renderer.setDataMap(manualValues);
                renderer.drawViews();
                photoView.setImageBitmap(viewManager.bitmap);
                String info = String.format("W:%s H:%s ", viewManager.Width, viewManager.Height);
                infoLabel.setText(info);
                printButton.setEnabled(true);
                settingButton.setEnabled(true);
                dialog.dismiss();
            }
        });
        uiDialog.show();
    }
    /**
     * Sorts elements by ascending ViewIndex using Integer comparison.
     */
    private static class ViewIndexComparator implements Comparator<BaseView> {
        @Override
        public int compare(BaseView item1, BaseView item2) {
            Integer index1 = item1.ViewIndex;
            Integer index2 = item2.ViewIndex;
            index2 = item2.ViewIndex;
            return index1.compareTo(index2);
        }
    }

}
