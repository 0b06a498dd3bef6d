/*
 * Adds promise-style chaining to coroutine Deferred values, and starts every coroutine in
 * GlobalScope, so none is cancelled along with a screen or other owner. then, thenAsync, thenUi,
 * mapFail and timeout return a new Deferred that awaits the receiver. The listener helpers instead
 * launch their own coroutine that awaits the receiver, and they return the receiver so calls can
 * be chained. Helpers named with Ui run their callbacks on Dispatchers.Main, and then, thenAsync
 * and mapFail run on Dispatchers.IO.
 */
package app.ui

import java.lang.ref.WeakReference
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

/**
 * Completes with Unit after timeMillis; a zero or negative value completes without waiting.
 */
fun ofDelay(timeMillis: Long): Deferred<Unit> {
    return GlobalScope.async { delay(timeMillis) }
}

fun <T> task(block: () -> T): Deferred<T> {
    return GlobalScope.async { block() }
}

fun <C, V> Deferred<V>.subscribeUiWith(
    context: C,
    success: ((context: C, value: V) -> Unit)? = null,
    fail: ((C, Exception) -> Unit)? = null,
    complete: ((C) -> Unit)? = null,
): Deferred<V> {
    // The context is held weakly; callbacks are skipped once it has been collected
    val reference = WeakReference(context)
    // complete runs in finally after either success or fail, and each callback reads the reference
    // again, so a context collected partway skips only the later callbacks.
    GlobalScope.launch(Dispatchers.Main) {
        try {
            val value = await()
            reference.get()?.let { success?.invoke(it, value) }
        } catch (e: Exception) {
            reference.get()?.let { fail?.invoke(it, e) }
        } finally {
            reference.get()?.let { complete?.invoke(it) }
        }
    }
    return this
}

fun <T> Deferred<T>.subscribe(
    success: (value: T) -> Unit,
    fail: (e: Exception) -> Unit,
    complete: (() -> Unit)? = null,
) {
    GlobalScope.launch {
        try {
            success(await())
        } catch (e: Exception) {
            fail(e)
        } finally {
            complete?.invoke()
        }
    }
}

inline fun <T, R> Deferred<T>.then(crossinline block: (value: T) -> R): Deferred<R> {
    return GlobalScope.async(Dispatchers.IO) { block(await()) }
}

/**
 * block runs once the receiver succeeds, and the returned Deferred then waits for the Deferred
 * that block produced.
 */
fun <T, R> Deferred<T>.thenAsync(block: (value: T) -> Deferred<R>): Deferred<R> {
    return GlobalScope.async(Dispatchers.IO) { block(await()).await() }
}

fun <C, V> Deferred<V>.successUiWith(context: C, block: (context: C, value: V) -> Unit): Deferred<V> {
    // The context is held weakly; the block is skipped once it has been collected
    val reference = WeakReference(context)
    successUi { value ->
        reference.get()?.let { block(it, value) }
    }
    return this
}

fun <C, V> Deferred<V>.failUiWith(context: C, block: (C, e: Exception) -> Unit): Deferred<V> {
    // The context is held weakly; the block is skipped once it has been collected
    val reference = WeakReference(context)
    failUi { e ->
        reference.get()?.let { block(it, e) }
    }
    return this
}

fun <T, R> Deferred<T>.thenUi(block: (value: T) -> R): Deferred<R> {
    return GlobalScope.async(Dispatchers.Main) { block(await()) }
}

/**
 * Example: a receiver that fails with IOException yields transform(e) instead, and a successful
 * value passes through unchanged.
 */
fun <V> Deferred<V>.mapFail(transform: (e: Exception) -> V): Deferred<V> {
    return GlobalScope.async(Dispatchers.IO) {
        try {
            await()
        } catch (e: Exception) {
            transform(e)
        }
    }
}

/**
 * block runs after either success or failure, and the failure is swallowed here.
 */
fun <T> Deferred<T>.always(block: () -> Unit): Deferred<T> {
    GlobalScope.launch {
        try {
            await()
        } catch (e: Exception) {
        } finally {
            block()
        }
    }
    return this
}

fun <T> Deferred<T>.fail(block: (e: Exception) -> Unit): Deferred<T> {
    // Each listener helper awaits in its own coroutine, so several listeners on one Deferred run
    // in no fixed order.
    GlobalScope.launch {
        try {
            await()
        } catch (e: Exception) {
            block(e)
        }
    }
    return this
}

fun <T> Deferred<T>.failUi(block: (e: Exception) -> Unit): Deferred<T> {
    GlobalScope.launch(Dispatchers.Main) {
        try {
            await()
        } catch (e: Exception) {
            block(e)
        }
    }
    return this
}

inline fun <T : Any?> Deferred<T>.onCancel(noinline block: (e: CancellationException) -> Unit): Deferred<T> {
    // CancelCallback passes on only a CancellationException, so other failures reach no callback
    // here; a timeout failure qualifies because TimeoutCancellationException is a
    // CancellationException.
    return this.fail(CancelCallback(block))
}

fun <T> Deferred<T>.success(block: (value: T) -> Unit): Deferred<T> {
    GlobalScope.launch {
        // Failures of the receiver, and exceptions thrown by block, are both caught and dropped.
        try {
            block(await())
        } catch (e: Exception) {
        }
    }
    return this
}

fun <T> Deferred<T>.successUi(block: (value: T) -> Unit): Deferred<T> {
    GlobalScope.launch(Dispatchers.Main) {
        try {
            block(await())
        } catch (e: Exception) {
        }
    }
    return this
}

/**
 * Fails with TimeoutCancellationException when the receiver has not completed within timeMillis.
 */
fun <T> Deferred<T>.timeout(timeMillis: Long): Deferred<T> {
    // The timeout cuts off only this wait; the receiver itself keeps running afterwards.
    return GlobalScope.async { withTimeout(timeMillis) { await() } }
}
