/*
 * Adapts a Boolean callback to a Unit result, always reporting true.
 */
package app.assets

internal class TrueCallback(
    private val callback: (Boolean) -> Unit
) : (Unit) -> Unit {
    override fun invoke(result: Unit) = callback(true)
}
