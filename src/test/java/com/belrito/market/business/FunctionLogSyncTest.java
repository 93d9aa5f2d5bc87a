/*
 * Checks when function logs recorded through FunctionLogSync reach the stub server's functionLogs
 * table. setUp clears FunctionLogSync's static DAO field by reflection, starts the stub server,
 * saves the DeviceInfo SDK version and channel flag, and empties the local log table. tearDown
 * puts those two static values back and stops the server. With sdkVersion "2" and not the channel
 * build, a record stays local until uploadPendingLogs runs. With "1", a record reaches the server
 * and the local table stays empty without that call.
 */
package com.belrito.market.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belrito.market.bean.FunctionLog;
import com.belrito.market.data.DatabaseManager;
import com.belrito.market.data.DeviceInfo;
import com.belrito.market.gen.FunctionLogDao;
import com.belrito.stubserver.StubMarketServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Function logs are kept in their table and uploaded in one batch to /stat/functionlogbatch,
 * which empties the table.
 */
@RunWith(RobolectricTestRunner.class)
public class FunctionLogSyncTest {

    private StubMarketServer server;
    private String sdkVersion;
    private boolean channel;

    @Before
    public void setUp() throws Exception {
        // FunctionLogSync keeps its DAO in a static field: point it at this test's database
        Field dao = FunctionLogSync.class.getDeclaredField("dao");
        // setAccessible lets the reflective write through whatever access the field declares, and
        // set takes null as its target because the field is static.
        dao.setAccessible(true);
        dao.set(null, null);
        server = BusinessTestSupport.startServer();
        // Both DeviceInfo values are static and every test overwrites them, so they are saved here
        // for tearDown to restore; otherwise later test classes in the same run would inherit "1"
        // or "2".
        sdkVersion = DeviceInfo.sdkVersion;
        channel = DeviceInfo.isBelritoChannel;
        // Starting from an empty table makes loadAll count only the rows this test records.
        DatabaseManager.getSession().getFunctionLogDao().deleteAll();
    }

    @After
    public void tearDown() {
        DeviceInfo.sdkVersion = sdkVersion;
        DeviceInfo.isBelritoChannel = channel;
        server.stop();
    }

    @Test
    public void logIsStoredThenUploaded() throws Exception {
        // a build that keeps its logs until uploadPendingLogs
        DeviceInfo.sdkVersion = "2";
        DeviceInfo.isBelritoChannel = false;
        final FunctionLogDao dao = DatabaseManager.getSession().getFunctionLogDao();
        // The server table may already hold rows, so the later checks compare against this
        // baseline instead of zero.
        int before = server.table("functionLogs").size();

        FunctionLogSync.recordEvent(40000071, 3, 1);

        List<FunctionLog> stored = dao.loadAll();
        assertEquals(1, stored.size());
        assertEquals(40000071, stored.get(0).position);
        assertEquals(3, stored.get(0).type);
        // An unchanged server count proves recordEvent only stored the row and uploaded nothing.
        assertEquals(before, server.table("functionLogs").size());

        FunctionLogSync.uploadPendingLogs();
        // The upload finishes asynchronously, so the test polls until the server count grows past
        // the baseline.
        BusinessTestSupport.waitFor("upload", () -> server.table("functionLogs").size() > before);

        // After the batch upload the local row is gone and exactly one row was added on the
        // server, carrying the recorded position.
        assertEquals(0, dao.loadAll().size());
        assertEquals(before + 1, server.table("functionLogs").size());
        assertTrue(server.table("functionLogs").toString().contains("40000071"));
    }

    @Test
    public void sdkVersionOneUploadsAtOnce() throws Exception {
        DeviceInfo.sdkVersion = "1";
        int before = server.table("functionLogs").size();

        FunctionLogSync.recordEventForId(7, 40000061, 1, 14, 0);

        // No uploadPendingLogs call here: with sdkVersion "1", recording alone must make the
        // server count grow.
        BusinessTestSupport.waitFor("upload", () -> server.table("functionLogs").size() > before);
        assertEquals(0, DatabaseManager.getSession().getFunctionLogDao().loadAll().size());
    }
}
