/*
 * Runs the support actions as an app would, each given a FragmentLaunchParams navigator on the
 * game activity, and checks the extras of the SupportActivity intent it starts and what that
 * activity then shows. The first test covers contact-us options, a FAQ question, and a flow list
 * with its rows, a row tap and a rebuild. The second serves a section and a FAQ from the server
 * and opens their screens. Every launch is read with getNextStartedActivity, which takes the
 * intent off the queue, so the reads must follow the launch order.
 */
package support.screens;

import support.data.SupportStart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.helpshift.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;

import app.core2.SdkContext;
import app.flow.FaqQuestionFragment;
import app.flow.FaqSectionFragment;
import app.launch.FragmentLaunchParams;
import app.support.SupportActivity;
import app.support2.ContactUsAction;
import app.support2.FlowTitleAction;
import app.support2.QuestionPublishAction;
import app.support2.SectionPublishAction;
import standin.SupportServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class SupportActionsTest {

    @Test
    public void contactUsAndFaqActionsOpenTheSupportActivityWithTheirOptions() {
        SupportStart.start();
        Activity support = SupportStart.game;
        // The null argument and empty Bundle are what every action here launches with; the
        // activity passed first is the one whose shadow records the launches.
        FragmentLaunchParams navigator = new FragmentLaunchParams(support, null, new Bundle());

        ContactUsAction contactUs = new ContactUsAction();
        contactUs.navigator = navigator;
        contactUs.options.put("enableContactUs", "ALWAYS");
        contactUs.options.put("requireEmail", true);
        contactUs.execute();
        Bundle extras = shadowOf(support).getNextStartedActivity().getExtras();
        assertTrue(extras.getBoolean("requireEmail"));
        // requireEmail is forwarded as an extra but enableContactUs is not.
        assertFalse(extras.containsKey("enableContactUs"));

        QuestionPublishAction question = new QuestionPublishAction();
        question.navigator = navigator;
        question.publishId = "17";
        question.execute();
        extras = shadowOf(support).getNextStartedActivity().getExtras();
        assertEquals("17", extras.getString("questionPublishId"));
        // A question launch is expected to carry support_mode 3 along with its publish id.
        assertEquals(3, extras.getInt("support_mode"));

        FlowTitleAction flows = new FlowTitleAction();
        flows.navigator = navigator;
        flows.title = "Need help?";
        // The titles are set after both actions ran once; the flow list uses them as row labels.
        contactUs.title = "Contact us";
        question.title = "Lost progress";
        flows.flows = Arrays.asList(contactUs, question);
        flows.execute();
        Intent started = shadowOf(support).getNextStartedActivity();
        ActivityController<SupportActivity> listScreen = Robolectric.buildActivity(SupportActivity.class, started).setup();
        SupportActivity list = listScreen.get();
        assertEquals("Need help?", list.getTitle().toString());
        ListView rows = (ListView) ((FrameLayout) list.findViewById(R.id.flow_fragment_container)).getChildAt(0);
        assertEquals(2, rows.getCount());
        assertEquals("Contact us", rows.getItemAtPosition(0));
        assertEquals("Lost progress", rows.getItemAtPosition(1));
        rows.performItemClick(null, 1, 1);
        // The second row runs the question action, and that launch comes from the list activity,
        // so its intent is read from the list's shadow.
        assertEquals("17", shadowOf(list).getNextStartedActivity().getExtras().getString("questionPublishId"));

        // a turned device makes the list again, with its own flows after another list was launched
        FlowTitleAction other = new FlowTitleAction();
        other.navigator = navigator;
        other.title = "More help";
        other.flows = Arrays.asList(question);
        other.execute();
        // Another list was launched first, yet the recreated list must still have its own two
        // rows, not the single flow of the later launch.
        list = listScreen.recreate().get();
        rows = (ListView) ((FrameLayout) list.findViewById(R.id.flow_fragment_container)).getChildAt(0);
        assertEquals(2, rows.getCount());
    }

    @Test
    public void faqSectionAndQuestionActionsOpenTheirScreens() throws Exception {
        SdkContext context = SupportStart.start();
        SupportStart.server.addSection("sec-actions", "Progress");
        // The FAQ's section id matches the section added above, and faq-31 is the publish id that
        // the question action uses below.
        SupportStart.server.addFaq(new SupportServerStandIn.Faq("q-31", "faq-31", "en", "sec-actions", "Lost progress", "Log in again."));
        FragmentLaunchParams navigator = new FragmentLaunchParams(SupportStart.game, null, new Bundle());

        // the section's screen fetches the sections: it lists its FAQ, and a tap opens it
        SectionPublishAction section = new SectionPublishAction();
        section.navigator = navigator;
        section.publishId = "sec-actions";
        section.execute();
        // The helper drains the SDK's work so the section fetch has finished before the fragment
        // is read.
        SupportActivity sectionScreen = open(context, shadowOf(SupportStart.game).getNextStartedActivity());
        FaqSectionFragment faqs = (FaqSectionFragment) sectionScreen.getSupportFragmentManager().findFragmentByTag("hs__faq");
        assertEquals("Progress", faqs.titleView.getText().toString());
        assertEquals(1, faqs.faqList.getCount());
        assertEquals("Lost progress", faqs.faqList.getItemAtPosition(0));
        faqs.faqList.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        List<Fragment> shown = sectionScreen.getSupportFragmentManager().getFragments();
        // A FAQ tap pushes a FaqQuestionFragment as the newest fragment.
        assertTrue(shown.get(shown.size() - 1) instanceof FaqQuestionFragment);

        QuestionPublishAction question = new QuestionPublishAction();
        question.navigator = navigator;
        question.publishId = "faq-31";
        question.execute();
        SupportActivity questionScreen = open(context, shadowOf(SupportStart.game).getNextStartedActivity());
        assertTrue(questionScreen.getSupportFragmentManager().findFragmentByTag("hs__faq") instanceof FaqQuestionFragment);
    }

    private static SupportActivity open(SdkContext context, Intent started) throws InterruptedException {
        SupportActivity activity = Robolectric.buildActivity(SupportActivity.class, started).setup().get();
        // Draining and then idling lets fetched data reach the fragment on the main thread before
        // callers read it.
        SupportStart.drain(context);
        ShadowLooper.idleMainLooper();
        return activity;
    }
}
