/*
 * Shows a maintenance notice as a modal back stack entry. The body's button dismisses through
 * DismissClickListener, and the toolbar back button appears only when there is something to go
 * back to. The nested BackStackEntry names its head, body and navigation fragment classes,
 * computes the panel's vertical position and refuses back navigation. The entry carries no state,
 * so its parcel form is empty and reading it back builds a new entry.
 */
package com.sellerex.id.ui

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import account.ui.BackButtonFragment
import account.ui.BaseNavigationFragment
import account.ui.NavigationFragment
import app.bind.DensityConstants
import com.android.billingclient.api.ScreenHelpers
import com.sellerex.id.R
import kotlin.math.roundToInt

internal class MaintenanceModeFragment : BaseFragment() {

    private var viewCache: HashMap<Int, View?>? = null

    override fun onExitFinished() {
        viewCache?.clear()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_maintenance_mode, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val backButton = findViewByIdCached(R.id.toolbar_back_button) as ImageButton?
        if (backButton != null) {
            // The button is hidden when the back stack has at most one entry, and also when no
            // main activity is found, because ?: 0 then makes the test true.
            if ((ScreenHelpers.mainActivity(this)?.backStackSize ?: 0) <= 1) {
                backButton.visibility = View.GONE
            } else {
                backButton.setOnClickListener {
                    ScreenHelpers.mainActivity(this)?.handleBackNavigation()
                }
            }
        }

        super.onViewCreated(view, savedInstanceState)
        (findViewByIdCached(R.id.button) as Button)
            .setOnClickListener(DismissClickListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache?.clear()
    }

    fun findViewByIdCached(id: Int): View? {
        val viewCache = viewCache ?: let {
            val viewCache = HashMap<Int, View?>()
            this.viewCache = viewCache
            viewCache
        }
        return viewCache[id] ?: let {
            val view = view?.findViewById<View>(id)
            viewCache[id] = view
            view
        }
    }

    internal class BackStackEntry : BackStack.Entry() {

        override fun getHeadFragmentClass(mainActivity: MainActivity):
            Class<out BaseFragment> {
            return MaintenanceHeadFragment::class.java
        }

        override val bodyFragmentClass: Class<out BaseFragment>
            get() = MaintenanceModeFragment::class.java

        override fun getNavigationFragmentClass(activity: MainActivity):
            Class<out BaseNavigationFragment> {
            // Wide layouts get the full navigation fragment; others get only a back button.
            return if (ScreenHelpers.isWideLayout(activity.resources)) {
                NavigationFragment::class.java
            } else {
                BackButtonFragment::class.java
            }
        }

        /**
         * Same clamping as the flow entry, but capped at a third of the available height. With
         * density 2, height 1600, top 100 and navigation 100: 1400 - 820 = 580, which is above
         * 466.7, so the result is 100 + 467 = 567.
         */
        override fun getPosition(mainActivity: MainActivity, height: Int, top: Int,
                                 navigationHeight: Int): Int {
            val rulerStart = DensityConstants.density * 70
            val rulerEnd = DensityConstants.density * 410
            val finalValue = (height - top - navigationHeight) / 3f

            val top = top + when {
                (height - top - navigationHeight - rulerEnd) < rulerStart -> rulerStart
                (height - top - navigationHeight - rulerEnd) > finalValue -> finalValue
                else -> (height - top - navigationHeight - rulerEnd)
            }.roundToInt()

            return top
        }

        override fun isModal(mainActivity: MainActivity): Boolean {
            return true
        }

        override fun isBackAllowed(): Boolean {
            return false
        }

        companion object CREATOR : Parcelable.Creator<BackStackEntry> {

            /**
             * writeToParcel writes nothing, so nothing is read back and each restored entry is a
             * fresh default one.
             */
            override fun createFromParcel(source: Parcel): BackStackEntry {
                return BackStackEntry()
            }

            override fun newArray(size: Int): Array<BackStackEntry?> {
                return arrayOfNulls(size)
            }

        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
        }

    }

    /**
     * Head shown above the maintenance body; it caches no views, so onExitFinished has nothing to
     * clear.
     */
    internal class MaintenanceHeadFragment : BaseFragment() {

        override fun onExitFinished() {
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
            return inflater.inflate(R.layout.fragment_maintenance_mode_head, container, false)
        }

    }

}
