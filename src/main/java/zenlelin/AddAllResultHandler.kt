/*
 * Receives the per-call error maps from the add-all requests, merges them, shows one dialog and
 * keeps only the failed rows in the list. With no errors at all it does nothing, so the list stays
 * as it was.
 */
package zenlelin

import com.android.billingclient.api.ScreenHelpers
import com.sellerex.id.ui.invitefriends.friends.ZenleLinFragment

internal class AddAllResultHandler(
    private val rows: List<FriendRow>
) : (ZenleLinFragment, List<Map<String, Exception>>) -> Unit {
    override fun invoke(p1: ZenleLinFragment, p2: List<Map<String, Exception>>) {
        val flattenedMap = mutableMapOf<String, Exception>()
        p2.forEach {
            // A key present in more than one map keeps the exception from the later map.
            flattenedMap.putAll(it)
        }

        if (flattenedMap.isNotEmpty()) {
            val blockingError = flattenedMap.entries.firstOrNull {
                with(it.value) {
                    message == "friend_request_blocked" ||
                            message == "friend_limit_exceeded_on_create" ||
                            message == "friend_request_inbox_full"
                }
            }
            if (blockingError == null) {
                ScreenHelpers.mainActivity(p1)?.let {
                    // The map keeps insertion order, so this is the first failure from the accept
                    // results when there is one.
                    it.showErrorDialog(flattenedMap.values.first(), null)
                }
            } else {
                ScreenHelpers.mainActivity(p1)?.let {
                    it.showErrorMessageDialog("cannot_add_all_ingame_friends", null)
                }
            }
            // Only the friends whose request failed stay in the list
            val failedFriends = mutableListOf<FriendRow>()
            rows.filterTo(failedFriends, {
                flattenedMap.containsKey(it.appAccount)
            })
            p1.updateFriendsList(failedFriends)
        }
    }
}
