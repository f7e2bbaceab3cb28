/*
 * Builds, on first use, a Retrofit ApiService whose OkHttp client adds common request parameters,
 * logging, interceptor and persistent cookies, with a base URL chosen by hostType. The parameters
 * are gathered once, when the lazy block first runs, so reqtime and token stay fixed for this
 * factory's lifetime.
 */
package app.network.client

import android.os.Build
import com.google.gson.Gson
import common.util.AppUtils
import java.util.Locale
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ApiFactory(hostType: Int) : BaseFactory() {

    /**
     * 懒加载的 [ApiService] 实例
     */
    private val service: ApiService by lazy {
        // 创建log拦截器
        val loggingInterceptor = HttpLoggingInterceptor()
        loggingInterceptor.level = HttpLoggingInterceptor.Level.BASIC
        val params = HashMap<String, Any>()
        //提交公共参数
        val manufacturer = Build.MANUFACTURER.lowercase(Locale.getDefault()) // 手机厂商
        params["brand"] = manufacturer
        params["reqtime"] = System.currentTimeMillis() //请求时间
        params["reqAppSource"] = "zlxygj"
        // Dots are stripped and the rest parsed as Int, e.g. "1.2.3" becomes 123; any other
        // non-digit character makes toInt throw.
        params["appver"] = AppUtils.getAppVersionName().replace(".", "").toInt() //apk版本号
        params["reqimei"] = ""
        params["channel"] = AppUtils.getString("cpt_chl") ?: ""
        // The token is added only when a non-empty value is stored, so requests before login carry
        // no token.
        if (!AppUtils.getString("login_token").isNullOrEmpty())
            params["token"] = AppUtils.getString("login_token")

        val builder: OkHttpClient.Builder =
            OkHttpClient.Builder()
                .addInterceptor(CommonParamsInterceptor(params))
                .addInterceptor(loggingInterceptor)
                .addInterceptor(interceptor)
                .connectTimeout(5L, TimeUnit.SECONDS)//连接超时
                .readTimeout(5L, TimeUnit.SECONDS)//读取超时
                .retryOnConnectionFailure(true)
        // All factories share CookieConfig's single jar, so cookies persist across instances and
        // restarts.
        builder.cookieJar(CookieConfig.cookieJar)
        val client: OkHttpClient = builder.build()
        /**
         * 创建 retrofit实例
         */
        //创建gson
        val gson = Gson()
        val retrofitBuilder = Retrofit.Builder()

        // 根据 hostType 选择接口地址
        lateinit var host: String
        // A hostType outside 1..5 leaves host unassigned, so baseUrl(host) throws
        // UninitializedPropertyAccessException on first access of service.
        when (hostType) {
            // The api.base.url system property overrides this host's default.
            1 -> host = System.getProperty("api.base.url", "http://localhost:8765/") // the API server stand-in on this machine
            2 -> host = "https://api.kuyinyun.com/"
            3 -> host = "https://cx.shouji.360.cn/"
            4 -> host = "https://aip.baidubce.com/"
            5 -> host = "https://api.jisuapi.com/"
        }

        retrofitBuilder.client(client)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .baseUrl(host)
        return@lazy retrofitBuilder.build().create(ApiService::class.java)
    }

    /**
     * 获取 [service]
     */
    fun getApiService(): ApiService = service

}
