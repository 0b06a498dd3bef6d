/*
 * Consumer whose accept takes three Any? arguments and returns nothing.
 */
package function

interface TriConsumer<P1, P2, P3, R> : Function<R> {
    fun accept(p1: Any?, p2: Any?, p3: Any?)
}
