/*
 * An RxJava transformer to compose on a trigger stream. flatMap starts one request per item and
 * lets answers from overlapping triggers interleave.
 */
package app.requester.core

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

/**
 * Turns each trigger into one request for [permissions] and its combined answer.
 */
class PermissionTransformer(
    private val requester: PermissionRequester,
    private val permissions: Array<String>
) : ObservableTransformer<Any, Permission> {
    override fun apply(upstream: Observable<Any>): ObservableSource<Permission> =
        upstream.flatMap { requester.requestEachCombined(*permissions) }
}
