package accounts

import java.util.Date

/**
 * A received donation's id and timestamp.
 */
internal data class ReceivedDonationId(
    val id: String,
    val timestamp: Date?
)
