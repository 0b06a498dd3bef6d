package support.screens;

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
        SdkContext context = ScreensStart.start();
        String player = ScreensStart.player(context);
        int before = ScreensStart.server.conversationsOf(player).size();
        Intent launch = new Intent(ScreensStart.game, SupportActivity.class).putExtra("newConversation", true)
                .putExtra("conversationPrefillText", "");
        SupportActivity activity = Robolectric.buildActivity(SupportActivity.class, launch).setup().get();
        EditText question = activity.findViewById(R.id.hs__conversationDetail);

        activity.findViewById(R.id.hs__startConversationButton).performClick();
        ScreensStart.drain(context);
        assertEquals(activity.getString(R.string.hs__conversation_detail_error), question.getError().toString());
        assertEquals(before, ScreensStart.server.conversationsOf(player).size());

        question.setText("my gems are gone");
        activity.findViewById(R.id.hs__startConversationButton).performClick();
        ScreensStart.drain(context);
        ShadowLooper.idleMainLooper();
        assertEquals(before + 1, ScreensStart.server.conversationsOf(player).size());
        ChatScreen screen = (ChatScreen) activity.getSupportFragmentManager().findFragmentByTag("hs__conversation");
        assertNotNull(screen);
        ScreensStart.settle(screen);
        assertEquals("my gems are gone", screen.messagesAdapter.getMessage(1).body);
    }
}
