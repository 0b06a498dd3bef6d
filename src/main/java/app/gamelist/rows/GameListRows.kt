/*
 * Helpers that build game list rows: they insert the shared divider, narrow shop data to one
 * game's season passes, and decide corner rounding from neighbouring dividers.
 */
package app.gamelist.rows

import accounts.IdShopItems
import accounts.ShopItem
import app.clientstate.ShopData
import app.ui.DividerRow
import app.ui.Either
import app.ui.ErrorRow
import app.ui.ListItem

/**
 * Puts DIVIDER before every row but the first, except next to an ErrorRow; e.g. [A, Error, B, C]
 * becomes [A, Error, B, DIVIDER, C], and an empty list stays empty.
 */
fun withDividers(rows: List<ListItem>): List<ListItem> =
    buildList {
        rows.forEachIndexed { index, row ->
            if (index != 0
                && row !is ErrorRow
                && last() !is ErrorRow
            ) {
                add(DIVIDER)
            }
            add(row)
        }
    }

/**
 * Keeps only this game's season passes in each list of a Left result and in donateInProgress; a
 * Right value is passed through unchanged.
 */
fun ShopData.filterPasses(gameId: String): ShopData =
    ShopData(
        shopItems = when (val items = shopItems) {
            is Either.Left -> Either.Left(
                IdShopItems(
                    inventory = items.value.inventory.filterPasses(gameId),
                    donationsSent = items.value.donationsSent.filterPasses(gameId),
                    donationsReceived = items.value.donationsReceived.filterPasses(gameId),
                    claimsInProgress = items.value.claimsInProgress.filterPasses(gameId)
                )
            )
            is Either.Right -> Either.Right(items.value)
        },
        donateInProgress = donateInProgress
            .filter { it.game == gameId && it.type == ShopItem.ShopItemType.SEASON_PASS }
            .toSet()
    )

fun List<ShopItem>.filterPasses(gameId: String): List<ShopItem> =
    filter { gameId in it.applications.orEmpty() && it.type == ShopItem.ShopItemType.SEASON_PASS }

val DIVIDER = DividerRow()

/**
 * Top corners round at index 0 or when the row above isn't equal to DIVIDER; roundBottomCorners
 * mirrors this for the row below and the last index.
 */
fun List<ListItem>.roundTopCorners(index: Int): Boolean =
    index == 0 || this[index - 1] != DIVIDER

fun List<ListItem>.roundBottomCorners(index: Int): Boolean =
    index == size - 1 || this[index + 1] != DIVIDER
