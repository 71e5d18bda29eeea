package server;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualaro.t9.R;
import com.qualaro.t9.activity.HomeCenter.FinancialManagement.FinancialTableActivity;
import com.qualaro.t9.activity.YingYunCenter.CreateTYD.KaiDanActivityNew;
import com.qualaro.t9.activity.YingYunCenter.VehiclesToTransport.ShortBarInfoActivity;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.DbSchema;
import com.qualaro.t9.model.cygs;
import com.qualaro.t9.qrcode.camera.CameraManager;
import com.qualaro.t9.widget.UITable;
import com.qualaro.t9.widget.UIViewPager;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.concurrent.TimeUnit;

/** The view, dialog and screen helpers that the screen tests share. */
public class Screens {

    /** A waybill saved in 开单 by the user logged in (to esite, pieces, 布料, 100 现付); its number. */
    public static String madeInOrderEntry(String esite, String pieces) throws Exception {
        DbSchema.createOrderAutoFieldTable(AppSettings.getInstance().personDb.getDatabase());
        DbSchema.createSetLineTable(AppSettings.getInstance().personDb.getDatabase());
        KaiDanActivityNew entry = Robolectric.buildActivity(KaiDanActivityNew.class, new Intent().putExtra("Title", "开单")).setup().get();
        final TextView unit = entry.findViewById(R.id.unit);
        TestServer.await(() -> unit.length() > 0);
        ((TextView) entry.findViewById(R.id.edEsite)).setText(esite);
        ((TextView) entry.findViewById(R.id.edShipper)).setText("张三");
        ((TextView) entry.findViewById(R.id.edConsignee)).setText("李四");
        for (String[] field : new String[][]{{"品名", "布料"}, {"件数", pieces}, {"运费", "100"}})
            ((TextView) ((View) withText(entry.getWindow().getDecorView(), field[0]).getParent()).findViewById(R.id.edContent)).setText(field[1]);
        // 现付, the first of the company's pay types
        entry.findViewById(R.id.edAcctype).performClick();
        ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv)).performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        String number = unit.getText().toString();
        entry.findViewById(R.id.btnSave).performClick();
        TestServer.await(() -> ShadowToast.showedToast("开单成功"));
        return number;
    }

    /** 短途接驳 sends the first of its stock (inStock waybills) to site on 粤A67890. */
    public static void shortHaulFirstTo(String site, final int inStock) throws Exception {
        ShortBarInfoActivity haul = Robolectric.buildActivity(ShortBarInfoActivity.class,
                new Intent().putExtra("Title", "短途接驳").putExtra("Tag", "app_4_A033")).setup().get();
        final ListView stock = haul.findViewById(R.id.lvData);
        TestServer.await(() -> stock.getAdapter() != null && stock.getAdapter().getCount() == inStock);
        stock.getAdapter().getView(0, null, stock).findViewById(R.id.iv_add).performClick();
        View send = lastPageSave(haul, R.id.tbCompany);
        ((TextView) haul.findViewById(R.id.tbVehicleno)).setText("粤A67890");
        ((TextView) haul.findViewById(R.id.tbCompany)).setText(site);
        send.performClick();
        TestServer.await(() -> "保存数据成功，是否继续短驳?".equals(lastMessage()));
    }

    /** The first view under view that reads text, or null. */
    public static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the first view under view that reads text and handles the click; false when none does. */
    public static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view.performClick();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (clickText(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }

    /** Clicks the view that reads word in the latest dialog, which must be showing. */
    public static void press(String word) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        withText(dialog.getWindow().getDecorView(), word).performClick();
    }

    /** The message of the latest dialog ("" when there is none). */
    public static String lastMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : dialog.findViewById(R.id.labMessage);
        return message == null ? "" : message.getText().toString();
    }

    /** Whether a message dialog that reads message is showing. */
    public static boolean showsDialog(String message) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView text = dialog.findViewById(R.id.labMessage);
            if (dialog.isShowing() && text != null && message.equals(text.getText().toString())) return true;
        }
        return false;
    }

    /** Runs the main looper until the latest dialog's message reads text. */
    public static void awaitMessage(final String text) throws Exception {
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.labMessage) != null
                && text.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.labMessage)).getText().toString()));
    }

    /** Fills January 2026 into the latest date dialog and confirms it. */
    public static void confirmDates() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.tbStartDate)).setText("2026-01-01");
        ((TextView) dialog.findViewById(R.id.tbEndDate)).setText("2026-01-31");
        dialog.findViewById(R.id.labOK).performClick();
    }

    /** Sends a code as the PDA scanner's broadcast and idles the main looper. */
    public static void scan(Context context, String code) {
        context.sendBroadcast(new Intent("nlscan.action.SCANNER_RESULT").putExtra("SCAN_BARCODE1", code).putExtra("SCAN_STATE", "ok"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Puts text into the field id of the activity. */
    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The text of the view id of the activity. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lays the list out on a tall screen and gives the view of one item. */
    public static View item(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Turns the screen's pager to its last page and gives the save button of the page that holds fieldOnIt. */
    public static View lastPageSave(Activity activity, int fieldOnIt) throws Exception {
        UIViewPager pager = activity.findViewById(R.id.view_Content);
        pager.setCurrentItem(pager.getItemCount() - 1);
        TestServer.await(() -> activity.findViewById(fieldOnIt) != null);
        View page = activity.findViewById(fieldOnIt);
        while (page.findViewById(R.id.btnSave) == null) page = (View) page.getParent();
        return page.findViewById(R.id.btnSave);
    }

    /** Makes the surface of the screen's scan box and gives the camera the screen then holds. */
    public static Camera cameraOnScanBox(Activity activity) {
        SurfaceView preview = activity.findViewById(R.id.preview_view);
        shadowOf(preview).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGBX_8888, 480, 640);
        return ReflectionHelpers.getField(CameraManager.getInstance(), "camera");
    }

    /** Opens a new system database at the file whose shippers' agreement prices (客户协议价) hold the one row. */
    public static void agreementPrices(File file, Object... row) {
        AppSettings.getInstance().openSystemDb(file.getPath());
        SQLiteDatabase db = AppSettings.getInstance().imDb.getDatabase();
        db.execSQL("CREATE TABLE PRICE_CUSTOMER_SIGN (shipper TEXT, bsite TEXT, esite TEXT, middlesite TEXT, product TEXT,"
                + " transneed TEXT, rangeType TEXT, p_min REAL, p_max REAL, rangePrice TEXT, accsend REAL, accfetch REAL)");
        db.execSQL("INSERT INTO PRICE_CUSTOMER_SIGN VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", row);
    }

    /** A carrier of the given name. */
    public static cygs carrier(String gsname) {
        cygs carrier = new cygs();
        carrier.setGsname(gsname);
        return carrier;
    }

    /** Opens a finance table screen under its title and waits until it shows the given number of rows. */
    public static <T extends FinancialTableActivity> T open(Class<T> screen, String title, final int rows) throws Exception {
        T activity = Robolectric.buildActivity(screen, new Intent().putExtra("Title", title)).setup().get();
        final UITable table = activity.findViewById(R.id.TableWidget);
        TestServer.await(() -> table.getRows().size() == rows);
        return activity;
    }

    /** Ticks the finance table's rows whose unitField is one of keys, confirms, and gives the screen started. */
    public static Intent confirm(FinancialTableActivity activity, String unitField, String... keys) {
        UITable table = activity.findViewById(R.id.TableWidget);
        for (String key : keys) table.selectRowByField(unitField, key, true);
        table.findViewById(R.id.btnConfirm).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }
}
