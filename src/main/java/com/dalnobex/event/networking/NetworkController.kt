/*
 * Builds the Retrofit B2B API and runs its calls asynchronously, turning every outcome into an
 * IApiResponse callback. A success passes the parsed body to onSuccess. An HTTP error status
 * parses the error body into a BaseResponse and wraps it in FailureException. A transport failure
 * passes its Throwable unless the call was cancelled. Callbacks run on the main thread through the
 * executor set in api.
 */
package com.dalnobex.event.networking

import android.os.Handler
import android.os.Looper
import com.dalnobex.event.networking.b2b.onboarding.request.*
import com.dalnobex.event.networking.b2b.onboarding.response.MatchMaking
import com.google.gson.Gson
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.*
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.*

class BaseResponse<T>(val message: String?, val data: T?)

class FailureException(val error: BaseResponse<*>) : Exception(error.message)

interface IApiResponse<T> {
    fun onSuccess(response: T)
    fun onError(throwable: Throwable)
}

interface B2BApi {
    @GET("b2b/criteria") fun callMatchMakingCriteria(@Query("editionId") editionId: Int, @Query("token") token: String): Call<BaseResponse<List<MatchMaking>>>
    @GET("b2b/filters") fun getMasterFilters(): Call<BaseResponse<List<MatchMaking>>>
    @POST("b2b/interests") fun saveUserInterest(@Body request: UserInterestRequest): Call<BaseResponse<Any>>
    @POST("b2b/profile") fun saveUserInterestAndProfile(@Body request: UserInterestAndProfile): Call<BaseResponse<Any>>
}

object NetworkController {
    private val client = OkHttpClient()
    val b2BApi get() = api(client)

    fun getInstance() = this

    /**
     * The base URL comes from the b2b.url system property, read on each call, so a value set
     * before the API is built takes effect; otherwise it is localhost port 8080.
     */
    fun api(client: OkHttpClient): B2BApi = Retrofit.Builder().baseUrl(System.getProperty("b2b.url", "http://localhost:8080/"))
        .client(client).addConverterFactory(GsonConverterFactory.create())
        .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }.build().create(B2BApi::class.java)

    fun <T : BaseResponse<*>> NetworkCall(call: Call<T>?, response: IApiResponse<T>) = call?.enqueue(object : Callback<T> {
        override fun onResponse(call: Call<T>, result: Response<T>) {
            // A non-2xx response becomes FailureException, whose message is the server's message
            // field, for example "Please sign in again".
            if (result.isSuccessful) response.onSuccess(result.body()!!)
            else response.onError(FailureException(Gson().fromJson(result.errorBody()!!.charStream(), BaseResponse::class.java)))
        }

        override fun onFailure(call: Call<T>, throwable: Throwable) {
            // A cancelled call reports nothing, so a caller that cancels its calls gets no error
            // after leaving.
            if (!call.isCanceled) response.onError(throwable)
        }
    })

    class CacheInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain) =
            chain.proceed(chain.request()).newBuilder().header("Cache-Control", "max-age=60").build()
    }
}
