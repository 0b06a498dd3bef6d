/*
 * Extension that runs a suspending lambda with the calling object as its receiver.
 */
package app.coroutine

suspend fun <R, T> R.runWithReceiver(block: suspend R.() -> T) = block()
