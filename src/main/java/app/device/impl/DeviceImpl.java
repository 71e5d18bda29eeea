/*
 * Manages one process-wide device connection as a state machine: NOT_INIT, then DISCONNCECTED
 * after init, CONNECTING and CONNECTED during connect, and DISCONNECTING while a DisconnectThread
 * destroys the handle. Every state check and transition here synchronizes on the static logger
 * object, which DisconnectThread also locks. init loads a driver class by name and passes it to
 * initWithDriver, which first resets any earlier session. connect asks the driver for a handle and
 * publishes it only if no disconnect started meanwhile; a failed connect starts an asynchronous
 * disconnect and rethrows the error.
 */
package app.device.impl;

import android.content.Context;

import app.device.ConnectionState;
import app.device.Device;
import app.device.sdk.DeviceDriver;
import app.device.sdk.DeviceException;
import app.device.sdk.DeviceHandle;
import app.device.sdk.config.DeviceConfig;
import app.device.sdk.events.DeviceCallback;
import app.device.sdk.log.Logger;
import app.device.sdk.log.LoggerFactory;

public class DeviceImpl implements Device {
    private static DeviceImpl instance;
    /**
     * Also serves as the lock guarding instance, state and handle.
     */
    static Logger log = LoggerFactory.forClass(DeviceImpl.class);

    private DeviceDriver driver;
    private DeviceConfig config;
    /**
     * Package-private so DisconnectThread can read and set it.
     */
    ConnectionState state;
    private Context context;
    DeviceHandle handle;
    private DisconnectThread thread;

    private DeviceImpl() {
        state = ConnectionState.NOT_INIT;
    }

    /**
     * Acts only from CONNECTED or CONNECTING; in any other state it logs and returns.
     */
    private void disconnect(Throwable e) {
        synchronized (log) {
            if (state == ConnectionState.CONNECTED || state == ConnectionState.CONNECTING) {
                state = ConnectionState.DISCONNECTING;
            } else {
                log.log("not expected state to disconnect!" + state);
                return;
            }
        }

        thread = new DisconnectThread(this);
        thread.start();
        try {
            // Waits at most 300 ms; the thread may still be running afterwards, and reset waits
            // for it without a limit.
            thread.join(300);
        } catch (InterruptedException e1) { }
    }

    public static final Device getInstance() {
        synchronized (log) {
            if (instance == null) {
                instance = new DeviceImpl();
            }
        }
        return instance;
    }

    @Override
    public DeviceHandle getHandle() {
        return handle;
    }

    public void initWithDriver(Context context, DeviceDriver driver,
                               DeviceConfig config, DeviceCallback callback) {

        // Tears down any earlier connection and returns to NOT_INIT, so the state check below
        // normally passes.
        reset();

        synchronized (log) {
            if (this.state == ConnectionState.NOT_INIT) {
                this.driver = driver;
                this.config = config;
                this.context = context;
                // DISCONNCECTED is the only state connect accepts.
                this.state = ConnectionState.DISCONNCECTED;
            } else {
                log.log("not expected state to init!" + state);
            }
        }
    }

    @Override
    public void init(Context context, String driverClass, DeviceConfig config, DeviceCallback callback) {
        DeviceDriver driver;
        try {
            // Loading or instantiating the class needs a public no-argument constructor; any
            // failure is wrapped as DeviceException with code -100.
            Class<DeviceDriver> driverClz = (Class<DeviceDriver>) Class.forName(driverClass);
            if (driverClz == null) {
                throw new DeviceException(-100, "driver class not found!" + driverClass);
            }

            driver = driverClz.newInstance();
        } catch (Exception e) {
            throw new DeviceException(-100, "create driver failed!" + driverClass, e);
        }

        initWithDriver(context, driver, config, callback);
    }

    /**
     * Starts a disconnect if one applies, waits for the disconnect thread with no time limit, and
     * then clears all fields back to NOT_INIT even if waiting throws.
     */
    public void reset() {
        disconnect(null);
        boolean interrupted = false;
        try {
            // Retries the join after an interrupt and restores the thread's interrupt flag in the
            // finally block.
            while (thread != null) {
                try {
                    thread.join();
                    thread = null;
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
        } finally {
            handle = null;
            driver = null;
            this.config = null;
            this.context = null;
            state = ConnectionState.NOT_INIT;
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public void connect() throws Exception {
        synchronized (log) {
            // Only DISCONNCECTED is accepted; any other state logs and returns without an error.
            if (ConnectionState.DISCONNCECTED == state) {
                state = ConnectionState.CONNECTING;
            } else {
                log.log("not expected state to connect!" + state);
                return;
            }
        }

        try {
            // The driver call runs outside the lock, so a slow connect does not block reset or
            // disconnect.
            DeviceHandle created = driver.createHandle(this.context, config, new StateCallback(this));
            synchronized (log) {
                // If a disconnect or reset moved the state away from CONNECTING during the call,
                // the new handle is destroyed instead of being published.
                if (state == ConnectionState.CONNECTING) {
                    handle = created;
                    state = ConnectionState.CONNECTED;
                } else if (created != null) {
                    created.destroy();
                }
            }
        } catch (Exception e) {
            // The state is normally still CONNECTING, so this moves to DISCONNECTING and the
            // thread ends in DISCONNCECTED before the error is rethrown.
            disconnect(e);
            throw e;
        }
    }
}
