package com.sellerex.titan;

import android.app.Application;

import app.core2.RequestTask;
import app.core2.SdkContext;
import app.support.SdkActions;
import app.support.SdkDelegate;
import app.support.SupportBadge;
import com.helpshift.a_2.a_3;
import com.helpshift.util.f0_2;
import com.helpshift.util.h_2;

import java.util.HashMap;

/**
 * The engine's entry to the support chat, as PushMessageService calls it for a push whose origin is
 * helpshift: callInit takes the app's install hook (SdkDelegate), start installs the support part
 * for the support domain, API key and app id and starts its session, requestNotificationCount hands
 * the server's unread count to the game. The system property sellerex.support.domain, when set,
 * names the support domain instead of the one given (a test's stand-in server).
 */
public final class HelpshiftTitan {
    private static volatile a_3 hook;

    private HelpshiftTitan() {
    }

    public static void callInit() {
        hook = SdkDelegate.Holder.INSTANCE;
    }

    public static void start(String apiKey, String domain, String appId) {
        a_3 installHook = hook;
        GameApp game = GameApp.getInstance();
        if (installHook == null || game == null) {
            return;
        }
        Application application = game.getApplication();
        String supportDomain = System.getProperty("sellerex.support.domain", domain);
        HashMap<String, Object> options = new HashMap<>();
        installHook.e(application, apiKey, supportDomain, appId, options);
        installHook.b(application, apiKey, supportDomain, appId, options);
    }

    public static void requestNotificationCount() {
        SdkContext context = SdkActions.getContext();
        if (context == null) {
            return;
        }
        context.components.submit(new RequestTask(context, new h_2() {
            @Override
            public void d(Object result) {
                SupportBadge.show((Integer) ((f0_2) result).a);
            }

            @Override
            public void a(Object failure) {
            }
        }));
    }
}
