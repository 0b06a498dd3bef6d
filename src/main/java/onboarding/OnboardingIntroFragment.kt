package onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.WidthAdjustingMultilineButton

/**
 * Page 1 of the onboarding flow (skipped when the flow is entered with skipIntro): OK moves on to
 * the nickname page.
 */
class OnboardingIntroFragment : PageFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_onboarding_intro_page, container, false)

    override fun onTabSelected() {
        SupercellId.getSharedServices().analytics
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<WidthAdjustingMultilineButton>(R.id.okButton).setOnClickListener {
            it.isEnabled = false
            flowFragment?.goToNextPage()
        }
    }
}
