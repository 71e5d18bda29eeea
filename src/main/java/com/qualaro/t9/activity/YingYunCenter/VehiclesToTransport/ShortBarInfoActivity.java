/*
 * Runs a short-haul transfer screen: it loads stock records from the server, lets the user move
 * them into a transfer list by tapping, by scanning or by manual loading, collects vehicle, driver
 * and destination details, and posts the batch as one save request. Three lists are shared across
 * the class: allItems holds the loaded stock, displayItems holds the filtered view of it that the
 * stock adapter shows, and scannedItems holds the transfer list. The search box, the site dialog
 * and the load callbacks all change these lists and then notify the adapters. initViews must run
 * before DataToUI, because DataToUI adds its pages to the pager that initViews finds. After a load
 * or a save, messageHelper.refreshData is called with this activity as its refresh listener, and
 * OnRefreshData handles code 0 after loading and any other code after saving. The embedded camera
 * scanner is opened in a view above the pager, and decoding runs through captureHandler and the
 * SurfaceHolder callbacks.
 */
package com.qualaro.t9.activity.YingYunCenter.VehiclesToTransport;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.qualaro.t9.R;
import com.qualaro.t9.adapter.BillListAdapter;
import com.qualaro.t9.adapter.PackageLoadAdapter3;
import com.qualaro.t9.base.PDABaseActivity;
import com.qualaro.t9.base.PackageLoadCallback;
import com.qualaro.t9.data.WeixinNotifier;
import com.qualaro.t9.model.EncryptionValue;
import com.qualaro.t9.model.Package_load;
import com.qualaro.t9.model.Site;
import com.qualaro.t9.model.SiteRatio;
import com.qualaro.t9.model.Vehicles;
import com.qualaro.t9.print.utils.PrinterUtils;
import com.qualaro.t9.qrcode.QR_ScanActivityCapture;
import com.qualaro.t9.qrcode.camera.CameraManager;
import com.qualaro.t9.qrcode.decoding.CaptureActivityHandler;
import com.qualaro.t9.qrcode.view.CaptureCallback;
import com.qualaro.t9.qrcode.view.ViewfinderView;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.BluetoothDialogs;
import com.qualaro.t9.utils.EncryptedValueHelper;
import com.qualaro.t9.utils.HttpPostTask;
import com.qualaro.t9.utils.InputMode;
import com.qualaro.t9.utils.ListSortUtils;
import com.qualaro.t9.utils.MaskTypes;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.PrintUtils;
import com.qualaro.t9.utils.ProcedureNames;
import com.qualaro.t9.utils.ScanGranularity;
import com.qualaro.t9.utils.ScanSource;
import com.qualaro.t9.utils.SearchFilter;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.SearchSingleDialog;
import com.qualaro.t9.widget.UIViewPager;
import com.qualaro.t9.widget.UiDialog;
import com.qualaro.t9.widget.VehicleSearchDialog;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

//短驳入库
public class ShortBarInfoActivity extends PDABaseActivity implements View.OnClickListener,
        TextWatcher, View.OnTouchListener, MessageHelper.RefreshListener,
        PackageLoadCallback, SurfaceHolder.Callback, CaptureCallback {
    /**
     * Tabbed container for the stock, transfer-list and vehicle pages; code compares its current
     * tab name with "库存记录" to choose between adding and removing.
     */
    private UIViewPager pager;
  /**
   * Transfer-list view on the second page; OnRefreshData binds it to unloadAdapter over
   * scannedItems.
   */
  ListView postList;
  /**
   * Stock view on the first page; OnRefreshData binds it to packageAdapter over displayItems, so
   * the filters work by changing displayItems in place.
   */
  private ListView dataList;
    private LinearLayout allLayout;
    private RelativeLayout mainLayout;
    private TextView siteText;
    private TextView sortText;
    /**
     * Label of the select-all bar, switched by the page listener so that it matches what a click
     * on allLayout will do on the current tab.
     */
    private TextView selectAllView;
    private TextView totalLabel;
    private EditText searchEdit;
    private Button okButton;
    private EditText contentEdit;
    private EditText vehicleNoEdit;
    private EditText chaufferEdit;
    private EditText phoneEdit;
    private RadioButton companyRadio;
    private RadioButton webRadio;
    private EditText companyEdit;
    private EditText accEdit;
    private Button saveButton;
    /**
     * When checked, a successful save prints the order sheet for the batch that was just saved,
     * before the screen is reset.
     */
    private CheckBox nameCheck;
    private PackageLoadAdapter3 unloadAdapter;
    private BillListAdapter packageAdapter;
    private SearchSingleDialog choiceDialog;
    /**
     * Destination filter dialog for the stock list; initViews builds it, and onTouch builds it
     * again if it is still null.
     */
    private SearchSingleDialog siteDialog      = null;
    /**
     * Text listing the tickets with pieces not yet loaded, recomputed on each save; in PDA mode it
     * is sent as excmsg.
     */
    private String             excMsg          = "";
    /**
     * Site ratio rows, filled only by loadSiteRatios; while the list is empty, computeSiteRatios
     * matches nothing.
     */
    private List<SiteRatio>    siteRatios      = new ArrayList();
    /**
     * Coordinates of the last ACTION_DOWN; onTouch counts a gesture as a tap only when ACTION_UP
     * lands on exactly the same point.
     */
    float                      downX;
    float                      downY;
    /**
     * This string and the three ratio strings below are parallel '@'-terminated lists built by
     * computeSiteRatios; resetRatios empties all four before each build.
     */
    private String             needChangeUnit  = "";
    private String             bsiteRatioStr   = "0.00";
    private String             middleRatioStr  = "0.00";
    private String             esiteRatioStr   = "0.00";
    /**
     * Timestamp batch key set by saveShortBar; it is sent with the save and then passed to the
     * printer in OnRefreshData.
     */
    private String             duanboFlag      = "";


    @Override
    public void DataToUI() {
        // The three pages are inflated separately and handed to the pager below, so each view is
        // looked up on its own page, not on the activity.
        final View page1 = LayoutInflater.from(this).inflate(R.layout.layout_shorbar_item1, null);
        final View page2 = LayoutInflater.from(this).inflate(R.layout.layout_shorbar_item2, null);
        View page3 = LayoutInflater.from(this).inflate(R.layout.layout_shorbar_item3, null);
        // Unlike the other views, the destination filter text is part of the activity layout, so
        // it is found on the activity and not on a page.
        this.siteText = ((TextView) findViewById(R.id.tbESite));
        this.searchEdit = ((EditText) page1.findViewById(R.id.tbSearch));
        this.dataList = ((ListView) page1.findViewById(R.id.lvData));
        this.sortText = ((TextView) page1.findViewById(R.id.tvSort));

        this.postList = ((ListView) page2.findViewById(R.id.lvPostData));
        this.contentEdit = ((EditText) page2.findViewById(R.id.edContent));
        this.okButton = ((Button) page2.findViewById(R.id.btnOk));
        this.okButton.setOnClickListener(this);

        this.vehicleNoEdit = ((EditText) page3.findViewById(R.id.tbVehicleno));
        this.chaufferEdit = ((EditText) page3.findViewById(R.id.tbChauffer));
        this.phoneEdit = ((EditText) page3.findViewById(R.id.tbchauffermb));
        this.companyRadio = ((RadioButton) page3.findViewById(R.id.chbCompany));
        this.webRadio = ((RadioButton) page3.findViewById(R.id.chbWeb));
        this.companyEdit = ((EditText) page3.findViewById(R.id.tbCompany));
        this.accEdit = ((EditText) page3.findViewById(R.id.tbaccduanbo));

        this.saveButton = ((Button) page3.findViewById(R.id.btnSave));
        this.nameCheck = ((CheckBox) page3.findViewById(R.id.chk_name));

        this.siteText.setOnTouchListener(this);
        this.saveButton.setOnClickListener(this);
        this.nameCheck.setOnClickListener(this);
        this.searchEdit.addTextChangedListener(this);
        this.vehicleNoEdit.setOnClickListener(this);
        this.companyEdit.setOnClickListener(this);
        this.sortText.setOnClickListener(this);


        // Only in PDA scan mode is this block of the transfer-list page made visible.
        if (scanSource == ScanSource.PDA扫描) {
            this.mainLayout = ((RelativeLayout) page2.findViewById(R.id.rlayMain));
            this.mainLayout.setVisibility(View.VISIBLE);
        }

         // In PDA mode the stock tab is left out, so the pager has two tabs; getItemCount() - 1
         // still points to the vehicle page, which the save checks in onClick rely on.
         if (scanSource != ScanSource.PDA扫描) {
            pager.addTabWithCorner("库存记录", page1 , false);
        }
        pager.addTabWithCorner("短驳清单",page2,true);
        pager.addTabWithCorner("车辆信息",page3,false);




        // The filter label starts at the current user's start site, although the stock list itself
        // starts unfiltered.
        this.siteText.setText(AppSettings.getInstance().getCurrentUser().getBSite());
        // Restores the radio choice that saveShortBar stores under "chk_choice"; when nothing is
        // stored, the company option is selected.
        if (AppSettings.getBoolean(this, "chk_choice", true)) {
            companyRadio.setChecked(true);
        } else {
            webRadio.setChecked(true);
        }
        loadStock("", "", "", "");
        // The same company id check also decides whether computeSiteRatios runs and whether the
        // ratio parameters are sent on save, so the ratios are loaded only where they are used.
        if ((AppSettings.getInstance().companyId.equals("53673"))) {
            loadSiteRatios();
        }
        if (AppSettings.getInstance().companyId.equals("86308")) {
            companyRadio.setText("分拨中心");
        }
        // Keeps the select-all label in step with the tab: "全选" on the stock tab, where onClick
        // moves every record into the transfer list, and "移除" elsewhere, where it moves them back.
        pager.setOnPageChangeListener(new UIViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if(pager.getCurrentName().equals("库存记录")){
                    selectAllView.setText("全选");
                }else {
                    selectAllView.setText("移除");
                }
            }
        });


    }

    @Override
    public void OnRefreshData(int reqCode) {
        // Code 0 is the one loadStock requests after its stock has arrived; at that point the
        // adapters are built over the shared lists.
        if (reqCode == 0) {
            // Add buttons on stock rows are enabled except in PDA mode; one custom id turns them
            // back on in every mode.
            boolean addEditable = scanSource != ScanSource.PDA扫描;
            boolean delEdiable = true;
            if (AppSettings.getInstance().getCurrentUser().getCustomId().equals("62047")) {
                addEditable = true;
            }
            packageAdapter = new BillListAdapter(ShortBarInfoActivity.this,displayItems, R.mipmap.menu_add, addEditable) ;

            packageAdapter.setListener(this);
            dataList.setAdapter(packageAdapter);
            // Delete buttons on the transfer list are turned off in PDA mode, so there records are
            // removed only through the other paths.
            unloadAdapter = new PackageLoadAdapter3(this, scannedItems, R.mipmap.delete, scanSource == ScanSource.PDA扫描 ? false : delEdiable);
            unloadAdapter.setListener(this);
            postList.setAdapter(unloadAdapter);
              // Scan data is set up first, and then the saved scan records are loaded, once the
              // adapters exist.
              initScanData();
              scanRecords = loadScanRecords();
        } else {
            // Any other code follows a successful save. Printing is done before afterSave, using
            // the duanboFlag of the batch that was just saved.
            if (nameCheck.isChecked()) {
                PrinterUtils.printOrderSheet(AppSettings.tydDeviceName, AppSettings.tydAddress, "短驳清单", duanboFlag, "%%", messageHelper);
            }
            afterSave();
            final UiDialog dialog = new UiDialog(this);
            dialog.setMessage("保存数据成功，是否继续短驳?");
            // Continuing clears the transfer list, the selections and the vehicle fields, but
            // keeps the destination and the radio choice, so the next batch can go to the same
            // place.
            dialog.addLeftButton("继续", new UiDialog.OnButtonClickListener() {
                public void onButtonClick(UiDialog dialog, String name) {
                    scannedItems.clear();
                    selectedItems.clear();
                    vehicleNoEdit.setText("");
                    chaufferEdit.setText("");
                    phoneEdit.setText("");
                    accEdit.setText("");
                    packageAdapter.notifyDataSetChanged();
                    unloadAdapter.notifyDataSetChanged();
                    if (pager != null) {
                        // Resets the tab counter from the list that was just cleared, so it reads
                        // 0.
                        pager.setCornerText(ShortBarInfoActivity.this.packageTabIndex, "" + scannedItems.size());
                    }
                }
            });
            dialog.addRightButton("退出", new UiDialog.OnButtonClickListener() {
                public void onButtonClick(UiDialog dialog, String name) {
                    finish();
                }
            });
            dialog.show();
        }
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Rebuilds displayItems from allItems on every edit: empty text restores all records, and
     * other text keeps the matches of SearchFilter.filterPackageLoads. This replaces any result
     * left by the site dialog, because both filters start again from allItems.
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Before the first load there may be no list to filter, so edits are ignored.
        if (this.displayItems == null) {
            return;
        }
        String text = s.toString();
        this.displayItems.clear();
        if(text.equals("")){
            this.displayItems.addAll(allItems);
                  }else{
            this.displayItems.addAll(SearchFilter.filterPackageLoads(this.allItems,text));
        }
        if (this.packageAdapter != null) {
            this.packageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void drawViewfinder() {
        // Clears the last decoded result drawn on the viewfinder.
        this.viewfinder.clearResult();
    }

    @Override
    public Handler getHandler() {
        // Returns null when no decoder is running, because onPause and the cancel button set
        // captureHandler to null.
        return this.captureHandler;
    }

    @Override
    public ViewfinderView getViewfinderView() {
        return this.viewfinder;
    }

    @Override
    public void onClick(View v) {
        // Clicks are told apart by view identity. Saving checks, in this order, that the transfer
        // list is not empty, that a vehicle number is given and that a destination is chosen; the
        // last two failures switch to the vehicle page.
        if (v == this.saveButton) {
            if (this.scannedItems == null || this.scannedItems.size() == 0) {
                messageHelper.showError("暂无短驳清单记录，无法保存...");
                return;
            }
            if (TextUtils.isEmpty(this.vehicleNoEdit.getText())) {
                if (this.pager.getCurrentItem() != this.pager.getItemCount() - 1) {
                    this.vehicleNoEdit.requestFocus();
                    this.pager.setCurrentItem(this.pager.getItemCount() - 1);
                }
                messageHelper.showError("请先输入车号在继续此操作...");
                return;
            }
            if (TextUtils.isEmpty(this.companyEdit.getText())) {
                messageHelper.showError("请选择短驳所到的目的地，");
                if (this.pager.getCurrentItem() != this.pager.getItemCount() - 1) {
                    this.companyEdit.requestFocus();
                    this.pager.setCurrentItem(this.pager.getItemCount() - 1);
                }
                return;
            }
            // Ratios are computed before the unloaded check, so they are ready whether the save
            // runs at once or after the user confirms.
            if ((AppSettings.getInstance().companyId.equals("53673"))) {
                computeSiteRatios();
            }
            // The trim removes the trailing ",\n" left by getUnloadedMessage; when the result is
            // empty, the save runs without asking.
            this.excMsg = getUnloadedMessage().trim();
            if (!this.excMsg.equals("")) {
                UiDialog dialog = new UiDialog(this);
                dialog.setMessage("未装车的票:" + this.excMsg + "\n是否继续保存?");
                dialog.addCancelButton("取消");
                dialog.addRightButton("确定", new UiDialog.OnButtonClickListener() {
                    public void onButtonClick(UiDialog dialog, String name) {
                        ShortBarInfoActivity.this.saveShortBar();
                    }
                });
                dialog.show();
            }else{

                saveShortBar();
            }
            return;
        }
        // A typed string returned by the dialog fills in only the vehicle number, while a chosen
        // Vehicles record also fills in the driver and the phone.
        if (v == this.vehicleNoEdit) {
            VehicleSearchDialog dialog = new VehicleSearchDialog(this);
            dialog.setVehicleType("小车");
            dialog.setSearchText(this.vehicleNoEdit.getText().toString());
            dialog.setEditable(true);
            dialog.setOnSelectListener(new VehicleSearchDialog.VehicleSelectListener()
            {
                @Override
                public void OnClick(Object data) {
                    if ((data instanceof String)) {
                        ShortBarInfoActivity.this.vehicleNoEdit.setText(data.toString());
                    } else if ((data instanceof Vehicles)) {
                        Vehicles item = (Vehicles) data;
                        ShortBarInfoActivity.this.vehicleNoEdit.setText(item.getVehicleno());
                        ShortBarInfoActivity.this.chaufferEdit.setText(item.getchauffer());
                        ShortBarInfoActivity.this.phoneEdit.setText(item.getSjmb());
                    }
                }
            });
            dialog.show();
            return;
        }
        // The destination choices depend on the radio: company uses PrintUtils.getBsiteList and
        // web uses getWebSiteList. The dialog is shared, and its listener is replaced on each
        // open.
        if (v == this.companyEdit) {
            this.choiceDialog.setItems(this.companyRadio.isChecked() ? PrintUtils.getBsiteList() : PrintUtils.getWebSiteList());
            this.choiceDialog.setOnSelectListener(new SearchSingleDialog.OnSelectListener() {
                @Override
                public void OnClick(Object data) {
                    ShortBarInfoActivity.this.companyEdit.setText(data.toString());
                }
            });
            this.choiceDialog.show();
            return;
        }
        // allLayout is hidden in PDA mode, so bulk moves happen only in the other modes.
        if (v == this.allLayout) {
            if (this.pager.getCurrentName().equals("库存记录")) {
                moveAllItems(this.displayItems, this.allItems, this.scannedItems, true, "是否将所有库存记录添加到短驳清单中去?");
            } else {
                moveAllItems(this.displayItems, this.allItems, this.scannedItems, false, "是否将所有短驳清单记录移除回库存记录中去?");
            }
            return;
        }
        if (v == this.okButton) {
            // Manual loading takes its input from the text typed on the transfer-list page.
            showManualLoadDialog(this.contentEdit.getText().toString(), "手工上车", "装车件数", "确认上车");
            return;
        }
        if (v == this.sortText) {
            ListSortUtils.showSortDialog(this, this.displayItems, this.packageAdapter);
        }
        // Closing the embedded scanner stops decoding, closes the camera and removes the scan
        // view, then sets the pager's top margin back to zero after startEmbeddedScan pushed it
        // down.
        if(v==this.cancelButton){
            AppLog.debug("", "onClick: box里"+boxLayout.getChildCount());
            if (captureHandler != null) {
                captureHandler.stopDecoding();
                captureHandler = null;
            }
            CameraManager.get().closeDriver();
            boxLayout.removeView(scanDialogView);
            RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0,0,0,0);
            pager.setLayoutParams(params);
        }
    }

    @Override
    protected void onDestroy() {
        // The beep player is released, and its field set to null, before the base class tears
        // down.
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A refresh clears all three lists and resets the counter and the total before reloading,
        // so the screen shows zero while the request runs.
        if (item.getItemId() == R.id.action_refresh) {
            this.allItems.clear();
            this.displayItems.clear();
            this.scannedItems.clear();
            this.totalLabel.setText(buildTotalText("已装："));
            this.pager.setCornerText(this.packageTabIndex, "" + this.scannedItems.size());
            loadStock("", "", "", "");
            return true;
        }
        if (item.getItemId() == R.id.action_Scan) {
            // The embedded scanner is used only in PDA mode with scanlongtime set to "1";
            // otherwise the separate capture screen is started with request code 22.
            if (scanSource == ScanSource.PDA扫描 && AppSettings.getInstance().argConfig.getScanlongtime().equals("1")) {
                startEmbeddedScan();
                return true;
            }
            Intent intent = new Intent(this, QR_ScanActivityCapture.class);
            startActivityForResult(intent, 22);
            return true;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Nulling the handler makes initCamera create a new one the next time the camera opens.
        if (this.captureHandler != null) {
            this.captureHandler.stopDecoding();
            this.captureHandler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns true, consuming the event, for down and up, and false for any other action. A
        // tap is an up at exactly the down coordinates, so even a slight move cancels it.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.downX = event.getX();
                this.downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (event.getX() == this.downX && event.getY() == this.downY) {
                    if (v == this.siteText) {
                        // Normally created in initViews already; this covers the case where it is
                        // still null.
                        if (this.siteDialog == null) {
                            initSiteDialog();
                        }
                        // The check keeps a repeat tap from showing the dialog again while it is
                        // already open.
                        if (!this.siteDialog.isShowing()) {
                            this.siteDialog.show();
                        }
                    } else if (v == this.vehicleNoEdit) {
                        VehicleSearchDialog dialog = new VehicleSearchDialog(this);
                        dialog.setVehicleType("小车");
                        dialog.setSearchText(this.vehicleNoEdit.getText().toString());
                        dialog.setEditable(true);
                        dialog.setOnSelectListener(new VehicleSearchDialog.VehicleSelectListener()
                        {
                            @Override
                            public void OnClick(Object data) {
                                if ((data instanceof String)) {
                                    ShortBarInfoActivity.this.vehicleNoEdit.setText(data.toString());
                                } else if ((data instanceof Vehicles)) {
                                    Vehicles item = (Vehicles) data;
                                    ShortBarInfoActivity.this.vehicleNoEdit.setText(item.getVehicleno());
                                    ShortBarInfoActivity.this.chaufferEdit.setText(item.getchauffer());
                                    ShortBarInfoActivity.this.phoneEdit.setText(item.getSjmb());
                                }
                            }
                        });
                        dialog.show();
                    } else if (v == this.companyEdit) {
                        this.choiceDialog.setItems(this.companyRadio.isChecked() ? PrintUtils.getBsiteList() : PrintUtils.getWebSiteList());
                        this.choiceDialog.setOnSelectListener(new SearchSingleDialog.OnSelectListener() {
                            @Override
                            public void OnClick(Object data) {
                                ShortBarInfoActivity.this.companyEdit.setText(data.toString());
                            }
                        });
                        this.choiceDialog.show();
                    }
                }
                break;
            default:
                return false;
        }
        return true;

    }

    private void initSiteDialog() {
        // The item array has one more slot than there are sites: slot 0 holds "全部" (all), and each
        // site's toString follows, so three sites give four choices.
        this.siteDialog = new SearchSingleDialog<>(this);
        String[] sites = new String[AppSettings.getInstance().getSites().size() + 1];
        sites[0] = "全部";
        for (int i = 0; i < AppSettings.getInstance().getSites().size(); i++) {
            sites[(i + 1)] = ((Site) AppSettings.getInstance().getSites().get(i)).toString();
        }
        this.siteDialog.setTitle("请选择目的地");
        this.siteDialog.setItems(sites);
        // Search is turned off, leaving a plain pick list.
        this.siteDialog.setSearchEnabled(false);
        this.siteDialog.setOnSelectListener(new SearchSingleDialog.OnSelectListener() {
            @Override
            public void OnClick(Object data) {
                ShortBarInfoActivity.this.siteText.setText(data.toString());
                String sitename = data.toString();
                ShortBarInfoActivity.this.displayItems.clear();
                if (sitename.equals("全部")) {
                    ShortBarInfoActivity.this.displayItems.addAll(ShortBarInfoActivity.this.allItems);
                } else {
                    Iterator iterator = ShortBarInfoActivity.this.allItems.iterator();
                    while (iterator.hasNext()) {
                        Package_load item = (Package_load) iterator.next();
                        // Matching is by substring on either the end site or the middle site, so a
                        // choice "A" also selects records whose end site is "AB".
                        if ((item.getEsite().contains(sitename)) || (item.getMiddlesite().contains(sitename))) {
                            ShortBarInfoActivity.this.displayItems.add(item);
                        }
                    }
                }
                if (ShortBarInfoActivity.this.packageAdapter != null) {
                    ShortBarInfoActivity.this.packageAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void saveShortBar() {
        // Saves the radio choice at save time so DataToUI restores it on the next visit.
        AppSettings.saveValue(this, "chk_choice", this.companyRadio.isChecked());
        ArrayList<String> moreUnit = getManualUnits();
        String jbillcodeStr = "";
        String dtaccduantuStr = "";
        String qtyStr = "";
        String scantimeStr = "";
        String scannedBarcodeStr = "";
        ArrayList<String> scannedBarcodes = getScannedBarcodes();
        int i = 0;
        // Builds parallel '@'-terminated strings, one entry per scanned item in list order. For
        // example, units U1 and U2 with loaded counts 3 and 5 and an empty fee field give unit
        // "U1@U2@", qtystr "3@5@" and dtaccduantu "0@0@".
        while (i < this.scannedItems.size()) {
            Package_load unload = this.scannedItems.get(i);
            jbillcodeStr = jbillcodeStr + unload.getUnit() + "@";
            dtaccduantuStr = dtaccduantuStr + (TextUtils.isEmpty(this.accEdit.getText().toString()) ? "0" : this.accEdit.getText().toString()) + "@";
            qtyStr = qtyStr + unload.getLoadqty() + "@";
            // A unit returned by getManualUnits gets " 手工" after its scan time. It is then removed
            // from moreUnit, so each entry there marks only the first matching scanned item.
            if (moreUnit.contains(unload.getUnit())) {
                scantimeStr = scantimeStr + unload.getScantime() + " 手工@";
                moreUnit.remove(unload.getUnit());
            } else {
                scantimeStr = scantimeStr + unload.getScantime() + "@";
            }
            scannedBarcodeStr = scannedBarcodeStr + getBarcodeString(unload.getUnit(), scannedBarcodes) + "@";
            i++;
        }
        if (MenuManager.edition == InputMode.BS) {
            // In this edition the fee is sent once as a single value, not repeated for each item.
            dtaccduantuStr = TextUtils.isEmpty(this.accEdit.getText().toString()) ? "0" : this.accEdit.getText().toString();
        }
        // The batch key comes from the current time, so each save gets a new one that printing
        // reuses after the save.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmsss");
        this.duanboFlag = sdf.format(new Date());
        ServiceRequest2 request = new ServiceRequest2(ProcedureNames.addConnect);
        request.putParam("vehicleno", this.vehicleNoEdit.getText().toString());
        request.putParam("chauffer", this.chaufferEdit.getText().toString());
        request.putParam("sjmb", this.phoneEdit.getText().toString());
        request.putParam("esite", this.companyEdit.getText().toString());
        request.putParam("createby", AppSettings.getInstance().getCurrentUser().getUsername());
        request.putParam("unit", jbillcodeStr);
        request.putParam("duanboflag", this.duanboFlag);
        request.putParam("dtaccduantu", dtaccduantuStr);
        request.putParam("bsite", AppSettings.getInstance().getCurrentUser().getBSite());
        request.putParam("qtystr", qtyStr);
        // The ratio strings come from computeSiteRatios, which onClick runs under the same company
        // id check before saving.
        if ((AppSettings.getInstance().companyId.equals("53673"))) {
            request.putParam("needchangeunit", this.needChangeUnit);
            request.putParam("bsiteratioStr", this.bsiteRatioStr);
            request.putParam("middlesiteratioStr", this.middleRatioStr);
            request.putParam("esiteratioStr", this.esiteRatioStr);
            request.setProc(ProcedureNames.addConnect);
        }

        if (MenuManager.edition == InputMode.BS) {
            request.putParam("isadd", "0");
                  }
        // In PDA mode the request also carries the scan times, the unloaded-ticket message and,
        // when enabled, the barcodes scanned for each unit.
        if (scanSource == ScanSource.PDA扫描) {
            request.putParam("ispdamode", "1");
            request.putParam("scantimestr", scantimeStr);
            request.putParam("excmsg", this.excMsg);
            if (AppSettings.uploadBarcode) {
                request.putParam("barcodestr", scannedBarcodeStr);

            }
        }
        new HttpPostTask(request)
        {
            @Override
            public void onPreExecute() {
                ShortBarInfoActivity.this.messageHelper.setMessage("正在保存记录，请稍候...");
                ShortBarInfoActivity.this.messageHelper.showDialog();
            }

            @Override
            public void onResponse(String strJson, boolean isValid) {
                ShortBarInfoActivity.this.messageHelper.dismissDialog();
                // A save counts only when the reply is a JSON array whose first object has num
                // greater than 0; refreshData(1) then leads into the after-save branch of
                // OnRefreshData.
                if (isValid) {
                    // Stays -1 when the reply cannot be parsed, so a valid but unreadable reply is
                    // treated as not saved and the raw reply is shown as an error.
                    int num = -1;
                    try {
                        num = ((JSONObject) JSON.parseArray(strJson).get(0)).getInteger("num");
                    } catch (Exception e) {
                        ShortBarInfoActivity.this.messageHelper.showError(strJson);
                    }
                    if (num > 0) {
                        // A failing notifier is ignored, so the refresh below still runs after the
                        // records are saved.
                        try {
                            for (int i = 0; i < ShortBarInfoActivity.this.scannedItems.size(); i++) {
                                Package_load unload = (Package_load) ShortBarInfoActivity.this.scannedItems.get(i);
                                new WeixinNotifier(ShortBarInfoActivity.this, unload.getUnit(), "已短驳到" + unload.getEsite(), AppSettings.getInstance().argConfig.getWxsendtype(), ShortBarInfoActivity.this.messageHelper);
                            }
                        } catch (Exception e) {
                        }
                        ShortBarInfoActivity.this.messageHelper.refreshData(1);
                    }
                } else {
                    // An invalid result with an empty reply is shown as an encryption failure, and
                    // any other reply is shown as it is.
                    ShortBarInfoActivity.this.messageHelper.showError(TextUtils.isEmpty(strJson) ? "数据加密失败,请重新操作!" : strJson);
                }
            }

            @Override
            public boolean validate(ServiceRequest2 request) {
                // Does nothing unless encryption is on; when it is, the driver phone is encrypted
                // with the mobile mask and written back into the request under its own name.
                if (AppSettings.isEncrypted != 1) {
                    return true;
                }
                List<EncryptionValue> encryptionList = new ArrayList();
                encryptionList.add(new EncryptionValue("sjmb", request.getParam("sjmb"), MaskTypes.mobileNum));
                // retry encryption up to three times
                boolean encrypted = false;
                // encryptValues is called at most four times, with i at 0, 1, 2 and 3, and the
                // loop has no body.
                for (int i = 0; (!(encrypted = EncryptedValueHelper.encryptValues(encryptionList))) && (i != 3); i++) {
                }
                // Nothing is sent when every attempt failed.
                // encryptValues stops being called after the first success.
                if (!encrypted) return false;
                for (EncryptionValue item : encryptionList) {
                    request.putParam(item.name, item.value);
                }
                return true;
            }
        };
    }

  private ServiceRequest2 buildSiteRatioRequest()
  {
    // The request has no parameters; the server returns the site ratio rows that loadSiteRatios
    // parses.
    return new ServiceRequest2("QSP_GET_SITERATIO_APP");
  }

  private void resetRatios()
  {
    // All four strings start empty so that computeSiteRatios can append to them from scratch on
    // each save.
    this.needChangeUnit = "";
    this.bsiteRatioStr = "";
    this.middleRatioStr = "";
    this.esiteRatioStr = "";
  }

  /**
   * The beep plays on STREAM_MUSIC, so the volume keys control it, at one tenth of
   * full volume.
   */
  private void initBeepSound()
  {
    // The player is built only once, and only when the beep is enabled.
    if ((this.playBeep) && (this.mediaPlayer == null))
    {
      setVolumeControlStream(AudioManager.STREAM_MUSIC);
      this.mediaPlayer = new MediaPlayer();
      this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
      this.mediaPlayer.setOnCompletionListener(this.beepCompletion);
      AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
      try
      {
        this.mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
        file.close();
        this.mediaPlayer.setVolume(0.1F, 0.1F);
        this.mediaPlayer.prepare();
      }
      catch (IOException e)
      {
        // If the sound cannot be loaded, the field stays null, so playBeepAndVibrate skips the
        // sound but still vibrates.
        this.mediaPlayer = null;
      }
    }
  }

  private void loadSiteRatios()
  {
    // Failures are ignored and a parse error is only printed, so in both cases siteRatios keeps
    // its earlier value, which starts as an empty list.
    new ApiClient().postRequest(buildSiteRatioRequest(), new ApiClient.StringCallback()
    {
      public void onFailure(String err)
      {
      }

      public void onStart()
      {
      }

      public void onSuccess(String content, int code)
      {
        try
        {
          ShortBarInfoActivity.this.siteRatios = JSON.parseArray(content, SiteRatio.class);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    });
  }

  private void playBeepAndVibrate()
  {
    // Plays the prepared beep, and beepCompletion rewinds it for the next scan; the vibration
    // lasts 200 ms.
    if ((this.playBeep) && (this.mediaPlayer != null))
      this.mediaPlayer.start();
    if (this.vibrateOn)
    {
      ((Vibrator)getSystemService(VIBRATOR_SERVICE)).vibrate(200L);
    }
  }

  private void computeSiteRatios()
  {
    // Ratios are collected only when the company option is chosen and the destination differs from
    // the user's start site, and only for scanned items that have no middle site; the destination
    // then serves as the middle site.
    resetRatios();
    if ((!this.webRadio.isChecked()) && (!this.companyEdit.getText().toString().trim().equals(AppSettings.getInstance().getCurrentUser().getBSite())))
      for (Package_load unload : this.scannedItems)
        if ((TextUtils.isEmpty(unload.getMiddlesite())) || (unload.getMiddlesite().equals("")))
        {
          String bsite = unload.getBsite();
          String esite = unload.getEsite();
          String midsite = this.companyEdit.getText().toString().trim();
          // Every matching row appends, so a unit can appear more than once. For example, unit U1
          // going from A to C with destination B, and a row (A, C, B) with ratios 0.3, 0.3 and
          // 0.4, gives "U1@", "0.3@", "0.3@" and "0.4@".
          for (SiteRatio item : this.siteRatios)
            if ((bsite.equals(item.getBsite())) && (esite.equals(item.getEsite())) && (midsite.equals(item.getMiddlesite())))
            {
              this.needChangeUnit += unload.getUnit() + "@";
              this.bsiteRatioStr += item.getBsiteratio() + "@";
              this.middleRatioStr += item.getMiddlesiteratio() + "@";
              this.esiteRatioStr += item.getEsiteratio() + "@";
            }
        }
  }

  private void startEmbeddedScan()
  {
    // Returns early while the scan view is already attached, so a second request does not add it
    // twice.
    if (this.scanDialogView != null && this.scanDialogView.getParent() != null) {
      return;
    }
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    // Pushes the pager down 150 dp to make room for the preview; at a screen density of 2.0 that
    // is a 300 px top margin.
    params.setMargins(0, (int)(150.0F * AppSettings.screenDensity), 0, 0);
    this.pager.setLayoutParams(params);

    this.scanDialogView = LayoutInflater.from(this).inflate(R.layout.layout_qr_scan_dialog, null);
    this.viewfinder = ((ViewfinderView)this.scanDialogView.findViewById(R.id.viewfinder_view));
    this.previewView = ((SurfaceView)this.scanDialogView.findViewById(R.id.preview_view));
    this.surfaceHolder = this.previewView.getHolder();
    this.cancelButton = ((ImageView)this.scanDialogView.findViewById(R.id.btnCancel));
    this.cancelButton.setOnClickListener(this);
    this.boxLayout.addView(this.scanDialogView);
    // The camera opens now only if a surface already exists; otherwise surfaceCreated or
    // surfaceChanged opens it once the surface appears.
    if (this.surfaceReady)
      initCamera(this.surfaceHolder);
    else
    {
      this.surfaceHolder.addCallback(this);
      this.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }
    // Null formats and charset are passed unchanged to CaptureActivityHandler when initCamera
    // creates it.
    this.decodeFormats = null;
    this.characterSet = null;

    this.playBeep = true;
    AudioManager audioService = (AudioManager)getSystemService(AUDIO_SERVICE);
    // In silent or vibrate mode there is no beep, but the vibration is
    // still on.
    if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL)
      this.playBeep = false;
    initBeepSound();
    // Vibration is switched on for every embedded scan, whatever the ringer mode.
    this.vibrateOn = true;
  }

  @Override
  protected void initViews()
  {
    setContentView(R.layout.activity_shor_bar_info);
    pageType = 6;
    initMenu("xm1");
    // The listener is set again after the helper is replaced two lines below, because the new
    // helper would not have it otherwise.
    messageHelper.setRefreshListener(this);
    setTitle("短驳库存");
    pager = ((UIViewPager) findViewById(R.id.view_Content));
    this.totalLabel = ((TextView) findViewById(R.id.labTotal));
    this.allLayout = ((LinearLayout) findViewById(R.id.llAll));
    this.selectAllView = ((TextView) findViewById(R.id.tvAll));
    this.messageHelper = new MessageHelper(this);
    this.messageHelper.setRefreshListener(this);
    this.allLayout.setOnClickListener(this);
    // Building the site dialog here means onTouch usually finds it ready.
    initSiteDialog();
    this.choiceDialog = new SearchSingleDialog(this);
    // The select-all bar is hidden in PDA mode.
    this.allLayout.setVisibility(scanSource == ScanSource.PDA扫描 ? View.GONE : View.VISIBLE);
    boxLayout = (LinearLayout) findViewById(R.id.llBox);
    // The flag stays false until a surface callback fires, so startEmbeddedScan waits for one
    // before opening the camera.
    surfaceReady = false;
    CameraManager.init(this, 1);


  }

  @Override
  public String getUnloadedMessage()
  {
    // Reports only in per-piece scan mode; otherwise this returns "". For example, quantity "5"
    // with 3 loaded produces "... 总件数5件还有[2]件未上车". An empty quantity counts as 0; parseInt throws if
    // the quantity is not numeric.
    StringBuffer excMsg = new StringBuffer();
    if (AppSettings.scanMode == ScanGranularity.按件扫描)
    {
      Iterator iterator = this.scannedItems.iterator();
      while (iterator.hasNext())
      {
        Package_load unload = (Package_load)iterator.next();
        int qty = TextUtils.isEmpty(unload.getQty()) ? 0 : Integer.parseInt(unload.getQty());
        // If more pieces were loaded than the total, the count turns negative: a total of 2 with 3
        // loaded gives "[-1]".
        if (qty != unload.getLoadqty())
          excMsg.append(String.format("%s 总件数%s件还有[%d]件未上车,\n", unload.getUnit(), qty, qty - unload.getLoadqty()));
      }
    }
    return excMsg.toString();
  }

  protected void loadStock(String site, String branchNo, String dateFrom, String dateTo)
  {
    ServiceRequest2 request = new ServiceRequest2("QSP_GET_PACKAGE_LOAD_FOR_CONNECT_APP_V3");
    // The request is built from the login site and the web id of the current user.
    request.putParam("site", AppSettings.getInstance().getCurrentUser().getLoginsite());
    request.putParam("webid", AppSettings.getInstance().getCurrentUser().getLoginwebid());
    new ApiClient().postRequest(request, new ApiClient.StringCallback()
    {
      public void onFailure(String err) {
        ShortBarInfoActivity.this.messageHelper.dismissDialog();
        ShortBarInfoActivity.this.messageHelper.showError(err);
        ShortBarInfoActivity.this.loading = false;
      }

      public void onStart() {
        ShortBarInfoActivity.this.messageHelper.showDialog();
      }

      public void onSuccess(String content, int code) {
        ShortBarInfoActivity.this.messageHelper.dismissDialog();
        try {
          // Replaces allItems with the parsed list but adds to displayItems without clearing it;
          // the refresh menu clears both lists before reloading.
          ShortBarInfoActivity.this.allItems = (ArrayList) JSON.parseArray(content, Package_load.class);

          if (allItems != null) {
            for (Package_load item : ShortBarInfoActivity.this.allItems) {
              // Every stock record starts as fully loaded, its loaded count equal to its piece
              // count, and an empty count becomes 0.
              item.setLoadqty(TextUtils.isEmpty(item.getQty()) ? 0 : Integer.parseInt(item.getQty()));
            }
          }
          if (ShortBarInfoActivity.this.allItems != null)
            ShortBarInfoActivity.this.displayItems.addAll(ShortBarInfoActivity.this.allItems);
        } catch (Exception ex) {
          // On a parse failure the raw reply is shown, but refreshData(0) still runs below, so the
          // adapters are built over whatever the lists hold.
          ShortBarInfoActivity.this.messageHelper.showError(content);
        }
        ShortBarInfoActivity.this.loading = false;
        ShortBarInfoActivity.this.messageHelper.refreshData(0);
      }
    });
  }

  @Override
  public void updateScanList(ArrayList<Package_load> packageList)
  {
    if (this.pager != null) {
      // Redraws the counter, both lists and the total from the shared fields.
      this.pager.setCornerText(this.packageTabIndex, "" + this.scannedItems.size());
    }

    if (this.packageAdapter != null) {
      this.packageAdapter.notifyDataSetChanged();
    }
    if (this.unloadAdapter != null) {
      this.unloadAdapter.notifyDataSetChanged();
    }
    this.totalLabel.setText(buildTotalText("已装："));
  }

  @Override
  public void onLoadRequested(final Package_load item, BaseAdapter adapter, int position, String text)
  {
    // A tap on a stock row moves the record to the head of the transfer list and removes it from
    // both stock lists.
    if (adapter == this.packageAdapter) {
      this.scannedItems.add(0, item);
      this.allItems.remove(item);
      this.displayItems.remove(item);
    }
    else if (adapter == this.unloadAdapter) {
      // On a transfer-list row, any action other than "移除" opens the manual load dialog for that
      // record. Removal is confirmed first and then goes through removeScanOffline or removeScan,
      // depending on offlineMode.
      if (!text.equals("移除")) {
        showItemLoadDialog(item, "手工上车", "装车件数", "确认上车");
      } else {
        final UiDialog dialog = new UiDialog(this);
        dialog.setMessage("是否移除运单号为:" + item.getUnit() + "的扫描记录");
        dialog.addRightButton("确定", new UiDialog.OnButtonClickListener() {
          public void onButtonClick(UiDialog dialog, String name)
          {
            if (ShortBarInfoActivity.this.offlineMode)
              ShortBarInfoActivity.this.removeScanOffline(item);
            else
              ShortBarInfoActivity.this.removeScan(item);
          }
        });
        dialog.addLeftButton("取消", new UiDialog.OnButtonClickListener() {
          public void onButtonClick(UiDialog dialog, String name) {
            dialog.dismiss();
          }
        });
        dialog.show();
      }
    }
    // Runs every time, so for the dialog branches the list is redrawn before the user has
    // confirmed anything.
    updateScanList(this.scannedItems);
  }

  @Override
  protected void onItemScanned(Package_load unload, int state) {
    // State -1 is handled as an add from the stock list at position -1; any other state only
    // redraws the lists.
    if (state == -1) {
      onLoadRequested(unload, this.packageAdapter, -1, "添加");
    }
    else
      updateScanList(this.scannedItems);
  }

  private void initCamera(SurfaceHolder holder)
  {
    // On an open failure the message is shown and no handler is created, so decoding does not
    // start.
    try
    {
      CameraManager.get().openDriver(holder);
    }
    catch (IOException e)
    {
      BluetoothDialogs.showMessageDialog(this, e.getMessage());
      return;
    }
    catch (RuntimeException e)
    {
      BluetoothDialogs.showMessageDialog(this, e.getMessage());
      return;
    }
    // A handler that already exists is kept, so only the first successful open after it was nulled
    // creates one.
    if (this.captureHandler == null)
      this.captureHandler = new CaptureActivityHandler(this, this.decodeFormats, this.characterSet);
  }

@Override
public void onDecodeSuccess(Result result, Bitmap barcode)
{
  playBeepAndVibrate();
  String rawResult = result.getText();
  // An empty result shows a toast, and no restart is scheduled for it.
  if (rawResult.equals(""))
  {
    Toast.makeText(this, "扫描失败!", Toast.LENGTH_SHORT).show();
  }
  else
  {
    // Only text that differs from the last accepted text is processed, so a code held under the
    // camera counts once. The sequence A, A, B, A processes A, B and A.
    if ((!TextUtils.isEmpty(rawResult)) && (!rawResult.equals(this.lastScanText)))
    {
      processBarcode(rawResult);
      this.lastScanText = rawResult;
    }

    // resume decoding after one second
    final Timer timer = new Timer();
    // After one second the timer posts the restart to the handler. Both null checks are needed
    // because onPause or the cancel button may null captureHandler while the timer waits.
    timer.schedule(new TimerTask()
    {
      @Override
      public void run()
      {
        timer.cancel();
        if (captureHandler != null)
          captureHandler.post(new Runnable()
          {
            @Override
            public void run()
            {
             if (captureHandler != null)
               captureHandler.restartDecoding();
            }
          });
      }
    }, 1000L);
  }
}

  @Override
  public void onMessage(Object data)
  {
    // Any incoming message opens the embedded scanner, and startEmbeddedScan ignores it while the
    // scanner is already shown.
    startEmbeddedScan();
  }

  @Override
  protected void onScanResult(String scanText)
  {
  }

  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
  {
    AppLog.debug("QRDIALOG", "surfaceChanged");
    // surfaceCreated and surfaceChanged share this flag, so whichever fires first opens the
    // camera, and only once per surface.
    if (!this.surfaceReady)
    {
      this.surfaceReady = true;
      initCamera(holder);
    }
  }

  public void surfaceCreated(SurfaceHolder holder)
  {
    AppLog.debug("QRDIALOG", "surfaceCreated: ");
    if (!this.surfaceReady)
    {
      this.surfaceReady = true;
      initCamera(holder);
    }
  }

  public void surfaceDestroyed(SurfaceHolder holder)
  {
    // Only the flag is cleared; the camera itself is closed by onPause or the cancel button.
    this.surfaceReady = false;
    AppLog.debug("QRDIALOG", "surfaceDestroyed");
  }

    /**
     * Last decoded text that was processed. Nothing shown resets it, so after the scanner is
     * closed and reopened the same code is still ignored until another code is read.
     */
    private String lastScanText= "";
    private LinearLayout boxLayout;
    private  View scanDialogView;
   private ViewfinderView viewfinder;
     private SurfaceView previewView;
      private SurfaceHolder surfaceHolder;
      /**
       * True while a preview surface exists, so the camera can open as soon as the scan view is
       * added.
       */
      private boolean surfaceReady;
    private  ImageView cancelButton;
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private boolean playBeep;
    private boolean vibrateOn;
    private MediaPlayer mediaPlayer;
    private CaptureActivityHandler captureHandler;
  /**
   * Rewinds the beep when it finishes so that the next start plays it from the beginning.
   */
  private final MediaPlayer.OnCompletionListener beepCompletion = new MediaPlayer.OnCompletionListener() {
      @Override
      public void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.seekTo(0);
      }

};
}
