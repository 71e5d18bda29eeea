/*
 * Lets the user create a new record or edit an existing one, then posts the form to the server
 * procedure named in save. onCreate reads isModify from the launching intent and binds the views
 * in InitUI. In edit mode it loads the serialized KaidanRecordBean and copies it into the fields
 * through DataToUI. Each of the four date fields pairs a picker icon with a right-hand clear
 * drawable that setClearIcon shows or hides, and carState opens a single-choice dialog. save
 * checks the required fields and builds the request; when the reply's num is 1 it returns
 * RESULT_OK and closes the screen.
 */
package com.qualaro.t9.activity.YingYunCenter.TableOperations;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.KaidanRecordBean;
import com.qualaro.t9.utils.DateUtils2;
import com.qualaro.t9.utils.HttpPostTask;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.DatePickerDialog2;
import com.qualaro.t9.widget.SearchSingleDialog;

import java.util.Calendar;

/**
 * Serves as click listener for the four date icons, the carState field and the save button, and
 * registers itself as MessageHelper's refresh listener in InitUI.
 */
public class KaiDanNewRecordActivity extends BaseActivity implements View.OnClickListener, MessageHelper.RefreshListener {

    /**
     * Created in InitUI and used for the progress dialog, success toasts and error messages, so
     * every other method depends on InitUI having run first.
     */
    private MessageHelper progressToast;
    /**
     * Set only in edit mode, from the intent extra "KaiDanRecordBean"; it stays null for a new
     * record, and its id is what an edit sends to the server.
     */
    private KaidanRecordBean record;
    private EditText
            driverName, drivingDate, carCode, carState, customer, goods, weight, volume, bSite, eSite,
            loadDate, startDate, unloadDate, carMaintain, carOil;

    private ImageView drivingDateIcon, loadDateIcon, startDateIcon, unloadDateIcon;
    private Button saveButton;
    /**
     * 0 means a new record and 1 means an edit; it picks the title, the id sent and the wording of
     * success and failure messages.
     */
    private int isModify = 0;
    /**
     * Fixed choices offered for carState; the dialog also accepts typed input, so the field can
     * hold other text.
     */
    private String[] options = {"性能良好", "待维修"};


    /**
     * Right-hand drawables taken from the layout in InitUI; setClearIcon(false) removes them from
     * the fields, so these copies are the only way to put them back.
     */
    private Drawable
            drivingDateDrawable = null,
            loadDateDrawable = null,
            startDateDrawable = null,
            unloadDateDrawable = null;

    /**
     * Validates the form, copies every field into one request and sends it; the reply decides
     * whether the screen closes or an error is shown.
     */
    private void save() {
        // Edit mode needs record for its id, and without this guard the id line below would throw
        // on a null record.
        if (isModify == 1 && record == null) {
            progressToast.showError("没获取到运单记录，请返回重新选择");
            return;
        }
        // Required fields are checked after trimming, so whitespace-only input is rejected, but
        // the values actually sent are the untrimmed text.
        if (TextUtils.isEmpty(driverName.getText().toString().trim())) {
            progressToast.showError("司机姓名不能为空");
            return;
        }
        if (TextUtils.isEmpty(drivingDate.getText().toString().trim())) {
            progressToast.showError("行车日期不能为空");
            return;
        }
        if (TextUtils.isEmpty(carCode.getText().toString().trim())) {
            progressToast.showError("车牌号码不能为空");
            return;
        }

        // Each field becomes a string parameter of this request under its own key.
        ServiceRequest2 request = new ServiceRequest2("USP_ADD_KAIDAN_RECORD_APP_V3");
        request.putParam("isModify", "" + isModify);
        // A new record always sends id "0", and an edit sends the loaded record's id.
        request.putParam("id", isModify == 1 ? ("" + record.getId()) : "0");
        request.putParam("driverName", TextUtils.isEmpty(driverName.getText().toString()) ? "" : driverName.getText().toString());
        // drivingDate already passed the non-empty check above, so this always sends the field's
        // text rather than null.
        request.putParam("drivingDate", TextUtils.isEmpty(drivingDate.getText().toString()) ? null : drivingDate.getText().toString());
        request.putParam("carCode", TextUtils.isEmpty(carCode.getText().toString()) ? "" : carCode.getText().toString());
        request.putParam("carState", TextUtils.isEmpty(carState.getText().toString()) ? "" : carState.getText().toString());
        request.putParam("customer", TextUtils.isEmpty(customer.getText().toString()) ? "" : customer.getText().toString());
        request.putParam("goods", TextUtils.isEmpty(goods.getText().toString()) ? "" : goods.getText().toString());
        request.putParam("weight", TextUtils.isEmpty(weight.getText().toString()) ? "" : weight.getText().toString());
        request.putParam("volume", TextUtils.isEmpty(volume.getText().toString()) ? "" : volume.getText().toString());
        request.putParam("bSite", TextUtils.isEmpty(bSite.getText().toString()) ? "" : bSite.getText().toString());
        request.putParam("eSite", TextUtils.isEmpty(eSite.getText().toString()) ? "" : eSite.getText().toString());

        // The three optional dates are left out of the request entirely when empty, instead of
        // being sent as "".
        if (!TextUtils.isEmpty(loadDate.getText().toString())) {
            request.putParam("loadDate", loadDate.getText().toString());
        }
        if (!TextUtils.isEmpty(startDate.getText().toString())) {
            request.putParam("startDate", startDate.getText().toString());
        }
        if (!TextUtils.isEmpty(unloadDate.getText().toString())) {
            request.putParam("unloadDate", unloadDate.getText().toString());
        }

        request.putParam("carMaintain", TextUtils.isEmpty(carMaintain.getText().toString()) ? "" : carMaintain.getText().toString());
        request.putParam("carOil", TextUtils.isEmpty(carOil.getText().toString()) ? "" : carOil.getText().toString());


        // beforeRequest shows the progress dialog, and onResponse dismisses it before any other
        // handling, so the dialog closes on every reply path, including the exception path.
        new HttpPostTask(request) {
            @Override
            public void beforeRequest() {
                super.beforeRequest();
                progressToast.showDialog();
            }

            @Override
            public void onResponse(String response, boolean isOk) {
                progressToast.dismissDialog();
                try {
                    if (isOk) {
                        // The reply must be a JSON array whose first object holds num. A value of
                        // 1 means the row was saved. An empty array, a non-JSON body or a null
                        // body throws, and the catch below prints the trace and shows the failure
                        // to the user.
                        int num = JSON.parseArray(response).getJSONObject(0).getIntValue("num");
                        // Only num equal to 1 counts as saved: the message matches the mode,
                        // RESULT_OK tells the launching screen it succeeded, and finish closes
                        // this one.
                        if (num == 1) {
                            if (isModify == 0) {
                                progressToast.showToast("保存成功");
                            } else {
                                progressToast.showToast("修改成功");
                            }
                            KaiDanNewRecordActivity.this.setResult(RESULT_OK);
                            KaiDanNewRecordActivity.this.finish();
                        } else {
                            if (isModify == 0) {
                                progressToast.showError("保存开单记录失败：" + response);
                            } else {
                                progressToast.showError("修改开单记录失败：" + response);
                            }
                        }
                    } else {
                        // When the task reports failure, the response text is shown unchanged as
                        // the error.
                        progressToast.showError(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    progressToast.showError((isModify == 0 ? "保存开单记录失败：" : "修改开单记录失败：") + response);
                }
            }
        };
    }

    @Override
    public void DataToUI() {
        if (record == null) {
            return;
        }

        driverName.setText(record.getDrivername());
        drivingDate.setText(record.getDrivingdate());
        carCode.setText(record.getCarcode());
        carState.setText(record.getCarstate());
        customer.setText(record.getCustomer());
        goods.setText(record.getGoods());
        weight.setText(record.getWeight());
        volume.setText(record.getVolume());
        bSite.setText(record.getBsite());
        eSite.setText(record.getEsite());
        loadDate.setText(record.getLoaddate());
        startDate.setText(record.getStartdate());
        unloadDate.setText(record.getUnloaddate());
        carMaintain.setText(record.getCarmaintain());
        carOil.setText(record.getCaroil());
    }

    /**
     * Must run after setContentView, since every findViewById here depends on that layout. It also
     * caches each date field's right drawable before onCreate hides the empty ones.
     */
    public void InitUI() {
        progressToast = new MessageHelper(this);
        progressToast.setRefreshListener(this);
        driverName = findViewById(R.id.kdRecordDriverName);
        drivingDate = findViewById(R.id.kdRecordDrivingDate);
        carCode = findViewById(R.id.kdRecordCarCode);
        carState = findViewById(R.id.kdRecordCarState);
        customer = findViewById(R.id.kdRecordCustomer);
        goods = findViewById(R.id.kdRecordGoods);
        weight = findViewById(R.id.kdRecordWeight);
        volume = findViewById(R.id.kdRecordVolume);
        bSite = findViewById(R.id.kdRecordBSite);
        eSite = findViewById(R.id.kdRecordESite);
        loadDate = findViewById(R.id.kdRecordLoadDate);
        startDate = findViewById(R.id.kdRecordStartDate);
        unloadDate = findViewById(R.id.kdRecordUnloadDate);
        carMaintain = findViewById(R.id.kdRecordCarMaintain);
        carOil = findViewById(R.id.kdRecordCarOil);


        drivingDateIcon = findViewById(R.id.kdRecordDrivingDateIv);
        loadDateIcon = findViewById(R.id.kdRecordLoadDateIv);
        startDateIcon = findViewById(R.id.kdRecordStartDateIv);
        unloadDateIcon = findViewById(R.id.kdRecordUnloadDateIv);

        saveButton = findViewById(R.id.saveBtn);

        drivingDateIcon.setOnClickListener(this);
        loadDateIcon.setOnClickListener(this);
        startDateIcon.setOnClickListener(this);
        unloadDateIcon.setOnClickListener(this);
        carState.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        // Index 2 of getCompoundDrawables is the right-hand drawable (the order is left, top,
        // right, bottom), which is the clear icon the touch listeners test for.
        drivingDateDrawable = drivingDate.getCompoundDrawables()[2];
        loadDateDrawable = loadDate.getCompoundDrawables()[2];
        startDateDrawable = startDate.getCompoundDrawables()[2];
        unloadDateDrawable = unloadDate.getCompoundDrawables()[2];

        // Tapping the right-hand drawable of a date field clears it
        drivingDate.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Once cleared, the field has no right drawable, so later taps skip this
                    // branch and reach the field normally until a new date is picked.
                    if (drivingDate.getCompoundDrawables()[2] != null) {

                        // The tap counts when x lies inside the right padding strip. With width
                        // 600 and total right padding 80, any x from 521 to 599 clears the field,
                        // and x 400 does not.
                        boolean touchable = event.getX() > (drivingDate.getWidth()
                                - drivingDate.getTotalPaddingRight())
                                && (event.getX() < ((drivingDate.getWidth())));

                        if (touchable) {
                            drivingDate.setText("");
                            drivingDate.setCompoundDrawables(null, null, null, null);
                            // Returning true consumes the press so the field's own touch handling
                            // does not also run on the clearing tap.
                            return true;
                        }
                    }
                }
                return false;
            }
        });

        // Same clear-on-tap logic as drivingDate, applied to loadDate.
        loadDate.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (loadDate.getCompoundDrawables()[2] != null) {

                        boolean touchable = event.getX() > (loadDate.getWidth()
                                - loadDate.getTotalPaddingRight())
                                && (event.getX() < ((loadDate.getWidth())));

                        if (touchable) {
                            loadDate.setText("");
                            loadDate.setCompoundDrawables(null, null, null, null);
                            return true;
                        }
                    }
                }
                return false;
            }
        });

        // Same clear-on-tap logic, applied to startDate.
        startDate.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (startDate.getCompoundDrawables()[2] != null) {

                        boolean touchable = event.getX() > (startDate.getWidth()
                                - startDate.getTotalPaddingRight())
                                && (event.getX() < ((startDate.getWidth())));

                        if (touchable) {
                            startDate.setText("");
                            startDate.setCompoundDrawables(null, null, null, null);
                            return true;
                        }
                    }
                }
                return false;
            }
        });

        // Same clear-on-tap logic, applied to unloadDate.
        unloadDate.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (unloadDate.getCompoundDrawables()[2] != null) {

                        boolean touchable = event.getX() > (unloadDate.getWidth()
                                - unloadDate.getTotalPaddingRight())
                                && (event.getX() < ((unloadDate.getWidth())));

                        if (touchable) {
                            unloadDate.setText("");
                            unloadDate.setCompoundDrawables(null, null, null, null);
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == drivingDateIcon) {
            DatePickerDialog2.DatePickListener listener = new DatePickerDialog2.DatePickListener() {
                @Override
                public void onDatePicked(String value) {
                    // The picked value passes through DateUtils2.formatSlashDate with the full
                    // date-time pattern, and setClearIcon(1, true) restores the clear icon that an
                    // earlier clear may have removed.
                    drivingDate.setText(DateUtils2.formatSlashDate(value, "yyyy-MM-dd HH:mm:ss"));
                    setClearIcon(1, true);
                }
            };
            // The calendar moves back 1825 days for the minimum, then forward 3650 days from
            // there, so the maximum is 1825 days after today; both bounds get " 00:00" appended.
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_YEAR, -365 * 5);
            String minDate = DateUtils2.formatDate(c.getTime(), "yyyy-MM-dd") + " 00:00";
            c.add(Calendar.DAY_OF_YEAR, 365 * 10);
            String maxDate = DateUtils2.formatDate(c.getTime(), "yyyy-MM-dd") + " 00:00";
            DatePickerDialog2 picker = new DatePickerDialog2(KaiDanNewRecordActivity.this, listener, minDate, maxDate);

            // The picker opens at the field's current text, or at the current time when the field
            // is empty.
            picker.show(
                    TextUtils.isEmpty(drivingDate.getText().toString()) ?
                            DateUtils2.formatNow("yyyy-MM-dd HH:mm:ss") :
                            drivingDate.getText().toString()
            );
        } else if (v == loadDateIcon) {
            // Same picker setup for loadDate; index 2 passed to setClearIcon is the load field.
            DatePickerDialog2.DatePickListener listener = new DatePickerDialog2.DatePickListener() {
                @Override
                public void onDatePicked(String value) {
                    loadDate.setText(DateUtils2.formatSlashDate(value, "yyyy-MM-dd HH:mm:ss"));
                    setClearIcon(2, true);
                }
            };
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_YEAR, -365 * 5);
            String minDate = DateUtils2.formatDate(c.getTime(), "yyyy-MM-dd") + " 00:00";
            c.add(Calendar.DAY_OF_YEAR, 365 * 10);
            String maxDate = DateUtils2.formatDate(c.getTime(), "yyyy-MM-dd") + " 00:00";

            DatePickerDialog2 picker = new DatePickerDialog2(KaiDanNewRecordActivity.this, listener, minDate, maxDate);

            picker.show(
                    TextUtils.isEmpty(loadDate.getText().toString()) ?
                            DateUtils2.formatNow("yyyy-MM-dd HH:mm:ss") :
                            loadDate.getText().toString()
            );
        } else if (v == startDateIcon) {
            // Same picker setup for startDate, using clear-icon index 3.
            DatePickerDialog2.DatePickListener listener = new DatePickerDialog2.DatePickListener() {
                @Override
                public void onDatePicked(String value) {
                    startDate.setText(DateUtils2.formatSlashDate(value, "yyyy-MM-dd HH:mm:ss"));
                    setClearIcon(3, true);
                }
            };
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_YEAR, -365 * 5);
            String minDate = DateUtils2.formatDate(c.getTime(), "yyyy-MM-dd") + " 00:00";
            c.add(Calendar.DAY_OF_YEAR, 365 * 10);
            String maxDate = DateUtils2.formatDate(c.getTime(), "yyyy-MM-dd") + " 00:00";

            DatePickerDialog2 picker = new DatePickerDialog2(KaiDanNewRecordActivity.this, listener, minDate, maxDate);
            picker.show(
                    TextUtils.isEmpty(startDate.getText().toString()) ?
                            DateUtils2.formatNow("yyyy-MM-dd HH:mm:ss") :
                            startDate.getText().toString()
            );
        } else if (v == unloadDateIcon) {
            // Same picker setup for unloadDate, using clear-icon index 4.
            DatePickerDialog2.DatePickListener listener = new DatePickerDialog2.DatePickListener() {
                @Override
                public void onDatePicked(String value) {
                    unloadDate.setText(DateUtils2.formatSlashDate(value, "yyyy-MM-dd HH:mm:ss"));
                    setClearIcon(4, true);
                }
            };

            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_YEAR, -365 * 5);
            String minDate = DateUtils2.formatDate(c.getTime(), "yyyy-MM-dd") + " 00:00";
            c.add(Calendar.DAY_OF_YEAR, 365 * 10);
            String maxDate = DateUtils2.formatDate(c.getTime(), "yyyy-MM-dd") + " 00:00";

            DatePickerDialog2 picker = new DatePickerDialog2(KaiDanNewRecordActivity.this, listener, minDate, maxDate);
            picker.show(
                    TextUtils.isEmpty(unloadDate.getText().toString()) ?
                            DateUtils2.formatNow("yyyy-MM-dd HH:mm:ss") :
                            unloadDate.getText().toString()
            );
        } else if (v == carState) {
            // Offers the two fixed options but also accepts typed text, and the chosen object's
            // toString replaces carState's text.
            SearchSingleDialog<String> picker = new SearchSingleDialog<>(KaiDanNewRecordActivity.this);
            picker.show();
            picker.setAllowCustomInput(true);
            picker.setItemsArray(options);
            picker.setOnSelectListener(new SearchSingleDialog.OnSelectListener() {

                @Override
                public void OnClick(Object obj) {
                    carState.setText(obj.toString());
                }
            });
        } else if (v == saveButton) {
            // The save button only triggers save, and all validation and sending happen there.
            save();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView has to come before InitUI, which looks up views in this layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kaidan_add_record);

        try {
            // When the extra is missing, isModify defaults to 0, so the screen opens in new-record
            // mode.
            isModify = getIntent().getIntExtra("isModify", 0);
            InitUI();
            if (isModify == 1) {
                setTitle("修改开单记录");
                // If the extra is absent, record stays null; DataToUI then returns early and save
                // later refuses to send.
                record = (KaidanRecordBean) getIntent().getSerializableExtra("KaiDanRecordBean");
                DataToUI();
            } else {
                setTitle("新增开单记录");
            }
        } catch (Exception e) {
            // Any exception during setup is only printed, and the screen stays open with whatever
            // was bound.
            e.printStackTrace();
        }

        // Each date field shows its clear icon only when it already holds text, so a new record
        // starts with all four icons hidden.
        if (TextUtils.isEmpty(drivingDate.getText().toString())) {
            setClearIcon(1, false);
        } else {
            setClearIcon(1, true);
        }

        if (TextUtils.isEmpty(loadDate.getText().toString())) {
            setClearIcon(2, false);
        } else {
            setClearIcon(2, true);
        }

        if (TextUtils.isEmpty(startDate.getText().toString())) {
            setClearIcon(3, false);
        } else {
            setClearIcon(3, true);
        }

        if (TextUtils.isEmpty(unloadDate.getText().toString())) {
            setClearIcon(4, false);
        } else {
            setClearIcon(4, true);
        }
    }

    // Shows or hides the clear drawable of a date field: 1 driving, 2 load, 3 start, 4 unload
    private void setClearIcon(int index, boolean visible) {
        // setCompoundDrawables also sets left, top and bottom to null, and any index outside 1 to
        // 4 leaves every field unchanged.
        if (index == 1) {
            drivingDate.setCompoundDrawables(null, null,
                    visible ? drivingDateDrawable : null, null);
        } else if (index == 2) {
            loadDate.setCompoundDrawables(null, null,
                    visible ? loadDateDrawable : null, null);
        } else if (index == 3) {
            startDate.setCompoundDrawables(null, null,
                    visible ? startDateDrawable : null, null);
        } else if (index == 4) {
            unloadDate.setCompoundDrawables(null, null,
                    visible ? unloadDateDrawable : null, null);
        }
    }

    @Override
    public void OnRefreshData(int type) {

    }
}
