package app.messages

import com.android.billingclient.api.ScreenHelpers

/** A failed accept or decline of a friend request or a received donation shows the error dialog. */
internal object MessageErrorHandler : (MessagesFriendsFragment, Exception) -> Unit {
    override fun invoke(fragment: MessagesFriendsFragment, e: Exception) {
        ScreenHelpers.mainActivity(fragment)?.showErrorDialog(e, null)
    }
}

internal val FriendAcceptHandler = MessageErrorHandler
internal val FriendDeclineHandler = MessageErrorHandler
internal val DonationAcceptHandler = MessageErrorHandler
internal val DonationDeclineHandler = MessageErrorHandler
