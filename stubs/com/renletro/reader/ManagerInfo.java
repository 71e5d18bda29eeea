/* Stand-in for part of the Sunrise (renletro) ID-card reader SDK (a vendor jar no registry serves; the tree holds the rest of it): only the members the app calls. */
package com.renletro.reader;

import java.util.ArrayList;
import java.util.List;

/** The reader account, decode server and reader details a session works with. */
public class ManagerInfo {
    private String accessAccount = "";
    private String accessPassword = "";
    private boolean authorise;
    private String host;
    private int port;
    private String key;
    private String appid;
    private String deviceSn;
    private final List<ReaderServerInfo> setServers = new ArrayList<>();
    private final List<ReaderServerInfo> preferServers = new ArrayList<>();
    private int connectMethod;
    private String factoryName;
    private String hardwareModel;
    private String hardwareVersion;
    private String productionDate;
    private String readerSN;
    private String signRandom;

    public ManagerInfo accessAccount(String account) {
        accessAccount = account;
        return this;
    }

    public String accessAccount() {
        return accessAccount;
    }

    public ManagerInfo accessPassword(String password) {
        accessPassword = password;
        return this;
    }

    public ManagerInfo authorise(boolean authorise) {
        this.authorise = authorise;
        return this;
    }

    public boolean authorise() {
        return authorise;
    }

    public ManagerInfo host(String host) {
        this.host = host;
        return this;
    }

    public String host() {
        return host;
    }

    public ManagerInfo port(int port) {
        this.port = port;
        return this;
    }

    public int port() {
        return port;
    }

    public ManagerInfo key(String key) {
        this.key = key;
        return this;
    }

    public String key() {
        return key;
    }

    public ManagerInfo appid(String appid) {
        this.appid = appid;
        return this;
    }

    public ManagerInfo deviceSn(String sn) {
        deviceSn = sn;
        return this;
    }

    /** The servers set by the app, in use before the preferred ones. */
    public List<ReaderServerInfo> theSetServer() {
        return setServers;
    }

    public void setServer(ReaderServerInfo server) {
        setServers.add(server);
    }

    /** The SDK's own preferred servers: the configured host. */
    public List<ReaderServerInfo> preferServers() {
        preferServers.clear();
        if (host != null && !host.isEmpty()) {
            preferServers.add(new ReaderServerInfo().host(host).port(port));
        }
        return preferServers;
    }

    public void setConnectMethod(int method) {
        connectMethod = method;
    }

    public void setFactoryName(String name) {
        factoryName = name;
    }

    public void setHardwareModel(String model) {
        hardwareModel = model;
    }

    public void setHardwareVersion(String version) {
        hardwareVersion = version;
    }

    public void setProductionDate(String date) {
        productionDate = date;
    }

    public void setReaderSN(String sn) {
        readerSN = sn;
    }

    public void setSignRandom(String random) {
        signRandom = random;
    }
}
