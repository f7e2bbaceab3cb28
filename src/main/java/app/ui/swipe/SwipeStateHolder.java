/*
 * Holds swipe states and layouts by key, shared by SwipeItemListener instances; lock guards both
 * the listener's collapse step and resetState.
 */
package app.ui.swipe;

import com.chauthai.swipereveallayout.SwipeRevealLayout;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 스와이프 상태 관리
 */
public class SwipeStateHolder {
    public Map<String, Integer> states = Collections.synchronizedMap(new HashMap<>());
    public Map<String, SwipeRevealLayout> layouts = Collections.synchronizedMap(new HashMap<>());
    public Set<String> openKeys = Collections.synchronizedSet(new HashSet<>());
    /**
     * Read by SwipeItemListener on each state change; false leaves the other items untouched.
     */
    public volatile boolean singleOpen = false;
    public final Object lock = new Object();

    // 상태를 0으로 초기화하고, 등록된 레이아웃이 있으면 함께 갱신
    public void resetState(String key) {
        // Same monitor as the listener's collapse loop, so a reset does not interleave with it.
        synchronized (lock) {
            states.put(key, 0);
            if (layouts.containsKey(key)) {
                layouts.get(key).혈지압압지(true);
            }
        }
    }
}
