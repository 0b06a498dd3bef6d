/*
 * Header that shows the nickname and keeps it current. A listener on the shared profile repository
 * is added on attach and removed on detach. The same listener is also applied once when the view
 * is created.
 */
package account.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.clientstate.ProfileState
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.BaseFragment
import com.sellerex.id.view.WidthAdjustingMultilineTextView

open class LoggedInHeadFragment : BaseFragment() {

    /**
     * Shows the profile name, or the shared nickname() when the state, profile or name is null. It
     * does nothing while there is no view.
     */
    private val nicknameUpdater: (ProfileState?) -> Unit = {
        view?.findViewById<WidthAdjustingMultilineTextView>(R.id.my_nickname)
            ?.setText(it?.profile?.name ?: SupercellId.getSharedServices().nickname())
    }

    final override fun onAttach(context: Context) {
        super.onAttach(context)
        // The same lambda instance is added here and removed in onDetach, so removeListener
        // matches it.
        SupercellId.getSharedServices().profileRepository.addListener(nicknameUpdater)
    }

    final override fun onDetach() {
        SupercellId.getSharedServices().profileRepository.removeListener(nicknameUpdater)
        super.onDetach()
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Updates that arrive before the view exists find no view and change nothing, so the
        // current value is applied here.
        nicknameUpdater(SupercellId.getSharedServices().profileRepository.value)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_head_logged_in, container, false)
    }
}
