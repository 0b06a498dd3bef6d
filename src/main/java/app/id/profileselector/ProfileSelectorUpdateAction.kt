/*
 * Captures the local and saved account lists at construction and, when invoked with a fragment and
 * a profile map, always passes all three to updateAccounts.
 */
package app.id.profileselector

import accounts.PublicProfile
import com.sellerex.id.IdAccount
import com.sellerex.id.ui.profileselector.ProfileSelectorFragment
import kotlin.jvm.internal.Lambda

class ProfileSelectorUpdateAction(
    val accounts: List<IdAccount>,
    val savedAccounts: List<IdAccount>
) : Lambda<Unit>(2), (ProfileSelectorFragment, Map<String, PublicProfile>) -> Unit {
    override fun invoke(fragment: ProfileSelectorFragment, profiles: Map<String, PublicProfile>) {
        fragment.updateAccounts(accounts, savedAccounts, profiles)
    }

}
