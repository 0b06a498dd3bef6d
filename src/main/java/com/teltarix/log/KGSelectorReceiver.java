package com.teltarix.log;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.teltarix.Logger;

/** Told by the share chooser which app the player picked (Intent.EXTRA_CHOSEN_COMPONENT): logged. */
public class KGSelectorReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ComponentName chosen = intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);
        Logger.d("KGSelectorReceiver", "shared with " + (chosen == null ? null : chosen.getPackageName()));
    }
}
