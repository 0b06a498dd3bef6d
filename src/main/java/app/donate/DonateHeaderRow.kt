package app.donate

import app.ui.ListItem
import com.sellerex.id.R

/** The donate list's first row: how many season passes are left to give. */
enum class DonateHeaderRow : ListItem {
    HEADER;

    override fun isSameItem(other: ListItem) = other == this

    override fun isContentSame(other: ListItem) = other == this

    override val viewType: Int get() = R.layout.fragment_donate_header
}
