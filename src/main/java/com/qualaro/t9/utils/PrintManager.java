/*
 * Queues print jobs for shipments and drains them on two background threads, one for waybills and
 * one for labels. Callers go through addCommand or addCommandWithTemplate into enqueueCommand,
 * which routes each job to one of the two lists. Each worker peeks at the head and prints it
 * through a direct PrinterManager connection, a network PrintJobSender, or a plain socket to a PC
 * program on port 1050. The job is removed once it is done or after repeated failure. Before
 * rendering, prepareCommandData fills and masks fields on the shipment bean from AppSettings
 * lookups, and start must run before any enqueue because it creates both lists and threads.
 */
package com.qualaro.t9.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.Arg;
import com.qualaro.t9.model.KuaiZhao;
import com.qualaro.t9.model.MiddleSite;
import com.qualaro.t9.model.PrintCommand;
import com.qualaro.t9.model.Site;
import com.qualaro.t9.model.User;
import com.qualaro.t9.model.Web;
import com.qualaro.t9.print.enums.ElementType2;
import com.qualaro.t9.print.model.BaseView;
import com.qualaro.t9.print.model.LabelView;
import com.qualaro.t9.print.model.ViewManger;
import com.qualaro.t9.print.utils.LabelDatabaseReader;
import com.qualaro.t9.print.utils.PrintJobSender;
import com.qualaro.t9.print.utils.PrinterManager;
import com.qualaro.t9.print.utils.PrinterUtils;
import com.qualaro.t9.print.utils.ReflectPrintRenderer;

import java.io.OutputStream;
import java.io.PrintStream;
import java.net.Socket;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Eagerly created singleton whose state is shared by UI callers and both worker threads; list
 * access goes through the synchronized peek, remove and enqueue methods, which all lock the same
 * instance.
 */
public class PrintManager {
    private static PrintManager instance = new PrintManager();
    private Context context = null;
    /**
     * Set by start and cleared by stop; both worker loops test it on every pass, so clearing it
     * ends them after their current step.
     */
    private boolean running = false;
    /**
     * Direct printer connections, replaced by rebuildConnections; the waybill one also serves
     * labels when both configured addresses match, as isConnected and getConnection show.
     */
    private PrinterManager tydConnection = null;
    private PrinterManager labelConnection = null;
    /**
     * Network senders, created only when netPrintMode is not 0; labelSender is not created when
     * the label printer shares the waybill printer's IP, and printWithSender builds a one-off
     * sender when handed null.
     */
    private PrintJobSender tydSender = null;
    private PrintJobSender labelSender = null;
    /**
     * Formats fee amounts with at most two decimals and no trailing zeros, e.g. 3.0 prints as 3
     * and 12.5 as 12.5.
     */
    private DecimalFormat df = new DecimalFormat("#.##");
    /**
     * 0 means not yet detected, 1 means the template has no print-count label, 2 means it has one;
     * detection runs only while the value is 0, so the first type-0 job decides it for the rest of
     * the run.
     */
    private int printMode = 0;

    /**
     * Shows what == 0 messages as short toasts on BaseActivity.currentActivity; showMessage posts
     * here so worker threads never build toasts themselves. A message is dropped when no activity
     * is current.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == 0) {
                AppCompatActivity currentActivity = BaseActivity.currentActivity;
                if (currentActivity != null) {
                    Toast.makeText(currentActivity, message.obj.toString(), Toast.LENGTH_SHORT).show();
                }
            }
            return true;
        }
    });
    /**
     * Volatile so each worker sees the current value; a loop keeps going only while the field
     * still names its own thread.
     */
    private volatile Thread tydThread = null;
    private volatile Thread labelThread = null;
    /**
     * Waybill queue; a command stays at the head while it prints and leaves only on success or
     * when a retry limit below is reached.
     */
    private ArrayList<PrintCommand> tydCommands;
    /**
     * Works through the waybill queue head one command at a time. Types 5 to 7 and 22 take the
     * network route; every other type prints over tydConnection, connecting first when it is not
     * ready.
     */
    private Runnable tydRunnable = new Runnable() {
        public void run() {
            // Consecutive print failures for the current head, reset after a success or a drop.
            int num_error = 0;
            while (running && Thread.currentThread() == tydThread) {
                PrintCommand command = peekTydCommand();
                // An empty queue, or a head already in state 2, makes the loop wait 2 s before
                // peeking again.
                if (command != null && command.State != 2) {
                    if (command.Type > 4 && command.Type < 8 || command.Type == 22) {
                        if (AppSettings.netPrintMode == 0) {
                            // Mode 0 sends only a short text line to the PC program; the job
                            // leaves the queue once the send works or connectStatus has passed 5,
                            // and each failed send already paused 2 s inside sendToSocket.
                            if (sendToSocket(labelConnection, command) || labelConnection.connectStatus > 5) {
                                removeCommand(tydCommands, command);
                            }
                        }
                        else {
                            // Label-type jobs use the label sender, or the waybill sender when
                            // both network printers share one IP. Either way the job is removed
                            // right after the hand-off, since printWithSender does not report
                            // whether the network print worked.
                            if (command.Type == 1 || command.Type == 6 || (AppSettings.pbackQtyMode == 1 && (command.Type == 2 || command.Type == 11))) {
                                PrintJobSender sender = null;
                                if (AppSettings.netTydPrinterIp.equals(AppSettings.netLabelPrintIp)) {
                                    sender = tydSender;
                                }
                                else {
                                    sender = labelSender;
                                }
                                printWithSender("label", sender, command);
                            }
                            else {
                                printWithSender("tyd", tydSender, command);
                            }
                            removeCommand(tydCommands, command);
                        }
                    }
                    else {
                        // When not ready, the loop tries one connect per pass; a failure raises
                        // connectStatus and pauses 2 s, and the job is dropped once connectStatus
                        // exceeds 5.
                        if (!tydConnection.isReady()) {
                            if (!tydConnection.connect()) {
                                showMessage(String.format("连接运单打印机失败,请检查打印机是否正常(%s)...", new Object[] {tydConnection.errorMessage}));
                                tydConnection.connectStatus++;
                                SystemClock.sleep(2000);
                                if (tydConnection.connectStatus > 5) {
                                    removeCommand(tydCommands, command);
                                }
                            }
                            else if (!printTyd(tydConnection, command)) {
                                // Print failures are retried after a 2 s pause; on the fifth
                                // consecutive failure the job is dropped and the counter restarts,
                                // so one bad job holds the queue for about 10 s.
                                num_error++;
                                String msg = "printer_tyd=====错误" + num_error;
                                SystemClock.sleep(2000);
                                if (num_error == 5) {
                                    removeCommand(tydCommands, command);
                                    num_error = 0;
                                }
                            }
                            else {
                                removeCommand(tydCommands, command);
                                num_error = 0;
                            }
                        }
                        else if (!printTyd(tydConnection, command)) {
                            num_error++;
                            String msg = "printer_tyd=====错误" + num_error;
                            SystemClock.sleep(2000);
                            if (num_error == 5) {
                                removeCommand(tydCommands, command);
                                num_error = 0;
                            }
                        }
                        else {
                            removeCommand(tydCommands, command);
                            num_error = 0;
                        }
                    }
                }
                else {
                    SystemClock.sleep(2000);
                }
            }
        }
    };

    /**
     * Label queue, filled by enqueueCommand only when the label printer has its own address.
     */
    private ArrayList<PrintCommand> labelCommands;
    /**
     * Mirrors the waybill worker for the label queue, with two differences: every network job goes
     * through the label-side sender choice, and direct print failures are retried every 2 s until
     * one succeeds.
     */
    private Runnable labelRunnable = new Runnable() {
        public void run() {
            while (running && Thread.currentThread() == labelThread) {
                PrintCommand command = peekLabelCommand();
                if (command != null) {
                    if (command.State == 2) {
                        SystemClock.sleep(2000);
                    }
                    else {
                        if (command.Type > 4 && command.Type < 8 || command.Type == 22) {
                            if (AppSettings.netPrintMode == 0) {
                                if (sendToSocket(labelConnection, command) || labelConnection.connectStatus > 5) {
                                    removeCommand(labelCommands, command);
                                }
                            }
                            else {
                                PrintJobSender sender = null;
                                if (AppSettings.netTydPrinterIp.equals(AppSettings.netLabelPrintIp)) {
                                    sender = tydSender;
                                }
                                else {
                                    sender = labelSender;
                                }
                                printWithSender("label", sender, command);
                                removeCommand(labelCommands, command);
                            }
                        }
                        else {
                            if (!labelConnection.isReady()) {
                                if (!labelConnection.connect()) {
                                    showMessage(String.format("连接标签打印机失败,请检查打印机是否正常(%s)...", new Object[] {labelConnection.errorMessage}));
                                    labelConnection.connectStatus++;
                                    SystemClock.sleep(2000);
                                    // Here the drop happens when connectStatus equals 5 after the
                                    // increment.
                                    if (labelConnection.connectStatus == 5) {
                                        removeCommand(labelCommands, command);
                                    }
                                }
                                else if (!printLabel(labelConnection, command)) {
                                    String msg = "printer_label=====错误" + 1;
                                    SystemClock.sleep(2000);
                                }
                                else {
                                    removeCommand(labelCommands, command);
                                }
                            }
                            else if (!printLabel(labelConnection, command)) {
                                String msg = "printer_label=====错误" + 1;
                                SystemClock.sleep(2000);
                            }
                            else {
                                removeCommand(labelCommands, command);
                            }
                        }
                    }
                }
                else {
                    SystemClock.sleep(2000);
                }
            }
        }
    };

    /**
     * Returns the eager instance; start must still be called before the first enqueue, because the
     * queues are created there.
     */
    public static synchronized PrintManager getInstance() {
        return instance;
    }

    /**
     * Peeks without removing, so the worker keeps the command at the head through its retries;
     * shares the instance lock with enqueueCommand and removeCommand.
     */
    public synchronized PrintCommand peekLabelCommand() {
        return labelCommands.size() > 0 ? labelCommands.get(0) : null;
    }

    /**
     * Removes the first element equal to command; does nothing when none matches, e.g. when a
     * print method already removed it.
     */
    private synchronized void removeCommand(ArrayList<PrintCommand> commands, PrintCommand command) {
        commands.remove(command);
    }

    /**
     * Sends one pipe-separated line to the PC program at AppSettings.connectIp, port 1050: unit, a
     * kind code (0 for type 5, 1 for type 6, 2 for type 7) and the copy count. For example unit
     * A100, type 6 and Count 3 give A100|1|3. Success sets State 2 and zeroes connectStatus; any
     * exception sets State 3, shows a hint, raises connectStatus and pauses 2 s before returning
     * false.
     */
    private boolean sendToSocket(PrinterManager connection, PrintCommand command) {
        KuaiZhao kz = command.kz;
        String message = "";
        if (command.Type == 5) {
            message = kz.getUnit() + "|0|" + String.valueOf(command.Count);
        }
        else if (command.Type == 6) {
            // Label copies are capped at labelMaxCount, and the capped value is written back into
            // the command.
            if (command.Count > AppSettings.labelMaxCount) {
                command.Count = AppSettings.labelMaxCount;
            }

            message = kz.getUnit() + "|1|" + String.valueOf(command.Count);
        }
        else if (command.Type == 7) {
            message = kz.getUnit() + "|2|" + String.valueOf(command.Count);
        }

        String ip = AppSettings.connectIp;
        try (Socket socket = new Socket(ip, 1050)) {
            OutputStream out = socket.getOutputStream();
            PrintStream print = new PrintStream(out, true, "UTF-8");
            print.print(message);
            command.State = 2;
            connection.connectStatus = 0;
        } catch (Exception e) {
            command.State = 3;
            showMessage("连接局域网打印失败，请检查PC端局域网打印功能是否开启或者手机跟PC端是否在同一局域网网络...");
            connection.connectStatus++;
            SystemClock.sleep(2000);

            return false;
        }
        return true;
    }

    /**
     * Clearing running makes both loops exit after their current step. SystemClock.sleep ignores
     * interrupts, so a sleeping loop may take up to 2 s to notice; exceptions from interrupt, such
     * as null threads when start never ran, are caught and printed.
     */
    public void stop() {
        running = false;
        try {
            tydThread.interrupt();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            labelThread.interrupt();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (tydConnection != null) {
            tydConnection.disconnect();
        }
        if (labelConnection != null) {
            labelConnection.disconnect();
        }
    }

    /**
     * Ignored while already running. Fresh empty queues replace any left from an earlier run, then
     * both workers start and the connections are built from the current AppSettings.
     */
    public void start(Context context) {
        if (running) {
            return;
        }
        running = true;
        tydCommands = new ArrayList();
        labelCommands = new ArrayList();
        tydThread = new Thread(tydRunnable);
        tydThread.start();
        labelThread = new Thread(labelRunnable);
        labelThread.start();
        this.context = context;
        rebuildConnections();
    }

    /**
     * Renders one command through a direct connection using printPagesLegacy; types 5 to 9 are
     * skipped and reported as success. The template name comes from the command, else from a
     * setting or a fixed name for the type. A missing template sets State 3, removes the command
     * from the label queue and returns false. A failed print marks the connection not ready so the
     * worker reconnects on the next pass; a successful one sets State 2 and recycles the template
     * bitmap.
     */
    private boolean printLabel(PrinterManager connection, PrintCommand command) {
        KuaiZhao kz = command.kz;
        prepareCommandData(kz);
        if (command.Type < 5 || command.Type > 9) {
            String template = "";
            if (command.Type == 0) {
                if (TextUtils.isEmpty(command.Template)) {
                    template = AppSettings.tydPaperTemplate;
                } else {
                    template = command.Template;
                }
            } else if (command.Type == 1) {
                if (TextUtils.isEmpty(command.Template)) {
                    template = AppSettings.labelTemplate;
                } else {
                    template = command.Template;
                }

                // The cap is written back, so a retry sees the capped count.
                if (command.Count > AppSettings.labelMaxCount) {
                    command.Count = AppSettings.labelMaxCount;
                }
                String log = command.Count + "=command.Count";
            } else if (command.Type == 2) {
                template = "返款凭证";
            } else if (command.Type == 3) {
                if (TextUtils.isEmpty(command.Template)) {
                    template = AppSettings.tihuoTemplate;
                } else {
                    template = command.Template;
                }
            } else if (command.Type == 4) {
                if (TextUtils.isEmpty(command.Template)) {
                    template = "送货签收";
                } else {
                    template = command.Template;
                }
            } else if (command.Type == 10) {
                template = "代收凭证";
            } else if (command.Type == 11) {
                template = "回单凭证";
            }
            ViewManger manager = LabelDatabaseReader.loadManager(
                    AppSettings.tydTemplatePath, AppSettings.getInstance().companyId, template);
            if (manager == null) {
                showMessage(String.format("暂无[%s]打印模板，请先设置打印模板...",
                        new Object[] {template}));
                command.State = 3;
                removeCommand(labelCommands, command);

                return false;
            }
            command.State = 1;
            manager.Companyid = AppSettings.getInstance().companyId;
            // Detection happens only on a type-0 job while the mode is still unknown; later jobs
            // reuse the stored mode.
            if (printMode == 0) {
                if (command.Type == 0) {
                    detectPrintMode(manager);
                }
            }
            // With a print-count label on the template, the count is raised before rendering so
            // the printed value already includes this print, e.g. a stored 2 prints as 3; the
            // server hears of it only after the print succeeds.
            if (printMode == 2) {
                if (command.Type == 0) {
                    int tydprintcount = TextUtils.isEmpty(kz
                            .getTydprintcount()) ? 0 : Integer
                            .parseInt(kz.getTydprintcount());
                    tydprintcount++;
                    kz.setTydprintcount(String.valueOf(tydprintcount));
                }
            }
            // Templates with a WeChat Pay QR field need a payment URL on the bean first; argConfig
            // flags A5 and A8 equal to 1 are passed as enabled and allowInaccurate. A failure only
            // shows a message and printing goes on.
            if (PrinterUtils.hasWePayQr(manager)) {
                Arg config = AppSettings.getInstance().argConfig;
                boolean enabled = config.getA5() == 1 ? true : false;
                boolean allowInaccurate = config.getA8() == 1 ? true : false;
                if (!PrinterUtils.requestWePayUrl(kz, enabled,
                        allowInaccurate)) {
                    showMessage("生产微信收款二维码出错...");
                }
            }
            // A collect-on-delivery amount above 0 copies the unit into Unit_ds; otherwise, when
            // the company name contains the given place text, the template's bank code size is
            // cut. Non-numeric Accdaishou throws NumberFormatException out of this method.
            double dsAmount = TextUtils.isEmpty(kz.getAccdaishou()) ? 0
                    : Double.parseDouble(kz.getAccdaishou());
            if (dsAmount > 0) {
                kz.setUnit_ds(kz.getUnit());
            } else if (AppSettings.getInstance().argConfig != null
                    && AppSettings.getInstance().argConfig.getGsname()
                    .contains("南昌")) {
                manager.CutBankCodeSize();
            }
            ReflectPrintRenderer renderer = new ReflectPrintRenderer(manager);
            renderer.setBean(kz);
            // Failure here flags the connection as not ready, which makes the worker call connect
            // again before the next try.
            if (!connection.printPagesLegacy(renderer, command.Count,
                    command.FirstNum)) {
                showMessage("请检查打印机是否连接成功...");
                connection.setReady(false);
                return false;
            }
            if (printMode == 2) {
                if (command.Type == 0) {
                    reportTydPrintCount(kz);
                }
            }
            command.State = 2;
            // Recycling frees the bitmap's pixel memory, so this manager is not drawn again
            // afterwards.
            if (manager.bitmap != null) {
                manager.bitmap.recycle();
            }
        }
        return true;
    }

    /**
     * Disconnects and replaces both direct connections using the current device names and
     * addresses, and in network mode rebuilds the senders as well; call it after printer settings
     * change. When netPrintMode is 0 the sender fields keep their previous values.
     */
    public void rebuildConnections() {
        if (tydConnection != null) {
            tydConnection.disconnect();
        }
        if (labelConnection != null) {
            labelConnection.disconnect();
        }
        tydConnection = new PrinterManager(AppSettings.tydDeviceName,
                AppSettings.tydAddress, context);
        labelConnection = new PrinterManager(AppSettings.lableDeviceName,
                AppSettings.lablePrinterAddress, context);

        if (AppSettings.netPrintMode != 0) {
            tydSender = new PrintJobSender(AppSettings.netTydPrinterIp,
                    AppSettings.netTydPrinterPort,
                    AppSettings.netTydPrinterType, context, handler);
            // A separate label sender only when the label printer has a different IP; otherwise
            // the waybill sender serves both.
            if (!AppSettings.netTydPrinterIp.equals(AppSettings.netLabelPrintIp)) {
                labelSender = new PrintJobSender(
                        AppSettings.netLabelPrintIp,
                        AppSettings.netLabelPrinterPort,
                        AppSettings.netLabelPrinterType, context, handler);
            }
        }
    }

    /**
     * Head of the waybill queue, or null when it is empty; never removes.
     */
    public synchronized PrintCommand peekTydCommand() {
        return tydCommands.size() > 0 ? tydCommands.get(0) : null;
    }

    /**
     * Marks whichever connection has this address as not ready, so its worker reconnects before
     * printing; the argument is compared with getAddress.
     */
    public void stopPrinterByName(String deviceName) {
        if (this.tydConnection != null) {
            if (this.tydConnection.getAddress().equals(deviceName)) {
                this.tydConnection.setReady(false);
            }
        }
        if (this.labelConnection != null) {
            if (this.labelConnection.getAddress().equals(deviceName)) {
                this.labelConnection.setReady(false);
            }
        }
    }

    /**
     * Callable from the worker threads: it only posts a message to handler, which shows the text
     * as a toast.
     */
    public void showMessage(String msg) {
        Message message = new Message();
        message.what = 0;
        message.obj = msg;
        handler.sendMessage(message);
    }

    /**
     * Prepares and renders a command as printTyd does, then hands the job to a network
     * PrintJobSender instead of a direct connection. Command types map to sender job types: 5 to
     * 0, 6 to 1, 7 to 3, 22 to 4, and any other type keeps 0. The method returns false only for a
     * missing template and true once the job is sent, without waiting for the printer.
     */
    private boolean printWithSender(String deviceName, PrintJobSender sender, PrintCommand command) {
        KuaiZhao kz = command.kz;
        prepareCommandData(kz);
        int type = 0;
        if (command.Type == 5) {
            type = 0;
        }
        else if (command.Type == 6) {
            type = 1;
        }
        else if (command.Type == 7) {
            type = 3;
        }
        else if (command.Type == 22) {
            type = 4;
        }

        String template = "";
        if (type == 0) {
            if (TextUtils.isEmpty(command.Template)) {
                template = AppSettings.tydPaperTemplate;
            }
            else {
                template = command.Template;
            }
        }
        else if (type == 1) {
            if (TextUtils.isEmpty(command.Template)) {
                template = AppSettings.labelTemplate;
            }
            else {
                template = command.Template;
            }

            // The capped count is written back to the command, so later reads see it too.
            if (command.Count > AppSettings.labelMaxCount) {
                command.Count = AppSettings.labelMaxCount;
            }
        }
        else if (type == 2) {
            template = "返款凭证";
        }
        else if (type == 3) {
            if (TextUtils.isEmpty(command.Template)) {
                template = AppSettings.tihuoTemplate;
            }
            else {
                template = command.Template;
            }
        }
        else if (type == 4) {
            if (TextUtils.isEmpty(command.Template)) {
                template = "送货签收";
            }
            else {
                template = command.Template;
            }
        }
        else if (type == 10) {
            template = "代收凭证";
        }
        else if (type == 11) {
            template = "回单凭证";
        }

        ViewManger manager = LabelDatabaseReader.loadManager(
                AppSettings.tydTemplatePath, AppSettings.getInstance().companyId, template);
        if (manager == null) {
            showMessage(String.format("暂无[%s]打印模板，请先设置打印模板...", template));
            command.State = 3;
            // A missing template sets State 3, removes the command from the waybill queue and
            // returns false; the calling worker then removes it from its own queue as well.
            removeCommand(tydCommands, command);

            return false;
        }
        command.State = 1;
        manager.Companyid = AppSettings.getInstance().companyId;

        if (printMode == 0) {
            if (command.Type == 0) {
                detectPrintMode(manager);
            }
        }
        if (printMode == 2) {
            if (command.Type == 0) {
                int tydprintcount = TextUtils.isEmpty(kz.getTydprintcount()) ? 0 : Integer.parseInt(kz.getTydprintcount());
                tydprintcount++;
                kz.setTydprintcount(String.valueOf(tydprintcount));
            }
        }

        if (PrinterUtils.hasWePayQr(manager)) {
            Arg config = AppSettings.getInstance().argConfig;
            boolean enabled = config.getA5() == 1 ? true : false;
            boolean allowInaccurate = config.getA8() == 1 ? true : false;
            if (!PrinterUtils.requestWePayUrl(kz, enabled, allowInaccurate)) {
                showMessage("生产微信收款二维码出错...");
            }
        }

        double dsAmount = TextUtils.isEmpty(kz.getAccdaishou()) ? 0
                : Double.parseDouble(kz.getAccdaishou());
        if (dsAmount > 0) {
            kz.setUnit_ds(kz.getUnit());
        } else if (AppSettings.getInstance().argConfig != null
                && AppSettings.getInstance().argConfig.getGsname()
                .contains("南昌")) {
            manager.CutBankCodeSize();
        }

        ReflectPrintRenderer renderer = new ReflectPrintRenderer(manager);
        renderer.setBean(kz);

        // A null sender, e.g. when network mode was off at the last rebuild, is replaced by a
        // one-off sender aimed at the waybill printer for tyd jobs or when both IPs match, and at
        // the label printer otherwise.
        PrintJobSender sendTask = sender;
        if (sendTask == null) {
            if (deviceName.equals("tyd") || AppSettings.netTydPrinterIp.equals(AppSettings.netLabelPrintIp)) {
                sendTask = new PrintJobSender(AppSettings.netTydPrinterIp, AppSettings.netTydPrinterPort, AppSettings.netTydPrinterType, context, handler);
            }
            else {
                sendTask = new PrintJobSender(AppSettings.netLabelPrintIp, AppSettings.netLabelPrinterPort, AppSettings.netLabelPrinterType, context, handler);
            }
        }
        sendTask.setJob(deviceName, printMode, renderer, command.Count, command.FirstNum);
        // No result is read back here, so the worker treats the job as handled as soon as it is
        // sent.
        sendTask.send();
        return true;
    }

    /**
     * Fills the shipment bean with derived and looked-up fields before rendering and masks private
     * data according to the print settings, changing kz in place. Retries call it again on the
     * same bean; the masking rules give the same output for values that are already masked, e.g.
     * 138****5678 stays unchanged.
     */
    private void prepareCommandData(KuaiZhao kz) {
        if (kz != null) {
            try {
                // The link's unit parameter is the user's custom ID and the unit joined by an
                // underscore, encrypted with the last user phone as the key; any failure is
                // printed and the link is left unset.
                String phone = AppSettings.lastUserPhone;
                kz.setEncryptUnit("http://wbps.example:8090/app.html?unit=" + CryptoUtils.encrypt(AppSettings.getInstance().getCurrentUser().getCustomId() + "_" + kz.getUnit(), phone));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // With IsShowTotal equal to 1 the total is blanked, and for every custom ID but
                // one each fee field too; a null IsShowTotal throws, the exception is swallowed
                // and the fees stay.
                if (!kz.getIsShowTotal().equals("") && kz.getIsShowTotal().equals("1")) {
                    kz.setAcctotal("");
                    if (!AppSettings.getInstance().getCurrentUser().getCustomId().equals("63950")) {
                        kz.setAcctrans("");
                        kz.setAccsafe("");
                        kz.setAcczz("");
                        kz.setAccsend("");
                        kz.setAcchuikou("");
                        kz.setAccpackage("");
                        kz.setAccfetch("");
                        kz.setAccdaidian("");
                        kz.setSxf("");
                        kz.setAcczx("");
                        kz.setAcccc("");
                        kz.setAccbaoguan("");
                        kz.setAcctax("");
                        kz.setAccnow("");
                        kz.setAccmonth("");
                        kz.setAccback("");
                        kz.setAccarrived("");
                        kz.setAcchuokuankou("");
                    }
                }
            } catch (Exception e) {
            }
        }
        // The agent origin site defaults to the origin site when empty.
        if (TextUtils.isEmpty(kz.getDailibsite())) {
            kz.setDailibsite(kz.getBsite());
        }
        kz.setPrinter(AppSettings.getInstance().getCurrentUser().getUsername());
        try {
            // Linear search of userList for the creator's username; the first match sets
            // Userphone, using empty text for a missing phone, and no match leaves the field as it
            // was.
            int i = 0;
            while (i < AppSettings.getInstance().userList
                    .size()) {
                User u = AppSettings.getInstance().userList
                        .get(i);
                if (TextUtils.equals(u.getUsername(),
                        kz.getCreateby())) {
                    kz.setUserphone(TextUtils.isEmpty(u
                            .getUserphone()) ? "" : u
                            .getUserphone());
                    break;
                } else {
                    i++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        kz.setCurrenttime(DateUtils2.now());
        // Site contact details come from the first web entry whose site equals the origin site in
        // BS editions, or the web ID in the others.
        if (AppSettings.getInstance().getWebs() != null) {
            String website = "";
            if (MenuManager.edition.name().contains("BS")) {
                website = kz.getBsite();
            } else {
                website = kz.getWebid();
            }
            Iterator it = AppSettings.getInstance().getWebs()
                    .iterator();
            while (it.hasNext()) {
                Web bs_web = (Web) it.next();
                if (bs_web.getSite().equals(website)) {
                    kz.setWebaddress(bs_web.getWebaddress());
                    kz.setWebtel(bs_web.getTel());
                    kz.setWebmb(bs_web.getMb());
                    kz.setWebtitle(bs_web.getWebtitle());
                    break;
                }
            }
        }
        if (AppSettings.getInstance().getSites() != null) {
            Iterator it2 = AppSettings.getInstance().getSites()
                    .iterator();
            while (it2.hasNext()) {
                Site count_site = (Site) it2.next();
                if (count_site.getBsite().equals(kz.getBsite())) {
                    kz.setBlinecode(count_site.getLinecode());
                    kz.setBsheng(count_site.getSheng());
                    kz.setBcity(count_site.getCity());
                    break;
                }
            }
            String destSite;
            // Destination details normally come from the middle site when one is set, else from
            // the end site; one company ID reverses that preference, and isPrintRealEsite equal to
            // 1 always uses the end site.
            if (AppSettings.getInstance().argConfig.getIsPrintRealEsite() == 1) {
                destSite = kz.getEsite();
            } else {
                destSite = AppSettings.getInstance().companyId
                        .equals("73561") ? TextUtils
                        .isEmpty(kz.getEsite()) ? kz.getMiddlesite() : kz
                        .getEsite() : TextUtils.isEmpty(kz
                        .getMiddlesite()) ? kz.getEsite() : kz
                        .getMiddlesite();
            }
            Iterator it3 = AppSettings.getInstance().getSites()
                    .iterator();
            while (it3.hasNext()) {
                Site middle_site = (Site) it3.next();
                if (middle_site.getBsite().equals(destSite)) {
                    kz.setEsiteMb(middle_site.getMb());
                    kz.setEsiteman(middle_site.getMan());
                    kz.setEsiteTel(middle_site.getTel());
                    kz.setFetchaddr(middle_site.getFetchaddr());
                    kz.setFetchtel(middle_site.getFetchtel());
                    kz.setFetchline(middle_site.getLine());
                    kz.setElinecode(middle_site.getLinecode());
                    kz.setEsheng(middle_site.getSheng());
                    kz.setEcity(middle_site.getCity());
                    break;
                }
            }
        }
        // The middle line code is looked up only when a middle site is set; without one, a single
        // company ID copies the destination line code instead.
        if (!TextUtils.isEmpty(kz.getMiddlesite())) {
            Iterator list_m_site = AppSettings.getInstance()
                    .getSites().iterator();
            while (list_m_site.hasNext()) {
                Site m_Site = (Site) list_m_site.next();
                if (m_Site.getBsite().equals(kz.getMiddlesite())) {
                    kz.setMlinecode(m_Site.getLinecode());
                    break;
                }
            }
        } else if (AppSettings.getInstance().companyId
                .equals("62047")) {
            kz.setMlinecode(kz.getElinecode());
        }
        // City phone comes from the first middle-site entry matching the end site; getMiddleSites
        // must not return null here, as the loop dereferences it.
        for (MiddleSite count_site2 : AppSettings.getInstance().getMiddleSites()) {
            if (count_site2.getSite().equals(kz.getEsite())) {
                kz.setCitytel(count_site2.getTel());
                break;
            }
        }
        // Builds the payment summary from the five fee kinds that are above 0, each as
        // label:amount followed by a comma, then drops the final comma. For example accNow 12.5
        // and accBack 3 give 现付:12.5,回单付:3, and all zeros give empty text. A non-numeric amount
        // stops the summary and leaves Payfortext unchanged.
        try {
            String paystring = "";
            double accNow = TextUtils.isEmpty(kz.getAccnow()) ? 0
                    : Double.parseDouble(kz.getAccnow());
            double accArrived = TextUtils.isEmpty(kz
                    .getAccarrived()) ? 0 : Double.parseDouble(kz
                    .getAccarrived());
            double accBack = TextUtils.isEmpty(kz.getAccback()) ? 0
                    : Double.parseDouble(kz.getAccback());
            double accMonth = TextUtils.isEmpty(kz.getAccmonth()) ? 0
                    : Double.parseDouble(kz.getAccmonth());
            double accKou = TextUtils.isEmpty(kz
                    .getAcchuokuankou()) ? 0 : Double
                    .parseDouble(kz.getAcchuokuankou());
            if (accNow > 0) {
                paystring = paystring
                        + String.format("现付:%s,", new Object[] {df.format(accNow)});
            }
            if (accArrived > 0) {
                paystring = paystring
                        + String.format("提付:%s,", new Object[] {df.format(accArrived)});
            }
            if (accBack > 0) {
                paystring = paystring
                        + String.format("回单付:%s,", new Object[] {df.format(accBack)});
            }
            if (accMonth > 0) {
                paystring = paystring
                        + String.format("月结:%s,", new Object[] {df.format(accMonth)});
            }
            if (accKou > 0) {
                paystring = paystring
                        + String.format("货款扣:%s,", new Object[] {df.format(accKou)});
            }
            kz.setPayfortext(paystring.length() > 0 ? paystring
                    .substring(0, paystring.length() - 1) : paystring);
        } catch (NumberFormatException e) {
        }
        // BS edition only: Hkyifan and Dfweifu become 1 when Acchuikou_xf or Acczz_xf,
        // respectively, is above 0, else 0; a parse failure skips whatever setting remains.
        if (MenuManager.edition == InputMode.BS) {
            try {
                double hk_xf = TextUtils.isEmpty(kz.getAcchuikou_xf()) ? 0
                        : Double.parseDouble(kz.getAcchuikou_xf());
                kz.setHkyifan(hk_xf > 0 ? "1" : "0");
                double df_xf = TextUtils.isEmpty(kz.getAcczz_xf()) ? 0
                        : Double.parseDouble(kz.getAcczz_xf());
                kz.setDfweifu(df_xf > 0 ? "1" : "0");
            } catch (Exception e) {
            }
        }
        // Name masking keeps the first character and replaces each other one with an asterisk,
        // e.g. a five-character name becomes its first character plus four stars; one-character
        // names stay as they are.
        if (AppSettings.printHideSenderName && kz.getShipper() != null
                && kz.getShipper().length() > 1) {
            String shippername = kz.getShipper().substring(0, 1);
            for (int i = 0; i < kz.getShipper().length() - 1; i++) {
                shippername = shippername + "*";
            }
            kz.setShipper(shippername);
        }
        if (AppSettings.printHideConsigneeName && kz.getConsignee() != null
                && kz.getConsignee().length() > 1) {
            String mconsignee = kz.getConsignee().substring(0, 1);
            for (int i = 0; i < kz.getConsignee().length() - 1; i++) {
                mconsignee = mconsignee + "*";
            }
            kz.setConsignee(mconsignee);
        }
        // Phone masking applies to values longer than 6 characters: first 3, four stars, last 4,
        // e.g. 13812345678 becomes 138****5678; a 7-character value comes out 11 characters long
        // because the kept parts overlap.
        if (AppSettings.printHideTel) {
            if (kz.getShippermb() != null
                    && kz.getShippermb().length() > 6) {
                kz.setShippermb(kz.getShippermb().substring(0, 3)
                        + "****"
                        + kz.getShippermb().substring(
                        kz.getShippermb().length() - 4));
            }
            if (kz.getShippertel() != null
                    && kz.getShippertel().length() > 6) {
                kz.setShippertel(kz.getShippertel().substring(0, 3)
                        + "****"
                        + kz.getShippertel().substring(
                        kz.getShippertel().length() - 4));
            }
        }
        if (AppSettings.printHideConsigneeTel) {
            if (kz.getConsigneemb() != null
                    && kz.getConsigneemb().length() > 6) {
                kz.setConsigneemb(kz.getConsigneemb().substring(0, 3)
                        + "****"
                        + kz.getConsigneemb().substring(
                        kz.getConsigneemb().length() - 4));
            }
            if (kz.getConsigneetel() != null
                    && kz.getConsigneetel().length() > 6) {
                kz.setConsigneetel(kz.getConsigneetel().substring(0, 3)
                        + "****"
                        + kz.getConsigneetel().substring(
                        kz.getConsigneetel().length() - 4));
            }
        }
        // ID numbers are masked unless printNoCardId is set: values longer than 9 characters keep
        // their first 6 and last 3 with nine stars between, so an 18-character ID keeps its
        // length.
        if (!AppSettings.printNoCardId) {
            if (!(TextUtils.isEmpty(kz.getShipperId()) || kz.getShipperId()
                    .length() <= 9)) {
                kz.setShipperId(kz.getShipperId().substring(0, 6)
                        + "*********"
                        + kz.getShipperId().substring(
                        kz.getShipperId().length() - 3));
            }
            if (!(TextUtils.isEmpty(kz.getConsigneeidno()) || kz
                    .getConsigneeidno().length() <= 9)) {
                kz.setConsigneeidno(kz.getConsigneeidno().substring(0, 6)
                        + "*********"
                        + kz.getConsigneeidno().substring(
                        kz.getConsigneeidno().length() - 3));
            }
        }
        // Isnoprinthuikou equal to 1 sets Acchuikou to 0, plus Acchuikou_xf and Acchuikou_qf in
        // the BS edition.
        if (!TextUtils.isEmpty(kz.getIsnoprinthuikou())
                && kz.getIsnoprinthuikou().equals("1")) {
            kz.setAcchuikou("0");
            if (MenuManager.edition == InputMode.BS) {
                kz.setAcchuikou_xf("0");
                kz.setAcchuikou_qf("0");
            }
        }
        // For one company ID, weights below 30 are blanked.
        if (AppSettings.getInstance().companyId
                .equals("64606")
                && NumberUtils.parseDoubleOrZero(kz
                .getWeight()) < 30.0d) {
            kz.setWeight("");
        }
        // The AccDzTotal calculation below runs for one company ID only.
        if (!AppSettings.getInstance().companyId
                .equals("62468")) {
            return;
        }
        // For 提付 the value is Accarrived plus Accdaishou turned into text by concatenation, e.g.
        // 20 and 5 give 25.0; for 现付 or 货款扣 it is Accdaishou, otherwise Acctotal, with 0 when
        // empty. A null Acctype throws NullPointerException.
        if (kz.getAcctype().equals("提付")) {
            double total = TextUtils.isEmpty(kz.getAccarrived()) ? 0
                    : Double.parseDouble(kz.getAccarrived());
            double daishou = TextUtils.isEmpty(kz.getAccdaishou()) ? 0
                    : Double.parseDouble(kz.getAccdaishou());
            kz.setAccDzTotal(total + daishou + "");
        } else if (kz.getAcctype().equals("现付")
                || kz.getAcctype().equals("货款扣")) {
            kz.setAccDzTotal(TextUtils.isEmpty(kz.getAccdaishou()) ? "0"
                    : kz.getAccdaishou());
        } else {
            kz.setAccDzTotal(TextUtils.isEmpty(kz.getAcctotal()) ? "0"
                    : kz.getAcctotal());
        }
    }

    /**
     * Same steps as printLabel, but prints through printPages and removes a command with a missing
     * template from the waybill queue. A failed print marks the connection not ready without a
     * message, and the worker's retry counter decides when the job is dropped.
     */
    private boolean printTyd(PrinterManager connection, PrintCommand command) {
        KuaiZhao kz = command.kz;
        prepareCommandData(kz);
        if (command.Type < 5 || command.Type > 9) {
            String template = "";
            if (command.Type == 0) {
                if (TextUtils.isEmpty(command.Template)) {
                    template = AppSettings.tydPaperTemplate;
                } else {
                    template = command.Template;
                }
            } else if (command.Type == 1) {
                if (TextUtils.isEmpty(command.Template)) {
                    template = AppSettings.labelTemplate;
                } else {
                    template = command.Template;
                }

                if (command.Count > AppSettings.labelMaxCount) {
                    command.Count = AppSettings.labelMaxCount;
                }
            } else if (command.Type == 2) {
                template = "返款凭证";
            } else if (command.Type == 3) {
                if (TextUtils.isEmpty(command.Template)) {
                    template = AppSettings.tihuoTemplate;
                } else {
                    template = command.Template;
                }
            } else if (command.Type == 4) {
                if (TextUtils.isEmpty(command.Template)) {
                    template = "送货签收";
                } else {
                    template = command.Template;
                }
            } else if (command.Type == 10) {
                template = "代收凭证";
            } else if (command.Type == 11) {
                template = "回单凭证";
            }

            ViewManger manager = LabelDatabaseReader.loadManager(
                    AppSettings.tydTemplatePath, AppSettings.getInstance().companyId, template);
            if (manager == null) {
                showMessage(String.format("暂无[%s]打印模板，请先设置打印模板...", template));
                String msg = "ErrorMessage=====" + String.format("暂无[%s]打印模板，请先设置打印模板...", new Object[] {template});
                command.State = 3;
                removeCommand(tydCommands, command);

                return false;
            }
            command.State = 1;
            manager.Companyid = AppSettings.getInstance().companyId;
            if (printMode == 0) {
                if (command.Type == 0) {
                    detectPrintMode(manager);
                }
            }
            if (printMode == 2) {
                if (command.Type == 0) {
                    int tydprintcount = TextUtils.isEmpty(kz.getTydprintcount()) ? 0 : Integer.parseInt(kz.getTydprintcount());
                    tydprintcount++;
                    kz.setTydprintcount(String.valueOf(tydprintcount));
                }
            }
            if (PrinterUtils.hasWePayQr(manager)) {
                Arg config = AppSettings.getInstance().argConfig;
                boolean enabled = config.getA5() == 1 ? true : false;
                boolean allowInaccurate = config.getA8() == 1 ? true : false;
                if (!PrinterUtils.requestWePayUrl(kz, enabled, allowInaccurate)) {
                    showMessage("生产微信收款二维码出错...");
                }
            }
            double dsAmount = TextUtils.isEmpty(kz.getAccdaishou()) ? 0
                    : Double.parseDouble(kz.getAccdaishou());
            if (dsAmount > 0) {
                kz.setUnit_ds(kz.getUnit());
            } else if (AppSettings.getInstance().argConfig != null
                    && AppSettings.getInstance().argConfig.getGsname()
                    .contains("南昌")) {
                manager.CutBankCodeSize();
            }
            ReflectPrintRenderer renderer = new ReflectPrintRenderer(manager);
            renderer.setBean(kz);
            if (!connection.printPages(renderer, command.Count,
                    command.FirstNum)) {
                connection.setReady(false);
                return false;
            }
            if (printMode == 2) {
                if (command.Type == 0) {
                    reportTydPrintCount(kz);
                }
            }
            command.State = 2;
            if (manager.bitmap != null) {
                manager.bitmap.recycle();
            }
        }
        return true;
    }

    // Mode 2 when the template contains a print-count label, otherwise mode 1
    private void detectPrintMode(ViewManger manager) {
        int printMode2 = 1;
        boolean isExsitport = false;
        Iterator it = manager.mView.iterator();
        while (it.hasNext()) {
            BaseView baseview = (BaseView) it.next();
            if (baseview.ViewType == ElementType2.Label
                    && ((LabelView) baseview).DBFieldName
                    .equals("Tydprintcount")) {
                isExsitport = true;
                break;
            }
        }
        if (isExsitport) {
            printMode2 = 2;
        }
        // Stored in the shared field, so later jobs skip detection while the app keeps running.
        this.printMode = printMode2;
    }

    /**
     * Adds a command to the queue whose printer serves it. Without permission app_514, type 0 and
     * 6 jobs whose bill date is not today are rejected with a message and never queued. The
     * waybill queue takes everything when both printer addresses match; otherwise the label queue
     * takes types 1 and 6, plus types 2 and 11 when pbackQtyMode is 1. Example: with separate
     * addresses, type 1 goes to labelCommands and type 0 to tydCommands.
     */
    public synchronized void enqueueCommand(PrintCommand command) {
        if (!AppSettings.getInstance().hasPermission("app_514")
                && (command.Type == 0 || command.Type == 6) && !DateUtils2.formatCurrentTime("yyyy-MM-dd")
                .equals(DateUtils2.formatSlashDate(command.kz.getBilldate(), "yyyy-MM-dd"))) {
            showMessage("该运单不是今天开的运单,暂不允许打印所有日期的运单，请联系系统管理员...");
            return;
        }

        if (command.kz != null) {
            // Stamps the print time to the minute and the creator's phone before the command waits
            // in the queue.
            command.kz.setNowdatetime(DateUtils2.formatNow("yyyy-MM-dd HH:mm"));
            command.kz.setCreatebytel(AppSettings.getInstance().getUserPhone(command.kz.getCreateby()));
        }
        if (AppSettings.tydAddress.equals(AppSettings.lablePrinterAddress) ||
                (command.Type != 1 && command.Type != 6 && (AppSettings.pbackQtyMode != 1 || (command.Type != 2 && command.Type != 11)))) {
            tydCommands.add(command);
        }
        else {
            labelCommands.add(command);
        }
    }

    /**
     * Builds a command without a template name, so the printing code falls back to the configured
     * or fixed template for its type.
     */
    public void addCommand(int type, KuaiZhao kz, int firstNum, int copies) {
        PrintCommand command = new PrintCommand();
        command.Type = type;
        command.kz = kz;
        command.FirstNum = firstNum;
        command.Count = copies;

        enqueueCommand(command);
    }

    /**
     * Same as addCommand with an explicit template name; enqueueCommand stamps the time and phone
     * again, overwriting these values.
     */
    public void addCommandWithTemplate(int type, KuaiZhao kz, int firstNum, int copies, String templateName) {
        if (kz != null) {
            kz.setNowdatetime(DateUtils2.formatNow("yyyy-MM-dd HH:mm"));
            kz.setCreatebytel(AppSettings.getInstance().getUserPhone(kz.getCreateby()));
        }
        PrintCommand command = new PrintCommand();
        command.Type = type;
        command.kz = kz;
        command.FirstNum = firstNum;
        command.Count = copies;
        command.Template = templateName;

        enqueueCommand(command);
    }

    /**
     * Reports this print and the raised tydprintcount to the server through the
     * usp_add_cancel_APP_V3 request, asynchronously; a successful reply is ignored and only a
     * failure is shown as a toast.
     */
    public void reportTydPrintCount(KuaiZhao kz) {
        ServiceRequest2 request = new ServiceRequest2(
                "usp_add_cancel_APP_V3");
        request.putParam("unit", kz.getUnit());
        request.putParam("account", "0");
        request.putParam("createby", AppSettings.getInstance().getCurrentUser()
                .getUsername());
        request.putParam("opertype", "打印");
        request.putParam("tydprintcount", kz.getTydprintcount());
        request.putParam("content", "APP打印托运单");
        new ApiClient().execute(request, new ApiClient.StringCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result, int status) {

            }

            @Override
            public void onFailure(String message) {
                showMessage(message);
            }

        });
    }

    /**
     * Type 0 asks about the waybill printer and any other value about the label printer; type 1 is
     * treated as 0 when both addresses match, since one connection then serves both. Returns false
     * while the connection has not been built.
     */
    public boolean isConnected(int type) {
        if (type == 1 && AppSettings.tydAddress
                .equals(AppSettings.lablePrinterAddress)) {
            type = 0;
        }
        if (type == 0) {
            if (this.tydConnection == null) {
                return false;
            }
            return this.tydConnection.isReady();
        }
        if (this.labelConnection == null) {
            return false;
        }
        return this.labelConnection.isReady();
    }

    /**
     * Same type mapping as isConnected; returns null while the connections have not been built.
     */
    public PrinterManager getConnection(int type) {
        if (type == 1 && AppSettings.tydAddress
                .equals(AppSettings.lablePrinterAddress)) {
            type = 0;
        }
        if (type == 0) {
            return this.tydConnection;
        }
        return this.labelConnection;
    }

    /**
     * The argument is not read: returns the waybill connection when its address is DBAccess, else
     * the label connection, and throws NullPointerException while tydConnection is null.
     */
    public PrinterManager getConnectionByName(String name) {
        if (this.tydConnection.getAddress().equals("DBAccess")) {
            return this.tydConnection;
        }
        return this.labelConnection;
    }
}
