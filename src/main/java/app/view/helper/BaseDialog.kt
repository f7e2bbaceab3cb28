package app.view.helper

/**
 * Click dispatcher: hands a (throttled) click to the screen's callback. The second argument is
 * the click item RxBinding emits; it carries nothing.
 */
object BaseDialog {

    interface OnEvent {
        fun onEvent()
    }

    interface ApiFactory : OnEvent

    interface Callback : OnEvent

    abstract class Listener : OnEvent {
        abstract fun onClick()
        override fun onEvent() = onClick()
    }

    @JvmStatic
    fun dispatch(listener: OnEvent, click: Any?) = listener.onEvent()
}
