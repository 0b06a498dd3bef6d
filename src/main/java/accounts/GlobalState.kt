/*
 * Holds the hidden shared account ids read from the hiddenSharedAccounts JSON array, with a
 * missing array or non-String elements dropped.
 */
package accounts

import org.json.JSONArray
import org.json.JSONObject

internal data class GlobalState(
    val hiddenSharedAccounts: Set<String> = setOf()
) {
    constructor(json: JSONObject): this(
            hiddenSharedAccounts = json.optJSONArray("hiddenSharedAccounts").readStrings()
    )
}

private fun JSONArray?.readStrings(): Set<String> {
    if (this == null) return emptySet()
    return (0 until length()).mapNotNull { index -> opt(index)?.takeUnless { it == JSONObject.NULL } as? String }.toSet()
}
