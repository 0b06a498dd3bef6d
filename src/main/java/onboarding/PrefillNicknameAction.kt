/*
 * Fills the nickname field with the given name and revalidates it, only when the field is still
 * empty, so typed text is kept.
 */
package onboarding

import android.widget.EditText
import com.sellerex.id.R

internal object PrefillNicknameAction : (NicknamePage, String) -> Unit {
    override fun invoke(fragment: NicknamePage, prefilledName: String) {
        if (fragment.nickname.isEmpty()) {
            // view!! requires the page's view to exist when this runs.
            fragment.view!!.findViewById<EditText>(R.id.nickname_edit_text).setText(prefilledName)
            fragment.refreshNickname()
        }
    }
}
