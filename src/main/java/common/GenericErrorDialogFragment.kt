package common

import account.ui.ErrorDialogFragment
import androidx.appcompat.widget.g_2
import com.sellerex.id.util.NormalizedError

/** The error dialog with the generic error's texts. */
class GenericErrorDialogFragment : ErrorDialogFragment() {
    companion object {
        fun newInstance(): GenericErrorDialogFragment = GenericErrorDialogFragment().also {
            g_2.a(it, "error", NormalizedError.fromErrorCode("generic"))
        }
    }
}
