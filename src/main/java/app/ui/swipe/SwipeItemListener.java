/*
 * Records each swipe layout's reported state in a shared SwipeStateHolder under its key and, when
 * single-open mode is on, collapses the other items once two or more keys hold state 2 or 3.
 */
package app.ui.swipe;

import com.chauthai.swipereveallayout.SwipeRevealLayout;

import java.util.Map;

/**
 * 스와이프 아이템 리스너
 */
public class SwipeItemListener implements SwipeRevealLayout.uc555uc9c0ub9acud608uc555uc555uc555 {

    public final SwipeStateHolder holder;
    public final String key;
    public final SwipeRevealLayout layout;

    public SwipeItemListener(SwipeStateHolder holder, String key, SwipeRevealLayout layout) {
        this.holder = holder;
        this.key = key;
        this.layout = layout;
    }

    @Override
    public void 혈압압리리압리리(int state) {
        // Stored before counting, so the current key's new state is included in the count.
        holder.states.put(key, state);

        // Single-open 로직
        if (holder.singleOpen) {
            synchronized (holder.lock) {
                // 상태값이 2 또는 3인 항목 수
                int count = 0;
                for (Integer value : holder.states.values()) {
                    int intValue = value;
                    if (intValue != 2 && intValue != 3) {
                        continue;
                    }
                    count++;
                }
                // 둘 이상이면 현재 항목을 제외한 나머지 상태와 레이아웃을 초기화
                if (count > 1) {
                    for (Map.Entry<String, Integer> entry : holder.states.entrySet()) {
                        if (!entry.getKey().equals(key)) {
                            entry.setValue(0);
                        }
                    }
                    for (SwipeRevealLayout other : holder.layouts.values()) {
                        if (other != layout) {
                            other.혈지압압지(true);
                        }
                    }
                }
            }
        }
    }
}
