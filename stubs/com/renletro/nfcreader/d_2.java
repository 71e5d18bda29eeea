/* Stand-in for part of the Sunrise (renletro) ID-card reader SDK (a vendor jar no registry serves; obfuscated names as the app calls them): only the members the app calls. */
package com.renletro.nfcreader;

import com.renletro.reader.IDecodeIDServerListener;
import com.renletro.reader.ReaderServerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's read session for a phone or POS NFC reader. a() reads the card on the host's reader:
 * without a card the host is told -4 (no ID card); a card's data can only be decoded by the
 * decode service, which is not here, so with a card the host is told -9 (cannot reach the server).
 */
public class d_2 {
    public static final int NO_CARD = -4;
    public static final int NO_SERVER = -9;
    private final b_2 host;
    private final List<ReaderServerInfo> servers = new ArrayList<>();
    private IDecodeIDServerListener listener;

    public d_2(b_2 host) {
        this.host = host;
    }

    public void a(IDecodeIDServerListener listener) {
        this.listener = listener;
    }

    public void a(List<ReaderServerInfo> servers) {
        this.servers.clear();
        this.servers.addAll(servers);
    }

    public void a() {
        new Thread(() -> {
            byte[] opened = host.openId();
            host.handlerError(opened == null ? NO_CARD : NO_SERVER);
        }).start();
    }
}
