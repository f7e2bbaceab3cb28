/*
 * Keeps the countdown list as one Gson JSON string under a single key, written with putString and
 * read with getString. removeItem loads, filters and saves in that order, so every removal
 * rewrites the whole list.
 */
package app.countdown.store

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lanravik.cvxbdgx.llllsd.ttrtfd.HistoryEvent
import common.util.AppUtils.getString
import common.util.AppUtils.putString
import java.util.ArrayList

object CountdownStore {

    private const val COUNTDOWN_KEY = "countdownList"

    fun saveList(list: MutableList<HistoryEvent>) {
        if (list.isEmpty()) {
            // An empty list is stored as an empty string rather than "[]", and loadList treats
            // that as no data.
            putString(COUNTDOWN_KEY, "")
        } else {
            putString(COUNTDOWN_KEY, Gson().toJson(list))
        }
    }

    fun loadList(): ArrayList<HistoryEvent> {
        val listString: String? = getString(COUNTDOWN_KEY)
        // Covers both a missing value and the empty string that saveList writes.
        if (TextUtils.isEmpty(listString)) {
            return arrayListOf()
        }
        val type = object : TypeToken<List<HistoryEvent>>() {}.type
        return Gson().fromJson<ArrayList<HistoryEvent>>(listString, type)
    }

    /**
     * Drops every stored entry whose id equals the item's, then writes the rest back.
     */
    fun removeItem(item: HistoryEvent) {
        val list = loadList()
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            val event = iterator.next()
            if (event.id == item.id) {
                iterator.remove()
            }
        }
        saveList(list)
    }
}
