/*
 * Flattens profile result pages into one PublicProfile list, in page and then index order, and
 * skips entries that cannot be parsed.
 */
package app.id.response

import accounts.PublicProfile
import java.text.ParseException
import org.json.JSONArray
import org.json.JSONException

internal object ProfileListMapper : (List<JSONArray>) -> List<PublicProfile> {
    override fun invoke(arrays: List<JSONArray>) = arrays.flatMap { array ->
        (0 until array.length()).mapNotNull { index ->
            try {
                // Non-object entries give null. Only JSONException and ParseException are
                // swallowed; other errors propagate.
                array.optJSONObject(index)?.let(::PublicProfile)
            } catch (e: JSONException) {
                null
            } catch (e: ParseException) {
                null
            }
        }
    }
}
