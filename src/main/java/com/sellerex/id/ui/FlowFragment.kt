/*
 * Base for multi-step flows: a subclass supplies page factories, and the fragment shows them in a
 * FlowPager whose adapter builds each page on demand and keeps weak references to the created
 * pages. Pager scrolling drives a separate FlowHeadFragment, found by container id in the same
 * fragment manager, which dims step titles and moves a phase indicator. Selecting a page calls
 * onLayoutReady on that page. The instance is retained across configuration changes, so its view
 * cache is cleared whenever the view is destroyed. The nested BackStackEntry pairs the head with
 * the body by tag and computes clamped vertical offsets for the panel.
 */
package com.sellerex.id.ui

import account.ui.FocusClearingFragment
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.FlowPager
import androidx.viewpager.widget.ViewPager
import app.assets.setTextKey
import app.bind.DensityConstants
import app.ui.runAfterLayout
import com.android.billingclient.api.ScreenHelpers
import com.sellerex.id.R
import com.sellerex.id.view.FlowPhaseIndicator
import java.lang.ref.WeakReference
import kotlin.math.max
import kotlin.math.roundToInt

abstract class FlowFragment : BaseFragment() {

    /**
     * Lazily created map from view id to looked-up view; cleared in onExitFinished so the retained
     * instance never hands out views from a destroyed hierarchy once it gets a new view.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Each factory builds a fresh page, and the array order is the page order.
     */
    abstract fun getPageFactories(): Array<() -> FocusClearingFragment>

    override fun onExitFinished() {
        viewCache?.clear()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // A new adapter, and with it an empty set of weak references, is made every time the
        // activity is created.
        val adapter = FlowPagerAdapter(childFragmentManager, getPageFactories())
        findViewByIdCached(R.id.flowPager).let { it as FlowPager }.adapter = adapter
        (findViewByIdCached(R.id.flowPager) as FlowPager).addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            // Position plus offset gives a continuous step value: halfway from page 1 to page 2
            // yields 1.5.
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                val view = findHeadFragment() as? FlowHeadFragment
                view?.setProgress(position + positionOffset)
            }

            override fun onPageSelected(position: Int) {
                // Null when the page at that position was never instantiated or has already been
                // collected.
                adapter.weakReferences[position]?.get()?.onLayoutReady()
            }

        })
    }

    /**
     * Searches the fragment manager that hosts this fragment, not childFragmentManager, for a
     * FlowHeadFragment in the head container; returns null if none is attached.
     */
    fun findHeadFragment(): FlowHeadFragment? {
        return (fragmentManager?.fragments?.filter { it.id == R.id.head }?.find { it is FlowHeadFragment })
                as? FlowHeadFragment
    }

    open fun goToNextPage() {
        val flowPager = findViewByIdCached(R.id.flowPager) as FlowPager?
        if (flowPager != null) {
            val index = flowPager.currentItem
            flowPager.currentItem = index + 1
        }
    }

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_flow, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        onExitFinished()
    }

    /**
     * Hides the keyboard unless something is focused and the predicate accepts that view, so a
     * null predicate always hides it.
     */
    fun hideKeyboard(whenXSmall: ((View) -> Boolean)?) {
        val view = activity?.currentFocus
        if (view == null || whenXSmall?.invoke(view) != true) {
            activity?.let { ScreenHelpers.hideKeyboard(it) }
        }
    }

    final override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // Only on the first page are the head reset to 0 and the first page given onLayoutReady;
        // later pages get it through onPageSelected.
        if ((findViewByIdCached(R.id.flowPager) as FlowPager).currentItem == 0) {
            val headFragment = findHeadFragment()
            headFragment?.setProgress(0f)
            // The pager makes its pages at its first layout, so the first page is looked up after it.
            (findViewByIdCached(R.id.flowPager) as FlowPager).runAfterLayout { pager ->
                val firstFragment = pager.adapter?.let { it as? FlowPagerAdapter }?.weakReferences?.get(0)?.get()
                val focusClearingFragment = firstFragment as? FocusClearingFragment
                focusClearingFragment?.onLayoutReady()
            }
        }
    }

    override fun onDestroy() {
        hideKeyboard(null)
        super.onDestroy()
    }

    open fun findViewByIdCached(id: Int): View? {
        val viewCache = viewCache ?: let {
            val viewCache = HashMap<Int, View?>()
            this.viewCache = viewCache
            viewCache
        }
        // A cached null does not stick: the elvis branch runs again, so an id that was missing
        // earlier is looked up anew.
        return viewCache[id] ?: let {
            val view = view?.findViewById<View>(id)
            viewCache[id] = view
            view
        }
    }

    internal class FlowPagerAdapter(fragmentManager: FragmentManager,
                                    val pageFactories: Array<() -> FocusClearingFragment>)
        : FragmentPagerAdapter(fragmentManager) {

        /**
         * Keyed by page position; the references are weak so the adapter does not keep pages alive
         * after the fragment manager drops them.
         */
        val weakReferences = LinkedHashMap<Int, WeakReference<FocusClearingFragment>>()

        override fun getItem(position: Int): Fragment {
            return pageFactories[position]()
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // super can return a fragment the manager already holds without calling getItem, so
            // the reference is recorded here and not in getItem.
            val fragment = super.instantiateItem(container, position) as FocusClearingFragment
            weakReferences[position] = WeakReference(fragment)
            return fragment
        }

        override fun getCount(): Int {
            return pageFactories.size
        }

    }

    abstract class BackStackEntry : BackStack.Entry() {

        final override fun headTag(mainActivity: MainActivity): String {
            // Literal "$" between the parts, e.g. "abc$class
            // com.sellerex.id.ui.FlowFragment$FlowHeadFragment" for body tag "abc".
            return "${bodyTag}$${getHeadFragmentClass(mainActivity)}"
        }

        /**
         * Open, but the final headTag is built from this class, so overriding it changes both the
         * head fragment and its tag.
         */
        override fun getHeadFragmentClass(mainActivity: MainActivity):
            Class<out BaseFragment> {
            return FlowHeadFragment::class.java
        }

        /**
         * Keeps the space left below a 380dp body between 100dp and 180dp and adds it to top. With
         * density 2, height 1600, top 100 and navigation 100: 1600 - 100 - 100 - 760 = 640, which
         * exceeds 360, so the result is 100 + 360 = 460.
         */
        final override fun calculateOffset(mainActivity: MainActivity, height: Int, top: Int,
                                           navigationHeight: Int): Int {
            val rulerStart = DensityConstants.density * 100
            val rulerEnd = DensityConstants.density * 180
            val finalValue = DensityConstants.density * 380

            val top = top + when {
                (height - top - navigationHeight - finalValue) < rulerStart -> rulerStart
                (height - top - navigationHeight - finalValue) > rulerEnd -> rulerEnd
                else -> (height - top - navigationHeight - finalValue)
            }.roundToInt()

            return top
        }

        /**
         * Clamps the space left after a 410dp block to at least 70dp and at most a fifth of the
         * available height. With density 2, height 1600, top 100 and navigation 100: 1400 - 820 =
         * 580, which is above 280, so the result is 380. The lower bound is tested first, so it
         * wins when a fifth is below 70dp.
         */
        final override fun getPosition(mainActivity: MainActivity, height: Int, top: Int,
                                       navigationHeight: Int): Int {
            val rulerStart = DensityConstants.density * 70
            val rulerEnd = DensityConstants.density * 410
            val finalValue = (height - top - navigationHeight) * 0.2f

            val top = top + when {
                (height - top - navigationHeight - rulerEnd) < rulerStart -> rulerStart
                (height - top - navigationHeight - rulerEnd) > finalValue -> finalValue
                else -> (height - top - navigationHeight - rulerEnd)
            }.roundToInt()

            return top
        }

    }

    class FlowHeadFragment : BaseFragment() {

        private var viewCache: HashMap<Int, View?>? = null

        /**
         * Title views in layout order after any removal; emptied in onDestroyView, so a later
         * setProgress updates nothing.
         */
        private var titleViews: List<TextView> = listOf()

        override fun onExitFinished() {
            viewCache?.clear()
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View {
            val view = inflater.inflate(R.layout.fragment_flow_head, container, false)
            val stepTitle0Key = arguments?.getString("title0")
            val stepTitle1Key = arguments?.getString("title1")
            val stepTitle2Key = arguments?.getString("title2")

            // Without a third key the middle view is removed, and the remaining views are paired
            // with keys by index, so title1's key goes to the flowProgressTitle2 view.
            if (stepTitle2Key == null) {
                val flowProgressTitle1 = view.findViewById<TextView>(R.id.flowProgressTitle1)
                (flowProgressTitle1?.parent as? ViewGroup)?.removeView(flowProgressTitle1)
            }

            titleViews = arrayOf<TextView?>(
                view.findViewById(R.id.flowProgressTitle0),
                view.findViewById(R.id.flowProgressTitle1),
                view.findViewById(R.id.flowProgressTitle2)
            ).filterNotNull()
            val titleKeys = listOf(stepTitle0Key, stepTitle1Key, stepTitle2Key)
            // getOrNull guards against more views than keys, and a null key leaves the layout's
            // own text.
            titleViews.forEachIndexed { index, textView ->
                titleKeys.getOrNull(index)?.let { textView.setTextKey(it, null) }
            }

            return view
        }

        override fun onDestroyView() {
            super.onDestroyView()
            titleViews = listOf()
            viewCache?.clear()
        }

        fun setProgress(position: Float) {
            // Highest step index, at least 1 so the division below never uses 0; three titles give
            // 2.
            val range = max(1f, titleViews.size - 1.toFloat())
            val clampPosition = arguments?.getBoolean("clampPosition") == true
            // Pager position p becomes step p - 1, and clamping keeps it within 0..range. For
            // example, 1.5 with three titles gives step 0.5, highlights title 1 because 0.5 rounds
            // up, and sets the indicator to 0.25.
            val position = if (clampPosition) {
                when {
                    (position - 1) < 0f -> 0f
                    (position - 1) > range -> range
                    else -> position - 1
                }
            } else {
                position - 1
            }

            val positionInt = position.roundToInt()
            for (index in titleViews.indices) {
                val textView = titleViews[index]
                textView.alpha = if (positionInt == index) 1.0f else 0.5f
            }

            (findViewByIdCached(R.id.flowProgressBar) as FlowPhaseIndicator?)
                ?.setProgress(position / range)
        }

        /**
         * Same caching as the outer fragment's lookup; cleared in onDestroyView.
         */
        private fun findViewByIdCached(id: Int): View? {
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

        companion object {

            /**
             * A fresh instance has no arguments, so a new Bundle is filled; a null title2 removes
             * the middle title view in onCreateView.
             */
            fun newInstance(title0: String?, title1: String?, title2: String?,
                            clampPosition: Boolean): FlowHeadFragment {
                val fragment = FlowHeadFragment()
                val arguments = fragment.arguments ?: Bundle()
                arguments.putString("title0", title0)
                arguments.putString("title1", title1)
                arguments.putString("title2", title2)
                arguments.putBoolean("clampPosition", clampPosition)
                fragment.arguments = arguments
                return fragment
            }

        }

        @SuppressLint("ClickableViewAccessibility")
        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            // Returning false leaves the touch unconsumed while still clearing focus from whatever
            // view holds it.
            view.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(view: View, event: MotionEvent): Boolean {
                    activity?.currentFocus?.clearFocus()
                    return false
                }
            })
        }

    }

    internal companion object {

        val FIRST_PAGE = 0

    }

}
