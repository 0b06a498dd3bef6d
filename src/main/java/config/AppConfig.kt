package config

/**
 * The support screens' configuration, one for the process.
 */
class AppConfig {
    @JvmField
    val settings = Settings()

    class Settings {
        /** When true, fragments are replaced without slide animations. */
        @JvmField
        var animationsDisabled = false
    }

    object Holder {
        @JvmField
        val INSTANCE = AppConfig()
    }
}
