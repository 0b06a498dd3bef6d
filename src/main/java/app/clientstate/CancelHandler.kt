/*
 * Forwards one cancellation reason to the base Deferred and to whatever Deferred the shared
 * reference holds when this runs, skipping it while that is still null.
 */
package app.clientstate

import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Deferred

class CancelHandler(private val base: Deferred<*>, private val cancellable: Ref.ObjectRef<Deferred<*>?>) : (CancellationException) -> Unit {
    override fun invoke(reason: CancellationException) {
        base.cancel(reason)
        cancellable.element?.cancel(reason)
    }
}
