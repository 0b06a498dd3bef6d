package common

import account.ui.ErrorDialogFragment
import androidx.appcompat.widget.FragmentArgs
import com.sellerex.id.util.NormalizedError

/** The error dialog with the generic error's texts. */
class GenericErrorDialogFragment : ErrorDialogFragment() {
    companion object {
        fun newInstance(): GenericErrorDialogFragment = GenericErrorDialogFragment().also {
            FragmentArgs.putParcelable(it, "error", NormalizedError.fromErrorCode("generic"))
        }
    }
}
