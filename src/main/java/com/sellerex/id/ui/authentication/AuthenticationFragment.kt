/*
 * Builds the sign-in start screen and its navigation chrome. BackStackEntry describes the screen
 * to the back stack: it names the body, head and navigation fragment classes, marks the screen
 * modal and single-top, allows popping only when showBackButton is set, and keeps that flag across
 * a Parcel. NavigationFragment and the body both read that flag from the entry returned by
 * TransitionUtils.backStackEntry, and each shows either a back button or a logo. The body wires
 * the login and FAQ buttons and fills the register description through a chain of localized-string
 * observers that ends in a clickable span.
 */
package com.sellerex.id.ui.authentication

import android.graphics.Color
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import app.animation.AnimationInterpolators
import app.core.TransitionUtils
import app.bind.DensityConstants
import account.ui.BaseNavigationFragment
import app.ui.animateScaleInOnLayout
import app.ui.runAfterLayout
import com.android.billingclient.api.ScreenHelpers
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.BackStack
import com.sellerex.id.ui.BaseFragment
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.faq.FaqFragment
import com.sellerex.id.util.KParcelable
import java.lang.ref.WeakReference
import kotlin.math.roundToInt

class AuthenticationFragment : BaseFragment() {

    /**
     * The default of false gives an entry with no back button, with the logo shown and with canPop
     * returning false.
     */
    data class BackStackEntry(val showBackButton: Boolean = false) : BackStack.Entry(), KParcelable {

        companion object {

            @JvmField
            val CREATOR = object : Parcelable.Creator<BackStackEntry> {
                override fun createFromParcel(source: Parcel): BackStackEntry {
                    // Reads back the one byte that writeToParcel writes; any nonzero byte means
                    // true, so the two methods must keep the same field order.
                    return BackStackEntry(source.readByte() != 0.toByte())
                }

                override fun newArray(size: Int): Array<BackStackEntry?> {
                    return arrayOfNulls(size)
                }
            }

            /**
             * Returns navigationHeight plus a content offset placed inside the space left after
             * the navigation bar and keyboard inset. The offset anchored 240 dp above the bottom
             * of that space is used, unless it falls below the centered offset (65 dp plus half of
             * what remains), which then wins, or above two thirds of the space, which then caps
             * it. At density 1 with inputs 1000, 100 and 0: the space is 900, centered is 482,
             * anchored is 660 and the cap is 600, so 700 is returned.
             */
            fun computeTopOffset(screenWidth: Int, navigationHeight: Int, keyboardInsetTop: Int): Int {
                val minimumBranchContentsTopOffset =
                        ((98 - 33) * DensityConstants.density).roundToInt()

                val availableSpaceTop = screenWidth - navigationHeight - keyboardInsetTop
                val centeredOffset =
                        minimumBranchContentsTopOffset + (availableSpaceTop - minimumBranchContentsTopOffset) / 2
                val topAnchoredOffset =
                        availableSpaceTop - (240 * DensityConstants.density).roundToInt()
                val maximumBranchContentsTopOffset = availableSpaceTop * 2 / 3

                val branchContentsTopOffset = when {
                    topAnchoredOffset < centeredOffset -> centeredOffset
                    topAnchoredOffset > maximumBranchContentsTopOffset -> maximumBranchContentsTopOffset
                    else -> topAnchoredOffset
                }

                return navigationHeight + branchContentsTopOffset
            }
        }

        override val bodyFragmentClass: Class<out BaseFragment>
            get() = AuthenticationFragment::class.java

        /**
         * Wide layouts keep the navigation fragment the base entry chooses; all other layouts use
         * this screen's own NavigationFragment.
         */
        override fun getNavigationFragmentClass(mainActivity: MainActivity): Class<out BaseNavigationFragment> {
            return when {
                ScreenHelpers.isWideLayout(mainActivity.resources) ->
                    super.getNavigationFragmentClass(mainActivity)
                else -> NavigationFragment::class.java
            }
        }

        /**
         * Popping is allowed only for entries created with showBackButton, the same flag that
         * makes the back button visible.
         */
        override fun canPop(mainActivity: MainActivity): Boolean = showBackButton

        override fun isSingleTop() = true

        override fun getHeadFragmentClass(mainActivity: MainActivity): Class<out BaseFragment> {
            return HeadFragment::class.java
        }

        override fun isModal(activity: MainActivity): Boolean {
            return true
        }

        override fun isBackAllowed() = false

        override fun getPosition(activity: MainActivity, branchIndex: Int, navigationHeight: Int, keyboardInsetTop: Int): Int {
            return computeTopOffset(branchIndex, navigationHeight, keyboardInsetTop)
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Writes 1 or 0, which createFromParcel turns back into the flag.
            dest.writeByte((if (showBackButton) 1 else 0).toByte())
        }
    }

    /**
     * Top bar used on narrow layouts, as chosen by getNavigationFragmentClass.
     */
    internal class NavigationFragment : BaseNavigationFragment() {

        companion object {
            // Read by TransitionUtils.sharedElements: views kept visible while the fragment changes.
            @JvmField
            val sharedElements = setOf(R.id.navigation_close_button)
        }

        /**
         * Returns null before the view exists and after it has been destroyed.
         */
        override fun getCloseButton(): View? = view?.findViewById<ImageButton>(R.id.navigation_close_button)

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            return inflater.inflate(R.layout.fragment_authentication_navigation, container, false)
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            // With no entry the screen behaves as if showBackButton were false, which matches the
            // BackStackEntry default.
            val showBackButton = when (val entry = TransitionUtils.backStackEntry(this) as BackStackEntry?) {
                null -> false
                else -> entry.showBackButton
            }

            val backButton: ImageButton = requireView().findViewById(R.id.navigation_back_button)
            backButton.visibility = if (showBackButton) View.VISIBLE else View.GONE
            backButton.setOnClickListener {
                ScreenHelpers.mainActivity(this)?.handleBackNavigation()
            }

            val logoView = requireView().findViewById<ImageView>(R.id.navigation_logo).apply {
                visibility = if (!showBackButton) View.VISIBLE else View.GONE
            }

            // Pushes an FAQ entry without a back button and logs an analytics event; the body
            // wires the same action to toolbar_faq_button.
            val faqButton: Button = requireView().findViewById<Button>(R.id.faqButton).apply {
                setOnClickListener {
                    ScreenHelpers.mainActivity(this@NavigationFragment)?.pushEntryWithCallback(FaqFragment.BackStackEntry(false), null)
                    SupercellId.getSharedServices().analytics.trackEvent("Authentication", "click", null)
                }
            }

            // Exactly one of the back button and the logo goes into the list, matching the
            // visibility set above, and listOfNotNull drops a null close button. The list is
            // filled before super.onViewCreated is called.
            navigationViews = listOfNotNull(if (showBackButton) backButton else logoView,
                    getCloseButton(),
                    requireView().findViewById<View>(R.id.navigation_divider),
                    faqButton,
                    requireView().findViewById<View>(R.id.faqButtonDivider)
            )

            super.onViewCreated(view, savedInstanceState)
        }

        /**
         * Runs the fades on the logo, the divider, the FAQ button and its divider. The close
         * button scales in over 700 ms on wide layouts and over 500 ms otherwise.
         */
        override fun showNavigationButton(view: View) {
            // Fade in the navigation views.
            listOf(requireView().findViewById<ImageView>(R.id.navigation_logo),
                    requireView().findViewById<View>(R.id.navigation_divider),
                    requireView().findViewById<Button>(R.id.faqButton),
                    requireView().findViewById<View>(R.id.faqButtonDivider)
            ).forEach {
                // Each view starts invisible. The fade is queued for the next layout and runs only
                // if fragment.isAdded is true at that point.
                it.alpha = 0f
                it.runAfterLayout(NavigationFadeInAction(it, this))
            }

            // Scale in the close button.
            getCloseButton()?.animateScaleInOnLayout(if (ScreenHelpers.isWideLayout(resources)) 700L else 500L)
        }

        /**
         * Once layout has run, each view reaches full alpha 1200 ms later: a 900 ms delay followed
         * by a 300 ms linear fade.
         */
        private class NavigationFadeInAction(val view: View, val fragment: NavigationFragment) : (View) -> Unit {

            override fun invoke(layoutView: View) {
                if (fragment.isAdded) {
                    view
                            .animate()
                            .alpha(1f)
                            .setStartDelay(900)
                            .setDuration(300)
                            .setInterpolator(AnimationInterpolators.linearInterpolator)
                            .start()
                }
            }
        }
    }

    /**
     * Header that goes with this screen, returned by BackStackEntry.getHeadFragmentClass.
     */
    class HeadFragment : BaseFragment() {

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            return inflater.inflate(R.layout.fragment_authentication_head, container, false)
        }
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_authentication, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Nothing is pushed when no MainActivity is found for this fragment.
        requireView().findViewById<Button>(R.id.loginButton).setOnClickListener {
            val mainActivity = ScreenHelpers.mainActivity(this)
            if (mainActivity != null) {
                mainActivity.pushEntryWithCallback(mainActivity.createLoginEntry(), null)
            }
        }

        // Create description with clickable create account link
        // -----------------------------------------------------------------------------------------
        val registerDescription = requireView().findViewById<TextView>(R.id.register).apply {
            // LinkMovementMethod sends touches to the ClickableLinkSpan that is set later; the
            // transparent highlight stops a tint from covering the link while it is pressed.
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = Color.TRANSPARENT
        }
        // The observer chain holds the TextView only weakly, so the handlers return without effect
        // once the view has been collected.
        val weakRef = WeakReference(registerDescription)
        // Each description string goes to RegisterDescriptionHandler, which then observes
        // start_register_btn and passes both strings to RegisterButtonTextHandler to build the
        // final text.
        SupercellId.getSharedServices().localAssets.observeString("start_register_description",
                RegisterDescriptionHandler(this, weakRef))
        // -----------------------------------------------------------------------------------------

        // Create back navigation button
        // -----------------------------------------------------------------------------------------
        val backStackEntry = TransitionUtils.backStackEntry(this) as BackStackEntry?
        val showBackButton: Boolean = when (backStackEntry) {
            // Same rule as in NavigationFragment: a missing entry means no back button.
            null -> false
            else -> backStackEntry.showBackButton
        }

        // The ?. calls skip any toolbar view this layout lacks; these views mirror the back
        // button, logo and FAQ button of NavigationFragment.
        requireView().findViewById<ImageButton>(R.id.toolbar_back_button)?.visibility = if (showBackButton) {
            View.VISIBLE
        } else {
            View.GONE
        }
        requireView().findViewById<ImageButton>(R.id.toolbar_back_button)?.setOnClickListener {
            ScreenHelpers.mainActivity(this)?.handleBackNavigation()
        }

        // Show logo when back button is hidden
        requireView().findViewById<ImageView>(R.id.toolbar_logo)?.visibility = if (showBackButton) {
            View.GONE
        } else {
            View.VISIBLE
        }

        // FAQ button click handler
        requireView().findViewById<Button>(R.id.toolbar_faq_button)?.setOnClickListener {
            ScreenHelpers.mainActivity(this)?.pushEntryWithCallback(FaqFragment.BackStackEntry(false), null)
            SupercellId.getSharedServices().analytics.trackEvent("Authentication", "click", null)
        }
        // -----------------------------------------------------------------------------------------
    }

    override fun onResume() {
        super.onResume()

        SupercellId.getSharedServices().analytics
    }
}
