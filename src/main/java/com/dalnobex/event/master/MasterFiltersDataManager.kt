/*
 * Fetches the master filters through a private OkHttp client and posts the outcome to the given
 * Handler as a message with what 0. Its obj is either the filter list or the Throwable, so the
 * receiving callback tells them apart by type.
 */
package com.dalnobex.event.master

import android.os.Handler
import com.dalnobex.event.helper.mvp.BaseView
import com.dalnobex.event.networking.*
import com.dalnobex.event.networking.b2b.onboarding.response.MatchMaking
import java.io.File
import okhttp3.*

class MasterFiltersDataManager(view: BaseView, cacheInterceptor: NetworkController.CacheInterceptor?, cacheDir: File?) {
    private val api = NetworkController.api(OkHttpClient.Builder().apply {
        // 1L shl 20 is 1,048,576 bytes, a one-mebibyte response cache in cacheDir; with a null
        // cacheDir no cache is set.
        cacheDir?.let { cache(Cache(it, 1L shl 20)) }
        cacheInterceptor?.let { addNetworkInterceptor(it) }
    }.build())

    fun getFilters(handler: Handler) = NetworkController.NetworkCall(api.getMasterFilters(),
        object : IApiResponse<BaseResponse<List<MatchMaking>>> {
            override fun onSuccess(response: BaseResponse<List<MatchMaking>>) = handler.obtainMessage(0, response.data).sendToTarget()
            override fun onError(throwable: Throwable) = handler.obtainMessage(0, throwable).sendToTarget()
        })
}
