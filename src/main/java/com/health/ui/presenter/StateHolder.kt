package com.health.ui.presenter

import app.data.remote.MainRepository
import com.model.entity.Record
import com.mvp.base.Presenter
import common.state.StateValue

/**
 * Holds three state values, typed Record, Any and String, alongside the owning repository.
 */
class StateHolder(val owner: MainRepository) : Presenter() {
    val items = StateValue<Record>()

    val objects = StateValue<Any>()

    val names = StateValue<String>()
}
