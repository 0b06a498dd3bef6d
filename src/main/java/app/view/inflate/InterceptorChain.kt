package app.view.inflate

import io.github.inflationx.viewpump.InflateRequest
import io.github.inflationx.viewpump.InflateResult
import io.github.inflationx.viewpump.Interceptor

/**
 *
 * The real implementation of the [Interceptor.Chain]
 *
 * @param interceptors List<Interceptor> list of the interceptors in the chain
 * @param index The index of the interceptor that should be proceed, if the index >= size of the list - the proceed will thrown the [AssertionError]
 * @param request [Request] The request of the current chain
 *
 */
class InterceptorChain(
    private val interceptors: List<Interceptor>,
    private val index: Int,
    private val request: InflateRequest
) : Interceptor.Chain {

    /**
     * Each call builds a fresh chain one step further on, so this chain never changes. The request
     * handed down may differ from the one this chain holds.
     */
    override fun proceed(request: InflateRequest): InflateResult {
        // Reached when the last interceptor still calls proceed.
        if (index >= interceptors.size) throw AssertionError("no interceptors added to the chain") // throw if we don't have interceptors to proceed

        val next = InterceptorChain(interceptors, index + 1, request) //create next interceptor chain
        val interceptor = interceptors[index]
        return interceptor.intercept(next) //call the interceptor and pass chain to it
    }

    override fun request() = request
}
