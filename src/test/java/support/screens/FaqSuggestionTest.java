/*
 * A Robolectric test of a support message that carries suggested FAQs in its meta. The screen
 * lists the message with one suggestion row, and clicking it opens the FAQ question with the title
 * and body from the server. The suggestion is then stored in the faq_suggestions table, and the
 * message's read record holds the FAQ's publish id once the conversation update has run on the
 * screen's queue.
 */
package support.screens;

import support.data.SupportStart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.helpshift.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collections;
import java.util.UUID;

import app.chat.presenter.ChatScreen;
import app.core2.SdkContext;
import app.flow.FaqQuestionFragment;
import app.storage.SupportComponent;
import standin.SupportServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class FaqSuggestionTest {

    @Test
    public void aSuggestedQuestionInTheServersFaqMessageOpensIsStoredAmongTheSuggestionsAndRecordedAsRead() throws Exception {
        SdkContext context = SupportStart.start();
        String player = ScreensStart.player(context);
        SupportStart.server.addFaq(new SupportServerStandIn.Faq("q-9", "faq-9", "en", "sec-1", "Restore a village", "Log in with your account."));
        SupportServerStandIn.Conversation remote = SupportStart.server.addConversation(player, "Village", "Hello");
        // A random message id makes the read_faq_ key unique to this run, so no record left by
        // another test can satisfy the last assertion.
        String id = UUID.randomUUID().toString();
        SupportServerStandIn.Message suggested = new SupportServerStandIn.Message(id, "This may help", "faq", "Agent", true, System.currentTimeMillis());
        // The faqs array names the FAQ by publish_id and language; publish id faq-9 matches the
        // FAQ added above.
        suggested.setMeta(new JSONObject().put("faqs", new JSONArray()
                .put(new JSONObject().put("publish_id", "faq-9").put("language", "en").put("title", "Restore a village"))));
        remote.getMessages().add(suggested);
        ChatScreen screen = ScreensStart.openByPush(context, remote.getId());
        ScreensStart.settle(screen);

        View row = screen.messagesList.findViewHolderForAdapterPosition(screen.messagesAdapter.getItemCount() - 1).itemView;
        assertEquals("This may help", ((TextView) row.findViewById(R.id.admin_message_text)).getText().toString());
        TableLayout suggestions = row.findViewById(R.id.suggestionsListStub);
        assertEquals(1, suggestions.getChildCount());
        // Suggestions are laid out as table rows, each holding the suggestion view as its first
        // child.
        View suggestion = ((TableRow) suggestions.getChildAt(0)).getChildAt(0);
        assertEquals("Restore a village", ((TextView) suggestion.findViewById(R.id.admin_suggestion_message)).getText().toString());

        suggestion.performClick();
        ShadowLooper.idleMainLooper();
        // The fragment is looked up before the drain and checked after it, since its title and
        // body are only filled once the fetch finishes.
        FaqQuestionFragment question = (FaqQuestionFragment) screen.getParentFragmentManager().findFragmentById(R.id.flow_fragment_container);
        SupportStart.drain(context);
        ShadowLooper.idleMainLooper();
        assertEquals("Restore a village", question.titleView.getText().toString());
        assertEquals("Log in with your account.", question.bodyView.getText().toString());
        // Queries the suggestions table directly by publish_id; try-with-resources closes the
        // cursor.
        try (Cursor stored = ((app.storage.ConversationStore) com.helpshift.util.t_2.d.f()).database.openHelper.getReadableDatabase()
                .query("faq_suggestions", null, "publish_id = ?", new String[]{"faq-9"}, null, null, null)) {
            assertTrue(stored.moveToFirst());
        }
        // the conversation's update (OpenItemTask, then UpdateConversationTask) on its queue
        ScreensStart.settle(screen);
        ScreensStart.settle(screen);
        // The read record is stored under read_faq_ plus the message id, as a list holding the one
        // publish id.
        assertEquals(Collections.singletonList("faq-9"), ((SupportComponent) context.config).keyValueStore.get("read_faq_" + id));
    }
}
