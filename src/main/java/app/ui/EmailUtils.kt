package app.ui

import android.util.Patterns

object EmailUtils {

    fun isValid(email: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(email).matches()

    /**
     * Wraps the address in a left-to-right embedding, as phone numbers are, so it reads the same in
     * right-to-left text.
     */
    fun format(email: String): String = "\u202a" + email + "\u202c"
}
