/*
 * Turns a promotion JSON into a Promotion, copying the data URL, token and header from
 * bannerSource and reading the new content from the `v2` object, then preloads its assets. The
 * result is a Deferred: it completes with null right away when parsing fails, and otherwise waits
 * for the font and image loads before yielding the built promotion.
 */
package app.ui

import accounts.Notification2
import accounts.Notification2.VisibleNotification
import kotlinx.coroutines.CompletableDeferred
import accounts.Notification2.Promotion
import accounts.Notification2.Promotion.PromotionData
import accounts.Notification2.Promotion.PromotionLocalization
import accounts.Notification2.Promotion.TextStyle
import com.sellerex.id.SupercellId
import kotlinx.coroutines.Deferred
import org.json.JSONObject
import java.util.Locale

/**
 * Builds a [Promotion] from the `v2` object of a promotion's JSON and preloads the fonts and images it refers to.
 *
 * The link, the icon URL and a localization with message, open and dismiss keys are required; without them
 * the result is `null`. The localization is looked up by the keys known for the current language, then by the
 * language itself, then by `en`.
 */
internal class BannerLoader(
    val bannerSource: VisibleNotification,
) : (JSONObject) -> Deferred<Promotion?> {

    /**
     * Parsing happens on the caller's thread when invoke runs; only the asset preloading is
     * deferred.
     */
    override fun invoke(json: JSONObject): Deferred<Promotion?> {
        // invoke throws ClassCastException if bannerSource is a VisibleNotification other than a
        // Promotion.
        val source = bannerSource as Promotion
        val v2 = json.optJSONObject("v2")

        val promotionData = if (v2 != null) {
            // A missing key, a JSON null and a value that isn't a string all become null, so a
            // numeric link, for example, makes the whole result null.
            val cloudLink = v2.opt("link").takeIf { it != JSONObject.NULL } as? String
            val coverIconUrl = v2.opt("iconUrl").takeIf { it != JSONObject.NULL } as? String
            val coverBackgroundUrl = v2.opt("backgroundIconUrl").takeIf { it != JSONObject.NULL } as? String
            val localizationsByLocale = v2.optJSONObject("localizations")

            // backgroundIconUrl is optional; link, iconUrl and the localizations object are
            // required.
            if (cloudLink != null && coverIconUrl != null && localizationsByLocale != null) {
                // Lowercasing with Locale.US keeps the key independent of the device's default
                // locale rules.
                val currentLocale = SupercellId.getSharedServices().config.locale.language.lowercase(Locale.US)
                // Null when the language has no alias entry; the alias scan is then skipped and
                // the fallbacks below apply.
                val remoteLocales = PromotionLocalization.localeAliases[currentLocale]

                // Only the first key that matches the language is tried
                var localeData: JSONObject? = null
                if (remoteLocales != null) {
                    for (localeKey in localizationsByLocale.keys()) {
                        if (localeKey.lowercase(Locale.US) in remoteLocales) {
                            // If the first matching key does not hold an object, localeData stays
                            // null and the loop still stops, so the language and `en` fallbacks
                            // decide.
                            localeData = localizationsByLocale.optJSONObject(localeKey)
                            break
                        }
                    }
                }
                // Tried only when no alias key gave an object; for language "fr" this reads
                // localizations["fr"].
                if (localeData == null) {
                    localeData = localizationsByLocale.optJSONObject(currentLocale)
                }
                if (localeData == null) {
                    localeData = localizationsByLocale.optJSONObject("en")
                }

                val localeContent = if (localeData != null) {
                    // All three keys must be strings; if the chosen localization lacks one, the
                    // result is null and `en` is not tried instead.
                    val messageKey = localeData.opt("messageKey").takeIf { it != JSONObject.NULL } as? String
                    val openKey = localeData.opt("openKey").takeIf { it != JSONObject.NULL } as? String
                    val dismissKey = localeData.opt("dismissKey").takeIf { it != JSONObject.NULL } as? String

                    if (messageKey != null && openKey != null && dismissKey != null) {
                        PromotionLocalization(messageKey, openKey, dismissKey)
                    } else {
                        null
                    }
                } else {
                    null
                }

                if (localeContent != null) {
                    // These background URLs are optional and read with the same null rules as the
                    // link.
                    val backgroundUrl = v2.opt("backgroundUrl").takeIf { it != JSONObject.NULL } as? String
                    val openButtonBackgroundUrl = v2.opt("openButtonBackgroundUrl").takeIf { it != JSONObject.NULL } as? String
                    val dismissButtonBackgroundUrl = v2.opt("dismissButtonBackgroundUrl").takeIf { it != JSONObject.NULL } as? String

                    val messageStyleJson = v2.optJSONObject("messageStyle")
                    // A style is parsed only when its key holds a JSON object; otherwise it stays
                    // null.
                    val messageStyle = messageStyleJson?.let { TextStyle.parser.parse(it) }
                    val openButtonStyleJson = v2.optJSONObject("openButtonStyle")
                    val openButtonStyle = openButtonStyleJson?.let { TextStyle.parser.parse(it) }
                    val dismissButtonStyleJson = v2.optJSONObject("dismissButtonStyle")
                    val dismissButtonStyle = dismissButtonStyleJson?.let { TextStyle.parser.parse(it) }

                    // The data URL, token and header fields are carried over from bannerSource.
                    // Only the v2 payload is new.
                    Promotion(
                        source.dataJsonUrl,
                        source.token,
                        Notification2.Header(source.pid, source.pt, source.issuedAt, source.expiration, source.notBefore),
                        PromotionData(
                            link = cloudLink,
                            iconUrl = coverIconUrl,
                            backgroundIconUrl = coverBackgroundUrl,
                            localization = localeContent,
                            backgroundUrl = backgroundUrl,
                            openButtonBackgroundUrl = openButtonBackgroundUrl,
                            dismissButtonBackgroundUrl = dismissButtonBackgroundUrl,
                            messageStyle = messageStyle,
                            openButtonStyle = openButtonStyle,
                            dismissButtonStyle = dismissButtonStyle
                        )
                    )
                } else {
                    null
                }
            } else {
                null
            }
        } else {
            null
        }

        // Each URL group is a set, so a URL repeated within a group is requested once; fonts go
        // through typefaceCache, button and main backgrounds through loadDecodedBitmap, icons
        // through loadBitmap, each wrapped in mapFail { null }.
        val loaded = if (promotionData != null) {
            val content = promotionData.data

            // Preloads the style fonts, the background images and the icons before the promotion is handed out
            all(
                (setOf(content?.messageStyle?.fontUrl, content?.openButtonStyle?.fontUrl, content?.dismissButtonStyle?.fontUrl).filterNotNull()
                    .map { ImageLoader.typefaceCache.get(it).mapFail { null } }) +
                    (setOf(content?.backgroundUrl, content?.openButtonBackgroundUrl, content?.dismissButtonBackgroundUrl).filterNotNull()
                        .map { ImageLoader.loadDecodedBitmap(it).mapFail { null } }) +
                    (setOf(content?.iconUrl, content?.backgroundIconUrl).filterNotNull()
                        .map { ImageLoader.loadBitmap(it).mapFail { null } }),
            ).then { promotionData }
        } else {
            // An already completed Deferred, so callers await both outcomes the same way.
            CompletableDeferred(null)
        }
        return loaded
    }
}
