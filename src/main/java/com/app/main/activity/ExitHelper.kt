/*
 * An object with one empty function, so calling it has no effect.
 */
package com.app.main.activity

/** Hook run when a settings screen is left with the system back key; nothing is kept on leaving. */
object ExitHelper {
    fun onExit() {}
}
