package app.friends2

import com.android.billingclient.api.ScreenHelpers

/**
 * Failure handler for donations; shows nothing when ScreenHelpers.mainActivity returns null.
 */
object ErrorDisplayAction : Function2<PublicProfileGamesFragment, Exception, Unit> {
    override fun invoke(fragment: PublicProfileGamesFragment, error: Exception) {
        ScreenHelpers.mainActivity(fragment)?.showErrorDialog(error, null)
    }
}
