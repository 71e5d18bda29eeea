package com.qualaro.t9.activity.YingYunCenter;

import java.io.File;

import server.TestServer;

/** The shared test server under the name the server tests still use. */
public final class OperationsServer extends TestServer {
    public OperationsServer(File dataDir, String... rows) throws Exception {
        super(dataDir, rows);
    }
}
