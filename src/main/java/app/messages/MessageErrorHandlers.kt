package app.messages

import com.android.billingclient.api.b0_2

/** A failed accept of a friend request shows the error dialog. */
internal object FriendAcceptHandler : (MessagesFriendsFragment, Exception) -> Unit {
    override fun invoke(fragment: MessagesFriendsFragment, e: Exception) {
        b0_2.f(fragment)?.showErrorDialog(e, null)
    }
}

/** A failed decline of a friend request shows the error dialog. */
internal object FriendDeclineHandler : (MessagesFriendsFragment, Exception) -> Unit {
    override fun invoke(fragment: MessagesFriendsFragment, e: Exception) {
        b0_2.f(fragment)?.showErrorDialog(e, null)
    }
}

/** A failed accept of a received donation shows the error dialog. */
internal object DonationAcceptHandler : (MessagesFriendsFragment, Exception) -> Unit {
    override fun invoke(fragment: MessagesFriendsFragment, e: Exception) {
        b0_2.f(fragment)?.showErrorDialog(e, null)
    }
}

/** A failed decline of a received donation shows the error dialog. */
internal object DonationDeclineHandler : (MessagesFriendsFragment, Exception) -> Unit {
    override fun invoke(fragment: MessagesFriendsFragment, e: Exception) {
        b0_2.f(fragment)?.showErrorDialog(e, null)
    }
}
