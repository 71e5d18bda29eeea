/*
 * Drives the truck-booking screens end to end under Robolectric against a TestServer started for
 * each test with seeded JSON tables. It checks both the screens and what server.stored returns for
 * a table afterwards. setUp points the booking base URL at the server through a system property
 * and sets the user constants; tearDown stops the server and resets both. Helpers chain the flow:
 * bookingForm opens the form, bookATruck fills it and goes through the truck picker to placeOrder,
 * and orderRecords follows the result to the record list. Every wait for a reply goes through
 * TestServer.await.
 */
package com.example.zckp.activity.CarAndInvoicing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.Screens.clickText;
import static server.Screens.withText;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.zckp.mybmodel.OrderRecord;
import com.example.zckp.utile.ManYunBaoConstValues;
import com.qualaro.t9.R;
import com.qualaro.t9.utils.AppSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.TestServer;

/**
 * Truck booking against ManYunBao's API, which the stand-in server answers (its URL set by the
 * ManYunBaoUrl setting): booking a truck, the order's records, contacts, calls, track and deposit.
 */
@RunWith(RobolectricTestRunner.class)
public class TruckBookingTest {
    /**
     * JUnit gives each test a new folder for the server's files and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private TestServer server;
    private final OrderRecord order = new OrderRecord();

    @Before
    public void setUp() throws Exception {
        // The seeded rows underlie later counts. There is one order, C7/MB7, with deposit 100. Of
        // the two contacts, only the first is a dispatcher. Of the two calls, only the first is
        // for C7. There are two track points for MB7.
        server = new TestServer(folder.getRoot(),
                "MYB_ORDER", "[{\"hyinonevehicleflag\":\"7\",\"cargoid\":\"C7\",\"manbangorderid\":\"MB7\",\"deposit\":\"100\",\"truckNumber\":\"粤B55555\",\"product\":\"家具\"}]",
                "MYB_CONTACT", "[{\"userName\":\"王调度\",\"userAccount\":\"13900000011\",\"dispatcher\":true,\"deployCargoTime\":3},"
                        + "{\"userName\":\"李会计\",\"userAccount\":\"13900000012\",\"dispatcher\":false,\"deployCargoTime\":0}]",
                "MYB_CALL", "[{\"cargoid\":\"C7\",\"driverName\":\"赵师傅\",\"truckPlate\":\"粤B55555\"},{\"cargoid\":\"C8\",\"driverName\":\"钱师傅\"}]",
                "MYB_TRACK", "[{\"manbangorderid\":\"MB7\",\"createTime\":2,\"lat\":23.2,\"lon\":113.3,\"address\":\"广州\"},"
                        + "{\"manbangorderid\":\"MB7\",\"createTime\":1,\"lat\":23.1,\"lon\":113.2,\"address\":\"佛山\"}]");
        // Built from the SERVER_BASE_URL_KEY property plus the interface path, and set before
        // InitManYunBaoURL is called. theHomeScreensBookingOpensOnlyForABoundUser repeats both
        // steps after restarting the server.
        System.setProperty(ManYunBaoConstValues.MANYUNBAO_URL_KEY,
                System.getProperty(AppSettings.SERVER_BASE_URL_KEY) + "/manbang/InterfaceMethod/");
        ManYunBaoConstValues.getInstance().setCustomID("10001");
        ManYunBaoConstValues.getInstance().setUserid("1001");
        ManYunBaoConstValues.getInstance().setUsername("admin");
        ManYunBaoConstValues.getInstance().setLoginsite("总部");
        ManYunBaoConstValues.InitManYunBaoURL();
        // Matches the seeded order row, so screens opened by openFromRecord find it at the server.
        order.setCargoid("C7");
        order.setManbangorderid("MB7");
        order.setDeposit("100");
    }

    @After
    public void tearDown() {
        // The property and the main URL are reset so the next test does not inherit them.
        server.stop();
        System.clearProperty(ManYunBaoConstValues.MANYUNBAO_URL_KEY);
        ManYunBaoConstValues.ManYunBao_MainURL = "";
    }

    /**
     * RecyclerView makes its row views only during layout, so measuring and laying it out at 1000
     * by 3000 px lets getChildAt reach the rows.
     */
    private static RecyclerView laidOut(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    /** Taps an address row, and the map screen it opens gives back the place. */
    private static void chooseAddress(ManYunBaoXiaDanActivity form, int row, String province, String city, double lat) {
        // Tapping the row must open ChoiceAddrMapActivity. The result then gives the province,
        // city, an address built from the city, the latitude and a fixed longitude of 113.0.
        laidOut(form, R.id.rvAddress).getChildAt(row).performClick();
        Intent map = shadowOf(form).getNextStartedActivity();
        assertEquals(ChoiceAddrMapActivity.class.getName(), map.getComponent().getClassName());
        // Delivers the result to the form as if the map screen had returned OK.
        shadowOf(form).receiveResult(map, Activity.RESULT_OK, new Intent().putExtra("province", province)
                .putExtra("city", city).putExtra("address", city + "示例路1号").putExtra("lat", lat).putExtra("lng", 113.0));
    }

    private static ManYunBaoXiaDanActivity bookingForm() {
        return Robolectric.buildActivity(ManYunBaoXiaDanActivity.class,
                new Intent().putExtra("Title", "预约找车").putExtra("Tag", "app_4_A009")).setup().get();
    }

    /** The form filled (钢材 10 t from 广州 to 上海 on a 9.6 m 厢式), 下一步, and the order placed on the next one. */
    private static ManYunBaoTakeCarInfoActivity bookATruck(ManYunBaoXiaDanActivity form) throws Exception {
        chooseAddress(form, 0, "广东", "广州", 23.1);
        chooseAddress(form, 1, "上海", "上海", 31.2);
        ((EditText) form.findViewById(R.id.etName)).setText("王经理");
        ((EditText) form.findViewById(R.id.etPhone)).setText("13800000002");
        ((EditText) form.findViewById(R.id.etProduct)).setText("钢材");
        ((EditText) form.findViewById(R.id.etWeight)).setText("10");
        // without a truck the lengths and types (from GetCarList) are offered
        form.findViewById(R.id.tvNext).performClick();
        // 下一步 with no truck chosen shows the picker in a PopupWindow; the test waits until the 3
        // lengths from GetCarList have arrived.
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TestServer.await(() -> ((RecyclerView) picker.findViewById(R.id.gvCarLength)).getAdapter().getItemCount() == 3);
        // In each grid, the third choice (index 2) is tapped after a relayout so its row exists.
        // Later assertions expect 9.6 and 厢式.
        for (int grid : new int[]{R.id.gvCarLength, R.id.gvCarXingHao}) {
            RecyclerView choices = picker.findViewById(grid);
            choices.getAdapter().notifyDataSetChanged();
            choices.measure(0, 0);
            choices.layout(0, 0, 1000, 1000);
            choices.getChildAt(2).performClick();
        }
        // After 确定, next taps 下一步 again, which now opens the second form.
        picker.findViewById(R.id.tvOk).performClick();
        ManYunBaoTakeCarInfoActivity take = next(form);
        ((TextView) take.findViewById(R.id.tvLoadDate)).setText("2030-01-01");
        ((TextView) take.findViewById(R.id.tvLoadDateTime)).setText("上午");
        ((EditText) take.findViewById(R.id.etDepositAccount)).setText("100");
        ((TextView) take.findViewById(R.id.tvPayType)).setText("全额到付");
        return placeOrder(take);
    }

    /** 下一步 on the order form: the form it opens. */
    private static ManYunBaoTakeCarInfoActivity next(ManYunBaoXiaDanActivity form) {
        // The second form is built from the started intent itself, so it gets every extra the
        // booking form put in.
        form.findViewById(R.id.tvNext).performClick();
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(ManYunBaoTakeCarInfoActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ManYunBaoTakeCarInfoActivity.class, next).setup().get();
    }

    /** 下单, confirmed: the form closes once the server has the order. */
    private static ManYunBaoTakeCarInfoActivity placeOrder(ManYunBaoTakeCarInfoActivity take) throws Exception {
        // 保存 shows a confirm dialog; its 下单 button is found by text and tapped.
        take.findViewById(R.id.tvSave).performClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "下单").performClick();
        // The form finishes only once the server has the order; then its result must be OK.
        TestServer.await(take::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(take).getResultCode());
        return take;
    }

    /** The booking form, told that its order is placed, opens 找车记录, which lists it. */
    private static ManYunBaoOrderRecordActivity orderRecords(ManYunBaoXiaDanActivity form, ManYunBaoTakeCarInfoActivity take) throws Exception {
        // The OK result sent back to the booking form must make it open the record list and
        // finish.
        shadowOf(form).receiveResult(take.getIntent(), Activity.RESULT_OK, null);
        Intent opened = shadowOf(form).getNextStartedActivity();
        assertTrue(form.isFinishing());
        ManYunBaoOrderRecordActivity records = Robolectric.buildActivity(ManYunBaoOrderRecordActivity.class, opened).setup().get();
        // Two rows are expected: the seeded order and the new one.
        TestServer.await(() -> laidOut(records, R.id.rvOrderRecord).getAdapter().getItemCount() == 2);
        return records;
    }

    @Test
    public void aBookedTruckReachesTheServerAndShowsInTheOrderRecords() throws Exception {
        ManYunBaoXiaDanActivity form = bookingForm();
        orderRecords(form, bookATruck(form));
        // The new order is stored after the seeded one, at index 1.
        JSONArray stored = JSON.parseArray(server.stored("MYB_ORDER"));
        assertEquals("钢材", stored.getJSONObject(1).getString("product"));
        assertEquals("9.6", stored.getJSONObject(1).getString("truckLength"));
        assertEquals("厢式", stored.getJSONObject(1).getString("vehiclexinghao"));
        assertEquals("上海", stored.getJSONObject(1).getString("fcsheng"));
    }

    /** The order form filled from the booked order: 下一步 brings its date and deposit, 下单 stores a new order like it. */
    private ManYunBaoTakeCarInfoActivity placedAgain(ManYunBaoXiaDanActivity form) throws Exception {
        // The second form opened from a prefilled booking form must carry the earlier load date
        // and deposit. Placing the order adds a third row with the same goods, destination
        // province and truck type.
        ManYunBaoTakeCarInfoActivity take = next(form);
        assertEquals("2030-01-01", ((TextView) take.findViewById(R.id.tvLoadDate)).getText().toString());
        assertEquals("100", ((EditText) take.findViewById(R.id.etDepositAccount)).getText().toString());
        placeOrder(take);
        JSONArray stored = JSON.parseArray(server.stored("MYB_ORDER"));
        assertEquals(3, stored.size());
        JSONObject again = stored.getJSONObject(2);
        assertEquals("钢材上海厢式", again.getString("product") + again.getString("fcsheng") + again.getString("vehiclexinghao"));
        return take;
    }

    @Test
    public void anotherTruckFromTheOrderRecordsIsANewOrderFilledFromTheRow() throws Exception {
        ManYunBaoXiaDanActivity booking = bookingForm();
        ManYunBaoOrderRecordActivity records = orderRecords(booking, bookATruck(booking));
        // Row 1 is the order just booked; its tvCarAgain opens a booking form prefilled from it.
        laidOut(records, R.id.rvOrderRecord).getChildAt(1).findViewById(R.id.tvCarAgain).performClick();
        ManYunBaoXiaDanActivity form = Robolectric.buildActivity(ManYunBaoXiaDanActivity.class,
                shadowOf(records).getNextStartedActivity()).setup().get();
        assertEquals("钢材", ((EditText) form.findViewById(R.id.etProduct)).getText().toString());
        placedAgain(form);
    }

    @Test
    public void anOrderPlacedAgainFromTheRepublishListIsANewOneFilledFromIt() throws Exception {
        ManYunBaoXiaDanActivity form = bookingForm();
        bookATruck(form);
        // tvAgain on the booking form opens the ManYunBaoOrderRecordZLYCActivity list.
        form.findViewById(R.id.tvAgain).performClick();
        ManYunBaoOrderRecordZLYCActivity again = Robolectric.buildActivity(ManYunBaoOrderRecordZLYCActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        TestServer.await(() -> laidOut(again, R.id.rvOrderRecord).getAdapter().getItemCount() == 2);
        View row = laidOut(again, R.id.rvOrderRecord).getChildAt(1);
        assertEquals("钢材", ((TextView) row.findViewById(R.id.tvGoodsInfo)).getText().toString());
        assertTrue(clickText(row, "再来一单"));

        Intent opened = shadowOf(again).getNextStartedActivity();
        ManYunBaoXiaDanActivity formAgain = Robolectric.buildActivity(ManYunBaoXiaDanActivity.class, opened).setup().get();
        assertEquals("10", ((EditText) formAgain.findViewById(R.id.etWeight)).getText().toString());
        ManYunBaoTakeCarInfoActivity take = placedAgain(formAgain);
        // The results are passed back along the chain. The second form's OK goes to formAgain, and
        // formAgain's result code goes to the list, which must then finish.
        shadowOf(formAgain).receiveResult(take.getIntent(), Activity.RESULT_OK, null);
        shadowOf(again).receiveResult(opened, shadowOf(formAgain).getResultCode(), null);
        assertTrue(again.isFinishing());
    }

    @Test
    public void aWeightTypedFromItsDecimalPointLeavesTheOrderFormOpen() {
        order.setTruckType("厢式");
        order.setTruckLength("9.6");
        order.setInvoiceType("0");
        // Opened as 订单修改 with both addresses and the truck given, without any picker.
        ManYunBaoXiaDanActivity form = Robolectric.buildActivity(ManYunBaoXiaDanActivity.class, new Intent().putExtra("OperType", "订单修改")
                .putExtra("OrderRecord", order).putExtra("AddressJson", "[{\"type\":\"0\",\"sheng\":\"广东\",\"city\":\"广州\",\"Lon\":\"113.2\",\"Lat\":\"23.1\"},"
                        + "{\"type\":\"1\",\"sheng\":\"上海\",\"city\":\"上海\",\"Lon\":\"121.4\",\"Lat\":\"31.2\"}]")).setup().get();
        ((EditText) form.findViewById(R.id.etWeight)).setText(".");
        // A lone "." must stay as typed in the weight field.
        assertEquals(".", ((EditText) form.findViewById(R.id.etWeight)).getText().toString());
    }

    @Test
    public void theContactsListOnlyDispatchersAndAChosenOneGoesBack() throws Exception {
        MaiYunBaoLXRActivity contacts = Robolectric.buildActivity(MaiYunBaoLXRActivity.class,
                new Intent().putExtra("Title", "联系人").putExtra("APP_Tag", "app_h9_3")).setup().get();
        TestServer.await(() -> ((RecyclerView) contacts.findViewById(R.id.lv)).getAdapter() != null);
        RecyclerView list = laidOut(contacts, R.id.lv);
        // Only the first seeded contact is a dispatcher, so the list has one row. Tapping it
        // returns that contact with RESULT_OK.
        assertEquals(1, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(contacts).getResultCode());
        assertEquals("13900000011", ((com.example.zckp.mybmodel.ManYunBaoContact) shadowOf(contacts).getResultIntent()
                .getSerializableExtra("ManYunBaoContact")).getUserAccount());
    }

    private Activity openFromRecord(Class<? extends Activity> screen, String operation) {
        // Every screen opened this way gets the order C7/MB7 with deposit 100.
        return Robolectric.buildActivity(screen, new Intent().putExtra("OperType", operation).putExtra("OrderRecord", order)).setup().get();
    }

    @Test
    public void theCallRecordsAreThoseOfTheOrdersGoods() throws Exception {
        Activity calls = openFromRecord(ManYunBaoRelationshipRecordActivity.class, "联系记录");
        TestServer.await(() -> ((RecyclerView) calls.findViewById(R.id.rvOrderRecord)).getAdapter() != null);
        // Only one of the two seeded calls is for cargo C7.
        assertEquals(1, ((RecyclerView) calls.findViewById(R.id.rvOrderRecord)).getAdapter().getItemCount());
    }

    @Test
    public void theTrackNamesTheTruckOfTheOrder() throws Exception {
        Activity track = openFromRecord(ManYunBaoMapActivity.class, "运输轨迹");
        // The title is set after the server replies, so the test waits for it to name the plate of
        // order MB7.
        TestServer.await(() -> "运输轨迹[粤B55555]".equals(String.valueOf(track.getTitle())));
    }

    @Test
    public void aDepositRefundIsConfirmedAndMarkedOnTheOrder() throws Exception {
        Activity refund = openFromRecord(ManYunBaoRefundDepositActivity.class, "退还订金");
        // The amount field starts with the order's deposit of 100.
        assertEquals("100", ((EditText) refund.findViewById(R.id.etRefundDeposit)).getText().toString());
        refund.findViewById(R.id.rbOther).performClick();
        refund.findViewById(R.id.tvSureRefund).performClick();
        // With rbOther chosen, confirming without a reason is refused with a toast.
        assertEquals("请填写退还订金原因！", ShadowToast.getTextOfLatestToast());
        ((EditText) refund.findViewById(R.id.etRefundReason)).setText("司机未到");
        refund.findViewById(R.id.tvSureRefund).performClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认退还").performClick();
        TestServer.await(refund::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(refund).getResultCode());
        // The confirmed refund must mark the seeded order as 退款中.
        assertEquals("退款中", JSON.parseArray(server.stored("MYB_ORDER")).getJSONObject(0).getString("depositRefundStatus"));
    }

    @Test
    public void aDepositRefundSendsTheAmountEntered() throws Exception {
        // No reason option is chosen here, so no reason is required. The edited amount of 60 must
        // be stored as refundAmount.
        Activity refund = openFromRecord(ManYunBaoRefundDepositActivity.class, "退还订金");
        ((EditText) refund.findViewById(R.id.etRefundDeposit)).setText("60");
        refund.findViewById(R.id.tvSureRefund).performClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认退还").performClick();
        TestServer.await(refund::isFinishing);
        assertEquals("60", JSON.parseArray(server.stored("MYB_ORDER")).getJSONObject(0).getString("refundAmount"));
    }

    @Test
    public void anAddressFromTheHistoryIsGivenBack() {
        // Stores one history entry under addJsonStr_Z. The 装货地址 map screen is expected to list it
        // and return its city and latitude when it is tapped.
        ManYunBaoConstValues.SaveValue(RuntimeEnvironment.getApplication(), "addJsonStr_Z",
                "[{\"province\":\"广东\",\"city\":\"广州\",\"addr\":\"天河路1号\",\"lat\":23.1,\"lng\":113.3}]");
        Activity map = Robolectric.buildActivity(ChoiceAddrMapActivity.class, new Intent().putExtra("Title", "装货地址")).setup().get();
        laidOut(map, R.id.lv).getChildAt(0).performClick();
        Intent chosen = shadowOf(map).getResultIntent();
        assertEquals("广州", chosen.getStringExtra("city"));
        assertEquals(23.1, chosen.getDoubleExtra("lat", 0), 0.0001);
    }

    /** What the home screen's gate to booking asks: "1" when the user is bound. */
    private static String boundState() throws Exception {
        // The callback fills the reference that the waiting loop reads. The result is the success
        // JSON's wornmsg, or the failure message.
        java.util.concurrent.atomic.AtomicReference<String> state = new java.util.concurrent.atomic.AtomicReference<>();
        com.example.zckp.utile.ManYunBaoUtile.CheckUserBindingManYunBao(new com.example.zckp.utile.ManYunBaoUtile.ManYunBaoCallBack() {
            @Override
            public void onFailure(String message) {
                state.set(message);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result, int code) {
                state.set(JSON.parseObject(result).getString("wornmsg"));
            }
        });
        TestServer.await(() -> state.get() != null);
        return state.get();
    }

    @Test
    public void bindingWithTheTextedCodeOpensTheBooking() throws Exception {
        // No MYB_BINDING row is seeded, so the user starts unbound.
        assertEquals("0", boundState());
        ManYunBaoBindingUserActivity binding = Robolectric.buildActivity(ManYunBaoBindingUserActivity.class).setup().get();
        ((EditText) binding.findViewById(R.id.etPhone)).setText("13800000002");
        binding.findViewById(R.id.tvObtainCode).performClick();
        TestServer.await(() -> "短信验证码已发送！".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) binding.findViewById(R.id.etVerificationCode)).setText("000000x");
        binding.findViewById(R.id.tvBindingUser).performClick();
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null
                && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "验证码错误") != null);
        assertEquals("", server.stored("MYB_BINDING"));
        // The real code is read back from the SMS the server recorded.
        String code = JSON.parseArray(server.stored("MYB_SMS")).getJSONObject(0).getString("smsCaptcha");
        ((EditText) binding.findViewById(R.id.etVerificationCode)).setText(code);
        binding.findViewById(R.id.tvBindingUser).performClick();
        TestServer.await(binding::isFinishing);
        // Binding finishes the screen and opens the booking form. The binding row holds the phone,
        // and the state becomes "1".
        assertEquals(ManYunBaoXiaDanActivity.class.getName(), shadowOf(binding).getNextStartedActivity().getComponent().getClassName());
        assertEquals("13800000002", JSON.parseArray(server.stored("MYB_BINDING")).getJSONObject(0).getString("telephone"));
        assertEquals("1", boundState());
    }

    @Test
    public void aCancelledOrderIsMarkedAtTheServer() throws Exception {
        ManYunBaoOrderRecordActivity records = Robolectric.buildActivity(ManYunBaoOrderRecordActivity.class,
                new Intent().putExtra("Title", "找车记录").putExtra("Tag", "app_4_A148")).setup().get();
        TestServer.await(() -> laidOut(records, R.id.rvOrderRecord).getAdapter().getItemCount() == 1);
        records.onOrderOperation("取消订单", 0, order);
        TestServer.await(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("订单已取消", JSON.parseArray(server.stored("MYB_ORDER")).getJSONObject(0).getString("mbbillstate"));
    }

    /** The home screen's 预约找车 (A009) tapped: the screen it opens. */
    private static Intent tapBookingOnTheHomeScreen() throws Exception {
        // Builds one native A009 menu item and a HomeControl around a plain AppCompatActivity. The
        // menu list is cleared right after the control is set as the content view, so no item
        // stays for other tests.
        com.qualaro.t9.model.MenuItem booking = new com.qualaro.t9.model.MenuItem();
        booking.Name = "预约找车";
        booking.MenuType = 1;
        booking.ClassObj = ManYunBaoXiaDanActivity.class;
        booking.menuurltype = "原生";
        booking.menuurl = "A009";
        booking.Tag = "app_4_A009";
        com.qualaro.t9.utils.MenuManager.getInstance().homeMenuItems.clear();
        com.qualaro.t9.utils.MenuManager.getInstance().homeMenuItems.add(booking);
        Activity main = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        com.qualaro.t9.activity.MainFunciton.HomeControl home = new com.qualaro.t9.activity.MainFunciton.HomeControl(main);
        main.setContentView(home);
        com.qualaro.t9.utils.MenuManager.getInstance().homeMenuItems.clear();
        RecyclerView menu = home.findViewById(R.id.gv);
        menu.measure(0, 0);
        menu.layout(0, 0, 1000, 1000);
        menu.getChildAt(0).performClick();
        java.util.concurrent.atomic.AtomicReference<Intent> opened = new java.util.concurrent.atomic.AtomicReference<>();
        // Waits until some screen has been started and requires that it is not a WebView one.
        TestServer.await(() -> {
            opened.compareAndSet(null, shadowOf(main).getNextStartedActivity());
            return opened.get() != null && !opened.get().getComponent().getClassName().contains("WebView");
        });
        return opened.get();
    }

    @Test
    public void theHomeScreensBookingOpensOnlyForABoundUser() throws Exception {
        // The first tap, for an unbound user, must open the binding screen.
        assertEquals(ManYunBaoBindingUserActivity.class.getName(), tapBookingOnTheHomeScreen().getComponent().getClassName());
        server.stop();
        // A new folder is used because the first server used the root. The new binding row carries
        // the user set in setUp, so the next tap must open the booking form with its title.
        server = new TestServer(folder.newFolder(), "MYB_BINDING", "[{\"tmscode\":\"10001\",\"userid\":\"1001\",\"username\":\"admin\",\"telephone\":\"13800000002\"}]");
        System.setProperty(ManYunBaoConstValues.MANYUNBAO_URL_KEY,
                System.getProperty(AppSettings.SERVER_BASE_URL_KEY) + "/manbang/InterfaceMethod/");
        ManYunBaoConstValues.InitManYunBaoURL();
        Intent opened = tapBookingOnTheHomeScreen();
        assertEquals(ManYunBaoXiaDanActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("预约找车", opened.getStringExtra("Title"));
    }
}
