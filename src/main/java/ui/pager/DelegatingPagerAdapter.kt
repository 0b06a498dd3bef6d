/*
 * Wraps another PagerAdapter and forwards the paging, update, state and observer calls to it, so a
 * subclass can change only getItemPosition, the one override left open. Data changes of the
 * delegate come back through DelegateObserver and are announced by this adapter as well.
 */
package ui.pager

import android.database.DataSetObserver
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

open class DelegatingPagerAdapter(val delegate: PagerAdapter) : PagerAdapter() {

    init {
        // Registered from the start so any delegate change also runs this adapter's own
        // notification.
        delegate.registerDataSetObserver(DelegateObserver(this))
    }

    final override fun getCount(): Int {
        return delegate.getCount()
    }

    final override fun isViewFromObject(view: View, obj: Any): Boolean {
        return delegate.isViewFromObject(view, obj)
    }

    final override fun instantiateItem(container: ViewGroup, position: Int): Any {
        return delegate.instantiateItem(container, position)
    }

    final override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        delegate.destroyItem(container, position, obj)
    }

    /**
     * Observers registered on this adapter go to the delegate's list, so they hear the delegate's
     * changes directly.
     */
    final override fun registerDataSetObserver(observer: DataSetObserver) {
        delegate.registerDataSetObserver(observer)
    }

    final override fun unregisterDataSetObserver(observer: DataSetObserver) {
        delegate.unregisterDataSetObserver(observer)
    }

    /**
     * Notifying through this adapter makes the delegate notify, which reaches DelegateObserver and
     * so this adapter's base notification too.
     */
    final override fun notifyDataSetChanged() {
        delegate.notifyDataSetChanged()
    }

    /**
     * The only open override; unless a subclass changes it, the delegate's answer is kept.
     */
    override fun getItemPosition(obj: Any): Int {
        return delegate.getItemPosition(obj)
    }

    final override fun startUpdate(container: View) {
        delegate.startUpdate(container)
    }

    final override fun startUpdate(container: ViewGroup) {
        delegate.startUpdate(container)
    }

    final override fun finishUpdate(container: View) {
        delegate.finishUpdate(container)
    }

    final override fun saveState(): Parcelable? {
        return delegate.saveState()
    }

    final override fun finishUpdate(container: ViewGroup) {
        delegate.finishUpdate(container)
    }

    final override fun restoreState(parcelable: Parcelable?, loader: ClassLoader?) {
        delegate.restoreState(parcelable, loader)
    }

    // Forwards data changes of the delegate to this adapter's own observers
    class DelegateObserver(private val adapter: DelegatingPagerAdapter) : DataSetObserver() {

        override fun onChanged() {
            adapter.forwardDataSetChanged()
        }

        override fun onInvalidated() {
            // Invalidation is handled the same way as a change.
            onChanged()
        }
    }

    /**
     * Calls PagerAdapter's own notification; calling the overridden notifyDataSetChanged would
     * send it back to the delegate and loop through DelegateObserver without end.
     */
    internal fun forwardDataSetChanged() {
        super.notifyDataSetChanged()
    }
}
