/*
 * Checks the analytics path end to end. Events queued on context.analytics go out in one FlushTask
 * as a single batch to SupportStart.server. A batch the server rejects stays in the unsent store
 * and marks the ANALYTICS event type on the conversation manager, and dispatching that type later
 * resends it. Batch indexes are counted from the size seen after start, so batches already sent,
 * such as the launch event, don't shift them.
 */
package support.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.helpshift.common.exception.RootAPIException;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.EnumSet;
import java.util.HashMap;

import app.core2.SdkContext;
import app.support.FlushTask;
import app.tasks.ConversationManager;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    @Test
    public void eventsGoAsOneBatchAndAFailedBatchIsKeptAndSentLater() throws Exception {
        SdkContext context = SupportStart.start();
        SupportStart.drain(context);
        // SupportStart.server is shared by every test in the process and keeps earlier batches, so
        // this test's batches are looked up from this count onward.
        int before = SupportStart.server.getEventBatches().size();
        HashMap<String, String> data = new HashMap<>();
        data.put("faq", "faq-1");
        context.analytics.queueEvent(7, data);
        context.analytics.queueEvent(8, null);
        new FlushTask().run();
        // Both queued events land in the batch at index before, and the first one keeps its data
        // map under d.
        JSONArray events = new JSONArray(SupportStart.server.getEventBatches().get(before).get("e"));
        assertEquals(2, events.length());
        assertEquals("faq-1", events.getJSONObject(0).getJSONObject("d").getString("faq"));

        SupportStart.server.setFailEvents(true);
        context.analytics.queueEvent(9, null);
        try {
            new FlushTask().run();
            fail("the server's failure is reported");
        } catch (RootAPIException expected) {
            assertEquals(500, expected.a());
        }
        // The failed flush leaves event 9 behind, so exactly one unsent event is stored.
        assertEquals(1, context.analytics.unsentEventStore.getUnsentEvents().size());
        assertTrue(context.components.conversationManager.type.contains(ConversationManager.EventType.ANALYTICS));

        SupportStart.server.setFailEvents(false);
        context.components.conversationManager.dispatch(EnumSet.of(ConversationManager.EventType.ANALYTICS));
        // The resend is the next batch, before + 1, and its only event carries type 9 under t.
        assertEquals(9, new JSONArray(SupportStart.server.getEventBatches().get(before + 1).get("e")).getJSONObject(0).getInt("t"));
        assertTrue(context.analytics.unsentEventStore.getUnsentEvents().isEmpty());
    }
}
