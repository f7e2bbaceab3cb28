/*
 * Forwards one swipe callback to the adapter's OnDeleteListener with the bound event's id, while
 * the other two callbacks do nothing.
 */
package app.countdown.ui

import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.lanravik.cvxbdgx.llllsd.ttrtfd.HistoryEvent

class CountdownSwipeListener(
    val adapter: CountdownAdapter,
    val item: HistoryEvent,
) : SwipeRevealLayout.SwipeListener {
    override fun onSlide(v: SwipeRevealLayout, slideOffset: Float) {
    }

    override fun 혈압압리리압리리(v: SwipeRevealLayout) {
    }

    override fun 압지리혈압압압(v: SwipeRevealLayout) {
        adapter.listener?.onDelete(item.id)
    }
}
