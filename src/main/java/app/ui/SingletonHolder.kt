package app.ui

/**
 * A lazily created singleton whose instance is built from an argument, using double-checked locking.
 *
 * The [creator] function receives the argument of type [A] and must return the instance type [T].
 * After the first successful call, the creator function is discarded (set to null) so the
 * holder does not prevent garbage collection of captured state.
 */
open class SingletonHolder<out T, in A>(creator: (A) -> T) {

    private var creator: ((A) -> T)? = creator

    @Volatile
    private var instance: T? = null

    /**
     * Get the singleton instance, creating it on first call using [arg].
     *
     * Thread-safe via synchronized block with double-checked locking.
     *
     * @param arg the argument passed to the creator function
     * @return the singleton instance of type [T]
     */
    fun get(arg: A): T {
        val i = instance
        // The fast path reads the volatile field once, without locking.
        if (i != null) return i

        return synchronized(this) {
            val i2 = instance
            if (i2 != null) {
                i2
            } else {
                // creator is non-null here because it is cleared only after instance is set, both
                // under the lock.
                val created = creator!!(arg)
                instance = created
                // From now on, arg passed to get is ignored.
                creator = null
                created
            }
        }
    }
}
