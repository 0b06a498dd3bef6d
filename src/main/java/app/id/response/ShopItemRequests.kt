/*
 * Sends item accept, reject and season-pass donate requests through BaseApiClient.post, and chains
 * Deferred steps with then to check each response and build the result.
 */
package app.id.response

import accounts.ShopItem
import kotlinx.coroutines.Deferred
import app.ui.then

class ShopItemRequests(url: String, token: String?) : BaseApiClient(url, token) {

    fun acceptItem(shopItem: ShopItem): Deferred<ShopItem> {
        val itemId = shopItem.id
        // handleResponseData unwraps the response first, and then the "item" object inside it
        // becomes the updated ShopItem.
        return post("v2/items.accept", mapOf("itemId" to itemId))
            .then(this::handleResponseData)
            .then {
                it.getJSONObject("item")
            }.then {
                ShopItem(it)
            }
    }

    fun rejectItem(shopItem: ShopItem): Deferred<Boolean> {
        val itemId = shopItem.id
        return post("v2/items.reject", mapOf("itemId" to itemId))
            .then {
                // handleResponse is called only for its checks; its value is ignored, and the call
                // resolves to true once it returns.
                handleResponse(it)
                it
            }.then { true }
    }

    fun donateSeasonPass(application: String?, scid: String?): Deferred<ShopItem> {
        // A null application or scid goes into the body map unchanged, and itemType is always
        // SEASON_PASS.
        return post("v2/items.donate", mapOf("application" to application, "itemType" to "SEASON_PASS", "scid" to scid))
            .then(this::handleResponseData)
            .then { it.getJSONObject("item") }
            .then(::ShopItem)
    }

}
