/*
 * Hosts a date-grouped image view with a management mode. The right-hand title action switches
 * between "管理" and "取消", showing or hiding the bottom selection bar and the date view's check
 * marks, and the select-all row toggles a flag that is pushed into the date view. Leaving
 * management mode also resets the select-all icon and flag and deselects everything, so
 * re-entering starts with nothing chosen. The dilatation row opens DilatationSchemeActivity.
 */
package com.qualaro.t9.activity.SetingCenter.SystemSetting.ImageManage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.widget.ShrinkDateChoiceVeiw;

/**
 * 图片管理界面
 */

public class ImageManageActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleText;
    private LinearLayout dilatationLayout, backLayout;
    private LinearLayout manageLayout;
    private TextView manageText;

    private RelativeLayout bottomBar;
    private ImageView allChoiceIcon;
    private LinearLayout allChoiceLayout;
    private boolean allChecked = false;

    private ShrinkDateChoiceVeiw dateChoiceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The default action bar is hidden; the layout supplies its own title bar with back
            // and right-hand actions.
            getSupportActionBar().hide();
            setContentView(R.layout.activity_image_manage);
            InitUI();
            DataToUI();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing; all setup happens in InitUI.
     */
    @Override
    public void DataToUI() {

    }

    public void InitUI() {
        titleText = (TextView) findViewById(R.id.leftTitleTv);
        dilatationLayout = (LinearLayout) findViewById(R.id.dilatationLl);
        backLayout = (LinearLayout) findViewById(R.id.backLl);
        manageLayout = (LinearLayout) findViewById(R.id.rightLl);
        manageText = (TextView) findViewById(R.id.rightTv);
        bottomBar = (RelativeLayout) findViewById(R.id.choiceBottomRl);
        allChoiceIcon = (ImageView) findViewById(R.id.allChoiceIv);
        allChoiceLayout = (LinearLayout) findViewById(R.id.allChoiceLl);
        TextView clearChoiceText = (TextView) findViewById(R.id.clearChoiceTv);
        dateChoiceView = (ShrinkDateChoiceVeiw) findViewById(R.id.dateChoiceV);

        titleText.setText("图片管理");

        backLayout.setOnClickListener(this);
        dilatationLayout.setOnClickListener(this);
        manageLayout.setOnClickListener(this);
        allChoiceLayout.setOnClickListener(this);
    }

    private void openDilatationScheme() {
        startActivity(new Intent(this, DilatationSchemeActivity.class));
    }

    @Override
    public void onClick(View v) {
        if (v == dilatationLayout) {

            openDilatationScheme();

        } else if (v == manageLayout) {

            // The mode is read from the button's own text, so the label must exactly match the
            // string set here for the toggle to flip back.
            if (manageText.getText().toString().equals("管理")) {
                manageText.setText("取消");
                bottomBar.setVisibility(View.VISIBLE);
                dateChoiceView.setChoiceVisible(true);
            } else {
                manageText.setText("管理");
                bottomBar.setVisibility(View.GONE);
                allChoiceIcon.setBackgroundResource(R.mipmap.icon_login_o_xz_n);
                // The flag is reset with the icon so that the next select-all tap starts by
                // selecting.
                allChecked = false;
                dateChoiceView.setChoiceVisible(false);
                dateChoiceView.selectAll(false);
            }

        } else if (v == allChoiceLayout) {

            // The flag is flipped first and the new value is then passed on, so the date view and
            // the icon agree.
            if (allChecked) {
                allChoiceIcon.setBackgroundResource(R.mipmap.icon_login_o_xz_n);
                allChecked = false;
            } else {
                allChoiceIcon.setBackgroundResource(R.mipmap.icon_login_o_xz_y);
                allChecked = true;
            }
            dateChoiceView.selectAll(allChecked);

        } else if (v == backLayout) {
            finish();
        }
    }
}
