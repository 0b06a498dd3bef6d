/*
 * Stands in for a Kotlin class reference when full reflection is unavailable. Equality and hashing
 * depend only on jClass.
 */
package app.functional

import kotlin.jvm.KotlinReflectionNotSupportedError
import kotlin.reflect.KCallable

class FallbackClassReference(override val jClass: Class<*>, name: String): ClassProvider {

    override fun equals(other: Any?): Boolean =
        other is FallbackClassReference &&
                jClass == other.jClass

    override fun hashCode(): Int =
        jClass.hashCode()

    override fun toString(): String = "$jClass (Kotlin reflection is not available)"

    override fun getJavaClass(): Class<*> = jClass

    /**
     * Listing members needs full Kotlin reflection, so every access throws.
     */
    override val members: Collection<KCallable<*>>
        get() = throw KotlinReflectionNotSupportedError()

}
