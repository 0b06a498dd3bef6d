package common

/**
 * A group of handlers, told apart by its id.
 */
class HandlerGroup(@JvmField val id: Int)
