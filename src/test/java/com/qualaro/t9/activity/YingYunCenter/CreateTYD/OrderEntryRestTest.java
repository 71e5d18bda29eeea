package com.qualaro.t9.activity.YingYunCenter.CreateTYD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.activity.HomeCenter.KuaiZhao.SearchBillActivity;
import com.qualaro.t9.model.Arg;
import com.qualaro.t9.model.ChannelItem;
import com.qualaro.t9.model.ChannelManage;
import com.qualaro.t9.utils.ChannelDatabaseHelper;
import com.qualaro.t9.widget.DatePickerView;
import com.qualaro.t9.widget.LQInputView;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.DbSchema;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import server.TestServer;

/** The rest of the order entry: saving a waybill that the quick find then shows, the default screens, the older entry screens. */
@RunWith(RobolectricTestRunner.class)
public class OrderEntryRestTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private TestServer server;

    @Before
    public void startServer() throws Exception {
        // the server's next unit and bill number
        server = new TestServer(folder.newFolder("server"), "UNIT_AUTO", "[{\"Column1\":\"1001\"}]",
                "BILLNO", "[{\"Column1\":\"1001-1\"}]");
        AppSettings.argConfig = new Arg();
        DbSchema.createOrderAutoFieldTable(AppSettings.getInstance().personDb.getDatabase());
        DbSchema.createSetLineTable(AppSettings.getInstance().personDb.getDatabase());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aSavedWaybillIsFoundByTheQuickFind() throws Exception {
        KaiDanActivityNew activity = Robolectric.buildActivity(KaiDanActivityNew.class,
                new Intent().putExtra("Title", "开单")).setup().get();
        final TextView unit = activity.findViewById(R.id.unit);
        TestServer.await(() -> "1001".equals(unit.getText().toString()));
        ((TextView) activity.findViewById(R.id.edEsite)).setText("上海");
        ((TextView) activity.findViewById(R.id.edShipper)).setText("张三");
        ((TextView) activity.findViewById(R.id.edConsignee)).setText("李四");
        ((TextView) activity.findViewById(R.id.edAcctype)).setText("现付");
        field(activity.getWindow().getDecorView(), "件数").setText("3");
        field(activity.getWindow().getDecorView(), "运费").setText("80");
        // the bill number follows the quantity after a pause
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        ((Button) activity.findViewById(R.id.btnSave)).performClick();
        TestServer.await(() -> "开单成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject saved = JSON.parseArray(server.stored("TYD")).getJSONObject(0);
        assertEquals("1001", saved.getString("unit"));
        assertEquals("1001-3", saved.getString("billno"));
        assertEquals("上海", saved.getString("esite"));
        assertEquals("80", saved.getString("acctrans"));
        // the quick find opens by the waybill number
        SearchBillActivity found = Robolectric.buildActivity(SearchBillActivity.class,
                new Intent().putExtra("bn", "1001")).setup().get();
        TextView foundUnit = found.findViewById(R.id.unit);
        TestServer.await(() -> "1001".equals(foundUnit.getText().toString()));
        assertEquals("李四", ((TextView) found.findViewById(R.id.consignee)).getText().toString());
    }

    @Test
    public void preOrderDefaultsAreSavedAndShownByThePreOrderScreen() throws Exception {
        YuKaiDanDefaultActivity defaults = Robolectric.buildActivity(YuKaiDanDefaultActivity.class,
                new Intent().putExtra("Title", "预开单默认设置")).setup().get();
        ((TextView) defaults.findViewById(R.id.tbESite)).setText("上海");
        ((EditText) defaults.findViewById(R.id.tbqty)).setText("5");
        ((Button) defaults.findViewById(R.id.btnSave)).performClick();
        assertEquals("保存成功,重新进入开单界面生效...", ShadowToast.getTextOfLatestToast());
        assertTrue(defaults.isFinishing());
        YuKaiDanActivity preOrder = Robolectric.buildActivity(YuKaiDanActivity.class,
                new Intent().putExtra("Title", "预开单")).setup().get();
        assertEquals("上海", ((TextView) preOrder.findViewById(R.id.edEsite)).getText().toString());
        assertEquals("5", ((TextView) preOrder.findViewById(R.id.edQty)).getText().toString());
    }

    @Test
    public void olderDefaultsScreenStoresTheDestinationAndPrintChoices() {
        DefaultActivity activity = Robolectric.buildActivity(DefaultActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.tbESite)).setText("上海");
        ((CheckBox) activity.findViewById(R.id.chbhuidanPrint)).setChecked(true);
        ((Button) activity.findViewById(R.id.btnSave)).performClick();
        assertEquals("上海", AppSettings.getSetting(activity, "D_esite"));
        assertEquals(1, AppSettings.getInt(activity, "D_huidanPrint", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void olderAutoEntryTakesTheNextUnitAndTotalsTheEnabledFees() throws Exception {
        AppSettings.argConfig.setA1(1);
        AppSettings.argConfig.setA2(1);
        KaiDanAutoActivity activity = Robolectric.buildActivity(KaiDanAutoActivity.class,
                new Intent().putExtra("Title", "开单")).setup().get();
        // the cells are numbered in row order: unit 0, acctrans 13, accsend 18, accsafe 20, acctotal 23
        EditText unit = ((LQInputView) activity.findViewById(0)).getEditeView();
        TestServer.await(() -> "1001".equals(unit.getText().toString()));
        ((LQInputView) activity.findViewById(13)).getEditeView().setText("100");
        ((LQInputView) activity.findViewById(20)).getEditeView().setText("2.5");
        // the delivery fee is not enabled (A4) and stays out of the total
        ((LQInputView) activity.findViewById(18)).getEditeView().setText("30");
        assertEquals("102.5", ((LQInputView) activity.findViewById(23)).getEditeView().getText().toString());
    }

    @Test
    public void olderFieldPickerMovesAFeeIntoTheEntryAndSavesItOnLeaving() {
        KaiDanDetailActivity activity = Robolectric.buildActivity(KaiDanDetailActivity.class).setup().get();
        GridView other = activity.findViewById(R.id.otherGridView);
        assertEquals("代收货款", ((ChannelItem) other.getAdapter().getItem(0)).getName());
        shadowOf(other).populateItems();
        other.performItemClick(other.getChildAt(0), 0, 0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(names(new ChannelManage(new ChannelDatabaseHelper(activity)).getUserChannel()).contains("代收货款"));
        assertTrue(!names(new ChannelManage(new ChannelDatabaseHelper(activity)).getOtherChannel()).contains("代收货款"));
    }

    @Test
    public void olderFieldSettingsMoveAFeeOutOfTheEntryAndSaveItOnLeaving() {
        KaiDanChildActivity activity = Robolectric.buildActivity(KaiDanChildActivity.class).setup().get();
        GridView user = activity.findViewById(R.id.userGridView);
        // the first three fields stay; the fourth (运费) is moved out
        String moved = ((ChannelItem) user.getAdapter().getItem(3)).getName();
        shadowOf(user).populateItems();
        user.performItemClick(user.getChildAt(3), 3, 0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(!names(new ChannelManage(new ChannelDatabaseHelper(activity)).getUserChannel()).contains(moved));
        assertTrue(names(new ChannelManage(new ChannelDatabaseHelper(activity)).getOtherChannel()).contains(moved));
    }

    @Test
    public void aPickedBillDateGoesIntoADateStyleBillNumber() throws Exception {
        // style 7: date, unit and quantity
        AppSettings.argConfig.setBillnostyle(7);
        AppSettings.argConfig.setTyddays(7);
        AppSettings.argConfig.setLockbilldate(0);
        KaiDanActivityNew activity = Robolectric.buildActivity(KaiDanActivityNew.class,
                new Intent().putExtra("Title", "开单")).setup().get();
        final TextView unit = activity.findViewById(R.id.unit);
        TestServer.await(() -> "1001".equals(unit.getText().toString()));
        activity.findViewById(R.id.labBillDate).performClick();
        // the day wheel of the picker is dragged one row: a day back (on, when it is the 1st)
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<View> wheels = new ArrayList<>();
        collect(picker, DatePickerView.class, wheels);
        View day = wheels.get(2);
        Calendar picked = Calendar.getInstance();
        int step = picked.get(Calendar.DAY_OF_MONTH) == 1 ? 1 : -1;
        picked.add(Calendar.DAY_OF_MONTH, step);
        // a row of the wheel is its smallest text (40 px here) times 2.8; a drag of 1.2 rows moves one
        float row = 40 * 2.8f * 1.2f;
        day.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
        day.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, 10, 300 - step * row, 0));
        day.dispatchTouchEvent(MotionEvent.obtain(0, 2, MotionEvent.ACTION_UP, 10, 300 - step * row, 0));
        // the wheel settles on its timer, then tells the picker
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        List<View> texts = new ArrayList<>();
        collect(picker, TextView.class, texts);
        for (View text : texts) if ("OK".contentEquals(((TextView) text).getText())) text.performClick();
        String date = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(picked.getTime());
        TestServer.await(() -> (date + "-1001-0").equals(((TextView) activity.findViewById(R.id.billno)).getText().toString()));
    }

    private static void collect(View view, Class<?> type, List<View> found) {
        if (type.isInstance(view)) found.add(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), type, found);
    }

    /** The input of an order-entry field cell, found by its caption. */
    private static EditText field(View view, String caption) {
        TextView title = view.findViewById(R.id.tvTitle);
        if (title != null && caption.equals(title.getText().toString())) return view.findViewById(R.id.edContent);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = field(((ViewGroup) view).getChildAt(i), caption);
                if (found != null) return found;
            }
        return null;
    }

    private static List<String> names(List<ChannelItem> items) {
        List<String> names = new ArrayList<>();
        for (ChannelItem item : items) names.add(item.getName());
        return names;
    }
}
