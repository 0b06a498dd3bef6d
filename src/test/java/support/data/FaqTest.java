/*
 * Walks one FAQ through its lifecycle against SupportStart.server. A FaqFetchTask fetches it,
 * stores it in the faqs table and posts it through the FaqCallback's update handler. A FaqMarkTask
 * then marks it helpful on the server and in the row. After the server drops it, a second fetch
 * reports status 404 on the result handler and the local row is gone. Handlers post to the main
 * looper, so each fetch is followed by idling the looper before the recorded lists are read.
 */
package support.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.helpshift.support.Faq;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.core2.SdkContext;
import app.faq.task.FaqFetchTask;
import app.faq.task.FaqManager;
import app.faq.task.FaqMarkTask;
import app.storage.SupportComponent;
import app.support.ApiDataStore;
import app.support.FaqCallback;
import standin.SupportServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class FaqTest {
    /**
     * Builds a main-looper Handler that appends each message's obj to the given list. Nothing is
     * recorded until the looper is idled.
     */
    private static Handler recorder(List<Object> into) {
        return new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                into.add(message.obj);
            }
        };
    }

    /**
     * Queries the faqs rows with the given publish_id. Callers close the returned cursor with
     * try-with-resources.
     */
    private static Cursor faqRow(ApiDataStore store, String publishId) {
        SQLiteDatabase database = store.faqStore.openHelper.getReadableDatabase();
        return database.query("faqs", null, "publish_id = ?", new String[]{publishId}, null, null, null);
    }

    @Test
    public void anFaqIsFetchedStoredMarkedHelpfulAndDroppedOnceRemoved() throws Exception {
        SdkContext context = SupportStart.start();
        SupportServerStandIn server = SupportStart.server;
        server.addFaq(new SupportServerStandIn.Faq("q-7", "faq-7", "en", "sec-1", "Reset progress", "Open settings and tap reset."));
        FaqManager manager = context.components.faqManager;
        ApiDataStore store = ((SupportComponent) context.config).indexLoader;
        List<Object> updates = new ArrayList<>();
        List<Object> results = new ArrayList<>();

        new FaqFetchTask(manager, "en", false, "faq-7", new FaqCallback(store, recorder(updates), false, recorder(results), "faq-7")).run();
        ShadowLooper.idleMainLooper();
        // The update handler received a Faq whose o field holds the question id q-7.
        assertEquals("q-7", ((Faq) updates.get(0)).o);
        try (Cursor row = faqRow(store, "faq-7")) {
            assertTrue(row.moveToFirst());
            assertEquals("Reset progress", row.getString(row.getColumnIndexOrThrow("title")));
        }

        new FaqMarkTask(manager, "faq-7", true).run();
        assertEquals(Boolean.TRUE, server.faq("faq-7").getHelpful());
        try (Cursor row = faqRow(store, "faq-7")) {
            assertTrue(row.moveToFirst());
            // The helpful flag is stored as integer 1 for true.
            assertEquals(1, row.getInt(row.getColumnIndexOrThrow("helpful")));
        }

        server.removeFaq("faq-7");
        new FaqFetchTask(manager, "en", false, "faq-7", new FaqCallback(store, recorder(updates), false, recorder(results), "faq-7")).run();
        ShadowLooper.idleMainLooper();
        // Both callbacks record into the same results list, so index 0 being the 404 map shows the
        // successful fetch posted nothing to the result handler.
        assertEquals(404, ((Map) results.get(0)).get("status"));
        try (Cursor row = faqRow(store, "faq-7")) {
            assertEquals(0, row.getCount());
        }
    }
}
