/*
 * Robolectric tests of the new-conversation form. Clicking start with an empty question sets an
 * error on the field and creates nothing on the server. A typed question creates exactly one
 * server conversation and opens the conversation screen, which lists it as a text message. A push
 * for an id the server does not know opens the form instead of a conversation.
 */
package support.screens;

import support.data.SupportStart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.EditText;

import com.helpshift.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.chat.presenter.ChatScreen;
import app.core2.SdkContext;
import app.support.SupportActivity;

@RunWith(RobolectricTestRunner.class)
public class NewConversationTest {

    @Test
    public void anEmptyQuestionIsRefusedThenTheQuestionIsPublishedAndItsConversationOpens() throws Exception {
        SdkContext context = SupportStart.start();
        String player = ScreensStart.player(context);
        // Counts the player's server conversations first, so the checks compare against this count
        // rather than zero.
        int before = SupportStart.server.conversationsOf(player).size();
        Intent launch = new Intent(SupportStart.game, SupportActivity.class).putExtra("newConversation", true)
                .putExtra("conversationPrefillText", "");
        SupportActivity activity = Robolectric.buildActivity(SupportActivity.class, launch).setup().get();
        ScreensStart.awaitSetup(context);
        EditText question = activity.findViewById(R.id.hs__conversationDetail);

        activity.findViewById(R.id.hs__startConversationButton).performClick();
        SupportStart.drain(context);
        // The refusal shows as the EditText's error, set to the detail error string.
        assertEquals(activity.getString(R.string.hs__conversation_detail_error), question.getError().toString());
        assertEquals(before, SupportStart.server.conversationsOf(player).size());

        question.setText("my gems are gone");
        activity.findViewById(R.id.hs__startConversationButton).performClick();
        SupportStart.drain(context);
        ShadowLooper.idleMainLooper();
        // The second click created exactly one conversation on the server.
        assertEquals(before + 1, SupportStart.server.conversationsOf(player).size());
        ChatScreen screen = (ChatScreen) activity.getSupportFragmentManager().findFragmentByTag("hs__conversation");
        assertNotNull(screen);
        ScreensStart.settle(screen);
        // looked up by type: a history row may stand above it while older history loads
        String listed = null;
        for (int i = 0; i < screen.messagesAdapter.getItemCount(); i++) {
            // The loop does not stop at a match, so the last text message's body is kept.
            if (screen.messagesAdapter.getMessage(i) instanceof app.chat.model.TextMessageDM) {
                listed = screen.messagesAdapter.getMessage(i).body;
            }
        }
        assertEquals("my gems are gone", listed);
    }

    @Test
    public void aPushOfAConversationThatTheServerDoesNotKnowOpensTheForm() throws Exception {
        SdkContext context = SupportStart.start();
        // The id is not known to the server, so the form's fragment tag and question field are
        // expected instead of a conversation.
        SupportActivity activity = ScreensStart.openPushed(context, "no-such-conversation");
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("hs__new_conversation"));
        assertNotNull(activity.findViewById(R.id.hs__conversationDetail));
    }
}
