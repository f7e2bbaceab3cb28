/*
 * Hosts a form for adding or editing one schedule: initView clears leftover fragments, loads a
 * single AddScheduleFragment and gives it either the schedule handed over by launch or a default
 * one from AlarmScheduler. On a throttled tap of the save button, the form's fields are checked
 * and copied into that schedule. The schedule then replaces any stored entry with the same id, the
 * list is persisted and an "addSchedule" event is posted before the screen closes. Back and cancel
 * both go through a confirm dialog, and only its confirm callback finishes the activity.
 */
package com.lanravik.cvxbdgx.rerrsfd

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.bs.blood.zhili.R
import com.jakewharton.rxbinding.view.RxView
import com.lanravik.cvxbdgx.qasssd.BaseActivity
import org.greenrobot.eventbus.EventBus
import app.util.CalendarFormatUtil
import app.permission.ext.requestPermission
import app.category.ui.AddScheduleFragment
import app.category.ui.ConfirmDialog
import app.schedule.main.ui.FragmentHelper
import app.category.ui.Schedule
import app.category.ui.AlarmScheduler
import app.category.ui.ScheduleStore
import app.login.sms.StatusBarUtil
import app.view.helper.ClickDispatcher
import common.util.AppUtils
import java.util.concurrent.TimeUnit

class ZHILIY : BaseActivity() {

    private lateinit var fragmentManager: FragmentManager
    private var contentFragment: Fragment? = null
    /**
     * One slot, refilled with a new AddScheduleFragment on every initView call, so the form is
     * never reused from a previous view setup.
     */
    private val fragments = arrayOfNulls<Fragment>(1)
    /**
     * Set to 0 right after the fragment is loaded; the save callback returns early for any other
     * value.
     */
    private var mode = 0
    /**
     * Replaced by a new ConfirmDialog on each showExitDialog call.
     */
    private var exitDialog: ConfirmDialog? = null

    companion object {

        /**
         * Read in initView; when it is still null there, it is first filled with
         * AlarmScheduler.defaultSchedule(), so the form always receives a non-null schedule.
         */
        private var pendingSchedule: Schedule? = null

        @JvmStatic
        fun launch(activity: Activity, requestCode: Int, schedule: Schedule) {
            // The schedule is handed over through this static field rather than the Intent, so it
            // lives until onDestroy clears it; a configuration change keeps it for the new screen.
            pendingSchedule = schedule
            activity.startActivity(Intent(activity, ZHILIY::class.java))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards the result to each fragment the support manager currently holds, so the form
        // fragment sees results as well; with no fragments the loop is skipped.
        if (supportFragmentManager.fragments.size > 0) {
            for (fragment in supportFragmentManager.fragments) {
                fragment.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * Back does not close the screen directly; it shows the same confirm dialog as the cancel
     * button.
     */
    override fun onBackPressed() {
        showExitDialog()
    }

    override fun getLayoutId(): Int = R.layout.activity_add_schedule

    override fun initData() {}

    override fun onDestroy() {
        super.onDestroy()
        // Cleared so that a later opening without launch() starts from a fresh schedule instead of
        // reusing this one; a screen recreated by a configuration change keeps it.
        if (!isChangingConfigurations) ZHILIY.pendingSchedule = null
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun initView(savedInstanceState: Bundle?) {
        // Both flags are written as true every time the view is initialized.
        AppUtils.put("isFirst", true)
        AppUtils.put("isFirstSchedu", true)

        // ==================== 初始化 Fragment ====================
        fragmentManager = supportFragmentManager

        // 清理旧 Fragment
        val transaction = supportFragmentManager.beginTransaction()
        // Removes fragments the manager still holds, such as ones restored after recreation, so
        // only the freshly created form remains; commit schedules the transaction rather than
        // running it at once.
        for (fragment in supportFragmentManager.fragments) {
            if (fragment != null) {
                transaction.hide(fragment)
                transaction.remove(fragment)
            }
        }
        transaction.commit()

        // 初始化 Fragment
        fragments[0] = AddScheduleFragment()

        // ==================== 设置顶部栏与状态栏 ====================
        StatusBarUtil.fitStatusBar(this, findViewById<RelativeLayout>(R.id.rl_add_top))
        StatusBarUtil.setStatusBarDark(this, true)

        // ==================== 取消按钮 ====================
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            showExitDialog()
        }

        // ==================== 保存按钮 ====================
        val save = findViewById<TextView>(R.id.tv_right_title)

        val saveAction = object : ClickDispatcher.OnEvent {
            override fun onEvent() {
                requestPermission(this@ZHILIY) {
                    // Saving runs only while mode is 0, which loading the fragment sets.
                    if (mode != 0) return@requestPermission

                    // This cast relies on loading the fragment having placed an AddScheduleFragment
                    // as contentFragment.
                    val child = contentFragment as AddScheduleFragment

                    // 获取内容
                    val editText = child.requireView().findViewById<EditText>(R.id.add_schedule_edit)
                    val content = editText.text.toString().trim()

                    // The text was trimmed first, so whitespace-only input also lands here: a
                    // toast is shown and nothing is saved.
                    if (TextUtils.isEmpty(content)) {
                        AppUtils.showToast("内容不能为空")
                        return@requestPermission
                    }

                    // 未设置时按时间是否已过取默认值
                    if (child.repeatMask <= 0) {
                        // An unset mask gets a default from comparing minutes since midnight; for
                        // 9:30 the value is 570, so it gets -1 if currentMinutes() returns 500 and
                        // -2 if it returns 600.
                        child.repeatMask = if (child.hour * 60 + child.minute > AlarmScheduler.currentMinutes()) -1 else -2
                    }

                    // 保存日程 ID
                    AppUtils.put("schedule_id", maxOf(child.scheduleId, AppUtils.getIntPref("schedule_id")))

                    // 填充日程数据
                    val schedule = child.schedule
                    // Numbers are concatenated without padding, so a single-digit month or day
                    // stays one digit in the text.
                    schedule.date = child.year.toString() + "年" + child.month.toString() + "月" + child.day.toString() + "日"
                    schedule.id = child.scheduleId
                    // Stores minutes since midnight, the same value used in the mask check above;
                    // 14:05 becomes 845.
                    schedule.typeCode = child.hour * 60 + child.minute
                    // Receives the repeat mask, including the -1 or -2 default chosen above.
                    schedule.colorIndex = child.repeatMask
                    schedule.content = content

                    // 设置时间
                    schedule.beginYear = child.year
                    schedule.beginMonth = child.month
                    schedule.beginDay = child.day
                    schedule.beginHour = child.hour
                    schedule.beginMinute = child.minute
                    schedule.endYear = child.endYear
                    schedule.endMonth = child.endMonth
                    schedule.endDay = child.endDay
                    schedule.endHour = child.endHour
                    schedule.endMinute = child.endMinute

                    // 设置提醒和重复
                    schedule.remindList = child.reminders
                    schedule.repeatSetting = child.repeatType
                    schedule.categoryId = child.categoryId
                    schedule.categoryString = child.categoryString
                    schedule.remarksString = child.remarks

                    // ==================== 保存日程列表 ====================
                    val scheduleList = ScheduleStore.loadSchedules()
                    // Drops every stored entry whose id matches, so saving an edited schedule
                    // replaces it rather than duplicating it; the new copy is appended at the end,
                    // which moves it to the last position.
                    val iterator = scheduleList.iterator()
                    while (iterator.hasNext()) {
                        if (iterator.next().id == schedule.id) {
                            iterator.remove()
                        }
                    }
                    scheduleList.add(schedule)

                    // 保存或清空日程列表
                    if (scheduleList.isEmpty()) {
                        AppUtils.put("ddnz_schedule", "")
                    } else {
                        // The whole list is written back under the key, not just the new entry.
                        CalendarFormatUtil.saveList(scheduleList, "ddnz_schedule")
                    }

                    // 通知刷新
                    EventBus.getDefault().post("addSchedule")

                    // 关闭页面
                    child.requireActivity().finish()
                }
            }
        }

        // throttleFirst passes only the first click in each two-second window, so a rapid double
        // tap cannot run the save twice.
        RxView.clicks(save).throttleFirst(2, TimeUnit.SECONDS)
            .subscribe { ClickDispatcher.dispatch(saveAction, it) }

        // ==================== 设置标题 ====================
        findViewById<TextView>(R.id.tv_title).text = "添加日程"

        // ==================== 加载 Fragment ====================
        contentFragment = FragmentHelper.replace(fragmentManager, contentFragment, fragments[0], R.id.frag_content, 0, false)
        // Must follow the replace call, since the save callback checks this value before it casts
        // contentFragment.
        mode = 0

        // ==================== 填充数据 ====================
        if (ZHILIY.pendingSchedule == null) {
            // A screen opened without launch, or after onDestroy cleared the field, starts from
            // the default schedule.
            ZHILIY.pendingSchedule = AlarmScheduler.defaultSchedule()
        }

        (contentFragment as AddScheduleFragment).schedule = ZHILIY.pendingSchedule!!
    }

    /**
     * Builds and shows a new dialog on every call; only onConfirm calls finish here, so the
     * activity stays open unless the user confirms.
     */
    fun showExitDialog() {
        exitDialog = ConfirmDialog(this)
        exitDialog?.listener = object : ConfirmDialog.ConfirmListener {
            override fun onConfirm() {
                finish()
            }
        }
        exitDialog?.show()
    }
}
