package app.ui

/**
 * A row of an [ItemAdapter]: its view type is the layout it is inflated from.
 */
interface ListItem {
    val viewType: Int

    fun isSameItem(other: ListItem): Boolean

    fun isContentSame(other: ListItem): Boolean
}
