/*
 * Asks each trusted app for shared data under one key and combines the answers. The whitelist maps
 * package names to certificate digests; this app and any package whose signature fails to match
 * are left out. Each remaining package gets a CompletableDeferred from SharedDataCache, an ordered
 * broadcast carrying the key and a one-shot reply PendingIntent, and a SharedDataResultReceiver
 * that holds that deferred. All deferreds are awaited together, empty answers are dropped, and
 * ClearCacheAction is passed on for the key's cache entry.
 */
package sharedata

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import kotlinx.coroutines.CompletableDeferred
import app.ui.always
import app.ui.then
import com.sellerex.id.SharedDataReceiverBroadcastReceiver
import com.sellerex.id.SharedDataResultReceiver
import java.lang.ref.SoftReference
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

class SharedDataRequester internal constructor(private val context: Context, internal val key: String) : (Map<String, String>) -> Deferred<List<String>> {
    override fun invoke(whitelist: Map<String, String>): Deferred<List<String>> {
        val filteredWhitelist =
            whitelist
                .filter { (k) -> k != context.packageName }
                .filter { (k, v) -> SignatureUtils.verifySignature(context, k, v) }
        // Reuse a pending result for the same key and app while it is still referenced
        val deferredMap = filteredWhitelist.mapValues { (k) ->
            val caches = SharedDataCache.caches
            (caches[key] ?: ConcurrentHashMap<String, SoftReference<CompletableDeferred<String>>>().also { caches[key] = it }).run {
                val ref = get(k)
                ref?.get() ?: CompletableDeferred<String>().also { put(k, SoftReference(it)) }
            }
        }
        val deferreds = deferredMap.map { (k, deferred) ->
            val intent = Intent("com.sellerex.id.GetSharedData")
            intent.setPackage(k)
            // Every reply PendingIntent uses request code 1, but the data Uri built from the
            // package and the key keeps them distinct, so one-shot intents for different apps
            // don't collide.
            val receiver = PendingIntent.getBroadcast(context, 1, Intent(context, SharedDataReceiverBroadcastReceiver::class.java).also { it.data = Uri.Builder().authority(k).query(key).build() }, PendingIntent.FLAG_ONE_SHOT)
            intent.putExtra("sender", receiver)
            intent.putExtra("key", key)
            context.sendOrderedBroadcast(intent, null, SharedDataResultReceiver(k, receiver, deferred), null, 0, null, null)
            deferred
        }
        val task = GlobalScope.async { deferreds.awaitAll() }.then(NonEmptyFilter)
        task.always(ClearCacheAction(this))
        return task
    }
}
