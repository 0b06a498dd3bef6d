/*
 * Sends player messages from a conversation screen opened by a push and checks that the screen and
 * the server's conversation agree, first on a normal send and then through a failed send and its
 * retry. Small helpers read the adapter's messages and the bound row views. Every action that
 * queues work is followed by ScreensStart.settle, so that queued tasks and layout finish before
 * assertions run. Server failure is switched on with setFailMessages and switched off again before
 * a retry, and the second test removes the network instead to show that a retry stays failed
 * offline.
 */
package support.screens;

import support.data.SupportStart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.helpshift.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.chat.model.ChatMessage;
import app.chat.model.TextMessageDM;
import app.chat.presenter.ChatScreen;
import app.core2.SdkContext;
import app.storage.SupportComponent;
import standin.SupportServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class SendMessageTest {

    private static View lastRow(ChatScreen screen) {
        // findViewHolderForAdapterPosition only finds rows that are laid out, which is why callers
        // settle the screen first; the last position holds the newest message.
        return screen.messagesList.findViewHolderForAdapterPosition(screen.messagesAdapter.getItemCount() - 1).itemView;
    }

    private static long listed(ChatScreen screen, String body) {
        // Counts under the adapter list's lock because a poll can change the list on another
        // thread; a result of 1 means the body is listed exactly once.
        synchronized (screen.messagesAdapter.messages) {
            return screen.messagesAdapter.messages.stream().filter(message -> body.equals(message.body)).count();
        }
    }

    private static ChatMessage failedMessage(ChatScreen screen) {
        // get() throws when no message has that body, so a lost failed message fails the test
        // here.
        return screen.messagesAdapter.messages.stream().filter(message -> "Still stuck".equals(message.body)).findFirst().get();
    }

    @Test
    public void theTypedMessageIsPostedAndListedAndAFailedSendOffersRetry() throws Exception {
        SdkContext context = SupportStart.start();
        SupportServerStandIn.Conversation remote = SupportStart.server.addConversation(ScreensStart.player(context), "Login", "Hi there");
        ChatScreen screen = ScreensStart.openByPush(context, remote.getId());

        // Blank input made only of spaces must leave send disabled.
        screen.inputController.messageInput.setText("  ");
        assertEquals(false, screen.inputController.sendButtonController.isEnabled());
        screen.inputController.messageInput.setText("I can't log in");
        screen.inputController.sendButtonController.performClick();
        ScreensStart.settle(screen);
        // Server index 1 is the sent message, right after the conversation's opening message at 0.
        assertEquals("I can't log in", remote.getMessages().get(1).getBody());
        assertEquals("", screen.inputController.messageInput.getText().toString());
        TextMessageDM sent = (TextMessageDM) screen.messagesAdapter.messages.get(2);
        // After a successful send the test expects sendState 4 and the server's id on the listed
        // message.
        assertEquals(4, sent.sendState);
        assertEquals(remote.getMessages().get(1).getId(), sent.messageId);
        assertEquals(sent.getDate(), ((TextView) lastRow(screen).findViewById(R.id.user_date_text)).getText().toString());

        // From here the server refuses messages, so it stays at two and the row shows the failure
        // text and Retry.
        SupportStart.server.setFailMessages(true);
        screen.inputController.messageInput.setText("Still stuck");
        screen.inputController.sendButtonController.performClick();
        ScreensStart.settle(screen);
        View failed = lastRow(screen);
        assertEquals(screen.getString(R.string.hs__sending_fail_msg), ((TextView) failed.findViewById(R.id.user_date_text)).getText().toString());
        assertEquals(View.VISIBLE, failed.findViewById(R.id.user_message_retry_button).getVisibility());
        assertEquals(2, remote.getMessages().size());
        // a poll that brings a reply leaves the failed message listed once, as the player's
        synchronized (SupportStart.server) {
            // The reply is added under the server's lock so the change cannot interleave with code
            // holding that lock.
            remote.getMessages().add(new SupportServerStandIn.Message("reply-2", "Try again", "txt", "Support", true, System.currentTimeMillis()));
        }
        // awaitPoll waits up to 200 × 100 ms, about 20 seconds, for the reply to be listed once.
        ScreensStart.awaitPoll(screen, () -> listed(screen, "Try again") == 1);
        assertEquals(1, listed(screen, "Still stuck"));
        // opened again, it is still the player's failed message
        ChatScreen reopened = ScreensStart.openByPush(context, remote.getId());
        ScreensStart.settle(reopened);
        // In the reopened screen the failed message must still carry sendState 1.
        assertEquals(1, ((TextMessageDM) failedMessage(reopened)).sendState);

        SupportStart.server.setFailMessages(false);
        // Retry is clicked on the failed message's own row, found by its index, because the reply
        // now follows it and it is no longer last.
        reopened.messagesList.findViewHolderForAdapterPosition(reopened.messagesAdapter.messages.indexOf(failedMessage(reopened)))
                .itemView.findViewById(R.id.user_message_retry_button).performClick();
        ScreensStart.settle(reopened);
        // Index 3 follows the opening message, the first sent message and the reply at 0, 1 and 2.
        assertEquals("Still stuck", remote.getMessages().get(3).getBody());
        assertEquals(View.GONE, lastRow(reopened).findViewById(R.id.user_message_retry_button).getVisibility());
    }

    @Test
    public void aRetryWhileOfflineLeavesTheMessageFailed() throws Exception {
        SdkContext context = SupportStart.start();
        SupportServerStandIn.Conversation remote = SupportStart.server.addConversation(ScreensStart.player(context), "Login", "Hi there");
        ChatScreen screen = ScreensStart.openByPush(context, remote.getId());
        SupportStart.server.setFailMessages(true);
        screen.inputController.messageInput.setText("Anyone there?");
        screen.inputController.sendButtonController.performClick();
        ScreensStart.settle(screen);
        // Failure is switched off before going offline, so only the missing network can stop the
        // retry.
        SupportStart.server.setFailMessages(false);

        Context support = ((SupportComponent) context.config).context;
        // The network is removed on the context held by the support component's config, not on the
        // game activity.
        shadowOf((ConnectivityManager) support.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        lastRow(screen).findViewById(R.id.user_message_retry_button).performClick();
        ScreensStart.settle(screen);
        // Only the opening message is on the server and Retry is still shown, so the offline retry
        // reached nothing.
        assertEquals(1, remote.getMessages().size());
        assertEquals(View.VISIBLE, lastRow(screen).findViewById(R.id.user_message_retry_button).getVisibility());
    }
}
