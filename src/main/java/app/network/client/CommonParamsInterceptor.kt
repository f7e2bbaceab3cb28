/*
 * OkHttp interceptor that rebuilds each request with a new URL and keeps the method, headers and
 * body.
 */
package app.network.client

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the common parameters (brand, request time, app source and version, channel, token) to the
 * query of every request.
 */
class CommonParamsInterceptor(private val params: Map<String, Any>) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url.newBuilder()
        // Each value is turned into text with toString. A key already in the query is appended
        // again, not replaced.
        params.forEach { (key, value) -> url.addQueryParameter(key, value.toString()) }
        return chain.proceed(request.newBuilder().url(url.build()).build())
    }
}
