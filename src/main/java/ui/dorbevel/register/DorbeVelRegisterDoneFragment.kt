package ui.dorbevel.register

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.android.billingclient.api.ScreenHelpers
import com.sellerex.id.R
import com.sellerex.id.SupercellId

internal class DorbeVelRegisterDoneFragment : DorbeVelRegisterBaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_young_player_register_done_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The button is disabled before entering the profile state, so a second tap cannot start
        // it again; when ScreenHelpers.mainActivity(this) gives null the tap does nothing.
        requireView().findViewById<Button>(R.id.okButton).setOnClickListener {
            ScreenHelpers.mainActivity(this)?.let {
                it.findViewById<Button>(R.id.okButton).isEnabled = false
                SupercellId.enterProfileState(it)
            }
        }
    }

    override fun onTabSelected() {
        SupercellId.getSharedServices().analytics
    }
}
