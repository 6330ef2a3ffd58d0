/*
 * Tests the tracer's session and page records. setUp initialises Tracer with a config that always
 * reports session s1 and captures every usage record's path and data. One test ends a collected
 * session and checks that a single SESSION record carries the start time. The other converts
 * hand-built PageNode trees into page and event records and checks the parent id, the duration,
 * and the case where no record is made.
 */
package com.daltedex.matrix.tracer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.daltedex.matrix.tracer.core.impl.SessionCollector;
import com.daltedex.matrix.tracer.data.Node;
import com.daltedex.matrix.tracer.data.Origin;
import com.daltedex.matrix.tracer.data.PageEventNode;
import com.daltedex.matrix.tracer.data.PageNode;
import com.daltedex.matrix.tracer.data.PageRecord;
import com.daltedex.matrix.tracer.data.RecordConvertersKt;
import com.daltedex.matrix.tracer.data.Target;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TracerTest {
    private final List<String> paths = new ArrayList<>();
    /**
     * Holds only the data of the most recent record; each new record overwrites it.
     */
    private Map<String, String> lastData;

    @Before
    public void setUp() {
        Tracer.init(new TraceConfig() {
            @Override
            public String getSessionID() {
                return "s1";
            }

            @Override
            public void onUsageRecord(String key, String path, Map<String, String> data) {
                paths.add(path);
                lastData = data;
            }
        }, Origin.APP);
    }

    @Test
    public void sessionEndSendsOneRecordWithStartTime() throws InterruptedException {
        SessionCollector collector = new SessionCollector();
        // Reading the clock just before and just after onTotalSessionStart bounds the timestamp it
        // must record.
        long before = System.currentTimeMillis();
        collector.onTotalSessionStart();
        long after = System.currentTimeMillis();
        // The sleep makes the end time differ from the start, so the bounds check shows that the
        // recorded timestamp is the start, not the end.
        Thread.sleep(5);
        collector.onTotalSessionEnd();

        assertEquals(Collections.singletonList("SESSION"), paths);
        assertEquals("s1", lastData.get("session_id"));
        long start = Long.parseLong(lastData.get("timestamp"));
        assertTrue(before <= start && start <= after);
    }

    @Test
    public void recordsNameTheNearestPageAsParent() {
        PageNode home = page("home", null, "Home");
        // A plain Node sits between two pages. The parent id must skip it and name the nearest
        // PageNode, home.
        Node view = new Node("view", home);

        PageRecord record = RecordConvertersKt.toPageRecord(page("calc", view, "Calc"), "s1", Target.PAGE_TRANSFOR);
        assertEquals("home", record.getParentId());
        // page() passes 100 and 350 as two of its time fields, and the expected duration 250 is
        // their difference.
        assertEquals(250, record.getDuration());
        assertNull(RecordConvertersKt.toPageRecord(page("top", null, "Top"), "s1", Target.PAGE_TRANSFOR).getParentId());
        // A page with id home, placed under a view inside home, converts to null rather than to a
        // record.
        assertNull(RecordConvertersKt.toPageRecord(page("home", view, "Home"), "s1", Target.PAGE_TRANSFOR));

        PageEventNode event = new PageEventNode("e", page("calc", home, "Calc"), "show", "Calc", 0, null, null);
        assertEquals("home", RecordConvertersKt.toEventRecord(event, "s1").getParentId());
    }

    private static PageNode page(String id, Node parent, String name) {
        // Every node built here shares the same fixed numeric fields, so records differ only in
        // id, parent and name.
        return new PageNode(id, parent, name, 0, 0, 100, 350, 0, null, null);
    }
}
