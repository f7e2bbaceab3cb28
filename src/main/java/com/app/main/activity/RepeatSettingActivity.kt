/*
 * Lets the user pick how a schedule repeats (none, daily or weekly) and returns that choice to the
 * calling screen. The chosen type and the date behind the weekly label live in companion fields,
 * so they outlive any one instance. initView reads them to preselect a radio button, and the radio
 * listener writes repeatType back. Cancel and back compare repeatType with initialRepeatType and
 * ask for confirmation only when they differ. The done button returns repeatType as a result
 * extra.
 */
package com.app.main.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.bs.blood.zhili.R
import com.jakewharton.rxbinding.view.RxView
import com.lanravik.cvxbdgx.qasssd.BaseActivity
import app.permission.ext.showInContainer
import app.permission.ext.requestPermission
import app.category.ui.ConfirmDialog
import app.login.sms.StatusBarUtil
import app.view.helper.ClickDispatcher
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

class RepeatSettingActivity : BaseActivity() {

    /**
     * Replaced by a fresh dialog on each showExitDialog call.
     */
    var dialog: ConfirmDialog? = null
    companion object {
        /**
         * Shared across instances; initView preselects from repeatType, and the weekly label is
         * built from year, month and day.
         */
        var year: Int = 0
        var month: Int = 0
        var day: Int = 0
        var repeatType: Int = 0
        /**
         * Compared with repeatType on cancel and back to decide whether the user changed anything.
         */
        var initialRepeatType: Int = 0 // 记录初始的repeatType值
        fun onRepeatCheckedChanged(
            activity: RepeatSettingActivity,
            group: RadioGroup,
            checkedId: Int,
        ) {
            // Maps each radio id to type code 0, 1 or 2 and updates the summary label to match;
            // any other id changes nothing.
            when (checkedId) {
                R.id.schedule_repeat_radio_one -> {
                    // 不重复
                    repeatType = 0
                    activity.findViewById<TextView>(R.id.repeat_setting_checked).text = "不重复"
                }

                R.id.schedule_repeat_radio_two -> {
                    // 每天
                    repeatType = 1
                    activity.findViewById<TextView>(R.id.repeat_setting_checked).text = "每天"
                }

                R.id.schedule_repeat_radio_three -> {
                    // 周
                    repeatType = 2
                    // The weekly label is 每 plus the weekday of the shared date, so it reads 每
                    // alone when parsing fails.
                    activity.findViewById<TextView>(R.id.repeat_setting_checked).text =
                        "每" + getWeekday(year, month, day)
                }
            }
        }

        fun getWeekday(year: Int, month: Int, day: Int): String? {
            var weekday: String? = null
            // The MM pattern reads month as 1-based, so month 1 is January; unpadded numbers such
            // as 3 still parse.
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            var date: Date? = null
            val calendar = Calendar.getInstance()
            try {
                // SimpleDateFormat is lenient by default, so out-of-range parts roll into the next
                // month or year instead of throwing.
                date = sdf.parse("$year-$month-$day")
                calendar.time = date
                val dayOfWeek = calendar[Calendar.DAY_OF_WEEK]
                weekday = when (dayOfWeek) {
                    Calendar.SUNDAY -> "周日"
                    Calendar.MONDAY -> "周一"
                    Calendar.TUESDAY -> "周二"
                    Calendar.WEDNESDAY -> "周三"
                    Calendar.THURSDAY -> "周四"
                    Calendar.FRIDAY -> "周五"
                    Calendar.SATURDAY -> "周六"
                    else -> null
                }
            } catch (e: ParseException) {
                e.printStackTrace()
                // A parse failure yields an empty string rather than null.
                weekday = ""
            }
            return weekday
        }

        fun onCancelClick(activity: RepeatSettingActivity, view: View) {
            // An unchanged selection closes at once; a changed one needs confirmation first.
            if (initialRepeatType == repeatType){
                activity.finish()
            }else{
                activity.showExitDialog()
            }
        }
    }
    override fun onBackPressed() {
        // Same rule as onCancelClick, so the system back action cannot skip the confirmation.
        if (initialRepeatType == repeatType){
            finish()
        }else{
           showExitDialog()
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_repeat_setting
    }

    override fun loadAd() {
        val  adFrame= findViewById<FrameLayout>(R.id.repeat_setting_ad_frame)
        showInContainer(this, adFrame)
    }

    @SuppressLint("UseCompatLoadingForDrawables", "SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {

        StatusBarUtil.fitStatusBar(this, findViewById(R.id.rl_repeat_setting_top))
        StatusBarUtil.setStatusBarDark(this, true)

        //取消按钮
        val tvCancel = findViewById<TextView>(R.id.tv_cancel)
        tvCancel.setOnClickListener {
            onCancelClick(this,it)
        }
        //完成按钮
        RxView.clicks(findViewById<TextView>(R.id.tv_right_title))
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe {
                ClickDispatcher.dispatch(object : ClickDispatcher.OnEvent {
                    override fun onEvent() {
                        // The result is set only when requestPermission runs this callback.
                        requestPermission(this@RepeatSettingActivity) {
                            val data = Intent()
                            // The caller reads the chosen type under this key.
                            data.putExtra("repeatSettingState", repeatType)
                            setResult(RESULT_OK, data)
                            finish()
                        }
                    }
                },it)
            }

        val allRadioGroup = findViewById<RadioGroup>(R.id.schedule_repeat_radio_all)
        // Registered before the preselection below, so setChecked there fires this listener, which
        // rewrites repeatType with the same value.
        allRadioGroup.setOnCheckedChangeListener { group, checkedId ->
            onRepeatCheckedChanged(this, group, checkedId)
        }

        // A repeatType other than 0, 1 or 2 leaves no button checked and the label untouched.
        when (repeatType) {
            0 -> {
                // 不重复
                findViewById<RadioButton>(R.id.schedule_repeat_radio_one).setSelected(true)
                findViewById<RadioButton>(R.id.schedule_repeat_radio_one).setChecked(true)
                findViewById<TextView>(R.id.repeat_setting_checked).text = "不重复"
            }
            1 -> {
                findViewById<RadioButton>(R.id.schedule_repeat_radio_two).setSelected(true)
                findViewById<RadioButton>(R.id.schedule_repeat_radio_two).setChecked(true)
                findViewById<TextView>(R.id.repeat_setting_checked).text = "每天"
            }
            2 -> {
                // 周
                findViewById<RadioButton>(R.id.schedule_repeat_radio_three).setSelected(true)
                findViewById<RadioButton>(R.id.schedule_repeat_radio_three).setChecked(true)
                findViewById<TextView>(R.id.repeat_setting_checked).text =
                    "每" + getWeekday(year, month, day)
            }
        }
    }

     fun showExitDialog() {
        dialog = ConfirmDialog(this@RepeatSettingActivity)
        dialog?.listener = object : ConfirmDialog.ConfirmListener {
            // Confirming finishes without setResult, so the caller gets RESULT_CANCELED and the
            // change is dropped.
            override fun onConfirm() {
                finish()
            }
        }
        dialog?.show()
    }
}
