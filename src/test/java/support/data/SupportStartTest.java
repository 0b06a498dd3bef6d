/*
 * Starts support and checks the effects. The context is started with the server's domain, and the
 * first batch the server receives after start carries the active user's local id and an event of
 * type 1. The launch time is also recorded in settings.
 */
package support.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.helpshift.util.t_2;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import app.core2.SdkContext;

@RunWith(RobolectricTestRunner.class)
public class SupportStartTest {
    @Test
    public void startInstallsTheSupportPartAndSendsTheAppLaunchEvent() throws Exception {
        // The server is created by the first start, so before that no batches exist and counting
        // starts at 0.
        int before = SupportStart.server == null ? 0 : SupportStart.server.getEventBatches().size();
        SdkContext context = SupportStart.start();
        SupportStart.drain(context);

        assertTrue(t_2.b());
        assertTrue(context.started);
        assertEquals(SupportStart.server.getDomain(), ((app.storage.SupportComponent) context.config).domain);
        Map<String, String> batch = SupportStart.server.getEventBatches().get(before);
        assertEquals(String.valueOf(context.taskQueue.getActiveUser().localId), batch.get("id"));
        assertEquals(1, new JSONArray(batch.get("e")).getJSONObject(0).getInt("t"));
        assertTrue(context.settings.store.getLong("lastSuccessfulAppLaunchEventTime", 0L) > 0L);
    }
}
