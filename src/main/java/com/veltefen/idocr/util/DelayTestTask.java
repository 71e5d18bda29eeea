/*
 * Runs the TCP delay test on a worker thread: it connects through DelayUtil.tcpInit, sends the
 * fixed probe the requested number of times and stores the mean delay in DelayUtil.average. It
 * reports to the handler with message code 40000004, the same value as DelayUtil.READ_CARD_DELAY,
 * where arg1 carries either a negative error code or the average in milliseconds. Every run that
 * gets past connecting closes the socket at the end.
 */
package com.veltefen.idocr.util;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;

final class DelayTestTask implements Runnable
{
    private final Handler handler;
    private final int times;

    DelayTestTask(Handler handler, int times)
    {
        this.handler = handler;
        this.times = times;
    }

    public final void run()
    {
        DelayUtil.average = 0L;
        long total = 0L;
        boolean failed = false;
        byte[] data = DeviceUtil.hexToBytes("48454C4C574F5244");
        int initResult = DelayUtil.tcpInit("delaytest.example", 9999, handler);
        if (initResult < 0)
        {
            Message message = new Message();
            message.what = 40000004;
            message.arg1 = initResult;
            handler.sendMessage(message);
            return;
        }
        DelayUtil.failedTime = 0;
        // A wrongly answered probe returns 0, counts as sent and raises DelayUtil.failedTime,
        // while a negative return aborts the test.
        for (int sent = 0; sent < times; )
        {
            long delay = DelayUtil.sendTCP(data);
            if (delay >= 0L)
            {
                total += delay;
                sent++;
                continue;
            }
            Message message = new Message();
            message.what = 40000004;
            message.arg1 = (int)delay;
            handler.sendMessage(message);
            failed = true;
            break;
        }
        // If every probe returned 0, total stays 0 and no result message is posted.
        if (!failed && total > 0L)
        {
            // average only over the probes that got a valid answer
            if ((DelayUtil.failedTime != 0) && (DelayUtil.failedTime <= times))
            {
                // Example: times 5, failedTime 1 and total 400 give 400 / 4 = 100 ms.
                DelayUtil.average = (total / (times - DelayUtil.failedTime));
            }
            else
            {
                DelayUtil.average = (total / times);
            }
            Message message = new Message();
            message.what = 40000004;
            message.arg1 = (int)DelayUtil.average;
            handler.sendMessage(message);
            FlagHelper.handleFlag("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~时延结束~~~~~~~~~~~~~~~~~~~~~~~~~~~~~总:" + total + "  -  " + "平均:" + DelayUtil.average);
        }
        try
        {
            DelayUtil.closeTcpsocket();
            return;
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return;
    }
}
