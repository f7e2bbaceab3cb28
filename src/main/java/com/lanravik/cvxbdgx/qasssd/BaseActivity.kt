package com.lanravik.cvxbdgx.qasssd

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the app's screens: sets the layout, then runs the hooks in order.
 */
abstract class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initView(savedInstanceState)
        initData()
        loadAd()
        initOther()
    }

    abstract fun getLayoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    open fun initData() {}

    open fun loadAd() {}

    open fun initOther() {}

    fun findCachedViewById(id: Int): View? = findViewById(id)
}
