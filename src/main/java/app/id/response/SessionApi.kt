/*
 * Declares a BaseApiClient subclass with no members beyond the base constructor.
 */
package app.id.response

class SessionApi(url: String, accountEmail: String?) : BaseApiClient(url, accountEmail)
