package server;

import static org.junit.Assert.assertEquals;

import com.qualaro.t9.activity.YingYunCenter.OperationsServer;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.ServiceRequest2;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StandInServerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private OperationsServer server;

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    /** The app deletes a batch of waybills by writing their units as "A@B@": each one goes. */
    @Test
    public void batchDeleteRemovesEveryKeyedRow() throws Exception {
        server = new OperationsServer(folder.getRoot(), "TYD",
                "[{\"unit\":\"A1\",\"esite\":\"上海\"},{\"unit\":\"B2\",\"esite\":\"上海\"},{\"unit\":\"C3\",\"esite\":\"北京\"}]");
        ServiceRequest2 delete = new ServiceRequest2("USP_DELETE_TYD_APP_V3");
        delete.putParam("unit", "A1@B2@");
        assertEquals("[{\"num\":2}]", new ApiClient().requestSync(delete));

        ServiceRequest2 list = new ServiceRequest2("QSP_GET_TYD_APP_V3");
        list.putParam("esite", "上海");
        assertEquals("[]", new ApiClient().requestSync(list));
    }
}
