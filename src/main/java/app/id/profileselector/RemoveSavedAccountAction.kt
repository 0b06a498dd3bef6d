/*
 * Runs when an OK dialog confirms removing a profile row. It logs an analytics click, hides the
 * row's id in global state if the row has shared accounts, and forgets credentials if there is a
 * local account. It then hands the fragment copies of its data without that id.
 */
package app.id.profileselector

import app.clientstate.GlobalStateStore
import accounts.PublicProfile
import com.sellerex.id.IdAccount
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.profileselector.ProfileSelectorFragment
import kotlin.jvm.internal.Lambda
import account.ui.OkDialogFragment

class RemoveSavedAccountAction(val fragment: ProfileSelectorFragment, val account: ProfileSelectorFragment.ProfileRow) : Lambda<Unit>(1), (OkDialogFragment) -> Unit {
    override fun invoke(it: OkDialogFragment) {
        val supercellId = SupercellId
        supercellId.getSharedServices().analytics.trackEvent("Saved Credentials", "click", null)
        if (account.sharedAccounts.isNotEmpty()) {
            val globalState = supercellId.getSharedServices().globalState
            globalState.update(GlobalStateStore.StateAction.HideSharedAccount(account.scid))
        }
        val idAccount = account.localAccount
        // A row with no local account has no email to pass, so forgetAccount is skipped for it.
        if (idAccount != null) {
            supercellId.forgetAccount(account.scid, idAccount.email)
        }
        val fragment = this.fragment
        val scid = account.scid
        // Each copy keeps only the entries whose id differs from scid; local ids [a, b] with scid
        // b leave [a].
        val arrayList = mutableListOf<IdAccount>()
        for (next in fragment.localAccounts) {
            if (next.supercellId != scid) {
                arrayList.add(next)
            }
        }
        val arrayList2 = mutableListOf<IdAccount>()
        for (next2 in fragment.sharedAccounts) {
            if (next2.supercellId != scid) {
                arrayList2.add(next2)
            }
        }
        val hashMap = mutableMapOf<String, PublicProfile>()
        for (entry in fragment.connectedProfiles.entries) {
            if (entry.key != scid) {
                hashMap[entry.key] = entry.value
            }
        }
        // updateAccounts runs before navigateIfNoAccounts, so the check sees the filtered lists.
        fragment.updateAccounts(arrayList, arrayList2, hashMap)
        fragment.navigateIfNoAccounts()
    }
}
