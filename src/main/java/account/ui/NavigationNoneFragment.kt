/*
 * Navigation fragment that overrides only view inflation, using fragment_navigation_none, and
 * otherwise behaves as BaseNavigationFragment.
 */
package account.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.sellerex.id.R

class NavigationNoneFragment : BaseNavigationFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_navigation_none, container, false)
    }
}
