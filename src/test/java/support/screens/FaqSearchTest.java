/*
 * A Robolectric test of the new-conversation form with search turned on. The form shows the open
 * conversation's header card, and as the question is typed it opens a results fragment only for
 * FAQs that hold every typed word. The test opens the single result three times: first plainly,
 * then after going back, when it marks the question, and finally after the FAQ is removed from the
 * server, when the unavailable title is shown. It waits for the index to be built in the
 * background first, because a search before the words are indexed would list nothing.
 */
package support.screens;

import support.data.SupportStart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.helpshift.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.core2.SdkContext;
import app.flow.FaqQuestionFragment;
import app.search.SearchResultFragment;
import app.storage.SupportComponent;
import app.support.ApiDataStore;
import app.support.SupportActivity;
import standin.SupportServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class FaqSearchTest {

    @Test
    public void theNewConversationFormShowsTheOpenConversationAndAsTheQuestionIsTypedTheFaqsThatHoldAllItsWords() throws Exception {
        SdkContext context = SupportStart.start();
        SupportServerStandIn server = SupportStart.server;
        // Turns on search in the new-conversation form through the server's config.
        server.getConfig().put("showSearchOnNewConversation", true);
        server.addConversation(ScreensStart.player(context), "Lost gems", "We are looking into it");
        // Only the clan FAQ holds both clan and profile, and no FAQ holds both clan and gems; the
        // queries below depend on this.
        server.addFaq(new SupportServerStandIn.Faq("q-clan", "faq-clan", "en", "sec-1", "Leaving a clan", "Open the clan profile and tap leave"));
        server.addFaq(new SupportServerStandIn.Faq("q-gems", "faq-gems", "en", "sec-1", "Missing gems", "Bought gems show within an hour"));
        server.addSection("sec-1", "Your village");
        SupportActivity activity = Robolectric.buildActivity(SupportActivity.class,
                new Intent(SupportStart.game, SupportActivity.class).putExtra("newConversation", true)).setup().get();
        ScreensStart.awaitSetup(context);
        SupportStart.drain(context);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hs__conversation_header_card).getVisibility());
        assertEquals("Lost gems", ((TextView) activity.findViewById(R.id.hs__conversation_header_title)).getText().toString());
        ApiDataStore store = ((SupportComponent) context.config).indexLoader;
        // Polls the index up to 100 times, 50 ms apart, about five seconds, because it is built
        // off the test thread. The loop ends as soon as the word clan is indexed.
        for (int wait = 0; wait < 100 && !store.index.words.containsKey("clan"); wait++) {
            Thread.sleep(50);
        }
        assertEquals("Your village", store.sections.getSection("sec-1").i);
        FragmentManager fragments = activity.getSupportFragmentManager();
        EditText question = activity.findViewById(R.id.hs__conversationDetail);

        // Each of clan and gems appears in some FAQ, but no FAQ holds both, so no results fragment
        // is added.
        question.setText("clan gems");
        ShadowLooper.idleMainLooper();
        assertNull(fragments.findFragmentByTag("HSSearchResultFragment"));

        // Both clan and profile are in the clan FAQ only, so exactly one result is listed, shown
        // by its title.
        question.setText("clan profile");
        ShadowLooper.idleMainLooper();
        SearchResultFragment results = (SearchResultFragment) fragments.findFragmentByTag("HSSearchResultFragment");
        ListView list = results.requireView().findViewById(R.id.hs__search_results_list);
        assertEquals(1, list.getCount());
        assertEquals("Leaving a clan", list.getItemAtPosition(0));

        // the question opened from the results, then again (the server answers "not modified"), marked, and removed
        openQuestion(context, list, fragments);
        // Going back leaves the question, so the next openQuestion starts again from the results
        // list.
        fragments.popBackStackImmediate();
        FaqQuestionFragment opened = openQuestion(context, list, fragments);
        assertEquals("Leaving a clan", opened.titleView.getText().toString());
        assertEquals("Open the clan profile and tap leave", opened.bodyView.getText().toString());
        // Clicks the second child of markButtons. The server then records helpful as false, and
        // the buttons give way to the thanks text.
        opened.markButtons.getChildAt(1).performClick();
        SupportStart.drain(context);
        assertEquals(Boolean.FALSE, server.faq("faq-clan").getHelpful());
        assertEquals(View.GONE, opened.markButtons.getVisibility());
        assertEquals(activity.getString(R.string.hs__mark_thanks), opened.markQuestion.getText().toString());
        // With the FAQ removed from the server, opening it again shows the unavailable title and
        // hides the mark question.
        server.removeFaq("faq-clan");
        fragments.popBackStackImmediate();
        opened = openQuestion(context, list, fragments);
        assertEquals(activity.getString(R.string.hs__question_unavailable), opened.titleView.getText().toString());
        assertEquals(View.GONE, opened.markQuestion.getVisibility());
        fragments.popBackStackImmediate();

        // The edit button closes the results fragment and leaves the typed question in place.
        results.requireView().findViewById(R.id.hs__search_results_edit).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(fragments.findFragmentByTag("HSSearchResultFragment"));
        assertEquals("clan profile", question.getText().toString());
    }

    /**
     * Clicks the first result, runs main-thread work, drains the SDK's background work for the
     * fetch, then runs the main thread again so the answer is bound. The question fragment is
     * found by its container id, not by a tag.
     */
    private static FaqQuestionFragment openQuestion(SdkContext context, ListView results, FragmentManager fragments) throws InterruptedException {
        results.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        SupportStart.drain(context);
        ShadowLooper.idleMainLooper();
        return (FaqQuestionFragment) fragments.findFragmentById(R.id.flow_fragment_container);
    }
}
