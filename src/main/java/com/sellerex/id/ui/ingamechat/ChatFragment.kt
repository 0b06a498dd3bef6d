/*
 * Shows one chat feed as a polled message list with a send box, and defines how its back-stack
 * entry is placed and parcelled. onViewCreated reads the feed id from the BackStackEntry, sets up
 * the RecyclerView, adapter and send button, then starts observeFeed, which fetches the feed and
 * schedules the next fetch. Each fetch result passes through messageHandler, which turns it into
 * rows, switches between the list and the progress bar, and submits the rows to MessagesAdapter.
 * MessagesAdapter binds message rows with a sender picture and error rows with a retry button that
 * restarts polling. feedJob is the state shared by polling, retry and onDestroyView.
 */
package com.sellerex.id.ui.ingamechat

import com.android.billingclient.api.ScreenHelpers
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.imageview.ShapeableImageView
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.model.ProfileImage
import com.sellerex.id.ui.BackStack
import com.sellerex.id.ui.BaseFragment
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.profile.LinearLayoutManagerWrapper
import com.sellerex.id.util.KParcelable
import com.sellerex.id.util.NormalizedError
import com.sellerex.id.view.ProgressBar
import com.sellerex.id.view.WidthAdjustingMultilineButton
import accounts.ChatFeed
import account.ui.BaseNavigationFragment
import account.ui.CloseButtonFragment
import account.ui.HeadNoneFragment
import account.ui.LightNavigationFragment
import app.bind.DensityConstants
import app.core.TransitionUtils
import app.ui.Either
import app.ui.ErrorRow
import app.ui.FragmentRowAdapter
import app.ui.ItemAdapter
import app.ui.ListItem
import app.ui.MessageRow
import app.ui.failUi
import app.ui.getMarginLayoutParams
import app.ui.ofDelay
import app.ui.roundBottomCorners
import app.ui.roundTopCorners
import app.ui.thenUi
import chat.ChatDefaults
import chat.MessageItem
import app.assets.setProfileImage
import kotlinx.coroutines.Job
import app.layout.ConstraintLayoutUtils
import kotlin.math.roundToInt

class ChatFragment : BaseFragment() {

    /**
     * Pending delay job of the poll loop; each observeFeed call replaces it, and onDestroyView and
     * retry cancel it.
     */
    private var feedJob: Job? = null
    /**
     * Rows last built by messageHandler; null means no result yet, which the handler shows as
     * loading.
     */
    private var messages: List<ListItem>? = null
    /**
     * Set in onViewCreated before observeFeed or the send button can read it; reading it any
     * earlier throws.
     */
    private lateinit var feedId: String

    /**
     * Works in stages: maps the feed into MessageItem rows paired with their sender, turns those
     * into display rows, then updates the views. Views are reached through the nullable view, so a
     * result that arrives after the view is gone only updates messages.
     */
    private val messageHandler: (Either<ChatFeed, NormalizedError>?) -> Unit = { result ->
        val converted = when (result) {
            // A null result means loading; it stays null through both stages and brings up the
            // progress bar.
            null -> null
            is Either.Left -> Either.Left(
                result.value.messages.mapNotNull { message ->
                    result.value.senders.find { it.id == message.senderId }
                        ?.let { MessageItem(message, it) }
                }
            )
            is Either.Right -> Either.Right(result.value)
        }

        messages = when (converted) {
            // Null stays null, and an error becomes a single ErrorRow, which MessagesAdapter binds
            // with a retry button.
            null -> null
            is Either.Right -> listOf(ErrorRow(converted.value))
            else -> {
                val value = (converted.left ?: emptyList())
                    .takeIf { it.isNotEmpty() } ?: emptyList()
                if (value.isNotEmpty()) {
                    // Consecutive items of the same type get a separator between them
                    value.flatMapIndexed { i, item ->
                        if (i > 0 && value[i - 1]::class == item::class)
                            // With three MessageItem rows m1, m2, m3, every neighbour shares a
                            // class, so the result is m1, config, m2, config, m3: five rows.
                            listOf(ChatDefaults.defaultConfig, item)
                        else
                            listOf(item)
                    }
                } else {
                    // An empty or missing list shows this single message row instead of an empty
                    // list.
                    listOf(MessageRow("account_messages_no_new_messages"))
                }
            }
        }

        if (messages == null) {
            // No result yet: the list is hidden but keeps its layout space, and the spinner shows.
            view?.findViewById<RecyclerView>(R.id.messagesList)?.visibility = View.INVISIBLE
            view?.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<RecyclerView>(R.id.messagesList)?.visibility = View.VISIBLE
            view?.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.INVISIBLE
        }

        (view?.findViewById<RecyclerView>(R.id.messagesList)?.adapter as? MessagesAdapter)
            ?.submitList(messages)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Asks for the keyboard to be shown and for the window to resize around it, so the send
        // box stays above the keyboard.
        activity?.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE or
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
    }

    override fun onDestroyView() {
        // Stops the next scheduled poll; a fetch already in flight can still call messageHandler,
        // which copes with a null view.
        feedJob?.cancel()
        super.onDestroyView()
    }

    override fun getHeaderView(): View? {
        return view?.findViewById<FrameLayout>(R.id.toolbar_wrapper)
    }

    override fun getRecyclerView(): RecyclerView? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The feed id comes from the back-stack entry that opened this screen.
        val backstackEntry = TransitionUtils.backStackEntry(this) as ChatFragment.BackStackEntry?
        val feedId = backstackEntry?.feedId

        // Without a feed id nothing is set up and the flow is dismissed.
        if (feedId == null) {
            SupercellId.dismiss()
            return
        }
        this.feedId = feedId

        // Shared by the data observer and the scroll listener; it starts true so the first
        // inserted rows scroll into view.
        var atBottom = true

        requireView().findViewById<RecyclerView>(R.id.messagesList).
        setHasFixedSize(true)

        // stackFromEnd anchors the rows to the bottom, so a short chat sits next to the send box.
        requireView().findViewById<RecyclerView>(R.id.messagesList).
        layoutManager = LinearLayoutManagerWrapper(context).apply { stackFromEnd = true }

        val adapter = MessagesAdapter(this)
        // Keeps the list scrolled to the newest message while the user is at the bottom
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(start: Int, count: Int) {
                if (atBottom) {
                    val recyclerView =
                        requireView().findViewById<RecyclerView>(R.id.messagesList)
                    recyclerView.scrollToPosition(adapter.itemCount - 1)
                }
            }
        })
        requireView().findViewById<RecyclerView>(R.id.messagesList).
        adapter = adapter

        requireView().findViewById<RecyclerView>(R.id.messagesList).
        addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // canScrollVertically(1) is false once the list cannot move further down. atBottom
                // only changes when the scroll state changes, not when data arrives.
                atBottom = !recyclerView.canScrollVertically(1)
            }
        })

        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.sendMessageButton).
        setOnClickListener {
            // Trimmed text that is blank is ignored; the field is cleared as soon as the send call
            // returns, without waiting for any result.
            val text =
                requireView().findViewById<EditText>(R.id.editMessageView).text.toString().trim()
            if (text.isNotEmpty()) {
                SupercellId.getSharedServices().socialApi.sendChatMessage(text, this.feedId)
                requireView().findViewById<EditText>(R.id.editMessageView).text.clear()
            }
        }

        observeFeed()
    }

    override fun onStart() {
        super.onStart()
        SupercellId.getSharedServices().analytics
    }

    /**
     * The fetch and the 500 ms delay run independently, so a new poll starts every 500 ms whether
     * or not the previous fetch finished. Only the delay job is kept, so it is the one onDestroyView cancels.
     */
    fun observeFeed() {
        // Success is wrapped as Left and a failure as a NormalizedError in Right, the Either shape
        // messageHandler expects.
        SupercellId.getSharedServices().socialApi.getFeedMessages(feedId).thenUi {
            messageHandler(Either.Left(it))
        }.failUi { messageHandler(Either.Right(NormalizedError.fromException(it))) }
        // Polls the feed again after a short delay
        feedJob = ofDelay(500).thenUi {
            observeFeed()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_chat_messages_chat_page, container, false)
    }

    internal class MessagesAdapter(
        fragment: ChatFragment
    ) : FragmentRowAdapter<ChatFragment>(fragment, emptyList()) {

        /**
         * Only MessageItem and ErrorRow rows are bound here; other rows, such as the separator
         * config and the no-messages row, get no extra setup.
         */
        override fun bindItem(holder: ItemAdapter.ListViewHolder, position: Int, item: ListItem) {
            val view = holder.containerView
            if (item is MessageItem) {
                // The start margin is zero only for the first row and the end margin zero only for
                // the last; every other side gets the horizontal list padding.
                val marginStart = if (position != 0) {
                    view.resources.getDimensionPixelSize(R.dimen.list_padding_horizontal)
                } else 0
                val marginEnd = if (position != this.items.size - 1) {
                    view.resources.getDimensionPixelSize(R.dimen.list_padding_horizontal)
                } else 0
                ConstraintLayoutUtils.applyRowStyle(
                    view.findViewById<ConstraintLayout>(R.id.messageContainer),
                    this.items.roundTopCorners(position),
                    this.items.roundBottomCorners(position),
                    marginStart,
                    marginEnd
                )
                val image = view.findViewById<ShapeableImageView>(R.id.senderImageView)
                val image_avatar_id = item.sender.avatarId
                val image_url = item.sender.imageUrl
                val image2 = if (image_avatar_id.isNullOrEmpty() && image_url.isNullOrEmpty()) {
                    // Senders without a picture get an avatar and colours picked from their name's hash
                    var hash = 0
                    item.sender.name.forEach { c ->
                        hash = (31 * hash + c.code)
                    }
                    // Example with two avatars: the name "Al" gives 31*65+108 = 2123, and 2123 % 2
                    // = 1 picks the second avatar; the colour pair comes from its own list by the
                    // same modulo.
                    hash = kotlin.math.abs(hash)
                    // The fallback holds a single avatar, so when the remote list is missing every
                    // such sender gets that one.
                    val anchor_avatar = SupercellId.getRemoteConfiguration().getStringList(18)
                        ?: listOf("archer")
                    val avatar = anchor_avatar[hash % anchor_avatar.size]
                    val anchor_color = SupercellId.getRemoteConfiguration().stringListList
                        ?: listOf(listOf("#E9E9E9", "#E9E9E9"))
                    val color_a = anchor_color[hash % anchor_color.size][0]
                    val color_b = anchor_color[hash % anchor_color.size][1]
                    // The avatar string is 0, the avatar name and the two colours, joined by
                    // commas.
                    ProfileImage.Avatar("0,$avatar,$color_a,$color_b")
                } else {
                    when {
                        // A non-empty URL takes priority; otherwise this branch is reached only
                        // with a non-empty avatar id, which is then used.
                        !image_url.isNullOrEmpty() -> ProfileImage.Image(image_url)
                        image_avatar_id != null -> ProfileImage.Avatar(image_avatar_id)
                        else -> ProfileImage.Empty
                    }
                }
                image.setProfileImage(image2)
                view.findViewById<TextView>(R.id.senderNameLabel).text = item.sender.name
                view.findViewById<TextView>(R.id.messageLabel).text = item.message.text
            } else if (item is ErrorRow) {
                val errorContainer = view.findViewById<LinearLayout>(R.id.errorContainer)
                // Clears the error container's top margin and requests a layout so the change
                // takes effect.
                errorContainer.getMarginLayoutParams()?.topMargin = 0
                errorContainer.requestLayout()
                // The retry listener is set again on each bind and replaces the previous one.
                view.findViewById<WidthAdjustingMultilineButton>(R.id.errorRetryButton)
                    .setOnClickListener {
                    SupercellId.getSharedServices().analytics.trackEvent("Chat - Messages", "click")
                    // Retry stops the pending poll and runs observeFeed again, which starts a new
                    // fetch and a new poll, so one poll runs at a time.
                    fragment.feedJob?.cancel()
                    fragment.observeFeed()
                }
            }
        }
    }

    /**
     * Back-stack entry for this screen; feedId is the only state it parcels, and the overrides
     * below fix where the panel sits and how it behaves on back.
     */
    data class BackStackEntry(
        val feedId: String
    ) : BackStack.Entry(), KParcelable {
        /**
         * Always true, so isBackAllowed always allows back.
         */
        private val retained = true

        override val bodyFragmentClass: Class<out BaseFragment> = ChatFragment::class.java

        override fun getHeadFragmentClass(mainActivity: MainActivity): Class<out BaseFragment> {
            return HeadNoneFragment::class.java
        }

        override fun getNavigationFragmentClass(activity: MainActivity): Class<out BaseNavigationFragment> {
            // Wide layouts get a close button, other layouts the light navigation.
            return if (ScreenHelpers.isWideLayout(activity.resources)) CloseButtonFragment::class.java
            else LightNavigationFragment::class.java
        }

        override fun isBackAllowed(): Boolean {
            return retained
        }

        override fun canPop(activity: MainActivity): Boolean {
            // This entry never allows popping.
            return false
        }

        override fun calculateOffset(
            activity: MainActivity,
            contentSize: Int,
            margin: Int,
            screenSize: Int
        ): Int {
            return 0
        }

        override fun getPosition(
            activity: MainActivity,
            totalSize: Int,
            offsetSize: Int,
            margin: Int
        ): Int {
            // 68 dp in pixels plus offsetSize; at density 2 that is 136 + offsetSize.
            return (68 * DensityConstants.density).roundToInt() + offsetSize
        }

        override fun getEnterOffset(
            activity: MainActivity,
            contentSize: Int,
            margin: Int,
            screenSize: Int
        ): Int {
            val width = maxOf(320 * DensityConstants.density + screenSize, contentSize * 0.556f).roundToInt()
            val desiredOffset = contentSize - width
            // Example at density 2, screenSize 100, margin 16: contentSize 2000 gives width
            // max(740, 1112) = 1112 and an offset of 888. contentSize 800 gives width 740 and an
            // offset of 60, which is below 80 + 16 = 96, so the result is 0.
            return if (desiredOffset < (40 * DensityConstants.density).roundToInt() + margin) 0 else desiredOffset
        }

        override fun getExitOffset(
            activity: MainActivity,
            contentSize: Int,
            margin: Int,
            screenSize: Int
        ): Int {
            // Example at density 2: contentSize 2000, margin 16 and screenSize 100 leave 1884, at
            // least 920, so the offset is 2000 * 0.3 = 600; below 920 the offset is 0.
            return if (contentSize - margin - screenSize >= (460 * DensityConstants.density).roundToInt()) {
                (contentSize * 0.3f).roundToInt()
            } else 0
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Only feedId is written, and createFromParcel reads back exactly that one string.
            dest.writeString(feedId)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<BackStackEntry> = object : Parcelable.Creator<BackStackEntry> {
                override fun createFromParcel(source: Parcel): BackStackEntry {
                    // The !! throws if the parcel holds a null string.
                    return BackStackEntry(source.readString()!!)
                }

                override fun newArray(size: Int): Array<BackStackEntry?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
