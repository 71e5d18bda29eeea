/*
 * Lists the images of one day: InitUI reads a DateChoice from the launching Intent under
 * "DateChoice", builds the title from its parent chain and sets up the views, then DataToUI fills
 * the list with twenty generated entries. The manage toggle and the select-all row work as a pair:
 * entering management shows the bottom bar and the adapter's check boxes, and leaving it hides
 * both, resets the select-all flag and deselects every item. InitUI must run before DataToUI
 * because the RecyclerView reference is assigned there.
 */
package com.qualaro.t9.activity.SetingCenter.SystemSetting.ImageManage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualaro.t9.R;
import com.qualaro.t9.adapter.ImageManageAdapter;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.DateChoice;
import com.qualaro.t9.model.ImageManage;
import com.qualaro.t9.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 某一天的图片
 */

public class SingleDayImageActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView imageRecycler;
    private List<ImageManage> images = new ArrayList<>();
    private ImageManageAdapter imageAdapter;
    private LinearLayout backLayout, rightLayout;
    private TextView manageText;

    private DateChoice dateChoice;
    private TextView titleText, currentDayText;

    private RelativeLayout bottomBar;
    private ImageView allChoiceIcon;
    private TextView clearChoiceText;
    private LinearLayout allChoiceLayout;
    /**
     * Mirrors the select-all icon and is reset to false whenever management mode is left.
     */
    private boolean allChecked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            getSupportActionBar().hide();
            setContentView(R.layout.activity_single_day_image);
            InitUI();
            DataToUI();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void DataToUI() {

        // Each entry's name ends in 1..20, and its size comes from Math.random(), which lies in
        // [0, 1). It is rounded to two places with "MB" appended, for example "0.43MB", so sizes
        // differ each time the screen is created.
        for (int i = 0; i < 20; i++) {
            String imageName = "IMG_3524_" + (i + 1) + ".PNG";
            double size = Math.random();
            ImageManage imageManage = new ImageManage(imageName, NumberUtils.roundToTwoPlaces(size) + "MB");
            images.add(imageManage);
        }
        imageAdapter = new ImageManageAdapter(this, R.layout.item_single_day_image, images, false);
        imageRecycler.setAdapter(imageAdapter);
    }

    public void InitUI() {

        dateChoice = (DateChoice) getIntent().getSerializableExtra("DateChoice");
        if (dateChoice == null) {
            finish();
        }
        // Titles are collected upward from the day: the parent's title is the month and the
        // grandparent's the year. The year is looked up only when a non-empty month was found.
        String currentDay = dateChoice.getTitle();
        String strMonth = "";
        if (dateChoice.getParentDateChoice() != null) {
            strMonth = dateChoice.getParentDateChoice().getTitle();
        }
        String strYear = "";
        if (!TextUtils.isEmpty(strMonth)) {
            if (dateChoice.getParentDateChoice().getParentDateChoice() != null) {
                strYear = dateChoice.getParentDateChoice().getParentDateChoice().getTitle();
            }
        }
        backLayout = (LinearLayout) findViewById(R.id.backLl);
        titleText = (TextView) findViewById(R.id.leftTitleTv);
        currentDayText = (TextView) findViewById(R.id.currentDayTv);
        // The 月 and 日 suffixes are stripped and the parts joined by hyphens, so month "3月", day
        // "8日" and year "Y" give "Y-3-8". With no parent both parts are empty and the result is
        // "--8". currentDayText keeps the day title unchanged.
        titleText.setText(strYear + "-" + strMonth.replace("月", "")
                + "-" + currentDay.replace("日", ""));
        currentDayText.setText(currentDay);
        rightLayout = (LinearLayout) findViewById(R.id.rightLl);
        manageText = (TextView) findViewById(R.id.rightTv);
        imageRecycler = (RecyclerView) findViewById(R.id.imageRv);
        bottomBar = (RelativeLayout) findViewById(R.id.choiceBottomRl);
        allChoiceIcon = (ImageView) findViewById(R.id.allChoiceIv);
        allChoiceLayout = (LinearLayout) findViewById(R.id.allChoiceLl);
        clearChoiceText = (TextView) findViewById(R.id.clearChoiceTv);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        imageRecycler.setLayoutManager(manager);

        backLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        allChoiceLayout.setOnClickListener(this);
        clearChoiceText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == backLayout) {
            finish();
        } else if (v == rightLayout) {
            if (manageText.getText().toString().equals("管理")) {
                manageText.setText("取消");
                bottomBar.setVisibility(View.VISIBLE);
                // notifyDataSetChanged follows each visibility change so the bound rows rebind
                // with the new setting.
                imageAdapter.setChoiceVisible(true);
                imageAdapter.notifyDataSetChanged();
            } else {
                manageText.setText("管理");
                bottomBar.setVisibility(View.GONE);
                allChoiceIcon.setBackgroundResource(R.mipmap.icon_login_o_xz_n);
                allChecked = false;
                imageAdapter.setChoiceVisible(false);
                imageAdapter.notifyDataSetChanged();
                // Leaving management also clears every selection and the select-all flag, so the
                // next entry starts empty.
                imageAdapter.selectAll(false);
            }
        } else if (v == allChoiceLayout) {
            if (allChecked) {
                allChoiceIcon.setBackgroundResource(R.mipmap.icon_login_o_xz_n);
                allChecked = false;
            } else {
                allChoiceIcon.setBackgroundResource(R.mipmap.icon_login_o_xz_y);
                allChecked = true;
            }
            // The flag is flipped before it is passed, so the adapter and the icon agree.
            imageAdapter.selectAll(allChecked);
        }
    }
}
