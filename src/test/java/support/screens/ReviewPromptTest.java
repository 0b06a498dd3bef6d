package support.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.helpshift.util.t_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.support.ShowDialogTask;
import app.support.SupportActivity;
import configs.AvatarTagFactory;

@RunWith(RobolectricTestRunner.class)
public class ReviewPromptTest {

    private AlertDialog openPrompt(Activity host, Map<String, Object> params) {
        new ShowDialogTask(host, params).run();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(SupportActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<SupportActivity> support = Robolectric.buildActivity(SupportActivity.class, started).setup();
        ShadowLooper.idleMainLooper();
        DialogFragment prompt = (DialogFragment) support.get().getSupportFragmentManager().findFragmentByTag("hs__review_dialog");
        return (AlertDialog) prompt.getDialog();
    }

    @Test
    public void rateLaterAndFeedbackAreReportedAndLeadOn() {
        List<Map> events = new ArrayList<>();
        AvatarTagFactory settings = new AvatarTagFactory();
        t_2.c = new t_2.Installed(settings, (type, params) -> events.add(params));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Object> params = new HashMap<>();
        params.put("rurl", "https://store.example/game");
        params.put("disableReview", true);

        AlertDialog prompt = openPrompt(host, params);
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("reviewed", events.get(0).get("response"));
        assertEquals("https://store.example/game", shadowOf(host.getApplication()).getNextStartedActivity().getDataString());
        assertEquals("periodic", events.get(0).get("type"));

        prompt = openPrompt(host, params);
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("later", events.get(1).get("response"));

        prompt = openPrompt(host, params);
        prompt.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("feedback", events.get(2).get("response"));
        assertEquals(SupportActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.getFlag("disableReview"));
    }
}
