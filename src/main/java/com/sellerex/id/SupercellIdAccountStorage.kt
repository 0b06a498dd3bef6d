package com.sellerex.id

/**
 * Where the SDK keeps accounts and the login or registration in progress: the host's storage, or
 * the SDK's own preferences when the host gives none.
 */
interface SupercellIdAccountStorage {
    fun getAccounts(): Array<IdAccount>
    fun getCurrentAccount(): IdAccount?
    fun forgetAccount(supercellId: String, scidToken: String?)
    fun getPendingLogin(): IdLoginDetails?
    fun setPendingLoginWithEmail(email: String, rememberMe: Boolean)
    fun setPendingLoginWithPhone(phone: String, rememberMe: Boolean)
    fun clearPendingLogin()
    fun getPendingRegistration(): IdPendingRegistration?
    fun setPendingRegistrationWithEmail(email: String, acceptMarketing: Boolean)
    fun setPendingRegistrationWithPhone(phone: String)
    fun clearPendingRegistration()
    fun isTutorialComplete(): Boolean
    fun setTutorialComplete()
}
