package com.teltarix.util;

import android.content.Context;

public final class ResourceUtil {
    private ResourceUtil() {
    }

    /** A string resource of the app found by name, or null when the app has none. */
    public static String getString(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }
}
