package app.category.ui

import android.text.TextUtils
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.category.ui.Schedule
import common.util.AppUtils

object ScheduleStore {
    @JvmStatic
    fun updateSchedule(newScheduleBean: Schedule) {
        Log.e("updateSchedule", newScheduleBean.tipEnabled.toString())
        // Only entries with a matching id change; an unknown id adds nothing, and the list is
        // rewritten as loaded.
        val schedules: ArrayList<Schedule> = loadSchedules()

        for (schedule in schedules) {
            if (schedule.id == newScheduleBean.id) {
                schedule.date = newScheduleBean.date
                schedule.id = newScheduleBean.id
                schedule.content = newScheduleBean.content
                schedule.beginYear = newScheduleBean.beginYear
                schedule.beginMonth = newScheduleBean.beginMonth
                schedule.beginDay = newScheduleBean.beginDay
                schedule.beginHour = newScheduleBean.beginHour
                schedule.beginMinute = newScheduleBean.beginMinute
                schedule.endYear = newScheduleBean.endYear
                schedule.endMonth = newScheduleBean.endMonth
                schedule.endDay = newScheduleBean.endDay
                schedule.endHour = newScheduleBean.endHour
                schedule.endMinute = newScheduleBean.endMinute
                schedule.remindList = newScheduleBean.remindList
                schedule.repeatSetting = newScheduleBean.repeatSetting
                schedule.categoryId = newScheduleBean.categoryId
                schedule.remarksString = newScheduleBean.remarksString
                schedule.tipEnabled = newScheduleBean.tipEnabled
            }
        }

        saveSchedules(schedules)
    }


    @JvmStatic
    fun saveSchedules(schedules: List<Schedule>) {
        // Stores an empty string rather than "[]"; loadSchedules treats missing and empty values
        // alike as no schedules.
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
        val type = object : TypeToken<List<Schedule>>() {}.type
        // Gson builds an ArrayList for a List type, so the result fits the declared return type;
        // malformed JSON throws.
        return Gson().fromJson<ArrayList<Schedule>>(json, type)
    }

    @JvmStatic
    fun loadCategories(): ArrayList<Category> {
        // Categories use their own key, separate from the schedule list.
        val json = AppUtils.getString("ddnz_schedule_category")
        if (TextUtils.isEmpty(json)) {
            return ArrayList<Category>()
        } else {
            val type = object : TypeToken<List<Category>>() {}.type
            return Gson().fromJson<ArrayList<Category>>(json, type)
        }
    }
}
