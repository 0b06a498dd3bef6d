/*
 * Hosts a modal four-page registration flow built from the register step factories. Its
 * BackStackEntry may hold a pending registration, and only that registration's email is passed to
 * this fragment in its arguments. The fragment keeps that email across recreation. On a fresh
 * start with a non-empty email, it opens directly on the PIN page.
 */
package com.sellerex.id.ui.dorbevel.register

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.sellerex.id.IdPendingRegistration
import com.sellerex.id.ui.BaseFragment
import com.sellerex.id.ui.FlowFragment
import com.sellerex.id.ui.MainActivity
import account.ui.FocusClearingFragment
import kotlinx.android.synthetic.main.fragment_flow.*

/**
 * Fragment to implement UI flow for the young player register.
 */
class DorbeVelRegisterFlowFragment : FlowFragment() {

    // The default null lets the flow start with no pending registration, in which case no email
    // argument is added.
    data class BackStackEntry(
            val pendingRegistration: IdPendingRegistration? = null
    ) : FlowFragment.BackStackEntry() {

        override val bodyFragmentClass: Class<out BaseFragment> = DorbeVelRegisterFlowFragment::class.java

        override fun isBackAllowed(): Boolean = false

        override fun createBodyFragment(mainActivity: MainActivity): BaseFragment
                = super.createBodyFragment(mainActivity).apply {
            // Keeps existing arguments from the superclass and adds only the email.
            pendingRegistration?.let {
                val args = this.arguments ?: Bundle()

                args.putString("email", it.email)
                this.arguments = args
            }
        }

        override fun createHeadFragment(mainActivity: MainActivity): BaseFragment
            = FlowFragment.FlowHeadFragment.newInstance(
            "register_progress_step_1",
            "register_progress_step_2",
            "register_progress_step_3",
            true
        )

        override fun isModal(mainActivity: MainActivity): Boolean = true

        /**
         * Writes only the pending registration; BackStackEntryCreator reads that single value
         * back, so both must change together.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(pendingRegistration, flags)
        }

        companion object {

            @JvmField
            val CREATOR = BackStackEntryCreator()
        }

        override fun describeContents(): Int = 0

        class BackStackEntryCreator : Parcelable.Creator<BackStackEntry> {
            override fun createFromParcel(parcel: Parcel): BackStackEntry {
                return BackStackEntry(
                        parcel.readParcelable<IdPendingRegistration>(IdPendingRegistration::class.java.classLoader))
            }

            override fun newArray(size: Int): Array<BackStackEntry?> {
                return arrayOfNulls(size)
            }
        }
    }

    var email: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Saved state takes priority over arguments; if neither has the key, email is null.
        email = (savedInstanceState ?: arguments)?.getString("email")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Only a fresh start may jump pages; with saved state the current page is left as is.
        if (null != savedInstanceState) {
            return
        }

        val email = arguments?.getString("email")
        // A missing or empty email leaves the pager unchanged; otherwise index 2, the third
        // factory's PIN page, is shown.
        if (email.isNullOrEmpty()) {
            return
        }

        // Enter PIN
        flowPager.setCurrentItem(2)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stored only when set; a missing key reads back as null in onCreate.
        email?.let {
            outState.putString("email", it)
        }

        super.onSaveInstanceState(outState)
    }

    override fun getPageFactories(): Array<() -> FocusClearingFragment>
            = stepFactories

    // This order sets the pager indices: 0 intro, 1 email, 2 PIN, 3 done.
    private val stepFactories = arrayOf<() -> FocusClearingFragment>(
            RegisterStepOneFactory,
            RegisterStepTwoFactory,
            RegisterStepThreeFactory,
            RegisterStepFourFactory
    )
}
