/*
 * Sends a push for a conversation that exists only on SupportStart.server, then drains the
 * background work and checks the result. The conversation must be stored with both of its
 * messages, become the active conversation, appear in the conversation manager, and count one
 * notification in push_notification_data. It must also come first among the player's stored
 * conversations. A second delivery of the same push, after a reply is added on the server, must
 * bring just that reply into the stored conversation.
 */
package support.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.helpshift.e_2;
import com.helpshift.util.t_2;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.core2.SdkContext;
import app.storage.ConversationStore;
import app.storage.SupportComponent;
import conversation.ConversationController;
import conversations.ConversationModel;
import standin.SupportServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class ConversationSyncTest {
    @Test
    public void aPushBringsItsConversationFromTheHistoryIntoTheDatabaseAndTheInboxAndLaterItsNewReply() throws Exception {
        SdkContext context = SupportStart.start();
        app.session.SessionContext player = context.getStore().session;
        // The server conversation is created under uid when the session has one, else under did.
        String user = player.uid != null ? player.uid : player.did;
        SupportServerStandIn.Conversation remote = SupportStart.server.addConversation(user, "Refund", "Hello", "We refunded you");
        Intent push = new Intent().putExtra("origin", "helpshift").putExtra("issue_id", remote.getId()).putExtra("alert", "New reply");

        assertTrue(t_2.b());
        mb.a_2.a.a(new e_2(SupportStart.game, push));
        // Without draining, the fetch started by the push may not have reached the database when
        // the asserts below run.
        SupportStart.drain(context);

        ConversationStore store = ((SupportComponent) context.config).getAppInfo();
        ConversationModel stored = store.getConversationByServerId(remote.getId());
        // Two messages: the opening Hello first, then the server's reply.
        assertEquals(2, stored.messages.size());
        assertEquals("We refunded you", stored.messages.get(1).body);
        ConversationController controller = context.getStore();
        assertEquals(stored.localId, controller.getActiveConversation().localId);
        assertTrue(controller.conversationManager.conversations.stream().anyMatch(c -> c.localId.equals(stored.localId)));
        JSONObject pushes = new JSONObject(((SupportComponent) context.config).keyValueStore.getString("push_notification_data"));
        assertEquals(1, pushes.getJSONObject(remote.getId()).getInt("notification_count"));
        assertEquals(stored.localId, store.getConversations(player.localId).value.get(0).localId);

        // a push of the stored conversation brings its new reply
        remote.getMessages().add(new SupportServerStandIn.Message("reply-1", "Fixed now", "txt", "Support", true, System.currentTimeMillis()));
        // The same Intent is delivered again, and only the server's message list has changed, so
        // index 2 must hold the new reply.
        mb.a_2.a.a(new e_2(SupportStart.game, push));
        SupportStart.drain(context);
        assertEquals("Fixed now", store.getConversationByServerId(remote.getId()).messages.get(2).body);
    }
}
