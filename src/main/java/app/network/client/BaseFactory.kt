/*
 * Gives subclasses a pass-through interceptor and a way to get the API service.
 */
package app.network.client

import okhttp3.Interceptor

/**
 * Base of [ApiFactory]: its API service and the interceptor it adds last.
 */
abstract class BaseFactory {

    /** Passes every request on unchanged. */
    protected val interceptor: Interceptor = Interceptor { chain -> chain.proceed(chain.request()) }

    /**
     * Works only on an ApiFactory instance; the cast throws for any other subclass.
     */
    fun createService(): ApiService = (this as ApiFactory).getApiService()
}
