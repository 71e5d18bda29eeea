package probe;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.qualaro.t9.activity.MainFunciton.WelcomeActivity;
import com.qualaro.t9.activity.YingYunCenter.OperationsServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Throwaway screen sweep (P9). */
@RunWith(RobolectricTestRunner.class)
public class ScreenProbeTest {
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    @Test
    public void probe() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        OperationsServer server = new OperationsServer(data.getRoot());
        try {
            Robolectric.buildActivity(WelcomeActivity.class).setup();
            shadowOf(Looper.getMainLooper()).idle();
        } catch (Throwable t) {
            System.out.println("WELCOME FAILED " + t);
        }
        String only = System.getProperty("probe.only");
        String manifest = new String(Files.readAllBytes(new File("src/main/AndroidManifest.xml").toPath()), "UTF-8");
        Matcher m = Pattern.compile("<activity[^>]*android:name=\"([^\"]+)\"").matcher(manifest);
        int ok = 0, all = 0;
        try (PrintWriter out = new PrintWriter(new File("/tmp/p9-probe.txt"), "UTF-8")) {
            while (m.find()) {
                String name = m.group(1);
                if (name.startsWith(".")) name = "com.qualaro.t9" + name;
                if (only != null && !name.contains(only)) continue;
                all++;
                String line;
                try {
                    Class<? extends android.app.Activity> cls = Class.forName(name).asSubclass(android.app.Activity.class);
                    Robolectric.buildActivity(cls, new Intent()).setup();
                    shadowOf(Looper.getMainLooper()).idle();
                    line = "OK";
                    ok++;
                } catch (Throwable t) {
                    line = describe(t);
                }
                out.println(name + "\t" + line);
                out.flush();
            }
            out.println("OPEN " + ok + " / " + all);
        }
        server.stop();
    }

    private static String describe(Throwable t) {
        Throwable root = t;
        while (root.getCause() != null && root.getCause() != root) root = root.getCause();
        StringBuilder sb = new StringBuilder(t.getClass().getSimpleName() + ": " + t.getMessage());
        if (root != t) sb.append(" || ROOT ").append(root.getClass().getName()).append(": ").append(root.getMessage());
        String frame = null;
        for (Throwable x = t; x != null && frame == null; x = x.getCause() == x ? null : x.getCause()) {
            frame = null;
        }
        for (Throwable x = root; x != null; x = null)
            for (StackTraceElement e : x.getStackTrace()) {
                String c = e.getClassName();
                if (c.startsWith("com.qualaro") || c.startsWith("com.example")) { frame = e.toString(); break; }
            }
        if (frame == null)
            for (StackTraceElement e : t.getStackTrace()) {
                String c = e.getClassName();
                if (c.startsWith("com.qualaro") || c.startsWith("com.example")) { frame = e.toString(); break; }
            }
        sb.append(" @ ").append(frame);
        return sb.toString().replace('\n', ' ');
    }
}
