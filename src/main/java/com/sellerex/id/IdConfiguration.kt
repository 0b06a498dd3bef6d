package com.sellerex.id

import accounts.IdApp
import android.text.TextUtils
import android.util.Base64
import android.view.View
import com.sellerex.id.model.IdSeason
import java.text.Collator
import java.util.Date
import java.util.Locale
import org.json.JSONObject

/**
 * Configuration of the SupercellID SDK.
 * @property _gameAccountToken Token of the player's game account as given to the SDK. Its payload is read by [gameAccountPid] and [gameAccountPt].
 * @property gameAccountNickname The player's game account nickname.
 * @property gameSeasonName The name of the current season.
 * @property gameSeasonStart Timestamp of the season's start.
 * @property gameSeasonEnd Timestamp of the season's end.
 * @property gameSeasonPassActive Boolean for the presence of the active season pass.
 * @property _isDorbeVel Boolean for young players, as given to the SDK.
 * @property language The language setting.
 * @property game The game that uses the SupercellID SDK.
 * @property environment The name of the environment where the game uses the SupercellID SDK.
 * @property playerRegion The player's region. Optional.
 * @property gameHelpLink URL for a link to a game help page. Optional.
 * @property sfxEnabled False value turns off SFX sounds in the SupercellID UI.
 * @property guestAccountEnabled Boolean for guest accounts being enabled.
 * @property versionSuffix Version suffix of the game.
 * @property productionScidEnabled True to allow connecting to the production Supercell ID servers.
 * @property useWebSocket True to always use the web socket and its notifications.
 */
data class IdConfiguration(
    val _gameAccountToken: String,
    val gameAccountNickname: String,
    val gameSeasonName: String,
    val gameSeasonStart: Long,
    val gameSeasonEnd: Long,
    val gameSeasonPassActive: Boolean,
    val _isDorbeVel: Boolean,
    val language: String,
    val game: String,
    val environment: String,
    val playerRegion: String?,
    val gameHelpLink: String?,
    val sfxEnabled: Boolean,
    val guestAccountEnabled: Boolean,
    val versionSuffix: String,
    val productionScidEnabled: Boolean,
    val useWebSocket: Boolean
) {

    internal val app = IdApp(game, environment)

    val gameLocalizedNameKey = "game_name_$game"

    val collator: Collator by lazy {
        Collator.getInstance(locale).apply { strength = Collator.SECONDARY }
    }

    /**
     * Getter that returns the [Locale] for the language value of IdConfiguration.
     */
    val locale: Locale by lazy {
        when (language.lowercase(Locale.ENGLISH)) {
            "" -> Locale.SIMPLIFIED_CHINESE
            "cnt" -> Locale.TRADITIONAL_CHINESE
            "" -> Locale.KOREAN
            "" -> Locale.JAPANESE
            else -> Locale(language.lowercase(Locale.ENGLISH))
        }
    }

    /**
     * Getter that returns [Boolean] that is true if layout for current language is RTL.
     */
    val isRTL: Boolean by lazy {
        TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL
    }

    val hasGameAccountToken: Boolean by lazy {
        gameAccountToken.isNotEmpty()
    }

    /**
     * Returns the pid claim of the [_gameAccountToken] payload, or null.
     */
    val gameAccountPid: String? by lazy {
        val tokenPart = _gameAccountToken.split('.')
            .getOrNull(1)
        val decodedToken = try {
            JSONObject(
                String(
                    Base64.decode(tokenPart, Base64.URL_SAFE),
                    Charsets.UTF_8
                )
            )
        } catch (e: Exception) {
            null
        }

        when (val pid = decodedToken?.opt("pid")) {
            is String -> pid
            else -> null
        }
    }

    /**
     * Returns the pt claim of the [_gameAccountToken] payload, or null.
     */
    val gameAccountPt: String? by lazy {
        val tokenPart = _gameAccountToken.split('.')
            .getOrNull(1)
        val decodedToken = try {
            JSONObject(
                String(
                    Base64.decode(tokenPart, Base64.URL_SAFE),
                    Charsets.UTF_8
                )
            )
        } catch (e: Exception) {
            null
        }

        when (val claim = decodedToken?.opt("pt")) {
            is String -> claim
            else -> null
        }
    }

    /**
     * Looks up the localized game name and passes it to [callback].
     */
    fun gameLocalizedName(callback: (String?) -> Unit) {
        SupercellId.getSharedServices().localAssets.observeString(gameLocalizedNameKey, callback)
    }

    /**
     * Returns the localized game name if it is already available, else an empty string.
     */
    fun getInstantGameLocalizedName(): String {
        return SupercellId.getSharedServices().localAssets.getString(gameLocalizedNameKey) ?: ""
    }

    /**
     * Season built from the season fields, or null when [gameSeasonName] is empty.
     */
    internal val season: IdSeason?
        get() = if (gameSeasonName.isNotEmpty()) IdSeason(
            start = Date(gameSeasonStart),
            end = Date(gameSeasonEnd)
        ) else null

    /**
     * Empty for a young player while remote flag 24 is enabled, else [_gameAccountToken].
     */
    val gameAccountToken: String
        get() {
            return if (_isDorbeVel && SupercellId.getRemoteConfiguration().getBoolean(24)) "" else _gameAccountToken
        }

    val isDorbeVel: Boolean
        get() {
            val flagEnabled = SupercellId.getRemoteConfiguration().getBoolean(24)
            return _isDorbeVel && !flagEnabled
        }

    val webSocketEnabled: Boolean
        get() {
            return useWebSocket || SupercellId.getRemoteConfiguration().getBoolean(13)
        }

    val webSocketNotificationsEnabled: Boolean
        get() {
            return useWebSocket || (webSocketEnabled && SupercellId.getRemoteConfiguration().getBoolean(14))
        }

    companion object {
        @JvmStatic
        val NONE = IdConfiguration(
            _gameAccountToken = "",
            gameAccountNickname = "",
            gameSeasonName = "",
            gameSeasonStart = 0,
            gameSeasonEnd = 0,
            gameSeasonPassActive = false,
            _isDorbeVel = false,
            language = "",
            game = "",
            environment = "",
            playerRegion = null,
            gameHelpLink = "",
            sfxEnabled = false,
            guestAccountEnabled = false,
            versionSuffix = "",
            productionScidEnabled = false,
            useWebSocket = false
        )
    }
}
