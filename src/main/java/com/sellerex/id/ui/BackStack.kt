/*
 * Keeps a stack of page entries, each shown by a navigation, a head and a body fragment placed in
 * three containers, and turns every change of that stack into one fragment transaction plus
 * animations. push, pop, replaceTop and setEntries each swap in a new list and hand the old and
 * new lists to transition, which removes the fragments of dropped entries, detaches those of
 * entries still stacked, attaches or creates the new top's, and animates the previous top out.
 * Each visible transition owns a TransitionHandle whose deferreds track view readiness and the
 * enter and exit halves, and starting a new transition cancels the running one. The previous top
 * is cleaned up in applyVisibility once both halves finish. Fragments are found by tags built from
 * class names, so entries using the same class share one fragment.
 */
package com.sellerex.id.ui

import android.os.Parcelable
import androidx.appcompat.widget.FragmentArgs
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.sellerex.id.R
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import account.ui.BaseNavigationFragment
import account.ui.NavigationFragment
import app.core.TransitionUtils
import app.ui.always
import app.ui.subscribeUiWith
import app.ui.success
import app.ui.successUiWith
import app.bind.DensityConstants
import java.util.concurrent.CancellationException
import kotlin.math.roundToInt

class BackStack(private val mainActivity: MainActivity,
                private val fragmentManager: FragmentManager,
                private val onEmpty: () -> Unit,
                vararg entries: Entry) {

    /**
     * One page of the stack: it names the classes of its three fragments, and it is Parcelable
     * because transition stores it in each fragment it creates under the "backStackEntry"
     * argument.
     */
    abstract class Entry : Parcelable {

        open fun getTitle(mainActivity: MainActivity): String? = null
        abstract fun getPosition(mainActivity: MainActivity, height: Int, keyboardHeight: Int, safeAreaBottom: Int): Int
        abstract fun isBackAllowed(): Boolean
        open fun getEnterOffset(mainActivity: MainActivity, height: Int, keyboardHeight: Int, safeAreaBottom: Int): Int = 0
        open fun getExitOffset(mainActivity: MainActivity, height: Int, keyboardHeight: Int, safeAreaBottom: Int): Int = 0
        open fun isModal(mainActivity: MainActivity): Boolean = false
        open fun isSingleTop() = false
        open fun isRoot(): Boolean = false
        open fun isOverlay(): Boolean = false
        open fun canPop(mainActivity: MainActivity) = true
        abstract val bodyFragmentClass: Class<out BaseFragment>
        abstract fun getHeadFragmentClass(mainActivity: MainActivity): Class<out BaseFragment>
        internal open fun getNavigationFragmentClass(mainActivity: MainActivity): Class<out BaseNavigationFragment> = NavigationFragment::class.java

        open fun isAvailableInMaintenance(): Boolean = false

        /**
         * Tag of the body fragment, the one that handles back.
         */
        fun fragmentTag(): String = bodyTag

        companion object {

            // Places the offset at 45% of the available height, kept between 180dp from the top and 300dp from the bottom
            fun calculate(height: Int, keyboardHeight: Int, safeAreaBottom: Int): Int {
                // Example with DensityConstants.density = 1: height 2000, keyboard 800, safe area 0
                // gives 1200, y = 540, bounds 180..900, result 540 + 800 = 1340.
                val navBarHeight = (height - keyboardHeight - safeAreaBottom).toFloat()
                var y = 0.45f * navBarHeight
                val minY = 180 * DensityConstants.density
                val maxY = navBarHeight - 300 * DensityConstants.density
                // The min bound is checked first, so when the bounds cross it wins: with density 1
                // and 300 px available, y = 135 becomes 180 although maxY is 0; with 400 px, y =
                // 180 is not below 180 and drops to maxY = 100.
                if (y.compareTo(minY) < 0)
                    y = minY
                else if (y.compareTo(maxY) > 0)
                    y = maxY
                return y.roundToInt() + keyboardHeight
            }

        }

        /**
         * The tag is the class name, so two entries with the same head class map to one fragment
         * and transition sees the head as unchanged between them.
         */
        open fun headTag(mainActivity: MainActivity): String = getHeadFragmentClass(mainActivity).name

        open val bodyTag: String
            get() = bodyFragmentClass.name

        open fun calculateOffset(mainActivity: MainActivity, height: Int, keyboardHeight: Int, safeAreaBottom: Int): Int {
            return calculate(height, keyboardHeight, safeAreaBottom)
        }

        /**
         * Fragment.instantiate builds the fragment through its no-argument constructor; transition
         * adds it to the body container under bodyTag.
         */
        open fun createBodyFragment(mainActivity: MainActivity): BaseFragment = Fragment.instantiate(mainActivity, bodyFragmentClass.name) as BaseFragment
        open fun createHeadFragment(mainActivity: MainActivity): BaseFragment = Fragment.instantiate(mainActivity, getHeadFragmentClass(mainActivity).name) as BaseFragment
        internal fun createNavigationFragment(mainActivity: MainActivity): BaseNavigationFragment = Fragment.instantiate(mainActivity, getNavigationFragmentClass(mainActivity).name) as BaseNavigationFragment

    }

    // Declare backstack
    var entries: ArrayList<Entry> =
            arrayListOf(*entries)
        /**
         * Every change assigns a new list rather than mutating this one, so the oldEntries
         * snapshot taken before an assignment still holds the previous stack.
         */
        private set

    /**
     * Set only for a visible transition that animates its previous entry; stays null after
     * endTransition or when a pop interrupts a push still waiting on its views.
     */
    private var transitionHandle: TransitionHandle? = null

    val isTransitioning: Boolean
        get() = transitionHandle?.isTransitioning ?: false

    /**
     * True while a visible transition runs, so the caller holds touches back until it ends.
     */
    fun cancelTransition(): Boolean = isTransitioning

    /**
     * Drops the running transition, e.g. before the panel animates out.
     */
    fun endTransition() {
        // Cancelling completes none of the handle's deferreds normally, so any later
        // onAnimateInDone or onAnimateOutDone on it does nothing.
        transitionHandle?.cancel()
        transitionHandle = null
    }

    fun push(entry: Entry, handle: TransitionHandle? = null) {
        // Do not proceed if activity is pausing/stopped
        if (fragmentManager.isStateSaved)
            // Committing a transaction after the state is saved throws IllegalStateException, so
            // the push is dropped and the stack stays as it was.
            return

        val oldEntries = entries
        entries = (entries + entry) as ArrayList<Entry>

        @Suppress("NAME_SHADOWING")
        val handle = handle ?: DefaultTransitionHandle()
        transition(oldEntries, entries, forward = true, visible = true, transitionHandle = handle)
    }

    /**
     * Returns false only when one entry or none remains, leaving back handling to the caller;
     * while the state is saved it returns true without changing anything.
     */
    fun pop(): Boolean = if (entries.size > 1) {

        // Do not proceed if activity is pausing/stopped
        if (fragmentManager.isStateSaved)
            true

        else {
            val oldEntries = entries
            entries = ArrayList(entries.dropLast(1))
            transitionTo(oldEntries, entries, forward = false, visible = true)
            true
        }

    } else {
        false
    }

    // Does nothing and returns false if activity is pausing/stopped
    fun replaceTop(entry: Entry): Boolean = if (entries.size > 0 && !fragmentManager.isStateSaved) {
        val oldEntries = entries
        entries = (ArrayList(entries.dropLast(1)) + entry) as ArrayList<Entry>
        transitionTo(oldEntries, entries, forward = true, visible = true)
        true
    } else {
        false
    }

    /**
     * The stack must not be empty, since transition takes the last new entry with last() and
     * throws NoSuchElementException on an empty list.
     */
    fun setEntries(vararg stack: Entry) {
        // Do not proceed if activity is pausing/stopped
        if (fragmentManager.isStateSaved)
            return

        val oldEntries = this.entries
        this.entries = arrayListOf(*stack)
        transitionTo(oldEntries, this.entries, forward = false, visible = true)
    }

    /**
     * After dropping fragments no entry uses, it shows the top entry without animation; the empty
     * old list leaves no previous entry, so nothing animates out and the exit half completes at
     * once.
     */
    fun removeOrphanFragments() {
        val fragmentsToRemove = orphanFragments(entries)

        if (fragmentsToRemove.isNotEmpty()) {
            fragmentManager.beginTransaction().apply {
                setReorderingAllowed(true)
                fragmentsToRemove.forEach { remove(it) }
            }.commit()
        }

        transitionTo(emptyList(), entries, forward = true, visible = false)
    }

    /** The fragments in the three containers whose tag none of [entries] uses. */
    private fun orphanFragments(entries: List<Entry>): List<Fragment> {
        val containerIds = setOf(R.id.navigation, R.id.head, R.id.body)
        val requiredTags = entries.flatMap { tagsOf(it) }.toSet()
        // Only fragments in the three containers are considered; fragments elsewhere in the
        // manager are left alone.
        return fragmentManager.fragments.filter { it.id in containerIds && it.tag !in requiredTags }
    }

    /**
     * Runs transition with a fresh DefaultTransitionHandle.
     */
    fun transitionTo(oldEntries: List<Entry>, newEntries: List<Entry>, forward: Boolean, visible: Boolean) = transition(oldEntries, newEntries, forward, visible, DefaultTransitionHandle())

    /**
     * Builds one transaction that drops, detaches and brings back fragments, then starts the enter
     * animations, commits, and runs the exit animations on the previous top, which is kept in the
     * manager until applyVisibility.
     */
    fun transition(oldEntries: List<Entry>, newEntries: List<Entry>, forward: Boolean, visible: Boolean, transitionHandle: TransitionHandle) {
        val oldEntry = oldEntries.lastOrNull()
        val newEntry = newEntries.last()

        // Same top entry: nothing changes, not even the fragments of lower entries.
        if (newEntry == oldEntry)
            return

        // Check if current animation is still running
        val isAnimating = if (!forward) {
            // Example: old [A, B] popped back to A while B's push still waits for its views;
            // isAnimating is true, B is not animated out, and its fragments are removed right in
            // this transaction.
            oldEntries.takeLast(2).first() == newEntry && this@BackStack.transitionHandle?.fragmentsReady()?.isActive == true
        } else
            false

        // A running transition that this one cancels does not clean up after itself (see transitionDone below)
        val cancelsRunning = this.transitionHandle?.isTransitioning == true

        // Cancel previous transition handler
        this.transitionHandle?.cancel()
        this.transitionHandle = null

        // The previous entry is only animated out when the transition is visible and not interrupting a running one
        val fromEntry = if (visible && !isAnimating) oldEntry else null

        // Chooses slide over fade for the body: going forward the new entry decides, going back
        // the leaving entry does, and only if the old stack held more than one entry.
        val isParentChanged = if (forward) newEntry.isBackAllowed() else fromEntry?.isBackAllowed() == true && oldEntries.size > 1

        // With no previous entry to animate, this compares against null and is always true, so the
        // navigation fades in.
        val isNavigationChanged = navigationTagOf(newEntry) != fromEntry?.let { navigationTagOf(it) }
        // The shared elements of both navigation classes are joined so the enter and exit
        // animations work on the same set.
        val neededNavigationSharedElements = TransitionUtils.sharedElements(newEntry.getNavigationFragmentClass(mainActivity))
                .union(fromEntry?.let { TransitionUtils.sharedElements(it.getNavigationFragmentClass(mainActivity)) } ?: emptySet())

        val isHeadChanged = newEntry.headTag(mainActivity) != fromEntry?.headTag(mainActivity)
        val neededHeadSharedElements = TransitionUtils.sharedElements(newEntry.getHeadFragmentClass(mainActivity))
                .union(fromEntry?.let { TransitionUtils.sharedElements(it.getHeadFragmentClass(mainActivity)) } ?: emptySet())

        val transaction = fragmentManager.beginTransaction()
        transaction.setReorderingAllowed(true)

        // Remove fragments of entries that are no longer in the stack
        ((oldEntries - newEntries).flatMap { tagsOf(it) } - tagsOf(newEntry) - (fromEntry?.let { tagsOf(it) } ?: emptySet()))
                .forEach { tag ->
                    val fragment = fragmentManager.findFragmentByTag(tag)
                    // Example: old [A, B], new [A] gives B, but B is the previous entry and is
                    // kept for its exit animation; tags of the new top are subtracted too, so a
                    // navigation fragment shared with it survives.
                    if (fragment != null)
                        transaction.remove(fragment)
                }
        // ...and the fragments that a cancelled transition left, of entries in neither stack, so each page shows alone
        if (cancelsRunning)
            orphanFragments(oldEntries + newEntries).forEach { transaction.remove(it) }

        // Detach fragments of the entries that stay in the stack
        (newEntries.flatMap { tagsOf(it) } - tagsOf(newEntry) - (fromEntry?.let { tagsOf(it) } ?: emptySet()))
                .forEach { tag ->
                    val fragment = fragmentManager.findFragmentByTag(tag)
                    // Detaching keeps the fragment and its state in the manager for when its entry
                    // returns to the top; the isDetached check avoids detaching twice.
                    if (fragment != null && !fragment.isDetached)
                        transaction.detach(fragment)
                }

        // Attach/Add navigation
        var navigationFragment = fragmentManager.findFragmentByTag(navigationTagOf(newEntry))
        // A reused fragment keeps the backStackEntry argument of the entry that created it; only a
        // newly created one gets the new top.
        if (navigationFragment != null) {
            if (navigationFragment.isDetached)
                transaction.attach(navigationFragment)
        } else {
            navigationFragment = newEntry.createNavigationFragment(mainActivity)
            FragmentArgs.putParcelable(navigationFragment, "backStackEntry", newEntry)
            transaction.add(R.id.navigation, navigationFragment, navigationTagOf(newEntry))
        }

        // Attach/Add head
        var headFragment = fragmentManager.findFragmentByTag(newEntry.headTag(mainActivity))
        if (headFragment != null) {
            if (headFragment.isDetached)
                transaction.attach(headFragment)
        } else {
            headFragment = newEntry.createHeadFragment(mainActivity)
            FragmentArgs.putParcelable(headFragment, "backStackEntry", newEntry)
            transaction.add(R.id.head, headFragment, newEntry.headTag(mainActivity))
        }

        // Attach/Add body
        var bodyFragment = fragmentManager.findFragmentByTag(newEntry.bodyTag)
        if (bodyFragment != null) {
            if (bodyFragment.isDetached)
                transaction.attach(bodyFragment)
        } else {
            bodyFragment = newEntry.createBodyFragment(mainActivity)
            FragmentArgs.putParcelable(bodyFragment, "backStackEntry", newEntry)
            transaction.add(R.id.body, bodyFragment, newEntry.bodyTag)
        }

        // Without animation, the enter half is marked done at once so transitionDone is not left
        // waiting on it. The fragments are ready in either case, so the panel follows every visible transition.
        transitionHandle.setFragments(listOf(navigationFragment, headFragment, bodyFragment).filterIsInstance<BaseFragment>())
        // The interrupting case is not stored as the current handle, so isTransitioning reports
        // false for it.
        if (visible && !isAnimating) {
            this@BackStack.transitionHandle = transitionHandle

            val animations = listOfNotNull(
                    TransitionUtils.applyEnterTransition(navigationFragment, if (isNavigationChanged) BaseFragment.EnterAnimation.FADE_IN else BaseFragment.EnterAnimation.PAGE_CHANGED, forward, transitionHandle, neededNavigationSharedElements),
                    TransitionUtils.applyEnterTransition(headFragment, if (isHeadChanged) BaseFragment.EnterAnimation.FADE_IN else BaseFragment.EnterAnimation.PAGE_CHANGED, forward, transitionHandle, neededHeadSharedElements),
                    TransitionUtils.applyEnterTransitionWithoutSharedElements(bodyFragment, if (isParentChanged) BaseFragment.EnterAnimation.SLIDE_IN else BaseFragment.EnterAnimation.FADE_IN, forward, transitionHandle))
            // awaitAll fails on the first failed animation, and always still calls
            // onAnimateInDone, so transitionDone does not hang on a failed enter.
            GlobalScope.async { animations.awaitAll() }.always(transitionHandle::onAnimateInDone)
        } else {
            transitionHandle.onAnimateInDone()
        }

        // Committed before the exit lookups; the previous entry's fragments were excluded from
        // removal, so findFragmentByTag still finds them.
        transaction.commit()

        if (fromEntry != null) {
            // Navigation and head animate out only when their tag changed, since otherwise the
            // same fragment stays on screen for the new top.
            val animations = listOfNotNull(
                    (if (isNavigationChanged) fragmentManager.findFragmentByTag(navigationTagOf(fromEntry)) else null)
                            ?.let { TransitionUtils.runFadeOutTransition(it, forward, transitionHandle, neededNavigationSharedElements) },
                    (if (isHeadChanged) fragmentManager.findFragmentByTag(fromEntry.headTag(mainActivity)) else null)
                            ?.let { TransitionUtils.runFadeOutTransition(it, forward, transitionHandle, neededHeadSharedElements) },
                    fragmentManager.findFragmentByTag(fromEntry.bodyTag)
                            ?.let { TransitionUtils.applyExitTransitionWithoutSharedElements(it, if (isParentChanged) BaseFragment.ExitAnimation.SLIDE_OUT else BaseFragment.ExitAnimation.FADE_OUT, forward, transitionHandle) })
            GlobalScope.async { animations.awaitAll() }.always(transitionHandle::onAnimateOutDone)
            // Cleanup waits for both enter and exit to finish. On failure it still runs for
            // NoViewException; after a cancellation the transition that cancelled this one removes the
            // fragments that neither of its stacks uses.
            transitionHandle.transitionDone().subscribeUiWith(this,
                    { _, _ -> applyVisibility(newEntries, fromEntry, isNavigationChanged, isHeadChanged) },
                    { _, it -> if (it is BaseFragment.NoViewException) applyVisibility(newEntries, fromEntry, isNavigationChanged, isHeadChanged) })
        } else {
            // No previous entry to animate, so the exit half is marked done at once.
            transitionHandle.onAnimateOutDone()
        }

        if (visible)
            // onEmpty runs once the new fragments' views are ready; a cancelled handle cancels
            // fragmentsReady, so it never succeeds.
            transitionHandle.fragmentsReady().successUiWith(this) { _, _ -> onEmpty() }
    }

    // Detaches the previous entry's fragments if it is still in the stack, removes them otherwise
    fun applyVisibility(newEntries: List<Entry>, fromEntry: Entry, navigationChanged: Boolean, headChanged: Boolean) {
        // This runs after asynchronous animations, when the state may already be saved, so it
        // commits with commitAllowingStateLoss instead of throwing.
        fragmentManager.beginTransaction().apply {
            setReorderingAllowed(true)

            if (newEntries.contains(fromEntry)) {
                // An unchanged navigation or head fragment is the same one the new top uses, so
                // only a changed one is detached or removed.
                if (navigationChanged) {
                    val navigationFragment = fragmentManager.findFragmentByTag(navigationTagOf(fromEntry))
                    if (navigationFragment != null && !navigationFragment.isDetached)
                        detach(navigationFragment)
                }
                if (headChanged) {
                    val headFragment = fragmentManager.findFragmentByTag(fromEntry.headTag(mainActivity))
                    if (headFragment != null && !headFragment.isDetached)
                        detach(headFragment)
                }
                val bodyFragment = fragmentManager.findFragmentByTag(fromEntry.bodyTag)
                if (bodyFragment != null && !bodyFragment.isDetached)
                    detach(bodyFragment)
            } else {
                if (navigationChanged) {
                    val navigationFragment = fragmentManager.findFragmentByTag(navigationTagOf(fromEntry))
                    if (navigationFragment != null)
                        remove(navigationFragment)
                }
                if (headChanged) {
                    val headFragment = fragmentManager.findFragmentByTag(fromEntry.headTag(mainActivity))
                    if (headFragment != null)
                        remove(headFragment)
                }
                val bodyFragment = fragmentManager.findFragmentByTag(fromEntry.bodyTag)
                if (bodyFragment != null)
                    remove(bodyFragment)
            }
        }.commitAllowingStateLoss()
    }

    /**
     * transition calls setFragments, onAnimateInDone and onAnimateOutDone on each handle it gets,
     * so transitionDone can complete.
     */
    interface TransitionHandle : BaseFragment.TransitionCoordinator {
        val isTransitioning: Boolean
        fun transitionDone(): Deferred<*>
        fun onAnimateInDone()
        fun onAnimateOutDone()
        fun setFragments(fragments: List<BaseFragment>)
        fun cancel()
    }

    class DefaultTransitionHandle : TransitionHandle {

        /**
         * Completes when every fragment passed to setFragments has its view ready.
         */
        private val backChannel = CompletableDeferred<Unit>()
        /**
         * Completes when the enter half is done.
         */
        private val forwardChannel = CompletableDeferred<Unit>()
        /**
         * Completes when the exit half is done.
         */
        private val overlayChannel = CompletableDeferred<Unit>()

        // Completes once both the enter and the exit animations are done
        private val completionScope = GlobalScope.async { Pair(forwardChannel.await(), overlayChannel.await()) }

        override val isTransitioning: Boolean
            get() = completionScope.isActive

        override fun onAnimateInDone() {
            forwardChannel.complete(Unit)
        }

        override fun onAnimateOutDone() {
            overlayChannel.complete(Unit)
        }

        override fun setFragments(fragments: List<BaseFragment>) {
            val scopes = fragments.map { it.viewReady }
            // Only success completes the channel; if any view fails, fragmentsReady never
            // completes normally.
            GlobalScope.async { scopes.awaitAll() }.success { backChannel.complete(Unit) }
        }

        override fun fragmentsReady(): Deferred<Unit> {
            return backChannel
        }

        override fun transitionDone(): Deferred<Pair<Unit, Unit>> {
            return completionScope
        }

        override fun cancel() {
            // Calling complete on a cancelled CompletableDeferred returns false, so late animation
            // callbacks cannot revive a cancelled handle.
            backChannel.cancel(CancellationException())
            forwardChannel.cancel(CancellationException())
            overlayChannel.cancel(CancellationException())
        }

    }

    /**
     * Schedules ENTER on each BaseFragment of the top entry; the shared group makes them wait for
     * all of their views.
     */
    fun animateIn() {
        peek()?.let { entry ->
            arrayOf(fragmentManager.findFragmentByTag(navigationTagOf(entry)),
                    fragmentManager.findFragmentByTag(entry.headTag(mainActivity)),
                    fragmentManager.findFragmentByTag(entry.bodyTag))
                    .filterNotNull()
                    .filterIsInstance<BaseFragment>()
                    .run {
                        val animationGroup = FragmentAnimationGroup(this)
                        forEach { fragment ->
                            fragment.scheduleEnter(BaseFragment.EnterAnimation.ENTER, true, animationGroup)
                        }
                    }
        }
    }

    /**
     * Uses AnimationSignal, which is already complete, so the exit animations start without
     * waiting on any view.
     */
    fun animateOut() {
        peek()?.let { entry ->
            arrayOf(fragmentManager.findFragmentByTag(navigationTagOf(entry)),
                    fragmentManager.findFragmentByTag(entry.headTag(mainActivity)),
                    fragmentManager.findFragmentByTag(entry.bodyTag))
                    .filterNotNull()
                    .run {
                        val animationSignal = AnimationSignal()
                        forEach { fragment ->
                            TransitionUtils.applyExitTransitionWithoutSharedElements(fragment, BaseFragment.ExitAnimation.EXIT, false, animationSignal)
                        }
                    }
        }
    }

    /**
     * Null when the stack is empty.
     */
    fun peek(): Entry? = entries.lastOrNull()

    /**
     * A set, so entries whose classes give equal tags yield fewer than three.
     */
    fun tagsOf(entry: Entry): Set<String> = setOf(navigationTagOf(entry), entry.headTag(mainActivity), entry.bodyTag)

    fun navigationTagOf(entry: Entry): String {
        return entry.getNavigationFragmentClass(mainActivity).name
    }

    override fun toString(): String = entries.joinToString(", ")

}
