/*
 * Keeps schedules as a Gson JSON array in one AppUtils string entry, and reads schedules and
 * categories back from their own keys. An update loads the whole list, copies fields onto each
 * entry with a matching id, and saves the full list again, so every write replaces all stored
 * schedules. An empty list is saved as an empty string, and an empty stored string loads as an
 * empty list.
 */
package app.category.ui

import android.text.TextUtils
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import common.util.AppUtils

object ScheduleStore {
    @JvmStatic
    fun updateSchedule(newSchedule: Schedule) {
        Log.e("updateSchedule", newSchedule.tipEnabled.toString())
        val schedules: ArrayList<Schedule> = loadSchedules()

        // A schedule whose id matches nothing is not added; the list is saved back unchanged.
        for (schedule in schedules) {
            if (schedule.id == newSchedule.id) {
                schedule.date = newSchedule.date
                schedule.id = newSchedule.id
                schedule.content = newSchedule.content
                schedule.beginYear = newSchedule.beginYear
                schedule.beginMonth = newSchedule.beginMonth
                schedule.beginDay = newSchedule.beginDay
                schedule.beginHour = newSchedule.beginHour
                schedule.beginMinute = newSchedule.beginMinute
                schedule.endYear = newSchedule.endYear
                schedule.endMonth = newSchedule.endMonth
                schedule.endDay = newSchedule.endDay
                schedule.endHour = newSchedule.endHour
                schedule.endMinute = newSchedule.endMinute
                schedule.remindList = newSchedule.remindList
                schedule.repeatSetting = newSchedule.repeatSetting
                schedule.categoryId = newSchedule.categoryId
                schedule.remarksString = newSchedule.remarksString
                schedule.tipEnabled = newSchedule.tipEnabled
            }
        }

        saveSchedules(schedules)
    }


    @JvmStatic
    fun saveSchedules(schedules: List<Schedule>) {
        if (schedules.isEmpty()) {
            AppUtils.putString("ddnz_schedule", "")
        } else {
            val json = Gson().toJson(schedules)
            AppUtils.putString("ddnz_schedule", json)
        }
    }

    @JvmStatic
    fun loadSchedules(): ArrayList<Schedule> {
        val json = AppUtils.getString("ddnz_schedule")
        if (TextUtils.isEmpty(json)) return ArrayList<Schedule>()
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds Schedule
        // objects rather than maps.
        val type = object : TypeToken<List<Schedule>>() {}.type
        return Gson().fromJson<ArrayList<Schedule>>(json, type)
    }

    @JvmStatic
    fun loadCategories(): ArrayList<Category> {
        // Categories live under a separate key that nothing in this object writes.
        val json = AppUtils.getString("ddnz_schedule_category")
        if (TextUtils.isEmpty(json)) {
            return ArrayList<Category>()
        } else {
            val type = object : TypeToken<List<Category>>() {}.type
            return Gson().fromJson<ArrayList<Category>>(json, type)
        }
    }
}
