/*
 * Models a shop item that can be built from a JSON object or from an IdShopItem message. parseList
 * turns a JSON array into items and drops any entry that fails to build. toSummary reduces an item
 * to a ReceivedDonationId, which keeps a timestamp only for received donations.
 */
package accounts

import com.sellerex.id.model.ProfileImage
import com.sellerex.websocket.proxy.protocol.notifications.store.IdShopItem
import com.sellerex.websocket.proxy.protocol.notifications.store.IdShopItemStatus
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.text.ParseException
import java.util.Date
import java.util.Locale

data class ShopItem(
    val id: String?,
    val productId: String?,
    val type: ShopItemType?,
    val applications: List<String>?,
    val status: ItemStatus?
) {

    /**
     * The JSON type is uppercased and compared with apiValue; UNKNOWN's empty apiValue matches
     * only an empty type string.
     */
    enum class ShopItemType(val apiValue: String) {
        SEASON_PASS("SEASON_PASS"),
        UNKNOWN("")
    }

    /**
     * id!! throws NullPointerException when id is null. The timestamp is null unless the status is
     * DonationReceived.
     */
    internal fun toSummary(): ReceivedDonationId {
        val itemStatus = this.status
        return ReceivedDonationId(id!!, (itemStatus as? ItemStatus.DonationReceived)?.timestamp)
    }

    override fun toString(): String =
        "IdShopItem(id=$id, productId=$productId, type=$type, applications=$applications, status=$status)"

    /**
     * getString, getJSONArray and getJSONObject throw JSONException on missing keys. A type of
     * "season_pass" uppercases to SEASON_PASS, and any other value maps to UNKNOWN.
     */
    @Throws(JSONException::class)
    constructor(jsonObject: JSONObject) : this(
        jsonObject.getString("id"),
        jsonObject.getString("productId"),
        when (jsonObject.getString("type").uppercase(Locale.ENGLISH)) {
            ShopItemType.SEASON_PASS.apiValue -> ShopItemType.SEASON_PASS
            ShopItemType.UNKNOWN.apiValue -> ShopItemType.UNKNOWN
            else -> ShopItemType.UNKNOWN
        },
        jsonObject.getJSONArray("applications").let { jSONArray ->
            val arrayList = ArrayList<String>()
            for (i in 0 until jSONArray.length()) {
                jSONArray.getString(i)?.let { arrayList.add(it) }
            }
            arrayList
        },
        jsonObject.getJSONObject("status").let { jSONObject ->
            // The status name is resolved to its ordinal before branching
            when (IdShopItemStatus.StatusCase.valueOf(jSONObject.getString("status").uppercase(Locale.ENGLISH)).ordinal) {
                0 -> ItemStatus.Inventory
                1 -> ItemStatus.Unowned
                2 -> ItemStatus.DonationSent(jSONObject.getString("receiverAccountId"))
                3 -> ItemStatus.DonationReceived(
                    jSONObject.getString("donatorAccountId"),
                    jSONObject.opt("donatorProfileName") as? String,
                    (jSONObject.opt("donatorProfileImageURL") as? String)?.let { ProfileImage.Image(it) }
                        ?: (jSONObject.opt("donatorProfileAvatarImage") as? String)?.let { ProfileImage.Avatar(it) }
                        ?: ProfileImage.Empty,
                    Date(jSONObject.getLong("timestamp"))
                )
                4 -> ItemStatus.ClaimInProgress(jSONObject.getString("claimToken"))
                else -> throw NoWhenBranchMatchedException()
            }
        }
    )

    /**
     * An empty id or productId throws NullPointerException. Type ordinal 1 maps to SEASON_PASS;
     * ordinal 0 and every other ordinal map to UNKNOWN.
     */
    constructor(item: IdShopItem) : this(
        if (item.id.isEmpty()) throw NullPointerException() else item.id,
        if (item.productId.isEmpty()) throw NullPointerException() else item.productId,
        item.type.ordinal.let { ordinal ->
            if (ordinal != 0) if (ordinal != 1) ShopItemType.UNKNOWN else ShopItemType.SEASON_PASS else ShopItemType.UNKNOWN
        },
        item.applicationsList.toList(),
        ItemStatus.mapper.fromMessage(item.status)
    )

    companion object ShopItemParser {
        // Items that fail to parse are skipped
        fun parseList(data: JSONArray): List<ShopItem> {
            val out = ArrayList<ShopItem>()
            for (i in 0 until data.length()) {
                // item is reset on each pass so that a failed entry cannot re-add the previous
                // item.
                var item: ShopItem? = null
                try {
                    // A non-object entry leaves item null and is dropped. Catching Exception also
                    // covers IllegalArgumentException and NoWhenBranchMatchedException, so for
                    // example three entries with a bad middle one yield two items.
                    val item2 = data.optJSONObject(i)
                    if (item2 != null) {
                        item = ShopItem(item2)
                    }
                } catch (e: JSONException) {
                    e.localizedMessage
                } catch (e2: ParseException) {
                    e2.localizedMessage
                } catch (e3: Exception) {
                    e3.localizedMessage
                }
                if (item != null) {
                    out.add(item)
                }
            }
            return out
        }
    }
}
