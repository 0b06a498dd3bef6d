/*
 * Builds parameter maps for account creation and login, sends them with post, and turns each JSON
 * reply into a typed Deferred by chaining transforms with then. An email is always preferred over
 * a phone when both are given. Create and login requests pass the reply through handleResponse and
 * then map it to true. Confirm and validate requests pass the body through AccountDataHandler,
 * which calls handleResponseData, before parsing it into a token or a validation result. With
 * neither email nor phone, no request is sent and an already failed Deferred carrying
 * ApiError("generic") is returned.
 */
package app.id.response

import kotlinx.coroutines.CompletableDeferred
import app.ui.then
import com.sellerex.id.SupercellId
import com.sellerex.id.api.ApiError
import accounts.AuthValidateResult
import accounts.AccountToken
import kotlinx.coroutines.Deferred

internal class AccountApi(url: String, accountEmail: String?) : BaseApiClient(url, accountEmail) {
  /**
   * The marketing flag is sent as the string "true" or "false", and the captcha field as the
   * literal string "null", not a missing value.
   */
  fun requestCreate(email: String?, phone: String?, isSubscribedToMail: Boolean): Deferred<Boolean> {
    return when {
      email != null -> postCreate(
        mapOf(
          "lang" to SupercellId.getSharedServices().localAssets.language,
          "accept_marketing" to if (!isSubscribedToMail) "false" else "true",
          "g-recaptcha-response" to "null",
          "email" to email
        )
      )

      phone != null -> postCreate(
        mapOf(
          "lang" to SupercellId.getSharedServices().localAssets.language,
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
   * handleResponse runs for its side effects and the same JSON is passed on. CreateAcceptMapper
   * then ignores the content, so the resulting true carries nothing beyond successful completion.
   */
  fun postCreate(params: Map<String, String?>): Deferred<Boolean> {
    return this.post("create", params)
      .then { handleResponse(it); it }
      .then(CreateAcceptMapper)
  }

  /**
   * The else branch uses return so the failed Deferred skips the then chain, whose steps expect a
   * JSONObject, not a BoundToken.
   */
  fun confirmCreate(email: String?, phone: String?, pin: String): Deferred<AccountToken.BoundToken> {
    return when {
      email != null -> post("create.confirm", mapOf("email" to email, "pin" to pin))

      phone != null -> post("create.confirm", mapOf("phone" to phone, "pin" to pin))

      else -> return CompletableDeferred<AccountToken.BoundToken>().apply { completeExceptionally(ApiError("generic")) }
    }.then(AccountDataHandler(this))
      .then(AuthConfirmParser)
  }

  /**
   * sendEmail is sent as the "remember" parameter, and the game and environment values come from
   * the shared config at call time.
   */
  fun requestLogin(
    email: String?,
    phone: String?,
    sendEmail: Boolean,
    isInitialRequest: Boolean,
  ): Deferred<Boolean> {
    return when {
      email != null -> postLogin(mapOf(
        "lang" to SupercellId.getSharedServices().localAssets.language,
        "email" to email,
        "remember" to if (!sendEmail) "false" else "true",
        "game" to SupercellId.getSharedServices().config.game,
        "env" to SupercellId.getSharedServices().config.environment
      ), isInitialRequest)

      phone != null -> postLogin(mapOf(
        "lang" to SupercellId.getSharedServices().localAssets.language,
        "phone" to phone,
        "remember" to if (!sendEmail) "false" else "true",
        "game" to SupercellId.getSharedServices().config.game,
        "env" to SupercellId.getSharedServices().config.environment
      ), isInitialRequest)

      else -> CompletableDeferred<Boolean>().apply { completeExceptionally(ApiError("generic")) }
    }
  }

  fun postLogin(params: Map<String, String?>, isInitialRequest: Boolean): Deferred<Boolean> {
    // The third argument to post is "" for an initial request and null otherwise; its effect is
    // decided inside post.
    return this.post("login", params, if (isInitialRequest) "" else null)
      .then { handleResponse(it); it }
      .then(LoginAcceptMapper)
  }

  /**
   * Unlike the other confirm and validate calls, pin may be null here and is put into the map as
   * null.
   */
  fun confirmLogin(
    email: String?,
    phone: String?,
    pin: String?,
    isInitialRequest: Boolean,
  ): Deferred<AccountToken> {
    return when {
      email != null -> post("login.confirm", mapOf("email" to email, "pin" to pin), if (isInitialRequest) "" else null)

      phone != null -> post("login.confirm", mapOf("phone" to phone, "pin" to pin), if (isInitialRequest) "" else null)

      else -> return CompletableDeferred<AccountToken>().apply { completeExceptionally(ApiError("generic")) }
    }.then(AccountDataHandler(this))
      .then(
        IdSystemConnectionParserRef()
      )
  }

  /**
   * Follows the same email-over-phone rule and failed-task fallback as confirmLogin. The body
   * passes through handleResponseData before parsing.
   */
  fun validateLogin(
    email: String?,
    phone: String?,
    pin: String,
    isInitialRequest: Boolean,
  ): Deferred<AuthValidateResult> {
    return when {
      email != null -> post("login.validate", mapOf("email" to email, "pin" to pin), if (isInitialRequest) "" else null)

      phone != null -> post("login.validate", mapOf("phone" to phone, "pin" to pin), if (isInitialRequest) "" else null)

      else -> return CompletableDeferred<AuthValidateResult>().apply { completeExceptionally(ApiError("generic")) }
    }.then(AccountDataHandler(this))
      .then(ValidateResultParser)
  }
}
