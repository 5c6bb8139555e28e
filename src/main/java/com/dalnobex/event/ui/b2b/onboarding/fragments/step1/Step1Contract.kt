package com.dalnobex.event.ui.b2b.onboarding.fragments.step1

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
