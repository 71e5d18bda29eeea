package com.qualaro.t9.print.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.qualaro.t9.print.bluetooth.BitmapRasterEncoder;
import com.qualaro.t9.print.model.ViewManger;
import com.qualaro.t9.utils.AppLog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Sends a print job to a network printer's raw port (ip:port, 9100 by default): each copy is
 * rendered from the template and written as an ESC/POS raster image. A failure is reported to the
 * handler as message 0 with its text.
 */
public class PrintJobSender {
    private static final int CONNECT_TIMEOUT = 5000;
    private final String ip;
    private final int port;
    private final String printerType;
    private final Context context;
    private final Handler handler;
    private String printerName;
    private int printMode;
    private ReflectPrintRenderer renderer;
    private int count;
    private int firstNum;

    public PrintJobSender(String ip, int port, String printerType, Context context, Handler handler) {
        this.ip = ip;
        this.port = port;
        this.printerType = printerType;
        this.context = context;
        this.handler = handler;
    }

    /** Sets the job: which printer ("tyd" or a label printer), the print mode, the rendered template and the copies. */
    public void setJob(String printerName, int printMode, ReflectPrintRenderer renderer, int count, int firstNum) {
        this.printerName = printerName;
        this.printMode = printMode;
        this.renderer = renderer;
        this.count = count;
        this.firstNum = firstNum;
    }

    public void send(String printerName, int printMode, ReflectPrintRenderer renderer, int count, int firstNum) {
        setJob(printerName, printMode, renderer, count, firstNum);
    }

    /** Sends the job on a worker thread. */
    public void execute() {
        new Thread(this::send).start();
    }

    /** Sends the job on this thread; false when the printer cannot be reached. */
    public synchronized boolean send() {
        if (renderer == null) {
            return false;
        }
        ViewManger manager = renderer.getViewManager();
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(ip, port), CONNECT_TIMEOUT);
            OutputStream out = socket.getOutputStream();
            for (int i = firstNum; i < firstNum + count; i++) {
                renderer.setPrintIndex(i);
                renderer.resetCanvas();
                renderer.drawViews();
                if (manager.Direction == 1) {
                    manager.RotateBitmap();
                }
                Bitmap page = manager.bitmap;
                if (page != null) {
                    out.write(BitmapRasterEncoder.encodeBitmap(page));
                }
            }
            out.flush();
            return true;
        } catch (IOException e) {
            AppLog.debug("PrintJobSender", printerName + " " + printerType + ": " + e.getMessage());
            if (handler != null) {
                handler.obtainMessage(0, "网络打印机连接失败:" + ip + ":" + port).sendToTarget();
            }
            return false;
        }
    }
}
