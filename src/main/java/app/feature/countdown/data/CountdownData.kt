package app.feature.countdown.data

import app.countdown.store.CountdownStore
import com.lanravik.cvxbdgx.llllsd.ttrtfd.HistoryEvent

/**
 * The stored countdown events, read fresh on every access.
 */
val countdownList: ArrayList<HistoryEvent>
    get() = CountdownStore.loadList()
