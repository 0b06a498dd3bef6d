package app.friends2

import com.android.billingclient.api.b0_2

/**
 * Failure handler for donations; shows nothing when b0_2.f returns null.
 */
object ErrorDisplayAction : Function2<PublicProfileGamesFragment, Exception, Unit> {
    override fun invoke(fragment: PublicProfileGamesFragment, error: Exception) {
        b0_2.f(fragment)?.showErrorDialog(error, null)
    }
}
