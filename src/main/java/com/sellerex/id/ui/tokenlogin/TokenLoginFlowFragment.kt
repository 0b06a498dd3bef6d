/*
 * Token-login flow screen. It takes the email, phone, token and bound flag from its back stack
 * entry and sends one tokenLogin.validate request for the token. It then stores the result's bound
 * flag and connected system and tells observers through stateNotifier. A validateSent flag, saved
 * and restored with instance state, keeps a recreated fragment from sending the request again. The
 * flow's pages are built by the factories array, and views are found through an id-to-view map
 * that is cleared when the exit transition finishes and on destroy.
 */
package com.sellerex.id.ui.tokenlogin

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import androidx.fragment.app.Fragment
import app.core.TransitionUtils
import accounts.AuthValidateResult
import app.id.response.ModelConstructorReference
import app.id.response.ResponseDataReference
import app.ui.subscribeUiWith
import app.ui.then
import account.ui.FocusClearingFragment
import account.ui.HeadNotLoggedInFragment
import com.android.billingclient.api.ScreenHelpers
import com.sellerex.id.SupercellId
import com.sellerex.id.model.IdConnectedSystem
import com.sellerex.id.ui.BaseFragment
import com.sellerex.id.ui.FlowFragment
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.util.KParcelable
import tokenlogin.GameConnectedFragment
import tokenlogin.StartLoginAction
import tokenlogin.TokenLoginConfirmFragment
import java.util.HashMap
import java.util.Observable

class TokenLoginFlowFragment : FlowFragment() {

    val stateNotifier = StateNotifier()

    /**
     * java.util.Observable only delivers notifications after setChanged, so this override marks
     * the change first and every call reaches the observers.
     */
    class StateNotifier : Observable() {
        override fun notifyObservers() {
            setChanged()
            super.notifyObservers()
        }
    }

    data class BackStackEntry(
        val email: String?,
        val phone: String?,
        val scidToken: String,
        val bound: Boolean
    ) : FlowFragment.BackStackEntry(), KParcelable {
        override val bodyFragmentClass: Class<out BaseFragment>
            get() = TokenLoginFlowFragment::class.java

        override fun getHeadFragmentClass(mainActivity: MainActivity) = HeadNotLoggedInFragment::class.java

        override fun isBackAllowed() = false

        override fun isModal(mainActivity: MainActivity) = true

        override fun createHeadFragment(mainActivity: MainActivity) =
            Fragment.instantiate(mainActivity, HeadNotLoggedInFragment::class.java.name) as BaseFragment

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Field order here must match createFromParcel; bound is written as an int, 1 for true and
         * 0 for false.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(email)
            dest.writeString(phone)
            dest.writeString(scidToken)
            dest.writeInt(if (bound) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<BackStackEntry> {
                override fun createFromParcel(source: Parcel): BackStackEntry {
                    return BackStackEntry(
                        source.readString(),
                        source.readString(),
                        source.readString() ?: "",
                        source.readInt() != 0
                    )
                }

                override fun newArray(size: Int): Array<BackStackEntry?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    override fun getPageFactories() = factories

    var email: String? = null
    var phone: String? = null
    var scidToken: String? = null
    var bound = false
    var connectedSystem: IdConnectedSystem? = null

    private var validateSent = false

    private var viewCache: HashMap<Int, View?>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read before the request check below, so after recreation a request that was already sent
        // is not posted again.
        validateSent = savedInstanceState?.getBoolean("validateSent") ?: false
        val entry = TransitionUtils.backStackEntry(this) as BackStackEntry?
        if (entry != null) {
            email = entry.email
            phone = entry.phone
            scidToken = entry.scidToken
            bound = entry.bound
        }

        if (!validateSent) {
            // The local copy lets the compiler treat the mutable property as non-null inside the
            // branch.
            val scidToken = scidToken
            if (scidToken != null) {
                // Set before posting, so the flag stays true even when the request fails; the
                // failure path shows an error dialog rather than retrying here.
                validateSent = true
                val accountApi = SupercellId.getSharedServices().accountApi
                // The response is unwrapped with ResponseDataReference and then built into an
                // AuthValidateResult. On success, isBound and connectedSystem are copied onto the
                // fragment passed in and observers are notified. On failure, an error dialog with
                // StartLoginAction is shown when an activity is found.
                accountApi.post(
                        "tokenLogin.validate",
                        mapOf("scid_token" to scidToken, "application" to SupercellId.getSharedServices().config.app.toKey())
                )
                        .then(ResponseDataReference(accountApi))
                        .then { ModelConstructorReference(it) as AuthValidateResult }
                        .subscribeUiWith(
                                this,
                                success = { fragment, authValidateApiResponse ->
                                    fragment.bound = authValidateApiResponse.isBound
                                    fragment.connectedSystem = authValidateApiResponse.connectedSystem
                                    fragment.stateNotifier.notifyObservers()
                                },
                                fail = { fragment, exception ->
                                    ScreenHelpers.mainActivity(fragment)?.showErrorDialog(exception, StartLoginAction(fragment))
                                }
                        )
            }
        }
    }

    /**
     * A null entry triggers a fresh findViewById, and with no root view the method returns null
     * without caching.
     */
    override fun findViewByIdCached(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        var view = viewCache?.get(id)
        if (view == null) {
            val root = getView() ?: return null
            view = root.findViewById<View>(id)
            viewCache?.put(id, view)
        }
        return view
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The key must match the one read in onCreate.
        outState.putBoolean("validateSent", validateSent)
        super.onSaveInstanceState(outState)
    }

    // Clears the cached view lookups
    override fun onExitFinished() {
        viewCache?.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Reuses onExitFinished so the view cache is emptied on destroy too.
        onExitFinished()
    }

    companion object {
        /**
         * Each lambda builds a new page fragment when called: first the confirm page, then the
         * game-connected page.
         */
        private val factories = arrayOf<() -> FocusClearingFragment>(
                { TokenLoginConfirmFragment() },
                { GameConnectedFragment() }
        )
    }
}
