package common

/**
 * A group of callbacks, told apart by its id.
 */
class CallbackGroup(@JvmField val id: Int)
