/*
 * Verifies that the FAQ search index is built from rows in the faqs table and read back from its
 * file. ReloadIndexTask writes the index, and LoadIndexTask restores it into store.index.words
 * after the map is cleared. An IndexLoadTask run over a corrupted file must still end with the
 * words present. That last case finishes asynchronously, so the test waits on a DonationDialog
 * listener and then polls the map.
 */
package support.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.core2.SdkContext;
import app.device.DonationDialog;
import app.storage.IndexLoadTask;
import app.storage.SearchHolder;
import app.storage.SupportComponent;
import app.support.ApiDataStore;
import app.support.LoadIndexTask;
import app.support.ReloadIndexTask;

@RunWith(RobolectricTestRunner.class)
public class FaqIndexTest {
    @Test
    public void theSearchIndexIsRebuiltFromStoredFaqsAndLoadedBackEvenFromABrokenFile() throws Exception {
        SdkContext context = SupportStart.start();
        ApiDataStore store = ((SupportComponent) context.config).indexLoader;
        ContentValues faq = new ContentValues();
        faq.put("question_id", "q-idx");
        faq.put("publish_id", "faq-idx");
        faq.put("title", "Clan chat");
        faq.put("body", "Leave a clan from its profile");
        // Conflict algorithm 5 is SQLiteDatabase.CONFLICT_REPLACE, so a clashing row is replaced
        // instead of failing the insert.
        store.faqStore.openHelper.getWritableDatabase().insertWithOnConflict("faqs", null, faq, 5);

        new ReloadIndexTask(store).run();
        // With the map emptied, the next assertion passes only if LoadIndexTask refilled it from
        // the file.
        store.index.words = new java.util.HashMap<>();
        new LoadIndexTask(store).run();
        assertEquals(Collections.singleton("faq-idx"), store.index.words.get("clan"));

        // Three arbitrary bytes overwrite the index file, so the load below has to cope with a
        // file it cannot read back.
        try (FileOutputStream broken = new FileOutputStream(store.index.file)) {
            broken.write(new byte[]{1, 2, 3});
        }
        store.index.words = new java.util.HashMap<>();
        CountDownLatch updated = new CountDownLatch(1);
        DonationDialog.listeners.add(updated::countDown);
        new IndexLoadTask(new SearchHolder(store)).run();
        ShadowLooper.idleMainLooper();
        assertTrue(updated.await(10, TimeUnit.SECONDS));
        // Polls up to 100 times with 50 ms sleeps, at most five seconds, before the final check,
        // since the rebuild may finish off the test thread.
        for (int wait = 0; wait < 100 && !store.index.words.containsKey("profile"); wait++) {
            Thread.sleep(50);
        }
        assertTrue(store.index.words.get("profile").contains("faq-idx"));
        DonationDialog.listeners.clear();
    }
}
