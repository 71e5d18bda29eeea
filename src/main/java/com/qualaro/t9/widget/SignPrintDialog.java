/*
 * Lets the user choose how to print one KuaiZhao record: Bluetooth and/or computer output, a copy
 * count and a template. In print mode the OK button turns these choices into PrintCommand objects
 * and queues them; otherwise it passes them to the OnConfirmListener. The constructor looks up the
 * views and fills the title and bill number. When AppSettings.isEncrypted is 1, it also starts a
 * background thread that decrypts the record's masked contact and ID fields while a progress
 * dialog is shown. setPrintMode and setTemplateType adjust the button label, the command type and
 * the template list after construction.
 */
package com.qualaro.t9.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualaro.t9.R;
import com.qualaro.t9.model.EncryptionValue;
import com.qualaro.t9.model.KuaiZhao;
import com.qualaro.t9.model.PrintCommand;
import com.qualaro.t9.print.utils.LabelDatabaseReader;
import com.qualaro.t9.print.utils.PrinterUtils;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppHelper;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.EncryptedValueHelper;
import com.qualaro.t9.utils.MaskTypes;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.PrintManager;
import com.qualaro.t9.utils.PrintThread;
import com.qualaro.t9.utils.PrintUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SignPrintDialog extends Dialog implements android.view.View.OnClickListener {

    private OnConfirmListener listener;
    private Context context;

    /**
     * initViews must run before bindData, which writes into the views it looks up. printHelper is
     * created before startEncryptTask because that task shows and dismisses its progress dialog.
     */
    public SignPrintDialog(Context context, KuaiZhao kuaiZhao) {
        super(context, R.style.DateDialog);
        this.context = context;
        this.kuaiZhao = kuaiZhao;
        initViews();
        bindData();
        printHelper = new MessageHelper(context);
        if (AppSettings.isEncrypted == 1) {
            startEncryptTask();
        }
    }

    @Override
    public void onClick(View v) {
        // OK needs at least one output checkbox to be checked; both may be checked.
        if (v == okView) {

            //检查是否有选择打印类型
            if (!bluetoothCheck.isChecked() && !computerCheck.isChecked()) {
                Toast.makeText(context, "请先选择需要打印类型...", Toast.LENGTH_SHORT).show();
                return;
            }

            if (isPrintMode) {

                doPrint();

            } else {
                // An empty count field counts as 0 copies.
                int copy = 0;

                if (TextUtils.isEmpty(countEdit.getText())) {
                    copy = 0;
                } else {
                    copy = Integer.parseInt(countEdit.getText().toString());
                }

                String template = templateView.getText().toString();
                boolean blueTooth = bluetoothCheck.isChecked();
                boolean computer = computerCheck.isChecked();

                if (listener != null) {
                    listener.onConfirm(copy, template, blueTooth, computer);
                }

            }
            // The dialog closes after either branch, including when doPrint returned early with a
            // message.
            dismiss();

        } else if (v == templateView) {

            // The picked template name is shown only in the label, and it is read back from the
            // label when printing or confirming.
            OptionPickerDialog picker = new OptionPickerDialog(context);
            picker.setTitle("请选择打印的签收单模板");
            picker.setItems(templates);
            picker.setOptionClickListener(new OptionPickerDialog.OptionClickListener() {
                @Override
                public void OnClick(Object option) {
                    templateView.setText(option.toString());
                }
            });
            picker.show();

        } else if (v == reduceView) {
            // The minus and plus buttons keep the count between 1 and 20. An empty field counts as
            // 0, so plus then gives 1.
            int count = 0;
            if (TextUtils.isEmpty(countEdit.getText())) {
                count = 0;
            } else {
                count = Integer.parseInt(countEdit.getText().toString());
            }

            if (count <= 1) {
                Toast.makeText(context, "不能再减了，已经到1份了...", Toast.LENGTH_SHORT).show();
                return;
            }
            --count;
            countEdit.setText("" + count);

        } else if (v == addView) {
            int count = 0;
            if (TextUtils.isEmpty(countEdit.getText())) {
                count = 0;
            } else {
                count = Integer.parseInt(countEdit.getText().toString());
            }

            if (count >= 20) {
                Toast.makeText(context, "不能再增加了，已经到20份了...", Toast.LENGTH_SHORT).show();
                return;
            }

            ++count;
            countEdit.setText("" + count);

        } else {
            // Any other view using this listener, which here is the cancel label, just closes the
            // dialog.
            dismiss();
        }
    }

    private void initViews() {
        setContentView(R.layout.layout_choice_sign_print);
        okView = (TextView) findViewById(R.id.labOK);
        cancelView = (TextView) findViewById(R.id.labCacel);

        titleView = (TextView) findViewById(R.id.labTitle);
        billNoView = (TextView) findViewById(R.id.labBillNo);
        tipView = (TextView) findViewById(R.id.tvTipContent);

        bluetoothCheck = (CheckBox) findViewById(R.id.cbSignBluetooth);
        computerCheck = (CheckBox) findViewById(R.id.cbSignComputer);

        countEdit = (EditText) findViewById(R.id.tbSignCount);
        templateView = (TextView) findViewById(R.id.tbSignTemplate);

        templateLayout = (LinearLayout) findViewById(R.id.llSignTemplate);

        reduceView = (ImageView) findViewById(R.id.ivSignReduce);
        addView = (ImageView) findViewById(R.id.ivSignAdd);

        // With the app_512 permission the count starts at the stored fetch printer count and can
        // be typed. Without it the field starts at 1 and TYPE_NULL blocks typing, though plus and
        // minus still change it.
        if (AppSettings.getInstance().hasPermission("app_512") == true) {
            int fetchPrinterCount = AppSettings.fetchPrinterCount;
            countEdit.setText("" + fetchPrinterCount);
        } else {
            countEdit.setText("1");
            countEdit.setInputType(InputType.TYPE_NULL);
        }

        templateView.setText(AppSettings.tihuoTemplate);

        // Template names come from the label database for the pickup kind, and the picker row is
        // hidden when there are 0 or 1 choices.
        templates = LabelDatabaseReader.queryViewNames(AppSettings.tydTemplatePath, "提货签收");
        templateLayout.setVisibility(templates.size() <= 1 ? View.GONE : View.VISIBLE);


        cancelView.setOnClickListener(this);
        okView.setOnClickListener(this);

        templateView.setOnClickListener(this);
        reduceView.setOnClickListener(this);
        addView.setOnClickListener(this);

    }

    private void bindData() {
        // Without a record, the title and bill number keep their layout text.
        if (kuaiZhao == null)
            return;

        titleView.setText("打印-" + kuaiZhao.getUnit());
        billNoView.setText(kuaiZhao.getBillno());
    }

    private TextView titleView;
    private TextView billNoView;

    private TextView tipView;

    private TextView templateView;
    private EditText countEdit;
    private CheckBox bluetoothCheck;
    private CheckBox computerCheck;

    private TextView cancelView;
    private TextView okView;
    private ImageView reduceView;
    private ImageView addView;

    private LinearLayout templateLayout;

    private KuaiZhao kuaiZhao;

    private ArrayList<String> templates = new ArrayList<String>();
    /**
     * When false, OK reports the choices to the listener; when true, OK prints directly.
     */
    private boolean isPrintMode = false;
    /**
     * Print command type for Bluetooth jobs. It is 3 unless setTemplateType changes it, and
     * doPrint maps it to a computer job type.
     */
    private int templateType = 3;

    private MessageHelper printHelper;


    /**
     * In printerMode 0 the command goes to PrintThread, after PrintThread is given this context
     * and PrinterUtils is initialized. Any other mode queues it with PrintManager.
     */
    private void submitPrint(int templateType, KuaiZhao kz, int firstNum, int count, String template) {
        PrintCommand command = new PrintCommand();
        command.Type = templateType;
        command.kz = kz;
        command.Count = count;
        command.FirstNum = firstNum;
        command.Template = template;

        if (AppSettings.printerMode == 0) {
            PrintThread.getInstance().setContext(context);
            PrinterUtils.getInstance(context);
            PrintThread.getInstance().addCommand(command);
        } else {
            PrintManager.getInstance().enqueueCommand(command);
        }
    }

    public void setPrintMode(boolean printMode) {
        isPrintMode = printMode;
        if (isPrintMode) {
            okView.setText("开始打印");
        } else {
            okView.setText("设置打印");
        }
    }

    public void setTemplateType(int templateType) {
        this.templateType = templateType;

        // Type 4 selects the "送货签收" template name and list; any other type selects the pickup
        // default and the pickup list.
        if (templateType == 4) {
            templateView.setText("送货签收");
        } else {
            templateView.setText(AppSettings.tihuoTemplate);
        }

        templates = LabelDatabaseReader.queryViewNames(AppSettings.tydTemplatePath, templateType == 4 ? "送货签收" : "提货签收");
        templateLayout.setVisibility(templates.size() > 1 ? View.VISIBLE : View.GONE);
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public interface OnConfirmListener {
        public void onConfirm(int count, String template, boolean blueTooth, boolean computer);
    }

    /**
     * An empty tip leaves the tip view as the layout set it.
     */
    public void setTip(String tip) {
        if(!TextUtils.isEmpty(tip)){
            tipView.setVisibility(View.VISIBLE);
            tipView.setText(tip+"");
        }
    }

    private void doPrint() {

        if (kuaiZhao == null) {
            Toast.makeText(context, "查无打印的托运单对象...", Toast.LENGTH_SHORT).show();
            return;
        }

        // 没有模板，并用蓝牙打印
        if (AppSettings.tydAddress.toUpperCase().contains("PRINTER")
                && AppSettings.lablePrinterAddress.toUpperCase().contains("PRINTER")
                && !(new File(AppSettings.tydTemplatePath).exists())
                && bluetoothCheck.isChecked() == true
                ) {
            // Printing stops when both printer addresses contain PRINTER in any case, no template
            // file exists and Bluetooth is checked. A computer-only job still goes ahead.
            Toast.makeText(context, "暂无打印模板...", Toast.LENGTH_SHORT).show();
            return;
        }

        // With remarkFlag set, the multi-item names are copied into the field used for printing.
        if (AppSettings.remarkFlag) {
            kuaiZhao.setDuoPingMingPrinter(kuaiZhao.getDuopinmings());
        }

        // Totals are calculated before any command is queued, so every job carries them.
        PrintUtils.calculateAccountTotal(kuaiZhao);

        if (bluetoothCheck.isChecked()) {

            int copy = 0;

            if (TextUtils.isEmpty(countEdit.getText())) {
                copy = 0;
            } else {
                copy = Integer.parseInt(countEdit.getText().toString());
            }

            // Each job starts at number 1 and prints copy copies; an empty count field gives 0.
            int printNum = 1;
            String template = templateView.getText().toString();
            submitPrint(templateType, kuaiZhao, printNum, copy, template);

            Toast.makeText(context, "打印任务已经提交到后台打印任务...", Toast.LENGTH_LONG).show();
        }
        if (computerCheck.isChecked()) {

            int copy = 0;

            if (TextUtils.isEmpty(countEdit.getText())) {
                copy = 0;
            } else {
                copy = Integer.parseInt(countEdit.getText().toString());
            }

            int printNum = 1;
            // For computer jobs, netPrintMode 0 sends type 7 with no template. Otherwise type 3
            // becomes 7 and any other type becomes 22 with the chosen template, so type 4 prints
            // as 22.
            if (AppSettings.netPrintMode == 0) {
                submitPrint(7, kuaiZhao, printNum, copy, "");
            } else {
                String template = templateView.getText().toString();
                submitPrint(templateType == 3 ? 7 : 22, kuaiZhao, printNum, copy, template);
            }

        }

    }

    /**
     * Builds one EncryptionValue for each masked field of the record, each with its mask type, and
     * decrypts them together.
     */
    private void encryptSensitiveData() {
        Activity activity = (Activity) context;
        List<EncryptionValue> values = new ArrayList<>();
        values.add(new EncryptionValue("shippermb", kuaiZhao.getShippermb(), MaskTypes.mobileNum));
        values.add(new EncryptionValue("consigneemb", kuaiZhao.getConsigneemb(), MaskTypes.mobileNum));
        values.add(new EncryptionValue("chauffermb", kuaiZhao.getChauffermb(), MaskTypes.mobileNum));
        values.add(new EncryptionValue("shippertel", kuaiZhao.getShippertel(), MaskTypes.telephoneNum));
        values.add(new EncryptionValue("consigneetel", kuaiZhao.getConsigneetel(), MaskTypes.telephoneNum));
        values.add(new EncryptionValue("sendmantel", kuaiZhao.getSendmantel(), MaskTypes.telephoneNum));
        values.add(new EncryptionValue("userphone", kuaiZhao.getUserphone(), MaskTypes.mobileNum));
        values.add(new EncryptionValue("shipperId", kuaiZhao.getShipperid(), MaskTypes.idNum));
        values.add(new EncryptionValue("consigneeidno", kuaiZhao.getConsigneeidno(), MaskTypes.idNum));
        values.add(new EncryptionValue("fetchmancode", kuaiZhao.getFetchmancode(), MaskTypes.idNum));
        values.add(new EncryptionValue("fetchagentcode", kuaiZhao.getFetchagentcode(), MaskTypes.idNum));
        values.add(new EncryptionValue("bankcode", kuaiZhao.getBankcode(), MaskTypes.cardNo));

        // 解密失败时重试，第三次仍失败则上报
        int retryCount = 0;
        // Up to three attempts are made: retryCount goes 0, 1, 2, and the third failure reports
        // the error and ends the loop.
        while (!EncryptedValueHelper.decryptValues(values)) {
            if (retryCount == 2) {
                ApiClient client = new ApiClient();
                client.reportError("安全改造", "签收打印脱敏解密失败", null);
                break;
            }
            retryCount++;
        }
        // The values are written back into the record even when every attempt failed, and the
        // progress dialog is closed either way.
        AppHelper.setModelFields(kuaiZhao, values);
        printHelper.dismissDialog();
    }

    /**
     * Shows the progress dialog, then runs the decryption on a new thread so the constructor
     * returns at once.
     */
    private void startEncryptTask() {
        printHelper.showDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                encryptSensitiveData();
            }
        }).start();
    }
}
