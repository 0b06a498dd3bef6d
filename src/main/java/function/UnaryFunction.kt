/*
 * One-argument function type, called with invoke syntax, returning R.
 */
package function

interface UnaryFunction<P1, R> : Function<R> {
    operator fun invoke(p1: P1): R
}
