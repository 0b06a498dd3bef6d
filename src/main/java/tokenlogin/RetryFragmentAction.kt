/*
 * On a successful account bind, advances the parent login flow to its next page.
 */
package tokenlogin

object RetryFragmentAction : (TokenLoginConfirmFragment, String) -> Unit {

    override fun invoke(fragment: TokenLoginConfirmFragment, value: String) {
        fragment.tokenLoginFragment?.goToNextPage()
    }
}
