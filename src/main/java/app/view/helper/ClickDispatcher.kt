/*
 * A static bridge, callable from Java, that turns an Rx click into a one-method callback.
 */
package app.view.helper

/**
 * Click dispatcher: hands a (throttled) click to the screen's callback. The second argument is
 * the click item RxBinding emits; it carries nothing.
 */
object ClickDispatcher {

    interface OnEvent {
        fun onEvent()
    }

    @JvmStatic
    fun dispatch(listener: OnEvent, click: Any?) = listener.onEvent()
}
