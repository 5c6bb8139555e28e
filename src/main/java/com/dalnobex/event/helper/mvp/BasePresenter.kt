package com.dalnobex.event.helper.mvp

interface BaseView {
    fun showProgressDialog(message: String)
    fun hideProgressDialog()
    fun getStringRes(id: Int): String
    fun showErrorMessage(message: String?)
    fun showSuccessMessage(message: String)
}

/** Holds the view until the screen detaches it; a detached presenter starts and shows nothing. */
open class BasePresenter<V : BaseView>(view: V) {
    var view: V? = view
        private set
    val isViewAttached get() = view != null

    fun detachView() {
        view = null
    }
}
