/*
 * Pairs the shop items, or the error from loading them, with the set of donations in progress.
 */
package app.clientstate

import accounts.IdShopItems
import app.ui.Either
import com.sellerex.id.util.NormalizedError

data class ShopData(val shopItems: Either<IdShopItems, NormalizedError>, val donateInProgress: Set<DonateInProgress>)
