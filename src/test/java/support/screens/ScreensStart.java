package support.screens;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.helpshift.e_2;
import com.sellerex.id.R;
import com.sellerex.titan.GameApp;
import com.sellerex.titan.HelpshiftTitan;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.chat.presenter.ChatScreen;
import app.core2.SdkContext;
import app.support.SdkActions;
import app.support.SupportActivity;
import standin.SupportServerStandIn;

/**
 * The support part started as the push service starts it (HelpshiftTitan under the engine's GameApp) against the
 * support server stand-in, and a push of a conversation opened as the push opens it: in the support Activity.
 */
final class ScreensStart {
    static SupportServerStandIn server;
    static GameApp game;

    private ScreensStart() {
    }

    static SdkContext start() {
        game = Robolectric.buildActivity(GameApp.class).setup().get();
        String apiKey = game.getString(R.string.helpshift_apiKey);
        String appId = game.getString(R.string.helpshift_appId);
        if (server == null) {
            server = SupportServerStandIn.start(appId, apiKey);
        }
        HelpshiftTitan.callInit();
        HelpshiftTitan.start(apiKey, game.getString(R.string.helpshift_domain), appId);
        return SdkActions.getContext();
    }

    static String player(SdkContext context) {
        app.session.SessionContext session = context.getStore().session;
        return session.uid != null ? session.uid : session.did;
    }

    /** Pushes the conversation and opens the screen that the push started. */
    static ChatScreen openByPush(SdkContext context, String conversationId) throws InterruptedException {
        Intent push = new Intent().putExtra("origin", "helpshift").putExtra("issue_id", conversationId);
        mb.a_2.a.a(new e_2(game, push));
        drain(context);
        Intent started = shadowOf(game.getApplication()).getNextStartedActivity();
        SupportActivity activity = Robolectric.buildActivity(SupportActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        return (ChatScreen) activity.getSupportFragmentManager().findFragmentByTag("hs__conversation");
    }

    /** Waits until the push executor, the support part's and the screen's background work are done. */
    static void drain(SdkContext context) throws InterruptedException {
        CountDownLatch pushes = new CountDownLatch(1);
        mb.a_2.a.a(pushes::countDown);
        assertTrue(pushes.await(20, TimeUnit.SECONDS));
        CountDownLatch io = new CountDownLatch(1);
        context.components.submit(io::countDown);
        assertTrue(io.await(20, TimeUnit.SECONDS));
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
}
