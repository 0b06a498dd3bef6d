/*
 * Groups strings by themselves, so eachCount gives the number of times each distinct string
 * occurs.
 */
package app.friends

class PlayerNameSource(private val source: Iterable<String>) : Grouping<String, String> {
    override fun sourceIterator(): Iterator<String> {
        return source.iterator()
    }

    override fun keyOf(element: String) = element
}
