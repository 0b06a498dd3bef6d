/*
 * A Robolectric test that follows a resolved conversation through its rating. The screen opens
 * with the input hidden and the rating view in the footer. A four-star rating is sent to the
 * server and listed as a row just above the footer, which then hides the rating view. The footer's
 * new-conversation button starts an activity with the newConversation extra. Reopening the same
 * conversation lists the stored four-star row and does not ask for a rating again.
 */
package support.screens;

import support.data.SupportStart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.RatingBar;

import com.helpshift.R;
import com.helpshift.support.widget.CSATView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.chat.model.CsatMessage;
import app.chat.presenter.ChatScreen;
import app.core2.SdkContext;
import standin.SupportServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class ConversationStatusTest {

    /**
     * The footer is the last adapter row; the sent rating is listed one row above it.
     */
    private static View footer(ChatScreen screen) {
        return screen.messagesList.findViewHolderForAdapterPosition(screen.messagesAdapter.getItemCount() - 1).itemView;
    }

    @Test
    public void aResolvedConversationAsksForTheRatingOnceEvenReopenedAndOffersANewConversation() throws Exception {
        SdkContext context = SupportStart.start();
        SupportServerStandIn.Conversation remote = SupportStart.server.addConversation(ScreensStart.player(context), "Crash", "Fixed in 1.2");
        // Set before opening, so the screen opens already on the resolved state rather than
        // polling into it.
        remote.setState(4);
        ChatScreen screen = ScreensStart.openByPush(context, remote.getId());
        ScreensStart.settle(screen);

        assertEquals(View.GONE, screen.inputController.inputRow.getVisibility());
        CSATView rating = footer(screen).findViewById(R.id.csat_view_layout);
        assertEquals(View.VISIBLE, rating.getVisibility());
        RatingBar stars = rating.ratingBar;
        // Calls the bar's listener directly with a rating of 4 and fromUser true, as a user change
        // of the stars would report it.
        stars.getOnRatingBarChangeListener().onRatingChanged(stars, 4f, true);
        ScreensStart.settle(screen);

        // With the footer at count - 1, the sent rating sits at count - 2.
        int last = screen.messagesAdapter.getItemCount() - 2;
        CsatMessage sent = (CsatMessage) screen.messagesAdapter.getMessage(last);
        assertEquals(4f, sent.rating, 0f);
        assertEquals(4, sent.sendState);
        // The server's last message has type csat, so the rating reached the server.
        assertEquals("csat", remote.getMessages().get(remote.getMessages().size() - 1).getType());
        RatingBar listed = screen.messagesList.findViewHolderForAdapterPosition(last).itemView.findViewById(R.id.csat_selected_rating);
        assertEquals(4f, listed.getRating(), 0f);
        assertEquals(View.GONE, footer(screen).findViewById(R.id.csat_view_layout).getVisibility());

        footer(screen).findViewById(R.id.hs__new_conversation_btn).performClick();
        ScreensStart.settle(screen);
        // The next started activity is read from the activity's shadow; its newConversation extra
        // must be true.
        assertTrue(shadowOf(screen.requireActivity()).getNextStartedActivity().getBooleanExtra("newConversation", false));

        // reopened: the rating is listed with its stars and not asked for again
        ChatScreen reopened = ScreensStart.openByPush(context, remote.getId());
        ScreensStart.settle(reopened);
        // After reopening, csatPending is false and the rating view is hidden, while the row above
        // the footer still shows four stars.
        assertFalse(reopened.controller.csatPending);
        assertEquals(View.GONE, footer(reopened).findViewById(R.id.csat_view_layout).getVisibility());
        int rated = reopened.messagesAdapter.getItemCount() - 2;
        assertEquals(4f, ((RatingBar) reopened.messagesList.findViewHolderForAdapterPosition(rated).itemView
                .findViewById(R.id.csat_selected_rating)).getRating(), 0f);
    }
}
