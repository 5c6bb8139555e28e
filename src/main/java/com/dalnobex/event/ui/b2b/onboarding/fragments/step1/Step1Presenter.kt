/*
 * Drives the first onboarding step: it fetches the matchmaking criteria for an edition, or loads
 * filters through MasterFiltersDataManager, and sends the user's chosen interests back. Each
 * request first checks that a view is attached and shows a please-wait dialog. The network
 * callbacks hide that dialog and then either pass on the result or show an error message. Retrofit
 * calls are kept in fields so cancelApiCalls can stop them when the screen goes away.
 */
package com.dalnobex.event.ui.b2b.onboarding.fragments.step1

import android.os.Handler
import android.os.Looper
import com.dalnobex.event.R
import com.dalnobex.event.helper.mvp.BasePresenter
import com.dalnobex.event.master.MasterFiltersDataManager
import com.dalnobex.event.networking.BaseResponse
import com.dalnobex.event.networking.FailureException
import com.dalnobex.event.networking.IApiResponse
import com.dalnobex.event.networking.NetworkController
import com.dalnobex.event.networking.b2b.onboarding.request.UserInterestRequest
import com.dalnobex.event.networking.b2b.onboarding.response.MatchMaking
import java.io.File
import retrofit2.Call

/**
 * cacheInterceptor and cacheDir default to null and are only handed on to
 * MasterFiltersDataManager.
 */
class Step1Presenter(view: Step1Contract.View, cacheInterceptor: NetworkController.CacheInterceptor? = null,
                     cacheDir: File? = null) : BasePresenter<Step1Contract.View>(view), Step1Contract.Presenter {
    private var matchMakingApiCall: Call<BaseResponse<List<MatchMaking>>>? = null
    private var saveMatchMakingApi: Call<BaseResponse<Any>>? = null
    private val masterFiltersDataManager = MasterFiltersDataManager(view, cacheInterceptor, cacheDir)

    override fun callApi(editionId: Int, token: String) {
        if (!isViewAttached) {
            return
        }
        view?.run {
            showProgressDialog(getStringRes(R.string.please_wait))
            // The call is stored before it is enqueued so cancelApiCalls can cancel it while it is
            // still in flight.
            matchMakingApiCall = NetworkController.getInstance().b2BApi.callMatchMakingCriteria(editionId, token)
            NetworkController.getInstance().NetworkCall(matchMakingApiCall, object : IApiResponse<BaseResponse<List<MatchMaking>>> {
                override fun onSuccess(response: BaseResponse<List<MatchMaking>>) {
                    hideProgressDialog()
                    // Sorted in place, "industry" always first
                    val matchMakings = response.data as MutableList<MatchMaking>
                    // Equal titles compare as 0, a title of exactly "industry" sorts first, and
                    // the rest follow String.compareTo; for example sector, industry, budget
                    // becomes industry, budget, sector.
                    matchMakings.sortWith(object : Comparator<MatchMaking> {
                        override fun compare(o1: MatchMaking, o2: MatchMaking): Int {
                            return when {
                                o1.title == o2.title -> 0
                                o1.title == "industry" -> -1
                                o2.title == "industry" -> 1
                                else -> o1.title.compareTo(o2.title)
                            }
                        }
                    })
                    populateData(matchMakings)
                }

                override fun onError(throwable: Throwable) {
                    throwable.stackTrace
                    hideProgressDialog()
                    // A FailureException carries an error object whose message is shown; any other
                    // throwable falls back to its localized message.
                    if (throwable is FailureException) {
                        view?.showErrorMessage(throwable.error.message)
                    } else {
                        view?.showErrorMessage(throwable.localizedMessage)
                    }
                }
            })
        }
    }

    override fun callApiUsingCacheInterceptor() {
        if (!isViewAttached) {
            return
        }
        view?.run {
            showProgressDialog(getStringRes(R.string.please_wait))
            // The filters result comes back as a message on a Handler bound to the main looper, so
            // FiltersCallback runs on the UI thread; the dialog opened above is not hidden in this
            // method.
            masterFiltersDataManager.getFilters(Handler(Looper.getMainLooper(), FiltersCallback(this, view, this@Step1Presenter)))
        }

    }

    override fun callSaveMatchMakingApi(userInterestRequest: UserInterestRequest) {
        if (!isViewAttached) {
            return
        }
        view?.run {
            showProgressDialog(getStringRes(R.string.please_wait))
            saveMatchMakingApi = NetworkController.getInstance().b2BApi.saveUserInterest(userInterestRequest)
            NetworkController.getInstance().NetworkCall(saveMatchMakingApi, object : IApiResponse<BaseResponse<Any>> {
                override fun onSuccess(response: BaseResponse<Any>) {
                    hideProgressDialog()
                    // A successful save moves the flow on with saved set to true; the response
                    // body is not read.
                    proceedToNext(saved = true)
                }

                override fun onError(throwable: Throwable) {
                    hideProgressDialog()
                    if (throwable is FailureException) {
                        view?.showErrorMessage(throwable.error.message)
                    } else {
                        view?.showErrorMessage(throwable.localizedMessage)
                    }
                }
            })
        }
    }

    /**
     * Does nothing for a field that is still null, and cancels only the call most recently stored
     * in each field.
     */
    override fun cancelApiCalls() {
        matchMakingApiCall?.cancel()
        saveMatchMakingApi?.cancel()
    }
}
