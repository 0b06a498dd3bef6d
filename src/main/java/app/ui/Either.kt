/*
 * Holds exactly one of two values; left and right return the held value for their own side and
 * null for the other.
 */
package app.ui

sealed class Either<out A, out B> {
    data class Left<out A>(val value: A) : Either<A, Nothing>()
    data class Right<out B>(val value: B) : Either<Nothing, B>()

    val left: A? get() = when (this) {
        is Left -> value
        else -> null
    }

    val right: B? get() = when (this) {
        is Right -> value
        else -> null
    }
}
