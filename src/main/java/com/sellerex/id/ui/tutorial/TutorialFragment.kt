/*
 * Shows a swipeable intro tutorial built from two pagers: a content pager holding the intro pages,
 * and an image pager whose scroll position and image scale follow each swipe of the content pager.
 * BackStackEntry carries a single isFirstPage flag. That flag chooses the navigation fragment, the
 * toolbar logo and skip button, and whether back and pop are allowed, and it is written to and
 * read from a Parcel as one int. Both adapters build a fresh page on each getItem call from a
 * fixed array of five factory lambdas. The two navigation fragments inflate the same layout: one
 * reveals back and close buttons, the other a logo and a skip button that logs an analytics event
 * and leaves the tutorial. onViewCreated wires the content pager, indicator and scroll listener
 * first, and gives the image pager its adapter last.
 */
package com.sellerex.id.ui.tutorial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import app.animation.AnimationInterpolators
import app.bind.DensityConstants
import com.android.billingclient.api.ScreenHelpers
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.BaseFragment
import com.sellerex.id.ui.MainActivity
import app.core.TransitionUtils
import intro.ImageFragment
import intro.IntroFragment
import intro.IntroPage
import intro.IntroPageFactory
import app.login.navigateAfterTutorial
import account.ui.BaseNavigationFragment
import account.ui.HeadNoneFragment
import account.ui.LandscapeBackFragment
import account.ui.NavigationNoneFragment
import app.ui.runAfterLayout

internal class TutorialFragment : BaseFragment() {
    /**
     * Back stack entry for this screen; isFirstPage is its only state, and equals, hashCode and
     * parceling all use that flag alone, so any two entries with the same flag are equal.
     */
    class BackStackEntry : com.sellerex.id.ui.BackStack.Entry, com.sellerex.id.util.KParcelable {
        constructor(isFirstPage: Boolean) {
            this.isFirstPage = isFirstPage
        }

        override val bodyFragmentClass: Class<out BaseFragment>
            get() = TutorialFragment::class.java

        override fun getHeadFragmentClass(mainActivity: MainActivity): Class<out BaseFragment> {
            return HeadNoneFragment::class.java
        }

        /**
         * Picks the navigation fragment from two inputs, wide layout and isFirstPage: wide and
         * first page gives NavigationNoneFragment, while narrow and not first page gives
         * NavigationButtonsFragment.
         */
        override fun getNavigationFragmentClass(activity: MainActivity): Class<out BaseNavigationFragment> {
            val mainActivity = activity
            return if (ScreenHelpers.isWideLayout(mainActivity.resources)) {
                if (isFirstPage) {
                    NavigationNoneFragment::class.java
                } else {
                    LandscapeBackFragment::class.java
                }
            } else {
                if (isFirstPage) {
                    NavigationLogoFragment::class.java
                } else {
                    NavigationButtonsFragment::class.java
                }
            }
        }

        /**
         * Back is refused only for the first-page entry.
         */
        override fun isBackAllowed(): Boolean {
            return !isFirstPage
        }

        /**
         * On a narrow layout the entry can always be popped; on a wide layout only when
         * isFirstPage is true.
         */
        override fun canPop(activity: MainActivity): Boolean {
            val mainActivity = activity
            return !ScreenHelpers.isWideLayout(mainActivity.resources) || isFirstPage
        }

        /**
         * This and calculateOffset return 0 whatever margins and heights are passed in.
         */
        override fun getPosition(
            mainActivity: MainActivity,
            stepTopMargin: Int,
            headHeight: Int,
            navigationGapHeight: Int
        ) = 0

        override fun calculateOffset(
            mainActivity: MainActivity,
            stepTopMargin: Int,
            headViewHeight: Int,
            navigationBackgroundHeight: Int
        ) = 0

        val isFirstPage: Boolean

        override fun describeContents() = 0

        /**
         * The flag is stored as one int, 1 or 0; createFromParcel reads it back treating any
         * nonzero value as true, so any added field must be written and read in the same order.
         */
        override fun writeToParcel(dest: android.os.Parcel, flags: Int) {
            dest.writeInt(if (isFirstPage) 1 else 0)
        }

        override fun toString(): String {
            return "BackStackEntry(isFirstPage=$isFirstPage)"
        }

        /**
         * Identity is checked first; otherwise the entry equals only another BackStackEntry with
         * the same flag.
         */
        override fun equals(other: Any?): Boolean {
            if (this !== other) {
                if (other is BackStackEntry && isFirstPage == other.isFirstPage) {
                    return true
                }
                return false
            }
            return true
        }

        /**
         * Kept consistent with equals: the hash is the flag as 1 or 0, so only two hash values
         * exist.
         */
        override fun hashCode(): Int {
            return if (isFirstPage) 1 else 0
        }

        companion object {
            @JvmField
            val CREATOR = object : android.os.Parcelable.Creator<BackStackEntry> {
                override fun newArray(size: Int): Array<BackStackEntry?> {
                    return arrayOfNulls(size)
                }

                override fun createFromParcel(source: android.os.Parcel): BackStackEntry {
                    return BackStackEntry(source.readInt() != 0)
                }
            }
        }
    }

    /**
     * Adapter for the background images; getItem invokes the factory at that position, so each
     * call makes a new ImageFragment, and a position outside 0..4 throws from the array lookup.
     */
    class ImagePagerAdapter(manager: FragmentManager) : androidx.fragment.app.FragmentPagerAdapter(manager) {
        val pageFactories: Array<() -> ImageFragment> = arrayOf(
            { ImageFragment.create("tutorial_1.png") },
            { ImageFragment.create("tutorial_2.png") },
            { ImageFragment.create("tutorial_3.png") },
            { ImageFragment.create("tutorial_4.png") },
            { ImageFragment.create("tutorial_5.png") }
        )

        override fun getCount(): Int {
            return pageFactories.size
        }

        override fun getItem(position: Int): ImageFragment {
            return pageFactories[position].invoke()
        }
    }

    class ContentPagerAdapter(manager: FragmentManager) :
        androidx.fragment.app.FragmentPagerAdapter(manager) {
        /**
         * Five factories, one per intro page; the page count matches the five images in
         * ImagePagerAdapter, which the scroll syncing in onViewCreated moves in step with this
         * pager.
         */
        val pageFactories: Array<() -> IntroPage> = arrayOf(
            {
                // The first page is a plain IntroFragment; it reuses any existing arguments
                // bundle, or a new one, and adds only the analytics label.
                val fragment = IntroFragment()
                val arguments = fragment.arguments ?: Bundle()
                arguments.putString("analyticsLabel", "Intro 1")
                fragment.arguments = arguments
                fragment
            },
            {
                // Each later page names an image, title, content and action-button key plus an
                // analytics label; the page at index 1 uses tutorial_2.png, index 2 uses
                // tutorial_3.png, and so on.
                IntroPageFactory.invoke(
                    "tutorial_2.png",
                    "tutorial_title_page_1",
                    "tutorial_content_page_1",
                    "tutorial_action_btn_page_1",
                    "Intro 2"
                )
            },
            {
                IntroPageFactory.invoke(
                    "tutorial_3.png",
                    "tutorial_title_page_2",
                    "tutorial_content_page_2",
                    "tutorial_action_btn_page_2",
                    "Intro 3"
                )
            },
            {
                IntroPageFactory.invoke(
                    "tutorial_4.png",
                    "tutorial_title_page_3",
                    "tutorial_content_page_3",
                    "tutorial_action_btn_page_3",
                    "Intro 4"
                )
            },
            {
                IntroPageFactory.invoke(
                    "tutorial_5.png",
                    "tutorial_title_page_4",
                    "tutorial_content_page_4",
                    "tutorial_action_btn_page_4",
                    "Intro 5"
                )
            }
        )

        override fun getCount(): Int {
            return pageFactories.size
        }

        override fun getItem(position: Int): IntroPage {
            return pageFactories[position].invoke()
        }
    }

    /**
     * Navigation bar chosen for pages other than the first on narrow layouts, per
     * getNavigationFragmentClass.
     */
    internal class NavigationButtonsFragment : BaseNavigationFragment() {
        override fun getBackButton(): View? {
            return view?.findViewById<ImageButton>(R.id.navigation_back_button)
        }

        override fun getCloseButton(): View? {
            return view?.findViewById<ImageButton>(R.id.navigation_close_button)
        }

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {
            return inflater.inflate(R.layout.fragment_tutorial_navigation, container, false)
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            // Show back and close buttons
            getBackButton()?.visibility = View.VISIBLE
            getCloseButton()?.visibility = View.VISIBLE

            // listOfNotNull drops any view whose ID is not found, and the list is filled before
            // super.onViewCreated runs.
            navigationViews = listOfNotNull(
                getBackButton(), getCloseButton(), requireView().findViewById<View>(R.id.navigation_divider)
            )

            super.onViewCreated(view, savedInstanceState)
        }

        override fun onDestroyView() {
            super.onDestroyView()
        }

        companion object {
            // Read by TransitionUtils.sharedElements: views kept visible while the fragment changes.
            @JvmField
            val sharedElements = setOf(R.id.navigation_back_button, R.id.navigation_close_button)
        }
    }

    /**
     * Navigation bar chosen for the first page on narrow layouts; it inflates the same layout as
     * NavigationButtonsFragment but reveals the logo and skip button instead.
     */
    internal class NavigationLogoFragment : BaseNavigationFragment() {
        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {
            return inflater.inflate(R.layout.fragment_tutorial_navigation, container, false)
        }

        override fun onDestroyView() {
            super.onDestroyView()
        }

        /**
         * The three views are looked up from requireView() rather than from the view argument.
         */
        override fun showNavigationButton(view: View) {
            val buttonViews: MutableList<View> = mutableListOf(
                requireView().findViewById<ImageView>(R.id.navigation_logo),
                requireView().findViewById<Button>(R.id.skip_button),
                requireView().findViewById<View>(R.id.navigation_divider)
            )
            // Each view is hidden first and faded to full opacity over 300 ms after a 300 ms
            // delay. The fade starts only once layout is done and only when isAdded returns true.
            for (buttonView in buttonViews) {
                buttonView.alpha = 0F

                buttonView.runAfterLayout {
                    // isAdded is rechecked because layout may finish after the fragment has been
                    // detached.
                    if (isAdded) {
                        buttonView.animate()
                            .alpha(1F)
                            .setStartDelay(300)
                            .setDuration(300)
                            .setInterpolator(AnimationInterpolators.linearInterpolator)
                            .start()
                    }
                }
            }
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            // Show intro logo
            val navigationLogo = requireView().findViewById<ImageView>(R.id.navigation_logo)
            navigationLogo?.visibility = View.VISIBLE

            // Show skip button
            val skipButton = requireView().findViewById<Button>(R.id.skip_button)
            skipButton?.visibility = View.VISIBLE

            // Tapping skip logs the Intro click event and, when a MainActivity is found, leaves
            // the tutorial through navigateAfterTutorial.
            skipButton?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(_view: View) {
                    SupercellId.getSharedServices().analytics.trackEvent("Intro", "click", null)
                    ScreenHelpers.mainActivity(this@NavigationLogoFragment)?.let { navigateAfterTutorial(it) }
                }
            })

            // The logo, skip button and divider become navigationViews; they are the same three
            // views that showNavigationButton fades in.
            navigationViews = listOfNotNull(
                navigationLogo,
                skipButton,
                requireView().findViewById<View>(R.id.navigation_divider)
            )

            super.onViewCreated(view, savedInstanceState)
        }

        companion object {
            // Read by TransitionUtils.sharedElements: views kept visible while the fragment changes.
            @JvmField
            val sharedElements = setOf(R.id.navigation_logo)
        }
    }

    /**
     * The toolbar follows the back stack entry: the first page shows the logo and skip button, any
     * other page shows the end logo.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast is to a nullable type, so a missing entry gives false through the elvis
        // operator, while a non-null entry of another type throws ClassCastException.
        val firstPage = (TransitionUtils.backStackEntry(this) as BackStackEntry?)?.isFirstPage ?: false
        if (firstPage) {
            requireView().findViewById<ImageView>(R.id.toolbar_logo)?.apply {
                visibility = View.VISIBLE
            }

            requireView().findViewById<Button>(R.id.toolbar_skip_button)?.apply {
                visibility = View.VISIBLE
            }

            // Both skip buttons log the same Intro click event before leaving the tutorial. A null
            // result from ScreenHelpers.mainActivity skips the navigation.
            requireView().findViewById<Button>(R.id.toolbar_skip_button)?.apply {
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(_view: View) {
                        SupercellId.getSharedServices().analytics.trackEvent("Intro", "click", null)
                        ScreenHelpers.mainActivity(this@TutorialFragment)?.let { navigateAfterTutorial(it) }
                    }
                })
            }
        } else {
            requireView().findViewById<ImageView>(R.id.toolbar_logo_end)?.apply {
                visibility = View.VISIBLE
            }
        }

        // One content adapter instance is shared by the pager, by the indicator, and by the
        // offscreen limit computed for the image pager.
        val contentAdapter = ContentPagerAdapter(childFragmentManager)

        requireView().findViewById<androidx.viewpager.widget.FlowPager>(R.id.pager)
            .adapter = contentAdapter

        // The indicator tabs follow the content pager; the second argument, true, makes the tabs
        // refresh when the adapter's data changes. The pager and indicator are looked up without
        // null checks, so the layout must contain both.
        requireView().findViewById<com.google.android.material.tabs.TabLayout>(R.id.indicator)
            .setupWithViewPager(requireView().findViewById<androidx.viewpager.widget.FlowPager>(R.id.pager), true)

        // Drives the image pager from the content pager's scroll: both pagers move in step, the
        // image at the nearest whole page grows toward full size, and every other image stays
        // shrunk and raised.
        requireView().findViewById<androidx.viewpager.widget.FlowPager>(R.id.pager)
            ?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    val imagePager = this@TutorialFragment.view
                        ?.findViewById<androidx.viewpager.widget.FlowPager>(R.id.imagePager)
                    if (imagePager != null) {
                        val pageScale = 0.3F
                        // The largest lift is 20 dp in pixels, negative so that the image moves
                        // up.
                        val maxTranslation = -20 * DensityConstants.density

                        val mLayoutDirection = imagePager.layoutDirection

                        // pos is the fractional page position; for right-to-left layouts it is
                        // negated, so the scroll offset runs the other way.
                        val pos =
                            (position + positionOffset) * (if (mLayoutDirection == View.LAYOUT_DIRECTION_RTL) -1 else 1)
                        val epsilon = 0.5f
                        // delta is the distance from the nearest whole page divided by 0.5, so it
                        // runs from 0 to 1; for example position 1 with offset 0.25 gives pos
                        // 1.25, rounded 1, delta 0.5.
                        val roundedOffset = Math.rint(pos.toDouble()).toFloat()
                        var delta = Math.abs(pos - roundedOffset)
                        delta = delta / epsilon

                        // Continuing the example, scale is 1 - 0.3 * 0.5 = 0.85; a settled page
                        // gives scale 1, and halfway between pages gives 0.7, the scale every
                        // other image holds.
                        val scale = 1F - pageScale * delta

                        // The image pager is scrolled by hand to the same fractional page, for
                        // example pos 1.25 on a 400 px wide pager gives scrollX 500.
                        imagePager.scrollX = (imagePager.width * pos).toInt()

                        for (i in 0 until imagePager.childCount) {

                            val view = imagePager.getChildAt(i)

                            // The child whose index i equals the rounded page gets the
                            // interpolated scale and a lift of delta times the largest lift, so at
                            // pos 1.25 it is lifted half the way.
                            if (i == Math.abs(roundedOffset.toInt())) {
                                view.findViewById<ImageView>(R.id.image)?.scaleX = scale
                                view.findViewById<ImageView>(R.id.image)?.scaleY = scale
                                view.findViewById<ImageView>(R.id.image)?.translationY =
                                    delta * maxTranslation
                            } else {
                                view.findViewById<ImageView>(R.id.image)?.scaleX = 1F - pageScale
                                view.findViewById<ImageView>(R.id.image)?.scaleY = 1F - pageScale
                                view.findViewById<ImageView>(R.id.image)?.translationY =
                                    maxTranslation
                            }
                        }
                    }
                }
            })

        (requireView().findViewById<androidx.viewpager.widget.FlowPager>(R.id.imagePager) as? ViewPager)?.offscreenPageLimit =
            Math.max(1, contentAdapter.pageFactories.size - 1)

        // Before this adapter is set, the image pager's offscreen limit becomes max(1, 5 - 1) = 4,
        // which keeps all five image pages attached so the scroll listener can reach every child;
        // it uses the same childFragmentManager as the content adapter.
        requireView().findViewById<androidx.viewpager.widget.FlowPager>(R.id.imagePager)?.adapter =
            ImagePagerAdapter(childFragmentManager)
    }

    /**
     * The inflated fragment_tutorial layout must contain every ID that onViewCreated looks up,
     * including pager, indicator, imagePager and the toolbar logo and skip button views.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_tutorial, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
