/*
 * Exercises the smart intent flow. FetchTreeTask loads a tree carrying model m-1 from
 * SupportStart.server and hands it to a ConversationQuaraToListener on the main looper, and the
 * scorer ranks typed text against the model's word weights. Zeroing quaraToModelSLA makes loadTree
 * pick up model m-2. Zeroing quaraToClientCache makes refreshTreeIfStale drop the cached tree from
 * both the listener and the search store.
 */
package support.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import app.core2.SdkContext;
import app.session.SessionContext;
import com.helpshift.util.f0_2;
import conversation.ConversationQuaraToListener;
import quarato.FetchTreeTask;
import quarato.QuaraToManager;

@RunWith(RobolectricTestRunner.class)
public class SmartIntentTest {
    /**
     * Builds a model whose intents map each intent id to word weights, for example i-pay with
     * refund 2.0 and purchase 1.5.
     */
    private static JSONObject model(String id) throws Exception {
        return new JSONObject().put("id", id).put("version", 3).put("intents", new JSONObject()
                .put("i-pay", new JSONObject().put("refund", 2.0).put("purchase", 1.5))
                .put("i-acc", new JSONObject().put("login", 2.0).put("account", 1.0)));
    }

    @Test
    public void theTreeAndModelAreFetchedCachedWithTheirTtlAndScoreTypedText() throws Exception {
        SdkContext context = SupportStart.start();
        SupportStart.server.setTree(new JSONObject().put("version", 3).put("model", model("m-1")).put("intents",
                new org.json.JSONArray().put(new JSONObject().put("id", "i-pay").put("label", "Payments"))
                        .put(new JSONObject().put("id", "i-acc").put("label", "Account"))));
        SupportStart.server.setModel(model("m-2"));
        QuaraToManager manager = context.components.quaraToManager;
        SessionContext user = context.taskQueue.getActiveUser();
        ConversationQuaraToListener listener = new ConversationQuaraToListener(user, new Handler(Looper.getMainLooper()));
        manager.listener = listener;

        new FetchTreeTask(manager, user).run();
        ShadowLooper.idleMainLooper();
        assertEquals(3L, listener.tree.version);
        assertEquals("m-1", listener.tree.models.get(0).remoteId);
        // The text contains both i-pay words, REFUND in capitals and purchase, and no i-acc word,
        // so i-pay tops the list with a score above 0.9.
        List<f0_2<String, Double>> top = manager.scorer.score(user, "I want a REFUND of my purchase", 1, 0.99);
        assertEquals("i-pay", top.get(0).a);
        assertTrue(top.get(0).b > 0.9);

        // With the SLA at zero, the cached model counts as due, so loadTree fetches the server's
        // m-2.
        context.settings.store.putLong("quaraToModelSLA", 0L);
        QuaraToManager.loadTree(manager, user);
        SupportStart.drain(context);
        assertEquals("m-2", manager.searchStore.readSearchTree(user).models.get(0).remoteId);

        // With the client cache at zero, the stored tree counts as stale and is cleared rather
        // than kept.
        context.settings.store.putLong("quaraToClientCache", 0L);
        QuaraToManager.refreshTreeIfStale(manager, user);
        ShadowLooper.idleMainLooper();
        assertNull(listener.tree);
        assertNull(manager.searchStore.readSearchTree(user));
    }
}
