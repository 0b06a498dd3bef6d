/*
 * Base for serializable lambdas with a fixed arity, whose toString delegates to Kotlin's lambda
 * renderer.
 */
package app.functional

import java.io.Serializable

abstract class LambdaBase<R>(override val arity: Int) : ArityFunction<R>, Serializable {

    override fun toString(): String = kotlin.jvm.internal.Reflection.renderLambdaToString(this)
}
