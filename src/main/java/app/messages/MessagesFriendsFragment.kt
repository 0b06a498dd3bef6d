/*
 * Shows a tab that merges received donations and pending friend requests into one list. When data
 * is missing it shows a loading state, an error row or an empty message instead. Two observers
 * registered in onViewCreated turn shop and friends data into sorted item lists, store them in
 * fields and call rebuildMessages, which builds sectioned rows with dividers and passes them to
 * showMessages. showMessages keeps the last rows in messages, switches between the list and the
 * progress bar, and submits the rows to FriendsAdapter, which binds each row type and sends
 * accept, decline and retry actions to the shared services. Listeners are added in onViewCreated
 * and removed in onDestroyView.
 */
package app.messages

import account.ui.OkDialogFragment
import account.ui.TabSelectableFragment
import accounts.FriendsData
import accounts.ItemStatus
import app.clientstate.ShopData
import app.layout.ConstraintLayoutUtils
import app.ui.DividerRow
import app.ui.Either
import app.ui.ErrorRow
import app.ui.FragmentRowAdapter
import app.ui.ItemAdapter
import app.ui.ListItem
import app.ui.MessageRow
import app.ui.SectionHeaderRow
import app.ui.failUiWith
import app.ui.SpannableHelper.formatSupercellId
import app.ui.getMarginLayoutParams
import app.ui.getInsetPaddingTop
import app.ui.roundBottomCorners
import app.ui.roundTopCorners
import app.assets.setProfileImage
import app.assets.setTextKey
import app.assets.ViewBindings
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.ScreenHelpers
import com.google.android.material.imageview.ShapeableImageView
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.model.IdRelationshipStatus
import com.sellerex.id.model.ProfileImage
import com.sellerex.id.ui.messages.MessagesFragment
import com.sellerex.id.ui.profile.LinearLayoutManagerWrapper
import com.sellerex.id.ui.publicprofile.PublicProfileFragment
import com.sellerex.id.util.NormalizedError
import com.sellerex.id.view.WidthAdjustingMultilineButton
import java.lang.ref.WeakReference

class MessagesFriendsFragment : TabSelectableFragment() {

    companion object {
        const val DEFAULT_CODE = 0
    }

    /**
     * Maps a shop update into donations: null data leaves it null, which means still loading; a
     * Right error is kept as is; a Left result becomes DonationItems sorted by
     * DonationItemComparator. Each update rebuilds the whole list.
     */
    private val donationsObserver = { shopData: ShopData? ->
        val shopItems = shopData?.shopItems

        donations = when (shopItems) {
            null -> null
            is Either.Right -> {
                Either.Right(shopItems.value)
            }
            is Either.Left -> {
                Either.Left(ArrayList<DonationItem>().apply {
                    for (shopItem in shopItems.value.donationsReceived) {
                        add(DonationItem(shopItem = shopItem))
                    }
                }.sortedWith(DonationItemComparator()))
            }
        }
        rebuildMessages()
    }

    /**
     * Same pattern as donationsObserver: null means loading, Right carries the error, and Left is
     * filtered and sorted into FriendRequestItems before the list is rebuilt.
     */
    private val friendRequestsObserver = { result: Either<FriendsData, NormalizedError>? ->
        friendRequests = when (result) {
            null -> null
            is Either.Right -> {
                Either.Right(result.value)
            }
            is Either.Left -> {
                // Only received requests whose relationship is Acquaintance become rows.
                Either.Left(ArrayList<FriendRequestItem>().apply {
                    for (friend in result.value.received) {
                        if (friend.relationship is IdRelationshipStatus.Acquaintance) {
                            add(FriendRequestItem(
                                    friend = friend,
                                    acquaintance = friend.relationship as IdRelationshipStatus.Acquaintance
                                )
                            )
                        }
                    }
                }.sortedWith(FriendRequestItemComparator()))
            }
        }
        rebuildMessages()
    }

    /**
     * Created lazily by findCachedView and cleared in onDestroyView, so entries do not outlive the
     * view hierarchy they were found in.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Kept only so onDestroyView can remove toolbarLayoutListener. Both are set only on wide
     * layouts whose parent is a MessagesFragment.
     */
    private var toolbarContainer: View? = null
    private var toolbarLayoutListener: View.OnLayoutChangeListener? = null

    /**
     * Looks up a view by id from the fragment root and creates the cache on first use. It returns
     * null when the fragment has no view. A lookup that finds nothing stores null, which counts as
     * a miss, so that id is searched again on the next call.
     */
    private fun findCachedView(@IdRes id: Int): View? {
        val cache = if (viewCache != null) {
            viewCache!!
        }
        else {
            viewCache = HashMap<Int, View?>()
            viewCache!!
        }

        val cachedView = cache[id]
        if (cachedView == null) {
            val rootView = cachedView ?: view ?: return null
            return rootView.findViewById<View?>(id).also { cache[id] = it }
        }

        return cachedView
    }

    override fun onTabSelected() {
        // Only the analytics service is touched here; no event is sent.
        SupercellId.getSharedServices().analytics
    }

    /**
     * Only starts the fetches. Results arrive through donationsObserver and
     * friendRequestsObserver, so those must already be registered to see them.
     */
    private fun reloadMessages() {
        SupercellId.getSharedServices().shop.getItems()
        SupercellId.getSharedServices().friendsRepository.getFriends()
    }

    /**
     * A null list means loading: the list is hidden (INVISIBLE keeps its layout size) and the
     * progress bar is shown. The rows are saved in messages so onViewCreated can show them again
     * after the view is recreated. When no FriendsAdapter is attached yet, the submit is skipped.
     */
    private fun showMessages(newRows: List<ListItem>?) {
        messages = newRows

        if (newRows == null) {
            findCachedView(R.id.messagesList)?.visibility = View.INVISIBLE
            findCachedView(R.id.progressBar)?.visibility = View.VISIBLE
        } else {
            findCachedView(R.id.messagesList)?.visibility = View.VISIBLE
            findCachedView(R.id.progressBar)?.visibility = View.INVISIBLE
        }

        val view = findCachedView(R.id.messagesList) as? RecyclerView
        val adapter = view?.adapter as? FriendsAdapter
        adapter?.submitList(newRows)
    }

    private var donations: Either<List<DonationItem>, NormalizedError>? = null
    private var friendRequests: Either<List<FriendRequestItem>, NormalizedError>? = null
    private var messages: List<ListItem>? = null

    /**
     * Copies the fields into locals so the smart casts hold. Both sources must have reported
     * before anything but the progress bar shows. A friend request error takes precedence over a
     * donation error, and either one replaces the whole list with a single ErrorRow.
     */
    private fun rebuildMessages() {
        val donations = donations
        val friendRequests = friendRequests
        if (donations == null || friendRequests == null) {
            return showMessages(null)
        } else if (friendRequests is Either.Right) {
            return showMessages(listOf(ErrorRow(friendRequests.value)))
        } else if (donations is Either.Right) {
            return showMessages(listOf(ErrorRow(donations.value)))
        }

        // An empty item list produces no section at all rather than a lone header. Donations come
        // before friend requests.
        val donationsSection: List<ListItem> = (donations.left?.let { item ->
            if (item.isEmpty()) null else item
        }?.let { item ->
            listOf<ListItem>(SectionHeaderRow("account_messages_donations_header")) + item
        } ?: listOf())

        val friendRequestsSection: List<ListItem> = (friendRequests.left?.let { item ->
            if (item.isEmpty()) null else item
        }?.let { item ->
            listOf<ListItem>(SectionHeaderRow("account_messages_friend_requests_header")) + item
        } ?: listOf())

        (donationsSection + friendRequestsSection).ifEmpty {
            null
        }?.let { allMessages ->
            // Consecutive rows of the same kind are separated by a divider
            return showMessages(allMessages.withIndex().flatMap { (index, item) ->
                if (index > 0 && allMessages[index - 1].javaClass == item.javaClass) {
                    listOf(DividerRow(), item)
                } else {
                    listOf(item)
                }
            })
        }

        // Reached only when both sections are empty.
        showMessages(listOf(MessageRow("account_messages_no_new_messages")))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_messages_friends_page, container, false)
    }

    /**
     * Undoes what onViewCreated registered, so the observers stop rebuilding rows for a destroyed
     * view. The cache is cleared after super, so later lookups start fresh against the next view.
     */
    override fun onDestroyView() {
        SupercellId.getSharedServices().shop.removeListener(donationsObserver)
        SupercellId.getSharedServices().friendsRepository.removeListener(friendRequestsObserver)
        toolbarLayoutListener?.let { toolbarContainer?.removeOnLayoutChangeListener(it) }
        toolbarContainer = null
        toolbarLayoutListener = null
        super.onDestroyView()
        viewCache?.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val resources = resources
        // On wide layouts the list sits under the parent's toolbar container, so its top padding
        // follows that container's height. Example: a 120 px toolbar with 16 px
        // list_padding_vertical gives 136 px. The padding changes only when this differs from the
        // current inset, and the change is posted to run later rather than inside the layout
        // callback.
        if (ScreenHelpers.isWideLayout(resources)) {
            val verticalPadding = resources.getDimensionPixelSize(R.dimen.list_padding_vertical)

            if (parentFragment is MessagesFragment) {
                val view = (parentFragment as MessagesFragment).view?.findViewById<View>(R.id.toolbar_container) as? FrameLayout
                val layoutListener = View.OnLayoutChangeListener { v, _, _, _, _, _, _, _, _ ->
                    (findCachedView(R.id.messagesList) as? RecyclerView)?.let { recyclerListView ->
                        val newPadding = v.height + verticalPadding
                        if (newPadding != recyclerListView.getInsetPaddingTop()) {
                            recyclerListView.post(RestoreScrollRunnable(recyclerListView, newPadding))
                        }
                    }
                }
                view?.addOnLayoutChangeListener(layoutListener)
                toolbarContainer = view
                toolbarLayoutListener = layoutListener
            }
        }

        // Runs before the adapter is attached, so it only restores visibility from the saved rows.
        // The adapter created below receives the same rows through its constructor.
        showMessages(messages)

        (findCachedView(R.id.messagesList) as RecyclerView).setHasFixedSize(true)
        (findCachedView(R.id.messagesList) as RecyclerView).layoutManager = LinearLayoutManagerWrapper(requireContext())
        (findCachedView(R.id.messagesList) as RecyclerView).adapter = FriendsAdapter(this, messages ?: listOf())

        // Observers are added before reloadMessages so that the fetch results reach them.
        SupercellId.getSharedServices().shop.addListener(donationsObserver)
        SupercellId.getSharedServices().friendsRepository.addListener(friendRequestsObserver)

        reloadMessages()
    }

    /**
     * bindItem fills FriendRequestItem, DonationItem, ErrorRow and MessageRow rows and sets
     * nothing for other row types such as headers and dividers.
     */
    class FriendsAdapter(
        fragment: MessagesFriendsFragment,
        listItems: List<ListItem>
    ) : FragmentRowAdapter<MessagesFriendsFragment>(fragment, listItems) {

        override fun bindItem(holder: ItemAdapter.ListViewHolder, index: Int, listItem: ListItem) {
            val view = holder.containerView

            if (listItem is FriendRequestItem) {
                // The first row gets no start padding and the last row gets no end padding. Top
                // and bottom corner rounding come from the items list helpers for this index.
                val startPadding: Int = if (index != 0) view.resources.getDimensionPixelSize(R.dimen.list_padding_horizontal) else 0
                val endPadding: Int = if (index != items.size - 1) view.resources.getDimensionPixelSize(R.dimen.list_padding_horizontal) else 0
                ConstraintLayoutUtils.applyRowStyle(view.findViewById<ConstraintLayout>(R.id.messageContainer),
                    items.roundTopCorners(index),
                    items.roundBottomCorners(index),
                    startPadding,
                    endPadding
                )

                val profileView = view.findViewById<ShapeableImageView>(R.id.friendImageView)
                profileView.setProfileImage(listItem.friend.image)

                // Falls back from the display name to the formatted id, then to the app account
                // name. Gray text marks any row without a display name.
                view.findViewById<TextView>(R.id.friendNameLabel).text =
                    listItem.friend.name
                        ?: listItem.friend.account.scid?.let { formatSupercellId(it) }
                                ?: listItem.friend.account.appAccount?.account

                view.findViewById<TextView>(R.id.friendNameLabel).setTextColor(
                    ContextCompat.getColor(view.context,
                        if (listItem.friend.name == null) R.color.gray40 else R.color.black
                    )
                )

                view.findViewById<TextView>(R.id.friendRequestLabel).setTextKey("account_messages_friend_request", null)
                ViewBindings.setTimeAgo(view.findViewById<TextView>(R.id.requestStatusLabel), listItem.acquaintance.timestamp)

                // Both buttons are re-enabled on every bind because a recycled holder may still
                // have a button disabled by an earlier tap.
                view.findViewById<WidthAdjustingMultilineButton>(R.id.confirmButton).isEnabled = true

                view.findViewById<WidthAdjustingMultilineButton>(R.id.declineButton).isEnabled = true

                // Only the tapped button is disabled here, unlike the donation row, which disables
                // both.
                view.findViewById<WidthAdjustingMultilineButton>(R.id.confirmButton).setOnClickListener {
                    (it as? Button)?.isEnabled = false
                    SupercellId.getSharedServices().analytics.trackEvent("Messages - Friends - Friend Request", "click", null)

                    SupercellId.getSharedServices().friendsRepository.getPublicProfileFor(listItem.friend.account)
                        .failUiWith(fragment, FriendAcceptHandler)
                }

                view.findViewById<WidthAdjustingMultilineButton>(R.id.declineButton).setOnClickListener {
                    (it as? Button)?.isEnabled = false
                    SupercellId.getSharedServices().analytics.trackEvent("Messages - Friends - Friend Request", "click", null)

                    SupercellId.getSharedServices().friendsRepository.rejectRequest(listItem.friend.account)
                        .failUiWith(fragment, FriendDeclineHandler)
                }

                // Tapping the row opens the requester's public profile, passing the stored
                // acquaintance status and request-blocking flag.
                view.findViewById<ConstraintLayout>(R.id.messageContainer).setOnClickListener {
                    ScreenHelpers.mainActivity(fragment)?.pushEntryWithCallback(
                        PublicProfileFragment.BackStackEntry(
                            null,
                            listItem.friend.account,
                            listItem.friend.name,
                            listItem.friend.image,
                            listItem.acquaintance,
                            null,
                            listItem.friend.blockIncomingFriendRequests,
                            null
                        ),
                        null
                    )
                }
            } else if (listItem is DonationItem) {
                val startPadding: Int = if (index != 0) view.resources.getDimensionPixelSize(R.dimen.list_padding_horizontal) else 0
                val endPadding: Int = if (index != items.size - 1) view.resources.getDimensionPixelSize(R.dimen.list_padding_horizontal) else 0
                ConstraintLayoutUtils.applyRowStyle(view.findViewById<ConstraintLayout>(R.id.messageContainer),
                    items.roundTopCorners(index),
                    items.roundBottomCorners(index),
                    startPadding,
                    endPadding
                )

                val profileView = view.findViewById<ShapeableImageView>(R.id.friendImageView)

                // A shop item without DonationReceived status leaves the name empty and the image
                // blank.
                val donation = listItem.shopItem.status as? ItemStatus.DonationReceived
                profileView.setProfileImage(donation?.image ?: ProfileImage.Empty)

                view.findViewById<TextView>(R.id.friendNameLabel).text =
                    donation?.name ?: donation?.fromScid?.let { formatSupercellId(it) }

                view.findViewById<TextView>(R.id.friendNameLabel).setTextColor(
                    ContextCompat.getColor(view.context,
                        if (donation?.name == null) R.color.gray40 else R.color.black
                    )
                )

                val passLabel = view.findViewById<TextView>(R.id.friendRequestLabel)
                val shopItem = listItem.shopItem
                // The label is bound at once without an icon, then bound again when the drawable
                // loads. The icon name comes from the first entry of applications, which must be
                // non-null and non-empty.
                passLabel.bindPassLabel(shopItem, null)

                // The label is held weakly while the pass icon loads
                val passLabelReference = WeakReference(passLabel)
                SupercellId.getSharedServices().localAssets.loadDrawable(
                    "pass_${shopItem.applications!!.first()}.png"
                ) { passIcon, _ ->
                    passLabelReference.get()?.bindPassLabel(shopItem, passIcon)
                }

                // The time label is set only when the item has a timestamp.
                listItem.timestamp()?.let { ViewBindings.setTimeAgo(view.findViewById<TextView>(R.id.requestStatusLabel), it) }

                view.findViewById<WidthAdjustingMultilineButton>(R.id.confirmButton).isEnabled = true

                view.findViewById<WidthAdjustingMultilineButton>(R.id.declineButton).isEnabled = true

                // Both buttons are disabled so the same donation cannot be accepted and declined
                // together.
                view.findViewById<WidthAdjustingMultilineButton>(R.id.confirmButton).setOnClickListener {
                    view.findViewById<WidthAdjustingMultilineButton>(R.id.confirmButton).isEnabled = false
                    view.findViewById<WidthAdjustingMultilineButton>(R.id.declineButton).isEnabled = false
                    SupercellId.getSharedServices().analytics.trackEvent("Messages - Friends - Donation", "click", null)

                    SupercellId.getSharedServices().shop.receiveDonation(listItem.shopItem)
                        .failUiWith(fragment, DonationAcceptHandler)
                }

                // Declining first asks for confirmation through DonationClickListener.
                view.findViewById<WidthAdjustingMultilineButton>(R.id.declineButton).setOnClickListener(DonationClickListener(this, view, listItem))

                // Donation rows are not tappable. The listener is cleared because a recycled
                // holder may still carry a friend request's profile listener.
                view.findViewById<ConstraintLayout>(R.id.messageContainer).isEnabled = false
                view.findViewById<ConstraintLayout>(R.id.messageContainer).setOnClickListener(null)
            } else if (listItem is ErrorRow) {
                val errorContainer = view.findViewById<LinearLayout>(R.id.errorContainer)
                // The error row drops its top margin so it sits at the top of the list.
                errorContainer.getMarginLayoutParams()?.topMargin = 0
                errorContainer.requestLayout()

                view.findViewById<WidthAdjustingMultilineButton>(R.id.errorRetryButton).setOnClickListener {
                    SupercellId.getSharedServices().analytics.trackEvent("Messages - Friends", "click", null)
                    // Retry only refetches; the observers then rebuild the list.
                    fragment.reloadMessages()
                }
            } else if (listItem is MessageRow) {
                val view = view.findViewById<ImageView>(R.id.message_image)
                view.visibility = View.VISIBLE
            }
        }

        /**
         * Disables both row buttons, then shows a confirmation dialog. onOkClick rejects the
         * donation, while onConfirmListener re-enables both buttons so the row can be used again.
         * If no main activity is found, no dialog is shown and the buttons stay disabled.
         */
        class DonationClickListener(
            private val adapter: FriendsAdapter,
            private val view: View,
            private val item: ListItem
        ) : View.OnClickListener {
            override fun onClick(newView: View?) {
                view.findViewById<WidthAdjustingMultilineButton>(R.id.confirmButton).isEnabled = false
                view.findViewById<WidthAdjustingMultilineButton>(R.id.declineButton).isEnabled = false
                SupercellId.getSharedServices().analytics.trackEvent("Messages - Friends - Donation", "click", null)

                ScreenHelpers.mainActivity(adapter.fragment)?.let {

                    val dialogFragment = OkDialogFragment.Builder(
                        "account_received_donation_confirm_decline_heading",
                        "account_received_donation_confirm_decline_btn_confirm",
                        "account_received_donation_confirm_decline_btn_cancel"
                    )
                        .apply {
                            text = "account_received_donation_confirm_decline_description"
                        }
                        .build()
                        .apply {
                            onOkClick = {
                                SupercellId.getSharedServices().analytics.trackEvent("Messages - Friends - Donation - Confirm Decline", "click", null)

                                SupercellId.getSharedServices().shop.rejectDonation((item as DonationItem).shopItem)
                                    .failUiWith(adapter.fragment, DonationDeclineHandler)
                            }

                            onConfirmListener = {
                                SupercellId.getSharedServices().analytics.trackEvent("Messages - Friends - Donation - Confirm Decline", "click", null)
                                this@DonationClickListener.view.findViewById<WidthAdjustingMultilineButton>(R.id.confirmButton).isEnabled = true
                                this@DonationClickListener.view.findViewById<WidthAdjustingMultilineButton>(R.id.declineButton).isEnabled = true
                            }
                        }

                    it.showDialog(dialogFragment, "popupDialog")
                }
            }
        }
    }
}
