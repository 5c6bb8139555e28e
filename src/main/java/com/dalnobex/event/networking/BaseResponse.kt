package com.dalnobex.event.networking

/** Every B2B API answer; status false marks a failure that message explains. */
class BaseResponse<T>(val status: Boolean, val message: String?, val data: T?)

class FailureException(val error: BaseResponse<*>) : Exception(error.message)

interface IApiResponse<T> {
    fun onSuccess(response: T)
    fun onError(throwable: Throwable)
}
