/*
 * Handles a failed friend action by showing an error dialog and then rebuilding the fragment's
 * friend rows, with the row matching the stored item reset to that item's relationship.
 */
package app.friends2

import com.android.billingclient.api.ScreenHelpers

class GameListErrorHandler(val item: FriendRow) : (PublicProfileFriendsFragment, Exception) -> Unit {
    override fun invoke(fragment: PublicProfileFriendsFragment, error: Exception) {
        // If no main activity is found, the dialog is skipped but the list update below still
        // runs.
        ScreenHelpers.mainActivity(fragment)?.showErrorDialog(error, null)
        // Replace the matching row with a copy carrying the item's relationship
        fragment.friends
                ?.filterIsInstance<FriendRow>()
                ?.map { row -> if (row.isSameItem(item)) FriendRow.withRelationship(row, item.relationship) else row }
                ?.let { fragment.updateFriends(it) }
    }
}
