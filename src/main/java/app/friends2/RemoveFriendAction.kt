/*
 * Runs as the action of the remove-friend dialog: it logs a click, then removes the fragment's
 * account from friends. Without an account or a page model, only the click is logged and no
 * request is sent.
 */
package app.friends2

import account.ui.OkDialogFragment
import app.clientstate.AddFriendCacheHandler
import app.ui.success
import com.sellerex.id.SupercellId
import com.sellerex.id.model.IdRelationshipStatus
import com.sellerex.id.ui.publicprofile.PublicProfileFragment

class RemoveFriendAction(private val fragment: PublicProfileFragment) :
    (OkDialogFragment) -> Unit {

    override fun invoke(dialog: OkDialogFragment) {
        SupercellId.getSharedServices().analytics.trackEvent(
            "Public Profile - Remove Friend Dialog",
            "click", null
        )

        fragment.account?.let { account ->
            fragment.pageModel?.let {
                // The page switches to Strangers at once, before the remove request is sent, so it
                // shows the result while the task runs.
                fragment.bindState(FriendEntry.LocalChange(it, IdRelationshipStatus.Strangers))
                val friendRepository = SupercellId.getSharedServices().friendsRepository
                val task = SupercellId.getSharedServices().socialApi.postAccountAction(
                    account, "v3/friends.remove"
                )
                // The success handler here is AddFriendCacheHandler, not the AddFriendHandler used
                // when cancelling a request, and the task is then handed to profileRequests.load.
                task.success(
                    AddFriendCacheHandler(
                        self = friendRepository,
                        profile = account
                    )
                )
                fragment.profileRequests.load(task = task)
            }
        }
    }

}
