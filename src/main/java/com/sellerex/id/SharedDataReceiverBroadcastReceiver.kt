/*
 * Completes a waiting lookup when a reply arrives. The data URI's authority names the package, its
 * query names the key, and a missing result becomes an empty string.
 */
package com.sellerex.id

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import sharedata.SharedDataCache

class SharedDataReceiverBroadcastReceiver: BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val packageName = intent.data?.authority
        val key = intent.data?.query

        if (packageName != null && key != null) {
            val result = intent.getStringExtra("result") ?: ""

            // If no cache or waiter exists for this key and package, the reply is dropped.
            SharedDataCache.caches[key]?.get(packageName)?.get()?.complete(result)
        }
    }
}
