/*
 * Callback that replays the given enter animation on a fragment's view and skips fragments that
 * have no view.
 */
package account.ui

import com.sellerex.id.ui.BaseFragment

class FragmentViewInvoker(private val state: BaseFragment.EnterAnimation, private val animated: Boolean) : (BaseFragment, Any?) -> Unit {
    override fun invoke(fragment: BaseFragment, ignore: Any?) {
        fragment.getView()?.let { v ->
            fragment.applyEnterAnimation(v, state, animated)
        }
    }
}
