/*
 * Dialog that, on the back key, plays the cancel sound and has the owning region list fragment
 * dismiss itself with its exit animation.
 */
package account.ui

import android.app.Dialog
import android.content.Context
import com.sellerex.id.SupercellId
import sound.SoundPlayer

class BackPressDialog constructor(
    private val fragment: RegionListDialogFragment, context: Context, themeResId: Int
) : Dialog(context, themeResId) {
    override fun onBackPressed() {
        SupercellId.getSharedServices().soundPlayer.playEffect(SoundPlayer.SoundEffect.CANCEL_BUTTON_01)
        fragment.dismissWithAnimation()
    }
}
