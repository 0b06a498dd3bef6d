/*
 * Serves a two-level intent tree and a word-weight model from the server, then walks the smart
 * intent sheet of a pushed conversation. The walk covers the root topics, a topic's children,
 * search matches with their parent titles, a search with no match, and picking a match, which
 * posts its label as a message and closes the sheet. Rows are read only after the sheet's
 * RecyclerView is measured and laid out, because unbound rows have no child views. The finally
 * block drops the tree on the server and clears the stored tree and model for the active user, so
 * later tests start without a sheet.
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

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.chat.presenter.ChatScreen;
import app.core2.SdkContext;
import quarato.view.QuaraToBottomSheet;
import standin.SupportServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class SmartIntentSheetTest {

    private static JSONObject intent(String id, String label, JSONObject... children) throws Exception {
        // Children become a JSONArray, so a leaf gets an empty array rather than no key.
        return new JSONObject().put("id", id).put("label", label).put("children", new JSONArray(Arrays.asList(children)));
    }

    /** The labels that the sheet's list shows (and the titles of search matches), in order. */
    private static List<String> listed(QuaraToBottomSheet sheet, int textId) {
        RecyclerView list = sheet.recyclerView;
        // Exact 1080×2000 specs make the list bind the rows that fit that area; only those
        // children are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    @Test
    public void theSheetListsTheTreeAnOpenedIntentsChildrenAndTheScoredMatchesOfASearch() throws Exception {
        SdkContext context = SupportStart.start();
        // Each intent id maps words to weights. The search "my purchase needs a REFUND" holds
        // refund (2.0) and purchase (1.0) of i-refund and no word of the other intents, so only
        // Refund a purchase is expected, with case ignored.
        JSONObject model = new JSONObject().put("id", "m-1").put("version", 2).put("intents", new JSONObject()
                .put("i-refund", new JSONObject().put("refund", 2.0).put("purchase", 1.0))
                .put("i-missing", new JSONObject().put("missing", 2.0).put("item", 1.0))
                .put("i-login", new JSONObject().put("login", 2.0).put("password", 1.0)));
        SupportStart.server.setTree(new JSONObject().put("version", 2).put("model", model).put("intents", new JSONArray()
                .put(intent("i-pay", "Payments", intent("i-refund", "Refund a purchase"), intent("i-missing", "Missing item")))
                .put(intent("i-acc", "Account", intent("i-login", "Login trouble")))));
        try {
            SupportServerStandIn.Conversation remote = SupportStart.server.addConversation(ScreensStart.player(context), "Help", "Hi");
            ChatScreen screen = ScreensStart.openByPush(context, remote.getId());
            // Drains the SDK's queued work again so what the push open started has finished before
            // the screen settles.
            SupportStart.drain(context);
            ScreensStart.settle(screen);
            QuaraToBottomSheet sheet = (QuaraToBottomSheet) screen.inputController.quaraToSheet;
            assertEquals(Arrays.asList("Payments", "Account"), listed(sheet, R.id.hs__smart_intent_text_View));
            // Send stays disabled until a search has a match.
            assertFalse(sheet.sendButton.isEnabled());
            // expanded as the player taps its search, the sheet takes the input: the message row hides, also when a poll lists a reply
            sheet.searchInput.requestFocus();
            ScreensStart.settle(screen);
            assertEquals(View.GONE, screen.inputController.inputRow.getVisibility());
            // The item count is taken before the reply is added, so awaitPoll waits for the list
            // to grow.
            int listed = screen.messagesAdapter.getItemCount();
            synchronized (SupportStart.server) {
                remote.getMessages().add(new SupportServerStandIn.Message("m-2", "Still there?", "txt", "Support", true, System.currentTimeMillis()));
            }
            ScreensStart.awaitPoll(screen, () -> screen.messagesAdapter.getItemCount() > listed);
            assertEquals(View.GONE, screen.inputController.inputRow.getVisibility());

            // Child 0 is Payments; opening it puts its label in the title and lists its two
            // children.
            sheet.recyclerView.getChildAt(0).performClick();
            assertEquals("Payments", sheet.titleText.getText().toString());
            assertEquals(Arrays.asList("Refund a purchase", "Missing item"), listed(sheet, R.id.hs__smart_intent_text_View));

            sheet.searchInput.setText("my purchase needs a REFUND");
            assertEquals(Arrays.asList("Refund a purchase"), listed(sheet, R.id.hs__smart_intent_text_View));
            // The title view of each match shows its parent topic.
            assertEquals(Arrays.asList("Payments"), listed(sheet, R.id.hs__smart_intent_title_text_View));
            assertTrue(sheet.sendButton.isEnabled());
            sheet.searchInput.setText("weather");
            assertEquals(0, listed(sheet, R.id.hs__smart_intent_text_View).size());
            assertEquals(View.VISIBLE, sheet.noResultText.getVisibility());

            sheet.searchInput.setText("login");
            // Called only for its layout, so child 0 exists before the click.
            listed(sheet, R.id.hs__smart_intent_text_View);
            sheet.recyclerView.getChildAt(0).performClick();
            ScreensStart.settle(screen);
            // Server index 2 follows the opening "Hi" and the polled reply.
            assertEquals("Login trouble", remote.getMessages().get(2).getBody());
            assertEquals(View.GONE, screen.bottomSheetContainer.getVisibility());
            assertEquals(View.VISIBLE, screen.inputController.inputRow.getVisibility());
        } finally {
            SupportStart.server.setTree(null);
            context.components.quaraToManager.clearTreeAndModel(context.taskQueue.getActiveUser());
        }
    }
}
