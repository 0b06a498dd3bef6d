/*
 * Hosts a modal five-page login flow whose pages come from the step factories, and keeps its state
 * across recreation. A BackStackEntry carries the login details and a forced-login flag. When the
 * flow is opened, the entry builds this fragment with the details in its arguments and supplies a
 * three-step progress header. onCreate restores state from saved state or arguments,
 * onActivityCreated may skip ahead to the email or PIN page on a fresh start, and
 * onSaveInstanceState writes the details, PIN and bound flag back.
 */
package com.sellerex.id.ui.dorbevel.login

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.sellerex.id.IdLoginDetails
import com.sellerex.id.model.IdConnectedSystem
import com.sellerex.id.ui.BaseFragment
import com.sellerex.id.ui.FlowFragment
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.util.KParcelable
import account.ui.FocusClearingFragment
import kotlinx.android.synthetic.main.fragment_flow.*
import app.core.TransitionUtils

/**
 * Fragment to implement UI flow for the young player login.
 */
class DorbeVelLoginFlowFragment : FlowFragment() {

    /**
     * Describes one login flow on the back stack; it is written to and rebuilt from a Parcel.
     */
    data class BackStackEntry(
            val loginDetails: IdLoginDetails?,
            val forcedLogin: Boolean
    ) : FlowFragment.BackStackEntry(), KParcelable {

        override val bodyFragmentClass: Class<out BaseFragment> = DorbeVelLoginFlowFragment::class.java

        override fun isBackAllowed(): Boolean = false

        /**
         * Builds the body through the superclass, then adds loginDetails under the "loginDetails"
         * key, keeping any arguments the superclass already set.
         */
        override fun createBodyFragment(mainActivity: MainActivity): BaseFragment
                = super.createBodyFragment(mainActivity).apply {
            val args = arguments ?: Bundle()
            args.putParcelable("loginDetails", loginDetails)

            arguments = args
        }

        override fun createHeadFragment(mainActivity: MainActivity): BaseFragment
                = FlowFragment.FlowHeadFragment.newInstance(
                "log_in_progress_step_1",
                "log_in_progress_step_2",
                "log_in_progress_step_3",
                true
        )

        override fun isModal(mainActivity: MainActivity): Boolean = true

        // Constructor to use when re-creating the object from a Parcel
        constructor(parcel: Parcel) : this(
                parcel.readParcelable<IdLoginDetails>(IdLoginDetails::class.java.classLoader),
                parcel.readInt() != 0
        )

        /**
         * Write order must match the Parcel constructor: details first, then the flag as an int,
         * so true is written as 1 and read back as 1 != 0, which is true.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(loginDetails, flags)
            dest.writeInt(if (forcedLogin) 1 else 0)
        }

        companion object {

            // Parcelable interface.

            @JvmField
            val CREATOR : Parcelable.Creator<BackStackEntry> = object : Parcelable.Creator<BackStackEntry> {
                override fun createFromParcel(source: Parcel): BackStackEntry {
                    return BackStackEntry(source)
                }

                override fun newArray(size: Int): Array<BackStackEntry?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * pin and bound are restored only from saved state, never from arguments.
     */
    var pin: String? = null
    /**
     * Used when neither saved state nor arguments carry details; onCreate replaces it otherwise.
     */
    var loginDetails: IdLoginDetails = IdLoginDetails(null, null, true, false)
    var connectedSystem: IdConnectedSystem? = null
    var bound: Boolean = false

    /**
     * Read from the back stack entry on first access, not from arguments; with no entry it is
     * false.
     */
    val forcedLogin by lazy {
        (TransitionUtils.backStackEntry(this) as BackStackEntry?)?.forcedLogin ?: false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (savedInstanceState ?: arguments)?.let {
            (it.getParcelable("loginDetails") as IdLoginDetails?)?.let {
                // Saved state wins over arguments, so details changed during the flow survive
                // recreation; a bundle without details keeps the default.
                loginDetails = it
            }
        }

        pin = savedInstanceState?.getString("pin")
        // getBoolean gives false for a missing key, and a null bundle also falls back to false.
        bound = savedInstanceState?.getBoolean("bound") ?: false
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Restore previous position only after config change.
        if (savedInstanceState != null) {
            return
        }

        // Start from first step if there are not any previous data.
        val loginDetails = arguments?.getParcelable("loginDetails") as? IdLoginDetails ?: return
        // With an email, the intro is skipped: index 1 is the email page and index 2 the PIN page,
        // so loginRequestSent true jumps to the PIN page. Without an email, the pager is left
        // unchanged.
        if (loginDetails.email.isNullOrEmpty()) {
            return
        }

        // Set page depending on log in progress.
        flowPager.setCurrentItem(if (loginDetails.loginRequestSent) 2 else 1)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable("loginDetails", loginDetails)
        // The PIN is stored only when set; getString returns null for the absent key on restore,
        // so null round-trips.
        pin?.let {
            outState.putString("pin", it)
        }
        outState.putBoolean("bound", bound)

        super.onSaveInstanceState(outState)
    }

    override fun getPageFactories(): Array<() -> FocusClearingFragment>
            = stepFactories

    /**
     * This order sets the pager indices used in onActivityCreated: 0 intro, 1 email, 2 PIN, 3
     * confirm, 4 complete.
     */
    private val stepFactories = arrayOf<() -> FocusClearingFragment>(
            LoginStepOneFactory,
            LoginStepTwoFactory,
            LoginStepThreeFactory,
            LoginStepFourFactory,
            LoginStepFiveFactory
    )
}
