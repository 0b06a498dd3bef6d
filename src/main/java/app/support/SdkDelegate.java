/*
 * Singleton that implements a_3 by forwarding each call to the matching static method on
 * SdkActions. The nested Holder class creates the instance the first time INSTANCE is read.
 */
package app.support;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import callbacks.LinkCallback;
import com.helpshift.a_2.a_3;
import com.helpshift.g_2;

import java.util.Map;

public final class SdkDelegate implements a_3 {
    public static final class Holder {
        public static final SdkDelegate INSTANCE = new SdkDelegate();
    }

    /**
     * Extends LinkCallback with a callback that receives the clicked link as a Uri.
     */
    public interface LinkListener extends LinkCallback {
        void onLinkClicked(Uri uri);
    }

    public final boolean d() {
        return SdkActions.isEnabled();
    }

    public final void e(Application application, String apiKey, String domain, String appId, Map<String, Object> map) {
        SdkActions.initialize(application, apiKey, domain, appId, map);
    }

    public final void f(Context context, String userId) {
        SdkActions.setUser(context, userId);
    }

    /**
     * Only the application and the map reach startSession; apiKey, domain and appId are ignored
     * here.
     */
    public final void b(Application application, String apiKey, String domain, String appId, Map<String, Object> map) {
        SdkActions.startSession(application, map);
    }

    public final boolean c(g_2 value) {
        return SdkActions.canShow(value);
    }

    public final void a(Context context, Intent intent) {
        SdkActions.handleIntent(context, intent);
    }
}
