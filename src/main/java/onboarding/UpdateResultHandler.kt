/*
 * Advances the flow on a profile update response, then shows the first warning, if there is one,
 * as an error message dialog.
 */
package onboarding

import accounts.SetProfileResponse
import com.android.billingclient.api.ScreenHelpers

internal object UpdateResultHandler : (NicknamePage, SetProfileResponse) -> Unit {
    override fun invoke(fragment: NicknamePage, result: SetProfileResponse) {
        fragment.flowFragment?.goToNextPage()

        // getOrNull stops an empty warnings list from throwing.
        result.warnings.getOrNull(0)?.also {
            ScreenHelpers.mainActivity(fragment)?.showErrorMessageDialog(it, null)
        }
    }
}
