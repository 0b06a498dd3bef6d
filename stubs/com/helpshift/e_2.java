// Stand-in for the support-chat library's push entry (the library is not served): handles one push's intent by
// handing it to the app's install hook (app.support.SdkDelegate), as the library hands pushes to its delegate.
package com.helpshift;

import android.content.Context;
import android.content.Intent;

import app.support.SdkDelegate;

public final class e_2 implements Runnable {
    final Context context;
    final Intent intent;

    public e_2(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void run() {
        SdkDelegate.Holder.INSTANCE.a(context, intent);
    }
}
