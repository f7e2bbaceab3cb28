package com.mvp.presenter

import app.data.remote.FeedbackCall
import app.data.remote.MainDatasource
import app.data.remote.MainRepository
import com.core.model.ApiResult
import com.core.model.FeedbackRequest
import com.mvp.base.Presenter
import common.state.StateValue
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * Sends the feedback and posts the text to show: the server's answer (its data, when that is a
 * text), or why it failed.
 */
class FeedbackPresenter(
    repository: MainRepository,
    private val datasource: MainDatasource = MainDatasource()
) : Presenter() {
    val feedbackResult = StateValue<String>()

    fun submitFeedback(bean: FeedbackRequest) {
        scope.launch {
            try {
                when (val result = FeedbackCall(datasource, bean).invoke()) {
                    is ApiResult.Success<*> -> feedbackResult.postValue(result.data as? String ?: "提交成功")
                    is ApiResult.Error -> feedbackResult.postValue(result.exception.message ?: "提交失败")
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                feedbackResult.postValue(e.message ?: "提交失败")
            }
        }
    }
}
