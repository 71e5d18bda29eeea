/*
 * Shows a three-column grid of tiers, each with a min, a max and a money value, and a pair of
 * mutually exclusive payment toggles, and copies the money of whichever tier the adapter reports
 * into the amount label. onCreate runs InitUI before DataToUI, and that order is required because
 * DataToUI attaches the adapter to the RecyclerView that InitUI looks up. Tier choice comes back
 * from the adapter through onSchemeAction, while payment choice goes from row clicks through
 * onClick into selectPayment, which keeps the two flags and the two icons in step.
 */
package com.qualaro.t9.activity.SetingCenter.SystemSetting.ImageManage;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualaro.t9.R;
import com.qualaro.t9.adapter.DilatationSchemeAdapter;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.DilatationScheme;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.NumberUtils;
import com.qualaro.t9.widget.GridDividerDecoration;

import java.util.ArrayList;
import java.util.List;

public class DilatationSchemeActivity extends BaseActivity implements DilatationSchemeAdapter.OnSchemeActionListener, View.OnClickListener {

    private TextView goToPayText;
    private RecyclerView schemeRecycler;
    private DilatationSchemeAdapter adapter;
    /**
     * Filled by DataToUI and handed to the adapter; calling DataToUI a second time would append a
     * second set of tiers to this same list.
     */
    private List<DilatationScheme> schemes = new ArrayList<>();

    private RelativeLayout alipayPaymentLayout, wechatPaymentLayout;
    private ImageView alipayChoiceIcon, wechatChoiceIcon;
    /**
     * At most one of these is true at a time; both false means no payment method is chosen.
     */
    private boolean alipaySelected = false, wechatSelected = false;
    private TextView moneyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception during inflation or setup is only printed, so the activity stays open with
        // whatever part of the UI was built.
        try {
            setContentView(R.layout.activity_dilatation_scheme);
            InitUI();
            DataToUI();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void DataToUI() {

        // Builds six entries in order: 0–3 for 500 and 3–5 for 1000 on i=0, then one per i in 0..2
        // (i=1 gives min 10, max 15, money 1*1000+2000=3000), and on i=4 a final entry marked last
        // with no range or money; i=3 adds nothing.
        for (int i = 0; i < 5; i++) {
            DilatationScheme scheme;
            if (i == 0) {
                scheme = new DilatationScheme();
                scheme.setMin("0");
                scheme.setMax("3");
                scheme.setMoney("500");
                schemes.add(scheme);
                scheme = new DilatationScheme();
                scheme.setMin("3");
                scheme.setMax("5");
                scheme.setMoney("1000");
                schemes.add(scheme);
            }

            if (i <= 2) {
                scheme = new DilatationScheme();
                scheme.setMin("" + (i + 1) * 5);
                scheme.setMax("" + (i + 2) * 5);
                scheme.setMoney("" + (i * 1000 + 2000));
                schemes.add(scheme);
            }

            if (i == 4) {
                scheme = new DilatationScheme();
                scheme.setLast(true);
                schemes.add(scheme);
            }
        }
        // The listener is set after the adapter is attached, and tier callbacks arrive in
        // onSchemeAction.
        adapter = new DilatationSchemeAdapter(this, schemes);
        schemeRecycler.setAdapter(adapter);
        adapter.setActionListener(this);
    }

    public void InitUI() {
        setTitle("扩容方案");
        alipayPaymentLayout = (RelativeLayout) findViewById(R.id.alipayPaymentRl);
        wechatPaymentLayout = (RelativeLayout) findViewById(R.id.wechatPaymentRl);
        alipayChoiceIcon = (ImageView) findViewById(R.id.alipayPaymentChoiceIv);
        wechatChoiceIcon = (ImageView) findViewById(R.id.wechatPaymentChoiceIv);
        moneyText = (TextView) findViewById(R.id.moneyTv);
        goToPayText = (TextView)findViewById(R.id.goToPayTv);

        schemeRecycler = (RecyclerView) findViewById(R.id.schemeRv);
        // Three columns, with a 16dp white divider drawn between cells by the decoration.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        schemeRecycler.setLayoutManager(manager);
        schemeRecycler.addItemDecoration(new GridDividerDecoration(this, NumberUtils.dpToPx(this, 16.0F),
                getResources().getColor(R.color.white)));

        // Both payment rows go to onClick, which tells them apart by reference.
        alipayPaymentLayout.setOnClickListener(this);
        wechatPaymentLayout.setOnClickListener(this);
        goToPayText.setOnClickListener(this);
    }

    /**
     * Choice 1 is the alipay row and any other value the wechat row; tapping the selected row
     * again clears both, while tapping the other row moves the selection. For example, from
     * false/false, choice 2 sets wechatSelected true, and choice 2 again resets both to false.
     */
    private void selectPayment(int choice) {
        if (choice == 1) {
            if (alipaySelected) {
                alipayChoiceIcon.setBackgroundResource(R.mipmap.icon_login_o_xz_n);
                wechatChoiceIcon.setBackgroundResource(R.mipmap.icon_login_o_xz_n);
                alipaySelected = false;
                wechatSelected = false;
            } else {
                alipayChoiceIcon.setBackgroundResource(R.mipmap.icon_login_o_xz_y);
                wechatChoiceIcon.setBackgroundResource(R.mipmap.icon_login_o_xz_n);
                alipaySelected = true;
                wechatSelected = false;
            }
        } else {
            if (wechatSelected) {
                alipayChoiceIcon.setBackgroundResource(R.mipmap.icon_login_o_xz_n);
                wechatChoiceIcon.setBackgroundResource(R.mipmap.icon_login_o_xz_n);
                alipaySelected = false;
                wechatSelected = false;
            } else {
                alipayChoiceIcon.setBackgroundResource(R.mipmap.icon_login_o_xz_n);
                wechatChoiceIcon.setBackgroundResource(R.mipmap.icon_login_o_xz_y);
                alipaySelected = false;
                wechatSelected = true;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == alipayPaymentLayout) {

            selectPayment(1);

        } else if (v == wechatPaymentLayout) {

            selectPayment(2);

        }
    }

    @Override
    public void onSchemeAction(String minSize, String maxSize, String money) {
        // Only the money string is shown; min and max are just logged.
        moneyText.setText(money);
        AppLog.debug("DilatationSchemeActivity", "choiceOrInputCallback minSize = " + minSize + ",maxSize = " + maxSize + ", money = " + money);
    }
}
