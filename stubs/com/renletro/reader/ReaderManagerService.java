/* Stand-in for part of the Sunrise (renletro) ID-card reader SDK (a vendor jar no registry serves; the tree holds the rest of it): only the members the app calls. */
package com.renletro.reader;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Keeps the reader account and the decode servers for the process. */
public class ReaderManagerService {
    private static ReaderManagerService manager = new ReaderManagerService();
    private ManagerInfo managerInfo;
    private final List<ReaderServerInfo> servers = new ArrayList<>();
    private int serverIndex;
    private boolean busy;
    private boolean started;

    public static ReaderManagerService getManager() {
        return manager;
    }

    public static void iniManager(Context context) {
        if (manager == null) {
            manager = new ReaderManagerService();
        }
    }

    public static void stopServer() {
        if (manager != null) {
            manager.started = false;
        }
    }

    public void start() {
        started = true;
    }

    public ManagerInfo getManagerInfo() {
        return managerInfo;
    }

    public ReaderManagerService setManagerInfo(ManagerInfo info) {
        managerInfo = info;
        return this;
    }

    public List<ReaderServerInfo> servers() {
        return servers;
    }

    public int getServerIndex() {
        return serverIndex;
    }

    public void saveServerIndex(int index) {
        serverIndex = index;
    }

    public void setIsBusy(boolean busy) {
        this.busy = busy;
    }

    /** A server failed: the next one is tried first next time. */
    public void serverError(ReaderServerInfo server, int code) {
        serverIndex = servers.isEmpty() ? 0 : (serverIndex + 1) % servers.size();
    }
}
