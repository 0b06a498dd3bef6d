/*
 * Ignores the value it gets and advances the flow, if one is attached.
 */
package onboarding

internal object RefreshFragmentHandler : (OnboardingProfileFragment, Any) -> Unit {
    override fun invoke(fragment: OnboardingProfileFragment, any: Any) {
        fragment.flowFragment?.goToNextPage()
    }
}
