package com.app.main.activity

/** The add/edit-schedule screen, as ScheduleActivity and ScheduleDetailActivity name it. */
typealias AddScheduleActivity = com.lanravik.cvxbdgx.rerrsfd.ZHILIY
