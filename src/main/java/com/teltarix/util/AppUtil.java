package com.teltarix.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.teltarix.Logger;

public final class AppUtil {
    private AppUtil() {
    }

    /** Opens the app that handles the URI; a URI that no app handles is logged and dropped. */
    public static void launchApp(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.d("AppUtil", "no app for " + uri);
        }
    }
}
