/*
 * A shared no-op callback for places needing a () -> Unit.
 */
package app.ui.mine

object DefaultCallback : () -> Unit {
    override fun invoke() {}
}
