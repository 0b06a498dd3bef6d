package app.ui

import kotlinx.coroutines.Deferred

/**
 * Awaits [deferred], hands its result to [uiBlock] and awaits the deferred that it returns.
 */
suspend fun <T, R> thenAsyncUi(
    deferred: Deferred<T>,
    uiBlock: (T) -> Deferred<R>,
): R {
    // If deferred fails, its exception propagates and uiBlock never runs.
    val value = deferred.await()
    val next = uiBlock(value)
    return next.await()
}
