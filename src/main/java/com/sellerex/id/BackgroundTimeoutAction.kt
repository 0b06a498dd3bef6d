/*
 * When the background timeout fires, turns off running in the background and then notifies the
 * delegate.
 */
package com.sellerex.id

object BackgroundTimeoutAction : (Unit) -> Unit {
    override fun invoke(unit: Unit) {
        SupercellId.setRunInBackgroundEnabled(false)
        SupercellId.delegate?.backgroundTimeout()
    }
}
