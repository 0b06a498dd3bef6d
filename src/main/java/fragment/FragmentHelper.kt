/*
 * Gathers fragment-transaction helpers, fragment lookups in a FragmentManager, and small Material
 * shape and elevation utilities, plus an event handler and a byte reader on the instance. The two
 * start helpers route through startFragment, which picks animations from the app configuration,
 * replaces the container's fragment and may record a back-stack entry. The pop helpers undo
 * entries by that same name. Lookups read manager.fragments and treat its last element as the top.
 */
package fragment

import analytics.EventHandler
import analytics.EventSource
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.internal.ViewUtils
import com.google.android.material.shape.CornerTreatment
import com.google.android.material.shape.CutCornerTreatment
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.RoundedCornerTreatment
import com.google.android.material.shape.ShapePath
import com.sellerex.id.R
import common.ByteRangeReader
import common.CallbackGroup
import common.HandlerGroup
import config.AppConfig
import kotlinx.coroutines.yield
import model.Entry
import support.ActivityResultRunnable
import support.DonationDialog
import java.util.Arrays

open class FragmentHelper() : EventHandler, ByteRangeReader {

    constructor(source: EventSource) : this()

    /**
     * Only Entry items are accepted; anything else, including null, makes the cast throw before
     * refresh runs.
     */
    override fun handle(item: Any?) {
        (item as Entry).refresh()
    }

    /**
     * The result always has exactly length bytes, and a negative offset or one past the array's
     * end throws. Example: a 4-byte array with offset 2 and length 4 yields bytes 2 and 3, then
     * two zeros.
     */
    override fun read(bytes: ByteArray, offset: Int, length: Int): ByteArray {
        // Pads with zeros when the range runs past the end of the array
        return Arrays.copyOfRange(bytes, offset, length + offset)
    }

    open fun isFragmentType(): Boolean = this is FragmentTypeHelper

    /**
     * Draws the edge as one straight segment to (length, 0), with offset and fraction having no
     * effect here; subclasses override this to shape the edge.
     */
    open fun addEdge(length: Float, offset: Float, fraction: Float, path: ShapePath) {
        path.lineTo(length, 0.0f)
    }

    companion object {
        @JvmField
        val CALLBACK_GROUP = CallbackGroup(0)

        @JvmField
        val INSTANCE = FragmentHelper()

        @JvmField
        val HANDLER_GROUP = HandlerGroup(1)

        @JvmStatic
        fun createVariant(type: Int): CornerTreatment = when (type) {
            0 -> RoundedCornerTreatment()
            1 -> CutCornerTreatment()
            else -> RoundedCornerTreatment()
        }

        /**
         * Shows the fragment over the container's content under the tag; back returns to what was there.
         */
        @JvmStatic
        fun addFragmentTagged(manager: FragmentManager, containerId: Int, fragment: Fragment, tag: String?) {
            // The tag also names the back-stack entry, so popBackStack with this tag removes the
            // fragment and everything added above it.
            manager.beginTransaction().add(containerId, fragment, tag).addToBackStack(tag).commit()
        }

        @JvmStatic
        fun findTopDonationDialog(manager: FragmentManager): DonationDialog? {
            val fragmentList: List<Fragment>? = manager.fragments
            if (fragmentList != null) {
                // Scans from the end, so the most recently added DonationDialog wins.
                for (index in fragmentList.size - 1 downTo 0) {
                    val fragment = fragmentList[index]
                    if (fragment is DonationDialog) {
                        return fragment
                    }
                }
            }
            return null
        }

        @JvmStatic
        fun findFragmentOfClass(manager: FragmentManager, clazz: Class<*>): Fragment? {
            val fragmentList: List<Fragment>? = manager.fragments
            if (fragmentList != null) {
                // Scans from the start, so the earliest match wins; isInstance also accepts
                // subclasses.
                for (fragment in fragmentList) {
                    if (clazz.isInstance(fragment)) {
                        return fragment
                    }
                }
            }
            return null
        }

        @JvmStatic
        fun findActivityResultRunnable(fragment: Fragment): ActivityResultRunnable? {
            if (fragment is ActivityResultRunnable) {
                return fragment
            }
            // Climbs the parent chain; a top-level fragment with no match yields null.
            val parent: Fragment = fragment.parentFragment ?: return null
            return if (parent is ActivityResultRunnable) parent else findActivityResultRunnable(parent)
        }

        @JvmStatic
        fun getTopFragment(manager: FragmentManager): Fragment? {
            val fragmentList: List<Fragment>? = manager.fragments
            return if (fragmentList != null && fragmentList.size > 0) {
                fragmentList[fragmentList.size - 1]
            } else {
                null
            }
        }

        /**
         * Replaces the fragment in [containerId]; slides only when a fragment is already shown
         * and [skipAnimation] is false, unless animations are turned off in the configuration.
         */
        @JvmStatic
        fun startFragment(
            manager: FragmentManager,
            containerId: Int,
            fragment: Fragment,
            tag: String?,
            backStackName: String?,
            executeImmediately: Boolean,
            skipAnimation: Boolean
        ) {
            val transaction = manager.beginTransaction()
            val currentFragment = manager.findFragmentById(containerId)
            // With animations disabled, no custom animations are set, so the transaction keeps its
            // defaults.
            if (!AppConfig.Holder.INSTANCE.settings.animationsDisabled) {
                if (currentFragment != null && !skipAnimation) {
                    transaction.setCustomAnimations(
                        R.anim.hs__slide_in_from_right,
                        R.anim.hs__slide_out_to_left,
                        R.anim.hs__slide_in_from_left,
                        R.anim.hs__slide_out_to_right
                    )
                } else {
                    // Zero ids clear animations when no fragment is shown yet or the caller skips
                    // them.
                    transaction.setCustomAnimations(0, 0, 0, 0)
                }
            }
            transaction.replace(containerId, fragment, tag)
            // A null or empty name records no entry, so back cannot return to the replaced
            // fragment.
            if (!TextUtils.isEmpty(backStackName)) {
                transaction.addToBackStack(backStackName)
            }
            transaction.commit()
            // commit only schedules the work; running pending transactions now lets the caller
            // find the new fragment immediately.
            if (executeImmediately) {
                manager.executePendingTransactions()
            }
        }

        @JvmStatic
        fun popBackStack(manager: FragmentManager, name: String?) {
            // The inclusive flag also pops the named entry itself. The pop is queued rather than
            // run at once.
            manager.popBackStack(name, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }

        @JvmStatic
        fun popBackStackImmediate(manager: FragmentManager, name: String?) {
            // Runs synchronously; the result saying whether anything was popped is dropped.
            manager.popBackStackImmediate(name, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }

        @JvmStatic
        fun setDepth(view: View, depth: Float) {
            val background = view.background
            if (background is MaterialShapeDrawable) {
                background.elevation = depth
            }
        }

        @JvmStatic
        fun updateParentDepth(view: View) {
            val background = view.background
            if (background is MaterialShapeDrawable) {
                updateParentDepth(view, background)
            }
        }

        @JvmStatic
        fun updateParentDepth(view: View, drawable: MaterialShapeDrawable) {
            // Reads the parent's elevation only while the overlay is on, and skips the setter when
            // the value is unchanged.
            if (drawable.isElevationOverlayEnabled) {
                val depth: Float = ViewUtils.getParentAbsoluteElevation(view)
                if (drawable.parentAbsoluteElevation != depth) {
                    drawable.parentAbsoluteElevation = depth
                }
            }
        }

        @JvmStatic
        fun startFragmentWithBackStack(manager: FragmentManager, containerId: Int, fragment: Fragment, tag: String?) {
            // The class name becomes the back-stack name, so popping by that name unwinds to
            // before this fragment.
            startFragment(manager, containerId, fragment, tag, fragment.javaClass.name, false, false)
        }

        @JvmStatic
        fun startFragmentWithoutBackStack(manager: FragmentManager, containerId: Int, fragment: Fragment, executeImmediately: Boolean) {
            // No tag or back-stack entry, so back skips the replaced fragment.
            startFragment(manager, containerId, fragment, null, null, executeImmediately, false)
        }

        @JvmStatic
        suspend fun yieldAndThrow(exception: Exception): Nothing {
            // yield lets other coroutines run and throws CancellationException if this one was
            // cancelled, in which case the given exception is never thrown.
            yield()
            throw exception
        }
    }
}
