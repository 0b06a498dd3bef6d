/*
 * Reports a failure for one friend row: shows the exception in an error dialog when a main
 * activity is available, then rebuilds the list from its FriendRow items without that row.
 */
package zenlelin

import com.android.billingclient.api.ScreenHelpers
import com.sellerex.id.ui.invitefriends.friends.ZenleLinFragment

internal class AddAllErrorHandler(
    private val row: FriendRow
) : (ZenleLinFragment, Exception) -> Unit {
    override fun invoke(p1: ZenleLinFragment, p2: Exception) {
        // When ScreenHelpers.mainActivity returns null no dialog shows, but the list is still updated.
        ScreenHelpers.mainActivity(p1)?.let {
            it.showErrorDialog(p2, null)
        }

        p1.friends?.let {
            val friendRows = mutableListOf<FriendRow>()
            it.mapNotNullTo(friendRows, {
                if (it is FriendRow) {
                    it
                } else {
                    null
                }
            })
            // Minus drops the first row equal to it by data-class equality.
            p1.updateFriendsList(friendRows - row)
        }
    }
}
