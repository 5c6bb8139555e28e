/*
 * Declares what the step 1 view and presenter must offer. FiltersCallback receives the Handler
 * messages from MasterFiltersDataManager and forwards them to the view. A Throwable in msg.obj
 * becomes an error message and anything else is taken as the filter list.
 */
package com.dalnobex.event.ui.b2b.onboarding.fragments.step1

import android.os.Handler
import android.os.Message
import com.dalnobex.event.helper.mvp.BaseView
import com.dalnobex.event.networking.b2b.onboarding.request.UserInterestRequest
import com.dalnobex.event.networking.b2b.onboarding.response.MatchMaking

interface Step1Contract {
    interface View : BaseView {
        fun populateData(matchMakings: List<MatchMaking>)
        fun proceedToNext(saved: Boolean)
    }

    interface Presenter {
        fun callApi(editionId: Int, token: String)
        fun callApiUsingCacheInterceptor()
        fun callSaveMatchMakingApi(userInterestRequest: UserInterestRequest)
        fun cancelApiCalls()
    }
}

// Shows the master filters that MasterFiltersDataManager sends, unless the view has left
class FiltersCallback(val baseView: BaseView, val view: Step1Contract.View?, val presenter: Step1Presenter) : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        // A detached presenter means the activity is gone, so the message is consumed and nothing
        // is shown.
        if (presenter.isViewAttached) {
            baseView.hideProgressDialog()
            val result = msg.obj
            // The filter list and errors share one message code, so the type of obj decides the
            // branch.
            if (result is Throwable) baseView.showErrorMessage(result.localizedMessage)
            else view?.populateData(result as List<MatchMaking>)
        }
        // The message is always reported as handled, even when it was dropped.
        return true
    }
}
