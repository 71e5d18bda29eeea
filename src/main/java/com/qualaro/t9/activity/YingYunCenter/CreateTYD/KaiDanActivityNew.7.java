/*
 * Drives an order-entry screen: it fills destination-site and web pickers from cached settings,
 * optionally wires an ID-card reader whose results reach the screen through a Handler, and builds
 * a side-drawer menu whose entries open dialogs or other screens. Site choices feed the edEsite
 * and edMiddlesite fields and then trigger focusPartyInput and queryByClient. Loading an existing
 * order follows the same order each time: reset the form, store the KuaiZhao in snapshot, then
 * render it. The flags isValidated, calcLocked, submitDirect, editMode and mode are shared between
 * the picker callbacks and the menu handlers.
 */
package com.qualaro.t9.activity.YingYunCenter.CreateTYD;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;
import androidx.drawerlayout.widget.DrawerLayout;
import card.session.CardReader;
import com.qualaro.t9.R;
import com.qualaro.t9.activity.YingYunCenter.CreateTYDNew.KDDefaultActivity;
import com.qualaro.t9.activity.YingYunCenter.CreateTYDNew.KDFieldSettingActivity;
import com.qualaro.t9.adapter.MenuAdapter3;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.base.DbColumn;
import com.qualaro.t9.base.ResultCallback;
import com.qualaro.t9.base.ValueCallback;
import com.qualaro.t9.data.OrderFieldHelper;
import com.qualaro.t9.data.RemarkDao;
import com.qualaro.t9.data.SetLineDao;
import com.qualaro.t9.model.Arg;
import com.qualaro.t9.model.KuaiZhao;
import com.qualaro.t9.model.MiddleSite;
import com.qualaro.t9.model.MySearchDialog;
import com.qualaro.t9.model.Remark;
import com.qualaro.t9.model.SetLine;
import com.qualaro.t9.model.Site;
import com.qualaro.t9.model.Web;
import com.qualaro.t9.utils.AppHelper;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.DateUtils2;
import com.qualaro.t9.utils.DbSchema;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.PDA.ScanListener;
import com.qualaro.t9.utils.dialog.ConfirmCallback;
import com.qualaro.t9.utils.pricing.BillHelper;
import com.qualaro.t9.utils.pricing.PriceCallback;
import com.qualaro.t9.widget.DropDownPopup;
import com.qualaro.t9.widget.FetchSelectDialog;
import com.qualaro.t9.widget.OrderDialog;
import com.qualaro.t9.widget.SearchDialog2;
import com.qualaro.t9.widget.SetLineChooseDialog;
import com.qualaro.t9.widget.UiDialog;
import com.qualaro.t9.widget.WGClearEditText;
import com.renletro.icardreader.model.IdentityCardZ;
import com.renletro.reader.IDecodeIDServerListener;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class KaiDanActivityNew extends BaseActivity implements View.OnClickListener, PriceCallback, ScanListener {

	private TableRow bankCardDetailRow;
	private TableRow bankCardRow;
	private TableRow labRow;
	private TableRow idCardRow;

	private FetchSelectDialog listPicker;

	private TableRow rowR;
	private TableRow rowSectionK;

	private Arg arg;
	/**
	 * With pattern "#.##", 1.234 formats as "1.23" and 2.0 as "2", so trailing zeros are dropped.
	 */
	public DecimalFormat volumeFormat = new DecimalFormat("#.##");
	public DecimalFormat volumeFormat2 = new DecimalFormat("#.##");

	/**
	 * Set to 1 when an order is loaded from the list picker; it is also passed to buildMenuItems
	 * when the drawer menu is built.
	 */
	private int editMode;
	/**
	 * When true, the mode-switch dialog asks for a password before clearing it; when false,
	 * confirming sets it back to true; its inverse is saved as "isLX".
	 */
	private boolean submitDirect;

	private KuaiZhao snapshot;
	private OrderDialog arrivalDialog;
	/**
	 * Static, so its value is shared by every instance of this screen and survives until the
	 * process ends; -1 is the initial value passed to buildMenuItems.
	 */
	private static int billMode = -1;

	private LinearLayout menuLayout;
	private DrawerLayout drawerLayout;
	private MenuAdapter3 dataAdapterB;
	private ListView listView;
	private String cityName;

	/**
	 * Raised only while an esite pick is being applied, from before the fields change until
	 * queryByClient returns.
	 */
	private boolean isValidated;

	private float amount;

	private MessageHelper toaster;
	private TextView statusText;
	/**
	 * Held true only while edMiddlesite is cleared and rewritten during an esite pick, and
	 * released before edEsite is set.
	 */
	private boolean calcLocked;
	private Button submitButton;

	private OrderFieldHelper fieldManager;

	//region 组件声明

	@DbColumn(ID = R.id.billno, DBName = "billno")
	private WGClearEditText edBillno;

	/**
	 * The DbColumn annotation pairs this view id with the "middlesite" column name.
	 */
	@DbColumn(ID = R.id.edMiddlesite, DBName = "middlesite")
	private EditText edMiddlesite;

	@DbColumn(ID = R.id.edEsite, DBName = "esite")
	private EditText edEsite;
	/**
	 * Unlike the fields above, this mapping gives only a DBName and no view id.
	 */
	@DbColumn(DBName = "ewebid")
	private EditText edEwebid;


	private EditText edCount;

	private EditText addressEdit;
	private EditText differenceEdit;
	//endregion

	private GridView photoGrid;

	private ArrayList<String> photoPaths;

	/**
	 * Set to 4 when an order arrives from the arrival dialog; it is also passed to buildMenuItems.
	 */
	private int mode;

	private BillHelper billCalculator;

	private ScrollView scrollView;

	private Vibrator vibrator;

	private DropDownPopup esiteSearch;
	private DropDownPopup ewebSearch;
	private DropDownPopup fourthPicker;

	private CardReader bluetoothPrinter;
	private String companyCode;
	private String billDate;

	/**
	 * Read from the "ScanIDCard" setting; together with bluetoothAddress it decides whether the
	 * card reader is set up at all.
	 */
	private String identifyMode;
	private String bluetoothAddress;

	private Handler handler;

	/**
	 * Builds the esite drop-down list only once and caches it in esiteSearch; later calls just
	 * refilter and show it until a line change sets esiteSearch back to null.
	 */
	private void setupEsiteSearch() {
		// 公司 89802 不使用网点快速检索
		if (companyCode.equals("89802")) {
			return;
		}
		if (esiteSearch == null) {
			esiteSearch = new DropDownPopup<>(this, edEsite, 1);
			// Line records are loaded fresh from personDb; removing a matched line means no later
			// site can match that line again.
			ArrayList<SetLine> setLines = new SetLineDao().loadSetLines(AppSettings.getInstance().personDb);
			ArrayList<Object> data = new ArrayList<>();

			//上级网点ID
			ArrayList<String> parentWebID=new ArrayList<>();

			// For each site, the inner loop finds at most one chosen line (IsChoice == 1) with the
			// same site name. The break right after remove ends the inner loop before the list is
			// walked again, so the for-each never continues over the list it just changed.
			for (Site site : AppSettings.getInstance().getSites()) {
				for (SetLine line : setLines) {
					if (site.getBsite().equals(line.getSite())) {
						if ((line.IsChoice == 1)){

							// The company-specific branches differ only in which matched lines get
							// listed: one lists a site only if its isfbcentre is "1", another
							// skips lines belonging to the current user's web, and the rest list
							// every match.
							if(AppSettings.getInstance().companyId.equals("83190")) {
								//只有对方网点是营运中心才能加入检索
								if (site.getIsfbcentre().equals("1")) {
									setLines.remove(line);
									data.add(new MySearchDialog(site.getBsite(), 1, site.getEasycode()));
									parentWebID.add(line.getSite());
									// cityName keeps the city of the last site added, so with
									// several matches only the last one is kept.
									cityName = site.getCity();
									break;
								}
							}else if(AppSettings.getInstance().companyId.equals("86339")){
								// 本网点的线路不加入检索
								if(line.getSite().equals(AppSettings.getInstance().getCurrentUser().getWebid())){
									continue;
								}
								setLines.remove(line);
								data.add(new MySearchDialog(site.getBsite(),1,site.getEasycode()));
								parentWebID.add(line.getSite());
								cityName = site.getCity();
								break;
							}
							else{
								setLines.remove(line);
								data.add(new MySearchDialog(site.getBsite(),1,site.getEasycode()));
								parentWebID.add(line.getSite());
								cityName = site.getCity();
								break;
							}
						}
					}
				}
			}
			//是否仅默认中转网点
			if(arg.getKdOnlyMiddlesite()==1){
				// With the middle-site-only option on, the direct sites are dropped, but
				// parentWebID keeps them, so middle sites are still added below.
				data.clear();
			}

			for(int i=0;i<AppSettings.getInstance().getMiddleSites().size();i++){
				MiddleSite ms = AppSettings.getInstance().getMiddleSites().get(i);
				// A middle site is listed only if its accbili is not 1 and its parent is one of
				// the matched lines. It is added once for each matching entry in parentWebID, so a
				// parent listed twice gives a duplicate row.
				if(ms.getAccbili()!=1f){
					for(String parentSite:parentWebID){
						if(parentSite.equals(ms.getParentsite())){
							data.add(new MySearchDialog(ms.getSite(),0));
						}
					}
				}
			}

			esiteSearch.setSelectListener(new DropDownPopup.OnItemSelectListener() {
				@Override
				public void OnClick(Object item) {
					isValidated = true;
					calcLocked = true;
					edMiddlesite.setText("");
					MySearchDialog dialog2 = (MySearchDialog) item;
					// Tag 1 marks a direct site and tag 0 a middle site. For a middle site named
					// "B" whose parent is "A", edMiddlesite becomes "A" and edEsite becomes "B";
					// for a direct site edMiddlesite stays empty.
					if (dialog2.getTag() != 1) {
                        for (MiddleSite ms : AppSettings.getInstance().getMiddleSites()) {
                            if (dialog2.getTitle().equals(ms.getSite())) {
                                edMiddlesite.setText(ms.getParentsite());
                                break;
                            }
                        }
                    }
					calcLocked = false;
					edEsite.setText(dialog2.getTitle());
					focusPartyInput();
					queryByClient();
					isValidated = false;
				}
			});
			esiteSearch.setData(data);
		}
		// With the "kdesitefilter" setting at 1, typing filters the list, and an empty field
		// refreshes the list in full first.
		if (AppSettings.getInt(this, "kdesitefilter", 0) == 1) {
			if (TextUtils.isEmpty(edEsite.getText().toString())) {
				esiteSearch.refreshList();
			}
			esiteSearch.bindTextWatcher();
		}
		esiteSearch.showDropDown(edEsite);
	}

	/**
	 * Unlike the esite list, the web list is rebuilt from getWebs on every call, and a new select
	 * listener is set each time.
	 */
	private void setupEwebSearch() {
		if(ewebSearch==null){
			ewebSearch = new DropDownPopup<>(this,edEwebid,1);
		}
		ArrayList<Object> data2 = new ArrayList<>();
		for(int i=0;i<AppSettings.getInstance().getWebs().size();i++){
			MySearchDialog xush = new MySearchDialog();
			xush.setTitle(((Web) AppSettings.getInstance().getWebs().get(i)).getSite());
			data2.add(xush);
		}
		ewebSearch.setSelectListener(new DropDownPopup.OnItemSelectListener() {
			@Override
			public void OnClick(Object item) {
				edEwebid.setText(item.toString());
				focusPartyInput();
			}
		});
		// The popup is shown before setData, so the list it displays is the data set on this call.
		ewebSearch.showDropDown(edEwebid);
		ewebSearch.setData(data2);
	}

	/**
	 * Returns without creating a handler or reader unless the NFC mode is set or a device address
	 * is saved.
	 */
	private void initIdCardReader() {
		identifyMode = AppSettings.getString(this, "ScanIDCard", "");
		bluetoothAddress = AppSettings.getString(this, "SRAdress", "");
		if (!identifyMode.equals("NFC识别") && TextUtils.isEmpty(bluetoothAddress)) {
			return;
		} else {
			handler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message message) {
					// Message 0 carries an IdentityCardZ for handleIdCard; 6 reports an
					// unauthorized device; every other code, including 5555 sent by the listener
					// below, returns false without further action.
					switch (message.what) {
						case 0:
							// 读到身份证信息
							try {
								IdentityCardZ msg = (IdentityCardZ) message.obj;
								handleIdCard(msg);
							} catch (Exception e) {
								// 读卡结果无法处理时忽略
							}
							break;
						case 6:
							toaster.showError("识别设备未授权");
							break;
						case 20000002:
							AppLog.debug("MainActivity", message.obj.toString());
							break;
						default:
							break;
					}
					return false;
				}
			});


			try {
				bluetoothPrinter = new CardReader(handler, this, "YOUR_ACCOUNT", "YOUR_PASSWORD",
						"YOUR_APP_KEY");
			} catch (Exception e) {
				AppLog.debug("------------>", e.toString());
			}

			bluetoothPrinter.setListener(new IDecodeIDServerListener() {
				@Override
				public void getThisServer(String s, int i) {
					handler.obtainMessage(5555, s + "-" + i).sendToTarget();
				}
			});
			// The vibrator is obtained only on this path, so it stays null when no reader is set
			// up.
			vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		}
	}

	/**
	 * Builds the drawer from fieldManager menu items. The adapter's value callback handles the
	 * online/offline switch, and item clicks dispatch on the item's "Name" text.
	 */
	private void setupDrawerMenu() {

		dataAdapterB = new MenuAdapter3(this, fieldManager.buildMenuItems(billMode,editMode,mode));
		dataAdapterB.listener = new ValueCallback() {
			@Override
			public void onTextConfirmed(String value, int position) {
				// 切换在线/离线开单
				final UiDialog yugao = new UiDialog(KaiDanActivityNew.this);
				LinearLayout layout=new LinearLayout(KaiDanActivityNew.this);
					layout.setOrientation(LinearLayout.VERTICAL);
				TextView tvTip = new TextView(KaiDanActivityNew.this);
				tvTip.setTextSize(AppSettings.mediumTextSize);
				tvTip.setTextColor(Color.RED);
				final EditText editText = new EditText(KaiDanActivityNew.this);
				editText.setHint("请输入开启密码");
				editText.setBackgroundResource(R.drawable.edittext_global_selector);

				layout.addView(tvTip);

				if (submitDirect==true) {
					tvTip.setText("是否要切换为离线开单?切换后可能对造成数据同步不及时，并且设备本身原因具有数据丢失风险");
					layout.addView(editText);
				} else {
					tvTip.setText("是否要切换是否要切换为在线开单?切换前请及时上传离线开单数据");
				}

				yugao.setContentView(layout);
				yugao.addButton("取消", new UiDialog.OnButtonClickListener() {
					@Override
					public void onButtonClick(UiDialog dialog, String value) {
						dialog.dismiss();
					}
				});
				// Auto-dismiss is off, so a wrong password leaves the dialog open for another try;
				// only the confirm path calls dismiss.
				yugao.setAutoDismiss(false);
				yugao.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
					@Override
					public void onButtonClick(UiDialog dialog, String value) {
						if (submitDirect==true) {
							// 开启密码为当天日期(yyyyMMdd)
							String xx = DateUtils2.formatCurrentTime("yyyyMMdd");
							if (!editText.getText().toString().trim().equals(xx)) {
								toaster.showError("开启密码错误，请联系服务顾问获取");
								return;
							}
							if(submitDirect==true){
								refreshUnit2();
								// When leaving the submitDirect state, refreshUnit2 runs and the
								// thread then sleeps 100 ms before the flag changes and the form
								// is reset.
								SystemClock.sleep(100);
							}
							submitDirect = false;
						}else {
							submitDirect = true;
						}
						// After the mode flips, the form is cleared and inputs rebuilt, the new
						// state is saved and shown in the title and in this menu row's "State" (1
						// when submitDirect is false), the drawer closes, and fillUnit runs last.
						resetForm(false);
						initInputs();
						AppSettings.saveValue(KaiDanActivityNew.this,"isLX",!submitDirect?1:0);
						updateTitle();
						dataAdapterB.getItem(position).put("State",!submitDirect?1:0);
						dataAdapterB.notifyDataSetChanged();
						drawerLayout.closeDrawer(menuLayout);
						fillUnit();
						dialog.dismiss();
					}
				});
				yugao.show();
			}
		};
		listView.setAdapter(dataAdapterB);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String name = dataAdapterB.getItem(position).get("Name").toString();

				switch (name){
					case "物通来货了":{
						String tag = MenuManager.getInstance().getTagByName("网络订单");
						boolean hasPermission=false;

						// The permission code is the tag of the "网络订单" menu plus "_04"; if no tag
						// is found, permission is treated as missing.
						if (!TextUtils.isEmpty(tag)) {
							String code = tag + "_04";
							hasPermission = AppSettings.getInstance().hasPermission(code);
						}
						if(!hasPermission) {
							showToast("请先联系系统管理员设置来货了权限...");
						} else {
							// The dialog and its listener are created once and reused on later
							// clicks.
							if (arrivalDialog==null) {
								arrivalDialog = new OrderDialog(KaiDanActivityNew.this);
								arrivalDialog.setListener(new OrderDialog.ResultListener() {
									@Override
									public void onResult(Object data) {
										// The form is reset before snapshot is replaced, and mode
										// 4 is set before fillOrderInfo. A unit refresh follows
										// only when that fill left the bill number blank.
										resetForm(false);
										snapshot = (KuaiZhao) data;
										mode = 4;

										fillOrderInfo();
										if (TextUtils.isEmpty(edBillno.getText().toString().trim())){
											refreshUnit();
										}
									}
								});
								arrivalDialog.show();
							}else {
								arrivalDialog.show();
							}

						}
						break;
					}

					case"设置线路":{
						SetLineChooseDialog alSet=new SetLineChooseDialog(KaiDanActivityNew.this);
						alSet.setListener(new ResultCallback() {
							@Override
							public void onResult(Object args) {
								if (esiteSearch != null) {esiteSearch.hidePopup();}
								if (fourthPicker != null) {fourthPicker.hidePopup();}
								// Setting the pickers to null makes the next setupEsiteSearch
								// rebuild its list from the lines just chosen, not from the cached
								// list.
								esiteSearch = null;
								fourthPicker = null;
							}
						});
						alSet.show();
						break;
					}

					case "今日开单":
					case "今日代理到货":{
						listPicker=new FetchSelectDialog(KaiDanActivityNew.this,name);

						listPicker.setOnSelectListener(new FetchSelectDialog.OnSelectListener() {
							@Override
							public void onSelect(Object object) {
								// For company "69789", orders whose acctype equals "现付" are
								// refused here, and nothing on the form changes.
								if(AppSettings.getInstance().companyId.equals("69789")&&TextUtils.equals(((KuaiZhao)object).getAcctype(),"现付")){
									toaster.showError("现付运单请到PC端修改...");
									return;
								}
								if(submitDirect==true){
									refreshUnit2();
								}
								// Same order as the arrival path: set edit mode, clear the form,
								// store the snapshot, then DataToUI renders it.
								editMode=1;
								resetForm(false);
								snapshot = (KuaiZhao) object;
								DataToUI();
							}
						});
						listPicker.show();
						break;
					}

					case "自定义备注":{
						final RemarkDao remarkDao=new RemarkDao();
						ArrayList<Remark> list=new ArrayList<>();
						list=remarkDao.loadRemarks(AppSettings.getInstance().personDb);
						SearchDialog2 alert=new SearchDialog2(KaiDanActivityNew.this);
						alert.setItems(list);
						alert.setOkText("添加");
						alert.setCancelText("退出");
						alert.setColumnCount(2);
						alert.setSelectable(true);
						alert.setOnItemSelectedListener(new SearchDialog2.OnItemSelectedListener() {
							@Override
							public void OnClick(Object remark) {
								// An empty entry only shows a message. After a successful save the
								// list is reloaded from personDb and the search text cleared, so
								// the new remark shows up in the list.
								if(remark.toString().equals("")){
									showToast("请输入内容");
								}else{
									Remark r=new Remark();
									r.setName(remark.toString());
									if(remarkDao.saveRemark(AppSettings.getInstance().personDb,r)){
										showToast("保存成功");
										alert.setItems(remarkDao.loadRemarks(AppSettings.getInstance().personDb));
										alert.setSearchText("");
									}else{
										showToast("保存失败，请重新操作");
									}
								}
							}
						});
						alert.setTitle("请输入要添加的备注，输入完请按保存键");
						alert.show();
						break;
					}

					case "设置初始运单号":{
						showInitialOrderDialog();
						break;
					}

					case "费用显示个数":{
						AppHelper.showFeeCountDialog(KaiDanActivityNew.this, new ConfirmCallback() {
							@Override
							public void onConfirm(Object result) {
								showToast("重新进入开单界面设置生效...");
							}
						});
						break;
					}

                    case "基础资料更新":{
                        AppHelper.exportCustomerInfo(KaiDanActivityNew.this,toaster);
                        break;
                    }

                    case "托运单打印份数设置":{
                        AppHelper.showPrintPageCountDialog(KaiDanActivityNew.this,null);
                        break;
                    }

                    case "托运单打印机设置":{
                        AppHelper.openBluetoothSearch(KaiDanActivityNew.this,0,null);
                        break;
                    }

                    case "标签打印机设置":{
                        AppHelper.openBluetoothSearch(KaiDanActivityNew.this,1,null);
                        break;
                    }

                    case "局域网IP设置":{
                        AppHelper.showLanIpDialog(KaiDanActivityNew.this,null);
                        break;
                    }

                    case "价格体系资料更新":{
                        AppHelper.queryPriceData(KaiDanActivityNew.this, new ResultCallback() {
                            @Override
                            public void onResult(Object error) {
                                if (error != null) {
                                    toaster.showError(error.toString());
                                }
                            }
                        });
                        break;
                    }

					case "界面设置":{
						Intent intent1=new Intent(KaiDanActivityNew.this,KDFieldSettingActivity.class);
						// Request code 10 is what the result of the field-setting screen comes
						// back with.
						KaiDanActivityNew.this.startActivityForResult(intent1, 10);
						break;
					}
					case "流水号设置":{
						showFlowNumberDialog();
						break;
					}
					case "重置开单字段":{
						// The table is dropped, recreated and then refilled by createAutoFields,
						// in that order; the new values apply only after the screen is reopened.
						AppSettings.getInstance().personDb.dropTable("OrderAutoField");
						DbSchema.createOrderAutoFieldTable(AppSettings.getInstance().personDb.getDatabase());
						fieldManager.createAutoFields();
						showToast("重置完毕,重新进入开单界面生效...");
						break;
					}

					case"默认设置":{
						Intent intent=new Intent(KaiDanActivityNew.this,  KDDefaultActivity.class);
						intent.putExtra("Title","开单默认设置");
						startActivity(intent);
						break;
					}

					case "预打标签":{
						Intent intent=new Intent(KaiDanActivityNew.this,  PerLabelActivity.class);
						intent.putExtra("Title","预打标签");
						startActivity(intent);
						break;
					}

					default:
						break;
				}

				//开单状态不关闭菜单
				if(!name.equals("开单状态")){
					drawerLayout.closeDrawer(menuLayout);
				}
			}
		});
	}
}
