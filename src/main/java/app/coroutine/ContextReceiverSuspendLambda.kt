/*
 * Runs a suspending lambda with the context parameter as its receiver.
 */
package app.coroutine

context(receiver: R)
suspend fun <R, T> runWithContextReceiver(block: suspend R.() -> T) = receiver.block()
