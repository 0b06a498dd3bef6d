/*
 * Provides a retry wrapper for calls refused by a SecurityException and a list filter that passes
 * null through. It also defines a ServiceHelper that supplies a fixed set of modules and, as an
 * object consumer, casts each accepted object before calling it. The companion holds shared helper
 * instances and default policy and tracker objects.
 */
package app.register

import android.os.Binder
import ads.DefaultModule
import ads.Module
import ads.ModuleFactory
import ads.ObjectConsumer
import ads.Policy
import ads.Tracker
import com.google.android.gms.internal.ads.k7_2
import com.google.android.gms.internal.ads.m7_2
import java.util.concurrent.Callable

// Retries once with the calling identity cleared when the first call is refused
fun <T> callWithClearedIdentity(supplier : Callable<T>) : T
{
    try {
        return supplier.call()
    } catch (e : SecurityException) {
        // The identity is restored in finally, so it is reset even when the retry throws. A
        // SecurityException from the retry propagates to the caller.
        val clearedCallingIdentity = Binder.clearCallingIdentity()
        try {
            return supplier.call()
        } finally {
            Binder.restoreCallingIdentity(clearedCallingIdentity)
        }
    }
}

/**
 * A null receiver yields null, not an empty list.
 */
fun List<Any?>?.filterList(filter: (Any?) -> Boolean): List<Any?>? = this?.filter(filter)

class ServiceHelper : ModuleFactory, ObjectConsumer {

    // Returns a new array of three modules on every call.
    override fun createModules(): Array<Module> = arrayOf(DefaultModule(), k7_2(), m7_2())

    // A null or mismatched argument makes the cast throw.
    override fun accept(o: Any?) {
        (o as com.google.android.gms.ads.p_2.a_2).b()
    }

    companion object {

        @JvmField
        val instance = ServiceHelper()

        @JvmField
        val callbackInstance = ServiceHelper()

        @JvmField
        val defaultPolicy = Policy()

        @JvmField
        val defaultTracker = Tracker()
    }

}
