/*
 * Advances the login flow to the next page and ignores the email argument.
 */
package app.login

object RefreshFragmentAction : (LoginConfirmFragment, String) -> Unit {
    override fun invoke(page: LoginConfirmFragment, email: String) {
        page.fragment?.goToNextPage()
    }
}
