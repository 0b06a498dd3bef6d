/*
 * Singleton function that builds a ShopItem from its JSON object through the constructor.
 */
package app.id.response

import accounts.ShopItem
import org.json.JSONObject

internal object ShopItemCtorRef : Function1<JSONObject, ShopItem> {
    override fun invoke(json: JSONObject): ShopItem = ShopItem(json)
}
