/*
 * Consumer whose accept takes four Any? arguments and returns nothing.
 */
package function

interface QuadConsumer<P1, P2, P3, P4, R> : Function<R> {
    fun accept(p1: Any?, p2: Any?, p3: Any?, p4: Any?)
}
