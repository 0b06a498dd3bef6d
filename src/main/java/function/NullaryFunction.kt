/*
 * No-argument function type, called with invoke syntax, returning R.
 */
package function

interface NullaryFunction<R> : Function<R> {
    operator fun invoke(): R
}
