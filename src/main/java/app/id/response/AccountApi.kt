package app.id.response

import kotlinx.coroutines.CompletableDeferred
import app.ui.then
import com.sellerex.id.SupercellId
import com.sellerex.id.api.ApiError
import accounts.AuthValidateResult
import com.sellerex.id.model.IdSystemConnection
import tasks.Task

class AccountApi(url: String, accountEmail: String?) : BaseApiClient(url, accountEmail) {
  /**
   * Email takes precedence when both are given. With neither, the returned task has already failed
   * with ApiError("generic").
   */
  fun requestCreate(email: String?, phone: String?, isSubscribedToMail: Boolean): Task<Boolean> {
    return when {
      email != null -> postCreate(
        mapOf(
          "lang" to SupercellId.getSharedServices().localizedTextProvider.languageCode,
          "accept_marketing" to if (!isSubscribedToMail) "false" else "true",
          "g-recaptcha-response" to "null",
          "email" to email
        )
      )

      phone != null -> postCreate(
        mapOf(
          "lang" to SupercellId.getSharedServices().localizedTextProvider.languageCode,
          "accept_marketing" to if (!isSubscribedToMail) "false" else "true",
          "g-recaptcha-response" to "null",
          "phone" to phone
        )
      )

      // neither an email nor a phone: hand back an already failed task
      else -> CompletableDeferred<Boolean>().apply { completeExceptionally(ApiError("generic")) }
    }
  }

  /**
   * handleResponse is called on the body, which then passes through unchanged to
   * CreateAcceptMapper.
   */
  fun postCreate(params: Map<String, String?>): Task<Boolean> {
    return this.post("create", params)
      .then { handleResponse(it); it }
      .then(CreateAcceptMapper)
  }

  /**
   * The else branch returns the failed task directly, skipping extraction and parsing.
   */
  fun confirmCreate(email: String?, phone: String?, pin: String): Task<IdSystemConnection.BoundToken> {
    return when {
      email != null -> post("create.confirm", mapOf("email" to email, "pin" to pin))

      phone != null -> post("create.confirm", mapOf("phone" to phone, "pin" to pin))

      else -> return CompletableDeferred<IdSystemConnection.BoundToken>().apply { completeExceptionally(ApiError("generic")) }
    }.then(AccountDataHandler(this))
      .then(AuthConfirmParser)
  }

  /**
   * sendEmail is sent as the "remember" flag. Email takes precedence over phone, and with neither
   * the task has already failed.
   */
  fun requestLogin(
    email: String?,
    phone: String?,
    sendEmail: Boolean,
    isInitialRequest: Boolean,
  ): Task<Boolean> {
    return when {
      email != null -> postLogin(mapOf(
        "lang" to SupercellId.getSharedServices().localizedTextProvider.languageCode,
        "email" to email,
        "remember" to if (!sendEmail) "false" else "true",
        "game" to SupercellId.getSharedServices().clientSettings.game,
        "env" to SupercellId.getSharedServices().clientSettings.environment
      ), isInitialRequest)

      phone != null -> postLogin(mapOf(
        "lang" to SupercellId.getSharedServices().localizedTextProvider.languageCode,
        "phone" to phone,
        "remember" to if (!sendEmail) "false" else "true",
        "game" to SupercellId.getSharedServices().clientSettings.game,
        "env" to SupercellId.getSharedServices().clientSettings.environment
      ), isInitialRequest)

      else -> CompletableDeferred<Boolean>().apply { completeExceptionally(ApiError("generic")) }
    }
  }

  fun postLogin(params: Map<String, String?>, isInitialRequest: Boolean): Task<Boolean> {
    // The third argument is an empty string only for initial requests and null otherwise.
    return this.post("login", params, if (isInitialRequest) "" else null)
      .then { handleResponse(it); it }
      .then(LoginAcceptMapper)
  }

  /**
   * pin may be null and is then sent as a null map value.
   */
  fun confirmLogin(
    email: String?,
    phone: String?,
    pin: String?,
    isInitialRequest: Boolean,
  ): Task<IdSystemConnection> {
    return when {
      email != null -> post("login.confirm", mapOf("email" to email, "pin" to pin), if (isInitialRequest) "" else null)

      phone != null -> post("login.confirm", mapOf("phone" to phone, "pin" to pin), if (isInitialRequest) "" else null)

      else -> return CompletableDeferred<IdSystemConnection>().apply { completeExceptionally(ApiError("generic")) }
    }.then(AccountDataHandler(this))
      .then(
        IdSystemConnectionParserRef()
      )
  }

  /**
   * Follows the same email-over-phone rule and failed-task fallback as confirmLogin. The body
   * passes through extractData before parsing.
   */
  fun validateLogin(
    email: String?,
    phone: String?,
    pin: String,
    isInitialRequest: Boolean,
  ): Task<AuthValidateResult> {
    return when {
      email != null -> post("login.validate", mapOf("email" to email, "pin" to pin), if (isInitialRequest) "" else null)

      phone != null -> post("login.validate", mapOf("phone" to phone, "pin" to pin), if (isInitialRequest) "" else null)

      else -> return CompletableDeferred<AuthValidateResult>().apply { completeExceptionally(ApiError("generic")) }
    }.then(AccountDataHandler(this))
      .then(ValidateResultParser)
  }
}
