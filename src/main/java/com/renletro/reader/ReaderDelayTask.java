/*
 * Background task that measures network delay for an IdCardReader. For one specific account it
 * first reads the device id and gets a reader key from the first configured server. It then stores
 * the result of connectToServers in delays[0] and reports lastElapsed to the listener. Finally it
 * disconnects the owner and notifies lock, so a caller that shares delays and lock can wait on
 * lock and then read the result.
 */
package com.renletro.reader;

class ReaderDelayTask extends Thread {
    final int[] delays;
    final Object lock;
    final IdCardReader owner;

    ReaderDelayTask(IdCardReader owner, int[] delays, Object lock) {
        this.owner=owner;
        this.delays = delays;
        this.lock = lock;
    }

    @Override
    public void run() {
        try {
            // The key exchange runs only when the access account is set and equals this literal,
            // and when a non-empty device id is read.
            if (owner.managerInfo.accessAccount() != null && owner.managerInfo.accessAccount().equals("china_telecom")) {
                byte[] deviceId = owner.readDeviceId();
                if ((deviceId != null) && (deviceId.length > 0)) {
                    ReaderServerInfo serverinfo = owner.managerInfo.theSetServer().get(0);
                    byte[] reader_key = owner.exchangeWithServer(deviceId, serverinfo.host(), serverinfo.port());
                    ((IdCardReader) owner).setReaderKey(reader_key);
                }
            }
            this.delays[0] = owner.connectToServers();
            owner.idListener.onNetDelayChange(owner.lastElapsed);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even if the first block threw, so a waiter on lock is always woken; notify wakes
        // only one waiter.
        try {
            synchronized (this.lock) {
                owner.disconnect();
                this.lock.notify();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
    
}
