/*
 * Ignores its list argument and returns the stored value cast to T.
 */
package app.ui

import accounts.Notification2

class ConstantProvider<T : Any>(val value: Notification2?) : (List<*>) -> T {
    override fun invoke(it: List<*>): T {
        return value as T
    }
}
