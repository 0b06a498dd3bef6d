/*
 * On any broadcast it waits one second in a coroutine, fires the stored PendingIntent, and then
 * completes the deferred with an empty string.
 */
package com.sellerex.id

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SharedDataResultReceiver(private val key: String,
                               private val pendingIntent: PendingIntent,
                               private val deferred: CompletableDeferred<String>): BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        GlobalScope.launch {
            delay(1000)
            try { pendingIntent.send() } catch (e: Exception) { }
            // complete returns false if a result already arrived, so an earlier real value is
            // kept.
            if (deferred.complete("")) {
                val timedOutKey = key
            }
        }
    }
}
