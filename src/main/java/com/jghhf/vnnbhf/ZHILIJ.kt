/*
 * Stores itself in a static field at startup. getContext works after that point and throws before
 * it, because instance is lateinit.
 */
package com.jghhf.vnnbhf

import android.app.Application
import android.content.Context
import app.di.appModule
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin

/**
 * The Application: keeps itself for the app's context and starts Koin with the app's definitions.
 */
class ZHILIJ : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        // Skips startKoin when a Koin context already exists, since starting a second one throws.
        if (GlobalContext.getOrNull() == null) startKoin { modules(appModule) }
    }

    companion object {
        lateinit var instance: ZHILIJ

        @JvmStatic
        fun getContext(): Context = instance.applicationContext
    }
}
