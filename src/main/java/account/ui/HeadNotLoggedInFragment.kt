/*
 * Header fragment that overrides only view inflation, using fragment_head_not_logged_in, and adds
 * no behaviour beyond BaseFragment.
 */
package account.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.sellerex.id.R
import com.sellerex.id.ui.BaseFragment

class HeadNotLoggedInFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_head_not_logged_in, container, false)
    }
}
