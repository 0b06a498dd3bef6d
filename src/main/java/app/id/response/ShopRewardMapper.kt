/*
 * Singleton function that builds IdProfileInfo from a JSON object through its constructor.
 */
package app.id.response

import accounts.IdProfileInfo
import org.json.JSONObject

internal object ShopRewardMapper : Function1<JSONObject, IdProfileInfo> {
    override fun invoke(json: JSONObject): IdProfileInfo = IdProfileInfo(json)
}
