package app.id.response

import accounts.IdShopItems
import accounts.ShopItem
import org.json.JSONArray

internal class ShopItemsParserRef : Function1<JSONArray, IdShopItems> {
    /**
     * Parses the whole array with ShopItem.parse and wraps the list in IdShopItems.
     */
    override fun invoke(json: JSONArray): IdShopItems = IdShopItems(ShopItem.parseList(json))
}
