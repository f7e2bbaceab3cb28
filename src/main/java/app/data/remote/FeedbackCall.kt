/*
 * Bundles one feedback request with its data source, so it can be sent later from a coroutine.
 */
package app.data.remote

import com.core.model.FeedbackRequest

class FeedbackCall(
    private val datasource: MainDatasource,
    private val bean: FeedbackRequest
) {
    /**
     * Returns requestFeedback's ApiResult.Success or ApiResult.Error unchanged, typed as Any.
     */
    suspend fun invoke(): Any {
        return datasource.requestFeedback(bean)
    }
}
