package com.qualaro.t9.activity.KanBanCenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualaro.t9.R;
import com.qualaro.t9.activity.MainFunciton.DataBoardControl;
import com.qualaro.t9.activity.MainFunciton.MainFunctionActivity;
import com.qualaro.t9.model.BoradMoedel;
import com.qualaro.t9.widget.UITable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

import server.Screens;
import server.TestServer;

/**
 * The board tab: shown from the main screen it lays out its tiles with the server's figures, and a
 * tile opens its detail; today's turnover tile shows its sum and count, and opens its waybills.
 */
@RunWith(RobolectricTestRunner.class)
public class BoardScreensTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private TestServer server;

    @Before
    public void startServer() throws Exception {
        server = new TestServer(folder.getRoot(),
                "LOOK_1", "[{\"acc\":\"1234.5\",\"num\":\"3\"}]",
                "LOOK_1_DETAIL", "[{\"unit\":\"9001\",\"acc\":\"1000\"},{\"unit\":\"9002\",\"acc\":\"234.5\"}]");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theTurnoverTileShowsTodaysSumAndOpensItsWaybills() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DataBoardControl board = new DataBoardControl(host);
        board.selectToday();
        Field field = DataBoardControl.class.getDeclaredField("boardItems");
        field.setAccessible(true);
        BoradMoedel tile = ((List<BoradMoedel>) field.get(board)).get(0);
        // Three requests fill this tile; its sum and count come from the first, and the share
        // of the third (none stored here) falls back to zero without touching them.
        TestServer.await(() -> "1234.5".equals(tile.Num) && tile.State != 0);
        assertEquals("3", tile.Num1);

        board.onItemClick(null, 0, "营业额");
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(NewBoradDataDetailActivity.class.getName(), started.getComponent().getClassName());
        NewBoradDataDetailActivity detail = Robolectric.buildActivity(NewBoradDataDetailActivity.class, started).setup().get();
        UITable table = detail.findViewById(R.id.TableWidget);
        TestServer.await(() -> table.getRows().size() == 2);
    }

    @Test
    public void theInsuranceTileShowsTheDeclaredValue() throws Exception {
        DataBoardControl board = new DataBoardControl(Robolectric.buildActivity(Activity.class).setup().get());
        board.selectToday();
        Field field = DataBoardControl.class.getDeclaredField("boardItems");
        field.setAccessible(true);
        BoradMoedel tile = ((List<BoradMoedel>) field.get(board)).get(9);
        // 开单保险: the declared value insured, 50000 as the seed's LOOK_12 holds.
        TestServer.await(() -> tile.State != 0);
        assertEquals("50000", tile.Num);
    }

    @Test
    public void theBoardTabLaysOutTheServersFiguresAndATileOpensItsDetail() throws Exception {
        MainFunctionActivity main = Robolectric.buildActivity(MainFunctionActivity.class).setup().get();
        main.findViewById(R.id.labInfo3).performClick();
        RecyclerView tiles = main.findViewById(R.id.rclview);
        // 当前库存 (the fourth tile): 12.5 T in 42 waybills, as the seed's LOOK_6 holds.
        TestServer.await(() -> "42笔".equals(((TextView) Screens.item(tiles, 3).findViewById(R.id.labNum1)).getText().toString()));
        View stock = Screens.item(tiles, 3);
        assertEquals("当前库存", ((TextView) stock.findViewById(R.id.labName)).getText().toString());
        assertEquals("12.5T", ((TextView) stock.findViewById(R.id.labNum)).getText().toString());

        stock.performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(NewBoradDataDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("QSP_Look_6_Detail_APP_V3", ((BoradMoedel) started.getSerializableExtra("Borad")).DetailProc);
    }
}
