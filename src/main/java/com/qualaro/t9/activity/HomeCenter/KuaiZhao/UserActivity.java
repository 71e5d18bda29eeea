/*
 * Shows and edits the current user's profile. It reads the cached User from AppSettings, fills the
 * form from it, and on save writes the edited values back to the server. If a new avatar was
 * picked, the image is uploaded first and its returned path is used in the profile request. When
 * the server reports success, OnRefreshData copies the form values into the cached User and marks
 * the result as OK. Avatar selection goes through a camera or file picker, and the result comes
 * back in onActivityResult. The camera file path survives activity recreation through the saved
 * instance state.
 */
package com.qualaro.t9.activity.HomeCenter.KuaiZhao;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.EncryptionValue;
import com.qualaro.t9.model.User;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.BluetoothDialogs;
import com.qualaro.t9.utils.EncryptedValueHelper;
import com.qualaro.t9.utils.HttpPostTask;
import com.qualaro.t9.utils.ImageUtils;
import com.qualaro.t9.utils.MaskTypes;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.utils.UriUtils;
import com.qualaro.t9.widget.PicturePickPopup;
import com.qualaro.t9.widget.RoundImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class UserActivity extends BaseActivity implements MessageHelper.RefreshListener {
    private Button saveButton;

    EditText nameEdit;
    EditText gsnameEdit;
    EditText zhiweiEdit;
    EditText mbEdit;
    EditText qqEdit;
    EditText emailEdit;
    EditText signatureEdit;
    EditText birthEdit;
    EditText sexEdit;
    RoundImageView avatarImage;
    PicturePickPopup photoDialog;
    private MessageHelper progressHelper;
    /**
     * Captured when the activity is created and never advanced, so the date picker always opens on
     * that day, whatever the birth field holds.
     */
    private final Calendar calendar = Calendar.getInstance();
    /**
     * Holds a local file path only after a new picture is chosen. InitUI clears it after loading
     * the stored avatar, so save uploads an image only when the user picked a new one.
     */
    private String avatarUrl = "";


    /**
     * The server-side path returned by the upload. OnRefreshData uses it to build the avatar URL
     * stored in the cached User. It stays empty when no upload happened.
     */
    private String uploadedPicPath = "";

    /**
     * Uploading comes first so that saveUserInfo can send the new picture path. Without a new
     * picture, the profile is saved directly with the existing userpic.
     */
    private void save() {

        if (!TextUtils.isEmpty(avatarUrl)) {
            ApiClient client = new ApiClient();
            client.uploadImageAsync(avatarUrl, new ApiClient.StringCallback() {
                @Override
                public void onFailure(String msg) {
                    progressHelper.dismissDialog();
                    progressHelper.showError(msg);
                }

                @Override
                public void onStart() {
                    progressHelper.showDialog();
                }

                @Override
                public void onSuccess(String json, int statusCode) {
                    progressHelper.dismissDialog();
                    try {
                        JSONObject jsonObject = JSON.parseObject(json);
                        // If the response has no result field, the unboxed comparison throws. The
                        // catch below then shows the raw response instead of the upload error.
                        if (jsonObject.getInteger("result") == 0) {
                            uploadedPicPath = jsonObject.getString("msg");
                            // The stored picture path has "@" removed and is trimmed. For example,
                            // "@a/b.jpg " becomes "a/b.jpg". saveUserInfo then sends this value as
                            // userpic.
                            AppSettings.getInstance().getCurrentUser().setUserpic(uploadedPicPath.replace("@","").trim());
                            saveUserInfo();

                        } else {
                            progressHelper.showError("上传头像图片失败...");
                        }
                    } catch (Exception ex) {
                        progressHelper.showError(json);
                    }
                }
            });
        } else {
            saveUserInfo();
        }

    }

    /**
     * Name, company and position are shown read-only and are not sent. Only contact details,
     * signature, birth date, sex and picture path are sent, together with the user's id and name
     * taken from the cached User.
     */
    private void saveUserInfo() {
        String sex = sexEdit.getText().toString().trim();
        User user = AppSettings.getInstance().getCurrentUser();
        ServiceRequest2 request = new ServiceRequest2("USP_MODIFIED_USERS_APP_V3");
        request.putParam("userid", user.getUserid());
        request.putParam("username", user.getUsername());
        request.putParam("mb", mbEdit.getText().toString());
        request.putParam("qq", qqEdit.getText().toString());
        request.putParam("email", emailEdit.getText().toString());
        request.putParam("gexingqianming", signatureEdit.getText().toString());
        request.putParam("birth", birthEdit.getText().toString());
        request.putParam("sex", sex);
        // This reads back the path that a successful upload has just stored in the cached User.
        // Without an upload it sends the existing value, and the string concatenation turns a null
        // into the text "null".
        request.putParam("userpic", "" + AppSettings.getInstance().getCurrentUser().getUserpic());

        new HttpPostTask(request) {
            @Override
            public void beforeRequest() {
                progressHelper.showDialog();
            }

            @Override
            public void onResponse(String strResult, boolean isSuccess) {
                progressHelper.dismissDialog();
                try {
                    JSONArray array = JSON.parseArray(strResult);
                    // Success is decided by the num field of the first returned object. A positive
                    // value counts as saved. Zero or below shows a save error, and an empty array
                    // or a missing field falls into the catch.
                    int result = array.getJSONObject(0).getInteger("num");
                    if (result > 0) {
                        // The activity registered itself as the helper's RefreshListener in
                        // InitUI. OnRefreshData is where the saved values are copied into the
                        // cached User.
                        progressHelper.refreshData(0);
                    } else {
                        progressHelper.showError("保存失败...");
                    }
                } catch (Exception ex) {
                    // An empty response is reported as an encryption failure. Any other
                    // unparseable response is shown as it is.
                    progressHelper.showError(TextUtils.isEmpty(strResult) ? "数据加密失败,请重新操作!" : strResult + "");
                }
            }

            @Override
            public boolean validate(ServiceRequest2 request) {
                // Only the mobile number is encrypted, using the telephone mask type. The other
                // fields are sent as typed.
                if (AppSettings.isEncrypted == 1) {
                    List<EncryptionValue> values = new ArrayList<>();
                    values.add(new EncryptionValue("mb", request.getParam("mb"), MaskTypes.telephoneNum));
                    // Encryption is attempted at most four times in all. If every attempt failed
                    // nothing is sent.
                    int numberOfTries = 0;
                    while (!EncryptedValueHelper.encryptValues(values)) {
                        if (numberOfTries == 3) {
                            return false;
                        }
                        numberOfTries += 1;
                    }
                    for (EncryptionValue currentValue : values) {
                        // On success the mobile number is put back into the request under the same
                        // name, replacing the plain value typed in the form.
                        request.putParam(currentValue.name, currentValue.value);
                    }
                    return true;
                }
                return true;
            }
        };
    }

    @Override
    public void DataToUI() {
        User user = AppSettings.getInstance().getCurrentUser();

        nameEdit.setText(user.getUsername());
        // Concatenating with an empty string turns each value into a String, so a null getter
        // result shows as the text "null". The name and sex fields are passed through unchanged.
        gsnameEdit.setText(user.getGsname() + "");
        zhiweiEdit.setText(user.getZhiwei() + "");
        qqEdit.setText(user.getQq() + "");
        emailEdit.setText(user.getEmail() + "");
        signatureEdit.setText(user.getGexingqianming() + "");
        birthEdit.setText(user.getBirth() + "");
        sexEdit.setText(user.getSex());

        // Making these fields non-focusable with no input type stops typing. The birth field keeps
        // its click listener, so it can still be changed through the date picker.
        nameEdit.setFocusable(false);
        nameEdit.setInputType(InputType.TYPE_NULL);
        gsnameEdit.setFocusable(false);
        gsnameEdit.setInputType(InputType.TYPE_NULL);
        zhiweiEdit.setFocusable(false);
        zhiweiEdit.setInputType(InputType.TYPE_NULL);
        birthEdit.setFocusable(false);
        birthEdit.setInputType(InputType.TYPE_NULL);

        // With encryption on, the stored mobile value is not shown directly.
        // EncryptedValueHelper.fillViewFromServer fills mbEdit from the server instead.
        if (AppSettings.isEncrypted == 1) {
            EncryptedValueHelper.fillViewFromServer(user.getMb(), mbEdit, this);
        } else {
            mbEdit.setText(user.getMb() + "");
        }
    }

    public void InitUI() {
        setTitle("个人信息");
        saveButton = findViewById(R.id.btnOk);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        nameEdit = findViewById(R.id.username);
        gsnameEdit = findViewById(R.id.gsname);
        zhiweiEdit = findViewById(R.id.zhiwei);
        mbEdit = findViewById(R.id.mb);
        qqEdit = findViewById(R.id.qq);
        emailEdit = findViewById(R.id.email);
        signatureEdit = findViewById(R.id.gexingqianming);
        birthEdit = findViewById(R.id.birth);
        avatarImage = findViewById(R.id.roundImage_network);

        // The stored avatar is only displayed here. avatarUrl is cleared straight after so that a
        // later save does not upload it again.
        avatarUrl = AppSettings.getInstance().getCurrentUser().getUserpic();
        if (!TextUtils.isEmpty(avatarUrl)) {
            Glide.with(this).load(avatarUrl).apply(RequestOptions.bitmapTransform(new CircleCrop()).error(R.drawable.defaultpic))
                    .into(avatarImage);
            avatarUrl = "";
        }

        sexEdit = findViewById(R.id.sex);
        sexEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order of the options matters, because the dialog's handler maps index 0 to
                // the first option and any other index to the second.
                showChoiceDialog("选择性别", new String[]{"男", "女"});
            }
        }); //选择性别

        //出生日期区域点击事件
        birthEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(UserActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months start at 0, so one is added, and no zero padding is
                        // applied. For example, picking 5 March 1990 arrives as month 2 and is
                        // written as "1990-3-5".
                        birthEdit.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                    }
                },
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        //可以直接有头像点击能够拍照来改变头像
        avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoDialog = new PicturePickPopup(UserActivity.this, photoClickListener);
                photoDialog.showAtLocation((View) findViewById(R.id.roundImage_network), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });

        // The helper is created last, but before any click can happen, since save and the upload
        // callbacks use it.
        progressHelper = new MessageHelper(this);
        progressHelper.setRefreshListener(this);
    }

    @Override
    public void OnRefreshData(int selectedPackageType) {
        try {
            User user = AppSettings.getInstance().getCurrentUser();
            // The full avatar URL is fileBaseUrl followed by the cleaned upload path. For example,
            // a base ending in "/" and a path of "@a.jpg" give base + "a.jpg". Without an upload,
            // the picture already in the cached User is kept.
            if (!TextUtils.isEmpty(uploadedPicPath)) user.setUserpic(AppSettings.getInstance().fileBaseUrl + uploadedPicPath.replace("@","").trim());
            user.setUsername(nameEdit.getText().toString());
            user.setGsname(gsnameEdit.getText().toString());
            user.setZhiwei(zhiweiEdit.getText().toString());
            user.setMb(mbEdit.getText().toString());
            user.setQq(qqEdit.getText().toString());
            user.setEmail(emailEdit.getText().toString());
            user.setGexingqianming(signatureEdit.getText().toString());
            user.setBirth(birthEdit.getText().toString());
            user.setSex(sexEdit.getText().toString().trim());
            // The caller receives RESULT_OK only after the server has confirmed the save and the
            // cached User has been updated.
            setResult(RESULT_OK);
            Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            BluetoothDialogs.showMessageDialog(this, ex.getMessage());
        }
    }

    /**
     * Holds the camera output file, or the resolved path of a picked file. onSaveInstanceState
     * keeps it so the camera result can still find its file if the activity is recreated while the
     * camera is open.
     */
    String photoPath;

    private View.OnClickListener photoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            photoDialog.dismiss();

            switch (v.getId()) {
                case R.id.btn_take_photo:
                    //使用拍照拾取图片
                    SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss", Locale.getDefault());
                    String Path = sdf.format(new Date());
                    File file = new File(AppSettings.storageRoot, Path + ".jpg");
                    photoPath = file.getAbsolutePath();
                    ImageUtils.startCameraCapture(UserActivity.this, photoPath, 2);
                    break;
                case R.id.btn_pick_photo:
                    //打开文件选取图片
                    ImageUtils.openFilePicker(UserActivity.this, 1);
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            //获取图片路径，显示图片
            try {
                // Every accepted result gets a new timestamped file name for the scaled copy.
                // avatarUrl then points at that copy, which save will upload.
                SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss", Locale.getDefault());
                String Path = sdf.format(new Date());
                String newAvatarUrl = AppSettings.storageRoot + "/" + Path + ".jpg";

                Bitmap bm = null;
                switch (requestCode) {
                    case 2:
                        bm = ImageUtils.loadScaledBitmap(photoPath, newAvatarUrl);
                        break;
                    case 1:
                        photoPath = UriUtils.getFilePath(UserActivity.this, data.getData());
                        bm = ImageUtils.loadScaledBitmap(photoPath, newAvatarUrl);
                        break;
                }
                avatarUrl = newAvatarUrl;
                Glide.with(this).load(avatarUrl).apply(RequestOptions.bitmapTransform(new CircleCrop()).error(R.drawable.defaultpic))
                        .into(avatarImage);
                // A decoded bitmap replaces whatever the Glide request shows, so the new picture
                // appears even before the file can be loaded.
                if (bm != null) avatarImage.setImageBitmap(bm);
                super.onActivityResult(requestCode, resultCode, data);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before InitUI and before any activity result is delivered, so a camera capture
        // started before recreation still resolves to the same file.
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString("photoPath");
        }
        setContentView(R.layout.useractivity);
        InitUI();
        DataToUI();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoPath", photoPath);
    }

    //弹出单选对话框，选中项写入性别
    private void showChoiceDialog(String title, final String[] items) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setTitle(title);
        // The first option is shown as preselected, whatever the sex field currently holds.
        builder1.setSingleChoiceItems(new ChoiceListAdapter(items), 0, new AlertDialog.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                sexEdit.setText(which == 0 ? "男" : "女");
                dialog.dismiss();
            }
        });
        builder1.show();
    }

    /**
     * A minimal adapter for a fixed array. It inflates a new row every time, and because the items
     * never change, observer registration is ignored.
     */
    class ChoiceListAdapter implements ListAdapter {
        public String[] items;

        public ChoiceListAdapter(String[] items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            return 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            convertView = View.inflate(UserActivity.this, R.layout.item_pda_setting, null);
            TextView text = (TextView) convertView.findViewById(R.id.tv);
            text.setText(items[position]);

            return convertView;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isEmpty() {
            return false;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
        }

        @Override
        public boolean areAllItemsEnabled() {
            return true;
        }

        @Override
        public boolean isEnabled(int position) {
            return true;
        }
    }
}
