package com.dalnobex.event.ui.b2b.onboarding.fragments.step1

import android.os.Handler
import android.os.Message
import com.dalnobex.event.helper.mvp.BaseView
import com.dalnobex.event.networking.b2b.onboarding.response.MatchMaking

class FiltersCallback(val baseView: BaseView, val view: Step1Contract.View?, val presenter: Step1Presenter) : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        if (presenter.isViewAttached) {
            baseView.hideProgressDialog()
            val result = msg.obj
            if (result is Throwable) baseView.showErrorMessage(result.localizedMessage)
            else view?.populateData(result as List<MatchMaking>)
        }
        return true
    }
}
