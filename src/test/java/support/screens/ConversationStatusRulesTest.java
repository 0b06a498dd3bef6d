package support.screens;

import support.data.SupportStart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.chat.presenter.ChatScreen;
import app.conversation.status.ConversationStatus;
import app.core2.SdkContext;
import standin.SupportServerStandIn;

/**
 * The rules of ConversationController.changeStatus for the statuses that the server's states name, as the screen
 * opens on a state and polls the next ones.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationStatusRulesTest {

    @Test
    public void resolutionRequestedHidesTheInputInProgressShowsItArchivedEndsTheConversation() throws Exception {
        SdkContext context = SupportStart.start();
        SupportServerStandIn.Conversation remote = SupportStart.server.addConversation(ScreensStart.player(context), "Crash", "Solved?");
        remote.setState(3);
        ChatScreen screen = ScreensStart.openByPush(context, remote.getId());
        ScreensStart.settle(screen);
        // resolution requested: no input, no footer
        assertEquals(View.GONE, screen.inputController.inputRow.getVisibility());
        assertFalse(screen.messagesAdapter.footerShown);

        // back in progress: the input again
        remote.setState(2);
        ScreensStart.awaitPoll(screen, () -> screen.controller.inputShown);
        assertEquals(View.VISIBLE, screen.inputController.inputRow.getVisibility());
        assertFalse(screen.messagesAdapter.footerShown);

        // archived: the ended footer, without the rating
        remote.setState(ConversationStatus.ARCHIVED.ordinal());
        ScreensStart.awaitPoll(screen, () -> screen.controller.ended);
        assertEquals(5, screen.controller.footer);
        assertFalse(screen.controller.csatPending);
        assertTrue(screen.messagesAdapter.footerShown);
        assertEquals(View.GONE, screen.inputController.inputRow.getVisibility());
    }
}
