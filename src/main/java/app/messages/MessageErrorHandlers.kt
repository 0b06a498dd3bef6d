package app.messages

import com.android.billingclient.api.b0_2

/** A failed accept or decline of a friend request or a received donation shows the error dialog. */
internal object MessageErrorHandler : (MessagesFriendsFragment, Exception) -> Unit {
    override fun invoke(fragment: MessagesFriendsFragment, e: Exception) {
        b0_2.f(fragment)?.showErrorDialog(e, null)
    }
}

internal val FriendAcceptHandler = MessageErrorHandler
internal val FriendDeclineHandler = MessageErrorHandler
internal val DonationAcceptHandler = MessageErrorHandler
internal val DonationDeclineHandler = MessageErrorHandler
