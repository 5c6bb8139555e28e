package com.dalnobex.event.ui.b2b.onboarding.fragments.step2

import com.dalnobex.event.helper.mvp.BaseView
import com.dalnobex.event.networking.b2b.onboarding.request.UserInterestAndProfile
import com.dalnobex.event.networking.b2b.onboarding.response.MatchMaking

interface Step2Contract {
    interface View : BaseView {
        fun populateData(matchMakings: List<MatchMaking>)
        fun proceedToNext(saved: Boolean)
    }

    interface Presenter {
        fun callUserInterestAndProfile(filePath: String?, request: UserInterestAndProfile)
        fun cancelApiCalls()
        fun populateData(matchMakings: List<MatchMaking>)
    }
}
