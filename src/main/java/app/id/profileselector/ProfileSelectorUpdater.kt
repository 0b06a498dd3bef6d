/*
 * Forwards the captured account lists and a profile map to the fragment's updateAccounts, but only
 * while profileRows holds no ProfileRow or NotBoundProfileRow.
 */
package app.id.profileselector

import accounts.PublicProfile
import com.sellerex.id.IdAccount
import com.sellerex.id.ui.profileselector.ProfileSelectorFragment
import kotlin.jvm.internal.Lambda

class ProfileSelectorUpdater(
    val accounts: List<IdAccount>,
    val savedAccounts: List<IdAccount>
) : Lambda<Unit>(2), (ProfileSelectorFragment, Map<String, PublicProfile>) -> Unit {
    /**
     * A null profileRows makes the safe call yield null, and null != false is true, so the update
     * runs; an empty list also updates.
     */
    override fun invoke(fragment: ProfileSelectorFragment, map: Map<String, PublicProfile>) {
        // Skip the update once a profile row is already listed
        if (fragment.profileRows?.none { profileaccount -> profileaccount is ProfileSelectorFragment.ProfileRow || profileaccount is ProfileSelectorFragment.NotBoundProfileRow } != false) {
            fragment.updateAccounts(accounts, savedAccounts, map)
        }

    }
}
