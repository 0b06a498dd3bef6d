package app.ui

import android.content.Context
import android.content.SharedPreferences
import java.util.Date

/**
 * The unmute date storage.
 * This object stores the unmute Date in SharedPreferences with the key 'unmuteData',
 * or removes it when the date is unset or already past.
 */
internal class UnmuteDataSaver(
    private val owner: NotificationQueue
) : () -> SharedPreferences.Editor {

    override fun invoke(): SharedPreferences.Editor {
        val e = owner.context
            .getSharedPreferences("NotificationQueue", Context.MODE_PRIVATE)
            .edit()
        // A date that is not after now counts as unset, so an expired mute is removed rather than
        // stored.
        val validDate = owner.unmuteDate?.takeIf { it.after(Date()) }
        if (validDate != null) {
            e.putLong("unmuteData", validDate.time)
        } else {
            e.remove("unmuteData")
        }
        // apply() writes asynchronously, and the returned editor has already been applied.
        e.apply()
        return e
    }
}
