package com.qualaro.t9.activity.SetingCenter.SystemSetting;

import java.io.File;

import server.TestServer;

/** The shared test server under the name the order entry tests still use. */
public final class SettingsServer extends TestServer {
    public SettingsServer(File dataDir, String... rows) throws Exception {
        super(dataDir, rows);
    }
}
