package onboarding

import account.ui.FocusClearingFragment
import com.sellerex.id.ui.onboarding.OnboardingFlowFragment

/**
 * A page of the onboarding flow; [flowFragment] is the OnboardingFlowFragment that hosts it, or
 * null when it is hosted anywhere else.
 */
abstract class PageFragment : FocusClearingFragment() {
    val flowFragment: OnboardingFlowFragment?
        get() = parentFragment as? OnboardingFlowFragment
}
