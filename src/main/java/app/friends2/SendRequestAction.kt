/*
 * Runs as the action of the send-request dialog: it logs the analytics click and leaves sending
 * the request to the fragment's sendFriendRequest.
 */
package app.friends2

import account.ui.OkDialogFragment
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.publicprofile.PublicProfileFragment

class SendRequestAction(private val fragment: PublicProfileFragment) :
    (OkDialogFragment) -> Unit {

    override fun invoke(dialog: OkDialogFragment) {
        SupercellId.getSharedServices().analytics.trackEvent(
            "Public Profile - Send Request Dialog",
            "click", null
        )
        fragment.sendFriendRequest()
    }

}
