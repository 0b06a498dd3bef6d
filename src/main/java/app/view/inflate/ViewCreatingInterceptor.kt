package app.view.inflate

import io.github.inflationx.viewpump.InflateResult
import io.github.inflationx.viewpump.Interceptor

/**
 *
 * The default implementation of the [Interceptor] that creates a view using the [ViewFactory]
 *
 */
class ViewCreatingInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): InflateResult {
        val request = chain.request()
        val view = request.fallbackViewCreator.onCreateView(
            request.parent,
            request.name,
            request.context,
            request.attrs
        )
        // If the factory returns null, the requested name is reported instead. This never calls
        // proceed, so it must be the last interceptor.
        return InflateResult(view, view?.javaClass?.name ?: request.name, request.context, request.attrs)
    }
}
