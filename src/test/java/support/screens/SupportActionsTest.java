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



import com.helpshift.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.launch.FragmentLaunchParams;
import app.support.SupportActivity;
import app.support2.ContactUsAction;
import app.support2.FlowTitleAction;
import app.support2.QuestionPublishAction;

@RunWith(RobolectricTestRunner.class)
public class SupportActionsTest {

    @Test
    public void contactUsAndFaqActionsOpenTheSupportActivityWithTheirOptions() {
        SupportStart.start();
        Activity support = SupportStart.game;
        FragmentLaunchParams navigator = new FragmentLaunchParams(support, null, new Bundle());

        ContactUsAction contactUs = new ContactUsAction();
        contactUs.navigator = navigator;
        contactUs.options.put("enableContactUs", "ALWAYS");
        contactUs.options.put("requireEmail", true);
        contactUs.execute();
        Bundle extras = shadowOf(support).getNextStartedActivity().getExtras();
        assertTrue(extras.getBoolean("requireEmail"));
        assertFalse(extras.containsKey("enableContactUs"));

        QuestionPublishAction question = new QuestionPublishAction();
        question.navigator = navigator;
        question.publishId = "17";
        question.execute();
        extras = shadowOf(support).getNextStartedActivity().getExtras();
        assertEquals("17", extras.getString("questionPublishId"));
        assertEquals(3, extras.getInt("support_mode"));

        FlowTitleAction flows = new FlowTitleAction();
        flows.navigator = navigator;
        flows.title = "Need help?";
        flows.flows = Arrays.asList(contactUs, question);
        flows.execute();
        Intent started = shadowOf(support).getNextStartedActivity();
        SupportActivity list = Robolectric.buildActivity(SupportActivity.class, started).setup().get();
        assertEquals("Need help?", list.getTitle().toString());
        ListView rows = (ListView) ((FrameLayout) list.findViewById(R.id.flow_fragment_container)).getChildAt(0);
        assertEquals(2, rows.getCount());
        rows.performItemClick(null, 1, 1);
        assertEquals("17", shadowOf(list).getNextStartedActivity().getExtras().getString("questionPublishId"));
    }
}
