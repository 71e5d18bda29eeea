/*
 * Checks the notice list against a TestServer seeded with two OA_FILE notices for different user
 * ids: one is listed, and tapping it turns its title grey. The RecyclerView is measured and laid
 * out by hand so its view holders exist without a window.
 */
package com.qualaro.t9.activity.HomeCenter.notice;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualaro.t9.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.TestServer;

/** The user's notices are listed; opening an unread one marks it read (its title turns grey). */
@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private TestServer server;

    @Before
    public void startServer() throws Exception {
        // Both notices are unread and have empty filedata, and they differ in userid.
        server = new TestServer(folder.getRoot(), "OA_FILE",
                "[{\"id\":\"1\",\"userid\":\"1001\",\"docname\":\"放假通知\",\"isread\":\"0\",\"filedata\":\"\",\"fileid\":\"f1\"},"
                        + "{\"id\":\"2\",\"userid\":\"1002\",\"docname\":\"开单规范\",\"isread\":\"0\",\"filedata\":\"\",\"fileid\":\"f2\"}]");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theUsersNoticeIsListedAndMarkedReadWhenOpened() throws Exception {
        NoticeActivity activity = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.noticeRv);
        TestServer.await(() -> list.getAdapter() != null);
        // Only one of the two seeded notices is listed.
        assertEquals(1, list.getAdapter().getItemCount());

        // Exact 1080 by 1920 specs give the list a real size, so row 0 is bound and can be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        TextView title = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.titleTv);
        assertEquals("放假通知", title.getText().toString());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // With empty filedata, opening the notice reports that there is no file, yet the notice
        // still turns read below.
        assertEquals("下载失败,没有文件!", ShadowToast.getTextOfLatestToast());
        int grey = activity.getResources().getColor(R.color.notice_text_grey);
        // Layout is redone on each poll, so the view holder checked is current after the list
        // changes.
        TestServer.await(() -> {
            list.layout(0, 0, 1080, 1920);
            return ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.titleTv)).getCurrentTextColor() == grey;
        });
    }
}
