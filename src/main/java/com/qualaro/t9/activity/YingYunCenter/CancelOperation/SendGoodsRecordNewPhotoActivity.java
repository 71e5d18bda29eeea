/*
 * Collects photos for one waybill, whose number arrives as the "unit" extra, and hands them to a
 * background upload service. Photos come from the camera (request 2), a single-file picker
 * (request 1) or a multi-image picker (request 8). Each source image is rescaled by
 * ImageUtils.loadScaledBitmap into a new timestamped file under AppSettings.storageRoot, and that
 * copy's path and bitmap are appended to the lists shown by PhotoGridAdapter3. Saving stores each
 * path as a PicPath row in the person database and starts UpdateImageService. Leaving with unsaved
 * photos asks first and then deletes the copies. photoPaths and currentPhotoPath survive
 * recreation through the saved state.
 */
package com.qualaro.t9.activity.YingYunCenter.CancelOperation;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.qualaro.t9.R;
import com.qualaro.t9.adapter.PhotoGridAdapter3;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.PicPath;
import com.qualaro.t9.service.UpdateImageService;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.ImageUtils;
import com.qualaro.t9.utils.UriUtils;
import com.qualaro.t9.widget.PicturePickPopup;
import com.qualaro.t9.widget.UiDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SendGoodsRecordNewPhotoActivity extends BaseActivity {

    private Button saveButton;
    private GridView photoGrid;
    /**
     * Parallel lists: index i of photoBitmaps is the bitmap for index i of photoPaths. Both are
     * handed to the adapter, so they are changed in place and a notifyDataSetChanged call is
     * enough to refresh the grid.
     */
    private List<String> photoPaths = new ArrayList<>();
    private List<Bitmap> photoBitmaps = new ArrayList<>();
    private PhotoGridAdapter3 photoAdapter;
    /**
     * Holds the source file (camera target or picked file) until a result arrives, and the scaled
     * copy after addScaledPhoto.
     */
    private String currentPhotoPath;
    private boolean exitConfirmed;
    private String unitNo;
    private Handler handler = new Handler();
    /**
     * Read when the activity object is constructed; it caps how many images the multi-image picker
     * may add in total.
     */
    int maxPhotoCount = AppSettings.getInstance().argConfig.getMax_img_num();

    @Override
    public void DataToUI() {
        setupPhotoAdapter();
    }

    public void InitUI() {
        Intent intent = getIntent();
        unitNo = intent.getStringExtra("unit");
        setTitle("运单号：" + unitNo);
        bindViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored, so a camera target that was never written is never
        // copied.
        if (resultCode != RESULT_OK) {
            return;
        }
        try {
            switch (requestCode) {
                // Request code 1 comes from the "pick photo" button. The picked file becomes the
                // source that addScaledPhoto copies from.
                case 1:
                    try {
                        currentPhotoPath = UriUtils.getFilePath(this, data.getData());
                        addScaledPhoto();
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                    break;
                // Request code 2 comes from the camera. currentPhotoPath was already set to the
                // capture file before the camera was started, and addScaledPhoto reads it from
                // there.
                case 2:
                    try {
                        try {
                            addScaledPhoto();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    break;
                // Request code 8 comes from the multi-image picker opened by the add cell. Each
                // returned Uri is resolved to a file path, and all of them are copied together by
                // addPickedPhotos.
                case 8:
                    try {
                        List<Uri> uriList = com.zhihu.matisse.Matisse.obtainResult(data);
                        List<String> list = new ArrayList<>();
                        for (int i = 0; i < uriList.size(); i++) {
                            String path = UriUtils.getFilePath(this, uriList.get(i));
                            list.add(path);
                        }
                        addPickedPhotos(list);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                default:
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_goods_record_new_photo);
        // The saved paths point at the scaled copies, so the bitmaps are decoded again from those
        // files instead of being kept in the bundle. Restoring currentPhotoPath lets a camera
        // result that arrives after recreation still find its target file.
        if (savedInstanceState != null) {
            currentPhotoPath = savedInstanceState.getString("currentPhotoPath");
            ArrayList<String> savedPaths = savedInstanceState.getStringArrayList("photoPaths");
            if (savedPaths != null) {
                for (String p : savedPaths) {
                    photoPaths.add(p);
                    photoBitmaps.add(BitmapFactory.decodeFile(p));
                }
            }
        }
        InitUI();
        DataToUI();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("currentPhotoPath", currentPhotoPath);
        // putStringArrayList needs an ArrayList, so the List field is copied into one.
        outState.putStringArrayList("photoPaths", new ArrayList<>(photoPaths));
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppLog.info("SendGoodsRecordNewPhotoActivity", "" + "KeyEvent.KEYCODE_BACK");
            // With at least one unsaved photo, back is consumed and confirmExit decides what
            // happens. With none, the default back handling runs.
            if (photoPaths != null && photoPaths.size() > 0) {
                confirmExit();
                return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Copies the file at currentPhotoPath into a scaled image under storageRoot, named from the
     * current second (yyMMddHHmmss). That copy then becomes current and is appended to the grid.
     * Returns 0 only when external storage is not mounted, in which case nothing is added.
     */
    public int addScaledPhoto() throws IOException {
        if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            File dir = Environment.getExternalStorageDirectory();
            String filepath = AppSettings.storageRoot;

            File filetest = new File(filepath);
            // Creates storageRoot on first use so the scaled copy has somewhere to be written.
            if (!filetest.exists()) {
                filetest.mkdirs();
                System.out.println("sd file path create:" + filepath);
            }
            String filename = AppSettings.storageRoot + "/" + new SimpleDateFormat("yyMMddHHmmss", Locale.getDefault()).format(new Date()) + ".jpg";
            Bitmap photo = ImageUtils.loadScaledBitmap(currentPhotoPath, filename);
            currentPhotoPath = filename;
            try {
                photoPaths.add(currentPhotoPath);
                photoBitmaps.add(photo);
                System.out.println("图片创建成功");
                // An adapter is built only if none exists yet; otherwise the shared lists already
                // hold the new entry and the grid only needs a refresh.
                if (photoAdapter == null) {
                    photoAdapter = new PhotoGridAdapter3(this, photoPaths, photoBitmaps, new PhotoGridAdapter3.OnAddPhotoListener() {

                        @Override
                        public void onAddClick() {
                            photoPopup = new PicturePickPopup(SendGoodsRecordNewPhotoActivity.this, popupClickListener);
                            photoPopup.showAtLocation((View) findViewById(R.id.yd_photo_gridview), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        }
                    });
                    photoGrid.setAdapter(photoAdapter);
                } else {
                    photoAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
            return 1;

        } else {
            System.out.println("no sd card");
            return 0;
        }

    }

    private void bindViews() {
        saveButton = (Button) findViewById(R.id.yd_photo_save_btn);
        photoGrid = (GridView) findViewById(R.id.yd_photo_gridview);

    }

    /**
     * Wires the save button and, if no adapter exists yet, attaches one whose add cell opens
     * either the multi-image picker or the camera/file popup.
     */
    private void setupPhotoAdapter() {
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // With no photos, saving does nothing and the screen stays open.
                    if (photoPaths != null && photoPaths.size() > 0) {
                        for (int i = 0; i < photoPaths.size(); i++) {


                            PicPath e = new PicPath();
                            e.setPath(photoPaths.get(i));
                            e.setType("0");
                            e.setUnit(unitNo);

                            e.Create(AppSettings.getInstance().personDb);

                        }
                        // The copies stay on disk for UpdateImageService, which receives the
                        // waybill number as an extra; only the in-memory path list is cleared.
                        photoPaths.clear();

                        Toast.makeText(SendGoodsRecordNewPhotoActivity.this, "图片进入后台上传。。。", Toast.LENGTH_LONG).show();
                        Intent uploadintent = new Intent(SendGoodsRecordNewPhotoActivity.this, UpdateImageService.class);
                        uploadintent.putExtra("LQ_INTENT_UPDATE_UNIT", unitNo);
                        startService(uploadintent);
                        finish();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

        if (photoAdapter == null) {
            photoAdapter = new PhotoGridAdapter3(this, photoPaths, photoBitmaps, new PhotoGridAdapter3.OnAddPhotoListener() {

                @Override
                public void onAddClick() {
                    // UsePicMoreChoice defaults to "1", so the multi-image picker is used unless
                    // that setting is changed. It is limited to the remaining slots: a maximum of
                    // 9 with 4 photos taken leaves 5, and at 0 or below a toast shows the limit
                    // instead.
                    if (TextUtils.equals("1", AppSettings.getString(SendGoodsRecordNewPhotoActivity.this, "UsePicMoreChoice", "1"))) {
                        int max = maxPhotoCount - photoPaths.size();
                        if (max <= 0) {
                            Toast.makeText(getApplicationContext(), "可选图片已满" + maxPhotoCount
                                    + "张", Toast.LENGTH_SHORT).show();
                        } else {
                            ImageUtils.openImagePicker(max, SendGoodsRecordNewPhotoActivity.this, 8);
                        }
                    } else {
                        // Otherwise the popup offers the camera or a single file pick, both
                        // handled by popupClickListener.
                        photoPopup = new PicturePickPopup(SendGoodsRecordNewPhotoActivity.this, popupClickListener);
                        photoPopup.showAtLocation((View) findViewById(R.id.yd_photo_gridview), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                }
            });
            photoGrid.setAdapter(photoAdapter);
        }

    }

    /**
     * A new popup is created on each add tap, and popupClickListener dismisses whichever one is
     * current.
     */
    PicturePickPopup photoPopup;
    private View.OnClickListener popupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            photoPopup.dismiss();
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss", Locale.getDefault());
                    Date dt = new Date();
                    // The camera writes into AppSettings.imageDir. addScaledPhoto later copies
                    // the result into storageRoot.
                    String filename = sdf.format(dt) + ".jpg";
                    File photoFile = new File(AppSettings.imageDir, filename);
                    currentPhotoPath = photoFile.getAbsolutePath();
                    ImageUtils.startCameraCapture(SendGoodsRecordNewPhotoActivity.this, currentPhotoPath, 2);
                    break;
                case R.id.btn_pick_photo:
                    // The picked file's path is resolved later, in onActivityResult case 1.
                    ImageUtils.openFilePicker(SendGoodsRecordNewPhotoActivity.this, 1);
                    break;
            }
        }

    };

    /**
     * Returns true only when an existing regular file was deleted; a missing path or a directory
     * gives false.
     */
    private boolean deletePhotoFile(String fileName) {
        File file = new File(fileName);
        boolean flag = false;

        try {
            if (file.isFile() && file.exists()) {
                return file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return flag;
    }

    private void confirmExit() {
        UiDialog uidlg = new UiDialog(this);
        uidlg.setMessage("您还未上传图片，是否退出？");
        uidlg.addPlainButton("取消");
        uidlg.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(UiDialog dlg, String text) {
                try {
                    // Only the scaled copies listed in photoPaths are deleted. Source files,
                    // including camera captures in imageDir, are left in place.
                    for (int i = 0; i < photoPaths.size(); i++) {

                        deletePhotoFile(photoPaths.get(i));
                    }
                    photoPaths.clear();
                    currentPhotoPath = "";
                    photoBitmaps.clear();
                    exitConfirmed = true;
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        uidlg.show();
    }

    /**
     * Copies each picked file into storageRoot, naming it from the current second plus a 1-based
     * index (…_1.jpg, …_2.jpg) so that files picked together don't collide. A file whose scaled
     * bitmap comes back null is skipped in both lists, so the lists stay the same length.
     */
    private void addPickedPhotos(java.util.List<String> paths) {
        if (photoPaths == null) {
            photoPaths = new ArrayList<>();
        }
        if (photoBitmaps == null) {
            photoBitmaps = new ArrayList<>();
        }
        for (int i = 0; i < paths.size(); i++) {
            String filename = AppSettings.storageRoot + "/" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date()) + "_" + (i + 1) + ".jpg";
            Bitmap photo = ImageUtils.loadScaledBitmap(paths.get(i), filename);
            if (photo != null) {
                currentPhotoPath = filename;
                photoBitmaps.add(photo);
                photoPaths.add(filename);
            }
        }

        // The adapter is built only if none exists yet; otherwise the lists already hold the new
        // entries and the grid is refreshed.
        if (photoAdapter == null) {
            photoAdapter = new PhotoGridAdapter3(this, photoPaths, photoBitmaps, new PhotoGridAdapter3.OnAddPhotoListener() {

                @Override
                public void onAddClick() {
                    if (TextUtils.equals("1", AppSettings.getString(SendGoodsRecordNewPhotoActivity.this, "UsePicMoreChoice", "1"))) {
                        int max = maxPhotoCount - photoPaths.size();
                        if (max <= 0) {
                            Toast.makeText(getApplicationContext(), "可选图片已满" + maxPhotoCount
                                    + "张", Toast.LENGTH_SHORT).show();
                        } else {
                            ImageUtils.openImagePicker(max, SendGoodsRecordNewPhotoActivity.this, 8);
                        }
                    } else {
                        photoPopup = new PicturePickPopup(SendGoodsRecordNewPhotoActivity.this, popupClickListener);
                        photoPopup.showAtLocation((View) findViewById(R.id.yd_photo_gridview), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                }
            });
            photoGrid.setAdapter(photoAdapter);
        } else {
            photoAdapter.notifyDataSetChanged();
        }
    }
}
