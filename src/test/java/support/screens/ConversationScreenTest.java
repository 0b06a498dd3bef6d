/*
 * Robolectric tests of the conversation screen opened from a push: what its list shows for a
 * server conversation, and how viewing it changes the unread count. The first test seeds two
 * support messages and one player message, then checks four rows: a date row, two support messages
 * of which only the first shows its date line, and the player's message with its date and no retry
 * button. The second test compares the notification count before and after the screen settles. It
 * also checks that the other conversation stays unseen and that the stored push data loses the
 * opened conversation's entry.
 */
package support.screens;

import support.data.SupportStart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.helpshift.R;
import com.sellerex.titan.HelpshiftTitan;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.chat.model.TextMessageDM;
import app.chat.presenter.ChatScreen;
import app.core2.SdkContext;
import app.storage.SupportComponent;
import standin.SupportServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class ConversationScreenTest {

    /**
     * Returns the item view at an adapter position. The position must already be bound, so callers
     * settle the screen first.
     */
    private static View row(ChatScreen screen, int position) {
        RecyclerView.ViewHolder holder = screen.messagesList.findViewHolderForAdapterPosition(position);
        return holder.itemView;
    }

    /**
     * Reads a TextView's text trimmed, so leading or trailing whitespace in the bound text does
     * not affect the comparisons.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString().trim();
    }

    @Test
    public void aPushOpensItsConversationWithTheSupportTeamsAndThePlayersMessages() throws Exception {
        SdkContext context = SupportStart.start();
        String player = ScreensStart.player(context);
        SupportServerStandIn.Conversation remote = SupportStart.server.addConversation(player, "Gems", "Hello", "How can we help?");
        // The player's message is appended straight to the server conversation after the two
        // support messages, so it is listed last.
        remote.getMessages().add(new SupportServerStandIn.Message("m-3", "I lost my gems", "txt", player, false, System.currentTimeMillis()));

        ChatScreen screen = ScreensStart.openByPush(context, remote.getId());
        ScreensStart.settle(screen);

        assertEquals("Gems", screen.inputController.headerTitle.getText().toString());
        // Four rows: one date row for today ahead of the three messages.
        assertEquals(4, screen.messagesAdapter.getItemCount());
        // The date row is compared with DateUtils.formatter applied to now. This holds because
        // every message was created with the current time.
        assertEquals(app.sync.DateUtils.formatter.format(new java.util.Date()), text(row(screen, 0), R.id.hs__date_row_text));
        assertEquals("Hello", text(row(screen, 1), R.id.admin_message_text));
        assertEquals(View.VISIBLE, row(screen, 1).findViewById(R.id.admin_date_text).getVisibility());
        assertEquals("How can we help?", text(row(screen, 2), R.id.admin_message_text));
        // Of two consecutive support messages only the first shows a date line.
        assertEquals(View.GONE, row(screen, 2).findViewById(R.id.admin_date_text).getVisibility());
        View mine = row(screen, 3);
        assertEquals("I lost my gems", text(mine, R.id.user_message_text));
        TextMessageDM sent = (TextMessageDM) screen.messagesAdapter.getMessage(3);
        // The date text is compared with the model's own getDate rather than a fixed string, so
        // the check holds at any time or time zone.
        assertEquals(sent.getDate(), text(mine, R.id.user_date_text));
        assertEquals(View.GONE, mine.findViewById(R.id.user_message_retry_button).getVisibility());
        assertTrue(screen.messagesAdapter.getMessage(1).fromAdmin);
    }

    @Test
    public void whatThePlayerHasSeenOnScreenLeavesTheNextUnreadCount() throws Exception {
        SdkContext context = SupportStart.start();
        String player = ScreensStart.player(context);
        SupportServerStandIn.Conversation read = SupportStart.server.addConversation(player, "Gems", "Hello", "Found them");
        SupportServerStandIn.Conversation other = SupportStart.server.addConversation(player, "Clan", "We are looking into it");
        HelpshiftTitan.requestNotificationCount();
        SupportStart.drain(context);
        // The count before opening, after the server has reported the unread messages of both
        // conversations.
        int unread = context.getStore().notificationCount;

        ChatScreen screen = ScreensStart.openByPush(context, read.getId());
        ScreensStart.settle(screen);
        // the seen messages are told on the screen's queue, behind the listing
        ScreensStart.settle(screen);
        // The count is asked for again and drained, so the value read next reflects the seen
        // messages already reported.
        HelpshiftTitan.requestNotificationCount();
        SupportStart.drain(context);

        // (at most: a screen of an earlier test may still tell what it showed)
        assertTrue(context.getStore().notificationCount <= unread - 2);
        // The other conversation was never shown, so its first message must remain unseen.
        assertFalse(other.getMessages().get(0).getSeen());
        // push_notification_data holds a JSON object keyed by conversation id. Opening the read
        // conversation removes its key.
        String pushes = ((SupportComponent) context.config).keyValueStore.getString("push_notification_data");
        assertFalse(new JSONObject(pushes).has(read.getId()));
    }
}
