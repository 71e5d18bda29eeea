/*
 * Runs one network-delay probe on its own thread and hands the measured value back through
 * results[0]. It then notifies lock so that a waiting caller can read the value.
 */
package com.renletro.reader;

class DelayProbeThread extends Thread {
    final int[] results;
    final ServerDelayProbe probe;
    final Object lock;

    DelayProbeThread(ServerDelayProbe probe, int[] result, Object lock) {
        this.probe = probe;
        this.results = result;
        this.lock = lock;
    }

    @Override
    public void run() {
        // Only for the china_telecom account: when a card is present, a request is built, sent to
        // the first entry of theSetServer(), and its reply handled before the delay is measured.
        if (probe.managerInfo.accessAccount() != null && probe.managerInfo.accessAccount().equals("china_telecom")) {
            probe.cardPresent = probe.isCardPresent();
            if (probe.cardPresent) {
                DebugPrinter.print("N");
                byte[] bytes1 = probe.buildRequest();
                if (bytes1 != null && bytes1.length > 0) {
                    ReaderServerInfo info = (ReaderServerInfo) probe.managerInfo.theSetServer().get(0);
                    byte[] data1 = probe.sendToServer(bytes1, info.host(), info.port());
                    probe.handleResponse(data1);
                }
            } else {
                DebugPrinter.print("O");
            }
        }
        results[0] = probe.measureDelay();
        probe.listener.onNetDelayChange(probe.netDelay);

        try {
            synchronized (lock) {
                lock.notify();
            }
        } catch (Exception e) {

        }
    }
}
