/*
 * Shows the opening registration page, with buttons to cancel or continue. Cancel drops the
 * pending registration and asks the MainActivity to navigate back. OK asks the parent flow to move
 * to the next page. Both handlers disable both buttons before acting, and nothing in this fragment
 * enables them again. A remote configuration flag picks the subtitle wording.
 */
package app.register

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.assets.setTextKey
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.FlowFragment
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.view.WidthAdjustingMultilineButton

class RegisterIntroFragment : RegisterBaseFragment() {
    override fun onTabSelected() {
        SupercellId.getSharedServices().analytics
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Disabling both buttons first means a second tap on either one cannot run a handler again
        // while navigation is under way.
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).setOnClickListener {
            requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).isEnabled = false
            requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).isEnabled = false

            SupercellId.clearPendingRegistration()

            (activity as? MainActivity)?.handleBackNavigation()
        }

        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).setOnClickListener {
            requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).isEnabled = false
            requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).isEnabled = false

            (getRegisterFragment() as? FlowFragment)?.goToNextPage()
        }

        // When remote flag 15 is true, the subtitle uses the phone wording key. Otherwise the text
        // set by the layout stays.
        if (SupercellId.getRemoteConfiguration().getBoolean(15)) {
            view.findViewById<TextView>(R.id.subtitleTextView).setTextKey("register_start_description_phone", null)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_register_intro_page, container, false)
    }
}
