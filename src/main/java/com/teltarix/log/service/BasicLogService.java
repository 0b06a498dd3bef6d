package com.teltarix.log.service;

import android.content.Context;

import com.teltarix.Logger;

/** The platform's action log: one line per player action (category, action, label, channel and up to three values). */
public final class BasicLogService {
    private BasicLogService() {
    }

    public static void writeBasicActionLog(Context context, String category, String action, String label, String channel,
                                           String value1, String value2, String value3) {
        Logger.d("BasicLogService", category + "|" + action + "|" + label + "|" + channel + "|" + value1 + "|" + value2 + "|" + value3);
    }
}
