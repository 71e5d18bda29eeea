/*
 * Checks that TSPL.printText builds one TEXT command line from its arguments and encodes it in
 * GBK. It hands TSPL a Pipe stub that records every byte sent, then compares that record with the
 * expected bytes.
 */
package com.fendario.print.PrintCommands;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.fendario.print.Transmission.Pipe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;

/** The TSPL commands a label printer receives over its link. */
@RunWith(RobolectricTestRunner.class)
public class TSPLTest {

    @Test
    public void printTextSendsTheCommandInThePrinterCodePage() throws Exception {
        final ByteArrayOutputStream sent = new ByteArrayOutputStream();
        // The stub always reports a live link and accepts each send, so printText's result depends
        // only on building and sending the command.
        TSPL tspl = new TSPL(new Pipe() {
            @Override
            public void close() {
            }

            @Override
            public boolean isConnected() {
                return true;
            }

            @Override
            public int read(byte[] buffer, int byteOffset, int byteCount) {
                return -1;
            }

            @Override
            public boolean send(byte[] buffer, int byteOffset, int byteCount) {
                sent.write(buffer, byteOffset, byteCount);
                return true;
            }

            @Override
            public boolean setTimeOut(int timeOut) {
                return true;
            }
        });

        assertTrue(tspl.printText(10, 20, "TSS24.BF2", 0, 1, 1, "收货人 张三"));

        // The expected line puts the numbers in argument order and quotes the font and text. In
        // UTF-8 each of these characters takes three bytes instead of two, so a command sent in
        // UTF-8 would not match.
        assertArrayEquals("TEXT 10,20,\"TSS24.BF2\",0,1,1,\"收货人 张三\"\r\n".getBytes("GBK"), sent.toByteArray());
    }
}
