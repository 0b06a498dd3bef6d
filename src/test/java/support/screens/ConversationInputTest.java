/*
 * Tests the conversation screen's input handling against conversations created on
 * SupportStart.server and opened by push through ScreensStart. A server question with options
 * shows its header but lists no options until the player types. Typed words then filter and order
 * the options, and tapping one sends it as the reply and hides the options. The header's search
 * filters the same way, and back restores the header and focus. The attach sheet's Image kind
 * launches an image picker, and its result is uploaded as an attachment message.
 */
package support.screens;

import support.data.SupportStart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.helpshift.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import app.chat.presenter.ChatInputController;
import app.chat.presenter.ChatScreen;
import app.core2.SdkContext;
import app.storage.SupportComponent;
import standin.SupportServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class ConversationInputTest {

    /**
     * Returns the option labels in the order the adapter laid them out, which is the order the
     * filter assertions compare against.
     */
    private static List<String> listed(ChatScreen screen) {
        LinearLayout options = screen.messagesAdapter.optionsView;
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < options.getChildCount(); i++) {
            texts.add(((TextView) options.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    /** A conversation whose last message is the support team's question with options. */
    private static SupportServerStandIn.Conversation withOptions(SdkContext context) throws Exception {
        // Only Hi is passed, so the question added below is message 1 and the player's pick
        // becomes message 2, as the first test expects.
        SupportServerStandIn.Conversation remote = SupportStart.server.addConversation(ScreensStart.player(context), "Account", "Hi");
        JSONArray options = new JSONArray();
        for (String text : Arrays.asList("Address change", "My account was reset", "Restore purchases", "Reset password", "Other")) {
            options.put(new JSONObject().put("text", text).put("value", text));
        }
        SupportServerStandIn.Message question = new SupportServerStandIn.Message(UUID.randomUUID().toString(), "What happened?",
                "mca", "Support", true, System.currentTimeMillis());
        // The input object in the meta supplies the header Pick one shown under the question and
        // the five options the filter works on.
        question.setMeta(new JSONObject().put("input", new JSONObject().put("header", "Pick one").put("skip_label", "Skip").put("options", options)));
        remote.getMessages().add(question);
        return remote;
    }

    @Test
    public void theServersOptionsMessageListsItsOptionsTypingFiltersThemAndAPickIsSent() throws Exception {
        SdkContext context = SupportStart.start();
        SupportServerStandIn.Conversation remote = withOptions(context);
        ChatScreen screen = ScreensStart.openByPush(context, remote.getId());
        ScreensStart.settle(screen);
        // the question, then its options
        int last = screen.messagesAdapter.getItemCount() - 1;
        assertEquals("What happened?", ((TextView) screen.messagesList.findViewHolderForAdapterPosition(last - 1).itemView
                .findViewById(R.id.admin_message_text)).getText().toString());
        assertEquals("Pick one", ((TextView) screen.messagesList.findViewHolderForAdapterPosition(last).itemView
                .findViewById(R.id.options_header)).getText().toString());
        // With empty input no option is listed, even though the header row is shown.
        assertTrue(listed(screen).isEmpty());

        screen.inputController.messageInput.setText("res");
        ScreensStart.settle(screen);
        // res matches four of the five options. Restore purchases and Reset password, whose first
        // word starts with res, come first in their given order. My account was reset, with a
        // later word starting with res, follows. Address change, which only contains res inside a
        // word, comes last. Other is left out.
        assertEquals(Arrays.asList("Restore purchases", "Reset password", "My account was reset", "Address change"), listed(screen));
        assertEquals(android.view.View.VISIBLE, screen.messagesAdapter.searchBar.getVisibility());

        screen.inputController.messageInput.setText("pass res");
        ScreensStart.settle(screen);
        // With two words, every word must match, and only Reset password contains both pass and
        // res.
        assertEquals(Arrays.asList("Reset password"), listed(screen));

        // Child 0 is the one remaining option, so Reset password is sent and lands on the server
        // as message 2, after Hi and the question.
        screen.messagesAdapter.optionsView.getChildAt(0).performClick();
        ScreensStart.settle(screen);
        assertEquals("Reset password", remote.getMessages().get(2).getBody());
        assertEquals(android.view.View.GONE, screen.messagesAdapter.optionsView.getVisibility());
    }

    @Test
    public void theHeadersSearchFiltersTheOptionsAndBackBringsTheHeaderBack() throws Exception {
        SdkContext context = SupportStart.start();
        ChatScreen screen = ScreensStart.openByPush(context, withOptions(context).getId());
        ScreensStart.settle(screen);
        ChatInputController input = screen.inputController;

        // Tapping the search icon swaps the header title for the search field and a back button.
        input.searchIcon.performClick();
        assertTrue(input.searchInput.isShown());
        assertTrue(input.backButton.isShown());
        assertFalse(input.headerTitle.isShown());
        input.searchInput.setText("pass res");
        ScreensStart.settle(screen);
        assertEquals(Arrays.asList("Reset password"), listed(screen));
        assertTrue(input.clearButton.isShown());

        input.backButton.performClick();
        ScreensStart.settle(screen);
        assertFalse(input.searchInput.isShown());
        assertTrue(input.headerTitle.isShown());
        assertTrue(input.searchIcon.isShown());
        assertTrue(listed(screen).isEmpty());
        // Back also empties the filter and returns focus to the message input.
        assertTrue(input.messageInput.hasFocus());
    }

    @Test
    public void theAttachButtonOffersTheKindsOpensThePickerOfTheChosenOneAndThePickedFileIsUploaded() throws Exception {
        SdkContext context = SupportStart.start();
        SupportServerStandIn.Conversation remote = SupportStart.server.addConversation(ScreensStart.player(context), "Bug", "Hi");
        ChatScreen screen = ScreensStart.openByPush(context, remote.getId());

        screen.inputController.attachButton.performClick();
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        ListView kinds = sheet.findViewById(R.id.picker_list);
        assertEquals(3, kinds.getCount());
        // Image is found by its label among the three kinds, so the click does not depend on the
        // kinds' order.
        int image = new ArrayList<>(Arrays.asList(kinds.getItemAtPosition(0), kinds.getItemAtPosition(1), kinds.getItemAtPosition(2))).indexOf("Image");
        kinds.performItemClick(null, image, image);

        Intent picker = shadowOf(screen.requireActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        // While the picker is open the controller is busy, and the result delivered below must
        // clear it.
        assertTrue(screen.controller.busyState.busy);

        Uri picked = Uri.parse("content://com.example.gallery/shots/village.png");
        byte[] png = {(byte) 0x89, 'P', 'N', 'G'};
        // The content resolver serves these four bytes for the picked uri, and the upload must
        // deliver them unchanged, as the final file check shows.
        shadowOf(((SupportComponent) context.config).context.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png));
        shadowOf(screen.requireActivity()).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        assertFalse(screen.controller.busyState.busy);
        ScreensStart.settle(screen);
        // The upload is the server's last message: body village.png, the picked file's name, type
        // att, and its bytes stored under the message id.
        SupportServerStandIn.Message uploaded = remote.getMessages().get(remote.getMessages().size() - 1);
        assertEquals("village.png", uploaded.getBody());
        assertEquals("att", uploaded.getType());
        assertArrayEquals(png, SupportStart.server.getFiles().get(uploaded.getId()));
        // once stored, the poll lists it under its name
        ScreensStart.awaitPoll(screen, () -> screen.messagesAdapter.getMessage(screen.messagesAdapter.getItemCount() - 1).body.equals("village.png"));
    }
}
