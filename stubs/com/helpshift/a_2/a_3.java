// Stand-in for the support-chat library's install hook interface (com.helpshift.a_2.a_3; the library is not served):
// the six calls through which the library's installer reaches the app's delegate (app.support.SdkDelegate).
package com.helpshift.a_2;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.helpshift.g_2;

import java.util.Map;

public interface a_3 {
    boolean d();

    void e(Application application, String apiKey, String domain, String appId, Map<String, Object> map);

    void f(Context context, String userId);

    void b(Application application, String apiKey, String domain, String appId, Map<String, Object> map);

    boolean c(g_2 user);

    void a(Context context, Intent intent);
}
