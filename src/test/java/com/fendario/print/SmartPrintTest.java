/*
 * Plays a Wi-Fi printer with a loopback ServerSocket. setUp links SmartPrint to the socket and
 * accepts the connection, and each test sends one command. received then closes the link and reads
 * everything the socket got up to end of stream. Only the tail of that stream is compared, so
 * earlier bytes on the link do not matter.
 */
package com.fendario.print;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

/** What a Wi-Fi printer linked through SmartPrint receives. */
@RunWith(RobolectricTestRunner.class)
public class SmartPrintTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ServerSocket printer;
    private Socket peer;
    private SmartPrint print;

    @Before
    public void setUp() throws Exception {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        // Port 0 lets the system pick a free port, and a backlog of 1 is enough for the single
        // link. Binding to loopback keeps the fake printer local.
        printer = new ServerSocket(0, 1, loopback);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        print = new SmartPrint(activity, new Handler(Looper.getMainLooper()), 2);
        print.DSLinkWifi(loopback.getHostAddress() + ":" + printer.getLocalPort());
        // accept blocks until the link opened by DSLinkWifi reaches the socket, so peer is set
        // before any test runs.
        peer = printer.accept();
        // the link's stream is set just after its state; wait until an empty write goes through
        for (int i = 0; i < 200 && !print.DSPrintHex(new byte[0]); i++) {
            // At most 200 tries, 10 ms apart, caps the wait near two seconds. An empty array puts
            // no bytes on the socket, so these probes add nothing to what received reads.
            Thread.sleep(10);
        }
    }

    @After
    public void tearDown() throws Exception {
        peer.close();
        printer.close();
    }

    /** Closes the link and returns the last bytes the printer got, as many as expected. */
    private byte[] received(int count) throws Exception {
        // Closing first makes the peer's read return -1 once the sent bytes are drained; without
        // it the loop below would block.
        print.DSCloseWifi();
        InputStream in = peer.getInputStream();
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int n; (n = in.read(buffer)) != -1; ) {
            all.write(buffer, 0, n);
        }
        byte[] bytes = all.toByteArray();
        // Math.max keeps the start at 0 when fewer bytes than count arrived, so a short stream
        // returns all it has and then fails the comparison.
        return Arrays.copyOfRange(bytes, Math.max(0, bytes.length - count), bytes.length);
    }

    @Test
    public void printDataSendsTextInPrinterCodePage() throws Exception {
        byte[] text = "收货人 张三\r\n".getBytes("GBK");

        assertTrue(print.DSPrintData("收货人 张三\r\n", false));

        assertArrayEquals(text, received(text.length));
    }

    @Test
    public void printPdfSendsFileWhenStorageMirrorCannotBeOpened() throws Exception {
        // External storage points at a directory that was never created, so the file has to be
        // sent without the storage mirror.
        ShadowEnvironment.setExternalStorageDirectory(new File(folder.getRoot(), "unmounted").toPath());
        File file = folder.newFile("label.prn");
        byte[] content = "%PDF-1.4 label".getBytes("US-ASCII");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }

        assertTrue(print.DSPrintPdf(file.getPath()));

        assertArrayEquals(content, received(content.length));
    }

    @Test
    public void relativePositionSendsNegativeMoveAsTwosComplement() throws Exception {
        // 27, 92 is ESC \ followed by a signed 16-bit offset. 65536 - 203 = 65333 = 0xFF35, sent
        // as 0x35 then 0xFF.
        assertTrue(print.DSSetRelativePosition(-1.0));

        // -203 dots is 0xFF35, low byte first
        assertArrayEquals(new byte[] { 27, 92, 0x35, (byte) 0xFF }, received(4));
    }
}
