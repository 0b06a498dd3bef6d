package accounts

/**
 * The friends list split by relationship: friends, outgoing requests, received requests and the
 * received requests rejected on this device.
 */
data class FriendsData(
    val friends: List<FacebookFriend>,
    val requests: List<FacebookFriend>,
    val received: List<FacebookFriend>,
    val rejected: List<FacebookFriend>
)
