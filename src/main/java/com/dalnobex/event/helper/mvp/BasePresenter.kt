/*
 * Keeps a presenter's view in a nullable field that detachView clears, so isViewAttached tells
 * whether results may still reach a view.
 */
package com.dalnobex.event.helper.mvp

interface BaseView {
    fun showProgressDialog(message: String)
    fun hideProgressDialog()
    fun getStringRes(id: Int): String
    fun showErrorMessage(message: String?)
    fun showSuccessMessage(message: String)
}

open class BasePresenter<V : BaseView>(var view: V?) {
    val isViewAttached get() = view != null

    fun detachView() {
        view = null
    }
}
