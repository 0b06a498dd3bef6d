package support.screens;

import support.data.SupportStart;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.helpshift.e_2;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.chat.presenter.ChatScreen;
import app.core2.SdkContext;
import app.support.SupportActivity;

/**
 * A push of a conversation opened as the push opens it, in the support Activity, after the support part was started
 * as the push service starts it (SupportStart).
 */
final class ScreensStart {
    private ScreensStart() {
    }

    static String player(SdkContext context) {
        app.session.SessionContext session = context.getStore().session;
        return session.uid != null ? session.uid : session.did;
    }

    /** Pushes the conversation and opens the screen that the push started. */
    static ChatScreen openByPush(SdkContext context, String conversationId) throws InterruptedException {
        SupportActivity activity = openPushed(context, conversationId);
        return (ChatScreen) activity.getSupportFragmentManager().findFragmentByTag("hs__conversation");
    }

    /** Pushes the conversation and opens the support Activity that the push started. */
    static SupportActivity openPushed(SdkContext context, String conversationId) throws InterruptedException {
        Intent push = new Intent().putExtra("origin", "helpshift").putExtra("issue_id", conversationId);
        mb.a_2.a.a(new e_2(SupportStart.game, push));
        SupportStart.drain(context);
        Intent started;
        do {
            // skips what earlier pushes in this process opened
            started = shadowOf(SupportStart.game.getApplication()).getNextStartedActivity();
        } while (!conversationId.equals(started.getStringExtra(ChatScreen.ARG_CONVERSATION_ID)));
        SupportActivity activity = Robolectric.buildActivity(SupportActivity.class, started).setup().get();
        awaitSetup(context);
        return activity;
    }

    /** Waits until the setup screen, which shows first while the player is not set up, gave way. */
    static void awaitSetup(SdkContext context) throws InterruptedException {
        SupportStart.drain(context);
        ShadowLooper.idleMainLooper();
    }

    static void settle(ChatScreen screen) throws InterruptedException {
        CountDownLatch queue = new CountDownLatch(1);
        screen.controller.taskQueue.enqueue(queue::countDown);
        assertTrue(queue.await(20, TimeUnit.SECONDS));
        ShadowLooper.idleMainLooper();
        RecyclerView list = screen.messagesList;
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
    }

    /** Waits for the screen's poller to bring what the test changed on the server (done), then settles the screen. */
    static void awaitPoll(ChatScreen screen, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
        settle(screen);
    }
}
