/*
 * A Robolectric test of the support activity's setup step. While a task on the SDK's components
 * executor is held, the setup fragment shows its progress view and no conversation fragment
 * exists. Once released, the setup fragment is replaced by the conversation fragment, and the
 * player is synced with the server's one conversation and its typing-indicator flag. The test then
 * logs in a new player with no active network, and the setup fragment shows its error view instead
 * of progress. The latch links the two phases: setup can only finish after countDown.
 */
package support.screens;

import support.data.SupportStart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.helpshift.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.chat.presenter.ChatScreen;
import app.core2.SdkContext;
import app.session.SessionContext;
import app.support.SupportActivity;
import users.SyncStatus;

@RunWith(RobolectricTestRunner.class)
public class ConversationSetupTest {

    @Test
    public void theSupportScreenShowsLoadingWhileThePlayerIsSetUpThenTheConversationAndWithoutNetworkAnError() throws Exception {
        SdkContext context = SupportStart.start();
        String remote = SupportStart.server.addConversation(ScreensStart.player(context), "Lost gems", "We are looking into it").getId();
        SupportStart.server.getConfig().put("enableTypingIndicator", true);
        // The twenty-second bound on the await lets the held task end by itself if the test fails
        // before countDown.
        CountDownLatch hold = new CountDownLatch(1);
        // holds the support part's background thread, so the setup waits behind it
        context.components.submit(() -> {
            try {
                hold.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag, which catching InterruptedException clears.
                Thread.currentThread().interrupt();
            }
        });
        // The conversation id extra asks the activity to open that conversation once setup ends.
        SupportActivity activity = Robolectric.buildActivity(SupportActivity.class,
                new Intent(SupportStart.game, SupportActivity.class).putExtra(ChatScreen.ARG_CONVERSATION_ID, remote)).setup().get();
        // Runs posted main-thread work so fragment transactions are committed before the lookups.
        ShadowLooper.idleMainLooper();
        FragmentManager fragments = activity.getSupportFragmentManager();
        Fragment setup = fragments.findFragmentByTag("hs__conversation_setup");
        assertEquals(View.VISIBLE, setup.requireView().findViewById(R.id.hs__setup_progress).getVisibility());
        assertEquals(View.GONE, setup.requireView().findViewById(R.id.hs__setup_error).getVisibility());
        // No conversation fragment may exist while setup is blocked.
        assertNull(fragments.findFragmentByTag("hs__conversation"));

        hold.countDown();
        ScreensStart.awaitSetup(context);
        assertNull(fragments.findFragmentByTag("hs__conversation_setup"));
        assertNotNull(fragments.findFragmentByTag("hs__conversation"));
        SessionContext player = context.taskQueue.getActiveUser();
        assertEquals(SyncStatus.COMPLETED, player.syncStatus);
        // The synced player holds exactly the one conversation seeded on the server, and the
        // server's typing-indicator flag reached the settings.
        assertEquals(1, context.getStore().conversationDao.getConversations(player.localId).value.size());
        assertTrue(context.settings.getFlag("enableTypingIndicator"));

        // A player that has never synced, so its setup needs the network, which is removed next.
        context.taskQueue.login("player-offline", null, null, null);
        ConnectivityManager network = (ConnectivityManager) SupportStart.game.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info makes ConnectivityManager report no active network.
        shadowOf(network).setActiveNetworkInfo(null);
        // Launched without a conversation id, so only the setup outcome is checked.
        activity = Robolectric.buildActivity(SupportActivity.class, new Intent(SupportStart.game, SupportActivity.class)).setup().get();
        ScreensStart.awaitSetup(context);
        setup = activity.getSupportFragmentManager().findFragmentByTag("hs__conversation_setup");
        assertEquals(View.VISIBLE, setup.requireView().findViewById(R.id.hs__setup_error).getVisibility());
        assertEquals(View.GONE, setup.requireView().findViewById(R.id.hs__setup_progress).getVisibility());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("hs__conversation"));
    }
}
