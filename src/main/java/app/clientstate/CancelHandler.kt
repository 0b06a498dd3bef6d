package app.clientstate

import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import ze.f0_2

class CancelHandler(private val base: f0_2, private val cancellable: Ref.ObjectRef<f0_2?>) : (CancellationException) -> Unit {
    override fun invoke(reason: CancellationException) {
        // The same reason goes to base first. The ref is null-checked because it may not be set
        // yet.
        base.q(reason)
        cancellable.element?.q(reason)
    }
}
