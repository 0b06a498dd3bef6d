/*
 * A single shared, stateless instance that calls navigateIfNoAccounts on whichever fragment it is
 * invoked with.
 */
package app.id.profileselector

import com.sellerex.id.ui.profileselector.ProfileSelectorFragment
import kotlin.jvm.internal.Lambda

object ProfileSelectorRefreshAction : Lambda<Unit>(1), (ProfileSelectorFragment) -> Unit {
    override fun invoke(fragment: ProfileSelectorFragment) {
        fragment.navigateIfNoAccounts()
    }
}
