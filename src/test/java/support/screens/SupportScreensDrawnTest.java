/*
 * Draws the support screens to PNG files with native graphics and checks that a player can read
 * and use them. Every visible button needs a text or description and must lie wholly inside the
 * window, chosen views must sit in place relative to one another, and sampled colours must reach a
 * 4.5 contrast ratio. The shared drawing step lays the whole decor view out again at its current
 * size, renders it into a bitmap, writes the file, walks the tree for buttons and returns the
 * bitmap so callers can sample pixels. Trees, FAQs, config and server failure set here are put
 * back in finally blocks.
 */
package support.screens;

import support.data.SupportStart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.chat.presenter.ChatScreen;
import app.chat.ui.WordButton;
import app.core2.SdkContext;
import app.flow.FaqQuestionFragment;
import app.launch.FragmentLaunchParams;
import app.support.SupportActivity;
import app.support2.QuestionPublishAction;
import example.WaitsKt;
import quarato.view.QuaraToBottomSheet;
import standin.SupportServerStandIn;

/**
 * The support screens drawn with native graphics on the default device, as a player sees them (saved as
 * target/support-*.png): each shown button has a word and lies inside the window.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SupportScreensDrawnTest {

    private static Rect inWindow(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // getLocationInWindow fills x then y; for example, a 100×40 view at (20, 300) gives the
        // rect (20, 300, 120, 340).
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    private static int buttons(View view, View root, String name) {
        // A view that is not VISIBLE ends the walk for its whole subtree, so hidden buttons are
        // neither checked nor counted.
        if (view.getVisibility() != View.VISIBLE) {
            return 0;
        }
        int count = 0;
        if (view instanceof Button || view instanceof ImageButton) {
            // Buttons are TextViews and use their text; an ImageButton gets a word only as a
            // WordButton's content description, so any other ImageButton fails the assertion.
            CharSequence word = view instanceof TextView ? ((TextView) view).getText()
                    : view instanceof WordButton ? view.getContentDescription() : null;
            assertTrue(name + ": a button without a word", word != null && word.length() > 0);
            // Containment is tested against the root's own size, so a button cut off at any window
            // edge fails.
            assertTrue(name + ": " + word + " outside the window", new Rect(0, 0, root.getWidth(), root.getHeight()).contains(inWindow(view)));
            count++;
        }
        // Recurses only into ViewGroups and adds up the buttons found below.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            count += buttons(((ViewGroup) view).getChildAt(i), root, name);
        }
        return count;
    }

    /** Marks the views for a new layout (ScreensStart.settle laid the messages out apart from the window). */
    private static void relayout(View view) {
        // Every view is flagged, because a single flag on the root would not force already
        // laid-out children to lay out again.
        view.forceLayout();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            relayout(((ViewGroup) view).getChildAt(i));
        }
    }

    /** Lays the window out, checks its buttons and saves it as target/support-name.png. */
    private static Bitmap drawn(Activity activity, String name) throws Exception {
        // Runs main-looper tasks due within the next second, so posted work and short animations
        // finish before drawing.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View root = activity.getWindow().getDecorView();
        relayout(root);
        // Exact specs at the current size re-run measurement without changing the window's size.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream throws if the target directory does not exist relative to the working
        // directory.
        try (FileOutputStream out = new FileOutputStream("target/support-" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Buttons are checked after drawing, and a screen without any visible button fails.
        assertTrue(name + ": no buttons", buttons(root, root, name) > 0);
        return bitmap;
    }

    @Test
    public void theConversationWithAFailedMessageAndTheSmartIntentSheetTheFormAndTheFaqQuestionCanBeReadAndUsed() throws Exception {
        SdkContext context = SupportStart.start();
        SupportServerStandIn server = SupportStart.server;
        JSONObject model = new JSONObject().put("id", "m-1").put("version", 2).put("intents", new JSONObject()
                .put("i-pay", new JSONObject().put("refund", 2.0)).put("i-acc", new JSONObject().put("login", 2.0)));
        server.setTree(new JSONObject().put("version", 2).put("model", model).put("intents", new JSONArray()
                .put(new JSONObject().put("id", "i-pay").put("label", "Payments").put("children", new JSONArray()))
                .put(new JSONObject().put("id", "i-acc").put("label", "Account").put("children", new JSONArray()))));
        try {
            SupportServerStandIn.Conversation remote = server.addConversation(ScreensStart.player(context), "Login", "Hi, how can we help?");
            ChatScreen screen = ScreensStart.openByPush(context, remote.getId());
            SupportStart.drain(context);
            // The send fails on purpose so the conversation is drawn with a failed message and its
            // Retry.
            server.setFailMessages(true);
            screen.inputController.messageInput.setText("I can't log in");
            screen.inputController.sendButtonController.performClick();
            ScreensStart.settle(screen);
            server.setFailMessages(false);
            // the collapsed sheet shows its title and search right below the messages (with the failed one's Retry)
            drawn(screen.requireActivity(), "conversation");
            QuaraToBottomSheet sheet = (QuaraToBottomSheet) screen.inputController.quaraToSheet;
            assertTrue(sheet.titleText.isShown() && sheet.searchInput.isShown());
            // Equal edges mean the collapsed sheet starts exactly where the messages list ends.
            assertEquals(inWindow(screen.messagesList).bottom, inWindow(sheet.rootView).top);
            // its second topic lies above the message row, not half under it
            assertTrue(inWindow(sheet.recyclerView.getChildAt(1)).bottom <= inWindow(screen.inputController.inputRow).top);
            // expanded as the player taps its search
            sheet.searchInput.requestFocus();
            drawn(screen.requireActivity(), "smart-intent");
            // Expanded, the sheet shows its generic title string.
            assertEquals(screen.getString(com.helpshift.R.string.hs__smart_intent_title), sheet.titleText.getText().toString());
            assertTrue(sheet.titleText.isShown());
            // Hide: collapsed, it shows its title, search and first topics again, and a finger's drag up expands it
            WaitsKt.fingerTap(sheet.expandArrow);
            drawn(screen.requireActivity(), "smart-intent-hidden");
            assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.getBehavior().getState());
            assertTrue(sheet.bottomSheetView.getAlpha() == 1f && sheet.titleText.isShown() && sheet.searchInput.isShown()
                    && sheet.recyclerView.getChildAt(0).isShown());
            // Drags upward by the sheet's distance from the window top, enough to expand it.
            WaitsKt.fingerDrag(sheet.titleText, -inWindow(sheet.rootView).top);
            drawn(screen.requireActivity(), "smart-intent-again");
            assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.getBehavior().getState());
            assertTrue(sheet.bottomSheetView.getAlpha() == 1f && sheet.titleText.isShown());
        } finally {
            // Restored even when an assertion fails, so later tests see a working server without a
            // tree.
            server.setFailMessages(false);
            server.setTree(null);
            context.components.quaraToManager.clearTreeAndModel(context.taskQueue.getActiveUser());
        }

        // the form, with the card of the open conversation and its Open button
        SupportActivity form = Robolectric.buildActivity(SupportActivity.class,
                new Intent(SupportStart.game, SupportActivity.class).putExtra("newConversation", true)).setup().get();
        ScreensStart.awaitSetup(context);
        SupportStart.drain(context);
        drawn(form, "new-conversation");

        // the FAQ question: its title over its body, inside the page's margin
        server.addSection("sec-drawn", "Progress");
        server.addFaq(new SupportServerStandIn.Faq("q-drawn", "faq-drawn", "en", "sec-drawn", "Lost progress", "Log in again."));
        QuestionPublishAction question = new QuestionPublishAction();
        question.navigator = new FragmentLaunchParams(SupportStart.game, null, new Bundle());
        question.publishId = "faq-drawn";
        question.execute();
        SupportActivity page = Robolectric.buildActivity(SupportActivity.class, shadowOf(SupportStart.game).getNextStartedActivity()).setup().get();
        SupportStart.drain(context);
        drawn(page, "faq-question");
        FaqQuestionFragment faq = (FaqQuestionFragment) page.getSupportFragmentManager().findFragmentByTag("hs__faq");
        assertEquals("Lost progress", faq.titleView.getText().toString());
        // The title must be drawn larger than the body.
        assertTrue(faq.titleView.getTextSize() > faq.bodyView.getTextSize());
        // A left edge above 0 shows both views keep a margin from the window edge.
        assertTrue(inWindow(faq.titleView).left > 0 && inWindow(faq.bodyView).left > 0);
    }

    /** The views with the id that the view (or one inside it) shows. */
    private static List<TextView> shown(View view, int id) {
        List<TextView> found = new ArrayList<>();
        // The cast assumes every view with this id is a TextView.
        if (view.isShown() && view.getId() == id) {
            found.add((TextView) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(shown(((ViewGroup) view).getChildAt(i), id));
        }
        return found;
    }

    @Test
    public void theOptionsALinkTheRatingRowAndTheFormsFaqResultsCanBeRead() throws Exception {
        SdkContext context = SupportStart.start();
        SupportServerStandIn server = SupportStart.server;
        // Search on the new conversation form is switched on here and off again in finally.
        context.settings.saveConfig(java.util.Collections.singletonMap("showSearchOnNewConversation", true));
        server.addSection("sec-typed", "Gems");
        server.addFaq(new SupportServerStandIn.Faq("q-typed", "faq-typed", "en", "sec-typed", "Lost gems", "They come back."));
        try {
            // the support team's options: pills in the list, once, in a colour that reads on theirs
            SupportServerStandIn.Conversation remote = server.addConversation(ScreensStart.player(context), "Account", "Read https://help.example/gems first");
            SupportServerStandIn.Message question = new SupportServerStandIn.Message("mca-drawn", "What happened?", "mca", "Support", true, System.currentTimeMillis());
            // The mca message carries a skip label and two options, Lost gems and Other.
            question.setMeta(new JSONObject().put("input", new JSONObject().put("skip_label", "Skip").put("options", new JSONArray()
                    .put(new JSONObject().put("text", "Lost gems").put("value", "gems")).put(new JSONObject().put("text", "Other").put("value", "other")))));
            remote.getMessages().add(question);
            ChatScreen screen = ScreensStart.openByPush(context, remote.getId());
            ScreensStart.settle(screen);
            Bitmap drawn = drawn(screen.requireActivity(), "options");
            // The adapter's separate options view stays hidden; the options show as pills in the
            // list's last row.
            assertFalse(screen.messagesAdapter.optionsView.isShown());
            TextView pill = screen.messagesList.findViewHolderForAdapterPosition(screen.messagesAdapter.getItemCount() - 1)
                    .itemView.findViewById(com.helpshift.R.id.selectable_option_text);
            assertTrue(pill.isShown());
            Rect at = inWindow(pill);
            // Samples the drawn pixel 4 px inside the pill's left edge at its vertical centre and
            // needs contrast of at least 4.5 with the text.
            assertTrue(ColorUtils.calculateContrast(pill.getCurrentTextColor(), drawn.getPixel(at.left + 4, at.centerY())) >= 4.5);
            // the link in the support team's message reads on its bubble
            TextView linked = shown(screen.messagesList, com.helpshift.R.id.admin_message_text).get(0);
            assertTrue(((android.text.Spanned) linked.getText()).getSpans(0, linked.length(), android.text.style.ClickableSpan.class).length > 0);
            Rect bubble = inWindow(linked);
            // The pixel 2 px left of the text view is taken as the bubble's colour behind the
            // link.
            assertTrue(ColorUtils.calculateContrast(linked.getLinkTextColors().getDefaultColor(), drawn.getPixel(bubble.left - 2, bubble.centerY())) >= 4.5);

            // a finger on a pill answers once: the question's pills fold away, also through a redraw and a poll
            TextView other = shown(screen.messagesList, com.helpshift.R.id.selectable_option_text).get(1);
            // Index 1 of the shown pills is Other.
            assertEquals("Other", other.getText().toString());
            WaitsKt.fingerTap(other);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            ScreensStart.settle(screen);
            // The answer is the server's newest message.
            assertEquals("Other", remote.getMessages().get(remote.getMessages().size() - 1).getBody());
            drawn(screen.requireActivity(), "options-answered");
            assertTrue(shown(screen.messagesList, com.helpshift.R.id.selectable_option_text).isEmpty());
            // Counted before the reply arrives, so the wait ends only once the poll has listed it.
            int listed = screen.messagesAdapter.getItemCount();
            synchronized (server) {
                remote.getMessages().add(new SupportServerStandIn.Message("thanks-drawn", "Thanks!", "txt", "Support", true, System.currentTimeMillis()));
            }
            // A separate local is needed because screen is reassigned below, and the lambda can
            // only capture an effectively final variable.
            ChatScreen asked = screen;
            ScreensStart.awaitPoll(asked, () -> asked.messagesAdapter.getItemCount() > listed);
            drawn(screen.requireActivity(), "options-polled");
            assertTrue(shown(screen.messagesList, com.helpshift.R.id.selectable_option_text).isEmpty());

            // a resolved conversation's rating row: a prompt over its stars
            SupportServerStandIn.Conversation resolved = server.addConversation(ScreensStart.player(context), "Crash", "Fixed in 1.2");
            // The state the test gives the resolved conversation, so its screen ends with the
            // rating row.
            resolved.setState(4);
            screen = ScreensStart.openByPush(context, resolved.getId());
            ScreensStart.settle(screen);
            drawn(screen.requireActivity(), "rating");
            View footer = screen.messagesList.findViewHolderForAdapterPosition(screen.messagesAdapter.getItemCount() - 1).itemView;
            TextView prompt = footer.findViewById(com.helpshift.R.id.hs__csat_prompt);
            assertTrue(prompt.isShown() && prompt.length() > 0);
            // The prompt's bottom edge must not go below the top of the stars' layout.
            assertTrue(inWindow(prompt).bottom <= inWindow(footer.findViewById(com.helpshift.R.id.csat_view_layout)).top);

            // the form's FAQ results, as the question is typed, leave the field free
            SupportActivity form = Robolectric.buildActivity(SupportActivity.class,
                    new Intent(SupportStart.game, SupportActivity.class).putExtra("newConversation", true)).setup().get();
            ScreensStart.awaitSetup(context);
            android.widget.EditText field = form.findViewById(com.helpshift.R.id.hs__conversationDetail);
            // Retypes the question up to 100 times with 50 ms pauses, about 5 seconds, until the
            // search results fragment appears.
            for (int i = 0; i < 100 && form.getSupportFragmentManager().findFragmentByTag("HSSearchResultFragment") == null; i++) {
                Thread.sleep(50);
                field.setText("lost gems");
                ShadowLooper.idleMainLooper();
            }
            drawn(form, "new-conversation-search");
            View results = form.getSupportFragmentManager().findFragmentByTag("HSSearchResultFragment").requireView();
            // The results must not overlap the field the player types in.
            assertFalse(Rect.intersects(inWindow(field), inWindow(results)));
        } finally {
            // Puts the config back and removes the FAQ, even when an assertion fails.
            context.settings.saveConfig(java.util.Collections.singletonMap("showSearchOnNewConversation", false));
            server.removeFaq("faq-typed");
        }
    }
}
