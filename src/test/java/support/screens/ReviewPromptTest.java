/*
 * Drives the periodic review prompt through its three buttons and checks what each answer starts
 * and records. To get a prompt, the test runs ShowDialogTask on the host, builds the
 * SupportActivity from the intent that task started, and takes the dialog out of the fragment
 * tagged hs__review_dialog. Each answer clicks one button and then idles the main looper. The
 * recorded answers are read back from the pending analytics events. A fresh prompt is opened for
 * every answer, and only the last three recorded responses are compared, so events queued earlier
 * do not matter.
 */
package support.screens;

import support.data.SupportStart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core2.SdkContext;
import app.support.ShowDialogTask;
import app.support.SupportActivity;
import eventmodels.AnalyticsEvent;

@RunWith(RobolectricTestRunner.class)
public class ReviewPromptTest {

    private static AlertDialog openPrompt(Activity host, Map<String, Object> params) {
        new ShowDialogTask(host, params).run();
        // getNextStartedActivity consumes the intent; the assertion fails if ShowDialogTask
        // started anything other than the SupportActivity first.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(SupportActivity.class.getName(), started.getComponent().getClassName());
        SupportActivity support = Robolectric.buildActivity(SupportActivity.class, started).setup().get();
        // Idling after setup lets the dialog fragment be added before it is looked up by tag.
        ShadowLooper.idleMainLooper();
        return (AlertDialog) ((DialogFragment) support.getSupportFragmentManager().findFragmentByTag("hs__review_dialog")).getDialog();
    }

    private static void answer(AlertDialog prompt, int button) {
        prompt.getButton(button).performClick();
        // Runs what the click posted to the main thread, so its started activity and analytics
        // event exist when the test checks for them.
        ShadowLooper.idleMainLooper();
    }

    /** The review answers queued as analytics events (type 12). */
    private static List<Object> answers(SdkContext context) {
        List<Object> responses = new ArrayList<>();
        // Iterates under the analytics object's lock, so code holding the same lock cannot change
        // the pending list mid-loop.
        synchronized (context.analytics) {
            for (Object event : context.analytics.pendingEvents) {
                AnalyticsEvent analytics = (AnalyticsEvent) event;
                // Only periodic review events count, and their responses are collected in queue
                // order.
                if (analytics.type == 12 && "periodic".equals(analytics.data.get("type"))) {
                    responses.add(analytics.data.get("response"));
                }
            }
        }
        return responses;
    }

    @Test
    public void rateLaterAndFeedbackAreReportedAndLeadOn() {
        SdkContext context = SupportStart.start();
        Activity host = SupportStart.game;
        Map<String, Object> params = new HashMap<>();
        params.put("rurl", "https://store.example/game");
        // disableReview goes in as true so the end of the test can check that the settings flag
        // was saved.
        params.put("disableReview", true);

        answer(openPrompt(host, params), DialogInterface.BUTTON_POSITIVE);
        // The positive answer starts the review URL from the application rather than the host, so
        // the intent is read from the application's shadow.
        assertEquals("https://store.example/game", shadowOf(host.getApplication()).getNextStartedActivity().getDataString());
        answer(openPrompt(host, params), DialogInterface.BUTTON_NEGATIVE);
        answer(openPrompt(host, params), DialogInterface.BUTTON_NEUTRAL);
        // The neutral answer leads to feedback, which the host shows as a new SupportActivity.
        assertEquals(SupportActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        List<Object> responses = answers(context);
        // Only the tail is compared because other events may already be queued; the three answers
        // must appear in click order.
        assertEquals(List.of("reviewed", "later", "feedback"), responses.subList(responses.size() - 3, responses.size()));
        assertTrue(context.settings.getFlag("disableReview"));
    }
}
