package com.qualaro.t9.x9;

import static org.junit.Assert.assertEquals;
import static server.Screens.type;

import android.widget.ListView;

import com.qualaro.t9.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.TestServer;

/** The X9 main screen's drawer of upstream companies. */
@RunWith(RobolectricTestRunner.class)
public class X9MainActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aSearchTypedInTheDrawerBeforeItsCompaniesLoadedFindsNone() throws Exception {
        TestServer server = new TestServer(folder.getRoot());
        try {
            X9MainActivity main = X9MainTest.mainOfTheX9Admin(server);
            // The drawer swiped open loads nothing; only the title or the left icon load its companies.
            type(main, R.id.search_et, "826");
            assertEquals(0, ((ListView) main.findViewById(R.id.lvMenu)).getAdapter().getCount());
        } finally {
            server.stop();
        }
    }
}
