package com.dalnobex.event.networking

import android.os.Handler
import android.os.Looper
import com.dalnobex.event.networking.b2b.onboarding.request.*
import com.dalnobex.event.networking.b2b.onboarding.response.MatchMaking
import com.google.gson.Gson
import okhttp3.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.*

interface B2BApi {
    @GET("b2b/criteria")
    fun callMatchMakingCriteria(@Query("editionId") editionId: Int, @Query("token") token: String): Call<BaseResponse<List<MatchMaking>>>

    @GET("b2b/filters")
    fun getMasterFilters(): Call<BaseResponse<List<MatchMaking>>>

    @POST("b2b/interests")
    fun saveUserInterest(@Body request: UserInterestRequest): Call<BaseResponse<Any>>

    @POST("b2b/profile")
    fun saveUserInterestAndProfile(@Body request: UserInterestAndProfile): Call<BaseResponse<Any>>
}

/** The B2B API at the system property b2b.url; callbacks run on the main thread. */
class NetworkController private constructor() {
    private val client = OkHttpClient()
    val b2BApi get() = api(client)

    fun api(client: OkHttpClient): B2BApi = Retrofit.Builder().baseUrl(System.getProperty("b2b.url", "http://localhost:8080/"))
        .client(client).addConverterFactory(GsonConverterFactory.create())
        .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }.build().create(B2BApi::class.java)

    fun <T : BaseResponse<*>> NetworkCall(call: Call<T>?, response: IApiResponse<T>) = call?.enqueue(object : Callback<T> {
        override fun onResponse(call: Call<T>, result: retrofit2.Response<T>) {
            val body = result.body()
            if (body?.status == true) response.onSuccess(body)
            else response.onError(FailureException(body ?: Gson().fromJson(result.errorBody()!!.charStream(), BaseResponse::class.java)))
        }

        override fun onFailure(call: Call<T>, throwable: Throwable) {
            if (!call.isCanceled) response.onError(throwable)
        }
    })

    // Makes every response cacheable for a minute
    class CacheInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response =
            chain.proceed(chain.request()).newBuilder().header("Cache-Control", "max-age=60").build()
    }

    companion object {
        private val instance = NetworkController()
        fun getInstance() = instance
    }
}
