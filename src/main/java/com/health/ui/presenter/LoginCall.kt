/*
 * Runs on the presenter's scope and reports only through its StateValues, which are posted so they
 * can be set off the main thread.
 */
package com.health.ui.presenter

import app.data.remote.MainDatasource
import com.core.model.ApiResult
import com.google.gson.Gson
import com.model.entity.Record
import core.util.helper.DeviceInfo
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * Signs in with [phone] and [code]: the signed-in user goes to [LoginPresenter.user] (the raw answer
 * to [LoginPresenter.loginAnswer]), a failure's text to [LoginPresenter.errorMessage].
 */
fun LoginPresenter.login(phone: String, code: String) {
    scope.launch {
        try {
            // The common pairs sent with the form fields; the phone and code travel separately.
            val params = mapOf("appSource" to "zlxygj", "deviceId" to DeviceInfo.getDeviceId())
            when (val result = MainDatasource().requestLogin(params, phone, code)) {
                is ApiResult.Success<*> -> {
                    // The data is untyped here, so a Gson round trip through JSON maps it onto
                    // Record. Null data gives a null record.
                    val record = result.data?.let { Gson().fromJson(Gson().toJson(it), Record::class.java) }
                    // A missing record or an empty token counts as a failure even when the call
                    // itself succeeded.
                    if (record?.token.isNullOrEmpty()) {
                        errorMessage.postValue("登录失败")
                    } else {
                        // loginAnswer is posted before user, and both are posted only when a token
                        // exists.
                        loginAnswer.postValue(result.data!!)
                        user.postValue(record!!)
                    }
                }
                is ApiResult.Error -> errorMessage.postValue(result.exception.message ?: "登录失败")
            }
        } catch (e: CancellationException) {
            // Rethrown so that cancelling the scope still stops the coroutine; the general catch
            // below would otherwise swallow it.
            throw e
        } catch (e: Exception) {
            // Any other exception, such as a network or parse error, falls back to the fixed
            // message when it has none.
            errorMessage.postValue(e.message ?: "登录失败")
        }
    }
}
