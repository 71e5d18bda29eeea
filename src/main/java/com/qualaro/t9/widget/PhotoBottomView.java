/*
 * A bottom panel, inflated from photo_bottom_view, for taking photos and saving them. The mode
 * attribute picks which row shows: 0 or 1 shows the default save row, and 2 shows the printer
 * check boxes with their own save button. Clicks on the photo area or the take-photo bar ask the
 * host to take a photo, and either save button sends the printer flags and the adapter's photo
 * URLs. setPhotos creates the grid adapter on its first call and updates the count label and bar;
 * adapter deletions are passed on through onPhotoRemoved.
 */
package com.qualaro.t9.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualaro.t9.R;
import com.qualaro.t9.adapter.PhotoAdapter;

import java.util.ArrayList;

public class PhotoBottomView extends RelativeLayout implements View.OnClickListener, PhotoAdapter.OnPhotoDeleteListener {

    /**
     * 照片适配器
     */
    private PhotoAdapter photoAdapter;

    /**
     * 模式：0、1-显示默认按钮；2-显示打印机相关按钮
     */
    private int mode = 0;

    /**
     * 蓝牙打印机是否被选择
     */
    private boolean bluetoothSelected = false;

    /**
     * 电脑打印机是否被选择
     */
    private boolean computerSelected = false;

    /**
     * 照片的最大数目
     */
    public int maxPhotoCount = 5;

    /**
     * Shows the count over the maximum, for example 3/5.
     */
    private TextView photoNumberText;

    private LinearLayout defaultPhotoLayout;
    private LinearLayout defaultButtonsLayout;
    private LinearLayout printerLayout;

    private Button defaultSaveButton;
    private Button saveButton;
    /**
     * The printer check boxes have no listeners; they are read only when saveButton is clicked.
     */
    private CheckBox bluetoothPrinterCheck;
    private CheckBox computerPrinterCheck;
    private CornerBar takePhotoButton;
    private GridView photoGrid;

    /**
     * The host callbacks; every use checks for null, so clicks do nothing until a listener is set.
     */
    private OnBottomClickListener bottomClickListener;

    public PhotoBottomView(Context context) {
        this(context, null);
    }

    public PhotoBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // mode defaults to 0 and maxPhotoCount to 5 when the attributes are absent.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PhotoBottomView, defStyleAttr, 0);
        mode = array.getInteger(R.styleable.PhotoBottomView_photoBottomView_00_mode, 0);
        maxPhotoCount = array.getInteger(R.styleable.PhotoBottomView_photoBottomView_01_maxPhotoCount, 5);
        array.recycle();

        // The views must be inflated first, because click binding and the visibility switch below
        // use the fields found here.
        initViews(context);

        bindClickListeners();
        // Any mode other than 0, 1 or 2 leaves both rows as the layout declares them.
        if (mode == 1 || mode == 0) {
            printerLayout.setVisibility(GONE);
            defaultButtonsLayout.setVisibility(VISIBLE);
        } else if (mode == 2) {
            printerLayout.setVisibility(VISIBLE);
            defaultButtonsLayout.setVisibility(GONE);
        }
        photoNumberText.setText("0/" + maxPhotoCount);
    }


    /**
     * 初始化View
     * @param context
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.photo_bottom_view, this, true);

        photoNumberText = (TextView) findViewById(R.id.photoNumberTv);

        photoGrid = (GridView) findViewById(R.id.photoGridView);

        printerLayout = (LinearLayout) findViewById(R.id.printerLl);
        defaultButtonsLayout = (LinearLayout) findViewById(R.id.defaultBtnLl);
        defaultPhotoLayout = (LinearLayout) findViewById(R.id.defaultPhotoLl);

        defaultSaveButton = (Button) findViewById(R.id.defaultSaveBtn);
        bluetoothPrinterCheck = (CheckBox) findViewById(R.id.bluetoothPrinterCb);
        computerPrinterCheck = (CheckBox) findViewById(R.id.computerPrinterCb);
        takePhotoButton = (CornerBar) findViewById(R.id.takePhotoBtn);
        saveButton = (Button) findViewById(R.id.saveBtn);
    }

    /**
     * 绑定点击事件
     */
    private void bindClickListeners() {
        defaultPhotoLayout.setOnClickListener(this);
        defaultSaveButton.setOnClickListener(this);
        takePhotoButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    @Override
    public void onDelete(String url, int count) {
        // Only forwards the deletion; the count label and take-photo bar are not updated here.
        if (null != bottomClickListener) bottomClickListener.onPhotoRemoved(url, count);
    }

    public int getMaxPhotoCount() {
        return maxPhotoCount;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.defaultPhotoLl:
                if (null != bottomClickListener) bottomClickListener.onTakePhoto();
                break;
            case R.id.takePhotoBtn:
                if (null != bottomClickListener) bottomClickListener.onTakePhoto();
                break;
            case R.id.defaultSaveBtn:
                // The default save sends the flags as last stored. They change only when
                // saveButton is clicked, so they are false until then.
                if (null != bottomClickListener) {
                    ArrayList<String> photos = new ArrayList<>();
                    // Without an adapter, that is, before setPhotos has been called, an empty list
                    // is sent.
                    if (null != photoAdapter)
                        photos = photoAdapter.getPhotoUrls();
                    bottomClickListener.onSave(bluetoothSelected, computerSelected, photos);
                }
                break;
            case R.id.saveBtn:
                // The flags follow the check boxes as they stand at each save.
                computerSelected = computerPrinterCheck.isChecked();
                bluetoothSelected = bluetoothPrinterCheck.isChecked();
                if (null != bottomClickListener) {
                    ArrayList<String> photos = new ArrayList<>();
                    if (null != photoAdapter)
                        photos = photoAdapter.getPhotoUrls();
                    bottomClickListener.onSave(bluetoothSelected, computerSelected, photos);
                }
                break;
        }
    }


    /**
     * The label is reset to 0 over the new maximum, whatever number of photos is currently shown.
     */
    public void setMaxPhotoCount(int maxCount) {
        maxPhotoCount = maxCount;
        if (null != photoNumberText) {
            photoNumberText.setText("0/" + maxPhotoCount);
        }
    }

    /**
     * 刷新照片适配器
     */
    public void refreshPhotos() {
        if (null != photoAdapter) photoAdapter.refresh();
    }

    /**
     * 设置GridView中的图片
     * @param context
     * @param urls
     */
    public void setPhotos(Context context, ArrayList<String> urls) {
        // A null list is ignored and leaves the label and bar unchanged.
        if (null == urls) return;
        if (null == photoAdapter) {
            photoAdapter = new PhotoAdapter(context, urls);
            photoGrid.setAdapter(photoAdapter);
            photoAdapter.setOnPhotoDeleteListener(this);
        } else {
            // Later calls only refresh the adapter made on the first call; urls is not passed to
            // it again.
            photoAdapter.refresh();
        }
        // Example: 3 urls with the default maximum show 3/5, and the take-photo bar gets the count
        // 3.
        photoNumberText.setText(urls.size() + "/" + maxPhotoCount);
        takePhotoButton.setCount(urls.size());
    }


    /**
     * PhotoBottomView View's click listener
     */
    public interface OnBottomClickListener {
        /**
         * Notify to take photo
         */
        void onTakePhoto();

        /**
         * Notify to save
         * @param bluetoothSelected The bluetoothPrinter is selected or not
         * @param computerSelected The computerPrinter is selected or not
         * @param photos The photos' urls
         */
        void onSave(boolean bluetoothSelected, boolean computerSelected, ArrayList<String> photos);

        /**
         * Notify photo is deleted
         * @param url The url of the deleted photo
         * @param number The number passed on by the adapter
         */
        void onPhotoRemoved(String url, int number);
    }

    /**
     * Listener of the bottom view's click event
     * @param listener The click listener
     */
    public void setOnBottomClickListener(OnBottomClickListener listener) {
        // Replaces any earlier listener; null turns all callbacks off.
        bottomClickListener = listener;
    }
}
