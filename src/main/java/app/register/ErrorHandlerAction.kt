package app.register

import com.android.billingclient.api.b0_2

val ErrorHandlerAction: (EnterEmailFragment, Exception) -> Unit = { receiver, e ->
    val hostActivity = b0_2.f(receiver)

    hostActivity?.showErrorDialog(e, null)
}
