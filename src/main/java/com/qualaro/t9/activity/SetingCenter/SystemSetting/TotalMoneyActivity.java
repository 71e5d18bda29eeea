/*
 * Lets the user choose which fee items count toward the fee total and set the safe rate, by
 * editing the shared AppSettings.argConfig object. InitUI finds the fourteen check boxes and the
 * rate field and takes the configuration. DataToUI shows each nonzero flag as a checked box and
 * fills in the rate, and the save menu item writes the screen back through saveSettings. Any
 * exception while building the screen shows a toast and closes it.
 */
package com.qualaro.t9.activity.SetingCenter.SystemSetting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.Arg;
import com.qualaro.t9.utils.AppSettings;

/**
 *  费用合计设置
 * */
public class TotalMoneyActivity extends BaseActivity {
    private CheckBox acctransCheck;
    private CheckBox accsafeCheck;
    private CheckBox acczzCheck;
    private CheckBox accsendCheck;
    private CheckBox acchuikouCheck;
    private CheckBox accqitaCheck;
    private CheckBox accfetchCheck;
    private CheckBox acczxCheck;
    private CheckBox accccCheck;
    private CheckBox accdaishouCheck;
    private CheckBox sxfCheck;
    private CheckBox accdaidianCheck;
    private CheckBox accbaoguanCheck;
    private CheckBox acctaxCheck;
    private EditText safeRateInput;
    /**
     * Null until InitUI runs; DataToUI closes the screen if it is still null.
     */
    private Arg settings = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // InitUI runs before DataToUI so that settings and the views exist when DataToUI reads
        // them.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_total_money);
            InitUI();
            DataToUI();
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(getApplicationContext(), "程序出现异常，即将退出",
                    Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public void DataToUI() {
        // With no configuration there is nothing to show, so a message appears and the screen
        // finishes before any view is touched.
        if (settings == null) {
            Toast.makeText(this, "数据有误，请联系管理员...", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // Flags are ints and any nonzero value counts as checked, so a stored 2 shows as checked
        // and is saved back as 1.
        acctransCheck.setChecked(settings.getA1() != 0);
        accsafeCheck.setChecked(settings.getA2() != 0);
        acczzCheck.setChecked(settings.getA3() != 0);
        accsendCheck.setChecked(settings.getA4() != 0);
        acchuikouCheck.setChecked(settings.getA5() != 0);
        accqitaCheck.setChecked(settings.getA6() != 0);
        accfetchCheck.setChecked(settings.getA7() != 0);
        acczxCheck.setChecked(settings.getA8() != 0);
        accccCheck.setChecked(settings.getA9() != 0);
        accdaishouCheck.setChecked(settings.getA10() != 0);
        sxfCheck.setChecked(settings.getA12() != 0);
        accdaidianCheck.setChecked(settings.getA13() != 0);
        accbaoguanCheck.setChecked(settings.getA14() != 0);
        acctaxCheck.setChecked(settings.getA15() != 0);
        // The float rate is shown through string concatenation, so 0.5f appears as "0.5" and 3f as
        // "3.0".
        safeRateInput.setText(settings.getAccsaferate() + "");
    }

    public void InitUI() {
        acctransCheck = findViewById(R.id.chkacctrans);
        accsafeCheck = findViewById(R.id.chkaccsafe);
        acczzCheck = findViewById(R.id.chkacczz);
        accsendCheck = findViewById(R.id.chkaccsend);
        acchuikouCheck = findViewById(R.id.chkacchuikou);
        accqitaCheck = findViewById(R.id.chkaccqita);
        accfetchCheck = findViewById(R.id.chkaccfetch);
        acczxCheck = findViewById(R.id.chkacczx);
        accccCheck = findViewById(R.id.chkacccc);
        accdaishouCheck = findViewById(R.id.chkaccdaishou);
        sxfCheck = findViewById(R.id.chksxf);
        accdaidianCheck = findViewById(R.id.chkaccdaidian);
        accbaoguanCheck = findViewById(R.id.chkaccbaoguan);
        acctaxCheck = findViewById(R.id.chkacctax);
        safeRateInput = findViewById(R.id.tbaccsafe);
        AppSettings.getInstance();
        // settings refers to the same object as AppSettings.argConfig, so the setters in
        // saveSettings change that shared configuration directly.
        settings=  AppSettings.argConfig;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.setting_menu, menu);
        MenuItem reload = menu.findItem(R.id.action_default);
        // The default action is hidden, leaving save as the item this screen handles.
        reload.setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The result of saveSettings is not used here; the menu event is passed to the base class
        // either way.
        if (id == R.id.action_save) {
            saveSettings();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 界面数据保存
     */
    private boolean saveSettings() {
        // The rate is parsed before any flag is set, so a bad rate returns false and leaves every
        // setting unchanged.
        float safeRate;
        try {
            // An empty field counts as 0 and "12.5" gives 12.5f, while "abc" throws and reaches
            // the catch below.
            safeRate = TextUtils.isEmpty(safeRateInput.getText()) ? 0f : Float.parseFloat(safeRateInput.getText().toString());
        } catch (NumberFormatException e) {
            Toast.makeText(this, "费率格式有误", Toast.LENGTH_LONG).show();
            return false;
        }
        // A checked box is stored as 1 and an unchecked one as 0, in the same order DataToUI reads
        // them; A11 has no box and is not touched here.
        settings.setA1(acctransCheck.isChecked() ? 1 : 0);
        settings.setA2(accsafeCheck.isChecked() ? 1 : 0);
        settings.setA3(acczzCheck.isChecked() ? 1 : 0);
        settings.setA4(accsendCheck.isChecked() ? 1 : 0);
        settings.setA5(acchuikouCheck.isChecked() ? 1 : 0);
        settings.setA6(accqitaCheck.isChecked() ? 1 : 0);
        settings.setA7(accfetchCheck.isChecked() ? 1 : 0);
        settings.setA8(acczxCheck.isChecked() ? 1 : 0);
        settings.setA9(accccCheck.isChecked() ? 1 : 0);
        settings.setA10(accdaishouCheck.isChecked() ? 1 : 0);
        settings.setA12(sxfCheck.isChecked() ? 1 : 0);
        settings.setA13(accdaidianCheck.isChecked() ? 1 : 0);
        settings.setA14(accbaoguanCheck.isChecked() ? 1 : 0);
        settings.setA15(acctaxCheck.isChecked() ? 1 : 0);
        // Written after all the flags; returning true tells the caller the values were applied.
        settings.setAccsaferate(safeRate);
        return true;
    }
}
