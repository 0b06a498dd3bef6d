package app.ui

import android.widget.TextView
import io.github.inflationx.viewpump.InflateResult
import io.github.inflationx.viewpump.Interceptor

/**
 * Gives every inflated TextView (buttons and edit texts included) the text fixes of applyFixes:
 * the Arabic font span and the all-caps handling that follows the localization locale.
 */
internal object FontInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): InflateResult {
        val result = chain.proceed(chain.request())
        (result.view as? TextView)?.applyFixes()
        return result
    }
}
