package com.qualaro.t9.base;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.geocoder.GeocodeSearch;
import com.google.zxing.Result;
import com.qualaro.t9.model.Package_load;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.PDA.PdaDevice;
import com.qualaro.t9.utils.PDA.ScanListener;
import com.qualaro.t9.utils.PdaScanHelper;
import com.qualaro.t9.utils.ScanSource;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Base of the scanning screens (loading, unloading, delivery, transit, stock). It creates the
 * message helper, runs the screen's init hook and DataToUI, and wires the PDA scanner: with a
 * scanner configured (setting "ScanDEVICE") scanSource is PDA扫描 and each code read is handed to
 * the screen's scan hook; else the screen scans with the camera. The package lists, formats and
 * counters are shared fields that the screens fill.
 */
public abstract class PDABaseActivity extends BaseActivity {
    protected MessageHelper messageHelper;
    protected ScanSource scanSource = ScanSource.机身摄像头;
    protected ScanSource scanMode = ScanSource.机身摄像头;
    protected PdaDevice pdaDevice;
    protected Vibrator vibrator;
    protected GeocodeSearch geocodeSearch;
    /** The module key (xm1, xm3 ...) the screen was opened for. */
    protected String moduleKey = "";

    protected DecimalFormat weightFormat = new DecimalFormat("0.##");
    protected DecimalFormat volumeFormat = new DecimalFormat("0.###");
    protected DecimalFormat volumnFormat = volumeFormat;
    protected DecimalFormat moneyFormat = new DecimalFormat("0.##");
    protected DecimalFormat freightFormat = moneyFormat;

    protected TextView totalLabel, totalView, titleView;

    protected ArrayList<Package_load> allPackages = new ArrayList<Package_load>(), postPackages = new ArrayList<Package_load>(),
            scannedPackages = new ArrayList<Package_load>(), unscannedPackages = new ArrayList<Package_load>(),
            packageList = new ArrayList<Package_load>(), loadList = new ArrayList<Package_load>(),
            selectedList = new ArrayList<Package_load>(), displayList = new ArrayList<Package_load>(),
            manifestPackages = new ArrayList<Package_load>(), stockList = new ArrayList<Package_load>(),
            allStockList = new ArrayList<Package_load>(), sendList = new ArrayList<Package_load>(),
            scannedItems = new ArrayList<Package_load>(), loadedList = new ArrayList<Package_load>(),
            visiblePackages = new ArrayList<Package_load>(), displayItems = new ArrayList<Package_load>(),
            filteredPackages = new ArrayList<Package_load>(), cargoList = new ArrayList<Package_load>(),
            pendingPackages = new ArrayList<Package_load>(), sourcePackages = new ArrayList<Package_load>(),
            unloadList = new ArrayList<Package_load>(), allItems = new ArrayList<Package_load>(),
            allLoads = new ArrayList<Package_load>(), pendingList = new ArrayList<Package_load>(),
            allList = new ArrayList<Package_load>(), scannedList = new ArrayList<Package_load>(),
            sourceList = new ArrayList<Package_load>(), arrivalList = new ArrayList<Package_load>(),
            removedPackages = new ArrayList<Package_load>(), deletedPackages = new ArrayList<Package_load>(),
            routePackages = new ArrayList<Package_load>(), detailList = new ArrayList<Package_load>(),
            tempList = new ArrayList<Package_load>(), selectedItems = new ArrayList<Package_load>();
    protected ArrayList<String> scannedCodes = new ArrayList<String>(), scannedUnits = new ArrayList<String>(),
            excludedSites = new ArrayList<String>();
    protected ArrayList<Object> filterSites = new ArrayList<Object>(), selectedSites = new ArrayList<Object>();

    protected int scanType, billType, bizType, pageCode, menuCode, moduleCode, moduleId, moduleType,
            operationType, operType, pageMode, pageSize, pageType, maxItems, minValue, maxValue, scanState,
            tabIndex, packageTabIndex, cornerIndex, loadPageIndex, postListTabName;
    protected boolean scanLocked, dataLoading, isLoading, loading, loadingBills, loadingSend, onlineScan,
            autoAdd, autoSaveEnabled, autoUpload, barcodeMode, batchRemove, isBatchMode, offlineMode,
            removeMode, removeWholeBill, scanEnabled = true, appOption55;
    protected String vehicleNo = "", inOneFlag = "", inoneFlag = "", inOneVehicleFlag = "", inoneVehicleFlag = "",
            inventoryFlag = "", oneVehicleFlag = "", scanBatch = "", siteCode = "", errorUnit = "",
            abnormalBarcodes = "", unknownCodes = "", scanErrors = "", unitLog = "", pageState = "", initialState = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messageHelper = new MessageHelper(this);
        String device = AppSettings.getSetting(this, "ScanDEVICE");
        if (!TextUtils.isEmpty(device)) {
            scanSource = ScanSource.PDA扫描;
            scanMode = ScanSource.PDA扫描;
        }
        // The screens name their set-up hook differently; each implements one of these.
        initView();
        initViews();
        initData();
        initUI();
        initContent();
        DataToUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (scanSource == ScanSource.PDA扫描) {
            if (pdaDevice == null) {
                pdaDevice = new PdaScanHelper(this).createPdaDevice();
                pdaDevice.setListener(new ScanListener() {
                    @Override
                    public void onScanResult(String result) {
                        dispatchScan(result);
                    }
                });
            }
            pdaDevice.register();
        }
    }

    @Override
    protected void onPause() {
        if (pdaDevice != null) {
            pdaDevice.unregister();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (pdaDevice != null) {
            pdaDevice.stop();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (pdaDevice != null) {
            pdaDevice.onKeyEvent(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A code read by the PDA scanner goes to the screen's scan hook (the screens name it
     * differently; each implements one of these).
     */
    protected void dispatchScan(String code) {
        if (scanLocked || !scanEnabled || TextUtils.isEmpty(code)) {
            return;
        }
        onScanResult(code);
        handleScanText(code);
        onBarcodeScanned(code);
        onTextInput(code);
        onInputText(code);
        onCodeScanned(code);
        onMessage(code);
        onMessageReceived(code);
        onExtraMessage(code);
        handleUnit(code);
    }

    /** Remembers the module key and takes the scanner set for the user (PDA or camera). */
    protected void setPageCode(String key) {
        moduleKey = key;
    }

    protected void setModuleCode(String key) {
        setPageCode(key);
    }

    protected void setMenuCode(String key) {
        setPageCode(key);
    }

    protected void setModule(String key) {
        setPageCode(key);
    }

    protected void setPageTag(String key) {
        setPageCode(key);
    }

    protected void setPermissionCode(String key) {
        setPageCode(key);
    }

    protected void setScanDevice(String key) {
        setPageCode(key);
    }

    protected void setScanModeFromConfig(String key) {
        setPageCode(key);
    }

    protected void initMenu(String key) {
        setPageCode(key);
    }

    public void hideLoading() {
        messageHelper.dismissDialog();
    }

    public void dismissLoading() {
        hideLoading();
    }

    /** Drops the screen's local scan records (PDACode and Scan_List rows of its scanType). */
    public void clearScanRecords() {
        PdaScanHelper.deleteByType(scanType);
    }

    public void resetScanRecords() {
        clearScanRecords();
    }

    /** After a save: drops the scan records of this vehicle's load. */
    public void resetScanRecordsWithVehicle() {
        PdaScanHelper.deleteByTypeAndFlag(scanType, oneVehicleFlag);
    }

    public void afterSave() {
        clearScanRecords();
    }

    public void onSaveCompleted() {
        clearScanRecords();
    }

    /** Drops the local scan records of one waybill. */
    public void deleteScanRecord(Package_load item) {
        PdaScanHelper.deleteByUnitAndType(item.getUnit(), scanType);
    }

    public void removeScan(Package_load item) {
        deleteScanRecord(item);
    }

    public void removeScanOffline(Package_load item) {
        deleteScanRecord(item);
    }

    public void removeUnitScan(Package_load item) {
        deleteScanRecord(item);
    }

    public void removeBarcodeScan(Package_load item) {
        deleteScanRecord(item);
    }

    public void onPackageRemoved(Package_load item) {
        deleteScanRecord(item);
    }

    public void onLoadRemoved(Package_load item) {
        deleteScanRecord(item);
    }

    public void onUnitUploaded(Package_load item) {
        deleteScanRecord(item);
    }

    public void markSaved(Package_load item) {
        deleteScanRecord(item);
    }

    /** A code that matches no waybill of the list: an alarm and a note. */
    public void showUnknownCode(String code) {
        PdaScanHelper.playAlarm(this);
        messageHelper.showToast("没有找到条码对应的运单：" + code);
    }

    // Points where a screen may act once its lists are ready.
    public void onAdaptersReady() {
    }

    public void onInitialDataLoaded() {
    }

    public void onFirstDataLoaded() {
    }

    protected String formatFreight(float value) {
        return freightFormat.format(value);
    }

    protected String formatAcc(float value) {
        return moneyFormat.format(value);
    }

    // Set-up hooks.
    protected void initView() {
    }

    protected void initViews() {
    }

    protected void initData() {
    }

    protected void initUI() {
    }

    protected void initContent() {
    }

    // Scan text hooks.
    protected void onScanResult(String code) {
    }

    protected void handleScanText(String text) {
    }

    protected void onBarcodeScanned(String code) {
    }

    protected void onTextInput(String text) {
    }

    protected void onInputText(String text) {
    }

    protected void onCodeScanned(String code) {
    }

    protected void onMessage(String data) {
    }

    protected void onMessageReceived(String message) {
    }

    protected void onExtraMessage(String message) {
    }

    protected void handleUnit(String unit) {
    }

    protected void handleDecode(Result result, Bitmap barcode) {
    }

    protected void openScanner(Object data) {
    }

    protected void onCursorReady(Cursor c) {
    }

    protected void onMenuAction(String action) {
    }

    protected void onDataError(String msg) {
    }

    // List hooks: the package list after a load or change.
    protected void refreshList(ArrayList<Package_load> list) {
    }

    protected void refreshLists(ArrayList<Package_load> list) {
    }

    protected void onListChanged(ArrayList<Package_load> list) {
    }

    protected void onListUpdated(ArrayList<Package_load> list) {
    }

    protected void onListsChanged(ArrayList<Package_load> list) {
    }

    protected void onLoadListChanged(ArrayList<Package_load> list) {
    }

    protected void onDataLoaded(ArrayList<Package_load> list) {
    }

    protected void onPackageLoadsReceived(ArrayList<Package_load> list) {
    }

    protected void refreshCounts(ArrayList<Package_load> list) {
    }

    protected void refreshSummary(ArrayList<Package_load> list) {
    }

    protected void refreshTotal(ArrayList<Package_load> list) {
    }

    protected void updateScanList(ArrayList<Package_load> list) {
    }

    // Package hooks: one package with a number (quantity, position or state).
    protected void updateLoadItem(Package_load item, int value) {
    }

    protected void updatePackage(Package_load item, int value) {
    }

    protected void onItemAction(Package_load item, int value) {
    }

    protected void onItemChanged(Package_load item, int value) {
    }

    protected void onItemLoaded(Package_load item, int value) {
    }

    protected void onItemScanned(Package_load item, int value) {
    }

    protected void onItemSelected(Package_load item, int value) {
    }

    protected void onPackageAction(Package_load item, int value) {
    }

    protected void onPackageChanged(Package_load item, int value) {
    }

    protected void onPackageLoadChanged(Package_load item, int value) {
    }

    protected void onPackageResult(Package_load item, int value) {
    }

    protected void onPackageScanned(Package_load item, int value) {
    }

    protected void onPackageUpdated(Package_load item, int value) {
    }

    protected void onScanResult(Package_load item, int value) {
    }

    protected void onItemAction(Package_load item, BaseAdapter adapter, int position, String text) {
    }

    protected void getloadQty(Package_load pkg, BaseAdapter adapter, int operType, String item) {
    }

    protected void removeFromLoad(Package_load item) {
    }

    protected void removeLoadedPackage(Package_load item) {
    }

    protected void clearScanRecords(Package_load item) {
    }

    // Code hooks: a scanned code with its kind.
    protected void processWaybillNo(String waybillNo, int quantity) {
    }

    protected void scanWaybill(String waybillNo, int quantity, String userId) {
    }

    protected void handleResultCode(String code, int codeType) {
    }

    protected void handleScanBill(String code, int type) {
    }

    protected void handleScanCode(String code, int codeType, String codeTypeText) {
    }

    protected void onBarcodeScanned(String code, int codeType, String time) {
    }

    protected void scanWholeTicket(String code, int mode) {
    }

    protected void scanRemainingPieces(String code, int mode) {
    }

    protected void scanSinglePiece(String code, int mode, String time) {
    }

    protected void scanPieceCount(String code, int mode, String time) {
    }

    // Texts a screen gives for what is still open when it is left.
    protected String getUnfinishedMessage() {
        return "";
    }

    protected String getUnloadedMessage() {
        return "";
    }

    protected String getUnloadedSummary() {
        return "";
    }
}
