/*
 * Declares a function type that reports its arity, built on Kotlin's internal FunctionBase.
 */
package app.functional

interface ArityFunction<R> : kotlin.jvm.internal.FunctionBase<R> {

    override val arity: Int
}
