package analytics

/**
 * Handles one item handed to it.
 */
interface EventHandler {
    fun handle(item: Any?)
}
