package chat

import accounts.ChatFeed
import app.ui.ListItem
import com.sellerex.id.R

/** A chat message row with the member who sent it. */
data class MessageItem(val message: ChatFeed.Message, val sender: ChatFeed.Sender) : ListItem {
    override val viewType: Int
        get() = R.layout.list_item_chat_message

    override fun isSameItem(other: ListItem): Boolean = other is MessageItem && message == other.message

    override fun isContentSame(other: ListItem): Boolean = other is MessageItem && sender == other.sender
}
