/*
 * Variant of LoggedInHeadFragment that only swaps the layout and keeps the inherited nickname
 * listener unchanged.
 */
package account.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.sellerex.id.R

class LoggedInNarrowFragment : LoggedInHeadFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_head_logged_in_narrow, container, false)
    }
}
