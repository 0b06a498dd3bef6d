/*
 * Shows the friend list of the profile opened in a parent PublicProfileFragment. loadFriends feeds
 * the parent's account result into FetchFriendsFunction through friendsLoader. The loaded rows go
 * to updateFriends, which sorts and groups them and computes a DiffUtil diff inside a task;
 * stateLoader then swaps the friends field and dispatches that diff to FriendsAdapter. The friends
 * field is the shared state: each diff is taken against a snapshot of it, and stateLoader drops
 * any result whose snapshot is no longer the current list. Relationship changes from
 * FriendsRepository and the adapter's add button both rewrite rows and go back through
 * updateFriends.
 */
package app.friends2

import androidx.core.content.ContextCompat
import accounts.FacebookFriend
import accounts.PublicProfile
import account.ui.TabSelectableFragment
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.assets.setProfileImage
import app.assets.setTextKey
import app.assets.setTextWithPairs
import app.clientstate.FriendsRepository
import app.layout.ConstraintLayoutUtils
import app.ui.AsyncLoader
import app.ui.ErrorRow
import app.ui.ItemAdapter
import app.ui.ItemDiffCallback
import app.ui.ListItem
import app.ui.RowDiffResult
import app.ui.failUiWith
import app.ui.SpannableHelper.formatSupercellId
import app.ui.getInsetPaddingTop
import app.ui.getMarginLayoutParams
import app.ui.setPaddingTop
import app.ui.roundBottomCorners
import app.ui.roundTopCorners
import app.ui.task
import app.ui.thenAsync
import com.android.billingclient.api.ScreenHelpers
import com.google.android.material.imageview.ShapeableImageView
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.api.ApiError
import com.sellerex.id.model.IdRelationshipStatus
import com.sellerex.id.model.IdSocialAccount
import com.sellerex.id.ui.publicprofile.PublicProfileFragment
import com.sellerex.id.util.NormalizedError
import com.sellerex.id.view.WidthAdjustingMultilineButton
import java.util.Date
import kotlinx.coroutines.CompletableDeferred

class PublicProfileFriendsFragment : TabSelectableFragment(), FriendsRepository.PublicProfileListener {

    /**
     * Maps view ids to views found by getCachedView; it is cleared when the tab pauses or the view
     * is destroyed, so stale views are looked up again.
     */
    var viewCache: HashMap<Int, View?>? = null
    /**
     * Rows currently handed to the adapter, including separator items; null until the first diff
     * is applied, which keeps the progress bar showing.
     */
    var friends: List<ListItem>? = null
    /**
     * The parent's toolbar container and the listener added to it, kept only so onDestroyView can
     * detach the listener.
     */
    private var toolbarContainer: View? = null
    private var toolbarLayoutListener: View.OnLayoutChangeListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.fragment_public_profile_friends, container, false)

    /**
     * Sets up wide-layout padding, the initial loading state and the adapter, then registers for
     * repository updates and starts a load.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val resources = resources
        // Only on wide layouts does the list sit under the parent's toolbar, so only there is the
        // toolbar height tracked.
        if (ScreenHelpers.isWideLayout(resources)) {
            val bottomPadding = resources.getDimensionPixelSize(R.dimen.list_padding_vertical)
            (parentFragment as? PublicProfileFragment)?.run {
                (findCachedView(R.id.toolbar_container) as FrameLayout?)?.run {
                    // On every toolbar layout change, the progress bar gets the toolbar height as
                    // top padding and the list gets that height plus list_padding_vertical; for
                    // example, a 120px toolbar with 16px padding gives the list 136px. Each change
                    // is posted so it runs after the current layout pass, and only when the
                    // padding actually differs.
                    val listener = View.OnLayoutChangeListener { v, _, _, _, _, _, _, _, _ ->
                        getCachedView(R.id.progressBar)?.run {
                            val headerHeight = v.height
                            if (headerHeight != getInsetPaddingTop()) {
                                post {
                                    setPaddingTop(headerHeight)
                                }
                            }
                        }

                        (getCachedView(R.id.friendsList) as RecyclerView?)?.run {
                            val topSpacing = v.height + bottomPadding
                            if (topSpacing != getInsetPaddingTop()) {
                                post {
                                    // Saving and restoring the layout manager state around the
                                    // padding change keeps the list's scroll position.
                                    val state = layoutManager?.onSaveInstanceState()
                                    setPaddingTop(topSpacing)
                                    layoutManager?.onRestoreInstanceState(state)
                                }
                            }
                        }
                    }
                    addOnLayoutChangeListener(listener)
                    this@PublicProfileFriendsFragment.toolbarContainer = this
                    this@PublicProfileFriendsFragment.toolbarLayoutListener = listener
                }
            }
        }

        // Because friends lives on the fragment, a recreated view can already have rows and skips
        // the spinner.
        if (friends == null) {
            (getCachedView(R.id.friendsList) as RecyclerView).visibility = View.INVISIBLE
            getCachedView(R.id.progressBar)!!.visibility = View.VISIBLE
        } else {
            (getCachedView(R.id.friendsList) as RecyclerView).visibility = View.VISIBLE
            getCachedView(R.id.progressBar)!!.visibility = View.INVISIBLE
        }

        (getCachedView(R.id.friendsList) as RecyclerView).setHasFixedSize(true)
        val adapter = FriendsAdapter(view.context, this)
        // The adapter starts from the current rows; later changes arrive only through stateLoader.
        adapter.items = friends ?: emptyList()

        (getCachedView(R.id.friendsList) as RecyclerView).layoutManager = LinearLayoutManager(context)
        (getCachedView(R.id.friendsList) as RecyclerView).adapter = adapter

        // Registers for relationship and profile changes, then starts a fresh fetch even if rows
        // are already present.
        SupercellId.getSharedServices().friendsRepository.addPublicProfileListener(this)
        loadFriends()
    }

    override fun onTabSelected() {
        // Only the analytics service is accessed here; no event is sent.
        SupercellId.getSharedServices().analytics
    }

    override fun onTabPaused() {
        // Pausing only drops cached view lookups; getCachedView finds the views again on the next
        // call.
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        toolbarContainer?.removeOnLayoutChangeListener(toolbarLayoutListener)
        toolbarContainer = null
        toolbarLayoutListener = null
        viewCache?.clear()
    }

    /**
     * Lazily creates the cache and returns null while the fragment has no view. A null lookup is
     * stored but retried on the next call, since a null entry is treated as missing.
     */
    fun getCachedView(resId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var ret = viewCache!![resId]
        if (ret == null) {
            val v = view ?: return null
            ret = v.findViewById<View?>(resId)
            viewCache!![resId] = ret
        }
        return ret
    }

    /**
     * Binds FriendRow and ErrorRow items; actions reach back into the fragment to change its rows
     * or reload.
     */
    class FriendsAdapter(
        context: Context?,
        val fragment: PublicProfileFriendsFragment
    ) : ItemAdapter(emptyList()) {

        override fun bindItem(holder: ItemAdapter.ListViewHolder, position: Int, item: ListItem) {
            val view = holder.containerView

            if (item is FriendRow) {
                // The last row gets zero for applyRowStyle's final argument, and every other row
                // gets list_padding_horizontal; corner rounding depends on the row's position in
                // the list.
                val rowPadding = if (position == items.size - 1) {
                    0
                } else {
                    view.resources.getDimensionPixelSize(R.dimen.list_padding_horizontal)
                }

                ConstraintLayoutUtils.applyRowStyle(view.findViewById<LinearLayout>(R.id.friendContainer),
                    items.roundTopCorners(position),
                    items.roundBottomCorners(position),
                    0,
                    rowPadding
                )

                view.findViewById<ShapeableImageView>(R.id.friendImageView).setProfileImage(item.image)

                // The label falls back from the display name to the formatted scid, then to the
                // app account name; any fallback is drawn in gray40 instead of black.
                view.findViewById<TextView>(R.id.friendNameLabel).text = item.name
                    ?: item.account.scid?.let { formatSupercellId(it) }
                            ?: item.account.appAccount?.account

                view.findViewById<TextView>(R.id.friendNameLabel).setTextColor(
                    if (item.name == null) {
                        ContextCompat.getColor(view.context, R.color.gray40)
                    } else {
                        ContextCompat.getColor(view.context, R.color.black)
                    }
                )

                when (item.relationship) {
                    is IdRelationshipStatus.Strangers -> {
                        // Mutual-friend text is chosen by count: 0 and 1 have fixed keys, and any
                        // other count fills "number", so 5 gives "5".
                        when (val count = item.mutualFriends) {
                            0 ->
                                view.findViewById<TextView>(R.id.friendStatusLabel).setTextKey(
                                    "account_friend_profile_friend_status_no_mutual_friends",
                                    null
                                )
                            1 ->
                                view.findViewById<TextView>(R.id.friendStatusLabel).setTextKey(
                                    "account_friend_profile_friend_status_single_mutual_friend",
                                    null
                                )
                            else ->
                                view.findViewById<TextView>(R.id.friendStatusLabel).setTextWithPairs(
                                    "account_friend_profile_friend_status_more_than_one_mutual_friends",
                                    arrayOf("number" to count.toString()),
                                    null
                                )
                        }
                    }
                    is IdRelationshipStatus.Acquaintance.RequestSent ->
                        view.findViewById<TextView>(R.id.friendStatusLabel).setTextKey(
                            "account_friend_profile_friend_status_invite_sent",
                            null
                        )
                    is IdRelationshipStatus.Acquaintance.RequestReceived ->
                        view.findViewById<TextView>(R.id.friendStatusLabel).setTextKey(
                            "account_friend_profile_friend_status_invite_received",
                            null
                        )
                    is IdRelationshipStatus.Acquaintance.Friends ->
                        view.findViewById<TextView>(R.id.friendStatusLabel).setTextKey(
                            "account_friend_profile_friend_status_friend",
                            null
                        )
                }

                // Strangers show the add button and separator and hide the arrow; every
                // acquaintance state shows the arrow only.
                view.findViewById<ImageView>(R.id.arrowImageView).visibility =
                    if (item.relationship is IdRelationshipStatus.Strangers) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }

                view.findViewById<View>(R.id.buttonSeparator).visibility =
                    if (item.relationship is IdRelationshipStatus.Strangers) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }

                view.findViewById<Button>(R.id.addButton).visibility =
                    if (item.relationship is IdRelationshipStatus.Strangers) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }

                // A profile blocking incoming requests only dims the button to 0.4; its click
                // listener is still set below.
                view.findViewById<Button>(R.id.addButton).alpha = if (item.blockIncomingFriendRequests) 0.4f else 1f

                view.findViewById<LinearLayout>(R.id.friendContainer).setOnClickListener {
                    // Opens this person's public profile with the row's data; nothing happens if
                    // no main activity is found.
                    ScreenHelpers.mainActivity(fragment)?.let { activity ->
                        activity.pushEntryWithCallback(
                            PublicProfileFragment.BackStackEntry(
                                null,
                                item.account,
                                item.name,
                                item.image,
                                item.relationship,
                                item.presence,
                                item.blockIncomingFriendRequests,
                                null
                            ),
                            null
                        )
                    }
                }

                view.findViewById<Button>(R.id.addButton).setOnClickListener {
                    SupercellId.getSharedServices().analytics.trackEvent(
                        "Public Profile Friends",
                        "click",
                        null
                    )

                    // Optimistic update: the tapped row is marked RequestSent with the current
                    // time before the request is sent. mapNotNull drops separators and error rows,
                    // and updateFriends rebuilds the separators. A failed request is passed to
                    // GameListErrorHandler for this item on the UI.
                    val currentFriends = fragment.friends?.mapNotNull { it as? FriendRow }
                    if (currentFriends != null) {
                        fragment.updateFriends(currentFriends.map {
                            if (it.isSameItem(item)) {
                                FriendRow.withRelationship(
                                    it,
                                    IdRelationshipStatus.Acquaintance.RequestSent(Date())
                                )
                            } else {
                                it
                            }
                        })
                    }

                    SupercellId.getSharedServices().friendsRepository
                        .sendFriendRequest(item.account, null).failUiWith(
                            fragment,
                            GameListErrorHandler(item)
                        )
                }
            } else if (item is ErrorRow) {
                // The error row's top margin is forced to zero here.
                val errorContainer = view.findViewById<LinearLayout>(R.id.errorContainer)
                errorContainer.getMarginLayoutParams()?.topMargin = 0
                errorContainer.requestLayout()

                view.findViewById<WidthAdjustingMultilineButton>(R.id.errorRetryButton).setOnClickListener {
                    SupercellId.getSharedServices().analytics.trackEvent(
                        "Public Profile Friends",
                        "click",
                        null
                    )

                    fragment.run {
                        // Retry first loads a state built by GamesStateFromList from the current
                        // rows, then refetches the friend list.
                        stateLoader.load(task(GamesStateFromList(friends)))
                        loadFriends()
                    }
                }
            }
        }
    }

    /**
     * On success, each FacebookFriend becomes a FriendRow, with mutualFriends taken from
     * cachedIdFriendsActionGroups. On failure, the exception is normalized and turned into a row
     * state by ConnectedGamesState together with the current rows.
     */
    val friendsLoader = AsyncLoader<List<FacebookFriend>>(
        {
            this.updateFriends(it.map { friend ->
                FriendRow(
                    account = friend.account,
                    name = friend.name,
                    image = friend.image,
                    presence = friend.presence,
                    relationship = friend.relationship,
                    mutualFriends = friend.cachedIdFriendsActionGroups,
                    blockIncomingFriendRequests = friend.blockIncomingFriendRequests
                )
            })
        },
        {
            val error = NormalizedError.fromException(it)
            stateLoader.load(task(ConnectedGamesState(error, friends)))
        }
    )

    /**
     * Applies a computed RowDiffResult. A failure while building it is shown as an error dialog
     * when a main activity exists.
     */
    val stateLoader = AsyncLoader<RowDiffResult>(
        {
            // The identity check drops diffs computed against an older list. For example, if two
            // updates start from list A and the first one replaces A, the second no longer matches
            // and is ignored, so the adapter never receives a diff that does not fit its items.
            if (friends === it.oldRows) {
                friends = it.newRows
                if (friends == null) {
                    getCachedView(R.id.friendsList)?.visibility = View.INVISIBLE
                    getCachedView(R.id.progressBar)?.visibility = View.VISIBLE
                } else {
                    getCachedView(R.id.friendsList)?.visibility = View.VISIBLE
                    getCachedView(R.id.progressBar)?.visibility = View.INVISIBLE
                }

                ((getCachedView(R.id.friendsList) as RecyclerView?)?.adapter as? FriendsAdapter)?.run {
                    // Items are replaced before the diff is dispatched, so the adapter's
                    // notifications match the new list.
                    items = friends ?: emptyList()
                    it.result.dispatchUpdatesTo(this)
                }
            }
        },
        {
            val activity = ScreenHelpers.mainActivity(this)
            if (activity != null) {
                activity.showErrorDialog(it, null)
            }
        }
    )

    /**
     * Without a PublicProfileFragment parent, the deferred is completed with ApiError("generic"),
     * so the failure goes through friendsLoader's error handler.
     */
    fun loadFriends() {
        val viewModelRef = (parentFragment as? PublicProfileFragment)?.accountResult
            ?: CompletableDeferred<IdSocialAccount>().apply {
                completeExceptionally(ApiError("generic"))
            }
        friendsLoader.load(viewModelRef.thenAsync(FetchFriendsFunction))
    }

    /**
     * oldFriends is captured before the task runs; stateLoader compares it by identity with the
     * current list before applying the result.
     */
    fun updateFriends(friends: List<FriendRow>) {
        val oldFriends = this.friends
        stateLoader.load(task {
            val collator = SupercellId.getSharedServices().config.collator
            // The second sort is stable, so NameComparator decides the order and the null-safe
            // collator order breaks its ties. Rows that are not Strangers come first, and within
            // each group Defaults.DEFAULT goes before every row except the first. For example,
            // friends A and B plus stranger C give [A, DEFAULT, B, C].
            val filteredFriends = friends.sortedWith(NullSafeNameComparator(collator))
                .sortedWith(NameComparator)
                .groupBy { it.relationship is IdRelationshipStatus.Strangers }
                .let { listOfNotNull(it[false], it[true]) }
                .filter { it.isNotEmpty() }
                .map { list ->
                    val rows = list.withIndex().flatMap {
                        it.index.run {
                            if (this == 0) {
                                listOf(it.value)
                            } else {
                                listOf(Defaults.DEFAULT, it.value)
                            }
                        }
                    }

                    rows
                }
                .flatten()

            RowDiffResult(
                oldFriends,
                filteredFriends,
                DiffUtil.calculateDiff(ItemDiffCallback(oldFriends ?: emptyList(), filteredFriends))
            )
        })
    }

    override fun onRelationshipStatusChanged(
        account: IdSocialAccount,
        relationship: IdRelationshipStatus
    ) {
        // The flag records whether any row matched the account, so an unrelated change does not
        // trigger a resort and diff.
        var isUpdated = false
        // Only FriendRow items are kept; separators are rebuilt by updateFriends.
        val updatedFriends = friends?.mapNotNull { item ->
            (item as? FriendRow)?.run {
                if (this.account == account) {
                    isUpdated = true
                    FriendRow.withRelationship(this, relationship)
                } else {
                    this
                }
            }
        }

        if (isUpdated && updatedFriends != null) {
            updateFriends(updatedFriends)
        }
    }

    /**
     * Profile changes are applied only through their account's relationship; other profile fields
     * in the rows stay unchanged.
     */
    override fun onPublicProfileChanged(profile: PublicProfile) =
        onRelationshipStatusChanged(profile.account, profile.relationship)
}
