/*
 * Rebinds a public profile page to a server profile while keeping any pending local relationship
 * change: the new FromServer entry is wrapped again in LocalChange with the old relationship.
 */
package app.friends2

import accounts.PublicProfile
import com.sellerex.id.ui.publicprofile.PublicProfileFragment

object ProfileStateUpdater: (PublicProfileFragment, PublicProfile) -> Unit {

    override fun invoke(fragment: PublicProfileFragment, profile: PublicProfile) {
        val model = fragment.pageModel
        fragment.bindState(
            if (model is FriendEntry.LocalChange) {
                FriendEntry.LocalChange(FriendEntry.FromServer(profile), model.relationship)
            } else {
                FriendEntry.FromServer(profile)
            }
        )
    }

}
