/*
 * Handles a bind result by clearing the pending registration, refreshing and then resetting the
 * shared services, and moving the register flow to its next page.
 */
package app.register

import com.sellerex.id.SupercellId

internal object ResetRegistrationAction : (RegisterPinFragment, String) -> Unit {
    override fun invoke(fragment: RegisterPinFragment, t: String) {
        with(SupercellId) {
            clearPendingRegistration()
            updateSharedServices()
            getSharedServices().reset()

            fragment.getRegisterFragment()?.goToNextPage()
        }
    }
}
