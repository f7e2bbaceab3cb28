/*
 * Callback contract: one call carries a status string, the other carries no data.
 */
package app.feature.main.pressure.listener

// The add, record and history screens report "save", "delete" or "deleteAll" to the main screen.
interface StatusListener {
    fun onStatusChanged(status: String)
    fun onNothing()
}
