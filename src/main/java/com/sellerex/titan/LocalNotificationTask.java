/*
 * Runs TimeAlarm.handleLocalNotification with the stored context, intent and receiver class on an
 * AsyncTask background thread; the String parameters given to execute are ignored.
 */
package com.sellerex.titan;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

public final class LocalNotificationTask extends AsyncTask<String, Void, Void> {

    public Context context;
    public Intent intent;
    public Class runReceiver;

    public LocalNotificationTask(Context c, Intent i, Class<?> r)
    {
        context = c;
        intent = i;
        runReceiver = r;
    }

    @Override
    public final Void doInBackground(String... params) {
        TimeAlarm.handleLocalNotification(context, intent, runReceiver);
        return null;
    }
}
