/*
 * Step 2 reuses the step 1 view contract, and its presenter adds saving the profile and taking
 * over the items chosen in step 1.
 */
package com.dalnobex.event.ui.b2b.onboarding.fragments.step2

import com.dalnobex.event.networking.b2b.onboarding.request.UserInterestAndProfile
import com.dalnobex.event.networking.b2b.onboarding.response.MatchMaking
import com.dalnobex.event.ui.b2b.onboarding.fragments.step1.Step1Contract

interface Step2Contract {
    interface View : Step1Contract.View

    interface Presenter {
        fun callUserInterestAndProfile(filePath: String?, request: UserInterestAndProfile)
        fun cancelApiCalls()
        fun populateData(matchMakings: List<MatchMaking>)
    }
}
