/*
 * Exposes ArrayIterator through a static factory; each call returns a new iterator starting at
 * index 0.
 */
package app.functional

object Iterators {
    @JvmStatic
    fun <T> arrayIterator(array: Array<T>): Iterator<T> {
        return ArrayIterator(array)
    }
}
