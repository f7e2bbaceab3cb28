/*
 * Holds three observable values: LoginCall posts to them and the login screen observes them.
 */
package com.health.ui.presenter

import app.data.remote.MainRepository
import com.model.entity.Record
import com.mvp.base.Presenter
import common.state.StateValue

/**
 * The login state: the signed-in user, the raw login answer and a failure's text, with the repository.
 */
class LoginPresenter(val repository: MainRepository) : Presenter() {
    val user = StateValue<Record>()

    val loginAnswer = StateValue<Any>()

    val errorMessage = StateValue<String>()
}
