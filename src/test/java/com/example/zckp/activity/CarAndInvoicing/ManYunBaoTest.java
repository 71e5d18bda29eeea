/*
 * Drives the booking screens under Robolectric without any server data. The record screen's
 * onOrderOperation is called once per action, and the screen each action starts is checked. The
 * binding screen is checked for its input rules through toasts, the pay screen for its total, and
 * the detail screen for which section it shows.
 */
package com.example.zckp.activity.CarAndInvoicing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.zckp.mybmodel.OrderRecord;
import com.example.zckp.utile.ManYunBaoConstValues;
import com.qualaro.t9.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Truck booking: binding checks the phone, each action of a booking record opens its screen, and a
 * record's detail shows the part its action asks for.
 */
@RunWith(RobolectricTestRunner.class)
public class ManYunBaoTest {
    private final OrderRecord record = new OrderRecord();

    @Before
    public void pointAtNoServer() {
        // Set before each test, so the screens build their requests from this base URL.
        ManYunBaoConstValues.ManYunBao_MainURL = "http://127.0.0.1:1/";
        record.setCargoid("C1");
    }

    /**
     * Takes the next started intent and checks its class and OperType. When nothing was started,
     * intent is null and the first assertion line throws.
     */
    private static Intent started(Activity activity, String screen, String operType) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen, intent.getComponent().getClassName());
        assertEquals(operType, intent.getStringExtra("OperType"));
        return intent;
    }

    @Test
    public void aRecordsActionsOpenTheirScreensWithTheRecord() {
        ManYunBaoOrderRecordActivity records = Robolectric.buildActivity(ManYunBaoOrderRecordActivity.class,
                new Intent().putExtra("Title", "找车记录")).setup().get();
        // Each action starts one screen, and the intents are consumed in order; the detail intent
        // must carry the same record.
        records.onOrderOperation("详情", 0, record);
        Intent detail = started(records, ManYunBaoOrderDetailActivity.class.getName(), "详情");
        assertEquals("C1", ((OrderRecord) detail.getSerializableExtra("OrderRecord")).getCargoid());
        records.onOrderOperation("支付运费", 0, record);
        started(records, ManYunBaoPayActivity.class.getName(), "支付运费");
        records.onOrderOperation("签订协议", 0, record);
        started(records, ManYunBaoTakeCarInfoActivity.class.getName(), "签订协议");
        // This action starts nothing; it only shows the toast.
        records.onOrderOperation("上传回单", 0, record);
        assertEquals("上传回单暂不支持", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bindingRefusesAMalformedPhoneBeforeAskingForACode() {
        ManYunBaoBindingUserActivity binding = Robolectric.buildActivity(ManYunBaoBindingUserActivity.class).setup().get();
        ((EditText) binding.findViewById(R.id.etPhone)).setText("12345");
        // A 5-digit phone is refused before any code is asked for. Binding without a code is
        // refused next.
        binding.findViewById(R.id.tvObtainCode).performClick();
        assertEquals("手机号码不规范,请输入正确的手机号码！", ShadowToast.getTextOfLatestToast());
        binding.findViewById(R.id.tvBindingUser).performClick();
        assertEquals("请输入验证码再操作！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aChosenFreightShowsItsTotalToTheCent() {
        record.setAccfirst("19.99");
        record.setPrePayFreightStatus("未支付");
        ManYunBaoPayActivity pay = Robolectric.buildActivity(ManYunBaoPayActivity.class,
                new Intent().putExtra("OrderRecord", record)).setup().get();
        // Selecting the unpaid 19.99 row must show exactly 19.99 as the total.
        pay.findViewById(R.id.llAccfirst).performClick();
        assertEquals("19.99", ((TextView) pay.findViewById(R.id.tvAccTotal)).getText().toString());
    }

    @Test
    public void driverInformationShowsOnlyTheDriver() {
        record.setContactman("王经理");
        // With OperType 司机信息, only the driver section shows, filled from the record.
        ManYunBaoOrderDetailActivity detail = Robolectric.buildActivity(ManYunBaoOrderDetailActivity.class,
                new Intent().putExtra("OperType", "司机信息").putExtra("OrderRecord", record)).setup().get();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.llDriverInfo).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.llGoodsInfo).getVisibility());
        assertEquals("王经理", ((TextView) detail.findViewById(R.id.tvContactman)).getText().toString());
    }
}
