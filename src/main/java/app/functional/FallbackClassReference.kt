package app.functional

class FallbackClassReference(@JvmField val jClass: Class<*>, name: String): ClassProvider {

    override fun equals(other: Any?): Boolean =
        other is FallbackClassReference &&
                jClass == other.jClass

    override fun hashCode(): Int =
        jClass.hashCode()

    override fun toString(): String = "$jClass (Kotlin reflection is not available)"

    override fun getJavaClass(): Class<*> = jClass

}
