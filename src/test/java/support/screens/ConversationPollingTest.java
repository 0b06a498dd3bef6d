/*
 * Robolectric tests that open a conversation screen from a push, change that conversation on the
 * server object, and wait for the screen's poller to carry the change into the controller, the
 * stored status and the list. Each test starts the SDK with SupportStart.start, seeds the server
 * and opens by push. It then calls ScreensStart.settle before reading views, because the list is
 * filled off the test thread. ScreensStart.awaitPoll is given a condition on the screen that the
 * poll is expected to make true, and the assertions after it rely on that condition having been
 * reached.
 */
package support.screens;

import support.data.SupportStart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import com.helpshift.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.chat.presenter.ChatScreen;
import app.conversation.status.ConversationStatus;
import app.core2.SdkContext;
import standin.SupportServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class ConversationPollingTest {

    /**
     * Returns the last row of the list, where the footer is expected. The row must be laid out, so
     * call this only after settle or awaitPoll; otherwise findViewHolderForAdapterPosition returns
     * null and this throws.
     */
    private static View footer(ChatScreen screen) {
        return screen.messagesList.findViewHolderForAdapterPosition(screen.messagesAdapter.getItemCount() - 1).itemView;
    }

    @Test
    public void theServersStatusReachesTheOpenScreenThroughThePoller() throws Exception {
        SdkContext context = SupportStart.start();
        SupportServerStandIn.Conversation remote = SupportStart.server.addConversation(ScreensStart.player(context), "Lag", "Looking into it");
        ChatScreen screen = ScreensStart.openByPush(context, remote.getId());
        ScreensStart.settle(screen);
        // Before any server change the conversation is open: the input row shows and no footer is
        // listed.
        assertEquals(View.VISIBLE, screen.inputController.inputRow.getVisibility());
        assertFalse(screen.messagesAdapter.footerShown);

        // resolved on the server: the next poll shows the rating footer
        remote.setState(4);
        // The wait is on the controller's ended flag. The view checks that follow expect the input
        // to be hidden and the rating to be shown by the time it is set.
        ScreensStart.awaitPoll(screen, () -> screen.controller.ended);
        assertEquals(ConversationStatus.RESOLUTION_ACCEPTED, screen.controller.conversationSource.getCurrentConversation().status);
        assertEquals(View.GONE, screen.inputController.inputRow.getVisibility());
        assertEquals(View.VISIBLE, footer(screen).findViewById(R.id.csat_view_layout).getVisibility());

        // then closed: the ended conversation (read) still takes the closing, the rating is no longer asked for
        remote.setState(5);
        // csatPending turning false marks the second poll's effect. The status becomes REJECTED,
        // the rating view in the footer is hidden, and the new-conversation button in the same
        // footer is shown.
        ScreensStart.awaitPoll(screen, () -> !screen.controller.csatPending);
        assertEquals(ConversationStatus.REJECTED, screen.controller.conversationSource.getCurrentConversation().status);
        assertEquals(View.GONE, footer(screen).findViewById(R.id.csat_view_layout).getVisibility());
        assertEquals(View.VISIBLE, footer(screen).findViewById(R.id.hs__new_conversation_btn).getVisibility());
    }

    @Test
    public void aReplyThatThePollerStoresIsListedOnTheOpenScreen() throws Exception {
        SdkContext context = SupportStart.start();
        SupportServerStandIn.Conversation remote = SupportStart.server.addConversation(ScreensStart.player(context), "Lag", "Looking into it");
        ChatScreen screen = ScreensStart.openByPush(context, remote.getId());
        ScreensStart.settle(screen);
        int listed = screen.messagesAdapter.getItemCount();

        // The reply is added while holding the server object's monitor, so it cannot interleave
        // with any code that also synchronizes on SupportStart.server.
        synchronized (SupportStart.server) {
            SupportServerStandIn.Message reply = new SupportServerStandIn.Message("reply-2", "Fixed, try again?", "mca", "Support", true, System.currentTimeMillis());
            // The meta gives the reply one input option, with text Yes and value yes, which the
            // screen lists as its own row after the reply.
            reply.setMeta(new JSONObject().put("input", new JSONObject().put("options",
                    new JSONArray().put(new JSONObject().put("text", "Yes").put("value", "yes")))));
            remote.getMessages().add(reply);
        }
        // Waiting for more than listed + 1 rows ensures both the reply and its option row are
        // listed. With listed rows before them, the reply sits at index listed and the pill at
        // listed + 1.
        ScreensStart.awaitPoll(screen, () -> screen.messagesAdapter.getItemCount() > listed + 1);
        View reply = screen.messagesList.findViewHolderForAdapterPosition(listed).itemView;
        assertEquals("Fixed, try again?", ((TextView) reply.findViewById(R.id.admin_message_text)).getText().toString().trim());
        // its options follow it, as pills
        assertEquals("Yes", ((TextView) screen.messagesList.findViewHolderForAdapterPosition(listed + 1).itemView
                .findViewById(R.id.selectable_option_text)).getText().toString());
    }
}
