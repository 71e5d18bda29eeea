/*
 * Lists paired Bluetooth devices whose names match either of two saved device-name settings,
 * showing each device's address and connection state, and lets the user connect or disconnect it.
 * loadSavedDevices fills deviceList and DeviceListAdapter draws it. Both share that list, and
 * every rebuild runs on the UI thread and ends with notifyDataSetChanged once the list has been
 * filled. The row buttons look up a PrinterManager through PrintManager using the device address,
 * act on it, and then call loadSavedDevices again so the state text is updated.
 */
package com.qualaro.t9.activity.SetingCenter.SystemSetting;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.print.utils.PrinterManager;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.PrintManager;
import com.qualaro.t9.widget.UiDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * 蓝牙连接界面
 */

public class BluetoothConnectionActivity extends BaseActivity implements MessageHelper.RefreshListener {

    /**
     * Shows errors, toasts and the progress dialog; it is called both on the UI thread and from
     * the worker threads started by the row buttons.
     */
    private MessageHelper connectionHelper;
    private ListView deviceListView;

    private DeviceListAdapter deviceAdapter;
    /**
     * Each entry has the keys devicename, deviceaddress and state. state is one of two fixed
     * strings, and the adapter compares it with the not-connected string to choose the button
     * label and the action.
     */
    private ArrayList<HashMap<String, String>> deviceList = new ArrayList<>();

    @Override
    public void DataToUI() {

    }

    public void InitUI() {
        deviceListView = findViewById(R.id.lv);

        connectionHelper = new MessageHelper(this);
        connectionHelper.setRefreshListener(this);

        deviceAdapter = new DeviceListAdapter();
        // The adapter is attached before the first load so that the notify at the end of
        // loadSavedDevices reaches a bound list.
        deviceListView.setAdapter(deviceAdapter);

        loadSavedDevices();
    }

    @Override
    public void OnRefreshData(int refreshType) {

    }

    /**
     * Rebuilds the list from bonded devices, keeping only those whose name exactly equals one of
     * the two saved device names. It clears first, so repeated refreshes do not add duplicates.
     * Any exception, including a failed reflective call, is caught and printed, and the adapter is
     * then still notified.
     */
    private void loadSavedDevices() {
        try {
            deviceList.clear();
            String tydDeviceName = AppSettings.getSetting(this, "TYDDeviceName");
            String lableDeviceName = AppSettings.getSetting(this, "lableDeviceName");
            final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // getDefaultAdapter returns null on hardware with no Bluetooth. Both early returns
            // leave the list cleared but skip notifyDataSetChanged.
            if (bluetoothAdapter == null) {
                connectionHelper.showError("没有找到蓝牙适配器");
                return;
            }

            if (!bluetoothAdapter.isEnabled()) {
                connectionHelper.showError("没有找到蓝牙适配器");
                return;
            }
            Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();

            // Names are compared with equals, so a device must match a saved name exactly,
            // including case. A null saved name never matches, and a device with a null name is
            // skipped.
            for (BluetoothDevice device : bondedDevices) {
                AppLog.debug("TAG", device.getName());
                if (device.getName() != null && (device.getName().equals(tydDeviceName) || device.getName().equals(lableDeviceName))) {
                    HashMap<String, String> info = new HashMap<>();
                    info.put("devicename", device.getName());
                    info.put("deviceaddress", device.getAddress());
                    // isConnected is a hidden API, so it is called through reflection
                    Method m = BluetoothDevice.class.getDeclaredMethod("isConnected");
                    m.setAccessible(true);
                    // invoke returns an Object that is unboxed to boolean. If the lookup or the
                    // call throws, control jumps to the catch and the rest of the loop is skipped,
                    // so only the devices added before the failure are shown.
                    boolean isConnected = (boolean) m.invoke(device);
                    info.put("state", isConnected ? "已连接" : "未连接");
                    deviceList.add(info);
                }
            }
            deviceAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            deviceAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth);
        InitUI();
        DataToUI();
    }

    class DeviceListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return deviceList.size();
        }

        @Override
        public Object getItem(int position) {
            return deviceList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so rows can be told apart only by position.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated, and its child views cached in a ViewHolder tag, only when
            // convertView is null; otherwise the cached holder is reused. Every field shown below
            // is therefore set again for the new position.
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(BluetoothConnectionActivity.this).inflate(R.layout.layout_bluetooth_item, parent, false);
                holder.nameLabel = (TextView) convertView.findViewById(R.id.labName);
                holder.stateLabel = (TextView) convertView.findViewById(R.id.labState);
                holder.connectButton = (Button) convertView.findViewById(R.id.btnChoice);
                holder.addressLabel = (TextView) convertView.findViewById(R.id.labAddress);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final HashMap<String, String> deviceMap = deviceList.get(position);
            holder.nameLabel.setText(deviceMap.get("devicename"));
            holder.addressLabel.setText(deviceMap.get("deviceaddress"));
            holder.stateLabel.setText(deviceMap.get("state"));
            // Visibility and label are set on every bind, because a recycled row may still show
            // another device's values.
            holder.connectButton.setVisibility(View.VISIBLE);
            if (deviceMap.get("state").equals("未连接")) {
                holder.connectButton.setText("连接");
            } else {
                holder.connectButton.setText("断开连接");
            }
            // A new listener is set on every bind and captures this position's deviceMap, so a
            // recycled row acts on the device it now shows.
            holder.connectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (deviceMap.get("state").equals("未连接")) {
                        final UiDialog dialog = new UiDialog(BluetoothConnectionActivity.this);
                        dialog.setMessage("是否连接该设备?");
                        dialog.addPlainButton("取消");
                        dialog.addButton("确定", new UiDialog.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(UiDialog dialog, String value) {
                                // The 500 ms sleep, the lookup and the blocking connect run on a
                                // new worker thread rather than on the UI thread.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        connectionHelper.showDialog();
                                        try {
                                            Thread.sleep(500);
                                            // The lookup is passed the stored address, not the
                                            // device name.
                                            PrinterManager printerManager = PrintManager.getInstance().getConnectionByName(deviceMap.get("deviceaddress"));
                                            // A connect is attempted only when a manager exists
                                            // and reports not ready. In that case the toast and
                                            // the refresh happen; the dialog is dismissed either way.
                                            if (printerManager!= null && !printerManager.isReady()) {
                                                if (printerManager.connect()) {
                                                    connectionHelper.showToast("连接成功");
                                                } else {
                                                    connectionHelper.showToast("连接失败");
                                                }
                                                // The rebuild goes through runOnUiThread so that
                                                // deviceList and the adapter are changed only on the
                                                // UI thread, as everywhere else.
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        loadSavedDevices();
                                                    }
                                                });
                                            }
                                            // If the sleep is interrupted, the catch skips this
                                            // dismiss and the progress dialog stays open.
                                            connectionHelper.dismissDialog();
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }).start();

                            }
                        });
                        dialog.show();
                    } else {
                        UiDialog dialog = new UiDialog(BluetoothConnectionActivity.this);
                        dialog.setMessage("是否断开该设备连接?");
                        dialog.addPlainButton("取消");
                        dialog.addButton("确定", new UiDialog.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(UiDialog dialog, String value) {
                                // In the disconnect path, the manager calls run at once on the UI
                                // thread. The dismiss, the toast and the refresh wait 6000 ms on a
                                // worker thread and then run back on the UI thread.
                                connectionHelper.showDialog();
                                PrinterManager printerManager = PrintManager.getInstance().getConnectionByName(deviceMap.get("deviceaddress"));
                                if (printerManager != null) {
                                    printerManager.connect();
                                    printerManager.disconnect();
                                }
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // No result from disconnect is read, so after the wait
                                            // the same success toast is shown in every case, and
                                            // the refreshed list shows the actual state.
                                            Thread.sleep(6000);
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    connectionHelper.dismissDialog();
                                                    Toast.makeText(BluetoothConnectionActivity.this, "断开成功", Toast.LENGTH_LONG).show();
                                                    loadSavedDevices();
                                                }
                                            });
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();

                            }
                        });
                        dialog.show();
                    }
                }
            });
            return convertView;
        }

    }

    /**
     * Caches one row's child views in its tag, so a reused row skips the findViewById lookups.
     */
    class ViewHolder {
        TextView nameLabel;
        TextView stateLabel;
        Button connectButton;
        TextView addressLabel;
    }
}
