package accounts

import com.sellerex.id.model.ProfileImage
import com.sellerex.websocket.proxy.protocol.notifications.store.IdShopItemStatus
import java.util.Date

/**
 * The status of a shop item; each subtype matches one status case of an IdShopItemStatus message.
 */
sealed class ItemStatus {

    object Inventory : ItemStatus()

    object Unowned : ItemStatus()

    /**
     * Item was donated by user
     * @property toScid SCID of the receiver of the donation
     */
    data class DonationSent(
        val toScid: String
    ) : ItemStatus()

    /**
     * Item was donated to user
     * @property fromScid SCID of the donator
     * @property timestamp Date of the donation
     */
    data class DonationReceived(
        val fromScid: String,
        val name: String?,
        val image: ProfileImage?,
        val timestamp: Date
    ) : ItemStatus()

    /**
     * Item is part of a claim in progress
     * @property claimToken Token of the pending claim
     */
    data class ClaimInProgress(
        val claimToken: String
    ) : ItemStatus()

    companion object {

        /**
         * Used to create a [ItemStatus] from a [IdShopItemStatus] message
         */
        internal val mapper: StatusMapper = StatusMapper()
    }

    internal class StatusMapper {

        /**
         * Every status case is handled; a message with no status set, or a null case, throws
         * IllegalArgumentException rather than mapping to a default status.
         */
        fun fromMessage(message: IdShopItemStatus) = when (message.statusCase) {
            IdShopItemStatus.StatusCase.AVAILABLE -> Inventory
            IdShopItemStatus.StatusCase.DONATION_ACCEPTED -> Unowned
            IdShopItemStatus.StatusCase.DONATION_SENT -> DonationSent(message.donationSent.toScid)
            // The donor's image goes through ProfileImage.factory, and the message timestamp is
            // converted to a Date.
            IdShopItemStatus.StatusCase.DONATION_RECEIVED ->
                DonationReceived(
                    message.donationReceived.fromScid,
                    message.donationReceived.name,
                    ProfileImage.factory.fromIdImage(message.donationReceived.image),
                    message.donationReceived.timestamp.toDate()
                )
            IdShopItemStatus.StatusCase.CLAIM_IN_PROGRESS -> ClaimInProgress(message.claimInProgress.claimToken)
            IdShopItemStatus.StatusCase.STATUS_NOT_SET -> throw IllegalArgumentException()
            null -> throw IllegalArgumentException()
        }
    }
}
