package app.requester.core

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

/**
 * Turns each trigger into one request for [permissions] and its combined answer.
 */
class AuthRepository(
    private val requester: PermissionRequester,
    private val permissions: Array<String>
) : ObservableTransformer<Any, CookieConfig> {
    override fun apply(upstream: Observable<Any>): ObservableSource<CookieConfig> =
        upstream.flatMap { requester.requestEachCombined(*permissions) }
}
