/*
 * Turns incoming protocol NotificationMessage objects into a sealed hierarchy of typed
 * notifications. NotificationFactory.create builds one Header per message from the shared config
 * and the message timestamps. It then switches on the message kind and passes the matching
 * payload, with that Header, to the kind's companion parser. Each parser checks its required
 * fields and returns null to reject the message, so create yields null for unknown kinds and
 * malformed payloads alike. Kinds extending VisibleNotification also report whether they can be
 * closed or dismissed. Promotion carries nested localization and style types, and TextStyleParser
 * reads the styles from a JSONObject.
 */
package accounts

import android.graphics.Color
import app.ui.Either
import com.sellerex.id.IdFriend
import com.sellerex.id.SupercellId
import com.sellerex.id.model.IdSocialAccount
import com.sellerex.id.model.ProfileImage
import com.sellerex.websocket.proxy.protocol.notifications.NotificationMessage
import com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRemoved
import com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestAccepted
import com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestCancelled
import com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestCreated
import com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestRejected
import com.sellerex.websocket.proxy.protocol.notifications.invitetoplay.NotificationInviteToPlayReceived
import com.sellerex.websocket.proxy.protocol.notifications.invitetoplay.NotificationInviteToPlayRejected
import com.sellerex.websocket.proxy.protocol.notifications.promotion.NotificationAddZenleLin
import com.sellerex.websocket.proxy.protocol.notifications.promotion.NotificationCustom
import com.sellerex.websocket.proxy.protocol.notifications.promotion.NotificationFriendRequestsPending
import com.sellerex.websocket.proxy.protocol.notifications.promotion.NotificationPromotion
import com.sellerex.websocket.proxy.protocol.notifications.store.NotificationDonationAccepted
import com.sellerex.websocket.proxy.protocol.notifications.store.NotificationDonationReceived
import com.sellerex.websocket.proxy.protocol.notifications.store.NotificationDonationRejected
import com.sellerex.websocket.proxy.protocol.notifications.store.NotificationPurchasesReceived
import java.util.Date
import org.json.JSONObject

/**
 * Base of every kind. It copies the five Header values into its own read-only fields at
 * construction, so subclasses and withCallback can read them without keeping the Header.
 */
sealed class Notification2(args: Header) {

    val pid: String? = args.pid
    val pt: String? = args.pt
    val issuedAt: Date = args.issuedAt
    val expiration: Date = args.expiration
    val notBefore: Date = args.notBefore

    /**
     * Not visible and with no equals override, so two instances are equal only when they are the
     * same object.
     */
    class FriendAccepted(val friend: IdFriend, args: Header) : Notification2(args) {

        companion object {
            val parser = FriendAcceptedParser()
        }

        class FriendAcceptedParser {

            fun parse(data: NotificationFriendRequestAccepted, args: Header): FriendAccepted? {
                // If IdFriend.fromProtocolFriend cannot convert the requestee, the parser returns
                // null and the whole message is dropped.
                val friend = IdFriend.fromProtocolFriend(data.requestee) ?: return null
                return FriendAccepted(friend, args)
            }
        }
    }

    class FriendRequestRejected(val account: IdSocialAccount, args: Header) : Notification2(args) {

        companion object {
            val parser = FriendRequestRejectedParser()
        }

        class FriendRequestRejectedParser {

            fun parse(data: NotificationFriendRequestRejected, args: Header): FriendRequestRejected? {
                // Rejections identify the other side by requesteeAccount; a failed conversion
                // drops the message.
                val account = IdSocialAccount.factory.fromProtocol(data.requesteeAccount) ?: return null
                return FriendRequestRejected(account, args)
            }
        }
    }

    /**
     * Visible friend request. The parser always sets callback to null; only withCallback supplies
     * one, and it does so by returning a new instance.
     */
    class FriendRequestCreated(
            val account: IdSocialAccount,
            val name: String?,
            val image: ProfileImage,
            args: Header,
            val callback: Either<PublicProfile, Exception>?
    ) : VisibleNotification(args) {

        companion object {
            val parser = FriendRequestCreatedParser()
        }

        class FriendRequestCreatedParser {

            fun parse(data: NotificationFriendRequestCreated, args: Header): FriendRequestCreated? {
                val account = IdSocialAccount.factory.fromProtocol(data.requesterAccount) ?: return null
                // Empty names become null, so callers test a single case: "" becomes null, "abc"
                // stays "abc".
                val name = if (data.requesterName.isNullOrEmpty()) null else data.requesterName
                // The image has no null check here; whatever fromIdImage returns is stored.
                val image = ProfileImage.factory.fromIdImage(data.requesterImage)
                return FriendRequestCreated(account, name, image, args, null)
            }
        }

        override fun isClosable(): Boolean {
            return false
        }

        /**
         * Rebuilds a Header from the inherited fields because the original Header is not kept. The
         * copy equals this instance, since equality looks only at account.
         */
        fun withCallback(callback: Either<PublicProfile, Exception>?) =
                FriendRequestCreated(account, name, image, Header(pid, pt, issuedAt, expiration, notBefore), callback)

        override fun toString(): String {
            return "FriendRequestCreated(account='$account', name=$name)"
        }

        /**
         * Identity is the account alone. Two requests from the same account with different names,
         * images, callbacks or times compare equal, so a set holds at most one request per
         * account.
         */
        override fun equals(other: Any?) = when {
            this === other -> true
            other !is FriendRequestCreated -> false
            account != other.account -> false
            else -> true
        }

        /**
         * Hashes only account, matching equals.
         */
        override fun hashCode(): Int {
            return account.hashCode()
        }
    }

    class FriendRequestCancelled(val account: IdSocialAccount, args: Header) : Notification2(args) {

        companion object {
            val parser = FriendRequestCancelledParser()
        }

        class FriendRequestCancelledParser {

            fun parse(data: NotificationFriendRequestCancelled, args: Header): FriendRequestCancelled? {
                // Cancellation identifies the sender by requesterAccount; a failed conversion
                // drops the message.
                val account = IdSocialAccount.factory.fromProtocol(data.requesterAccount) ?: return null
                return FriendRequestCancelled(account, args)
            }
        }
    }

    class FriendRemoved(val account: IdSocialAccount, args: Header) : Notification2(args) {

        companion object {
            val parser = FriendRemovedParser()
        }

        class FriendRemovedParser {

            fun parse(data: NotificationFriendRemoved, args: Header): FriendRemoved? {
                // Uses removedAccount; a failed conversion drops the message.
                val account = IdSocialAccount.factory.fromProtocol(data.removedAccount) ?: return null
                return FriendRemoved(account, args)
            }
        }
    }

    /**
     * Visible invitation, and the only kind here whose isClosable returns true.
     */
    class InviteToPlay(
            val account: IdSocialAccount,
            val name: String?,
            val image: ProfileImage,
            val link: String,
            val app: IdApp,
            val messageKey: String,
            val buttonKey: String,
            args: Header
    ) : VisibleNotification(args) {

        companion object {
            val parser = InviteToPlayParser()
        }

        class InviteToPlayParser {

            fun parse(data: NotificationInviteToPlayReceived, args: Header): InviteToPlay? {
                // inviterApplication must be present and must contain a dash before any other
                // field is read.
                if (data.inviterApplication.isNullOrEmpty()) return null
                // With limit = 2 the split happens only at the first dash. "abc-def-ghi" gives
                // ["abc", "def-ghi"], while "abc" gives one element and is rejected by the size
                // check.
                val inviterApplicationSplit = data.inviterApplication.split("-", limit = 2)
                if (inviterApplicationSplit.size < 2) return null
                val inviterApplication = IdApp(inviterApplicationSplit[0], inviterApplicationSplit[1])

                // Account, link, messageKey and buttonKey must all be present, and any missing one
                // returns null. Name and image are optional.
                val account = IdSocialAccount.factory.fromProtocol(data.inviterAccount) ?: return null
                if (data.link.isNullOrEmpty()) return null
                if (data.messageKey.isNullOrEmpty()) return null
                if (data.buttonKey.isNullOrEmpty()) return null
                val name = when {
                    data.inviterName.isNullOrEmpty() -> null
                    else -> data.inviterName
                }
                val avatarImage = when {
                    data.inviterImage.avatarImage.isNullOrEmpty() -> null
                    else -> data.inviterImage.avatarImage
                }
                val imageUrl = when {
                    data.inviterImage.imageUrl.isNullOrEmpty() -> null
                    else -> data.inviterImage.imageUrl
                }
                // An image URL wins over an avatar, and when both are empty the image is
                // ProfileImage.Empty. For example, imageUrl "" with avatarImage "x" gives
                // Avatar("x").
                val image = when {
                    imageUrl != null -> ProfileImage.Image(imageUrl)
                    avatarImage != null -> ProfileImage.Avatar(avatarImage)
                    else -> ProfileImage.Empty
                }
                return InviteToPlay(account, name, image, data.link, inviterApplication, data.messageKey, data.buttonKey, args)
            }
        }

        override fun isClosable(): Boolean {
            return true
        }

        override fun toString(): String {
            return "InviteToPlay(account='$account', link='$link', name=$name)"
        }

        /**
         * Equal when both account and link match; name, image, app, keys and header are ignored.
         */
        override fun equals(other: Any?) = when {
            this === other -> true
            other !is InviteToPlay -> false
            account != other.account -> false
            link != other.link -> false
            else -> true
        }

        /**
         * Hash is 31 * hash(account) + hash(link), built from the same two fields equals compares.
         */
        override fun hashCode(): Int {
            var result = account.hashCode()
            result = 31 * result + link.hashCode()
            return result
        }
    }

    class InviteToPlayRejected(val account: IdSocialAccount, args: Header) : Notification2(args) {

        companion object {
            val parser = InviteToPlayRejectedParser()
        }

        class InviteToPlayRejectedParser {

            fun parse(data: NotificationInviteToPlayRejected, args: Header): InviteToPlayRejected? {
                // Uses inviteeAccount; a failed conversion drops the message.
                val account = IdSocialAccount.factory.fromProtocol(data.inviteeAccount) ?: return null
                return InviteToPlayRejected(account, args)
            }
        }
    }

    /**
     * Visible summary of pending requests; neither closable nor dismissible.
     */
    class FriendRequestsPending(
            val token: String,
            val pendingFriends: List<IdPendingFriend>,
            val count: Int,
            val onlyNewRequests: Boolean,
            args: Header
    ) : VisibleNotification(args) {

        companion object {
            val parser = FriendRequestsPendingParser()
        }

        class FriendRequestsPendingParser {

            fun parse(data: NotificationFriendRequestsPending, args: Header): FriendRequestsPending? {
                // An empty or missing token rejects the message.
                if (data.token.isNullOrEmpty()) return null
                val pendingFriends = IdPendingFriend.fromRequests(data.fromList)
                // An empty pending list is rejected.
                if (pendingFriends.isEmpty()) return null
                val count = data.count
                // count may exceed the list but may not be smaller. Three friends with count 5
                // pass; three friends with count 2 return null.
                if (count < pendingFriends.size) return null
                val onlyNewRequests = data.onlyNewRequests
                return FriendRequestsPending(data.token, pendingFriends, count, onlyNewRequests, args)
            }
        }

        override fun isClosable(): Boolean {
            return false
        }

        override fun isDismissible(): Boolean {
            return false
        }

        /**
         * All four payload fields take part; the header does not.
         */
        override fun equals(other: Any?) = when {
            this === other -> true
            other !is FriendRequestsPending -> false
            token != other.token -> false
            pendingFriends != other.pendingFriends -> false
            count != other.count -> false
            onlyNewRequests != other.onlyNewRequests -> false
            else -> true
        }

        override fun hashCode(): Int {
            var result = token.hashCode()
            result = 31 * result + pendingFriends.hashCode()
            result = 31 * result + count
            result = 31 * result + onlyNewRequests.hashCode()
            result = 31 * result + false.hashCode()
            return result
        }
    }

    /**
     * Visible, neither closable nor dismissible, and identified by token alone.
     */
    class AddZenleLin(val token: String, args: Header) : VisibleNotification(args) {

        companion object {
            val parser = AddZenleLinParser()
        }

        class AddZenleLinParser {

            fun parse(data: NotificationAddZenleLin, args: Header): AddZenleLin? {
                // Token is the only field read and must be non-empty.
                if (data.token.isNullOrEmpty()) return null
                return AddZenleLin(data.token, args)
            }
        }

        override fun isClosable(): Boolean {
            return false
        }

        override fun isDismissible(): Boolean {
            return false
        }

        override fun equals(other: Any?) = when {
            this === other -> true
            other !is AddZenleLin -> false
            token != other.token -> false
            else -> true
        }

        override fun hashCode(): Int {
            var result = token.hashCode()
            result = 31 * result + false.hashCode()
            return result
        }

    }

    /**
     * Not visible; holds only the id, and an empty id rejects the message.
     */
    class DonationAccepted(val id: String, args: Header) : Notification2(args) {

        companion object {
            val parser = DonationAcceptedParser()
        }

        class DonationAcceptedParser {

            fun parse(data: NotificationDonationAccepted, args: Header): DonationAccepted? {
                if (data.id.isNullOrEmpty()) return null
                return DonationAccepted(data.id, args)
            }
        }
    }

    /**
     * Not visible; holds only the id, and an empty id rejects the message.
     */
    class DonationRejected(val id: String, args: Header) : Notification2(args) {

        companion object {
            val parser = DonationRejectedParser()
        }

        class DonationRejectedParser {

            fun parse(data: NotificationDonationRejected, args: Header): DonationRejected? {
                if (data.id.isNullOrEmpty()) return null
                return DonationRejected(data.id, args)
            }
        }
    }

    /**
     * Visible donation. Equality and hash use shopItem only, so token does not tell apart two
     * donations of the same item.
     */
    class DonationReceived(val shopItem: ShopItem, val token: String, args: Header) : VisibleNotification(args) {

        companion object {
            val parser = DonationReceivedParser()
        }

        class DonationReceivedParser {

            fun parse(data: NotificationDonationReceived, args: Header): DonationReceived? {
                // Any Exception from building ShopItem becomes null, and the elvis then rejects
                // the message before the token is checked.
                val shopItem = try {
                    ShopItem(data.shopItem)
                } catch (e: Exception) {
                    null
                } ?: return null
                if (data.token.isNullOrEmpty()) return null
                return DonationReceived(shopItem, data.token, args)
            }
        }

        override fun isClosable(): Boolean {
            return false
        }

        override fun equals(other: Any?) = when {
            this === other -> true
            other !is DonationReceived -> false
            shopItem != other.shopItem -> false
            else -> true
        }

        override fun hashCode(): Int {
            return shopItem.hashCode()
        }
    }

    /**
     * NotificationFactory has no branch for this kind, so instances come only from direct
     * construction. Equality uses shopItem and imageKey.
     */
    class ItemAddedToInventory(val shopItem: ShopItem, val imageKey: String, args: Header) : VisibleNotification(args) {

        override fun isClosable(): Boolean {
            return false
        }

        override fun equals(other: Any?) = when {
            this === other -> true
            other !is ItemAddedToInventory -> false
            shopItem != other.shopItem -> false
            imageKey != other.imageKey -> false
            else -> true
        }

        override fun hashCode(): Int {
            var result = shopItem.hashCode()
            result = 31 * result + imageKey.hashCode()
            return result
        }
    }

    /**
     * NotificationFactory has no branch for this kind either. Equality and hash use messageKey and
     * imageKey.
     */
    class RequestFailed(val messageKey: String, val imageKey: String, args: Header) : VisibleNotification(args) {

        override fun isClosable(): Boolean {
            return false
        }

        override fun equals(other: Any?) = when {
            this === other -> true
            other !is RequestFailed -> false
            messageKey != other.messageKey -> false
            imageKey != other.imageKey -> false
            else -> true
        }

        override fun hashCode(): Int {
            var result = messageKey.hashCode()
            result = 31 * result + imageKey.hashCode()
            return result
        }
    }

    /**
     * Visible purchase result. product is nullable because a failed ShopProduct build does not
     * reject the message.
     */
    class PurchasesReceived(val product: ShopProduct?, val productQuantity: Int, val shopItems: List<ShopItem>, val token: String, args: Header) : VisibleNotification(args) {

        companion object {
            val parser = PurchasesReceivedParser()
        }

        class PurchasesReceivedParser {

            fun parse(data: NotificationPurchasesReceived, args: Header): PurchasesReceived? {
                // Unlike DonationReceived, a throwing ShopProduct leaves product null instead of
                // dropping the message.
                val product = try {
                    ShopProduct(data.product)
                } catch (e: Exception) {
                    null
                }
                val productQuantity = data.productQuantity
                // The token is the only mandatory field.
                if (data.token.isNullOrEmpty()) return null
                // Each item is built on its own and those that throw are dropped. Three entries
                // with one bad entry give a two-item list; if all fail, an empty list is still
                // accepted.
                val shopItems = data.shopItemsList.mapNotNull {
                    try {
                        ShopItem(it)
                    } catch (e: java.lang.Exception) {
                        null
                    }
                }
                return PurchasesReceived(product, productQuantity, shopItems, data.token, args)
            }
        }

        override fun isClosable(): Boolean {
            return false
        }

        /**
         * Compares only the shopItems list, element by element in order; product, quantity and
         * token are ignored.
         */
        override fun equals(other: Any?) = when {
            this === other -> true
            other !is PurchasesReceived -> false
            shopItems != other.shopItems -> false
            else -> true
        }

        override fun hashCode(): Int {
            return shopItems.hashCode()
        }
    }

    /**
     * Visible custom message. buttonKey and gameIconKey are optional and stored as null when
     * empty.
     */
    class Custom(val messageKey: String, val buttonKey: String?, val link: String, val logoImageKey: String, val gameIconKey: String?, args: Header) : VisibleNotification(args) {

        companion object {
            val parser = CustomParser()
        }

        class CustomParser {

            fun parse(data: NotificationCustom, args: Header): Custom? {
                // messageKey, link and logoImageKey are required; empty button and icon keys
                // become null instead of rejecting the message.
                if (data.messageKey.isNullOrEmpty()) return null
                val buttonKey = if (data.buttonKey.isNullOrEmpty()) null else data.buttonKey
                if (data.link.isNullOrEmpty()) return null
                if (data.logoImageKey.isNullOrEmpty()) return null
                val regionIconKey = if (data.gameIconKey.isNullOrEmpty()) null else data.gameIconKey
                return Custom(data.messageKey, buttonKey, data.link, data.logoImageKey, regionIconKey, args)
            }
        }

        override fun isClosable(): Boolean {
            return false
        }

        override fun equals(other: Any?) = when {
            this === other -> true
            other !is Custom -> false
            messageKey != other.messageKey -> false
            buttonKey != other.buttonKey -> false
            link != other.link -> false
            logoImageKey != other.logoImageKey -> false
            gameIconKey != other.gameIconKey -> false
            else -> true
        }

        /**
         * A null optional key hashes as 0, consistent with equals treating two nulls as equal.
         */
        override fun hashCode(): Int {
            var result = messageKey.hashCode()
            result = 31 * result + (buttonKey?.hashCode() ?: 0)
            result = 31 * result + link.hashCode()
            result = 31 * result + logoImageKey.hashCode()
            result = 31 * result + (gameIconKey?.hashCode() ?: 0)
            return result
        }
    }

    /**
     * Visible promotion that holds a JSON URL and a token, plus an optional parsed PromotionData.
     */
    class Promotion(val dataJsonUrl: String, val token: String, args: Header, val data: PromotionData?) : VisibleNotification(args) {

        companion object {
            val parser = PromotionParser()
        }

        class PromotionParser {

            fun parse(data: NotificationPromotion, args: Header): Promotion? {
                if (data.token.isNullOrEmpty()) return null
                if (data.dataJsonUrl.isNullOrEmpty()) return null
                // The parser always sets data to null; an instance with data needs a separate
                // constructor call.
                return Promotion(data.dataJsonUrl, data.token, args, null)
            }
        }

        override fun isClosable(): Boolean {
            return false
        }

        /**
         * Only dataJsonUrl and token count, so an instance with data equals the same promotion
         * without it.
         */
        override fun equals(other: Any?) = when {
            this === other -> true
            other !is Promotion -> false
            dataJsonUrl != other.dataJsonUrl -> false
            token != other.token -> false
            else -> true
        }

        override fun hashCode(): Int {
            var result = dataJsonUrl.hashCode()
            result = 31 * result + token.hashCode()
            return result
        }

        /**
         * Every field is nullable. equals compares all ten fields, and hashCode hashes a null as
         * 0.
         */
        class PromotionData(
                val link: String?,
                val iconUrl: String?,
                val backgroundIconUrl: String?,
                val localization: PromotionLocalization?,
                val backgroundUrl: String?,
                val openButtonBackgroundUrl: String?,
                val dismissButtonBackgroundUrl: String?,
                val messageStyle: TextStyle?,
                val openButtonStyle: TextStyle?,
                val dismissButtonStyle: TextStyle?
        ) {
            override fun toString(): String {
                return "Data(link=$link, iconUrl=$iconUrl, backgroundIconUrl=$backgroundIconUrl, localization=$localization, backgroundUrl=$backgroundUrl, openButtonBackgroundUrl=$openButtonBackgroundUrl, dismissButtonBackgroundUrl=$dismissButtonBackgroundUrl, messageStyle=$messageStyle, openButtonStyle=$openButtonStyle, dismissButtonStyle=$dismissButtonStyle)"
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is PromotionData) return false

                if (link != other.link) return false
                if (iconUrl != other.iconUrl) return false
                if (backgroundIconUrl != other.backgroundIconUrl) return false
                if (localization != other.localization) return false
                if (backgroundUrl != other.backgroundUrl) return false
                if (openButtonBackgroundUrl != other.openButtonBackgroundUrl) return false
                if (dismissButtonBackgroundUrl != other.dismissButtonBackgroundUrl) return false
                if (messageStyle != other.messageStyle) return false
                if (openButtonStyle != other.openButtonStyle) return false
                if (dismissButtonStyle != other.dismissButtonStyle) return false

                return true
            }

            override fun hashCode(): Int {
                var result = link?.hashCode() ?: 0
                result = 31 * result + (iconUrl?.hashCode() ?: 0)
                result = 31 * result + (backgroundIconUrl?.hashCode() ?: 0)
                result = 31 * result + (localization?.hashCode() ?: 0)
                result = 31 * result + (backgroundUrl?.hashCode() ?: 0)
                result = 31 * result + (openButtonBackgroundUrl?.hashCode() ?: 0)
                result = 31 * result + (dismissButtonBackgroundUrl?.hashCode() ?: 0)
                result = 31 * result + (messageStyle?.hashCode() ?: 0)
                result = 31 * result + (openButtonStyle?.hashCode() ?: 0)
                result = 31 * result + (dismissButtonStyle?.hashCode() ?: 0)
                return result
            }
        }

        /**
         * Message and button texts, each possibly null; equals and hashCode cover all three.
         */
        class PromotionLocalization(val messageText: String?, val openButtonText: String?, val dismissButtonText: String?) {

            companion object {
                // Language keys and the locale codes they stand for
                val localeAliases = mapOf(
                        "cn" to listOf("ch", "zh", "zh-cn", "zh-hk", "zh-hans"),
                        "cnt" to listOf("cht", "zh-tw", "zh-hant"),
                        "jp" to listOf("ja"),
                        "kr" to listOf("ko")
                )
            }

            override fun toString(): String {
                return "Localization(messageText=$messageText, openButtonText=$openButtonText, dismissButtonText=$dismissButtonText)"
            }

            override fun equals(other: Any?) = when {
                this === other -> true
                other !is PromotionLocalization -> false
                messageText != other.messageText -> false
                openButtonText != other.openButtonText -> false
                dismissButtonText != other.dismissButtonText -> false
                else -> true
            }

            override fun hashCode(): Int {
                var result = messageText?.hashCode() ?: 0
                result = 31 * result + (openButtonText?.hashCode() ?: 0)
                result = 31 * result + (dismissButtonText?.hashCode() ?: 0)
                return result
            }
        }

        /**
         * Text rendering settings. textColor holds the packed Int that Android's Color.parseColor
         * returns.
         */
        class TextStyle(val fontUrl: String?, val textColor: Int?, val textSize: Float?, val lineHeight: Int?, val outline: OutlineStyle?, val shadow: ShadowStyle?) {

            companion object {
                val parser = TextStyleParser()
            }

            override fun toString(): String {
                return "TextStyle(fontUrl=$fontUrl, textColor=$textColor, textSize=$textSize, lineHeight=$lineHeight, outline=$outline, shadow=$shadow)"
            }

            override fun equals(other: Any?) = when {
                this === other -> true
                other !is TextStyle -> false
                fontUrl != other.fontUrl -> false
                textColor != other.textColor -> false
                (textSize as Any?) != other.textSize -> false
                lineHeight != other.lineHeight -> false
                outline != other.outline -> false
                shadow != other.shadow -> false
                else -> true
            }

            override fun hashCode(): Int {
                var result = fontUrl?.hashCode() ?: 0
                result = 31 * result + (textColor?.hashCode() ?: 0)
                result = 31 * result + (textSize?.hashCode() ?: 0)
                result = 31 * result + (lineHeight?.hashCode() ?: 0)
                result = 31 * result + (outline?.hashCode() ?: 0)
                result = 31 * result + (shadow?.hashCode() ?: 0)
                return result
            }

            /**
             * Builds a TextStyle from a JSONObject. Missing or explicit-null top-level keys become
             * null, but an outline or shadow object that is present must be complete.
             */
            class TextStyleParser {

                fun parse(data: JSONObject): TextStyle {
                    // opt returns JSONObject.NULL for an explicit JSON null, so that is mapped to
                    // null first. A value of another type, such as a number for fontUrl, also ends
                    // up null through as?.
                    val fontUrl = data.opt("fontUrl").let { if (it == JSONObject.NULL) null else it } as? String
                    // Color.parseColor throws IllegalArgumentException for a string it does not
                    // recognize. Nothing here catches it, so the whole parse fails.
                    val textColor = (data.opt("textColor").let { if (it == JSONObject.NULL) null else it } as? String)
                            ?.let { Color.parseColor(it) }
                    // Accepts any JSON number type and narrows it: 14 becomes 14.0 and then 14.0f.
                    // A string such as "14" gives null.
                    val textSize = when (val size = data.opt("textSize").let { if (it == JSONObject.NULL) null else it }) {
                        is Int -> size.toDouble()
                        is Long -> size.toDouble()
                        is Double -> size
                        else -> null
                    }?.toFloat()
                    // Only integer values survive: 20 gives 20, while 20.5 is a Double and gives
                    // null.
                    val lineHeight = data.opt("lineHeight").let { if (it == JSONObject.NULL) null else it } as? Int
                    // An outline that is present needs both color and width. getString and
                    // getDouble throw JSONException if either is missing, and parseColor can throw
                    // as above.
                    val outline = data.optJSONObject("outline").let {
                        when {
                            it == null -> null
                            else -> OutlineStyle(Color.parseColor(it.getString("color")), it.getDouble("width").toFloat())
                        }
                    }
                    // A shadow that is present needs radius, dx, dy and color, and any missing key
                    // throws JSONException.
                    val shadow = data.optJSONObject("shadow").let {
                        when {
                            it == null -> null
                            else -> ShadowStyle(it.getDouble("radius").toFloat(),
                                    it.getDouble("dx").toFloat(), it.getDouble("dy").toFloat(),
                                    Color.parseColor(it.getString("color")))
                        }
                    }
                    return TextStyle(fontUrl, textColor, textSize, lineHeight, outline, shadow)
                }
            }
        }

        /**
         * Color is a packed Int compared by value; width is compared with Float.compare.
         */
        class OutlineStyle(val color: Int, val width: Float) {
            override fun toString(): String {
                return "OutlineStyle(color=$color, width=$width)"
            }

            override fun equals(other: Any?) = when {
                this === other -> true
                other !is OutlineStyle -> false
                color != other.color -> false
                // Float.compare treats NaN as equal to itself and separates 0.0f from -0.0f,
                // matching width.hashCode().
                java.lang.Float.compare(width, other.width) != 0 -> false
                else -> true
            }

            override fun hashCode(): Int {
                var result = color
                result = 31 * result + width.hashCode()
                return result
            }
        }

        /**
         * The three floats are compared with Float.compare and color by value, in declaration
         * order.
         */
        class ShadowStyle(val radius: Float, val dx: Float, val dy: Float, val color: Int) {
            override fun toString(): String {
                return "ShadowStyle(radius=$radius, dx=$dx, dy=$dy, color=$color)"
            }

            override fun equals(other: Any?) = when {
                this === other -> true
                other !is ShadowStyle -> false
                java.lang.Float.compare(radius, other.radius) != 0 -> false
                java.lang.Float.compare(dx, other.dx) != 0 -> false
                java.lang.Float.compare(dy, other.dy) != 0 -> false
                color != other.color -> false
                else -> true
            }

            /**
             * Combines all four fields with multiplier 31 in declaration order, so equal instances
             * get equal hashes.
             */
            override fun hashCode(): Int {
                var result = radius.hashCode()
                result = 31 * result + dx.hashCode()
                result = 31 * result + dy.hashCode()
                result = 31 * result + color
                return result
            }
        }
    }

    /**
     * Visible kinds must say whether they can be closed. They are dismissible unless they override
     * isDismissible, which only FriendRequestsPending and AddZenleLin do.
     */
    sealed class VisibleNotification(args: Header) : Notification2(args) {
        /**
         * Among the kinds in this hierarchy, only InviteToPlay returns true.
         */
        abstract fun isClosable(): Boolean
        open fun isDismissible(): Boolean {
            return true
        }
    }

    /**
     * Message-wide values shared by every kind. As a data class it gets generated equals, hashCode
     * and copy, while toString prints the label Args.
     */
    data class Header(val pid: String?, val pt: String?, val issuedAt: Date, val expiration: Date, val notBefore: Date) {
        override fun toString(): String {
            return "Args(pid=$pid, pt=$pt, issuedAt=$issuedAt, expiration=$expiration, notBefore=$notBefore)"
        }
    }

    /**
     * Holds no state, so a single instance can serve every call.
     */
    class NotificationFactory {
        /**
         * Returns null when kindCase is null, when the kind has no branch, or when the chosen
         * parser rejects the payload.
         */
        fun create(message: NotificationMessage): Notification2? {
            // Read on every call, so each notification carries the config values current when it
            // was parsed.
            val pid = SupercellId.getSharedServices().config.gameAccountPid
            val pt = SupercellId.getSharedServices().config.gameAccountPt
            // Missing timestamps default to now. Each default calls Date() separately, so issuedAt
            // and notBefore can differ by a few milliseconds.
            val issuedAt = if (message.hasIssuedAt()) message.issuedAt.toDate() else Date()
            var expiration = if (message.hasExpiration()) message.expiration.toDate() else Date()
            // Without an expiration the notification expires one day from now
            if (!message.hasExpiration()) {
                // 24 * 60 * 60 * 1000 = 86,400,000 ms. A message received at 12:00 without an
                // expiration expires at 12:00 the next day.
                expiration = Date(expiration.time + 24 * 60 * 60 * 1000)
            }
            val notBefore = if (message.hasNotBefore()) message.notBefore.toDate() else Date()
            val args = Header(pid, pt, issuedAt, expiration, notBefore)
            // The elvis leaves create early when kindCase is null. Kinds with no branch, such as a
            // not-set kind, fall to else and give null.
            return when (message.kindCase ?: return null) {
                NotificationMessage.KindCase.CUSTOM -> Custom.parser.parse(message.custom, args)
                NotificationMessage.KindCase.PROMOTION -> Promotion.parser.parse(message.promotion, args)
                NotificationMessage.KindCase.FRIEND_REQUEST_CREATED -> FriendRequestCreated.parser.parse(message.friendRequestCreated, args)
                NotificationMessage.KindCase.FRIEND_REQUEST_ACCEPTED -> FriendAccepted.parser.parse(message.friendRequestAccepted, args)
                NotificationMessage.KindCase.FRIEND_REQUEST_REJECTED -> FriendRequestRejected.parser.parse(message.friendRequestRejected, args)
                NotificationMessage.KindCase.FRIEND_REQUEST_CANCELLED -> FriendRequestCancelled.parser.parse(message.friendRequestCancelled, args)
                NotificationMessage.KindCase.FRIEND_REMOVED -> FriendRemoved.parser.parse(message.friendRemoved, args)
                NotificationMessage.KindCase.INVITE_TO_PLAY_RECEIVED -> InviteToPlay.parser.parse(message.inviteToPlayReceived, args)
                NotificationMessage.KindCase.INVITE_TO_PLAY_REJECTED -> InviteToPlayRejected.parser.parse(message.inviteToPlayRejected, args)
                NotificationMessage.KindCase.PURCHASES_RECEIVED -> PurchasesReceived.parser.parse(message.purchasesReceived, args)
                NotificationMessage.KindCase.DONATION_ACCEPTED -> DonationAccepted.parser.parse(message.donationAccepted, args)
                NotificationMessage.KindCase.DONATION_REJECTED -> DonationRejected.parser.parse(message.donationRejected, args)
                NotificationMessage.KindCase.DONATION_RECEIVED -> DonationReceived.parser.parse(message.donationReceived, args)
                // The ADD_INGAME_FRIENDS kind is read from the addZenleLin payload and becomes
                // AddZenleLin.
                NotificationMessage.KindCase.ADD_INGAME_FRIENDS -> AddZenleLin.parser.parse(message.addZenleLin, args)
                NotificationMessage.KindCase.FRIEND_REQUESTS_PENDING -> FriendRequestsPending.parser.parse(message.friendRequestsPending, args)
                else -> null
            }
        }
    }

    companion object {
        /**
         * JvmStatic exposes the shared factory to Java as a static getter on Notification2.
         */
        @JvmStatic
        val FACTORY = Notification2.NotificationFactory()
    }
}
