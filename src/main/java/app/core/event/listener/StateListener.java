package app.core.event.listener;

/**
 * 상태 변경 리스너
 */
public interface StateListener {
    /**
     * Called with a position and its value array whenever the state changes.
     */
    void onStateChanged(int position, int[] values);
}
