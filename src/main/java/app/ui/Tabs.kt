/*
 * Builds and drives a row of tab button views from a list of TabData, where view i matches entry
 * i. bindTabs shows one view per entry, hides the rest and picks the segment backgrounds.
 * setupTabPager attaches a ViewPager listener and per-view touch handlers. When a page is
 * selected, updateTabSelection marks only the matching view as activated and then calls
 * updateTabContent, which swaps the icons, shadow and title colour according to each view's
 * activated flag. createTabBounce and playIconBounce animate a tab's two icons, and bindTabTitle
 * hands a title key and its replacements to a SubPageTabLayout.
 */
package app.ui

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import app.animation.InterpolatorFactory
import app.assets.ViewBindings
import app.bind.DensityConstants
import com.android.billingclient.api.ScreenHelpers
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.EdgeAntialiasingImageView
import com.sellerex.id.view.SubPageTabLayout
import sound.SoundPlayer

/**
 * Raises the view by i density-scaled units over 120 ms and then returns it to 0 over 80 ms. For
 * example, with i = 13 and a density of 2, translationY goes to -26 px.
 */
fun createTabBounce(view: ImageView, i: Int): Animator {
    val translate = ObjectAnimator.ofFloat(view, "translationY", -i * DensityConstants.density)
    translate.interpolator = InterpolatorFactory.create(0.35f, 0.1f, 0.35f)
    translate.setDuration(120)
    val reset = ObjectAnimator.ofFloat(view, "translationY", 0f)
    reset.interpolator = InterpolatorFactory.create(0.85f, 0f, 0.5f)
    reset.setDuration(80)
    val bounce = AnimatorSet()
    bounce.playSequentially(translate, reset)
    return bounce
}

fun bindTabTitle(
    view: View,
    titleKey: String,
    vararg replacements: Pair<String, String>
) {
    // Views that are not a SubPageTabLayout are left untouched. The replacement pairs become a
    // map, so if a key repeats, its last value wins.
    val subPageTabLayout = (view as? SubPageTabLayout)
    if (subPageTabLayout != null) {
        subPageTabLayout.getTitleKey = { titleKey }
        subPageTabLayout.getTitleReplacements = { replacements.toMap() }
        subPageTabLayout.refreshTitles()
    }
}

/**
 * Does nothing when context is null. A null pager still gets the touch handlers. tabData is a
 * function, so the entries are read again on every page selection.
 */
fun setupTabPager(
    context: Context?,
    list: List<View>,
    tabData: () -> List<TabData>,
    pager: ViewPager?,
    function2: ((View, Int) -> Unit)?
) {
    if (context != null) {
        if (pager != null) {
            pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                    // Holds the last scroll state the pager reported, so that onPageSelected can
                    // tell how the selection arrived.
                    var scrollState = 0

                    override fun onPageScrollStateChanged(ix: Int) {
                        this.scrollState = ix
                    }

                    override fun onPageSelected(ix: Int) {
                        // The sound and icon bounce play only when the selection arrives while the
                        // pager is SETTLING. In any other state, the tab states update silently.
                        if (this.scrollState != ViewPager.SCROLL_STATE_SETTLING) {
                            updateTabSelection(context, list, tabData.invoke(), ix, false)
                        } else {
                            SupercellId.getSharedServices().soundPlayer.playEffect(SoundPlayer.SoundEffect.TAB_SWITCH)
                            updateTabSelection(context, list, tabData.invoke(), ix, true)
                        }
                    }})
        }
        for ((i, value) in list.withIndex()) {
            value.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
                    val pressed = when (motionEvent.action) {
                        MotionEvent.ACTION_UP -> {
                            // Runs on any ACTION_UP whether or not the finger is still over the
                            // view. Returning true on ACTION_DOWN is what delivers that ACTION_UP.
                            function2?.invoke(value, i) // If button is clicked, perform the function2 with the current value and index
                            true
                        }
                        MotionEvent.ACTION_DOWN -> true
                        else -> false
                    }
                    return pressed
                }

            })
        }
    }
}

/**
 * Both icons rise 13 units. The whole set waits 20 ms and the right icon waits a further 40 ms, so
 * the left icon moves over roughly 20–220 ms and the right over 60–260 ms.
 */
fun playIconBounce(leftImageView: ImageView, rightImageView: ImageView) {
    val animatorSet = AnimatorSet()
    val bounceRight = createTabBounce(rightImageView, 13)
    bounceRight.setStartDelay(40)
    animatorSet.playTogether(createTabBounce(leftImageView, 13), bounceRight)
    animatorSet.setStartDelay(20)
    animatorSet.start()
}

/**
 * Reads each view's isActivated flag, so it must run after those flags are set. Views beyond
 * tabData.size are skipped and keep whatever look they already had.
 */
fun updateTabContent(list: List<View>, tabData: List<TabData>) {
    val size = tabData.size
    for ((i, view) in list.withIndex() ) {
        if (i >= size) continue
        // A null icon key leaves that icon's current image in place. The title colour and
        // background still change.
        if (view.isActivated) {
            val leftIconKey = tabData.getOrNull(i)?.leftIconKey
            if (leftIconKey != null) {
                ViewBindings.setSrcKey(view.findViewById<View>(R.id.tab_icon_left) as EdgeAntialiasingImageView, leftIconKey, true)
            }
            val rightIconKey = tabData.getOrNull(i)?.rightIconKey
            if (rightIconKey != null) {
                ViewBindings.setSrcKey(view.findViewById<View>(R.id.tab_icon_right) as EdgeAntialiasingImageView, rightIconKey, true)
            }
            (view.findViewById<View>(R.id.tab_icon) as RelativeLayout).setBackgroundResource(R.drawable.tab_icon_shadows)
            (view.findViewById<View>(R.id.tab_title) as TextView).setTextColor(ContextCompat.getColor(view.context, R.color.black))
        } else {
            val leftIconDisabledKey = tabData.getOrNull(i)?.leftIconDisabledKey
            if (leftIconDisabledKey != null) {
                ViewBindings.setSrcKey(view.findViewById<View>(R.id.tab_icon_left) as EdgeAntialiasingImageView, leftIconDisabledKey, true)
            }
            val rightIconDisabledKey = tabData.getOrNull(i)?.rightIconDisabledKey
            if (rightIconDisabledKey != null) {
                ViewBindings.setSrcKey(view.findViewById<View>(R.id.tab_icon_right) as EdgeAntialiasingImageView, rightIconDisabledKey, true)
            }
            (view.findViewById<View>(R.id.tab_icon) as RelativeLayout).setBackground(null)
            (view.findViewById<View>(R.id.tab_title) as TextView).setTextColor(ContextCompat.getColor(view.context, R.color.gray60))
        }
    }
}

/**
 * flag decides whether the newly selected tab's icons bounce. If position matches no index, every
 * view becomes inactive and takes the disabled look.
 */
fun updateTabSelection(context: Context?, tabViews: List<View>, tabData: List<TabData>, position: Int, flag: Boolean) {
    if (context != null) {
        for ((i, view) in tabViews.withIndex() ) {
            view.isActivated = (i == position)
            if ((i == position) && flag) {
                val leftImageView = view.findViewById<View>(R.id.tab_icon_left) as EdgeAntialiasingImageView
                val rightImageView = view.findViewById<View>(R.id.tab_icon_right) as EdgeAntialiasingImageView
                playIconBounce(leftImageView, rightImageView)
            }
        }
        // Runs after the loop has set every activated flag, because updateTabContent chooses the
        // icons and colours from those flags.
        updateTabContent(tabViews, tabData)
    }
}

/**
 * Nothing happens when context is null. Extra views are hidden, so the list may hold more views
 * than there are tabs.
 */
fun bindTabs(
    context: Context?,
    list: List<View>,
    tabData: List<TabData>
) {
    if (context != null) {
        val size = tabData.size
        for ((i, view) in list.withIndex() ) {
            // Views at or past tabData.size are set to GONE. A null titleKey leaves the current
            // title text.
            if (i < size) {
                view.visibility = View.VISIBLE
                val titleKey = tabData.getOrNull(i)?.titleKey
                if (titleKey != null) {
                    ViewBindings.setTextKey(view.findViewById<View>(R.id.tab_title) as TextView, titleKey, null)
                }
                // When ScreenHelpers.isWideLayout returns true, the view's existing background is kept.
                if (!ScreenHelpers.isWideLayout(context.resources)) {
                    // The background marks the view's place in the row. With size 3 the views get
                    // start, middle and end; with size 2 they get start and end; a lone tab gets
                    // single.
                    view.setBackgroundResource(
                        when(size == 1) {
                            true -> R.drawable.tab_button_single
                            else ->
                            when (i == 0) {
                                true -> R.drawable.tab_button_start
                                else -> when (i == size - 1) {
                                    true -> R.drawable.tab_button_end
                                    else -> R.drawable.tab_button_middle
                                }
                            }
                        }
                    )
                }
            } else {
                view.visibility = View.GONE
            }
        }
        // Refreshes the icons and colours from the activated flags the views already carry;
        // bindTabs does not change those flags itself.
        updateTabContent(list, tabData)
    }
}
