/*
 * Ignores its list argument and returns the stored notification every time.
 */
package app.ui

import accounts.Notification2

class ConstantResultLambda(val result: Notification2.VisibleNotification) : (List<*>?) -> Any {

    override fun invoke(list: List<*>?): Any = result
}
