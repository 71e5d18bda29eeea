/*
 * Lets the user choose which print jobs to send for one bill (KuaiZhao): paper invoice, labels and
 * their computer-side versions, with copy counts, a first label number and a paper template. The
 * constructor binds views and defaults and fills the header from the bill. When
 * AppSettings.isEncrypted is 1, it decrypts the bill's masked fields on a worker thread behind a
 * loading dialog. OK turns each ticked box into a PrintCommand sent to the local PrintThread or to
 * PrintManager, chosen by AppSettings.printerMode. The +/- buttons keep counts in range, and
 * restoreScanCheckStates can pre-tick boxes from saved settings.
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
import com.qualaro.t9.model.DuoPinMing;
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

public class PrintChoiceDialog extends Dialog implements View.OnClickListener {
    // Main action buttons and title labels
    private TextView okText;
    private TextView cancelText;
    private TextView titleText;
    private TextView billNoText;
    // Print type checkboxes
    private CheckBox tydCheck;
    private CheckBox labelCheck;
    // Template selection controls
    private TextView templateText;
    private LinearLayout templateLayout;
    // Paper invoice edit field and increment/decrement buttons
    private EditText tydCountEdit;
    private ImageView tydReduceButton;
    private ImageView tydAddButton;
    // Label edit fields and increment/decrement buttons
    private EditText labelFirstEdit;
    private EditText labelNumEdit;
    private ImageView labelReduceButton;
    private ImageView labelAddButton;
    private CheckBox pcTydCheck;
    private CheckBox pcLabelCheck;
    private Context context;
    /**
     * The bill being printed; when null the header stays as laid out and OK only shows a message,
     * but the label +/- buttons need it non-null.
     */
    private KuaiZhao kuaiZhao;
    // Template options for paper invoice
    private ArrayList<String> templates = new ArrayList<>();
    private MessageHelper loadingDialog;

    public PrintChoiceDialog(Context context, KuaiZhao kuaiZhao) {
        super(context, R.style.DateDialog);
        this.context = context;
        this.kuaiZhao = kuaiZhao;
        this.initViews();
        this.bindHeader();
        // loadingDialog has to exist before startEncryptionTask, which shows it at once.
        loadingDialog = new MessageHelper(context);
        if (AppSettings.isEncrypted == 1)
            startEncryptionTask();
    }

    private void initViews() {
        this.setContentView(R.layout.layout_choice_print);
        this.okText = (TextView) this.findViewById(R.id.labOK);
        this.cancelText = (TextView) this.findViewById(R.id.labCacel);
        this.titleText = (TextView) this.findViewById(R.id.labTitle);
        this.billNoText = (TextView) this.findViewById(R.id.labBillNo);

        this.tydCheck = (CheckBox) this.findViewById(R.id.chk_tyd);
        this.labelCheck = (CheckBox) this.findViewById(R.id.chk_label);
        this.pcTydCheck = (CheckBox) this.findViewById(R.id.chk_pc_tyd);
        this.pcLabelCheck = (CheckBox) this.findViewById(R.id.chk_pc_label);

        this.tydCountEdit = (EditText) this.findViewById(R.id.tb_tyd);
        this.labelFirstEdit = (EditText) this.findViewById(R.id.tb_label_first);
        this.labelNumEdit = (EditText) this.findViewById(R.id.tb_label_num);

        this.templateText = (TextView) this.findViewById(R.id.tb_tyd_template);
        this.templateLayout = (LinearLayout) findViewById(R.id.lltydtemplate);
        this.tydReduceButton = (ImageView) this.findViewById(R.id.iv_tyd_reduce);
        this.tydAddButton = (ImageView) this.findViewById(R.id.iv_tyd_add);
        this.labelReduceButton = (ImageView) this.findViewById(R.id.iv_label_reduce);
        this.labelAddButton = (ImageView) this.findViewById(R.id.iv_label_add);
        // With permission app_512 the paper count starts from the saved default and can be typed.
        // Otherwise it starts at 1 and TYPE_NULL keeps the keyboard from editing it, though the
        // +/- buttons still change it.
        if (AppSettings.getInstance().hasPermission("app_512")) {
            tydCountEdit.setText("" + AppSettings.tydPrinterInputCount);
        } else {
            tydCountEdit.setText("1");
            tydCountEdit.setInputType(InputType.TYPE_NULL);
        }

        // This is outside the try. A missing bill or empty bill quantity counts as 0.
        int count = kuaiZhao == null || TextUtils.isEmpty(kuaiZhao.getQty()) ? 0 : Integer.parseInt(kuaiZhao.getQty());
        try {
            // With remarkFlag on and items present, the label count becomes the sum of item
            // quantities, blanks counting as 0: "2", "" and "3" give 5. An exception here, such as
            // a null bill or a non-numeric quantity, is swallowed and leaves the bill quantity,
            // since count is replaced only after the loop ends.
            if (AppSettings.remarkFlag && kuaiZhao.getDuopinmings() != null) {
                if (kuaiZhao.getDuopinmings().size() > 0) {
                    int sum = 0;
                    for (DuoPinMing duopinming : kuaiZhao.getDuopinmings()) {
                        sum += TextUtils.isEmpty(duopinming.getQty()) ? 0 : Integer.parseInt(duopinming.getQty());
                    }
                    count = sum;
                }
            }
        } catch (Exception e) {

        }
        // Labels start at number 1, so the label count box gets the whole count.
        this.labelFirstEdit.setText("1");
        this.labelNumEdit.setText(count + "");
        this.templateText.setText(AppSettings.tydPaperTemplate);
        // The two computer-side boxes stay visible unless their stored flags are false; a missing
        // setting counts as true.
        this.pcTydCheck.setVisibility(AppSettings.getBoolean(this.context, "显示电脑单", true) ? View.VISIBLE : View.GONE);
        this.pcLabelCheck.setVisibility(AppSettings.getBoolean(this.context, "显示电脑标签", true) ? View.VISIBLE : View.GONE);

        //获取模板数组
        templates = LabelDatabaseReader.queryViewNames(AppSettings.tydTemplatePath, "开单模板");
        // The template row is shown only when there is more than one template to choose from.
        this.templateLayout.setVisibility(templates.size() > 1 ? View.VISIBLE : View.GONE);

        cancelText.setOnClickListener(this);
        okText.setOnClickListener(this);
        templateText.setOnClickListener(this);
        tydReduceButton.setOnClickListener(this);
        tydAddButton.setOnClickListener(this);
        labelReduceButton.setOnClickListener(this);
        labelAddButton.setOnClickListener(this);
    }

    private void sendPrintJobs() {
        // Check the bill and the template file before printing.
        if (kuaiZhao == null) {
            Toast.makeText(context, "查无打印的托运单对象...", Toast.LENGTH_SHORT).show();
            return;
        }

        // This stop applies only when both printer addresses contain PRINTER in any letter case,
        // the template file is absent and a paper or label box is ticked; the computer-side jobs
        // alone never hit it.
        if (AppSettings.tydAddress.toUpperCase().contains("PRINTER")
                && AppSettings.lablePrinterAddress.toUpperCase().contains("PRINTER")
                && !new File(AppSettings.tydTemplatePath).exists()
                && (tydCheck.isChecked() || labelCheck.isChecked())) {
            Toast.makeText(context, "暂无托运单打印模板...", Toast.LENGTH_SHORT).show();
            return;
        }

        // Item data is copied into the printer field and totals are computed once, before any
        // command is built, so every job below sees the same values.
        if (AppSettings.remarkFlag)
            kuaiZhao.setDuoPingMingPrinter(kuaiZhao.getDuopinmings());
        PrintUtils.calculateAccountTotal(kuaiZhao);
        // Send paper invoice job.
        if (tydCheck.isChecked()) {
            // Paper jobs always start at number 1; a blank count box sends a count of 0.
            int count = TextUtils.isEmpty(tydCountEdit.getText()) ? 0 : Integer.parseInt(tydCountEdit.getText().toString());
            // Only this job carries the chosen template name; the other jobs pass an empty
            // template.
            sendPrintCommand(0, kuaiZhao, 1, count, templateText.getText().toString());
        }
        // Send label job.
        if (labelCheck.isChecked()) {
            int count = TextUtils.isEmpty(labelNumEdit.getText()) ? 0 : Integer.parseInt(labelNumEdit.getText().toString());
            // FirstNum and Count come from the two label boxes, a blank box giving 0.
            int firstNum = TextUtils.isEmpty(labelFirstEdit.getText()) ? 0 : Integer.parseInt(labelFirstEdit.getText().toString());
            sendPrintCommand(1, kuaiZhao, firstNum, count, "");
        }
        // Handle PC print jobs if needed.
        if (pcTydCheck.isChecked()) {
            // The computer-side paper job reuses the paper count box, and the computer-side label
            // job reuses both label boxes.
            int count = TextUtils.isEmpty(tydCountEdit.getText()) ? 0 : Integer.parseInt(tydCountEdit.getText().toString());
            sendPrintCommand(5, kuaiZhao, 1, count, "");
        }
        if (pcLabelCheck.isChecked()) {
            int count = TextUtils.isEmpty(labelNumEdit.getText()) ? 0 : Integer.parseInt(labelNumEdit.getText().toString());
            int firstNum = TextUtils.isEmpty(labelFirstEdit.getText()) ? 0 : Integer.parseInt(labelFirstEdit.getText().toString());
            sendPrintCommand(6, kuaiZhao, firstNum, count, "");
        }
    }


    /**
     * 反解密：打印脱敏的托运单数据都要解密
     */
    private void encryptAndSaveFields() {
        Activity activity = (Activity) context;
        // Each entry pairs a bill field name with its current value and a mask type; the same list
        // goes to the decrypt call and then to setModelFields.
        List<EncryptionValue> encryptionValueList = new ArrayList<>();
        encryptionValueList.add(new EncryptionValue("shippermb", kuaiZhao.getShippermb(), MaskTypes.mobileNum));
        encryptionValueList.add(new EncryptionValue("consigneemb", kuaiZhao.getConsigneemb(), MaskTypes.mobileNum));
        encryptionValueList.add(new EncryptionValue("chauffermb", kuaiZhao.getChauffermb(), MaskTypes.mobileNum));

        encryptionValueList.add(new EncryptionValue("shippertel", kuaiZhao.getShippertel(), MaskTypes.telephoneNum));
        encryptionValueList.add(new EncryptionValue("consigneetel", kuaiZhao.getConsigneetel(), MaskTypes.telephoneNum));
        encryptionValueList.add(new EncryptionValue("sendmantel", kuaiZhao.getSendmantel(), MaskTypes.telephoneNum));
        encryptionValueList.add(new EncryptionValue("userphone", kuaiZhao.getUserphone(), MaskTypes.mobileNum));

        //证件号
        encryptionValueList.add(new EncryptionValue("shipperId", kuaiZhao.getShipperid(), MaskTypes.idNum));
        encryptionValueList.add(new EncryptionValue("consigneeidno", kuaiZhao.getConsigneeidno(), MaskTypes.idNum));

        encryptionValueList.add(new EncryptionValue("fetchmancode", kuaiZhao.getFetchmancode(), MaskTypes.idNum));
        encryptionValueList.add(new EncryptionValue("fetchagentcode", kuaiZhao.getFetchagentcode(), MaskTypes.idNum));

        encryptionValueList.add(new EncryptionValue("bankcode", kuaiZhao.getBankcode(), MaskTypes.cardNo));
        // 批量解密列表中的字段值
        boolean flag;
        int retryCount = 0;
        // At most three attempts run: retryCount goes 0, 1, 2, and a third failure reports the
        // error once and stops. The values are written back whatever the outcome.
        do {
            flag = EncryptedValueHelper.decryptValues(encryptionValueList);
            if (flag) break;
            if (retryCount == 2){
                new ApiClient().reportError("安全改造","补打印脱敏解密失败",null);
                break;
            }
            retryCount++;
        } while (!flag);
        // 将解密后的值写回托运单
        AppHelper.setModelFields(kuaiZhao, encryptionValueList);

        // Closes the loading dialog that startEncryptionTask showed, after the write-back.
        loadingDialog.dismissDialog();
    }

    // 启动解密任务
    private void startEncryptionTask() {
        // The loading dialog is shown before the worker starts and stays up until
        // encryptAndSaveFields finishes.
        loadingDialog.showDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 在这里执行解密任务
                 encryptAndSaveFields();
            }
        }).start();
    }

    @Override
    public void onClick(View view) {
        if (view == this.okText) {
            // At least one of the four print types must be ticked, otherwise the dialog stays
            // open.
            if (!this.tydCheck.isChecked() && !this.labelCheck.isChecked() && !this.pcTydCheck.isChecked() && !this.pcLabelCheck.isChecked()) {
                //请先选择需要打印类型
                Toast.makeText(this.context, "请先选择需要打印类型...", Toast.LENGTH_SHORT).show();
            } else {
                //发送至打印key
                sendPrintJobs();
                // The dialog closes right after sendPrintJobs returns, even when it stopped early
                // with a message.
                this.dismiss();
            }

        } else if (view == this.templateText) {
            //选择要打印的模板
            SearchSingleDialog dialog = new SearchSingleDialog<String>(this.context);
            dialog.setTitle("请选择打印的托运单模板");
            dialog.setItems(templates);
            dialog.setOnSelectListener(new SearchSingleDialog.OnSelectListener() {
                @Override
                public void OnClick(Object selectObj) {
                    templateText.setText(selectObj.toString());
                }
            });
            dialog.show();
        } else if (view == this.tydReduceButton) {
            int count = TextUtils.isEmpty(tydCountEdit.getText()) ? 0 : Integer.parseInt(tydCountEdit.getText().toString());
            // This button cannot take the paper count below 1; 2 becomes 1, then further presses
            // only show a message.
            if (count > 1) {
                count = count - 1;
                this.tydCountEdit.setText(count + "");
            } else {
                Toast.makeText(this.context, "不能再减了，已经到1份了...", Toast.LENGTH_SHORT).show();
            }
        } else if (view == this.tydAddButton) {
            int count = TextUtils.isEmpty(tydCountEdit.getText()) ? 0 : Integer.parseInt(tydCountEdit.getText().toString());
            // The button raises the count to at most 20; at 20 it shows a message instead.
            if (count < 20) {
                count = count + 1;
                this.tydCountEdit.setText(count + "");
            } else {
                Toast.makeText(this.context, "不能再增加了，已经到20份了...", Toast.LENGTH_SHORT).show();
            }
        } else if (view == this.labelReduceButton) {
            int firstNum = TextUtils.isEmpty(labelFirstEdit.getText()) ? 0 : Integer.parseInt(labelFirstEdit.getText().toString());
            // fromNum is the bill's own quantity, not the item sum used in initViews.
            int fromNum = TextUtils.isEmpty(this.kuaiZhao.getQty()) ? 0 : Integer.parseInt(this.kuaiZhao.getQty());
            if (firstNum > 1) {
                firstNum = firstNum - 1;
                this.labelFirstEdit.setText(firstNum + "");
                // The label count is recomputed so numbering runs from firstNum to the bill
                // quantity: quantity 10, first 4 lowered to 3 gives 10 - 3 + 1 = 8.
                this.labelNumEdit.setText(fromNum - firstNum + 1 + "");
            } else {
                Toast.makeText(this.context, "不能再减了...", Toast.LENGTH_SHORT).show();
            }
        } else if (view == this.labelAddButton) {
            int firstNum = TextUtils.isEmpty(labelFirstEdit.getText()) ? 0 : Integer.parseInt(labelFirstEdit.getText().toString());
            int fromNum = TextUtils.isEmpty(this.kuaiZhao.getQty()) ? 0 : Integer.parseInt(this.kuaiZhao.getQty());
            // Raising stops once the first number equals the bill quantity: quantity 10, first 9
            // raised to 10 gives a count of 1.
            if (firstNum == fromNum) {
                Toast.makeText(this.context, "不能再加了...", Toast.LENGTH_SHORT).show();
            } else {
                firstNum = firstNum + 1;
                this.labelFirstEdit.setText(firstNum + "");
                this.labelNumEdit.setText(fromNum - firstNum + 1 + "");
            }
        } else {
            // 取消按钮的操作
            this.dismiss();
        }
    }

    /**
     * 就看是本地端打印还是PrintKey打印
     */
    private void sendPrintCommand(int type, KuaiZhao kuaiZhao, int firstNum, int count, String template) {
        PrintCommand command = new PrintCommand();
        // Type codes as sendPrintJobs uses them: 0 paper, 1 label, 5 and 6 their computer-side
        // versions.
        command.Type = type;
        command.kz = kuaiZhao;
        command.Count = count;
        command.FirstNum = firstNum;
        command.Template = template;
        // Mode 0 prints locally: the print thread's context and the PrinterUtils instance are set
        // up before the command is added.
        if (AppSettings.printerMode == 0) {
            // local printing
            PrintThread.getInstance();
            PrintThread.setContext(context);
            PrinterUtils.getInstance(context);
            PrintThread.getInstance().addCommand(command);
        } else {
            // Any other mode hands the command to the PrintManager queue.
            PrintManager.getInstance().enqueueCommand(command);
        }
    }

    private void bindHeader() {
        // A null bill leaves the title and bill number as the layout set them.
        if (kuaiZhao == null) {
            return;
        }
        this.titleText.setText("打印-" + this.kuaiZhao.getUnit());
        this.billNoText.setText(this.kuaiZhao.getBillno());
    }

    public void restoreScanCheckStates() {
        // Boxes are only ticked here, never cleared, each when its saved setting is 1.
        if (AppSettings.getInt(context, "ScanPrintTyd", 0) == 1)
            tydCheck.setChecked(true);
        if (AppSettings.getInt(context, "ScanPrintLabel", 0) == 1)
            labelCheck.setChecked(true);
        if (AppSettings.getInt(context, "ScanPrintPCTyd", 0) == 1)
            pcTydCheck.setChecked(true);
        if (AppSettings.getInt(context, "ScanPrintPCLabel", 0) == 1)
            pcLabelCheck.setChecked(true);
    }
}
