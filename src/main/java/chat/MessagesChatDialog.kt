/*
 * Shows one chat feed's messages in a floating window placed at fixed coordinates over the
 * activity, and keeps polling the feed. loadMessages fetches the feed and hands the success or the
 * failure to onStateChanged. onStateChanged turns the result into message rows with dividers, an
 * empty-state row or an ErrorRow, and switches between the list and the progress bar. It then
 * passes the new rows to MessagesAdapter's differ, which diffs them against what the adapter
 * currently holds. onCreate has to set up the views and the adapter before the first loadMessages
 * call, because onStateChanged looks them up by id; dismiss stops the polling.
 */
package chat

import account.ui.WindowClientDialog
import accounts.ChatFeed
import android.app.Activity
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.Either
import app.ui.ErrorRow
import app.ui.ItemAdapter
import app.ui.ListItem
import app.ui.AsyncLoader
import app.ui.MessageRow
import app.ui.RowDiffResult
import app.ui.applyBackgroundInnerShadow
import app.ui.getMarginLayoutParams
import app.ui.roundBottomCorners
import app.ui.roundTopCorners
import app.ui.successUi
import app.ui.failUi
import app.ui.ofDelay
import app.ui.thenUi
import app.ui.task
import com.google.android.material.imageview.ShapeableImageView
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.model.ProfileImage
import com.sellerex.id.ui.profile.LinearLayoutManagerWrapper
import com.sellerex.id.util.NormalizedError
import com.sellerex.id.view.ProgressBar
import com.sellerex.id.view.WidthAdjustingMultilineButton
import app.assets.setProfileImage
import app.assets.setTextKey
import app.layout.ConstraintLayoutUtils
import java.lang.ref.WeakReference
import kotlinx.coroutines.Deferred

class MessagesChatDialog(
    activity: Activity,
    private val feedId: String,
    private val windowX: Int,
    private val windowY: Int,
    private val windowWidth: Int,
    private val windowHeight: Int
) : WindowClientDialog(activity, android.R.style.Theme_Panel) {

    /**
     * Held weakly; if the activity is gone by onCreate, no view is built and polling never starts.
     */
    private val activityRef = WeakReference(activity)

    /**
     * Last rows built by onStateChanged; stays null until the first response arrives.
     */
    private var items: List<ListItem>? = null
    /**
     * The single pending poll; each loadMessages call replaces it, and dismiss cancels it.
     */
    private var loadJob: Deferred<Unit>? = null

    /**
     * A null state means still loading; Left carries a fetched feed and Right carries an error.
     */
    private val onStateChanged: (Either<ChatFeed, NormalizedError>?) -> Unit =
        { messagesState: Either<ChatFeed, NormalizedError>? ->

            val messagesState: Either<List<MessageItem>, NormalizedError>? = when (messagesState) {
                null -> null
                is Either.Left -> {
                    val data = messagesState.value
                    Either.Left(data.messages.mapNotNull { chatMessage ->
                        val sender = data.senders.firstOrNull { it.id == chatMessage.senderId } ?: return@mapNotNull null
                        MessageItem(chatMessage, sender)
                    })
                }
                is Either.Right -> Either.Right(messagesState.value)
            }

            val items: List<ListItem>? = when (messagesState) {
                // Null rows make the list invisible and the progress bar visible.
                null -> null
                is Either.Left -> {
                    // A divider goes between consecutive rows of the same type
                    val rows = messagesState.value.withIndex().flatMap {
                        // Every element here is a MessageItem, so every row after the first
                        // gets a divider. For example, 3 messages give 5 rows: m0, divider, m1,
                        // divider, m2.
                        val hasSingeEntityAbove =
                            it.index > 0 && messagesState.value[it.index - 1]::class == it.value::class
                        if (hasSingeEntityAbove) listOf(ChatDefaults.defaultConfig, it.value) else listOf(it.value)
                    }
                    // An empty feed shows one row built from a text key in place of messages.
                    if (rows.isEmpty()) listOf(MessageRow("account_messages_no_new_messages")) else rows
                }
                is Either.Right -> {
                    // A failure replaces the whole list with a single ErrorRow, whose retry button
                    // calls loadMessages.
                    listOf(ErrorRow(messagesState.value))
                }
            }

            this@MessagesChatDialog.items = items

            if (items == null) {
                findViewById<RecyclerView>(R.id.messagesList)?.visibility = View.INVISIBLE
                findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.VISIBLE
            }
            else {
                findViewById<RecyclerView>(R.id.messagesList)?.visibility = View.VISIBLE
                findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.INVISIBLE
            }

            val adapter = findViewById<RecyclerView>(R.id.messagesList)?.adapter as? MessagesAdapter
            if (adapter != null) {
                // The diff starts from adapter.items, the rows actually displayed, not from the
                // items field; the differ drops the result if those rows change before it
                // finishes.
                adapter.differ.load(task(DiffResultFactory(adapter.items, items)))
            }
        }

    /**
     * Keeps a reference to the dialog so the error row's retry button can reload.
     */
    class MessagesAdapter(private val dialog: MessagesChatDialog) : ItemAdapter(emptyList()) {

        override fun bindItem(holder: ItemAdapter.ListViewHolder, position: Int, item: ListItem) {
            val view = holder.containerView

            when (item) {
                is MessageItem -> {

                    // Position 0 gets 0 for the first margin and the last position gets 0 for the
                    // second; every other position gets list_padding_horizontal. For example, with
                    // 5 rows, row 0 gets (0, pad), row 4 gets (pad, 0) and rows 1 to 3 get (pad,
                    // pad).
                    val sideMargin =
                        if (position != 0) view.resources.getDimensionPixelSize(R.dimen.list_padding_horizontal) else 0
                    val endSideMargin =
                        if (position != items.size - 1) view.resources.getDimensionPixelSize(R.dimen.list_padding_horizontal) else 0
                    // Both the corner flags and the margins are computed from the adapter's
                    // current items, so they depend on where the row sits in the list.
                    ConstraintLayoutUtils.applyRowStyle(
                        view.findViewById<ConstraintLayout>(R.id.messageContainer),
                        items.roundTopCorners(position),
                        items.roundBottomCorners(position),
                        sideMargin,
                        endSideMargin
                    )

                    // Order of preference: a non-empty imageUrl, then avatarId, otherwise the
                    // empty image.
                    view.findViewById<ShapeableImageView>(R.id.senderImageView).setProfileImage(
                        if (!item.sender.imageUrl.isNullOrEmpty()) {
                            ProfileImage.Image(item.sender.imageUrl)
                        } else if (item.sender.avatarId != null) {
                            ProfileImage.Avatar(item.sender.avatarId)
                        } else ProfileImage.Empty
                    )

                    view.findViewById<TextView>(R.id.senderNameLabel).text =
                        item.sender.name

                    view.findViewById<TextView>(R.id.messageLabel).text =
                        item.message.text

                }
                is ErrorRow -> {

                    // Zeroes the error container's top margin; requestLayout makes the change take
                    // effect on a view that is already laid out.
                    view.findViewById<LinearLayout>(R.id.errorContainer)
                        .getMarginLayoutParams()?.topMargin = 0
                    view.findViewById<LinearLayout>(R.id.errorContainer).requestLayout()

                    // Logs an analytics event and then reloads; loadMessages also cancels the old
                    // poll and starts a fresh one.
                    view.findViewById<WidthAdjustingMultilineButton>(R.id.errorRetryButton).setOnClickListener {
                        SupercellId.getSharedServices().analytics.trackEvent("Chat - Messages", "click", null)

                        dialog.loadMessages()
                    }
                }
            }

        }

        /**
         * A diff is applied only if the adapter still holds the exact list it was computed from;
         * otherwise a newer update got there first and the result is discarded.
         */
        val differ = AsyncLoader<RowDiffResult>(
            onSuccess = onSuccess@ { diffResult ->
                if (items != diffResult.oldRows) return@onSuccess

                // items is replaced before the updates are dispatched, so item counts and bindings
                // already reflect the new rows when RecyclerView processes the change
                // notifications.
                items = diffResult.newRows ?: listOf()

                diffResult.result.dispatchUpdatesTo(this)
            },
            onFail = IgnoreErrorHandler
        )

    }

    /**
     * Each call cancels the pending poll and schedules another, so only one poll chain stays
     * alive. Requests already sent are not cancelled, so their responses still reach
     * onStateChanged.
     */
    fun loadMessages() {
        val task = SupercellId.getSharedServices().socialApi.getFeedMessages(feedId)
        // Results are delivered through the *Ui callbacks, so onStateChanged can touch views
        // directly.
        task.successUi {
            onStateChanged(Either.Left(it))
        }
        task.failUi {
            // Failures are converted to NormalizedError so ErrorRow gets one error type.
            onStateChanged(Either.Right(NormalizedError.fromException(it)))
        }

        // Poll again after a short delay
        loadJob?.cancel(null)
        // The next poll is scheduled as soon as the request is sent, not when it completes, so
        // slow responses can overlap.
        loadJob = ofDelay(500).thenUi {
            loadMessages()
        }
    }

    /**
     * Cancelling the pending poll ends the loadMessages chain; without this the dialog would keep
     * fetching after it closes.
     */
    override fun dismiss() {
        loadJob?.cancel(null)

        super.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Nothing is inflated or loaded if the activity has already been collected.
        val context = activityRef.get() ?: return

        requestWindowFeature(Window.FEATURE_NO_TITLE)

        window?.apply {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }

            setGravity(Gravity.TOP or Gravity.LEFT)
        }

        // Inflation uses a context set to the configured locale rather than the device locale, so
        // the layout's resources match it.
        val language = SupercellId.getSharedServices().config.locale
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(language)
        val languageContext = context.createConfigurationContext(configuration)

        val view = LayoutInflater.from(languageContext).inflate(R.layout.fragment_chat_messages_chat_page, null, false)
        // Text direction comes from the config flag, not from the locale.
        view.layoutDirection = if (SupercellId.getSharedServices().config.isRTL) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
        setContentView(view)

        run {
            val editMessageView = findViewById<EditText>(R.id.editMessageView)
            (editMessageView.parent as? View)?.applyBackgroundInnerShadow()
        }

        // With TOP or LEFT gravity, x and y are offsets from the top-left corner, so the window
        // covers exactly the rectangle passed to the constructor.
        window?.attributes = window?.attributes?.apply {
            gravity = Gravity.TOP or Gravity.LEFT
            x = windowX
            y = windowY
            width = windowWidth
            height = windowHeight
        }

        // Whether the list is scrolled to its end, so that new messages keep it there
        var atBottom = true

        with(findViewById<RecyclerView>(R.id.messagesList)) {
            val dialog = this@MessagesChatDialog
            setHasFixedSize(true)
            layoutManager = LinearLayoutManagerWrapper(languageContext).apply {
                // stackFromEnd keeps a short list pinned to the bottom, the way a chat shows
                // newest messages last.
                stackFromEnd = true
            }
            val adapter = MessagesAdapter(dialog)
            // When rows are inserted, jumps to the last row only if the user was already at the
            // bottom, so reading older messages is not interrupted.
            adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                    if (atBottom) {
                        dialog.findViewById<RecyclerView>(R.id.messagesList).scrollToPosition(adapter.itemCount - 1)
                    }
                }
            })
            setAdapter(adapter)
            // canScrollVertically(1) is false when no more scrolling down is possible; this is
            // only rechecked when the scroll state changes.
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    atBottom = !recyclerView.canScrollVertically(1)
                }
            })
        }

        // The layout's textKey is applied only where the SDK window inflates it.
        findViewById<WidthAdjustingMultilineButton>(R.id.sendMessageButton).setTextKey("chat_btn_send")
        // Trimmed text that is empty is ignored. The field is cleared at once and the send result
        // is not awaited; the list only changes through onStateChanged, so the message appears
        // once a later poll returns it.
        findViewById<WidthAdjustingMultilineButton>(R.id.sendMessageButton).setOnClickListener {
            val text = findViewById<EditText>(R.id.editMessageView).text.toString().trim()
            if (text.isNotEmpty()) {
                SupercellId.getSharedServices().socialApi.sendChatMessage(text, feedId)
                findViewById<EditText>(R.id.editMessageView).text.clear()
            }

        }

        // Starts the poll chain; it must come after the adapter is set, because onStateChanged
        // finds the adapter through the RecyclerView.
        loadMessages()
    }

    /**
     * FLAG_NOT_TOUCH_MODAL lets touches outside the window reach the windows behind it.
     */
    override fun show() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.apply {
            addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
                clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }
            addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
        }
        super.show()
        // FLAG_NOT_FOCUSABLE is set only for super.show() and cleared right after, so the window
        // can take focus, and keyboard input for the message field, once it is visible.
        window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
    }
}
