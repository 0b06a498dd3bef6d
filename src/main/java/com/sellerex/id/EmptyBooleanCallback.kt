/*
 * Boolean callback that does nothing, passed where a completion callback is required.
 */
package com.sellerex.id

object EmptyBooleanCallback : (Boolean) -> Unit {
    override fun invoke(result: Boolean) = Unit
}
