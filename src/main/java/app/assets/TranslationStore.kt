package app.assets

import android.content.Context
import app.ui.AsyncLoader
import app.ui.task
import org.json.JSONObject
import java.io.File

/**
 * The texts of the current language. The defaults are read from the localization files downloaded
 * under <cache dir>/supercellid/Localizations/<language>, each a JSON object of keys and texts;
 * overrides win over the defaults. Whenever a load replaces the texts, the listeners of each key
 * hear its new text on the main thread.
 */
internal class TranslationStore(context: Context) {

    class Texts(val defaults: Map<String, String>, val overrides: Map<String, String>)

    private val context = context.applicationContext

    var language: String? = null
        private set

    var current: Texts? = null

    val defaults: Map<String, String> get() = current?.defaults ?: emptyMap()
    val overrides: Map<String, String> get() = current?.overrides ?: emptyMap()

    /**
     * Guarded by itself: LocalAssets registers from any thread.
     */
    val listeners = HashMap<String, MutableSet<(String) -> Unit>>()

    val loader = AsyncLoader<Texts>({ texts ->
        current = texts
        val registered = synchronized(listeners) { listeners.mapValues { it.value.toList() } }
        for ((key, keyListeners) in registered) {
            val text = texts.overrides[key] ?: texts.defaults[key] ?: continue
            keyListeners.forEach { it(text) }
        }
    }, {})

    /**
     * Switches to [language] and loads its texts from disk in the background. [overrides], when
     * given, replace single texts.
     */
    fun changeLanguage(language: String, overrides: Map<String, String>?) {
        this.language = language
        loader.load(task { Texts(readTexts(language), overrides ?: emptyMap()) })
    }

    private fun readTexts(language: String): Map<String, String> {
        val directory = context.cacheDir?.let { File(it, "supercellid/Localizations/$language") }
        val texts = HashMap<String, String>()
        directory?.listFiles()?.filter { it.isFile }?.sortedBy { it.name }?.forEach { file ->
            val json = JSONObject(file.readText())
            for (key in json.keys()) {
                texts[key] = json.getString(key)
            }
        }
        return texts
    }

    companion object {
        /**
         * A file name with an extension, such as "ui_icon_share.png".
         */
        val assetNamePattern = Regex("[\\w-]+(\\.[\\w-]+)*\\.\\w+")
    }
}
