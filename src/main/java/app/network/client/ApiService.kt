/*
 * Retrofit interface: each suspend method is one POST, and its answer is parsed into the declared
 * response type. Two methods send an object body and two send form fields.
 */
package app.network.client

import com.core.model.FeedbackRequest
import com.entity.config.ConfigElement
import com.net.response.ApiResponse
import com.net.response.ConfigResponse
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Endpoints of the app's API server (host type 1 of [ApiFactory]).
 */
interface ApiService {

    @POST("api/feedback/add")
    suspend fun requestFeedback(@Body bean: FeedbackRequest): ApiResponse

    @FormUrlEncoded
    @POST("api/feedback/submit")
    suspend fun submitFeedback(
        @FieldMap params: Map<String, String>,
        @Field("content") content: String,
        @Field("contactInformation") contact: String
    ): ApiResponse

    /**
     * LoginCall passes appSource and deviceId in params, alongside the mobile and code fields.
     */
    @FormUrlEncoded
    @POST("api/user/login")
    suspend fun login(
        @Field("mobile") mobile: String,
        @Field("code") code: String,
        @FieldMap params: Map<String, String>
    ): ApiResponse

    @POST("api/config/get")
    suspend fun fetchConfig(@Body bean: ConfigElement): ConfigResponse
}
