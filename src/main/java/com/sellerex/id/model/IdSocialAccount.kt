/*
 * Models a user's account id as one of two forms, an app-specific account or a plain string id,
 * and builds it from JSON, from a websocket protocol message, or from a Parcel. The parcel form is
 * two nullable strings: the Scid value, then the app account's full key, with only the matching
 * one set. createFromParcel takes the first non-null string and parses the key back with
 * IdAppAccount.parser. fromJson throws when the input is unusable, while fromProtocol returns null
 * instead.
 */
package com.sellerex.id.model

import android.os.BadParcelableException
import android.os.Parcel
import android.os.Parcelable
import accounts.IdApp
import accounts.IdAppAccount
import com.sellerex.id.util.KParcelable
import org.json.JSONException
import org.json.JSONObject

/**
 * This class represents the id of a single user.
 * It can be one of:
 * [AppAccount] - An app-specific account
 * [Scid] - A global account ID
 *
 */
public sealed class IdSocialAccount : KParcelable {
    public data class AppAccount(val value: IdAppAccount): IdSocialAccount()
    public data class Scid(val value: String): IdSocialAccount()

    /**
     * Each accessor returns the wrapped value only for its own subtype, so writeToParcel writes
     * null in the other slot.
     */
    public val appAccount: IdAppAccount?
        get() = if (this is AppAccount) value else null
    public val scid: String?
        get() = if (this is Scid) value else null

    public companion object {
        internal val factory = SocialAccountFactory()
        @JvmField val CREATOR = object : Parcelable.Creator<IdSocialAccount> {
            override fun createFromParcel(source: Parcel): IdSocialAccount {
                val scid = source.readString()
                val appAccount = source.readString()
                return when {
                    scid != null -> IdSocialAccount.Scid(scid)
                    appAccount != null -> IdSocialAccount.AppAccount(IdAppAccount.parser.parse(appAccount))
                    else -> throw BadParcelableException("Could not create IdSocialAccount")
                }
            }
            override fun newArray(size: Int) = arrayOfNulls<IdSocialAccount>(size)
        }
    }

    internal class SocialAccountFactory {
        fun fromJson(data: JSONObject): IdSocialAccount {
            // JSONObject.NULL is filtered out before the cast, and a non-string value also becomes
            // null through the as? cast.
            val scid = (data.opt("scid").takeUnless { it == JSONObject.NULL } as? String)
            val account = (data.opt("appAccount").takeUnless { it == JSONObject.NULL } as? String)
            val app = (data.opt("app").takeUnless { it == JSONObject.NULL } as? String)
            // Splits on the first dash only, so "a-b-c" gives system "a" and build type "b-c". A
            // value without a dash yields a single part, and the destructuring then throws an
            // index exception rather than a JSONException.
            val idApp = app?.split("-", limit = 2)?.let { (system, buildType) -> IdApp(system, buildType) }
            return when {
                // When both "scid" and "appAccount" are present, the scid wins.
                scid != null -> IdSocialAccount.Scid(scid)
                account != null && idApp != null -> IdSocialAccount.AppAccount(IdAppAccount(account, idApp))
                else -> throw JSONException("Could not parse account")
            }
        }

        fun fromProtocol(account: com.sellerex.websocket.proxy.protocol.common.IdSocialAccount) = when (account.idCase) {
            com.sellerex.websocket.proxy.protocol.common.IdSocialAccount.IdCase.ACCOUNT -> account.account.account.takeUnless { it.isEmpty() }?.let { Scid(it) }
            com.sellerex.websocket.proxy.protocol.common.IdSocialAccount.IdCase.APP_ACCOUNT -> {
                account.appAccount.run {
                    val appAccount = this.account.takeUnless { it.isEmpty() }
                    // Unlike fromJson, the size check makes an app string without a dash produce
                    // null instead of throwing.
                    val idApp = this.app.takeUnless { it.isEmpty() }?.split("-", limit = 2)?.takeIf { it.size == 2 }
                        ?.let { (system, buildType) -> IdApp(system, buildType) }
                    if (appAccount != null && idApp != null) AppAccount(IdAppAccount(appAccount, idApp)) else null
                }
            }
            else -> null
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(scid)
        dest.writeString(appAccount?.toFullKey())
    }

    override fun describeContents() = 0
}
