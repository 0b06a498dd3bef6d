package app.ui

import app.config.RemoteConfigKeys
import org.json.JSONObject

internal class SettingsReader(
    val json: JSONObject?
) {
    /**
     * Returns a boolean settings.
     *
     * It looks up for the key returned by the [RemoteConfigKeys.keyName] function.
     *
     * @param[key] the setting key.
     *
     * @return returns a boolean settings value.
     * Returns false if the setting identified by the [key] is not found, or is not a Boolean.
     */
    fun getBoolean(key: Int): Boolean {
        // JSONObject.NULL becomes null, so an explicit null gives false like a missing key; the
        // string "true" also gives false.
        return json?.opt(RemoteConfigKeys.keyName(key))
            ?.let { if (it == JSONObject.NULL) null  else it }
            as? Boolean ?: false
    }

    /**
     * Returns a list of int settings.
     *
     * It looks up for the key returned by the [RemoteConfigKeys.keyName] function.
     *
     * @param[key] the setting key.
     *
     * @return returns a list of int settings value.
     * Returns null if the setting identified by the [key] is not found, or is not parsable to a JSONArray.
     */
    fun getIntList(key: Int): List<Int>? {
        // A missing key or non-array value returns null; an empty array gives an empty list.
        val jsonArray = json?.optJSONArray(RemoteConfigKeys.keyName(key)) ?: return null
        val list = mutableListOf<Int>()
        for (index in 0 until jsonArray.length()) {
            // getInt throws if an element cannot be converted to an int, so one bad entry fails
            // the whole call.
            list.add(jsonArray.getInt(index))
        }
        return list
    }

    /**
     * Returns a two dimensional String setting.
     *
     * It looks up the setting with key 20 through the [RemoteConfigKeys.keyName] function.
     *
     * @return returns a two dimensional String setting value.
     * Returns null if the setting is not found, or is not parsable to a JSONArray.
     */
    val stringListList: List<List<String>>?
        get() {
            val jsonArray = json?.optJSONArray(RemoteConfigKeys.keyName(20)) ?: return null
            val list = mutableListOf<List<String>>()
            for (index in 0 until jsonArray.length()) {
                (jsonArray.optJSONArray(index)?.let {
                    val subList = mutableListOf<String>()
                    for (subIndex in 0 until it.length()) {
                        (it.opt(subIndex)?.let { any -> if (any == JSONObject.NULL) null  else any } as? String)?.let { sub ->
                            subList.add(sub)
                        }
                    }
                    list.add(subList)
                })
            }
            return list
        }

    /**
     * Returns a list of string settings.
     *
     * It looks up for the key returned by the [RemoteConfigKeys.keyName] function.
     *
     * @param[key] the setting key.
     *
     * @return returns a list of string settings value.
     * Returns null if the setting identified by the [key] is not found, or is not parsable to a JSONArray.
     */
    fun getStringList(key: Int): List<String>? {
        val jsonArray = json?.optJSONArray(RemoteConfigKeys.keyName(key)) ?: return null
        val list = mutableListOf<String>()
        for (index in 0 until jsonArray.length()) {
            (jsonArray.opt(index)?.let { if (it == JSONObject.NULL) null  else it } as? String)?.let {
                list.add(it)
            }
        }
        return list
    }

    /**
     * Returns a long setting.
     *
     * It looks up for the key returned by the [RemoteConfigKeys.keyName] function.
     *
     * @param[key] the setting key.
     *
     * @return returns a long setting value.
     * Returns 0 if the setting identified by the [key] is not found, or is not an Int or Long.
     */
    fun getLong(key: Int): Long {
        // Only Int and Long pass; a Double such as 1.5, a numeric string or a missing key yields
        // 0.
        return when (val value = json?.opt(RemoteConfigKeys.keyName(key))?.let {
            if (it == JSONObject.NULL) null  else it
        }
        ) {
            is Int -> value.toLong()
            is Long -> value
            else -> 0L
        }
    }

    /**
     * Returns a long setting whose key name is extended by the given suffixes.
     *
     * It looks up for the key returned by the [RemoteConfigKeys.keyName] function,
     * followed by the [suffix] parts, each joined with "_".
     *
     * @param[key] the setting key.
     * @param[suffix] the suffix.
     *
     * @return returns a long setting value.
     * Returns null if the setting is not found, or is not an Int or Long.
     */
    fun getLongForSpecifiedSuffix(key: Int, vararg suffix: String): Long? {
        var keyName = RemoteConfigKeys.keyName(key)
        if (suffix.isNotEmpty()) {
            val suffixName = suffix.joinToString(separator = "_")
            // E.g. suffixes "a" and "b" turn <name> into <name>_a_b; with no suffix the plain name
            // is used.
            keyName += "_$suffixName"
        }
        val value = json?.opt(keyName)?.let {
            if (it == JSONObject.NULL) null  else it
        }
        // Unlike getLong, a missing or mistyped value gives null, so callers can tell it apart
        // from 0.
        return when (value) {
            is Int-> value.toLong()
            is Long?-> value
            else-> null
        }
    }

    /**
     * Hands the string setting stored under [key] to [callback]; nothing is called when the
     * setting is missing or is not a string.
     */
    fun getString(key: String, callback: (String) -> Unit) {
        (json?.opt(key) as? String)?.let(callback)
    }

    override fun toString(): String {
        // A null json prints "null".
        return json.toString()
    }
}
