/*
 * Hosts a four-page registration flow and keeps the email, phone and marketing choice for it. A
 * back stack entry builds this fragment and copies any pending registration into its arguments.
 * onCreate reads those values back, preferring saved state over the arguments. onActivityCreated
 * then jumps to the third page if an email or phone arrived. The values are written to saved state
 * so a recreated fragment restores them, and view lookups are cached until the view is destroyed.
 */
package com.sellerex.id.ui.register

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View

import androidx.viewpager.widget.FlowPager

import com.sellerex.id.IdPendingRegistration
import com.sellerex.id.R
import com.sellerex.id.ui.BaseFragment
import com.sellerex.id.ui.FlowFragment
import com.sellerex.id.ui.MainActivity

import account.ui.FocusClearingFragment

import java.util.HashMap

class RegisterFlowFragment : FlowFragment() {

    override fun getPageFactories(): Array<() -> FocusClearingFragment> = stepFactories

    /**
     * The order matters because index 0 is the first page, so the jump to index 2 in
     * onActivityCreated lands on the page built by RegisterStepFactoryC.
     */
    private val stepFactories: Array<() -> FocusClearingFragment> = arrayOf(
        RegisterStepFactoryA,
        RegisterStepFactoryB,
        RegisterStepFactoryC,
        RegisterStepFactoryD
    )

    var email: String? = null
    var phone: String? = null
    var acceptMarketing = false
    private var cachedViews: HashMap<Int, View?>? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // This runs only on first creation, so a restored fragment is not moved to the third page
        // again.
        if (savedInstanceState == null) {
            // Open the third page directly when an email or phone was passed in
            if (!arguments?.getString("email").isNullOrEmpty() || !arguments?.getString("phone").isNullOrEmpty()) {
                val flowPager = findViewByIdCached(R.id.flowPager) as FlowPager
                flowPager.setCurrentItem(2)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Load data from either saved instance state or arguments
        email = (savedInstanceState ?: arguments)?.getString("email")
        phone = (savedInstanceState ?: arguments)?.getString("phone")
        acceptMarketing = (savedInstanceState ?: arguments)?.getBoolean("acceptMarketing") ?: false
    }

    override fun findViewByIdCached(id: Int): View? {
        if (cachedViews == null) {
            cachedViews = HashMap()
        }

        // A cached null counts as a miss, so an id that found no view is looked up again on the
        // next call.
        var view: View? = cachedViews!![id]
        if (view == null) {
            // Without a view hierarchy, nothing is cached and null is returned.
            val rootView = this.view ?: return null
            view = rootView.findViewById<View?>(id)
            cachedViews!![id] = view

            return view
        }

        return view
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // A null email or phone is not written, so getString in onCreate returns null for it after
        // a restore.
        email?.let {
            outState.putString("email", it)
        }
        phone?.let {
            outState.putString("phone", it)
        }
        outState.putBoolean("acceptMarketing", acceptMarketing)
        super.onSaveInstanceState(outState)
    }

    // Clears the cached view lookups
    override fun onExitFinished() {
        cachedViews?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing here stops views from the destroyed hierarchy from being returned once a new
        // view is created.
        onExitFinished()
    }

    class BackStackEntry() : FlowFragment.BackStackEntry() {
        constructor(pendingRegistration: IdPendingRegistration?) : this() {
            this.pendingRegistration = pendingRegistration
        }

        override fun isBackAllowed(): Boolean = false

        override val bodyFragmentClass: Class<out BaseFragment>
            get() = RegisterFlowFragment::class.java

        override fun isModal(mainActivity: MainActivity) = true

        override fun createHeadFragment(mainActivity: MainActivity) =
            FlowFragment.FlowHeadFragment.newInstance(
                "register_progress_step_1",
                "register_progress_step_2",
                "register_progress_step_3",
                true
            )

        override fun createBodyFragment(mainActivity: MainActivity): BaseFragment {
            val bodyFragment = super.createBodyFragment(mainActivity)

            // The fields are merged into any existing arguments, and without a pending
            // registration the arguments are left untouched.
            pendingRegistration?.let { pendingRegistration ->
                bodyFragment.arguments = (bodyFragment.arguments ?: Bundle()).apply {
                    putString("email", pendingRegistration.email)
                    putString("phone", pendingRegistration.phone)
                    putBoolean("acceptMarketing", pendingRegistration.acceptMarketing)
                }
            }

            return bodyFragment
        }

        private var pendingRegistration: IdPendingRegistration? = null

        /**
         * Only pendingRegistration is written, so createFromParcel must read back that same single
         * value, which may be null.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(pendingRegistration, flags)
        }

        override fun describeContents() = 0

        companion object {
            @JvmField
            val CREATOR = Creator()
        }

        class Creator : Parcelable.Creator<BackStackEntry> {
            override fun createFromParcel(parcel: Parcel): BackStackEntry {
                return BackStackEntry(parcel.readParcelable(IdPendingRegistration::class.java.classLoader))
            }

            override fun newArray(size: Int): Array<BackStackEntry?> {
                return arrayOfNulls(size)
            }
        }

        override fun hashCode(): Int {
            return pendingRegistration?.hashCode() ?: 0
        }

        /**
         * Equality rests only on pendingRegistration, so two entries without one are equal and
         * both hash to 0.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is BackStackEntry) return false
            return this.pendingRegistration == other.pendingRegistration
        }

        override fun toString(): String {
            return "BackStackEntry(pendingRegistration=$pendingRegistration)"
        }
    }
}
