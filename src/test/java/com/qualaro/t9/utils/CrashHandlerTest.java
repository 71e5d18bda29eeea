/*
 * Checks that the default uncaught-exception handler present after application start is a
 * CrashHandler. Given an exception with a cause, it must write exactly one crash-*.log under
 * storageRoot/Crash. The log starts with the current screen's class name and holds both exception
 * lines and a MODEL= field, and the handler then exits with status 1. A SecurityManager turns that
 * exit into an exception, and it is removed after the test.
 */
package com.qualaro.t9.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.qualaro.t9.activity.HomeCenter.BaoXian.SafeRecordActivity;
import com.qualaro.t9.base.BaseActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void allowExit() {
        // Removing the manager is allowed because it refuses nothing but exit, and later tests get
        // normal exits back.
        System.setSecurityManager(null);
    }

    /** An uncaught exception reaching the handler the application installs is written to a crash log. */
    @Test
    public void uncaughtExceptionIsWrittenToCrashLog() throws Exception {
        // External storage is reported mounted before the handler runs.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The Crash folder is expected directly under this root.
        AppSettings.storageRoot = folder.getRoot().getPath();
        // The activity is only built, never created; only its class name is expected in the log's
        // first line.
        BaseActivity.currentActivity = Robolectric.buildActivity(SafeRecordActivity.class).get();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue("T9Application installs the handler", handler instanceof CrashHandler);
        // The handler ends the process after writing; the test keeps the JVM alive.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            // Every other permission check passes, so only exit is blocked, including the call
            // that removes this manager afterwards.
            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            // The exception carries a cause, so the log must show both the outer and the inner
            // exception line.
            handler.uncaughtException(Thread.currentThread(),
                    new IllegalStateException("outer", new ArithmeticException("divide by zero")));
        } catch (SecurityException expected) {
            // The status the handler exits with is 1.
            assertEquals("exit 1", expected.getMessage());
        }

        File[] logs = new File(folder.getRoot(), "Crash").listFiles();
        assertEquals(1, logs.length);
        assertTrue(logs[0].getName().matches("crash-.*\\.log"));
        String log = new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(log, log.startsWith("使用界面:" + SafeRecordActivity.class.getName()));
        assertTrue(log, log.contains("java.lang.IllegalStateException: outer"));
        assertTrue(log, log.contains("java.lang.ArithmeticException: divide by zero"));
        assertTrue(log, log.contains("MODEL="));
    }
}
