/*
 * Each method builds a new service from ApiFactory(1), awaits one remote call and maps the
 * ApiResponse to an ApiResult. Code 200 gives Success, and any other code gives Error wrapping an
 * IOException with the response message. No state is kept between calls.
 */
package app.data.remote

import app.network.client.ApiFactory
import com.core.model.ApiResult
import com.core.model.FeedbackRequest
import com.net.response.ApiResponse
import java.io.IOException

class MainDatasource {

    suspend fun submitFeedback(
        params: Map<String, String>,
        content: String,
        contact: String
    ): Any {
        val response: ApiResponse = ApiFactory(1).createService().submitFeedback(params, content, contact)
        return if (response.code == 200) {
            if (response.data != null) {
                ApiResult.Success(response.data)
            } else {
                // When the code is 200 but data is null, Success carries the string "success", so
                // this method never wraps a null.
                ApiResult.Success("success")
            }
        } else {
            ApiResult.Error(
                IOException("${response.message}")
            )
        }
    }

    suspend fun requestLogin(
        params: Map<String, String>,
        mobile: String,
        code: String
    ): Any {
        // Arguments go in as mobile, code, params, not in parameter order.
        val response: ApiResponse = ApiFactory(1).createService().login(mobile, code, params)
        return if (response.code == 200) {
            // Unlike submitFeedback, data is wrapped here without a null check.
            ApiResult.Success(response.data)
        } else {
            ApiResult.Error(
                IOException("${response.message}")
            )
        }
    }

    suspend fun requestFeedback(bean: FeedbackRequest): Any {
        val response: ApiResponse = ApiFactory(1).createService().requestFeedback(bean)
        return if (response.code == 200) {
            ApiResult.Success(response.data)
        } else {
            // The message follows the prefix with no separator between them.
            ApiResult.Error(
                IOException("Failed to get feedback" + response.message)
            )
        }
    }

}
