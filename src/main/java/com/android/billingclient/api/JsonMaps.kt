package com.android.billingclient.api

import org.json.JSONObject

/**
 * JSON helpers.
 */
object JsonMaps {

    /** The string values of the object under [key], by their keys; throws JSONException when it is absent. */
    @JvmStatic
    fun stringMap(json: JSONObject, key: String): Map<String, String> {
        val obj = json.getJSONObject(key)
        return obj.keys().asSequence().associateWith { obj.getString(it) }
    }
}
