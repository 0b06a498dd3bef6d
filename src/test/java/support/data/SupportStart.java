package support.data;

import static org.junit.Assert.assertTrue;

import com.sellerex.id.R;
import com.sellerex.titan.GameApp;
import com.sellerex.titan.HelpshiftTitan;

import org.robolectric.Robolectric;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.core2.SdkContext;
import app.support.SdkActions;
import standin.SupportServerStandIn;

/**
 * Starts the support part as the push service does (HelpshiftTitan with the helpshift_* settings)
 * under the engine's GameApp, against the support server stand-in (one per test process, as the
 * support part is installed once per process).
 */
public final class SupportStart {
    public static SupportServerStandIn server;
    public static GameApp game;

    private SupportStart() {
    }

    public static SdkContext start() {
        game = Robolectric.buildActivity(GameApp.class).setup().get();
        String apiKey = game.getString(R.string.helpshift_apiKey);
        String domain = game.getString(R.string.helpshift_domain);
        String appId = game.getString(R.string.helpshift_appId);
        if (server == null) {
            server = SupportServerStandIn.start(appId, apiKey);
        }
        HelpshiftTitan.callInit();
        HelpshiftTitan.start(apiKey, domain, appId);
        return SdkActions.getContext();
    }

    /**
     * Waits until the support part's background thread and the library's push executor are idle.
     */
    public static void drain(SdkContext context) throws InterruptedException {
        CountDownLatch pushes = new CountDownLatch(1);
        mb.a_2.a.a(pushes::countDown);
        assertTrue(pushes.await(20, TimeUnit.SECONDS));
        CountDownLatch io = new CountDownLatch(1);
        context.components.submit(io::countDown);
        assertTrue(io.await(20, TimeUnit.SECONDS));
    }
}
