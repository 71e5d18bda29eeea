package com.qualaro.t9.activity.YingYunCenter.CreateTYD;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.qualaro.t9.R;
import com.qualaro.t9.adapter.PhotoGridAdapter2;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.base.CommonRecyclerAdapter;
import com.qualaro.t9.base.CommonViewHolder;
import com.qualaro.t9.base.DbColumn;
import com.qualaro.t9.data.OrderFieldHelper;
import com.qualaro.t9.model.Arg;
import com.qualaro.t9.model.Autokaidan.KDAutoField;
import com.qualaro.t9.model.DuoPinMing;
import com.qualaro.t9.model.KuaiZhao;
import com.qualaro.t9.model.LinePrice;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.DateUtils2;
import com.qualaro.t9.utils.HttpPostTask;
import com.qualaro.t9.utils.ImageUtils;
import com.qualaro.t9.utils.InputMode;
import com.qualaro.t9.utils.LoadingDialog;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.utils.OcrUtil;
import com.qualaro.t9.utils.PDA.ScanListener;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.utils.pricing.PriceCallback;
import com.qualaro.t9.widget.KDGridView;
import com.qualaro.t9.widget.UiDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KaiDanActivityNew extends BaseActivity
        implements View.OnClickListener, PriceCallback, ScanListener {

    private View addrLayout;
    /**
     * Same list instance the photo adapter is built on, so entries added here show in the grid
     * after a notify.
     */
    private ArrayList<String> photoPaths;

    private TextView statusText;
    private TextView timeText;

    private KDGridView gridView;
    private GridView photoGrid;
    private TextView distinguishButton;
    private PhotoGridAdapter2 imageAdapter;
    private boolean submitDirect;
    private TextView accountSummaryText;
    private TableRow tableRow;
    private View.OnTouchListener bsiteTouchListener;

    /**
     * Waybill as loaded; its quantities feed the vehicle dialog message.
     */
    private KuaiZhao snapshot;
    /**
     * Holds the camera output path before addPhoto and the scaled copy's path after it.
     */
    private String photoPath;
    private String identifyMode;
    private JSONArray vehicleList;
    private String lastBillNo;
    private String companyCode;
    private int editMode;
    /**
     * Counter read by handleSaveError: zero takes the duplicate-check path, any other value is
     * incremented and the error message is shown.
     */
    private int indexA1;
    /**
     * Binds this input to the "bsite" column and to the view id edBsite.
     */
    @DbColumn(DBName = "bsite", ID = R.id.edBsite)
    private EditText edBsite;
    private TextView billnoLabel;
    private EditText edCount;
    /**
     * Bound to the "backqty" column by name only, with no view id given.
     */
    @DbColumn(DBName = "backqty")
    private EditText edBackqty;
    @DbColumn(DBName = "acctype", ID = R.id.edAcctype)
    private EditText edAcctype;
    private int billType;
    /**
     * Set by the vehicle dialog to the chosen row's inonevehicleflag, or to empty when that row is
     * unchecked.
     */
    private String lastNote;
    private OrderFieldHelper fieldManager;
    private LoadingDialog loadingDialog;
    private Arg arg;
    public ArrayList<DuoPinMing> duoPinMingList;
    private int mode;
    private LinePrice linePrice;


    // 拍照
    public boolean addPhoto() {
        // photoPath must already point at the camera output; if that file is missing, nothing is
        // added and the call returns false.
        File photoFile = new File(photoPath);
        if (!photoFile.exists()) {
            loadingDialog.showError("拍照图片失败!");
            return false;
        }
        photoGrid.setVisibility(View.VISIBLE);
        // Second-resolution timestamp, so two captures within the same second get the same target
        // name.
        String timeStamp = DateUtils2.formatCurrentTime("yyMMddHHmmss");
        String newPath = AppSettings.imageDir + "/" + timeStamp + ".jpg";
        // 压缩图片并保存
        Bitmap bmp = ImageUtils.loadScaledBitmap(photoPath, newPath);
        // Reassigned before the null check, so photoPath names the new file even when scaling
        // fails.
        photoPath = newPath;

        // Adapter is built once, on the first photo, over the shared photoPaths list.
        if (imageAdapter == null) {
            imageAdapter = new PhotoGridAdapter2(this, photoPaths);
            photoGrid.setAdapter(imageAdapter);
        }

        if (bmp != null) {
            photoPaths.add(photoPath);
            // From the fourth photo on (size 4 > 3), the grid height is set to the screen width so
            // that extra rows have room.
            if (photoPaths.size() > 3) {
                ViewGroup.LayoutParams params = photoGrid.getLayoutParams();
                params.height = AppSettings.screenWidth;
                photoGrid.setLayoutParams(params);
            }
            imageAdapter.notifyDataSetChanged();
            return true;
        }
        // Reached only when scaling returned no bitmap; the path is then left out of the list.
        loadingDialog.showError("缩放图片失败!");
        return false;
    }

    // OCR 识别
    private void recognizeCard(final int identify) {
        // The loading dialog is closed here only on a null result, too few words, or an OCR error.
        loadingDialog.showDialog();
        OcrUtil.recognizeText(this, lastBillNo, new OcrUtil.OcrCallback() {
            @Override
            public void onResult2(GeneralResult result) {
                try {
                    if (result == null) {
                        loadingDialog.dismissDialog();
                        return;
                    }
                    String[] oList = OcrUtil.splitWords(result.getWordList());
                    // At least four words are needed before fillFromSelection runs with the
                    // caller's identify value; three or fewer count as a failed parse.
                    if (oList.length >= 4) {
                        fillFromSelection(identify, oList);
                    } else {
                        loadingDialog.dismissDialog();
                        loadingDialog.showToast("OCR解析失败");
                    }
                } catch (Exception ex) {
                    // Exceptions are only printed, so the loading dialog stays as it was when the
                    // result handler throws.
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError2(OCRError oCRError) {
                loadingDialog.dismissDialog();
                loadingDialog.showToast("OCR解析失败" + oCRError.getMessage());
            }
        });
    }

    private void reloadRow(int index) {
        // Delegates to updateSurplus with false for the given row.
        updateSurplus(index, false);
    }

    // 更改费车单
    private void showVehicleDialog(int allQty) {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_dialog_modify_fcd, null);
        RadioButton rbFHKC = dialogView.findViewById(R.id.rb_fhkc);
        RadioButton rbFCJL = dialogView.findViewById(R.id.rb_fcjl);
        RecyclerView rlvFCD = dialogView.findViewById(R.id.rlv_fcd);
        // Rows are read from vehicleList; each row's "check" key holds the checkbox state the
        // adapter draws.
        List<JSONObject> fcdData = new ArrayList<>();
        for (int i = 0; i < vehicleList.size(); i++) {
            fcdData.add(vehicleList.getJSONObject(i));
        }
        rbFHKC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing this option clears every row's check, so a row picked earlier does not
                // stay selected.
                if (rbFHKC.isChecked()) {
                    for (JSONObject jsonObject : fcdData) {
                        jsonObject.put("check", false);
                    }
                }
                if (rlvFCD.getAdapter() != null) {
                    rlvFCD.getAdapter().notifyDataSetChanged();
                }
            }
        });
        CommonRecyclerAdapter<JSONObject> fcdAdapter = new CommonRecyclerAdapter<JSONObject>(this, R.layout.layout_dialog_modify_fcd_list, fcdData) {
            @Override
            public void convert(CommonViewHolder holder, final JSONObject item, int position) {
                holder.setText(R.id.inonevehicleflagTv, item.getString("inonevehicleflag"));
                holder.setText(R.id.labChePai, item.getString("vehicleno"));
                holder.setText(R.id.labDriver, item.getString("chauffer"));
                holder.setText(R.id.labsenddate, DateUtils2.formatSlashDate(item.getString("senddate"), "MM-dd HH:mm"));
                holder.setText(R.id.labBSite, item.getString("bsite"));
                holder.setText(R.id.labESite, item.getString("esite"));
                final CheckBox btnCheck = holder.getView(R.id.btn_choice);
                btnCheck.setChecked(item.getBooleanValue("check"));
                btnCheck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // All checks are cleared first, so at most one row is ever checked; a row
                        // keeps its check only while the rbFCJL option is selected.
                        for (JSONObject jsonObject : fcdData) {
                            jsonObject.put("check", false);
                        }
                        if (rbFCJL.isChecked()) {
                            item.put("check", btnCheck.isChecked());
                            // Picking a row records its inonevehicleflag; unchecking it resets
                            // lastNote to empty.
                            lastNote = btnCheck.isChecked() ? item.getString("inonevehicleflag") : "";
                        }
                        notifyDataSetChanged();
                    }
                });
            }
        };
        rlvFCD.setLayoutManager(new LinearLayoutManager(this));
        rlvFCD.setAdapter(fcdAdapter);

        UiDialog dialog = new UiDialog(this);
        // Shows the snapshot's original and remaining counts next to the new total passed in as
        // allQty.
        dialog.setMessage(String.format("原件数:%s 剩余件数:%s新件数:%s", snapshot.getQty(), snapshot.getRemainqty(), allQty));
        dialog.setContentView(dialogView);
        dialog.addPlainButton("取消");
        dialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(UiDialog dialog, String caption) {
                // Confirm goes straight to saveWaybill; cancel only closes the dialog.
                saveWaybill();
            }
        });
        dialog.show();
    }

    // 处理保存错误
    private void handleSaveError(String tag) {
        // Counts as a duplicate key when the message names PK_B_TYD and also has either the
        // upper-cased duplicate-key phrase or the full constraint text; an empty tag skips this
        // and is shown as is.
        if (!TextUtils.isEmpty(tag) && (tag.toUpperCase().contains("插入重复键")
                || tag.contains("PRIMARY KEY constraint 'PK_B_TYD'")) && tag.toUpperCase().contains("PK_B_TYD")) {
            // Mode 2 never takes the retry paths and always gets the reused-number message.
            if (mode != 2) {
                // Type 1 bills, except for one company code, retry via checkUnitDuplicate only
                // while indexA1 is 0; after that the counter moves on and the message is shown.
                if (billType == 1 && !companyCode.equals("72921")) {
                    if (indexA1 == 0) {
                        checkUnitDuplicate();
                        return;
                    } else {
                        indexA1++;
                    }
                } else if (billType == 5) {
                    autoFillUnit(true);
                    return;
                }
            }
            tag = "该运单号已被使用，如果是手动输入单号请输入新的单号...";
        }
        loadingDialog.showError("保存异常：" + tag);
    }

    // 保存
    public void saveUnitName(String billno) {
        // Only type 1 bills, in editMode 0 and any mode other than 2, build this request; all
        // other combinations do nothing.
        if (billType == 1) {
            if (editMode == 0 && mode != 2) {
                String unittype = "";
                // BS edition always uses the code for the current user's site; otherwise
                // arg.getUnittype() picks site code (0) or the code for the user's web id (any
                // other value).
                if (MenuManager.edition == InputMode.BS) {
                    unittype = AppSettings.getInstance().getCodeForSite(AppSettings.getInstance().getCurrentUser().getBSite());
                } else {
                    if (arg.getUnittype() == 0) {
                        unittype = AppSettings.getInstance().getCodeForSite(AppSettings.getInstance().getCurrentUser().getBSite());
                    } else {
                        unittype = AppSettings.getInstance().getWebCode(AppSettings.getInstance().getCurrentUser().getWebid());
                    }
                }
                ServiceRequest2 sr2 = new ServiceRequest2("USP_SAVE_UNIT_APP_V3");
                sr2.putParam("code", unittype);
                sr2.putParam("unit", billno);
                new HttpPostTask(sr2) {
                    @Override
                    public void onResponse(String result, boolean isSuccess) {
                        if (isSuccess) {
                            try {
                                // On success both stored auto-number values are reset to empty; if
                                // storing fails, the server result is shown as an error.
                                AppSettings.saveValue(KaiDanActivityNew.this, "NewAutoUnit", "");
                                AppSettings.saveValue(KaiDanActivityNew.this, "AutoUnitSaveLocal", "");
                            } catch (Exception e) {
                                loadingDialog.showError(result);
                            }
                        } else {
                            loadingDialog.showError(result);
                        }
                    }
                };
            }
        }
    }

    // 消息提示
    private Toast toast;

    public void showToast(String tag) {
        // Cancels the previous toast so fast calls replace each other instead of queuing.
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(this, tag, Toast.LENGTH_SHORT);
        toast.show();
    }


    // 获取修改的字段
    public DecimalFormat volumeFormat2 = new DecimalFormat("#.##");

    /**
     * Returns {diff, fields, flag}: diff entries look like "name=old改为new" joined by ';', fields
     * lists changed names joined by ',', and flag is "1" when payment type, return requirement or
     * a money-like field changed.
     */
    private String[] diffFields(KuaiZhao waybill) {
        String diff = "";
        String fields = "";
        boolean skipChk = false;
        boolean isChange = false;
        // Payment type and return requirement are always compared as exact text and set the flag
        // on any change.
        if (!waybill.getAcctype().equals(edAcctype.getText().toString())) {
            isChange = true;
            diff += String.format("%s=%s改为%s;", "付款方式", waybill.getAcctype(), edAcctype.getText().toString());
            fields += "付款方式,";
        }
        if (!waybill.getBackqty().equals(edBackqty.getText().toString())) {
            isChange = true;
            diff += String.format("%s=%s改为%s;", "回单要求", waybill.getBackqty(), edBackqty.getText().toString());
            fields += "回单要求,";
        }
        Class<? extends KuaiZhao> cls = waybill.getClass();
        // With items on screen, main-form checks skip the "dupproduct" alias, because item rows
        // are compared one by one below.
        if (duoPinMingList.size() > 0) {
            skipChk = true;
            Class<? extends DuoPinMing> cls2 = duoPinMingList.get(0).getClass();
            Field[] duopinFields = cls2.getDeclaredFields();
            HashMap<String, KDAutoField> DuoPinMingNameList = new HashMap<>();
            // Keeps only DuoPinMing fields annotated with DbColumn whose DB name matches an entry
            // in dupFields, keyed by that name.
            for (Field field : duopinFields) {
                DbColumn col = field.getAnnotation(DbColumn.class);
                if (col != null) {
                    for (int ui = 0; ui < fieldManager.dupFields.size(); ui++) {
                        if (fieldManager.dupFields.get(ui).getDBField().equals(col.DBName())) {
                            DuoPinMingNameList.put(col.DBName(), fieldManager.dupFields.get(ui));
                            break;
                        }
                    }
                }
            }
            ArrayList<DuoPinMing> cos = waybill.getDuopinmings();
            // Compares only up to the shorter list: old 3 items against new 2 gives count 2, so
            // the added or dropped items are not logged.
            int count = cos.size() > duoPinMingList.size() ? duoPinMingList.size() : cos.size();
            for (int idx = 0; idx < count; idx++) {
                DuoPinMing dpmOrign = cos.get(idx);
                DuoPinMing dpm = duoPinMingList.get(idx);
                for (Map.Entry<String, KDAutoField> entry : DuoPinMingNameList.entrySet()) {
                    String duooldval = fieldManager.getFieldValue(cls2, dpmOrign, entry.getKey());
                    String duonewval = fieldManager.getFieldValue(cls2, dpm, entry.getKey());
                    KDAutoField field = entry.getValue();
                    // PType 0 and 3 are compared as exact strings; other types go through
                    // isValueDiff.
                    if (field.getPType() == 0 || field.getPType() == 3) {
                        if (!duooldval.equals(duonewval)) {
                            // Item labels carry a 1-based suffix, so the first item's field
                            // appears as its name followed by 1.
                            diff += String.format("%s=%s改为%s;", field.getName() + (idx + 1), duooldval, duonewval);
                            fields += field.getName() + (idx + 1) + ",";
                        }
                    } else {
                        if (isValueDiff(duooldval, duonewval)) {
                            diff += String.format("%s=%s改为%s;", field.getName() + (idx + 1), duooldval, duonewval);
                            fields += field.getName() + (idx + 1) + ",";
                            // A change to a DB field starting with "acc", or equal to "sxf", marks
                            // the result as a money change.
                            if (field.getDBField().startsWith("acc") || field.getDBField().equals("sxf")) {
                                isChange = true;
                            }
                        }
                    }
                }
            }
        }
        for (int i = 0; i < fieldManager.mainFields.size(); i++) {
            KDAutoField field = fieldManager.mainFields.get(i);
            if (skipChk && field.getAlias().equals("dupproduct")) {
                continue;
            }
            if (field.getPType() == 0 || field.getPType() == 3) {
                String oldval = fieldManager.getFieldValue(cls, waybill, field.getDBField());
                // Compares the live input text with the snapshot value read by DB field name
                // through fieldManager.
                if (!field.tbInput.getText().toString().equals(oldval)) {
                    diff += String.format("%s=%s改为%s;", field.getName(), oldval, field.tbInput.getText().toString());
                    fields += field.getName() + ",";
                }
            } else {
                String oldval = fieldManager.getFieldValue(cls, waybill, field.getDBField());
                if (isValueDiff(field.tbInput.getText().toString(), oldval)) {
                    diff += String.format("%s=%s改为%s;", field.getName(), oldval, field.tbInput.getText().toString());
                    fields += field.getName() + ",";
                    if (field.getDBField().startsWith("acc") || field.getDBField().equals("sxf")) {
                        isChange = true;
                    }
                }
            }
        }
        // diff and fields are always appended together, so a non-empty diff means fields is
        // non-empty too, and both lose their trailing separator.
        if (diff.length() > 0) {
            diff = diff.substring(0, diff.length() - 1);
            fields = fields.substring(0, fields.length() - 1);
        }
        return new String[]{diff, fields, !isChange ? "0" : "1"};
    }

    /**
     * Walks the tree recursively, skipping hidden (GONE) children and three excluded views.
     */
    private void setChildBackground(View view1, int bgcolor) {
        if (view1 instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view1;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View childAt = viewGroup.getChildAt(i);
                if (childAt.getVisibility() == View.GONE) continue;
                if (childAt == distinguishButton || childAt == timeText || childAt == accountSummaryText)// 过滤一些特殊按钮
                    continue;
                // Matches by exact runtime class name, so subclasses such as AppCompatEditText are
                // recursed into rather than colored, and leaves that are not ViewGroups are left
                // unchanged.
                if (childAt.getClass().getSimpleName().equals("AppCompatTextView")) {
                    childAt.setBackgroundColor(bgcolor);
                } else {
                    setChildBackground(childAt, bgcolor);
                }
            }
        }
    }

    /**
     * Toggles the start-site input as a whole: the touch listener, input type, focus and enabled
     * state change together.
     */
    private void setBsiteEditable(boolean editable) {
        if (editable) {
            this.edBsite.setOnTouchListener(this.bsiteTouchListener);
            // 1 is InputType.TYPE_CLASS_TEXT; the 0 below is TYPE_NULL, which turns off the
            // keyboard.
            this.edBsite.setInputType(1);
            this.edBsite.setFocusable(true);
            this.edBsite.setEnabled(true);
        } else {
            this.edBsite.setOnTouchListener(null);
            this.edBsite.setInputType(0);
            this.edBsite.setFocusable(false);
            this.edBsite.setEnabled(false);
        }
    }
}
