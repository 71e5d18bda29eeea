/*
 * Lists Bluetooth devices for one device role chosen by the caller's choice_type extra, lets the
 * user filter them by text, bond and pick one, and stores the pick in app settings. searchDevices
 * loads bonded devices into allDevices, registers discoveryReceiver and starts discovery. The
 * receiver appends newly found addresses, and afterTextChanged rebuilds displayList from
 * allDevices for the adapter. Tapping a row's button bonds an unbonded device and calls
 * saveSelectedDevice, which writes role-specific keys, sets the result and closes the page; a long
 * press on a bonded row removes the bond. selectedAddress is shared so the adapter can highlight
 * the stored device for the role.
 */
package com.qualaro.t9.activity.SetingCenter.SystemSetting;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.print.utils.BluetoothBondHelper;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.DeviceInfoReporter;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

 public class BluetoothSearchActivity extends BaseActivity implements TextWatcher {
    /**
     * Role codes matched against the choice_type extra read in onCreate; each one selects the
     * settings keys used by searchDevices and saveSelectedDevice.
     */
    public static  int TYD_CHOICE=1001;
    public static  int LABEL_CHOICE=1002;//标签打印机
    public static  int PDA_CHOICE=1003;//PDA扫描枪
    public static  int SR_CHOICE=1004;//身份证阅读器
    public static  int ELE_WEIGHER_CHOICE=1005;//电子秤
    /**
     * displayList is what the adapter shows. allDevices holds every listed device, and filtering
     * always starts from it. Devices found during discovery go into allDevices and are shown
     * once the list has an adapter.
     */
    private ArrayList<HashMap<String, String>> displayList = new ArrayList<>(); // 要显示的设备列表（过滤后的数据）
    private ArrayList<HashMap<String, String>> allDevices = new ArrayList<>(); // 所有扫描到的设备（原始数据）

    private EditText searchEdit;
    private View scanLayout;
    private ListView listView;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Settings keys for the current role, filled in by saveSelectedDevice just before it writes
     * the chosen name and address under them.
     */
    private String deviceNameKey = "";
    private String deviceAddressKey = "";
    /**
     * Stored address for the current role: searchDevices loads it from settings,
     * saveSelectedDevice overwrites it, getView highlights the matching row, and the long-press
     * handler uses it to decide whether to save again.
     */
    private String selectedAddress = "";
    /**
     * Stays -1 until onCreate reads the extra; -1 makes the page close before any Bluetooth work
     * starts.
     */
    private int choiceType = -1;

    /**
     * Runs from DataToUI and again on each refresh menu tap. It loads the stored address for the
     * role first so the matching row is highlighted, then clears both lists so each run starts
     * from an empty list.
     */
    private void searchDevices() {

        if (choiceType==TYD_CHOICE){
            selectedAddress=AppSettings.getSetting(BluetoothSearchActivity.this, "TYDAdress");
        }
        if (choiceType==LABEL_CHOICE){
            selectedAddress=AppSettings.getSetting(BluetoothSearchActivity.this, "lableAdress");
        }
        if (choiceType==PDA_CHOICE){
            selectedAddress=AppSettings.getSetting(BluetoothSearchActivity.this, "PDA_ScanAddress");
        }
        if (choiceType==SR_CHOICE){
            selectedAddress=AppSettings.getSetting(BluetoothSearchActivity.this, "SRAdress");
        }
        if (choiceType==ELE_WEIGHER_CHOICE){
            selectedAddress=AppSettings.getSetting(BluetoothSearchActivity.this, "EleWeigherAdress");
        }


        //获取已配对的设备列表
        displayList.clear();
        allDevices.clear();
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // Bonded devices go into both lists at once with the bonded label, so they show before
        // discovery returns anything and the receiver's duplicate check skips them later.
        Set<BluetoothDevice> devices = bluetoothAdapter.getBondedDevices();

        if (devices.size() > 0) {
            for (BluetoothDevice bluetoothDevice : devices) {
                String devId = bluetoothDevice.getName() + "|" + bluetoothDevice.getAddress();
                System.out.println("BlueTooth已配对的设备:" + devId);
                HashMap<String, String> map = new HashMap<>();
                map.put("devicename", bluetoothDevice.getName());
                map.put("deviceaddress", bluetoothDevice.getAddress());
                map.put("state", "已配对");
                displayList.add(map);
                allDevices.add(map);

            }
            // Binds the first adapter and hides the scan indicator; the indicator is shown again
            // below once discovery starts. With no bonded devices no adapter is bound yet, so
            // found devices first appear when discovery finishes.
            refreshDeviceList();
        }

        // 注册设备查找广播接收器
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        registerReceiver(discoveryReceiver, filter);

        //开始扫描
        if (!bluetoothAdapter.isDiscovering()) {
            scanLayout.setVisibility(View.VISIBLE);
            bluetoothAdapter.startDiscovery();

        }
    }

    /**
     * Rebuilds displayList from allDevices with the current search text after binding. A fresh
     * adapter is set each time, and the scanning indicator is hidden.
     */
    private void refreshDeviceList(){
        // The adapter reads displayList directly, so it shows whatever afterTextChanged leaves in
        // that list.
        BluetoothSearchActivity.DeviceListAdapter adapter = new BluetoothSearchActivity.DeviceListAdapter();
        listView.setAdapter(adapter);
        afterTextChanged(searchEdit.getText());
        scanLayout.setVisibility(View.GONE);

    }

    @Override
    public void DataToUI() {
        // Called once from onCreate after InitUI, because searchDevices uses listView, searchEdit
        // and scanLayout.
        searchDevices();
    }

     @Override
     public void beforeTextChanged(CharSequence s, int start, int count, int after) {

     }

     @Override
     public void onTextChanged(CharSequence s, int start, int before, int count) {

     }

     @Override
     public void afterTextChanged(Editable s) {
         // Before the first refresh there is no adapter, so typing does nothing until the refresh
         // applies the search text.
         if (listView.getAdapter() == null) {
             return;
         }
         displayList.clear();
         // An empty query shows all devices in allDevices order: bonded devices first, then
         // discovered ones in arrival order.
         if (TextUtils.isEmpty(s)) {
             displayList.addAll(allDevices);
         } else {
             // Case-sensitive substring test on name or address; for example "A1" matches an
             // address containing "A1" but "a1" does not. A device with no name can only match by
             // address.
             String keyword = s.toString();
             for (HashMap<String, String> item : allDevices) {
                 if ((item.get("devicename") != null && item.get("devicename").contains(keyword))
                         || item.get("deviceaddress").contains(keyword)) {
                     displayList.add(item);
                 }
             }
         }
         ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
     }

     public void InitUI() {
        listView = (ListView) findViewById(R.id.lv);
        searchEdit = (EditText) findViewById(R.id.tbSearch);
        scanLayout = findViewById(R.id.llScan);
         // From here on, typing calls afterTextChanged, which does nothing until an adapter is
         // bound.
         searchEdit.addTextChangedListener(this);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_bluetooth);
        // A missing extra yields -1, so the page shows an error toast and closes before InitUI;
        // this is why onDestroy checks bluetoothAdapter for null.
        choiceType=getIntent().getIntExtra("choice_type",-1);
        if (choiceType==-1){
            Toast.makeText(BluetoothSearchActivity.this,"蓝牙选择类型错误",Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        InitUI();
        DataToUI();
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_refresh, menu);
        // Only the refresh item stays visible; onOptionsItemSelected reruns searchDevices for it.
        menu.findItem(R.id.action_control).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    private BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            // Each address is listed once. A device that is already bonded or was found earlier is
            // skipped. New entries appear on screen at once when an adapter is bound, otherwise
            // after the refresh when discovery finishes.
            if (action.equals(BluetoothDevice.ACTION_FOUND)) { // 发现设备
                // 从Intent中获取设备对象
                BluetoothDevice device = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                System.out.println("BlueTooth未配对的设备:" + device.getName());
                boolean needAdd = true;
                for (HashMap<String, String> section : allDevices) {
                    if (section.get("deviceaddress").equals(device.getAddress())) {
                        needAdd = false;
                        break;
                    }
                }
                if (needAdd) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("devicename", device.getName());
                    map.put("deviceaddress", device.getAddress());
                    map.put("state", "未配对");
                    allDevices.add(map);
                    // Reapplies the current filter so the new device shows if it matches; before
                    // an adapter is bound this returns at once.
                    afterTextChanged(searchEdit.getText());
                }
            } else if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_STARTED)) {

            } else if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {
                Toast.makeText(getBaseContext(), "扫描完成，点击列表中的设备来尝试连接",
                        Toast.LENGTH_SHORT).show();
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Binds a fresh adapter, reapplies the filter and hides the indicator, so every
                // device found so far is shown.
                refreshDeviceList();
            } else if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                BluetoothDevice device = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            }
        }



    };
    protected void onDestroy() {

        // 页面因类型错误提前关闭时，适配器和广播接收器均未初始化
        if (bluetoothAdapter != null) {
            // Discovery is cancelled so it does not keep running after the page closes.
            if (bluetoothAdapter.isDiscovering()) {
                bluetoothAdapter.cancelDiscovery();
            }
            unregisterReceiver(discoveryReceiver);
        }
        super.onDestroy();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        int id = item.getItemId();
        // A refresh reloads bonded devices and restarts discovery from empty lists.
        if (id == R.id.action_refresh) {
            searchDevices();
        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * Saves the chosen device for the current role under that role's name and address keys. Roles
     * TYD, LABEL, PDA and SR also report the device through DeviceInfoReporter and set a post flag
     * to false, and TYD and LABEL also update static AppSettings fields. closePage is true for a
     * tap and false when saving again after an unbond.
     */
    private void saveSelectedDevice(String deviceName, String deviceAddress, boolean closePage) {
        selectedAddress = deviceAddress;
        if (choiceType==TYD_CHOICE){
            deviceNameKey = "TYDDeviceName";
            deviceAddressKey = "TYDAdress";
            AppSettings.tydAddress=deviceAddress;
            AppSettings.tydDeviceName=deviceName;
            DeviceInfoReporter.reportBluetoothDevice();
            AppSettings.saveValue(BluetoothSearchActivity.this, "ISPOSTADRESSINFO", false);

        }
        if (choiceType==LABEL_CHOICE){
            deviceNameKey = "lableDeviceName";
            deviceAddressKey = "lableAdress";
            AppSettings.lablePrinterAddress = deviceAddress;
            AppSettings.lableDeviceName = deviceName;
            DeviceInfoReporter.reportBluetoothChanged();
            AppSettings.saveValue(BluetoothSearchActivity.this, "ISPOSTADRESSINFO", false);

        }
        if (choiceType==PDA_CHOICE){
            deviceNameKey = "PDA_ScanName";
            deviceAddressKey = "PDA_ScanAddress";
            //上报扫描枪信息
            AppSettings.saveValue(this, "ScanDEVICE", "M5扫描器");
            DeviceInfoReporter.reportScannerInfo(this);

            AppSettings.saveValue(BluetoothSearchActivity.this, "ISPOSTADRESSINFO", false);

        }
        if (choiceType==SR_CHOICE){
            deviceNameKey = "SRName";
            deviceAddressKey = "SRAdress";
            AppSettings.saveValue(BluetoothSearchActivity.this, "ISPOSTIDCARDINFO", false);
            DeviceInfoReporter.reportIdCardReader(this);


        }
        if (choiceType==ELE_WEIGHER_CHOICE){
            deviceNameKey = "EleWeigherName";
            deviceAddressKey = "EleWeigherAdress";
        }

        AppSettings.saveValue(BluetoothSearchActivity.this, deviceNameKey, deviceName);
        AppSettings.saveValue(BluetoothSearchActivity.this, deviceAddressKey, deviceAddress);
        // The intent carries only choice_type; the name and address travel through the settings
        // just written. The same intent is sent as a broadcast and set as the activity result.
        final Intent intent = new Intent();
        intent.putExtra("choice_type",choiceType);
        sendBroadcast(intent);
        setResult(RESULT_OK, intent);
        // Only the tap path closes the page; the long-press path keeps it open so the list can be
        // redrawn.
        if(closePage) {
            SystemClock.sleep(200);
            finish();
        }
    }
    /**
     * Holds a row's views in the row's tag so a recycled row skips findViewById.
     */
    class DeviceViewHolder {
        TextView nameView;
        TextView addressView;
        TextView stateView;
        Button chooseButton;

    }
    class DeviceListAdapter extends BaseAdapter {



        @Override
        public int getCount() {
            return displayList.size();
        }

        @Override
        public Object getItem(int position) {
            return displayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so rows are told apart by position only.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final DeviceViewHolder holder;
            View tempView;
            if (convertView == null) {
                holder = new DeviceViewHolder();
                tempView = LayoutInflater.from(BluetoothSearchActivity.this).inflate(R.layout.layout_bluetooth_item, parent, false);
                holder.nameView = (TextView) tempView.findViewById(R.id.labName);
                holder.stateView = (TextView) tempView.findViewById(R.id.labState);
                holder.chooseButton = (Button) tempView.findViewById(R.id.btnChoice);
                holder.addressView = (TextView) tempView.findViewById(R.id.labAddress);
                tempView.setTag(holder);
            } else {
                holder = (DeviceViewHolder) convertView.getTag();
                tempView=convertView;
            }

            // The listeners below capture this map, which is the same object held in allDevices,
            // so a state change made on long press survives the next filter pass.
            final HashMap<String,String> item = displayList.get(position);
            holder.nameView.setText(item.get("devicename"));
            holder.addressView.setText(item.get("deviceaddress"));
            holder.stateView.setText(item.get("state"));

            // Listeners are set on every bind because a recycled row may now show a different
            // device.
            holder.chooseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String name = item.get("devicename");
                    String address = item.get("deviceaddress");
                    // A bond is requested only for a device in BOND_NONE, and the save follows as
                    // soon as bondDevice returns. If it throws, the device is not saved.
                    BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
                    // 配对
                    if (device.getBondState() == BluetoothDevice.BOND_NONE) {
                        try {
                            BluetoothBondHelper.bondDevice(device.getClass(),
                                    device);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    }

                    // 保存
                    saveSelectedDevice(name, address,true);

                }
            });
            // Long press is offered only to rows without the label given to discovered devices;
            // recycled rows showing such devices have their listener cleared in the else branch.
            if (!item.get("state").equals("未配对")) {
                holder.chooseButton.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        String name = item.get("devicename");
                        String address = item.get("deviceaddress");
                        BluetoothDevice device = bluetoothAdapter
                                .getRemoteDevice(address);
                        boolean isUnpair = false;

                        try {
                            isUnpair = unpairDevice(device);

                        } catch (Exception e) {
                            isUnpair = false;
                        }

                        if (isUnpair) {
                            // Gives the row the discovered-device label, so the next bind drops
                            // its long-press listener.
                            item.put("state", "未配对");
                        }
                        Toast.makeText(
                                BluetoothSearchActivity.this,
                                isUnpair ? "取消配对成功..." : "取消配对失败...",
                                Toast.LENGTH_LONG).show();

                        // If the device is the stored one for this role, it is saved again without
                        // closing the page, whether or not the unbond succeeded.
                        if (!TextUtils.isEmpty(selectedAddress)
                                && selectedAddress.equals(address)) {

                            // 保存
                            saveSelectedDevice(name, address,false);

                        }
                        notifyDataSetChanged();
                        return true;

                    }
                });

            } else {
                holder.chooseButton.setOnLongClickListener(null);
            }

            // Highlights the row whose address equals the stored address for this role.
            String displayedAddress = item.get("deviceaddress");
            if (displayedAddress.equals(selectedAddress)) {
                tempView.setBackgroundResource(R.drawable.search_edit_blue_bg);
            } else {
                tempView.setBackgroundResource(R.drawable.edittext_bg);
            }
            return tempView;
        }
    }
    /**
     * Calls the hidden removeBond method by reflection. It returns true only when invoke does not
     * throw and removeBond itself returns true.
     */
    private boolean unpairDevice(BluetoothDevice device) {
        try {
            Method m = device.getClass()
                    .getMethod("removeBond", (Class[]) null);

            m.setAccessible(true);
            if (!Boolean.TRUE.equals(m.invoke(device, (Object[]) null))) {
                return false;
            }
        } catch (Exception e) {
            AppLog.debug("ble", e.toString());
            return false;
        }
        return true;
    }
}
