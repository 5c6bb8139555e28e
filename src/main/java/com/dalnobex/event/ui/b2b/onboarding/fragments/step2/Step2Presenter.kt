/*
 * Saves the user's interests together with profile data for the second onboarding step and
 * forwards matchmaking lists to the view. The save follows the same pattern as the first step: it
 * checks that the view is attached, shows a please-wait dialog and enqueues the stored call. The
 * callback then hides the dialog and either advances or shows an error.
 */
package com.dalnobex.event.ui.b2b.onboarding.fragments.step2

import com.dalnobex.event.R
import com.dalnobex.event.helper.mvp.BasePresenter
import com.dalnobex.event.networking.BaseResponse
import com.dalnobex.event.networking.FailureException
import com.dalnobex.event.networking.IApiResponse
import com.dalnobex.event.networking.NetworkController
import com.dalnobex.event.networking.b2b.onboarding.request.UserInterestAndProfile
import com.dalnobex.event.networking.b2b.onboarding.response.MatchMaking
import retrofit2.Call

class Step2Presenter(view: Step2Contract.View) : BasePresenter<Step2Contract.View>(view), Step2Contract.Presenter {
    private var saveMatchMakingApi: Call<BaseResponse<Any>>? = null

    override fun callUserInterestAndProfile(filePath: String?, request: UserInterestAndProfile) {
        if (!isViewAttached) {
            return
        }
        view?.run {
            showProgressDialog(getStringRes(R.string.please_wait))
            // Stored so cancelApiCalls can cancel it while it is still running.
            saveMatchMakingApi = NetworkController.getInstance().b2BApi.saveUserInterestAndProfile(request)
            NetworkController.getInstance().NetworkCall(saveMatchMakingApi, object : IApiResponse<BaseResponse<Any>> {
                override fun onSuccess(response: BaseResponse<Any>) {
                    hideProgressDialog()
                    // The flow advances with saved set to true first, and then the updated-success
                    // message is shown.
                    proceedToNext(saved = true)
                    showSuccessMessage(getStringRes(R.string.updated_success))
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

    override fun cancelApiCalls() {
        saveMatchMakingApi?.cancel()
    }

    /**
     * Passes the list unchanged to the view and does nothing when view is null.
     */
    override fun populateData(matchMakings: List<MatchMaking>) {
        view?.populateData(matchMakings)
    }
}
