package support.screens;

import support.data.SupportStart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.helpshift.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.chat.presenter.ChatScreen;
import app.conversation.status.ConversationStatus;
import app.storage.SupportComponent;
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

    @Test
    public void resolutionRequestedWhileOpenAsksTheQuestionNoGoesOnYesAsksForTheRating() throws Exception {
        SdkContext context = SupportStart.start();
        SupportStart.server.getConfig().put("showConversationResolutionQuestion", true);
        SupportServerStandIn.Conversation remote = SupportStart.server.addConversation(ScreensStart.player(context), "Crash", "Fixed in 1.2");
        ChatScreen screen = ScreensStart.openByPush(context, remote.getId());
        ScreensStart.settle(screen);
        View question = screen.requireView().findViewById(R.id.hs__resolution_question);
        assertEquals(View.GONE, question.getVisibility());

        // asked: the question in place of the input
        remote.setState(3);
        ScreensStart.awaitPoll(screen, () -> !screen.controller.inputShown);
        assertEquals(View.VISIBLE, question.getVisibility());
        assertEquals(View.GONE, screen.inputController.inputRow.getVisibility());

        // no: the server is told, the input is back, with the support team's reply to a rejection
        question.findViewById(R.id.hs__resolution_no).performClick();
        ScreensStart.settle(screen);
        assertEquals("ncr", remote.getMessages().get(remote.getMessages().size() - 1).getType());
        assertEquals(View.GONE, question.getVisibility());
        assertEquals(View.VISIBLE, screen.inputController.inputRow.getVisibility());
        View reply = screen.messagesList.findViewHolderForAdapterPosition(screen.messagesAdapter.getItemCount() - 1).itemView;
        assertEquals(screen.getString(R.string.hs__cr_msg), ((TextView) reply.findViewById(R.id.admin_message_text)).getText().toString());
        // its date line names the support team as the configuration does
        assertTrue(((TextView) reply.findViewById(R.id.admin_date_text)).getText().toString().startsWith("Support, "));

        // asked again, yes: the server is told, the rating footer
        remote.setState(3);
        ScreensStart.awaitPoll(screen, () -> !screen.controller.inputShown);
        question.findViewById(R.id.hs__resolution_yes).performClick();
        ScreensStart.settle(screen);
        SupportServerStandIn.Message accepted = remote.getMessages().get(remote.getMessages().size() - 1);
        assertEquals("ca", accepted.getType());
        assertEquals(View.GONE, question.getVisibility());
        assertTrue(screen.controller.csatPending);
        assertTrue(screen.messagesAdapter.footerShown);
        // the answer is kept with the server's id, as the rejection is
        assertTrue(((SupportComponent) context.config).getAppInfo().getConversationByServerId(remote.getId()).messages.stream()
                .anyMatch(m -> "ca".equals(m.type) && accepted.getId().equals(m.serverId)));
    }
}
