/*
 * Shows the friends tab as a RecyclerView fed by a listener on the shared friends repository. Each
 * result becomes a flat list of rows: a loaded result gives a top item, sorted friend rows with
 * dividers and a header, an error gives an error row, and null gives a loading state.
 * onViewCreated installs the adapter, registers the listener and requests friends, and
 * onDestroyView removes the listener. onResume starts a timer that repeats the request, and
 * onPause cancels it. Views are looked up through a lazily filled id cache, which is cleared when
 * the view is destroyed and when the tab pauses.
 */
package app.friends

import account.ui.TabSelectableFragment
import accounts.FriendsData
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.assets.ViewBindings
import app.layout.ConstraintLayoutUtils
import app.ui.Either
import app.ui.FragmentRowAdapter
import app.ui.ErrorRow
import app.ui.ItemAdapter.ListViewHolder
import app.ui.ListItem
import app.ui.SoftValueCache
import app.ui.SpannableHelper
import app.ui.TopListItem
import app.ui.ViewUtil
import app.ui.getInsetPaddingTop
import app.ui.intersperse
import app.ui.runAfterLayout
import app.ui.setPaddingTop
import app.ui.roundBottomCorners
import app.ui.roundTopCorners
import app.ui.successUi
import com.android.billingclient.api.ScreenHelpers
import com.google.android.material.imageview.ShapeableImageView
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.invitefriends.InviteFriendsFragment
import com.sellerex.id.ui.profile.LinearLayoutManagerWrapper
import com.sellerex.id.ui.publicprofile.PublicProfileFragment
import com.sellerex.id.util.NormalizedError
import com.sellerex.id.view.WidthAdjustingMultilineButton
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask
import kotlin.math.max
import sound.SoundPlayer

class FriendsFragment : TabSelectableFragment() {

    /**
     * Runs on the timer's own thread, not the main thread. The value returned by getFriends is
     * ignored here.
     */
    class ProfileRefreshTask : TimerTask() {
        override fun run() {
            val friendsService = SupercellId.getSharedServices().friendsRepository
            friendsService.getFriends()
        }
    }

    /**
     * Maps view ids to views found in the current view. It must be cleared whenever that view goes
     * away, or lookups would return views from a destroyed layout.
     */
    private var viewCache: HashMap<Int, View>? = null
    /**
     * Keeps the last list so onViewCreated can show it again when the view is recreated.
     */
    private var friends: List<ListItem>? = null
    private var refreshTimer: Timer? = null

    /**
     * Maps each repository state to rows. Left is data, Right is an error, and any other value
     * (null) means loading.
     */
    private val friendsStateListener : (friendsState: Either<FriendsData, NormalizedError>?) -> Unit = { friendsState ->
        setFriends(when (friendsState) {
            is Either.Left -> {
                val friendsData = friendsState.value
                // sortedWith is stable, so chaining makes the last comparator the primary key.
                // Friends are ordered by playing status, ties keep game-name order, and remaining
                // ties keep collator name order.
                val gameRows = friendsData.friends.map { FriendRow(it) }
                    .sortedWith(NullSafeNameComparator(SupercellId.getSharedServices().config.collator))
                    .sortedWith(GameNameComparator)
                    .sortedWith(PlayingStatusComparator)
                // Pending requests follow the same rule: SortedNameComparator decides first, and
                // the title comparator breaks ties.
                val pendingRows = friendsData.requests.map { FriendRow(it) }
                    .sortedWith(NullSafeTitleComparator(SupercellId.getSharedServices().config.collator))
                    .sortedWith(SortedNameComparator)

                // With no friend rows, the add-friends header takes the place of the friends
                // section. Empty sections are then dropped, so with no friends and no requests the
                // list is just the top item plus the header.
                val friendsAndPendingRows = if(gameRows.isEmpty()) {
                    listOf(
                        listOf(FriendAddHeaderItem),
                        pendingRows
                    )
                } else {
                    listOf(
                        gameRows,
                        pendingRows
                    )
                }.filter { it.isNotEmpty() }

                // A divider goes between the rows of each section
                listOf(TopListItem) + friendsAndPendingRows.map { rows ->
                    rows.withIndex().flatMap { (index, row) ->
                        if (index == 0) listOf(row) else listOf(FriendListConstants.defaultSection, row)
                    }
                }.intersperse(FriendPendingHeaderItem)
            }

            is Either.Right -> listOf(TopListItem, ErrorRow(friendsState.value))

            else -> null
        })
    }

    /**
     * Creates the map on first use. Returns null while the fragment has no view, and then stores
     * nothing.
     */
    private fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        val cachedView = viewCache!![id]

        if (cachedView == null) {
            // A missing entry is filled from the current view, so each id is searched with
            // findViewById once per view lifetime.
            val view = this.view ?: return null
            viewCache!![id] = view.findViewById(id)
        }

        return viewCache!![id]
    }

    /**
     * Binds friend rows, the add-friends header and error rows. The context is held weakly, so the
     * adapter does not keep it alive.
     */
    private class FriendsAdapter(
        context: Context,
        fragment: FriendsFragment,
        list: List<ListItem>
    ) : FragmentRowAdapter<FriendsFragment>(fragment, list) {
        private val contextRef = WeakReference(context)

        /**
         * Icons are cached as soft values keyed by file name. A miss loads the drawable from local
         * assets, and GameIconResizer passes the result to the callback.
         */
        private val iconLoader = SoftValueCache<BitmapDrawable> { key, callback ->
            SupercellId.getSharedServices().localAssets.loadDrawable(
                key,
                GameIconResizer(contextRef, callback)
            )
        }

        override fun bindItem(holder: ListViewHolder, position: Int, item: ListItem) {
            val containerView = holder.containerView

            when (item) {
                is FriendRow -> {
                    // A friend row gets top spacing unless it is first or follows the top item.
                    // For example, position 1 after the top item gets 0, and position 3 after a
                    // divider gets list_padding_horizontal.
                    val topInset =
                        if (position > 0 && items[position - 1] !is TopListItem)
                            containerView.resources.getDimensionPixelSize(R.dimen.list_padding_horizontal)
                        else
                            0
                    // Every row except the last gets bottom spacing. Corner rounding comes from
                    // the list position through roundTopCorners and roundBottomCorners.
                    val bottomInset =
                        if (position != items.size - 1)
                            containerView.resources.getDimensionPixelSize(R.dimen.list_padding_horizontal)
                        else
                            0
                    ConstraintLayoutUtils.applyRowStyle(
                        containerView.findViewById<LinearLayout>(R.id.friendContainer),
                        items.roundTopCorners(position),
                        items.roundBottomCorners(position),
                        topInset,
                        bottomInset
                    )

                    val image = containerView.findViewById<ShapeableImageView>(R.id.friendImageView)
                    val friend = item.friend
                    ViewBindings.setProfileImage(image, friend.image)

                    // The label falls back from the friend's name to the formatted scid, then to
                    // the app account. Names from a fallback are drawn in gray40 instead of black.
                    var friendNameText = friend.name
                    if (friendNameText == null)
                        friendNameText = friend.account.scid?.let(SpannableHelper::formatSupercellId)
                    if (friendNameText == null)
                        friendNameText = friend.account.appAccount?.account
                    containerView.findViewById<TextView>(R.id.friendNameLabel).text = friendNameText
                    containerView.findViewById<TextView>(R.id.friendNameLabel)
                        .setTextColor(
                            ContextCompat.getColor(
                                containerView.context,
                                if (friend.name != null) R.color.black else R.color.gray40
                            )
                        )

                    // Pending and Offline set a localized text by key. Playing clears the label
                    // because the game icon is loaded into it below.
                    val status = item.status
                    when (status) {
                        is FriendRow.Status2.Pending -> {
                            ViewBindings.setTextKey(
                                containerView.findViewById(R.id.friendStatusLabel),
                                "account_friend_status_pending",
                                null
                            )
                        }

                        is FriendRow.Status2.Offline -> {
                            ViewBindings.setTextKey(
                                containerView.findViewById(R.id.friendStatusLabel),
                                "account_friend_status_offline",
                                null
                            )
                        }

                        is FriendRow.Status2.Playing -> {
                            containerView.findViewById<TextView>(R.id.friendStatusLabel).text = ""
                        }
                    }

                    if (status is FriendRow.Status2.Playing) {
                        containerView.findViewById<TextView>(R.id.friendStatusLabel).text = null
                        // The icon file name is built from the system, so system "X" requests
                        // "AppIcon_X.png". The holder is passed weakly, so a pending load does not
                        // keep a recycled view alive.
                        iconLoader.getOrFetch(
                            "AppIcon_${status.system}.png",
                            GameIconLoader(status.system, WeakReference(holder), item)
                        )
                        containerView.findViewById<TextView>(R.id.friendStatusLabel)
                            .setTextColor(
                                ContextCompat.getColor(
                                    containerView.context,
                                    R.color.black
                                )
                            )
                        // The username line is hidden when presence has no username.
                        containerView.findViewById<TextView>(R.id.friendPlayingNameLabel).apply {
                            text = status.username
                            visibility = if (status.username == null) View.GONE else View.VISIBLE
                        }
                        containerView.findViewById<ImageView>(R.id.onlineStatusIndicator).visibility =
                            View.VISIBLE
                    } else {
                        containerView.findViewById<TextView>(R.id.friendStatusLabel)
                            .setTextColor(
                                ContextCompat.getColor(
                                    containerView.context,
                                    R.color.gray60
                                )
                            )
                        containerView.findViewById<TextView>(R.id.friendPlayingNameLabel).apply {
                            visibility = View.GONE
                        }
                        // Views are reused, so every branch resets the online indicator and
                        // username line. Otherwise a row could keep the playing state of an
                        // earlier friend.
                        containerView.findViewById<ImageView>(R.id.onlineStatusIndicator).apply {
                            visibility = View.GONE
                        }
                    }

                    // The system click sound is turned off because the listener plays its own
                    // BUTTON_01 effect.
                    containerView.isSoundEffectsEnabled = false
                    containerView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // Opens the friend's public profile only when a main activity is
                            // found. The sound plays in either case.
                            val mainActivity = ScreenHelpers.mainActivity(fragment)
                            if (mainActivity != null) {
                                mainActivity.pushEntryWithCallback(
                                    PublicProfileFragment.BackStackEntry(
                                        null,
                                        friend.account,
                                        friend.name,
                                        friend.image,
                                        friend.relationship,
                                        friend.presence,
                                        friend.blockIncomingFriendRequests,
                                        null
                                    ),
                                    null
                                )
                            }
                            SupercellId.getSharedServices().soundPlayer.playEffect(SoundPlayer.SoundEffect.BUTTON_01)
                        }
                    })
                }

                // The button opens the invite screen when a main activity is found.
                FriendAddHeaderItem -> {
                    containerView.findViewById<WidthAdjustingMultilineButton>(R.id.addFriendsButton)
                        .setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                val mainActivity = ScreenHelpers.mainActivity(fragment)
                                if (mainActivity != null) {
                                    mainActivity.pushEntryWithCallback(
                                        InviteFriendsFragment.BackStackEntry(),
                                        null
                                    )
                                }
                            }
                        })

                    // Each bind asks the repository for friends again. Once the result arrives on
                    // the UI, pending requests hide the illustration and show the spacer, and no
                    // requests does the reverse.
                    SupercellId.getSharedServices().friendsRepository.getFriends().successUi { friends ->
                        containerView.findViewById<ImageView>(R.id.addFriendsIllustration).apply {
                            visibility = if (friends.requests.size > 0) View.GONE else View.VISIBLE
                        }
                        containerView.findViewById<Space>(R.id.addFriendsSpace).apply {
                            visibility = if (friends.requests.size <= 0) View.GONE else View.VISIBLE
                        }
                    }
                }

                is ErrorRow -> {
                    // Retry asks the repository again, and the listener then replaces this row
                    // with the new state.
                    val button =
                        containerView.findViewById<WidthAdjustingMultilineButton>(R.id.errorRetryButton)
                    button.setOnClickListener(RetryClickListener)
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListViewHolder {
            val holder = super.onCreateViewHolder(parent, viewType)
            // Only layouts that contain both the image and the online indicator are adjusted,
            // which here means friend rows.
            if (holder.containerView.findViewById<ImageView>(R.id.onlineStatusIndicator) != null && holder.containerView.findViewById<ShapeableImageView>(
                    R.id.friendImageView
                ) != null
            ) {
                // The sizing is deferred through runAfterLayout instead of being done at creation.
                // ViewUtil.adjustSizeTo then sizes the indicator against the profile image.
                holder.containerView.runAfterLayout {
                    ViewUtil.adjustSizeTo(
                        holder.containerView.findViewById<ImageView>(R.id.onlineStatusIndicator),
                        holder.containerView.findViewById<ShapeableImageView>(R.id.friendImageView)
                    )
                }
            }
            return holder
        }

        /**
         * A single shared listener works here because the retry needs no row data.
         */
        internal object RetryClickListener : View.OnClickListener {
            override fun onClick(v: View) {
                SupercellId.getSharedServices().friendsRepository.getFriends()
            }
        }
    }

    /**
     * Null shows the progress bar and hides the list, which stays laid out as INVISIBLE. Any list,
     * even an empty one, shows the list instead. The list is only submitted when the adapter is a
     * FriendsAdapter, so before onViewCreated sets it only the stored value changes.
     */
    private fun setFriends(friends: List<ListItem>?) {
        this.friends = friends
        if (friends == null) {
            findCachedView(R.id.friendsList)?.visibility = View.INVISIBLE
            findCachedView(R.id.progressBar)?.visibility = View.VISIBLE
        } else {
            findCachedView(R.id.friendsList)?.visibility = View.VISIBLE
            findCachedView(R.id.progressBar)?.visibility = View.INVISIBLE
        }
        ((findCachedView(R.id.friendsList) as RecyclerView?)?.adapter as? FriendsAdapter)?.submitList(
            friends
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching, since the fragment manager adds the view itself.
        val view = inflater.inflate(R.layout.fragment_profile_friends, container, false)
        val recyclerView = view.findViewById<RecyclerView>(R.id.friendsList)
        /* Gets the existing top padding and adds the spacing */
        val topMargin = recyclerView.getInsetPaddingTop()
        // The top padding is the existing inset padding plus list_padding_vertical. With an inset
        // of 24 px and a dimension of 16 px, the result is 40 px.
        recyclerView.setPaddingTop(
            topMargin + resources.getDimensionPixelSize(
                R.dimen.list_padding_vertical
            )
        )
        return view
    }

    override fun onDestroyView() {
        // The listener is removed before the view is torn down, so repository updates stop
        // reaching a fragment that has no view.
        val friendsService = SupercellId.getSharedServices().friendsRepository
        friendsService.removeListener(friendsStateListener)
        super.onDestroyView()
        // Cached views belong to the destroyed layout, so they are dropped here.
        viewCache?.clear()
    }

    override fun onPause() {
        super.onPause()

        // Cancelling stops future runs, and clearing the field lets onResume start a new timer.
        refreshTimer?.cancel()
        refreshTimer = null
    }

    override fun onResume() {
        super.onResume()

        // A value of 0 turns periodic refresh off.
        val refreshTime = SupercellId.getRemoteConfiguration().getLong(3)
        if (refreshTime == 0L) {
            return
        }

        // The interval never drops below 5000 ms. A value of 2000 becomes 5000, and 60000 stays
        // 60000.
        val refreshInMs = max(refreshTime, 5000L)
        // A non-daemon timer whose first run comes one interval after resume, with later runs
        // spaced by that interval.
        val newRefreshTimer = Timer("profileRefresh", false)
        newRefreshTimer.scheduleAtFixedRate(ProfileRefreshTask(), refreshInMs, refreshInMs)

        refreshTimer = newRefreshTimer
    }

    /**
     * Restores the stored list first, so a recreated view shows earlier data or the progress bar
     * right away.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setFriends(friends)

        (findCachedView(R.id.friendsList) as RecyclerView).setHasFixedSize(true)
        (findCachedView(R.id.friendsList) as RecyclerView).layoutManager =
            LinearLayoutManagerWrapper(context)
        (findCachedView(R.id.friendsList) as RecyclerView).adapter = FriendsAdapter(
            view.context, this, friends ?: emptyList()
        )

        // The listener is registered before the fetch, so its result reaches the fragment.
        val friendsService = SupercellId.getSharedServices().friendsRepository
        friendsService.addListener(friendsStateListener)
        friendsService.getFriends()
    }

    override fun onTabSelected() { }

    /**
     * The cache is cleared on tab pause so the next lookup reads the views again.
     */
    override fun onTabPaused() {
        viewCache?.clear()
    }

}
