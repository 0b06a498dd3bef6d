/*
 * Hosts a paged login flow whose pages come, in order, from five factory objects returned by
 * getPageFactories. Login details reach it through arguments that
 * BackStackEntry.createBodyFragment fills in. They are restored from saved state in onCreate and
 * saved, with the pin and bound flag, in onSaveInstanceState. On first creation with an email or
 * phone, onActivityCreated moves the pager past the intro page. View lookups go through a cache
 * that is cleared when the view is destroyed.
 */
package com.sellerex.id.ui.login

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import androidx.viewpager.widget.FlowPager
import account.ui.FocusClearingFragment
import app.core.TransitionUtils
import com.sellerex.id.IdLoginDetails
import com.sellerex.id.R
import com.sellerex.id.model.IdConnectedSystem
import com.sellerex.id.ui.BaseFragment
import com.sellerex.id.ui.FlowFragment
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.util.KParcelable

class LoginFlowFragment : FlowFragment() {

    var loginDetails: IdLoginDetails = IdLoginDetails(null, null, true, false)
    /**
     * Restored only from saved state, never from arguments, so a fresh flow starts with no pin and
     * isBound false.
     */
    var pinCode: String? = null
    var isBound = false

    var connectedSystem: IdConnectedSystem? = null

    /**
     * A null entry means either not looked up yet or not found, so ids that are missing are
     * searched again on each call.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * True only when the back stack entry exists and its forcedLogin flag is set.
     */
    val forcedLogin = lazy { (TransitionUtils.backStackEntry(this) as BackStackEntry?)?.forcedLogin == true }

    /**
     * Array order fixes the page indices: 0 intro, 1 remote-config page, 2 pin, 3 confirm, 4 game
     * connected. onActivityCreated relies on indices 1 and 2.
     */
    private val pageFactories = arrayOf<() -> FocusClearingFragment>(

        FirstStepFactory,

        RemoteConfigStepFactory,

        SecondStepFactory,

        ThirdStepFactory,

        FourthStepFactory
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (savedInstanceState ?: arguments)?.let {
            it.getParcelable<IdLoginDetails>("loginDetails")?.let { details -> loginDetails = details }
        }
        pinCode = savedInstanceState?.getString("pin")
        isBound = savedInstanceState?.getBoolean("bound") ?: false
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // After a restore the pager keeps its own position, so the jump below happens only on
        // first creation.
        if (savedInstanceState != null) {
            return
        }

        val details = arguments?.getParcelable<Parcelable>("loginDetails") as? IdLoginDetails

        // && binds tighter than ||. With email set and loginRequestSent false the pager opens at
        // 1; with loginRequestSent true it opens at 2, the pin page. With no email and no phone it
        // stays where it is.
        if (details == null || details.email.isNullOrEmpty() && details.phone.isNullOrEmpty()) {
            return
        }

        val flowPager = findViewByIdCached(R.id.flowPager) as FlowPager
        flowPager.currentItem = if (details.loginRequestSent) 2 else 1
    }

    override fun findViewByIdCached(id: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        var cached = cache[id]
        if (cached == null) {
            // Returns null before the view exists or after it is destroyed.
            val root = view ?: return null
            cached = root.findViewById(id)
            cache[id] = cached
        }
        return cached
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable("loginDetails", loginDetails)
        // Written only when set; on restore getString yields null for the missing key.
        pinCode?.let { outState.putString("pin", it) }
        outState.putBoolean("bound", isBound)

        super.onSaveInstanceState(outState)
    }

    override fun onExitFinished() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the cache so it holds no views of the destroyed layout and a new view is looked
        // up fresh.
        onExitFinished()
    }

    override fun getPageFactories(): Array<() -> FocusClearingFragment> {
        return pageFactories
    }

    data class BackStackEntry(val loginDetails: IdLoginDetails?, val forcedLogin: Boolean) : FlowFragment.BackStackEntry(), KParcelable {

        /**
         * Reads in the same order writeToParcel writes: details first, then forcedLogin stored as
         * 1 or 0.
         */
        constructor(parcel: Parcel) : this(
            parcel.readParcelable(IdLoginDetails::class.java.classLoader),
            parcel.readInt() != 0
        )

        override fun isBackAllowed(): Boolean {
            return false
        }

        override fun isModal(mainActivity: MainActivity): Boolean {
            return true
        }

        override fun createHeadFragment(mainActivity: MainActivity): BaseFragment {
            return FlowFragment.FlowHeadFragment.newInstance("log_in_progress_step_1", "log_in_progress_step_2", "log_in_progress_step_3", true)
        }

        override fun createBodyFragment(mainActivity: MainActivity): BaseFragment {
            // Adds loginDetails to any arguments the base class already set, where onCreate and
            // onActivityCreated read them.
            return super.createBodyFragment(mainActivity).also {
                it.arguments = (it.arguments ?: Bundle()).apply {
                    putParcelable("loginDetails", loginDetails)
                }
            }
        }

        override val bodyFragmentClass: Class<out BaseFragment>
            get() = LoginFlowFragment::class.java

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(loginDetails, flags)
            dest.writeInt(if (forcedLogin) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {

            /**
             * JvmField exposes CREATOR as a static field, where Parcelable unmarshalling looks it
             * up.
             */
            @JvmField
            val CREATOR = object : Parcelable.Creator<BackStackEntry> {

                override fun createFromParcel(source: Parcel): BackStackEntry {
                    return BackStackEntry(source)
                }

                override fun newArray(size: Int): Array<BackStackEntry?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
