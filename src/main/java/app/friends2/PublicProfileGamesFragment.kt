/*
 * Shows a profile's connected games as a list, with a progress bar standing in until the rows
 * exist. updateGames turns the parent's page model into GameRow items sorted by localized name,
 * with nameSorter entries between them, and hands them to GamesAdapter. The adapter binds each row
 * and, for friends, decides per game whether the donate button or the pending state is visible. It
 * makes that decision from gameData, which systemsObserver refreshes from the shop listener before
 * asking the adapter to rebind. On wide layouts a layout listener on the parent's toolbar pads the
 * list below it, and onDestroyView detaches both listeners.
 */
package app.friends2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import account.ui.TabSelectableFragment
import app.assets.setSrcKey
import app.assets.setTextKey
import app.assets.setTextWithReplacements
import app.clientstate.ShopData
import app.donate.DonateStatus
import app.layout.ConstraintLayoutUtils
import app.ui.FragmentRowAdapter
import app.ui.ItemAdapter
import app.ui.ListItem
import app.ui.failUiWith
import app.ui.getInsetPaddingTop
import app.ui.setPaddingTop
import app.ui.roundBottomCorners
import app.ui.roundTopCorners
import com.android.billingclient.api.ScreenHelpers
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.model.IdConnectedSystem
import com.sellerex.id.model.IdRelationshipStatus
import com.sellerex.id.ui.profile.LinearLayoutManagerWrapper
import com.sellerex.id.ui.publicprofile.PublicProfileFragment
import com.sellerex.id.view.WidthAdjustingMultilineButton
import java.util.Observable

class PublicProfileGamesFragment : TabSelectableFragment() {
    companion object {
        const val DEFAULT_FLAGS = 0

        /**
         * Orders systems case-insensitively by comparableName; systems without a localized name
         * compare as "" and so sort ahead of named ones.
         */
        private object SystemNameComparator : Comparator<IdConnectedSystem> {
            override fun compare(p0: IdConnectedSystem, p1: IdConnectedSystem): Int {
                return p0.comparableName().compareTo(p1.comparableName(), ignoreCase = true)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = inflater.inflate(R.layout.fragment_public_profile_games, container, false)

    /**
     * Null when this fragment is not hosted inside a PublicProfileFragment, so every account and
     * pageModel read below goes through safe calls and falls back to null.
     */
    val publicProfileFragment get() = parentFragment as? PublicProfileFragment
    var gameData: ShopData? = null

    /**
     * Held as one val so the same instance passed to shop.addListener in onViewCreated can be
     * removed in onDestroyView; each call stores the new data and asks the adapter to rebind so
     * donate visibility is recomputed.
     */
    private val systemsObserver: (ShopData?) -> Unit = { data ->
        gameData = data
        (view?.findViewById<RecyclerView>(R.id.gamesList)?.adapter as? GamesAdapter)?.notifyItemsChanged()
    }

    /**
     * Null means the entry is not a server entry yet, which updateGames shows as the loading
     * state.
     */
    private var games: List<ListItem>? = null
    /**
     * Both kept so onDestroyView can detach the listener from the parent fragment's toolbar
     * container.
     */
    private var toolbarContainer: View? = null
    private var toolbarLayoutListener: View.OnLayoutChangeListener? = null

    class GamesAdapter(fragment: PublicProfileGamesFragment, items: List<ListItem>) : FragmentRowAdapter<PublicProfileGamesFragment>(fragment, items) {
        override fun bindItem(holder: ItemAdapter.ListViewHolder, position: Int, item: ListItem) {
            if (item is GameRow) {
                with(holder.containerView) {
                    val system = item.connected
                    val online = item.online
                    val gameName = system.system

                    // Corner rounding is chosen from the row's position within items, and that
                    // list also holds the divider entries.
                    with(findViewById<ConstraintLayout>(R.id.systemRowView)) {
                        ConstraintLayoutUtils.applyRowStyle(
                            this,
                            items.roundTopCorners(position),
                            items.roundBottomCorners(position),
                            0,
                            0
                        )
                    }

                    findViewById<TextView>(R.id.systemNameLabel).apply {
                        setTextKey("game_name_$gameName", null)
                    }

                    // The text is set even when blank, but the label is hidden for null or blank
                    // usernames.
                    findViewById<TextView>(R.id.systemNicknameLabel).apply {
                        this.text = system.username
                        visibility = if (system.username.isNullOrBlank()) View.GONE else View.VISIBLE
                    }

                    val progress = system.progress
                    if (progress != null) {
                        findViewById<TextView>(R.id.systemLevelLabel).apply {
                            val map = mutableMapOf<String, String>()
                            // Keys are 1-based positions; progress ["12", "Gold"] becomes
                            // {"1"→"12", "2"→"Gold"} for the per-game level string.
                            progress.forEachIndexed { index, entry -> map[(index + 1).toString()] = entry }

                            setTextWithReplacements("player_level_info_$gameName", map, null)
                            visibility = View.VISIBLE
                        }
                    } else {
                        // Clearing and hiding here keeps a recycled holder from showing the
                        // previous row's level.
                        findViewById<TextView>(R.id.systemLevelLabel).apply {
                            text = null
                            visibility = View.GONE
                        }
                    }

                    findViewById<ImageView>(R.id.onlineStatusIndicator).apply {
                        visibility = if (online) View.VISIBLE else View.GONE
                    }

                    findViewById<ImageView>(R.id.systemImageView).apply {
                        setSrcKey("AppIcon_$gameName.png", true)
                    }

                    val scid = fragment.publicProfileFragment?.account?.scid
                    val relationship = fragment.publicProfileFragment?.pageModel?.relationship
                    // Donate controls need a known scid, a Friends relationship and this game's
                    // system in the remote configuration list; a null list fails the == true
                    // check.
                    if (scid != null && relationship is IdRelationshipStatus.Acquaintance.Friends && SupercellId.getRemoteConfiguration().getStringList(11)?.contains(gameName) == true) {
                        // canDonate needs more than zero season passes for this game in gameData,
                        // and hasDonated means a pass for this game and scid is already recorded.
                        // Example: passes 2, not donated → button shown, pending hidden; once
                        // donated → button hidden, pending shown. With gameData null both are
                        // hidden.
                        val updateDonateState: (Observable?, Any?) -> Unit = { _, _ ->
                            val canDonate = with(fragment.gameData) { this != null && DonateStatus.getSeasonPasses(this, gameName) > 0 }
                            val hasDonated = with(fragment.gameData) { this != null && DonateStatus.hasSeasonPass(this, gameName, scid) }

                            findViewById<Group>(R.id.donateButtonGroup).apply {
                                visibility = if (canDonate && !hasDonated) View.VISIBLE else View.GONE
                            }

                            findViewById<Group>(R.id.donatePendingGroup).apply {
                                visibility = if (hasDonated) View.VISIBLE else View.GONE
                            }
                        }

                        // Assigned to holder.observer and also run once right away, so the groups
                        // are correct on this bind without waiting for a later call.
                        holder.observer = updateDonateState
                        updateDonateState(null, null)

                        // Captured at bind time only for the dialog's display name; the confirm
                        // callback re-reads scid at click time instead.
                        val profileFragment = fragment.publicProfileFragment
                        findViewById<WidthAdjustingMultilineButton>(R.id.donateButton).apply {
                            setOnClickListener {
                                ScreenHelpers.mainActivity(fragment)?.showDonateDialog(
                                    gameName,
                                    profileFragment?.pageModel?.name ?: "",
                                    SupercellId.getSharedServices().localAssets.getString("game_name_${system.system}") ?: system.system
                                ) {
                                    // The donation runs only if the account is still available
                                    // when the dialog is confirmed; failures go to
                                    // ErrorDisplayAction.
                                    fragment.publicProfileFragment?.account?.scid?.let { scid ->
                                        SupercellId.getSharedServices().shop.donate(gameName, scid).failUiWith(fragment, ErrorDisplayAction)
                                    }
                                }
                            }
                        }

                        // The button and the pending state use the same per-game pass image.
                        findViewById<ImageView>(R.id.donateIcon).setSrcKey("pass_$gameName.png", true)
                        findViewById<ImageView>(R.id.donatePendingIcon).setSrcKey("pass_$gameName.png", true)
                    } else {
                        // Hiding both groups here keeps a holder recycled from a friend's
                        // donatable row from showing stale controls.
                        findViewById<Group>(R.id.donateButtonGroup).visibility = View.GONE
                        findViewById<Group>(R.id.donatePendingGroup).visibility = View.GONE
                    }
                }
            }
        }
    }

    override fun onTabSelected() {
        SupercellId.getSharedServices().analytics
    }

    /**
     * Rebuilds games from the entry and switches between list and progress bar to match.
     */
    fun updateGames(pageModel: FriendEntry?) {
        games = pageModel?.baseEntry?.let { baseEntry ->
            if (baseEntry is FriendEntry.FromServer) {
                // Sorted systems A, B, C become [A, nameSorter, B, nameSorter, C] after the
                // flatMap.
                baseEntry.connectedSystems.sortedWith(SystemNameComparator).map {
                    // A row is online only when hasPresence is set and the presence system equals
                    // this system; presence is ignored otherwise.
                    GameRow(it, it.system == if (baseEntry.hasPresence) baseEntry.presence?.system else null)
                }.withIndex().flatMap { (index, entry) ->
                    // Every row after the first is preceded by a divider.
                    if (index == 0) listOf<ListItem>(entry) else listOf<ListItem>(nameSorter, entry)
                }
            } else {
                // Entries that are not FromServer, like a null pageModel, leave games null and
                // keep the progress bar showing.
                null
            }
        }

        // Both lookups yield null before the view exists; the adapter then receives the new list,
        // null included.
        val gamesList = view?.findViewById<RecyclerView>(R.id.gamesList)
        val progressBar = view?.findViewById<View>(R.id.progressBar)
        if (games == null) {
            gamesList?.visibility = View.INVISIBLE
            progressBar?.visibility = View.VISIBLE
        } else {
            gamesList?.visibility = View.VISIBLE
            progressBar?.visibility = View.INVISIBLE
        }

        (gamesList?.adapter as? GamesAdapter)?.submitList(games)
    }

    /**
     * Both listeners are removed before super so neither keeps calling into this fragment after
     * its view is gone.
     */
    override fun onDestroyView() {
        SupercellId.getSharedServices().shop.removeListener(systemsObserver)
        toolbarLayoutListener?.let { toolbarContainer?.removeOnLayoutChangeListener(it) }
        toolbarLayoutListener = null
        toolbarContainer = null

        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs before the adapter is created, so updateGames's submitList finds no GamesAdapter
        // and does nothing; games is then passed to the constructor instead.
        updateGames(publicProfileFragment?.pageModel)

        with(requireView().findViewById<RecyclerView>(R.id.gamesList)) {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManagerWrapper(this@PublicProfileGamesFragment.context)
            adapter = GamesAdapter(this@PublicProfileGamesFragment, games ?: emptyList())
        }

        // The toolbar padding only applies on wide layouts.
        if (ScreenHelpers.isWideLayout(resources)) {
            val listPaddingVertical = resources.getDimensionPixelSize(R.dimen.list_padding_vertical)
            publicProfileFragment?.view?.findViewById<FrameLayout>(R.id.toolbar_container)?.apply {
                toolbarContainer = this
                // Pads the progress bar to the toolbar's height and the list to that height plus
                // list_padding_vertical. Example: toolbar 120 px, padding 16 px → list top padding
                // 136 px.
                toolbarLayoutListener = object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        this@PublicProfileGamesFragment.view?.findViewById<View>(R.id.progressBar)?.apply {
                            val height = v.height
                            if (height != this.getInsetPaddingTop()) {
                                // Padding is changed in a posted runnable rather than inside the
                                // layout callback, and only when it differs, so an unchanged
                                // height does not post again.
                                post {
                                    this.setPaddingTop(height)
                                }
                            }
                        }

                        this@PublicProfileGamesFragment.view?.findViewById<RecyclerView>(R.id.gamesList)?.apply {
                            (v.height + listPaddingVertical).let {
                                if (it != this.getInsetPaddingTop()) {
                                    post {
                                        this.setPaddingTop(it)
                                    }
                                }
                            }
                        }
                    }
                }.also { addOnLayoutChangeListener(it) }
            }
        }

        // Until systemsObserver runs, gameData stays null and the donate groups remain hidden.
        SupercellId.getSharedServices().shop.addListener(systemsObserver)
    }
}
