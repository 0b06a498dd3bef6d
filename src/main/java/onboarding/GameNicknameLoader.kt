/*
 * Takes the page and an exception, which it ignores. It trims the configured game account nickname
 * and, only if text remains, stores it as the page's gameNickname and shows the in-game name error
 * dialog.
 */
package onboarding

import com.android.billingclient.api.ScreenHelpers
import com.sellerex.id.SupercellId

internal object GameNicknameLoader : (NicknamePage, Exception) -> Unit {
    override fun invoke(fragment: NicknamePage, exception: Exception) {
        SupercellId.getSharedServices().config.gameAccountNickname
                .trim()
                .takeIf { it.isNotEmpty() }
                ?.also {
                    fragment.gameNickname = it
                    ScreenHelpers.mainActivity(fragment)?.showErrorMessageDialog("invalid_ingame_profile_name", null)
                }
    }
}
