package app.clientstate

import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Deferred

/** Cancels the first status request and the follow-up poll, when one has started. */
class CancelBothHandler(
    private val next: Ref.ObjectRef<out Deferred<*>?>,
    private val request: Deferred<*>
) : (CancellationException) -> Unit {
    override fun invoke(reason: CancellationException) {
        request.cancel(reason)
        next.element?.cancel(reason)
    }
}
