package com.sellerex.id

import org.json.JSONArray
import org.json.JSONObject

/**
 * A Supercell ID account known on this device. An account that is logged out, or whose token was
 * rejected, keeps its entry with an empty scidToken (and the rejection in error).
 */
data class IdAccount(
    val supercellId: String,
    val email: String?,
    val phone: String?,
    val appAccount: String?,
    val scidToken: String,
    val error: String?,
    val rememberMe: Boolean
) {
    /** Only an account with a token can load its profile. */
    val canShowProfile: Boolean
        get() = scidToken.isNotEmpty()

    fun emailOrPhoneNumber(): String = email ?: phone ?: ""

    /** Hosts hand over empty strings where the SDK expects null. */
    fun copyWithEmptyStringsAsNulls() = copy(
        email = email?.takeUnless { it.isEmpty() },
        phone = phone?.takeUnless { it.isEmpty() },
        appAccount = appAccount?.takeUnless { it.isEmpty() },
        error = error?.takeUnless { it.isEmpty() }
    )

    fun toJsonObject(): JSONObject = JSONObject()
        .put("supercellId", supercellId)
        .putOpt("email", email)
        .putOpt("phone", phone)
        .putOpt("appAccount", appAccount)
        .put("scidToken", scidToken)
        .putOpt("error", error)
        .put("rememberMe", rememberMe)

    constructor(json: JSONObject) : this(
        json.getString("supercellId"),
        json.optString("email").takeUnless { it.isEmpty() },
        json.optString("phone").takeUnless { it.isEmpty() },
        json.optString("appAccount").takeUnless { it.isEmpty() },
        json.optString("scidToken"),
        json.optString("error").takeUnless { it.isEmpty() },
        json.optBoolean("rememberMe")
    )

    companion object {
        fun fromJsonArray(array: JSONArray): List<IdAccount> =
            (0 until array.length()).map { IdAccount(array.getJSONObject(it)) }
    }
}
