package com.qualaro.t9.base;

import android.database.Cursor;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.geocoder.GeocodeSearch;
import com.qualaro.t9.R;
import com.qualaro.t9.model.BarCode;
import com.qualaro.t9.model.Package_load;
import com.qualaro.t9.model.Site;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.DateUtils2;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.NumberUtils;
import com.qualaro.t9.utils.PDA.PdaDevice;
import com.qualaro.t9.utils.PDA.ScanListener;
import com.qualaro.t9.utils.PdaScanHelper;
import com.qualaro.t9.utils.ScanSource;
import com.qualaro.t9.widget.UiDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the scanning screens (loading, unloading, delivery, transit, stock). It creates the
 * message helper, runs the screen's init hook and DataToUI, and wires the PDA scanner: with a
 * scanner configured (setting "ScanDEVICE") scanSource is PDA扫描 and each code read is handed to
 * the screen's scan hook; else the screen scans with the camera. The package lists, formats and
 * counters are shared fields that the screens fill.
 */
public abstract class PDABaseActivity extends BaseActivity {
    public MessageHelper messageHelper;
    public ScanSource scanSource = ScanSource.机身摄像头;
    public ScanSource scanMode = ScanSource.机身摄像头;
    public PdaDevice pdaDevice;
    public Vibrator vibrator;
    public GeocodeSearch geocodeSearch;
    /** The module key (xm1, xm3 ...) the screen was opened for. */
    public String moduleKey = "";

    public DecimalFormat weightFormat = new DecimalFormat("0.##");
    public DecimalFormat volumeFormat = new DecimalFormat("0.###");
    public DecimalFormat volumnFormat = volumeFormat;
    public DecimalFormat moneyFormat = new DecimalFormat("0.##");
    public DecimalFormat freightFormat = moneyFormat;

    public TextView totalLabel, totalView, titleView;

    public ArrayList<Package_load> allPackages = new ArrayList<Package_load>(), postPackages = new ArrayList<Package_load>(),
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
    public ArrayList<String> scannedCodes = new ArrayList<String>(), scannedUnits = new ArrayList<String>(),
            excludedSites = new ArrayList<String>();
    public ArrayList scanRecords = new ArrayList();
    public ArrayList<Object> filterSites = new ArrayList<Object>(), selectedSites = new ArrayList<Object>();

    public int scanType, billType, bizType, pageCode, menuCode, moduleCode, moduleId, moduleType,
            operationType, operType, pageMode, pageSize, pageType, maxItems, minValue, maxValue, scanState,
            tabIndex, packageTabIndex, cornerIndex, loadPageIndex, postListTabName;
    public boolean scanLocked, dataLoading, isLoading, loading, loadingBills, loadingSend, onlineScan,
            autoAdd, autoSaveEnabled, autoUpload, barcodeMode, batchRemove, isBatchMode, offlineMode,
            removeMode, removeWholeBill, scanEnabled = true, appOption55;
    public String vehicleNo = "", inOneFlag = "", inoneFlag = "", inOneVehicleFlag = "", inoneVehicleFlag = "",
            inventoryFlag = "", oneVehicleFlag = "", scanBatch = "", siteCode = "", errorUnit = "",
            abnormalBarcodes = "", unknownCodes = "", scanErrors = "", unitLog = "", pageState = "", initialState = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messageHelper = new MessageHelper(this);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        String device = AppSettings.getSetting(this, "ScanDEVICE");
        if (!TextUtils.isEmpty(device)) {
            scanSource = ScanSource.PDA扫描;
            scanMode = ScanSource.PDA扫描;
        }
        initViews();
        // A screen that closes itself while setting up (a missing extra) shows no data.
        if (isFinishing()) {
            return;
        }
        DataToUI();
    }

    /** The scanning menu: scan, refresh, more, select all and save; each screen shows its own. */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.shorbar_menu, menu);
        return true;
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
     * A code read by the PDA scanner is read once, by handleScanText and the code hooks after it.
     * The text hooks (onScanResult, onTextInput ...) are the screens' own camera or scanner paths.
     */
    protected void dispatchScan(String code) {
        if (scanLocked || !scanEnabled || TextUtils.isEmpty(code)) {
            return;
        }
        handleScanText(code);
    }

    /** The code returned by the camera scanner screen (request 22) is read as a scan. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 22 && resultCode == RESULT_OK && data != null) {
            handleScanText(data.getStringExtra("result"));
        }
    }

    /**
     * Reads a scanned code: a waybill number (type 1, 按票) or a piece label such as "unit-3"
     * (type 2, 按件), handed to the screen's code hooks. The screens read a code in one of them;
     * each default hands it on, the last to the scan-mode hooks: with per-waybill scanning a
     * waybill number or label loads the waybill's remaining pieces, with per-piece scanning one
     * piece.
     */
    protected void handleScanText(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        String code = PdaScanHelper.extractBillNo(text.trim());
        boolean piece = PdaScanHelper.hasSeparator(code);
        handleScanCode(code, piece ? 2 : 1, piece ? "按件" : "按票");
    }

    public void onBarcodeScanned(String code) {
        handleScanText(code);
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

    // ---- Loading pieces of a waybill ----

    /**
     * The list of loaded (or unloaded, delivered ...) waybills of the screen: the first non-empty
     * of the lists the screens fill for it.
     */
    protected ArrayList<Package_load> currentLoadList() {
        for (ArrayList<Package_load> list : new ArrayList[]{postPackages, loadList, selectedList, packageList,
                scannedItems, sendList, loadedList, cargoList, manifestPackages, unloadList, scannedList, scannedPackages}) {
            if (list != null && list.size() > 0) {
                return list;
            }
        }
        return postPackages;
    }

    /** The waybill whose unit the scanned or typed code names, searched in all lists. */
    protected Package_load findPackage(String code) {
        if (TextUtils.isEmpty(code)) {
            return null;
        }
        String unit = PdaScanHelper.parseScanCode(PdaScanHelper.extractBillNo(code.trim()))[0];
        for (ArrayList<Package_load> list : new ArrayList[]{currentLoadList(), allPackages, unscannedPackages, stockList,
                allStockList, displayList, displayItems, visiblePackages, sourcePackages, pendingPackages, allItems,
                allLoads, allList, sourceList, arrivalList, detailList, filteredPackages, pendingList, scannedPackages}) {
            if (list == null) {
                continue;
            }
            for (Package_load p : list) {
                if (p != null && (code.trim().equals(p.getUnit()) || unit.equals(p.getUnit()))) {
                    return p;
                }
            }
        }
        return null;
    }

    /** Tells the screen that a waybill changed: value -1 when it was just loaded, else 1. */
    protected void notifyPackage(Package_load p, int value) {
        updateLoadItem(p, value);
        updatePackage(p, value);
        onItemAction(p, value);
        onItemChanged(p, value);
        onItemLoaded(p, value);
        onItemScanned(p, value);
        onItemSelected(p, value);
        onPackageAction(p, value);
        onPackageChanged(p, value);
        onPackageLoadChanged(p, value);
        onPackageResult(p, value);
        onPackageScanned(p, value);
        onPackageUpdated(p, value);
        onScanResult(p, value);
    }

    /** Tells the screen that a list changed. */
    protected void notifyList(ArrayList<Package_load> list) {
        refreshList(list);
        refreshLists(list);
        onListChanged(list);
        onListUpdated(list);
        onListsChanged(list);
        onLoadListChanged(list);
        onDataLoaded(list);
        onPackageLoadsReceived(list);
        refreshCounts(list);
        refreshSummary(list);
        refreshTotal(list);
        updateScanList(list);
    }

    /**
     * Adds count pieces to the waybill's loaded quantity (at most the pieces it still has; a
     * waybill in stock has none loaded yet), and keeps one scan record a piece.
     */
    protected boolean loadPieces(Package_load p, int count) {
        boolean fresh = isInStock(p);
        int loaded = fresh ? 0 : p.getLoadqty();
        if (count <= 0 || count > p.getRemainqty() - loaded) {
            messageHelper.showToast("件数不能大于未装件数！");
            return false;
        }
        p.setLoadqty(loaded + count);
        p.setScantime(DateUtils2.currentDayAndTime());
        for (int i = 0; i < count; i++) {
            PdaScanHelper.savePdaCode(p.getUnit(), scanType, p.getUnit(), p.getScantime(), oneVehicleFlag);
        }
        PdaScanHelper.saveScanList(p.getUnit(), scanType + "", oneVehicleFlag);
        notifyPackage(p, fresh ? -1 : 1);
        return true;
    }

    /**
     * Asks for the number of pieces of the waybill. In the load the number is added to the loaded
     * pieces; outside it the number replaces them (at most the remaining pieces).
     */
    protected void showQtyDialog(final Package_load pack, String title, String labelName, String okLabel, final boolean isInLoad) {
        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setHint(labelName);
        UiDialog dialog = new UiDialog(this);
        dialog.setTitle(title);
        dialog.setMessage(pack.getUnit() + "  剩余" + pack.getRemainqty() + "件，已装" + pack.getLoadqty() + "件");
        dialog.setContentView(input);
        dialog.setAutoDismiss(false);
        dialog.addButton("取消", new UiDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(UiDialog sender, String button) {
                sender.dismiss();
            }
        });
        dialog.addBlueButton(okLabel, new UiDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(UiDialog sender, String button) {
                int count;
                try {
                    count = Integer.parseInt(input.getText().toString().trim());
                } catch (NumberFormatException e) {
                    messageHelper.showToast("请输入" + input.getHint());
                    return;
                }
                if (isInLoad) {
                    if (!loadPieces(pack, count)) {
                        return;
                    }
                } else {
                    if (count > pack.getRemainqty()) {
                        messageHelper.showToast("修改件数不能大于剩余件数！");
                        return;
                    }
                    pack.setLoadqty(count);
                    notifyPackage(pack, 1);
                }
                sender.dismiss();
            }
        });
        dialog.show();
    }

    public void showQtyDialog(Package_load p, String title, String label, String ok) {
        showQtyDialog(p, title, label, ok, true);
    }

    public void showManualEntry(Package_load p, String title, String label, String ok) {
        showQtyDialog(p, title, label, ok, true);
    }

    public void openLoadDialog(Package_load p, String title, String label, String ok) {
        showQtyDialog(p, title, label, ok, true);
    }

    public void showItemLoadDialog(Package_load p, String title, String label, String ok) {
        showQtyDialog(p, title, label, ok, true);
    }

    public void showLoadDialog(Package_load p, String title, String label, String ok) {
        showQtyDialog(p, title, label, ok, true);
    }

    public void showManualLoadDialog(Package_load p, String title, String label, String ok) {
        showQtyDialog(p, title, label, ok, true);
    }

    public void showManualUnloadDialog(Package_load p, String title, String label, String ok) {
        showQtyDialog(p, title, label, ok, true);
    }

    public void showScanChoiceDialog(Package_load p, String title, String label, String ok) {
        showQtyDialog(p, title, label, ok, true);
    }

    public void scanUnitLoad(Package_load p, String title, String label, String ok) {
        showQtyDialog(p, title, label, ok, true);
    }

    public void showLoadQtyDialog(Package_load p, String title, String label, String ok) {
        showLoadQtyDialog(p, title, label, ok, true);
    }

    protected void showLoadQtyDialog(Package_load p, String title, String label, String ok, boolean inLoad) {
        showQtyDialog(p, title, label, ok, inLoad);
    }

    protected void showUpdateQtyDialog(Package_load p, String title, String label, String ok, boolean inLoad) {
        showQtyDialog(p, title, label, ok, inLoad);
    }

    public void confirmInventory(Package_load p, String title, String label, String ok, boolean inLoad) {
        showQtyDialog(p, title, label, ok, inLoad);
    }

    protected void showOperationDialog(Package_load p, String title, String label, String ok) {
        showQtyDialog(p, title, label, ok, true);
    }

    /** A typed or scanned waybill number: its quantity dialog, or a note when no list has it. */
    public void showManualLoadDialog(String code, String title, String label, String ok) {
        Package_load p = findPackage(code);
        if (p == null) {
            showUnknownCode(code);
        } else {
            showQtyDialog(p, title, label, ok, true);
        }
    }

    public void showManualInputDialog(String code, String title, String label, String ok) {
        showManualLoadDialog(code, title, label, ok);
    }

    public void manualLoad(String code, String title, String label, String ok) {
        showManualLoadDialog(code, title, label, ok);
    }

    public void manualLoadByUnit(String code, String title, String label, String ok) {
        showManualLoadDialog(code, title, label, ok);
    }

    public void scanLoadCode(String code, String title, String label, String ok) {
        showManualLoadDialog(code, title, label, ok);
    }

    public void scanUnitLoad(String code, String title, String label, String ok) {
        showManualLoadDialog(code, title, label, ok);
    }

    public void inputInventory(String code, String title, String label, String ok) {
        showManualLoadDialog(code, title, label, ok);
    }

    /** A code read by the screen's own camera is read as a scan. */
    public void handleBarcode(String code) {
        handleScanText(code);
    }

    /**
     * Whether the waybill is still in stock: nothing of it loaded, or in one of the screens' master
     * stock lists, which it leaves when it goes into the load (there it may count all its pieces).
     */
    protected boolean isInStock(Package_load p) {
        return p.getLoadqty() == 0 || allPackages.contains(p) || allItems.contains(p) || allLoads.contains(p)
                || allStockList.contains(p);
    }

    /**
     * Loads the waybill of a scanned code as a tap on it does: from stock it goes into the load
     * through the screen's own add hook (notifyPackage with -1), with all its remaining pieces, or
     * with one piece when pieces are scanned; each new label of a loaded waybill adds its piece. A
     * code read before, or a loaded waybill with no piece left, loads nothing.
     */
    protected void loadScannedCode(String code, boolean onePiece) {
        Package_load p = findPackage(code);
        if (p == null) {
            showUnknownCode(code);
            return;
        }
        boolean fromStock = isInStock(p);
        int pieces = p.getRemainqty() > 0 ? p.getRemainqty() : NumberUtils.parseIntOrZero(p.getQty());
        int loaded = fromStock ? 0 : p.getLoadqty();
        if (!fromStock && (scannedCodes.contains(code) || loaded >= pieces)) {
            PdaScanHelper.playAlarm(this);
            messageHelper.showToast("运单号：[" + code + "]已经扫描！");
            return;
        }
        scannedCodes.add(code);
        p.setLoadqty(onePiece ? loaded + 1 : pieces);
        p.setScantime(DateUtils2.currentDayAndTime());
        for (int i = p.getLoadqty() - loaded; i > 0; i--) {
            PdaScanHelper.savePdaCode(p.getUnit(), scanType, code, p.getScantime(), oneVehicleFlag);
        }
        notifyPackage(p, fromStock ? -1 : 1);
    }

    public void processBarcode(String code) {
        handleBarcode(code);
    }

    public void handleScanResult(String code) {
        handleBarcode(code);
    }

    public void submitScanCode(String code) {
        handleBarcode(code);
    }

    /** All remaining pieces of the waybill are loaded. */
    public void markAllLoaded(Package_load p) {
        int rest = p.getRemainqty() - p.getLoadqty();
        if (rest > 0) {
            loadPieces(p, rest);
        }
    }

    public void scanPackage(Package_load p) {
        markAllLoaded(p);
    }

    /**
     * Confirms, then moves every waybill shown from stock into the load (toLoad) or every loaded
     * waybill back to stock.
     */
    public void showMoveConfirm(final ArrayList<Package_load> visible, final ArrayList<Package_load> stock,
                                final ArrayList<Package_load> load, final boolean toLoad, String message) {
        UiDialog dialog = new UiDialog(this);
        dialog.setTitle("系统提示");
        dialog.setMessage(message);
        dialog.addButton("取消", null);
        dialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(UiDialog sender, String button) {
                if (toLoad) {
                    for (Package_load p : new ArrayList<Package_load>(visible)) {
                        p.setLoadqty(p.getRemainqty());
                        p.setScantime(DateUtils2.currentDayAndTime());
                        if (!load.contains(p)) {
                            load.add(p);
                        }
                        stock.remove(p);
                    }
                    visible.clear();
                } else {
                    for (Package_load p : new ArrayList<Package_load>(load)) {
                        p.setLoadqty(0);
                        deleteScanRecord(p);
                        stock.add(p);
                        visible.add(p);
                    }
                    load.clear();
                }
                notifyList(load);
            }
        });
        dialog.show();
    }

    public void showMoveAllDialog(ArrayList<Package_load> visible, ArrayList<Package_load> stock,
                                  ArrayList<Package_load> load, boolean toLoad, String message) {
        showMoveConfirm(visible, stock, load, toLoad, message);
    }

    public void showTransferConfirm(ArrayList<Package_load> visible, ArrayList<Package_load> stock,
                                    ArrayList<Package_load> load, boolean toLoad, String message) {
        showMoveConfirm(visible, stock, load, toLoad, message);
    }

    public void moveAllItems(ArrayList<Package_load> visible, ArrayList<Package_load> stock,
                             ArrayList<Package_load> load, boolean toLoad, String message) {
        showMoveConfirm(visible, stock, load, toLoad, message);
    }

    public void moveAllPackages(ArrayList<Package_load> visible, ArrayList<Package_load> stock,
                                ArrayList<Package_load> load, boolean toLoad, String message) {
        showMoveConfirm(visible, stock, load, toLoad, message);
    }

    /** Takes the waybill out of the load back into stock, with its scan records. */
    public void removeBillFromLoad(Package_load p) {
        currentLoadList().remove(p);
        p.setLoadqty(0);
        deleteScanRecord(p);
        if (!allPackages.contains(p)) {
            allPackages.add(p);
        }
        notifyList(currentLoadList());
    }

    public void restoreLoad(Package_load p) {
        removeBillFromLoad(p);
    }

    protected void removePackage(Package_load p) {
        removeBillFromLoad(p);
    }

    public void batchRemovePackage(Package_load p) {
        removeBillFromLoad(p);
    }

    public void deleteBatch(Package_load p) {
        removeBillFromLoad(p);
    }

    public void deleteRecord(Package_load p) {
        removeBillFromLoad(p);
    }

    // ---- Texts of the load ----

    /** "label N票;M件;重量:W;体积:V" over the list, weight and volume scaled to the loaded pieces. */
    public String buildTotalText(ArrayList<Package_load> list, String label) {
        int qty = 0;
        float weight = 0, volume = 0;
        for (Package_load p : list) {
            qty += p.getLoadqty();
            float pieces = NumberUtils.parseIntOrZero(p.getQty());
            float share = pieces > p.getLoadqty() ? p.getLoadqty() / pieces : 1;
            try {
                weight += Float.parseFloat(p.getWeight()) * share;
            } catch (NumberFormatException ignored) {
            }
            try {
                volume += Float.parseFloat(p.getVolumn()) * share;
            } catch (NumberFormatException ignored) {
            }
        }
        return label + list.size() + "票;" + qty + "件;重量:" + weightFormat.format(weight) + ";体积:" + volumeFormat.format(volume);
    }

    public String buildTotalText(String label) {
        return buildTotalText(currentLoadList(), label);
    }

    public String buildSummary(ArrayList<Package_load> list, String label) {
        return buildTotalText(list, label);
    }

    public String formatCountLabel(String label) {
        return buildTotalText(label);
    }

    public String formatLabel(String label) {
        return buildTotalText(label);
    }

    public String getRemainText(String label) {
        return buildTotalText(label);
    }

    /** The waybills of the list not yet fully loaded, as "unit(op n/m件)" joined by commas. */
    public String getIncompleteUnits(String operation, ArrayList<Package_load> list) {
        StringBuilder sb = new StringBuilder();
        for (Package_load p : list) {
            if (p.getLoadqty() < p.getRemainqty()) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(p.getUnit()).append('(').append(operation).append(p.getLoadqty()).append('/')
                        .append(p.getRemainqty()).append("件)");
            }
        }
        return sb.toString();
    }

    public String getLoadedText(String operation) {
        return getIncompleteUnits(operation, currentLoadList());
    }

    public String readInputText(String operation) {
        return getLoadedText(operation);
    }

    public String getUnfinishedUnits(String operation) {
        return getLoadedText(operation);
    }

    public String getUnscannedUnits(String operation) {
        return getLoadedText(operation);
    }

    public String readScanText() {
        return getLoadedText("");
    }

    public String getUnloadedUnits() {
        return getLoadedText("");
    }

    // ---- Local scan records (PDACode rows of this screen's scanType) ----

    protected ArrayList<BarCode> queryBarCodes(String unit) {
        ArrayList<BarCode> list = new ArrayList<BarCode>();
        String sql = "SELECT PDAUnit, Code, scantime, Type FROM PDACode WHERE Type=?" + (unit == null ? "" : " AND PDAUnit=?");
        String[] args = unit == null ? new String[]{"" + scanType} : new String[]{"" + scanType, unit};
        Cursor c = AppSettings.getInstance().personDb.rawQueryArgs(sql, args);
        if (c == null) {
            return list;
        }
        try {
            while (c.moveToNext()) {
                BarCode code = new BarCode();
                code.setPDAUnit(c.getString(0));
                code.setCode(c.getString(1));
                code.setScantime(c.getString(2));
                code.setType(c.getInt(3));
                list.add(code);
            }
        } finally {
            c.close();
        }
        return list;
    }

    public ArrayList getAllBarCodes() {
        return queryBarCodes(null);
    }

    public ArrayList<BarCode> getBarCodes() {
        return queryBarCodes(null);
    }

    public ArrayList getAllPdaCodes() {
        return queryBarCodes(null);
    }

    public ArrayList getBarcodeRecords() {
        return queryBarCodes(null);
    }

    public ArrayList getScanRecords() {
        return queryBarCodes(null);
    }

    public ArrayList getScannedBarcodes() {
        return queryBarCodes(null);
    }

    public ArrayList getScannedList() {
        return queryBarCodes(null);
    }

    public ArrayList getBarcodes() {
        return queryBarCodes(null);
    }

    public ArrayList loadScanRecords() {
        return queryBarCodes(null);
    }

    public ArrayList loadSendLines() {
        return queryBarCodes(null);
    }

    public ArrayList getBarCodesByUnit(String unit) {
        return queryBarCodes(unit);
    }

    public ArrayList getPdaCodes(String unit) {
        return queryBarCodes(unit);
    }

    public ArrayList getUnitScanList(String unit) {
        return queryBarCodes(unit);
    }

    /** The codes scanned for the unit. */
    public ArrayList<String> getBarcodes(String unit) {
        ArrayList<String> codes = new ArrayList<String>();
        for (BarCode code : queryBarCodes(unit)) {
            codes.add(code.getCode());
        }
        return codes;
    }

    /**
     * The codes of the unit among records (scan records, or codes such as "unit-piece"), joined
     * by commas.
     */
    public String buildBarCodeSuffix(String unit, List<?> records) {
        return joinOf(unit, records, 0);
    }

    public String buildBarcodeStr(String unit, List<?> records) {
        return joinOf(unit, records, 0);
    }

    public String buildBarcodes(String unit, List<?> records) {
        return joinOf(unit, records, 0);
    }

    public String findBarcodes(String unit, List<?> records) {
        return joinOf(unit, records, 0);
    }

    public String getBarcodeString(String unit, List<?> records) {
        return joinOf(unit, records, 0);
    }

    public String getBarcodes(String unit, List<?> records) {
        return joinOf(unit, records, 0);
    }

    public String joinBarcodes(String unit, List<?> records) {
        return joinOf(unit, records, 0);
    }

    public String lookupBarCode(String unit, List<?> records) {
        return joinOf(unit, records, 0);
    }

    /** The scan times of the unit's records, joined by commas. */
    public String buildSendTime(String unit, List<?> records) {
        return joinOf(unit, records, 1);
    }

    /** The scan types of the unit's records, joined by commas. */
    public String getScanType(String unit, List<?> records) {
        return joinOf(unit, records, 2);
    }

    private String joinOf(String unit, List<?> records, int what) {
        StringBuilder sb = new StringBuilder();
        if (records == null) {
            return "";
        }
        for (Object o : records) {
            String value = null;
            if (o instanceof BarCode) {
                BarCode code = (BarCode) o;
                if (unit.equals(code.getPDAUnit())) {
                    value = what == 0 ? code.getCode() : what == 1 ? code.getScantime() : "" + code.getType();
                }
            } else if (o != null && unit.equals(PdaScanHelper.parseScanCode(o.toString())[0])) {
                value = o.toString();
            }
            if (value != null) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(value);
            }
        }
        return sb.toString();
    }

    /** The units of the screen's scan list (Scan_List rows of its scanType). */
    public ArrayList<String> getManualUnits() {
        ArrayList<String> units = new ArrayList<String>();
        Cursor c = AppSettings.getInstance().personDb.rawQueryArgs("SELECT unit FROM Scan_List WHERE scantype=?", new String[]{"" + scanType});
        if (c == null) {
            return units;
        }
        try {
            while (c.moveToNext()) {
                units.add(c.getString(0));
            }
        } finally {
            c.close();
        }
        return units;
    }

    public ArrayList<String> getScanUnits() {
        return getManualUnits();
    }

    public ArrayList<String> collectUnits() {
        return getManualUnits();
    }

    /** The scanned codes that match no waybill of the screen, joined by commas. */
    public String getScannedCodesString() {
        StringBuilder sb = new StringBuilder();
        for (BarCode code : queryBarCodes(null)) {
            if (findPackage(code.getPDAUnit()) == null) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(code.getCode());
            }
        }
        return sb.toString();
    }

    public String getAbnormalBarcodes() {
        return getScannedCodesString();
    }

    public String collectErrorUnits() {
        return getScannedCodesString();
    }

    // ---- Site inputs ----

    /** Offers the company's sites while typing; a chosen site shows its area in areaView. */
    public void bindAddressSearch(final AutoCompleteTextView siteEdit, final TextView areaView) {
        final ArrayList<Site> sites = AppSettings.getInstance().getSites();
        ArrayList<String> names = new ArrayList<String>();
        for (Site site : sites) {
            names.add(site.getBsite());
        }
        siteEdit.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, names));
        siteEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = String.valueOf(parent.getItemAtPosition(position));
                for (Site site : sites) {
                    if (name.equals(site.getBsite())) {
                        areaView.setText(site.getArea());
                        break;
                    }
                }
            }
        });
    }

    public void bindAddressInput(AutoCompleteTextView siteEdit, TextView areaView) {
        bindAddressSearch(siteEdit, areaView);
    }

    // ---- Refreshing and resetting the lists ----

    /** Shows the load again: the screen's list hooks and the total line. */
    public void refreshViews() {
        notifyList(currentLoadList());
        TextView label = totalLabel != null ? totalLabel : totalView != null ? totalView : titleView;
        if (label != null) {
            label.setText(buildTotalText("已装："));
        }
    }

    public void refreshDisplay() {
        refreshViews();
    }

    public void refreshTotals() {
        refreshViews();
    }

    public void updateStockView() {
        refreshViews();
    }

    public void updateLoadView() {
        refreshViews();
    }

    public void syncPendingList() {
        refreshViews();
    }

    public void syncLoadedList() {
        refreshViews();
    }

    public void refreshUnitStatus(Package_load p) {
        deleteScanRecord(p);
    }

    public void resetTotals() {
        TextView label = totalLabel != null ? totalLabel : totalView != null ? totalView : titleView;
        if (label != null) {
            label.setText("");
        }
    }

    /** Empties the load and the codes scanned for it. */
    public void clearLists() {
        currentLoadList().clear();
        scannedCodes.clear();
    }

    public void resetLists() {
        clearLists();
    }

    /** After a full submit: the load, its scan records and the totals are cleared. */
    public void resetView() {
        clearLists();
        clearScanRecords();
        resetTotals();
    }

    /** The load as "unit:pieces@..." so a later state can be compared with it. */
    public String captureState() {
        StringBuilder sb = new StringBuilder();
        for (Package_load p : currentLoadList()) {
            sb.append(p.getUnit()).append(':').append(p.getLoadqty()).append('@');
        }
        return sb.toString();
    }

    public String createPageState() {
        return captureState();
    }

    public String buildPageState() {
        return captureState();
    }

    /** Records each loaded waybill in the screen's scan list. */
    public void saveScanState() {
        ArrayList<String> saved = getManualUnits();
        for (Package_load p : currentLoadList()) {
            if (!saved.contains(p.getUnit())) {
                PdaScanHelper.saveScanList(p.getUnit(), scanType + "", oneVehicleFlag);
            }
        }
    }

    public void saveRecords() {
        saveScanState();
    }

    /**
     * Restores the pieces scanned before (local scan records): each waybill gets its count of
     * records as loaded pieces and goes into the load; the codes are remembered.
     */
    public void loadLocalData() {
        scannedCodes.clear();
        ArrayList<Package_load> load = currentLoadList();
        for (BarCode code : queryBarCodes(null)) {
            scannedCodes.add(code.getCode());
            Package_load p = findPackage(code.getPDAUnit());
            if (p != null && p.getLoadqty() < p.getRemainqty()) {
                p.setLoadqty(p.getLoadqty() + 1);
                if (!load.contains(p)) {
                    load.add(p);
                }
            }
        }
        notifyList(load);
    }

    public void loadAllCodes() {
        scannedCodes.clear();
        for (BarCode code : queryBarCodes(null)) {
            scannedCodes.add(code.getCode());
        }
    }

    public void initScanData() {
        loadLocalData();
    }

    /** Shows how many pieces of the waybill were scanned and which labels. */
    public void checkUnscanned(Package_load p) {
        ArrayList<String> codes = getBarcodes(p.getUnit());
        UiDialog dialog = new UiDialog(this);
        dialog.setTitle(p.getUnit());
        dialog.setMessage("已扫" + codes.size() + "件，未扫" + Math.max(0, p.getRemainqty() - codes.size()) + "件\n"
                + TextUtils.join(",", codes));
        dialog.addBlueButton("确定", null);
        dialog.show();
    }

    public void showRemainDialog(Package_load p) {
        checkUnscanned(p);
    }

    public void showModifyQtyDialog(Package_load p) {
        showQtyDialog(p, "修改件数", "装车件数", "确定", false);
    }

    /** A typed waybill number is read as a scan. */
    public void searchBill(String code) {
        handleScanText(code);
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

    // Set-up hook.
    protected void initViews() {
    }

    // Scan text hooks.
    /** A code read by the screen's own camera is read as a scan. */
    protected void onScanResult(String code) {
        handleScanText(code);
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
        handleScanBill(code, codeType);
    }

    protected void handleScanBill(String code, int type) {
        onBarcodeScanned(code, type, DateUtils2.currentDayAndTime());
    }

    protected void handleScanCode(String code, int codeType, String codeTypeText) {
        handleResultCode(code, codeType);
    }

    protected void onBarcodeScanned(String code, int codeType, String time) {
        boolean byPiece = AppSettings.scanMode == com.qualaro.t9.utils.ScanGranularity.按件扫描;
        if (codeType == 2) {
            if (byPiece) {
                scanSinglePiece(code, 1, time);
            } else {
                scanRemainingPieces(code, 1);
            }
        } else {
            if (byPiece) {
                scanPieceCount(code, 1, time);
            } else {
                scanWholeTicket(code, 1);
            }
        }
    }

    // Scan-mode hooks: a waybill number or label, scanned per waybill or per piece.
    protected void scanWholeTicket(String code, int mode) {
        loadScannedCode(code, false);
    }

    protected void scanRemainingPieces(String code, int mode) {
        loadScannedCode(code, false);
    }

    protected void scanSinglePiece(String code, int mode, String time) {
        loadScannedCode(code, true);
    }

    protected void scanPieceCount(String code, int mode, String time) {
        loadScannedCode(code, true);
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
