package model

/**
 * An entry that can refresh its own content.
 */
interface Entry {
    fun refresh()
}
