/*
 * Ties a presenter's lifetime to the activity's onCreate and onDestroy.
 */
package com.app.ui.base

import android.os.Bundle
import com.lanravik.cvxbdgx.qasssd.BaseActivity
import com.mvp.base.Presenter

/**
 * A screen with a presenter: made before the layout, observed after it, cleared with the screen.
 */
abstract class BaseMvpActivity<P : Presenter> : BaseActivity() {
    lateinit var presenter: P

    abstract fun createPresenter(): Presenter

    abstract fun observeViewModel()

    open fun onDetachView() {}

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate, so anything the base runs there can already read
        // presenter. The cast assumes createPresenter returns a P.
        presenter = createPresenter() as P
        super.onCreate(savedInstanceState)
        observeViewModel()
    }

    override fun onDestroy() {
        onDetachView()
        // The subclass detaches first, then the presenter is cleared, then the activity tears
        // down.
        presenter.onCleared()
        super.onDestroy()
    }
}
