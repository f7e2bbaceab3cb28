package common.state

import android.os.Handler
import android.os.Looper

/**
 * A value that screens observe (in place of androidx's MutableLiveData): each new value reaches
 * every observer on the main thread, and a new observer gets the current value at once.
 */
class StateValue<T> {
    var value: T? = null
        private set
    private val observers = mutableListOf<(T) -> Unit>()
    private val main = Handler(Looper.getMainLooper())

    fun observe(owner: Any, observer: (T) -> Unit) {
        observers.add(observer)
        value?.let(observer)
    }

    fun postValue(v: T) {
        main.post {
            value = v
            observers.toList().forEach { it(v) }
        }
    }
}
