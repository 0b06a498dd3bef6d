/*
 * Shows an onboarding page where the user picks accounts to befriend, then sends friend requests
 * or accepts incoming requests for the picks before moving to the next page. loadFriends fetches
 * the current friends, drops every account already among friends, requests or received requests
 * from the getZenleLin list, and friendsLoader turns the result into sorted rows with dividers.
 * setFriendRows stores those rows in friendRows and pushes them to FriendsAdapter. Row clicks and
 * the select-all button edit selectedAccounts, and each edit goes through updateSelectionUi. The
 * three listener classes keep the sticky header and the list padding in step with scrolling,
 * layout and window insets.
 */
package onboarding

import accounts.FriendEntry
import accounts.PublicProfilePartial
import app.bind.DensityConstants
import app.bind.applyBorders
import app.drawable.BorderDrawable
import app.assets.ViewBindings
import app.assets.setProfileImage
import app.assets.setTextKey
import app.assets.setTextWithPairs
import app.ui.AsyncLoader
import app.ui.DividerRow
import app.ui.ErrorRow
import app.ui.FragmentRowAdapter
import app.ui.ListItem
import app.ui.ItemAdapter.ListViewHolder
import app.ui.SoftValueCache
import app.ui.SpannableHelper
import app.ui.runAfterLayout
import app.ui.setInsetUpdater
import app.ui.setPaddingIfChanged
import app.ui.WindowAttachListener
import app.ui.thenAsync
import app.ui.roundTopCorners
import app.ui.roundBottomCorners
import app.ui.then
import app.ui.mapFail
import app.ui.subscribeUiWith
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.model.IdRelationshipStatus
import com.sellerex.id.model.ProfileImage
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.util.NormalizedError
import com.sellerex.id.view.Checkbox
import com.sellerex.id.view.WidthAdjustingMultilineButton
import com.google.android.material.imageview.ShapeableImageView
import java.lang.ref.WeakReference
import java.text.Collator
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.CompletableDeferred

/**
 * Views are looked up through findCachedView. The lookup only works once the fragment has a view,
 * so calls made before onViewCreated or after onDestroyView get null.
 */
class InviteFriendsFragment2 : PageFragment() {
    /**
     * These are text keys for setTextKey in updateSelectionUi. The select-all button switches
     * between the first two, and the continue button switches between confirm and skip.
     */
    private val onboardingInviteFriendsSelectAll = "onboarding_invite_friends_select_all"
    private val onboardingInviteFriendsDeselectAll = "onboarding_invite_friends_deselect_all"
    private val onboardingConfirm = "onboarding_confirm"

    private val onboardingSkip = "onboarding_skip"

    /**
     * The map is created on first use by findCachedView and maps view ids to views. A null lookup
     * result is stored, but it is looked up again on the next call, because only non-null entries
     * count as hits.
     */
    var viewCache: HashMap<Int, View?>? = null
    /**
     * Null means the rows are still loading, so the progress bar shows and the list is hidden.
     * After a failed load it holds a single ErrorRow.
     */
    private var friendRows: List<ListItem>? = null
    /**
     * Holds appAccount keys, not rows, so the selection survives a reload of the list. Keys whose
     * rows have gone stay in the set, but updateSelectionUi and the continue button ignore them.
     */
    private val selectedAccounts = LinkedHashSet<String>()

    /**
     * The success callback maps each entry to a FriendRow. An entry with no app account gets an
     * empty key, so all such entries share one selection key and one list identity.
     */
    private val friendsLoader = AsyncLoader<List<FriendEntry>>({ accountFriendStatus ->
        val friends = accountFriendStatus.map { FriendRow(it.appAccount ?: "", it.username, it.realname, it.imageUrl, it.profile) }
        // The rows are sorted by collated name first, and that order is then stably re-sorted by
        // the seen flag. Unseen rows come first, and each group stays in name order. For example,
        // B(unseen), A(seen), C(unseen) becomes B, C, A.
        val collator = SupercellId.getSharedServices().config.collator
        // With n friends the list holds 2n−1 items, so 3 friends give 5 items. No friends give an
        // empty, non-null list: the empty list shows, not the progress bar.
        val rows = ArrayList<ListItem>()
        // Dividers go between consecutive friends
        friends.sortedWith(FriendNameComparator(collator)).sortedWith(FriendRowComparator).withIndex()
            .forEach { (index, row) ->
                rows.addAll(if (index == 0) listOf<ListItem>(row) else listOf<ListItem>(dividerItem, row))
            }
        setFriendRows(rows)
    }, {
        // A failed load replaces the list with one error row. That row's retry button resets the
        // rows to null and calls loadFriends again.
        setFriendRows(listOf(ErrorRow(NormalizedError.fromException(it))))
    })

    /**
     * Runs two steps in a chain. The second request starts only after getFriends succeeds, and a
     * failure in either step reaches the loader's failure callback.
     */
    private fun loadFriends() {
        friendsLoader.load(SupercellId.getSharedServices().friendsRepository.getFriends().thenAsync { friends ->
            val zenleLin = SupercellId.getZenleLin()
            // Builds the set of app accounts that already have any relationship: friends, sent
            // requests and received requests. Entries without an app account are left out.
            val knownAccounts = (friends.friends + friends.requests + friends.received).mapNotNull { it.account.appAccount?.account }.toSet()
            // Only getZenleLin entries whose appAccount is not in that set are passed on. The
            // request's result becomes the loader's list.
            SupercellId.getSharedServices().socialApi.getZenleLin(
                zenleLin.filter { !knownAccounts.contains(it.appAccount) }
            )
        })
    }

    /**
     * These values are read on first use. That use must come after the fragment is attached,
     * because resources needs its context.
     */
    private val wideLayout: Boolean by lazy { com.android.billingclient.api.ScreenHelpers.isWideLayout(resources) }
    private val horizontalPadding: Int by lazy { resources.getDimensionPixelSize(R.dimen.list_padding_horizontal) }
    private val maxWidth: Int by lazy { resources.getDimensionPixelSize(R.dimen.onboarding_friends_max_width) }

    /**
     * Carries state between applyStickyHeader calls, and only the wide layout reads or sets it. It
     * picks which formula computes the translation and the visible fraction.
     */
    private var headerFullyVisible = true

    /**
     * One shared divider instance is placed between every pair of adjacent friend rows.
     */
    private val dividerItem =
        DividerRow(R.layout.fragment_onboarding_friends_list_item_divider)

    // Collapses the sticky header and widens the header background as the list scrolls
    fun applyStickyHeader(
        stickyHeader: View,
        headerView: View,
        endSystemInsetGuide: View?,
        drawable: RoundedFrameDrawable,
        scrollOffset: Int,
        headerOffset: Int
    ) {
        // Computes how far to shift the header up (translation) and how expanded it looks
        // (fraction, from 0 to 1). The fraction then scales the corner radius, the side margins
        // and, in wide layouts, the maximum width.
        val top = headerView.top
        val translation: Int
        val fraction: Float
        if (wideLayout) {
            var height = stickyHeader.height
            if (headerFullyVisible) {
                // Here, while the header is fully shown, the shift follows the scroll up to the
                // header's height. For example, with scrollOffset 40 and height 120, the shift is
                // 40.
                translation = min(scrollOffset, height)
            } else {
                // headerOffset is the latest scroll delta, so offset is the current shift plus the
                // new movement. It is clamped so it is at least the header's top and at most its
                // height.
                val offset = -stickyHeader.translationY.roundToInt() + headerOffset
                height = when {
                    offset < top -> top
                    offset <= height -> offset
                    else -> height
                }
                translation = min(scrollOffset, height)
            }
            val visibleFraction = if (headerFullyVisible) {
                if (scrollOffset <= headerView.bottom) 1f else 0f
            } else {
                // The fraction falls linearly as the scroll passes the header's top. For example,
                // with top 100, height 80 and scrollOffset 140, it is 1 − 40/80 = 0.5.
                val remaining = 1f - (scrollOffset - top).toFloat() / headerView.height
                when {
                    remaining < 0f -> 0f
                    remaining <= 1f -> remaining
                    else -> 1f
                }
            }
            // Only an exact 1 counts as fully visible. Any partial collapse switches the next call
            // to the branch that tracks the current translation.
            headerFullyVisible = visibleFraction == 1f
            fraction = visibleFraction
        } else {
            // In narrow layouts the header slides up until its top edge is reached. For example,
            // with top 200 and scrollOffset 50, translation is 50 and fraction is 0.75; from
            // scrollOffset 200 on, fraction is 0. max(top, 1) avoids dividing by zero when top is
            // 0.
            translation = min(scrollOffset, top)
            val remaining = 1f - translation.toFloat() / max(top, 1)
            fraction = when {
                remaining < 0f -> 0f
                remaining <= 1f -> remaining
                else -> 1f
            }
        }
        // The corners go from a 12dp radius when expanded to square when collapsed. At fraction
        // 0.5 the radius is 6dp.
        drawable.setCornerRadius(12 * DensityConstants.density * fraction)
        val endWidth = endSystemInsetGuide?.width ?: 0
        val isRtl = headerView.layoutDirection == View.LAYOUT_DIRECTION_RTL
        // The end inset width is added on the end side, which is the left in RTL. For example, in
        // LTR with padding 16, endWidth 24 and fraction 0.5, the margins are left 8 and right 20.
        val leftMargin = ((horizontalPadding + if (isRtl) endWidth else 0) * fraction).roundToInt()
        val rightMargin = ((horizontalPadding + if (isRtl) 0 else endWidth) * fraction).roundToInt()
        if (wideLayout) {
            val params = headerView.layoutParams as? ConstraintLayout.LayoutParams
            if (params != null) {
                params.leftMargin = leftMargin
                params.rightMargin = rightMargin
                val width = stickyHeader.width
                // The maximum width moves between the sticky header's own width (fraction 0) and
                // maxWidth (fraction 1). For example, with maxWidth 600, a width of 1000 and
                // fraction 0.5, it is 800.
                params.matchConstraintMaxWidth = ((maxWidth - width) * fraction + width).roundToInt()
                // Assigning layoutParams back requests a new layout, so the changed margins take
                // effect.
                headerView.layoutParams = params
            }
        } else {
            val params = headerView.layoutParams as? ViewGroup.MarginLayoutParams
            if (params != null) {
                params.leftMargin = leftMargin
                params.rightMargin = rightMargin
                headerView.layoutParams = params
            }
        }
        // A negative translationY moves the header up by the computed amount without changing its
        // layout.
        stickyHeader.translationY = -translation.toFloat()
    }

    /**
     * The cast is unchecked, so the caller's T must match the real view type. Otherwise a
     * ClassCastException is thrown where the result is used.
     */
    fun <T : View> findCachedView(id: Int): T? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var cached = viewCache!![id]
        if (cached == null) {
            val root = this.view ?: return null
            cached = root.findViewById<View>(id)
            viewCache!![id] = cached
        }
        @Suppress("UNCHECKED_CAST")
        return cached as T?
    }

    /**
     * Clearing the cache makes the next lookups find views again from the current view hierarchy.
     */
    override fun onTabPaused() {
        viewCache?.clear()
    }

    /**
     * Sets friendRows before updateSelectionUi runs, so the counts and labels use the new rows.
     * Null shows the progress bar, and any list shows the list and the sticky header.
     */
    private fun setFriendRows(rows: List<ListItem>?) {
        friendRows = rows
        val visibility = if (rows != null) View.VISIBLE else View.INVISIBLE
        val progressVisibility = if (rows != null) View.INVISIBLE else View.VISIBLE
        findCachedView<View>(R.id.sticky_header_container)?.visibility = visibility
        findCachedView<View>(R.id.friends_list)?.visibility = visibility
        findCachedView<View>(R.id.progress_bar)?.visibility = progressVisibility
        updateSelectionUi()
        val adapter = findCachedView<RecyclerView>(R.id.friends_list)?.adapter as? FriendsAdapter
        adapter?.submitList(rows)
    }

    private fun updateSelectionUi() {
        // Counts only selected accounts that appear in the current rows. For example, with 5 rows
        // and 2 of them selected, the text reads 2/5.
        val itemNameList = friendRows?.filterIsInstance<FriendRow>()?.mapNotNull { it.appAccount }
        val itemSelectedCount = itemNameList?.fold(0) { count, item ->
            if (selectedAccounts.contains(item)) count + 1 else count
        } ?: 0
        val itemCount = itemNameList?.size ?: 0
        // This is also true when there are no rows (0 == 0), so an empty or loading list shows the
        // deselect-all label.
        val selectAll = itemSelectedCount == itemCount

        findCachedView<TextView>(R.id.friends_selected_text_view)?.apply {
            setTextWithPairs("onboarding_invite_friends_selected", arrayOf("count" to "$itemSelectedCount/$itemCount"), null)
        }
        findCachedView<WidthAdjustingMultilineButton>(R.id.all_friends_button)?.apply {
            setTextKey(if (selectAll) onboardingInviteFriendsDeselectAll else onboardingInviteFriendsSelectAll, null)
        }
        findCachedView<WidthAdjustingMultilineButton>(R.id.profile_continue_button)?.apply {
            // The continue button reads skip when nothing in the list is selected, and confirm
            // otherwise.
            setTextKey(if (itemSelectedCount == 0) onboardingSkip else onboardingConfirm, null)
        }
    }

    /**
     * The view is inflated without attaching it, because the fragment framework adds the returned
     * view to the container itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.fragment_onboarding_invite_friends_page, container, false)

    override fun onTabSelected() {
        SupercellId.getSharedServices().analytics
    }

    /**
     * Clears the view cache so no views from the destroyed hierarchy are returned later.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        onTabPaused()
    }

    /**
     * Uses any rows kept from an earlier view, so a recreated view shows the list at once. It then
     * starts a fresh load either way.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        findCachedView<WidthAdjustingMultilineButton>(R.id.profile_continue_button)?.apply {
            setOnClickListener {
                // Only selected rows that are still in the list are acted on. Leftover keys in
                // selectedAccounts are ignored.
                val selectedList =
                    friendRows?.filterIsInstance<FriendRow>()?.filter {
                        it.appAccount in selectedAccounts
                    }
                if (selectedList.isNullOrEmpty()) {
                    SupercellId.getSharedServices().analytics.trackEvent("Onboarding Add Friends", "click")
                } else {
                    SupercellId.getSharedServices().analytics.trackEvent("Onboarding Add Friends", "click")
                    // Rows whose relationship is a received request get accepted, and all others
                    // get a new friend request. A group with no rows is absent from the map.
                    val groups = selectedList.groupBy {
                        it.profile.relationship is IdRelationshipStatus.Acquaintance.RequestReceived
                    }
                    val incoming = groups[true]
                    val regular = groups[false]
                    val incomingTask = if (incoming != null) {
                        // Rows without a social account are left out of the call. The response
                        // keys are translated back to app accounts through appAccounts.
                        SupercellId.getSharedServices().friendsRepository.acceptRequests(incoming.mapNotNull { it.socialAccount })
                            .then { response ->
                                val appAccounts = incoming.associate { it.socialAccount to it.appAccount }
                                // Keeps only entries whose right value is set, as
                                // appAccount-to-error pairs. Social accounts that do not map back
                                // to a row are dropped.
                                response.filterValues { it.right != null }
                                    .mapValues { it.value.right!! }
                                    .mapNotNull { (socialAccount, error) ->
                                        appAccounts[socialAccount]?.let { it to error }
                                    }
                                    .toMap()
                            }
                            .mapFail { error -> incoming.associate { it.appAccount to error } }
                    } else {
                        // An already completed empty map lets awaitAll always wait on exactly two
                        // tasks.
                        CompletableDeferred(emptyMap<String, Exception>())
                    }
                    val regularTask = if (regular != null) {
                        SupercellId.getSharedServices().friendsRepository.sendFriendRequests(regular.mapNotNull { it.socialAccount }, null)
                            .then { response ->
                                val appAccounts = regular.associate { it.socialAccount to it.appAccount }
                                response.filterValues { it.right != null }
                                    .mapValues { it.value.right!! }
                                    .mapNotNull { (socialAccount, error) ->
                                        appAccounts[socialAccount]?.let { it to error }
                                    }
                                    .toMap()
                            }
                            .mapFail { error -> regular.associate { it.appAccount to error } }
                    } else {
                        CompletableDeferred(emptyMap<String, Exception>())
                    }
                    // Both calls run concurrently. The failure maps are merged in order, so if an
                    // account failed in both, the regular call's error wins. Only the first error
                    // overall is shown, on the SDK's window, as the flow has moved on by then.
                    GlobalScope.async { awaitAll(incomingTask, regularTask) }
                        .subscribeUiWith(this@InviteFriendsFragment2, { _, results ->
                            SupercellId.getSharedServices().friendsRepository.getFriends()
                            val errors = LinkedHashMap<String, Exception>()
                            results.forEach { errors.putAll(it) }
                            val error = errors.values.firstOrNull()
                            if (error != null) {
                                MainActivity.getInstance()?.showErrorDialog(error)
                            }
                        })
                }

                // Both branches call goToNextPage right away, without waiting for the requests, so
                // any later errors appear through the activity's dialog.
                flowFragment?.goToNextPage()

            }
        }

        // Repeats setFriendRows' visibility rules for the new view, based on whether rows are
        // already loaded.
        findCachedView<View>(R.id.sticky_header_container)?.visibility =
            if (friendRows != null) View.VISIBLE else View.INVISIBLE
        findCachedView<View>(R.id.friends_list)?.visibility =
            if (friendRows != null) View.VISIBLE else View.INVISIBLE
        findCachedView<View>(R.id.progress_bar)?.visibility =
            if (friendRows != null) View.INVISIBLE else View.VISIBLE

        findCachedView<RecyclerView>(R.id.friends_list)?.setHasFixedSize(true)
        findCachedView<RecyclerView>(R.id.friends_list)?.layoutManager = LinearLayoutManager(context)

        // The adapter starts with the rows already loaded, or an empty list while loading.
        // setFriendRows later submits new rows to it.
        findCachedView<RecyclerView>(R.id.friends_list)?.adapter = FriendsAdapter(view.context, this, friendRows ?: emptyList())

        // These two views must exist in the layout, because the non-null assertions throw
        // otherwise.
        val headerContainer = findCachedView<View>(R.id.sticky_header_container)!!
        val headerView = findCachedView<View>(R.id.friends_header_container)!!
        val endSystemInsetGuide = findCachedView<FrameLayout>(R.id.end_system_inset_guide)

        val paddingHorizontal = headerContainer.resources.getDimensionPixelSize(R.dimen.list_padding_horizontal)
        // Keeps the list's top padding equal to the header's bottom each time the header container
        // lays out.
        headerContainer.addOnLayoutChangeListener(StickyHeaderLayoutListener(headerView, paddingHorizontal, this))

        val roundedFrameDrawable = RoundedFrameDrawable(headerView.context)
        // The radius starts at the full 12dp, which matches fraction 1 in applyStickyHeader before
        // any scroll.
        roundedFrameDrawable.setCornerRadius(12 * DensityConstants.density)
        headerView.background = roundedFrameDrawable
        headerView.applyBorders()

        findCachedView<RecyclerView>(R.id.friends_list)?.addOnScrollListener(
            StickyHeaderScrollListener(headerContainer, headerView, endSystemInsetGuide, roundedFrameDrawable, this)
        )

        val selfRef = WeakReference(this)
        // The weak reference keeps the inset updater from holding the fragment alive.
        headerContainer.setInsetUpdater(HeaderInsetsListener(selfRef, roundedFrameDrawable))
        loadFriends()
        // Before the load finishes, this shows 0/0 with the deselect-all and skip labels.
        updateSelectionUi()

        findCachedView<WidthAdjustingMultilineButton>(R.id.all_friends_button)?.setOnClickListener {
            // When there are no rows, the == true check turns null into false, so the add branch
            // runs and adds nothing.
            val allSelected = friendRows?.filterIsInstance<FriendRow>()?.mapNotNull {
                it.appAccount
            }?.all { selectedAccounts.contains(it) } == true
            SupercellId.getSharedServices().analytics.trackEvent("Onboarding Add Friends", "click")
            if (allSelected) {
                // Clears the whole set, including keys for accounts no longer in the list. Adding
                // inserts only the accounts of the current rows.
                selectedAccounts.clear()
            } else {
                selectedAccounts.addAll(friendRows?.filterIsInstance<FriendRow>()?.mapNotNull { it.appAccount } ?: emptyList())
            }
            (findCachedView<RecyclerView>(R.id.friends_list)?.adapter as? FriendsAdapter)?.notifyItemsChanged()
            updateSelectionUi()
        }

        // The localized name may arrive after the view is gone. The weak reference and the cached
        // lookup then make the callback do nothing. A null name is shown as an empty string.
        val textViewRef = WeakReference(this)
        SupercellId.getSharedServices().config.gameLocalizedName {
            textViewRef.get()?.findCachedView<TextView>(R.id.friends_title_view)?.apply {
                setTextWithPairs("onboarding_invite_friends_title", arrayOf("game" to it.orEmpty()), null)
            }
        }
    }

    class FriendsAdapter(context: Context, fragment: InviteFriendsFragment2, items: List<ListItem>) :
        FragmentRowAdapter<InviteFriendsFragment2>(fragment, items) {
        private val contextRef = WeakReference(context)
        /**
         * Caches drawables by asset name in a SoftValueCache and loads misses through
         * localAssets.loadDrawable.
         */
        private val appIconLoader = SoftValueCache<Drawable> { key, callback ->
            SupercellId.getSharedServices().localAssets.loadDrawable(key) { drawable, _ -> callback(drawable) }
        }

        override fun bindItem(holder: ListViewHolder, position: Int, item: ListItem) {
            val view = holder.containerView
            if (item is FriendRow) {
                val layout = view.findViewById<LinearLayout>(R.id.friend_container)
                // The helpers decide whether this row starts or ends a rounded group. A lone row
                // gets the fully rounded background, the first row the top background, the last
                // row the bottom background, and the rest the middle background.
                val isFirst = items.roundTopCorners(position)
                val isLast = items.roundBottomCorners(position)
                layout?.apply {
                    if (isFirst && isLast) {
                        this.setBackgroundResource(R.drawable.border_container_pressable)
                        this.applyBorders()
                    } else if (isFirst) {
                        this.setBackgroundResource(R.drawable.border_container_top_pressable)

                        this.applyBorders(position = BorderDrawable.Position.TOP)
                    } else if (isLast) {
                        this.setBackgroundResource(R.drawable.border_container_bottom_pressable)
                        this.applyBorders(position = BorderDrawable.Position.BOTTOM)
                    } else {
                        this.setBackgroundResource(R.drawable.border_container_middle_pressable)
                        this.applyBorders(position = BorderDrawable.Position.MIDDLE)
                    }
                    (this.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = 0
                    (this.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin = 0
                }

                // Rows with a scid show the profile image, or ProfileImage.Empty when there is
                // none. Other rows load imageUrl.
                val scid = item.profile.account?.scid
                view.findViewById<ShapeableImageView>(R.id.friend_image_view).apply {
                    if (scid != null) {
                        setProfileImage(item.profile.image ?: ProfileImage.Empty)
                    } else {
                        ViewBindings.loadAvatar(this, item.imageUrl)
                    }
                }
                view.findViewById<TextView>(R.id.friend_name_label).apply {
                    // Falls back from displayName to the formatted scid, then to the raw app
                    // account. The fallback text is shown in gray so it stands apart from a real
                    // name.
                    this.text = item.displayName
                        ?: item.profile.account?.scid?.let { SpannableHelper.formatSupercellId(it) }
                        ?: item.appAccount
                }
                view.findViewById<TextView>(R.id.friend_name_label).apply {
                    this.setTextColor(ContextCompat.getColor(
                        view.context,
                        if (item.displayName == null) R.color.gray40 else R.color.black
                    ))
                }
                view.findViewById<Checkbox>(R.id.select_friend).apply {
                    // The checkbox state comes from selectedAccounts at bind time, so a recycled
                    // view shows the correct state.
                    this.updateChecked(fragment.selectedAccounts.contains(item.appAccount), false, false)
                }
                // A click toggles the checkbox, reports 1 for checked or 0 for unchecked, and
                // mirrors the new state into selectedAccounts before refreshing the counts.
                view.findViewById<LinearLayout>(R.id.friend_container).setOnClickListener {
                    val friendCheckBox = view.findViewById<Checkbox>(R.id.select_friend)
                    friendCheckBox.toggle()
                    val method = fragment
                    val record = item.appAccount
                    val isChecked = friendCheckBox.isChecked
                    SupercellId.getSharedServices().analytics.trackEvent(
                        "Onboarding Add Friends", "click", null,
                        if (isChecked) 1L else 0L
                    )
                    if (isChecked) {
                        method.selectedAccounts.add(record)
                    } else {
                        method.selectedAccounts.remove(record)
                    }
                    method.updateSelectionUi()
                }
                // When the observer is called, it re-reads this row's state from selectedAccounts
                // and sets the checkbox to match.
                holder.observer = { _, _ ->
                    view.findViewById<Checkbox>(R.id.select_friend)
                        .setChecked(fragment.selectedAccounts.contains(item.appAccount))
                }

                if (item.playingName != null) {
                    // The holder is held weakly and boundItem is checked before use, so a holder
                    // that has been recycled to another row never gets this row's icon.
                    val weakRef = WeakReference(holder)
                    appIconLoader.getOrFetch("AppIcon_${SupercellId.getSharedServices().config.game}.png") { drawable ->
                        val holder = weakRef.get() ?: return@getOrFetch
                        if (holder.boundItem != item) return@getOrFetch
                        view.findViewById<TextView>(R.id.friend_playing_name_label).runAfterLayout {
                            view.findViewById<TextView>(R.id.friend_playing_name_label)
                                .setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null)
                        }
                    }
                    view.findViewById<TextView>(R.id.friend_playing_name_label).apply {
                        text = item.playingName
                        visibility = View.VISIBLE
                    }
                } else {
                    // Rows without a playing name hide the label with GONE, so it takes no space.
                    view.findViewById<TextView>(R.id.friend_playing_name_label).apply {
                        visibility = View.GONE
                    }
                }
            } else if (item is ErrorRow) {
                view.findViewById<WidthAdjustingMultilineButton>(R.id.errorRetryButton).setOnClickListener {
                    // Resets the rows to null so the progress bar shows while the retry loads.
                    fragment.setFriendRows(null)
                    fragment.loadFriends()
                }
            }
        }
    }

    data class FriendRow(
        val appAccount: String,
        val username: String?,
        val realname: String?,
        val imageUrl: String?,
        val profile: PublicProfilePartial,
        val seen: Boolean = false
    ) : ListItem {
        val socialAccount = profile.account
        /**
         * A row with a scid uses the profile name. Otherwise it uses realname, then username.
         */
        val displayName = if (socialAccount?.scid != null) profile.name else realname ?: username
        /**
         * The username shows as a second line only when it differs from the display name. For
         * example, realname Ann with username ann99 shows Ann and ann99, and with no realname only
         * ann99 shows, with no second line.
         */
        val playingName = if (displayName == username) null else username
        override val viewType = R.layout.fragment_onboarding_friends_list_item_friend

        override fun isContentSame(other: ListItem): Boolean {
            // Compares only the texts the row shows, and isSameItem matches rows by appAccount.
            return other is FriendRow && displayName == other.displayName && playingName == other.playingName
        }

        override fun isSameItem(other: ListItem): Boolean {
            return other is FriendRow && other.appAccount == appAccount
        }

    }

    /** Puts friend rows not seen yet before seen ones; rows with equal flags compare as equal. */
    private object FriendRowComparator : Comparator<FriendRow> {
        /**
         * Boolean.compareTo orders false before true.
         */
        override fun compare(o1: FriendRow, o2: FriendRow): Int = o1.seen.compareTo(o2.seen)
    }

    /** Orders friend rows by display name under the locale's collator; a row without a name sorts as "". */
    private class FriendNameComparator(private val collator: Collator) : Comparator<FriendRow> {
        override fun compare(o1: FriendRow, o2: FriendRow): Int = collator.compare(o1.displayName ?: "", o2.displayName ?: "")
    }

    /**
     * Keeps the friends list clear of the sticky header: whenever the header lays out, the list's top
     * padding follows the bottom of the header view and its sides take the list's horizontal padding.
     */
    private class StickyHeaderLayoutListener(
        private val headerView: View,
        private val paddingHorizontal: Int,
        private val fragment: InviteFriendsFragment2
    ) : View.OnLayoutChangeListener {
        override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
            val list = fragment.findCachedView<RecyclerView>(R.id.friends_list) ?: return
            // The bottom padding is kept, and setPaddingIfChanged is used for the update. The call
            // does nothing if the list view cannot be found.
            list.setPaddingIfChanged(paddingHorizontal, headerView.bottom, paddingHorizontal, list.paddingBottom)
        }
    }

    /**
     * Moves the sticky header with the friends list: each scroll passes the list's scroll offset and
     * the scrolled distance to [applyStickyHeader].
     */
    private class StickyHeaderScrollListener(
        private val stickyHeader: View,
        private val headerView: View,
        private val endSystemInsetGuide: View?,
        private val drawable: RoundedFrameDrawable,
        private val fragment: InviteFriendsFragment2
    ) : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // dy affects the result only in the wide layout once the header has started
            // collapsing.
            fragment.applyStickyHeader(stickyHeader, headerView, endSystemInsetGuide, drawable, recyclerView.computeVerticalScrollOffset(), dy)
        }
    }

    /**
     * Applies the sticky header again when the system insets change, since the end inset guide widens
     * the header's end margin. The fragment is held weakly, so the listener does not keep it alive.
     */
    private class HeaderInsetsListener(
        private val fragmentRef: WeakReference<InviteFriendsFragment2>,
        private val drawable: RoundedFrameDrawable
    ) : WindowAttachListener() {
        override fun applyInsets(systemWindowInsets: Rect) {
            val fragment = fragmentRef.get() ?: return
            val stickyHeader = fragment.findCachedView<View>(R.id.sticky_header_container) ?: return
            val headerView = fragment.findCachedView<View>(R.id.friends_header_container) ?: return
            val scrollOffset = fragment.findCachedView<RecyclerView>(R.id.friends_list)?.computeVerticalScrollOffset() ?: 0
            // Passes 0 as the offset because no scroll happened. The scroll offset is 0 if the
            // list is not found.
            fragment.applyStickyHeader(stickyHeader, headerView, fragment.findCachedView(R.id.end_system_inset_guide), drawable, scrollOffset, 0)
        }
    }
}
