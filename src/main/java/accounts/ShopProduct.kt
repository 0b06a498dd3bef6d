/*
 * Holds a shop product with keyed titles and descriptions and three image URLs. It can be built
 * from a JSON object or from an IdShopProduct message.
 */
package accounts

import com.android.billingclient.api.JsonMaps
import com.sellerex.websocket.proxy.protocol.notifications.store.IdShopProduct
import org.json.JSONObject

data class ShopProduct(
    val game: String,
    val titles: Map<String, String>,
    val descriptions: Map<String, String>,
    val imageUrl: String,
    val backgroundImageUrl: String,
    val logoImageUrl: String
) {

    /**
     * If any of the string keys is missing, getString throws. The two maps are read through
     * JsonMaps.stringMap.
     */
    constructor(
        jsonObject: JSONObject
    ) : this(
        jsonObject.getString("application"),
        JsonMaps.stringMap(jsonObject, "title"),
        JsonMaps.stringMap(jsonObject, "description"),
        jsonObject.getString("imageURL"),
        jsonObject.getString("backgroundImageURL"),
        jsonObject.getString("logoImageURL")
    )

    // Empty strings in the message are rejected
    constructor(product: IdShopProduct) : this(
        product.application.takeIf { it.isNotEmpty() }!!,
        product.titleMap,
        product.descriptionMap,
        product.imageUrl.takeIf { it.isNotEmpty() }!!,
        product.backgroundImageUrl.takeIf { it.isNotEmpty() }!!,
        product.logoImageUrl.takeIf { it.isNotEmpty() }!!
    )

    /**
     * Shows the "en" entry when there is one, and otherwise the first value. If titles or
     * descriptions is empty, first() throws NoSuchElementException.
     */
    override fun toString() = "IdShopProduct(game=$game title=${titles["en"] ?: titles.values.first()}, description=${descriptions["en"] ?: descriptions.values.first()})"
}
