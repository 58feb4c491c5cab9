/*
 * Robolectric tests of StaticsAgent's buried-point module against CollectorStandIn, which holds
 * the module flags and records the uploads it receives. sendBiz writes each record to the
 * ApmDaoHelper cache. The tests expect 11 cached records to go up as one batch that deletes only
 * the sent records, and a failing upload to keep records until they are dropped.
 */
package com.jd.apm.helper;

import static com.jd.apm.helper.ApmType.ModuleType.BURIED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jd.apm.db.greendao.ApmDaoHelper;
import com.jd.apm.entity.BuriedBiz;
import com.jd.apm.entity.ClientInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.CollectorStandIn;

@RunWith(RobolectricTestRunner.class)
public class StaticsAgentTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ClientInfo client = new ClientInfo();
    private CollectorStandIn collector;
    private int sent;

    @Before
    public void setUp() throws Exception {
        // Started fresh for each test and stopped in tearDown; stopping it early makes later
        // uploads fail.
        collector = CollectorStandIn.start();
        collector.apmFlags.put("buried", true);
        collector.apmFlags.put("sysException", false);
        client.pin = "pin1";
        // getFuncList runs after the flags are set, so the flags asserted below come from them;
        // deleteAll then clears records left in the cache by earlier tests.
        StaticsAgent.getFuncList();
        ApmDaoHelper.deleteAll(context, BURIED);
    }

    @After
    public void tearDown() {
        collector.stop();
    }

    /**
     * sent is a field, so extend1 keeps counting across calls within a test: v0, v1 and so on.
     */
    private void send(int count) {
        for (int i = 0; i < count; i++) {
            StaticsAgent.sendBiz(context, client, BuriedBiz.newBuilder("point").extend1("v" + sent++).build());
        }
    }

    @Test
    public void heartbeatSwitchesModulesOnAndOff() {
        assertTrue(StaticsAgent.getFlagByFuncName(BURIED));
        assertFalse(StaticsAgent.getFlagByFuncName(ApmType.ModuleType.SYS_EXCEPTION));
        // A module the collector does not list, such as LOGIN, reads as off.
        assertFalse(StaticsAgent.getFlagByFuncName(ApmType.ModuleType.LOGIN));
    }

    @Test
    public void recordsAreCachedThenUploadedAsOneBatch() {
        send(10);
        assertEquals(10, ApmDaoHelper.getCount(context, BURIED));
        assertNull(collector.apmRecords.get("buried"));
        send(1);
        // The 11th send uploads all 11 records, v0 to v10, and empties the cache.
        assertEquals(11, collector.apmRecords.get("buried").size());
        assertEquals("v10", collector.apmRecords.get("buried").get(10).getString("extend1"));
        assertEquals(0, ApmDaoHelper.getCount(context, BURIED));
    }

    @Test
    public void failedUploadKeepsRecordsUntilTheDropLimit() {
        send(10);
        collector.stop();
        send(1);
        assertEquals(11, ApmDaoHelper.getCount(context, BURIED));
        send(10);
        // With the collector down, the cache grows to 11; at 21 records it is emptied without any
        // upload.
        assertEquals(0, ApmDaoHelper.getCount(context, BURIED));
    }

    @Test
    public void uploadsDeleteOnlyTheRecordsTheySent() {
        ClientInfo other = new ClientInfo();
        other.pin = "pin2";
        // A record with another pin is written straight to the cache, not through sendBiz.
        ApmDaoHelper.writeTrace(context, other, BURIED, BuriedBiz.newBuilder("other").build());
        send(10);
        assertEquals(10, collector.apmRecords.get("buried").size());
        // The cache reaches 11 counting pin2's record, but only pin1's 10 go up and pin2's record
        // stays.
        assertEquals(1, ApmDaoHelper.getCount(context, BURIED));
        send(3);
        StaticsAgent.uploadAllData(context, client);
        assertEquals(13, collector.apmRecords.get("buried").size());
        // uploadAllData sends the 3 new records, 13 in all, and still leaves pin2's record.
        assertEquals(1, ApmDaoHelper.getCount(context, BURIED));
    }

    @Test
    public void uploadAllDataSendsEveryCachedRecord() {
        send(3);
        StaticsAgent.uploadAllData(context, client);
        assertEquals(3, collector.apmRecords.get("buried").size());
        assertEquals(0, ApmDaoHelper.getCount(context, BURIED));
    }
}
