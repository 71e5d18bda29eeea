/*
 * Performs a device disconnect off the caller's thread. Under the shared logger lock it destroys
 * the owner's handle if the owner is still DISCONNECTING, then always marks the owner
 * DISCONNCECTED, even when destroy throws.
 */
package app.device.impl;

import app.device.ConnectionState;

class DisconnectThread extends Thread {
    final DeviceImpl owner;

    DisconnectThread(DeviceImpl owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            synchronized (DeviceImpl.log) {
                if (owner.state == ConnectionState.DISCONNECTING && owner.handle != null) {
                    owner.handle.destroy();
                    owner.handle = null;
                }
            }
        } catch (Exception e) {
            DeviceImpl.log.logError("failed to disconnect!", e);
        } finally {
            owner.state = ConnectionState.DISCONNCECTED;
        }
    }
}
