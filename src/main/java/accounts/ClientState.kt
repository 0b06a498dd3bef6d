/*
 * Holds the client's seen-item sets, read from JSON arrays, with a missing array giving an empty
 * set.
 */
package accounts

import org.json.JSONArray
import org.json.JSONObject

internal data class ClientState(
        val seenZenleLin: Set<String> = setOf(),
        val seenNewGames: Set<String> = setOf()
) {
    constructor(json: JSONObject): this(
            seenZenleLin = json.optJSONArray("seenZenleLin").readStrings(),
            seenNewGames = json.optJSONArray("seenNewGames").readStrings()
    )

}

private fun JSONArray?.readStrings(): Set<String> {
    if (this == null) return emptySet()
    // This skips absent, JSON null and non-String elements, and repeats collapse, so ["a", null,
    // 3, "a"] gives {"a"}.
    return (0 until length()).mapNotNull { index -> opt(index)?.takeUnless { it == JSONObject.NULL } as? String }.toSet()
}
