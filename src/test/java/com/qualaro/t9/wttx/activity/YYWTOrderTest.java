/*
 * Builds an order in memory, passes it as the WtOrder extra with type 0, and checks how the detail
 * screen formats each field; no server is involved.
 */
package com.qualaro.t9.wttx.activity;

import static org.junit.Assert.assertEquals;
import static server.Screens.text;

import android.content.Intent;

import com.qualaro.t9.R;
import com.qualaro.t9.wttx.model.WtOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A WuTong order opened from the order records shows its sender, receiver, goods and freight. */
@RunWith(RobolectricTestRunner.class)
public class YYWTOrderTest {
    @Test
    public void theOrderDetailShowsTheOrderItWasGiven() {
        WtOrder order = new WtOrder();
        order.setWt_number("WT001");
        order.setS_name("张三");
        order.setS_phoneno("13800000001");
        order.setS_addr("广州白云");
        order.setR_name("李四");
        order.setR_phoneno("13800000002");
        order.setR_addr("深圳南山");
        order.setProduct("配件");
        order.setQty(3);
        order.setWeight(12.5);
        order.setVolume(0.4);
        order.setFreight(260);
        Intent intent = new Intent().putExtra("WtOrder", order).putExtra("type", 0);
        YYWTOrderDetailActivity detail = Robolectric.buildActivity(YYWTOrderDetailActivity.class, intent).setup().get();
        assertEquals("WT001", text(detail, R.id.tvNumber));
        // Sender name and phone are joined by a single space.
        assertEquals("张三 13800000001", text(detail, R.id.tvSender));
        assertEquals("深圳南山", text(detail, R.id.tvDestination));
        // Product, quantity with 件, weight with kg and volume with m³ are joined by spaces: 配件, 3,
        // 12.5 and 0.4 give this line.
        assertEquals("配件 3件 12.5kg 0.4m³", text(detail, R.id.tvInfo));
        // The freight is shown as a double, so 260 reads 260.0.
        assertEquals("260.0", text(detail, R.id.tvFreight));
    }
}
