/*
 * Answers a request for a stored string. The caller passes a PendingIntent as "sender" and a
 * lookup "key", and the reply always goes back through that PendingIntent. A "result" extra is
 * attached only when the creator package is in the whitelist, its signature verifies against the
 * listed one, the key is present and storage holds a value. Every other path sends the
 * PendingIntent with no extras.
 */
package com.sellerex.id

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.ui.SharedAccountStorage
import app.ui.fail
import app.ui.success
import sharedata.SharedDataWhitelist
import sharedata.SignatureUtils

class SharedDataBroadcastReceiver: BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        try {
            // Without a sender there is no way to reply, so handling stops silently.
            val pendingIntent = intent.getParcelableExtra<PendingIntent>("sender") ?: return

            val key = intent.getStringExtra("key")

            pendingIntent.toString()

            // creatorPackage names the app that created the PendingIntent; it is the identity
            // checked against the whitelist.
            val packageName = pendingIntent.creatorPackage

            if (packageName == null) {
                pendingIntent.send()
                return
            }

            val whitelist = SharedDataWhitelist.get(context).whitelist

            whitelist.success {
                val whitelistSignature = it[packageName]

                // The whitelist maps package name to an expected signature. The package must be
                // listed and must also pass verification.
                if (whitelistSignature == null || !SignatureUtils.verifySignature(context, packageName, whitelistSignature)) {
                    pendingIntent.send()
                    return@success
                }

                if (key == null) {
                    pendingIntent.send()
                    return@success
                }

                val value = SharedAccountStorage.get(context).storage?.getString(key)

                if (value != null) {
                    val resultIntent = Intent()
                    resultIntent.putExtra("result", value)
                    // The resultIntent is supplied as fill-in data, adding "result" to the intent
                    // the PendingIntent delivers.
                    pendingIntent.send(context, 0, resultIntent)
                }
                else {
                    pendingIntent.send()
                }
            }
            whitelist.fail {
                pendingIntent.send()
            }
        }
        catch (e: Exception) { }
    }
}
