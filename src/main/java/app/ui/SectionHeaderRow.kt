/*
 * A list row for a section header, matched and compared only by its title key.
 */
package app.ui

import com.sellerex.id.R

internal data class SectionHeaderRow (

    val titleKey: String

) : ListItem {

    /**
     * The header's layout resource id also serves as its view type, so every header shares one
     * type.
     */
    override val viewType = R.layout.list_item_section_header

    override fun isSameItem(other: ListItem): Boolean {

        if (other !is SectionHeaderRow) {
            return false
        }

        return titleKey == other.titleKey
    }

    override fun isContentSame(other: ListItem): Boolean {

        return other is SectionHeaderRow && other.titleKey == titleKey
    }
}
