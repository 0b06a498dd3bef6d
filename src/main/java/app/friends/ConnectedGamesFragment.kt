/*
 * Shows the player's games as rows in a list, split into rows built as NewGameRow and rows built
 * as GameRow. Three listeners feed shared state. profileListener builds the rows from the
 * profile's system links, gamesListener counts friends per game and seasonPassListener counts
 * season passes per game. GamesAdapter reads those counts when it binds a row. The listeners are
 * registered from onAttach to onDetach, so they can fire while no view exists; they then only
 * store data, and onViewCreated seeds the adapter from what was stored.
 */
package app.friends

import account.ui.TabSelectableFragment
import accounts.FriendsData
import accounts.ShopItem
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.assets.setSrcKey
import app.assets.setTextKey
import app.assets.setTextWithReplacements
import app.clientstate.ProfileState
import app.clientstate.ShopData
import app.ui.Either
import app.ui.ItemAdapter.ListViewHolder
import app.ui.FragmentRowAdapter
import app.ui.ListItem
import app.ui.MainThreadUtil
import app.ui.getInsetPaddingTop
import app.ui.setPaddingTop
import app.ui.roundBottomCorners
import app.ui.roundTopCorners
import app.layout.ConstraintLayoutUtils
import com.android.billingclient.api.ScreenHelpers
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.model.IdProfile
import com.sellerex.id.ui.game.GameFragment
import com.sellerex.id.ui.profile.LinearLayoutManagerWrapper
import com.sellerex.id.util.NormalizedError
import com.sellerex.id.view.SweepImageView

class ConnectedGamesFragment : TabSelectableFragment() {
    /**
     * Last row list passed to updateGames; null when the profile has no available systems; seeds a
     * new adapter when the view is recreated.
     */
    var games: List<ListItem>? = null
    /**
     * Despite the name, holds the number of friends playing each game, keyed by game name; null
     * until friends data arrives or when it failed.
     */
    var gameLevels: Map<String, Int>? = null
    /**
     * Season pass count per game name, built by seasonPassListener and read by updatePassesBadge.
     */
    var seasonPassCounts: Map<String, Int>? = null
    /**
     * Set by profileListener and passed to GameFragment on a row click; still null if a row is
     * clicked before any profile arrives.
     */
    var profile: IdProfile? = null


    /**
     * Always stores the list, but submits it only when the view and its GamesAdapter exist;
     * otherwise onViewCreated picks the stored value up later.
     */
    fun updateGames(newData: List<ListItem>?) {
        games = newData
        val adapter =
            view?.findViewById<RecyclerView>(R.id.gamesList)?.adapter as? GamesAdapter
        adapter?.submitList(newData)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_profile_connected_games, container, false)
            .apply {
                val gamesList = findViewById<RecyclerView>(R.id.gamesList)
                // The list's vertical padding dimension is added to the top inset padding, so the
                // first row clears both.
                val insetPaddingTop = gamesList.getInsetPaddingTop()
                gamesList.setPaddingTop(
                    this@ConnectedGamesFragment.resources.getDimensionPixelSize(R.dimen.list_padding_vertical) + insetPaddingTop
                )
            }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered on attach rather than on view creation, so updates that arrive while the view
        // is gone still fill the fields.
        SupercellId.getSharedServices().profileRepository.addListener(profileListener)
        SupercellId.getSharedServices().friendsRepository.addListener(gamesListener)
        SupercellId.getSharedServices().shop.addListener(seasonPassListener)
    }

    override fun onDetach() {
        super.onDetach()
        SupercellId.getSharedServices().profileRepository.removeListener(profileListener)
        SupercellId.getSharedServices().friendsRepository.removeListener(gamesListener)
        SupercellId.getSharedServices().shop.removeListener(seasonPassListener)
    }

    override fun onTabSelected() {
        // Only touches the service, failing when it is missing.
        SupercellId.getSharedServices().analytics.javaClass
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val adapter = GamesAdapter(
            this,
            games ?: emptyList()
        )

        // Both the constructor and this assignment use the stored games, or an empty list when
        // nothing has been stored yet.
        adapter.items = games ?: emptyList()
        view.findViewById<RecyclerView>(R.id.gamesList).setHasFixedSize(true)
        view.findViewById<RecyclerView>(R.id.gamesList).layoutManager = LinearLayoutManagerWrapper(context)
        view.findViewById<RecyclerView>(R.id.gamesList).adapter = adapter

        // Runs the listener on the current repository value so the rows are built at once instead
        // of on the next profile change.
        profileListener.invoke(SupercellId.getSharedServices().profileRepository.value)
        // Asks the shop for its items; seasonPassListener is what turns shop data into pass
        // counts.
        SupercellId.getSharedServices().shop.getItems()
    }

    /**
     * Binds the two game row types and reads the fragment's count maps at bind time and from the
     * holder observers.
     */
    class GamesAdapter(
        fragment: ConnectedGamesFragment,
        items: List<ListItem>
    ) : FragmentRowAdapter<ConnectedGamesFragment>(
        fragment,
        items
    ) {

        override fun bindItem(holder: ListViewHolder, position: Int, item: ListItem) {
            val itemView = holder.containerView

            when (item) {
                is GameRow -> {

                    // The last row gets no right padding and every other row gets the horizontal
                    // list padding; with 3 items, position 2 gets 0.
                    val rightPadding: Int = if (position == items.size - 1) {
                        0
                    } else {
                        itemView.resources.getDimensionPixelSize(R.dimen.list_padding_horizontal)
                    }

                    // Corner rounding is taken from the row's position in the item list, so the
                    // rows draw as one rounded group.
                    ConstraintLayoutUtils.applyRowStyle(itemView.findViewById<ConstraintLayout>(R.id.systemRowView),
                        items.roundTopCorners(position),
                        items.roundBottomCorners(position),
                        0,
                        rightPadding
                    )

                    val gameName = item.game.name

                    // The label text is looked up by a key built from the game name, e.g.
                    // "game_name_" followed by that name.
                    itemView.findViewById<TextView>(R.id.systemNameLabel).setTextKey("game_name_$gameName", null)

                    if (item.game.isConnected) {
                        // The player's nickname in that game.
                        val nicknameLabel = itemView.findViewById<TextView>(R.id.systemNicknameLabel)
                        nicknameLabel.text = item.game.connectedSystem?.username
                        // Hidden when the username is null or blank, so an empty line takes no
                        // space.
                        nicknameLabel.visibility = if (item.game.connectedSystem?.username.isNullOrBlank()) View.GONE else View.VISIBLE

                        // Player level for that specific game.
                        val levels = item.game.connectedSystem?.progress
                        if (levels != null) {
                            // Progress values get keys starting at 1: progress [a, b] becomes {"1"
                            // to a, "2" to b} for the replacements in the level text.
                            val vars = levels
                                .mapIndexed { index, level -> (index + 1).toString() to level }
                                .toMap()

                            itemView.findViewById<TextView>(R.id.systemLevelLabel).setTextWithReplacements("player_level_info_$gameName", vars, null)
                            itemView.findViewById<TextView>(R.id.systemLevelLabel).visibility = View.VISIBLE
                        } else {
                            // Cleared and hidden because a recycled row may still show another
                            // game's level.
                            itemView.findViewById<TextView>(R.id.systemLevelLabel).text = null
                            itemView.findViewById<TextView>(R.id.systemLevelLabel).visibility = View.GONE
                        }

                        updatePassesBadge(itemView, gameName)

                        // The observer is replaced on every bind; when invoked it redraws only
                        // this game's pass badge.
                        holder.observer = { _, _ ->
                            updatePassesBadge(itemView, gameName)
                        }
                    } else {
                        // Clear out some labels.
                        itemView.findViewById<ImageView>(R.id.passesIcon).setImageBitmap(null)
                        itemView.findViewById<TextView>(R.id.passesLabel).visibility = View.GONE
                        itemView.findViewById<ImageView>(R.id.passesIcon).visibility = View.GONE

                        // Reads the friend count for this game, treating a missing entry as 0. A
                        // count of 1 picks the singular key, 2 or more picks the plural key, and 3
                        // yields the plural key with count "3". A count of 0 hides the label.
                        fun updateGamePlayers() {
                            val numberOfPlayers = fragment.gameLevels?.get(gameName) ?: 0
                            if (numberOfPlayers > 0) {
                                val friendText = if (numberOfPlayers == 1) "account_games_info_friend_plays" else "account_games_info_friends_play"
                                itemView.findViewById<TextView>(R.id.systemNicknameLabel)
                                    .setTextWithReplacements(friendText, mapOf("count" to numberOfPlayers.toString()), null)
                                itemView.findViewById<TextView>(R.id.systemNicknameLabel).visibility = View.VISIBLE
                            } else {
                                itemView.findViewById<TextView>(R.id.systemNicknameLabel).visibility = View.GONE
                            }
                        }
                        // Here the observer refreshes the friend count line instead of the pass
                        // badge.
                        holder.observer = { _, _ ->
                            updateGamePlayers()
                        }
                        updateGamePlayers()

                        // Unconnected games have no level line.
                        itemView.findViewById<TextView>(R.id.systemLevelLabel).visibility = View.GONE
                    }

                    // Bind whatever click listener we want to apply to this game.
                    itemView.findViewById<ConstraintLayout>(R.id.systemRowView).setOnClickListener {
                        // If no main activity is found, the click does nothing. This row opens
                        // GameFragment with no transition.
                        ScreenHelpers.mainActivity(fragment)?.let { activity ->
                            activity.pushEntryWithCallback(
                                GameFragment.BackStackEntry(fragment.profile, gameName),
                                null
                            )
                        }
                    }
                    // Clicks on the row play no system click sound.
                    itemView.findViewById<ConstraintLayout>(R.id.systemRowView).isSoundEffectsEnabled = false

                    // Set the logo.
                    itemView.findViewById<ImageView>(R.id.systemImageView).setSrcKey("AppIcon_$gameName.png", true)

                    // Show the checkmark for connected games.
                    itemView.findViewById<ImageView>(R.id.checkmark).visibility =
                            if (item.game.isConnected) View.VISIBLE else View.GONE
                }
                is NewGameRow -> {
                    // Only the row style and the click action are bound for this row type; no
                    // labels are set here.
                    val gameName = item.game.name

                    val rightPadding: Int = if (position == items.size - 1) {
                        0
                    } else {
                        itemView.resources.getDimensionPixelSize(R.dimen.list_padding_horizontal)
                    }

                    ConstraintLayoutUtils.applyRowStyle(itemView.findViewById<ConstraintLayout>(R.id.systemRowView),
                        items.roundTopCorners(position),
                        items.roundBottomCorners(position),
                        0,
                        rightPadding
                    )

                    // Opens the game with a reveal transition from its image.
                    itemView.findViewById<ConstraintLayout>(R.id.systemRowView).setOnClickListener {
                        // Unlike GameRow, this passes a GameRevealTransition built from the row's
                        // image view.
                        ScreenHelpers.mainActivity(fragment)?.let { activity ->
                            activity.pushEntryWithCallback(
                                GameFragment.BackStackEntry(fragment.profile, gameName),
                                GameRevealTransition(activity, gameName, itemView.findViewById<SweepImageView>(R.id.newSystemImageView))
                            )
                        }
                    }
                    itemView.findViewById<ConstraintLayout>(R.id.systemRowView).isSoundEffectsEnabled = false
                }
            }
        }

        /**
         * The badge appears only when the remote configuration's string list 7 exists and contains
         * this game and the pass count is above 0. The count is shown as is up to 99, so 42 shows
         * "42" and 150 shows "99+".
         */
        fun updatePassesBadge(itemView: View, gameName: String) {
            val numberOfPasses = fragment.seasonPassCounts?.get(gameName) ?: 0
            val availableGamePasses = SupercellId.getRemoteConfiguration().getStringList(7)
            if (availableGamePasses != null && gameName in availableGamePasses && numberOfPasses > 0) {
                // Construct the badge number label. (cap at 99)
                itemView.findViewById<TextView>(R.id.passesLabel)
                    .text = if (numberOfPasses > 99) "99+" else numberOfPasses.toString()

                // Set the pass icon.
                itemView.findViewById<ImageView>(R.id.passesIcon).setSrcKey("pass_$gameName.png", true)

                itemView.findViewById<TextView>(R.id.passesLabel).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.passesIcon).visibility = View.VISIBLE
            } else {
                // Clear out the badge.
                itemView.findViewById<ImageView>(R.id.passesIcon).setImageBitmap(null)

                itemView.findViewById<TextView>(R.id.passesLabel).visibility = View.GONE
                itemView.findViewById<ImageView>(R.id.passesIcon).visibility = View.GONE
            }
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Always rebuilds on the main thread. A null state, or a profile with no available systems,
     * empties the list through updateGames(null).
     */
    val profileListener = { profileState: ProfileState? ->
        MainThreadUtil.runOnMainThread {
            if (profileState != null && profileState.profile
                    .availableSystems
                    .isNotEmpty()
            ) {
                val profile = profileState.profile

                val remoteConfiguration = SupercellId.getRemoteConfiguration()
                // When this flag is true, only connected system links are kept; when it is false,
                // every link is kept.
                val mightHaveTestAccounts =
                    remoteConfiguration.getBoolean(31)

                // Sorting happens before grouping, so both groups keep the FriendNameComparator
                // order. Links where isNew() is true become NewGameRow and the rest become
                // GameRow.
                val linkedSystems = profile.systemLinks
                    .filter {
                        !mightHaveTestAccounts || it.isConnected
                    }
                    .sortedWith(FriendNameComparator)
                    .groupBy { it.isNew() }
                val linkedGames = linkedSystems[true]
                    ?.map(::NewGameRow)
                val allSystems = linkedSystems[false]
                    ?.map(::GameRow)

                this.profile = profileState.profile

                // Non-empty sections, each item after the first preceded by a separator.
                val sections = listOfNotNull<List<ListItem>>(linkedGames, allSystems).filter { it.isNotEmpty() }
                // NewGameRow rows come first and no separator goes between the two sections;
                // sections [[N1], [G1, G2]] give N1, G1, separator, G2.
                val list = sections.map { section ->
                    section.withIndex().flatMap { (index, value) ->
                        when (index) {
                            0 -> listOf(value)
                            else -> listOf(FriendListConstants.defaultSection, value)
                        }
                    }
                }
                updateGames(list.flatten())
            } else {
                updateGames(null)
            }
        }
    }

    /**
     * Only a successful (left) result is counted; an error or null sets the counts to null, which
     * bound rows read as 0.
     */
    val gamesListener: (Either<FriendsData, NormalizedError>?) -> Unit =
        { friendsData: Either<FriendsData, NormalizedError>? ->
            // Number of friends playing each game.
            gameLevels = friendsData?.left?.friends?.let { friends ->
                StringIterableSource(friends.flatMap { it.connectedSystems.toSet() }).eachCount()
            }
            val adapter = view?.findViewById<RecyclerView>(R.id.gamesList)?.adapter as? GamesAdapter
            adapter?.notifyItemsChanged()
        }

    val seasonPassListener: (ShopData?) -> Unit =
        { shopData: ShopData? ->
            // Number of season passes per game.
            seasonPassCounts = shopData?.shopItems
                ?.left
                ?.inventory
                ?.let { inventory ->
                    PlayerNameSource(inventory
                        .filter { it.type == ShopItem.ShopItemType.SEASON_PASS }
                        .flatMap { it.applications.orEmpty() }).eachCount()
                }

            val adapter = view?.findViewById<RecyclerView>(R.id.gamesList)?.adapter as? GamesAdapter
            adapter?.notifyItemsChanged()
        }

}
