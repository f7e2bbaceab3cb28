package com.shared.base

import android.content.Context
import com.jghhf.vnnbhf.ZHILIJ

/** The application's context, as the Application keeps it. */
object AppContextHolder {
    val context: Context get() = ZHILIJ.getContext()
}
