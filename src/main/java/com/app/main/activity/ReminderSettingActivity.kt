/*
 * Lets the user choose when a schedule reminder fires, using nine check boxes, and hands the
 * choice back through a shared list. initData reads the companion's reminderItems and ticks the
 * matching boxes. The check listeners keep the first box exclusive of the other eight, and fall
 * back to it when the others are all cleared. The custom ninth box opens a picker, whose unit and
 * value are held in remindCustomType and remindData. The title-bar save button rebuilds
 * reminderItems from the boxes, returns it as a result when non-empty and finishes; cancel and
 * back ask for confirmation and finish without touching the list.
 */
package com.app.main.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.category.ui.ConfirmDialog
import app.category.ui.CustomDateDialog
import app.category.ui.Reminder
import app.login.sms.StatusBarUtil
import app.view.helper.ClickDispatcher
import app.permission.ext.showInContainer
import com.lanravik.cvxbdgx.qasssd.BaseActivity
import com.bs.blood.zhili.R
import com.jakewharton.rxbinding.view.RxView
import java.io.Serializable
import java.util.concurrent.TimeUnit
import rx.android.schedulers.AndroidSchedulers

class ReminderSettingActivity : BaseActivity() {
    /**
     * Replaced with a new dialog on every tap of the custom box; only the latest one is kept.
     */
    var timePickerDialog: CustomDateDialog? = null
    /**
     * Replaced with a new dialog on each showExitDialog call.
     */
    var exitDialog: ConfirmDialog? = null
    /**
     * Value for the custom option, starting at 1. It is passed to CustomDateDialog, overwritten by
     * a picked date or by a saved type 9 item in initData, and written out as the data of the type
     * 9 Reminder.
     */
    var remindData = 1
    /**
     * Unit for the custom option, starting at 1. It is set from dateUnit in the picker callback or
     * from customType in initData, and saved as the third Reminder argument.
     */
    var remindCustomType = 1

    override fun getLayoutId(): Int {
        return R.layout.ac_reminder_setting
    }

    @SuppressLint("SetTextI18n", "UseCompatLoadingForDrawables")
    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.fitStatusBar(this, findViewById<RelativeLayout>(R.id.rl_reminder_top))
        StatusBarUtil.setStatusBarDark(this, true)
        // Builds the tip text in code so the app name from resources can be inserted into it
        // twice.
        findViewById<TextView>(R.id.reminder_setting_tip).setText(
            StringBuilder("提示：只有当您开启了")
                .append(resources.getString(R.string.app_name))
                .append("的系统通知，并且将")
                .append(resources.getString(R.string.app_name))
                .append("加入了360手机助手、手机管家等管理软件的通知白名单，您才能收到日程提醒")
                .toString()
        )

        // Cancel goes through the same confirmation as the back key.
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            onCancelClick(it)
        }

        // run only limits right and listener to this block.
        run {
            val right = findViewById<TextView>(R.id.tv_right_title)
            val listener: ClickDispatcher.OnEvent = object : ClickDispatcher.OnEvent {
                override fun onEvent() {
                    // Order matters: the shared list must be rebuilt from the boxes before its
                    // size is checked and it is returned.
                    saveReminderItems()
                    // A null list counts as size 0, so no result is set and the caller gets the
                    // activity's default result; finish still runs.
                    if ((reminderItems?.size ?: 0) > 0) {
                        val intent = Intent()
                        // Puts the companion list itself into the intent under the
                        // remindSettingList key.
                        intent.putExtra("remindSettingList", reminderItems as Serializable)
                        setResult(RESULT_OK, intent)
                    }
                    finish()
                }
            }
            // Ignore repeated taps within two seconds
            RxView.clicks(right)
                .throttleFirst(2, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe { listener.onEvent() }
        }

        // Each box gets its own handler; boxes 2 to 9 act only on user presses, while box 1 acts
        // on every change.
        findViewById<CheckBox>(R.id.reminder_setting_state1).setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
            onState1CheckedChanged(
                buttonView,
                isChecked
            )
        }
        findViewById<CheckBox>(R.id.reminder_setting_state2).setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
            onState2CheckedChanged(
                buttonView,
                isChecked
            )
        }
        findViewById<CheckBox>(R.id.reminder_setting_state3).setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
            onState3CheckedChanged(
                buttonView,
                isChecked
            )
        }
        findViewById<CheckBox>(R.id.reminder_setting_state4).setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
            onState4CheckedChanged(
                buttonView,
                isChecked
            )
        }
        findViewById<CheckBox>(R.id.reminder_setting_state5).setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
            onState5CheckedChanged(
                buttonView,
                isChecked
            )
        }
        findViewById<CheckBox>(R.id.reminder_setting_state6).setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
            onState6CheckedChanged(
                buttonView,
                isChecked
            )
        }
        findViewById<CheckBox>(R.id.reminder_setting_state7).setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
            onState7CheckedChanged(
                buttonView,
                isChecked
            )
        }
        findViewById<CheckBox>(R.id.reminder_setting_state8).setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
            onState8CheckedChanged(
                buttonView,
                isChecked
            )
        }
        findViewById<CheckBox>(R.id.reminder_setting_state9).setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
            onState9CheckedChanged(
                buttonView,
                isChecked
            )
        }
        // Box 9 also has a click listener. A tap first toggles the box, which fires
        // onState9CheckedChanged, and only then runs onCustomClick, so both handlers see the same
        // tap.
        findViewById<CheckBox>(R.id.reminder_setting_state9).setOnClickListener { v -> onCustomClick(v) }
        val reminderBottomAdMainFrameLayout =
            findViewById<FrameLayout>(R.id.reminder_setting_ad_frame)
        showInContainer(this@ReminderSettingActivity, reminderBottomAdMainFrameLayout)
    }

    private fun onCancelClick(view: View) {
        // Nothing is saved on this path; only the confirm button in the dialog closes the screen.
        showExitDialog()
    }
    /**
     * The first option is exclusive. Checking it clears every other box. It has no pressed guard,
     * so it also fires when set from code, such as by ensureDefaultChecked or
     * initData.
     */
    private fun onState1CheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Clearing boxes 2 to 9 here does not loop back into their handlers, because each of them
        // returns unless its box is pressed.
        if (isChecked) {
            findViewById<CheckBox>(R.id.reminder_setting_state2).isChecked = false
            findViewById<CheckBox>(R.id.reminder_setting_state3).isChecked = false
            findViewById<CheckBox>(R.id.reminder_setting_state4).isChecked = false
            findViewById<CheckBox>(R.id.reminder_setting_state5).isChecked = false
            findViewById<CheckBox>(R.id.reminder_setting_state6).isChecked = false
            findViewById<CheckBox>(R.id.reminder_setting_state7).isChecked = false
            findViewById<CheckBox>(R.id.reminder_setting_state8).isChecked = false
            findViewById<CheckBox>(R.id.reminder_setting_state9).isChecked = false
        }
    }

    /**
     * The same pattern holds for boxes 3 to 9.
     */
    private fun onState2CheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // The isPressed guard skips changes made from code, such as the clearing in
        // onState1CheckedChanged, so only a user tap is acted on.
        if (!findViewById<CheckBox>(R.id.reminder_setting_state2).isPressed) {
            return
        }
        // Checking any of boxes 2 to 9 drops the exclusive first box, and unchecking one may bring
        // it back. Example: only box 3 is checked and the user unchecks it; ensureDefaultChecked
        // then finds boxes 2 to 9 all off and checks box 1.
        if (isChecked) {
            findViewById<CheckBox>(R.id.reminder_setting_state1).isChecked = false
        } else {
            ensureDefaultChecked()
        }
    }

    private fun onState3CheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (!findViewById<CheckBox>(R.id.reminder_setting_state3).isPressed) {
            return
        }
        if (isChecked) {
            findViewById<CheckBox>(R.id.reminder_setting_state1).isChecked = false
        } else {
            ensureDefaultChecked()
        }
    }

    private fun onState4CheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (!findViewById<CheckBox>(R.id.reminder_setting_state4).isPressed) {
            return
        }
        if (isChecked) {
            findViewById<CheckBox>(R.id.reminder_setting_state1).isChecked = false
        } else {
            ensureDefaultChecked()
        }
    }

    private fun onState5CheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (!findViewById<CheckBox>(R.id.reminder_setting_state5).isPressed) {
            return
        }
        if (isChecked) {
            findViewById<CheckBox>(R.id.reminder_setting_state1).isChecked = false
        } else {
            ensureDefaultChecked()
        }
    }

    private fun onState6CheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (!findViewById<CheckBox>(R.id.reminder_setting_state6).isPressed) {
            return
        }
        if (isChecked) {
            findViewById<CheckBox>(R.id.reminder_setting_state1).isChecked = false
        } else {
            ensureDefaultChecked()
        }
    }

    private fun onState7CheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (!findViewById<CheckBox>(R.id.reminder_setting_state7).isPressed) {
            return
        }
        if (isChecked) {
            findViewById<CheckBox>(R.id.reminder_setting_state1).isChecked = false
        } else {
            ensureDefaultChecked()
        }
    }

    private fun onState8CheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (!findViewById<CheckBox>(R.id.reminder_setting_state8).isPressed) {
            return
        }
        if (isChecked) {
            findViewById<CheckBox>(R.id.reminder_setting_state1).isChecked = false
        } else {
            ensureDefaultChecked()
        }
    }

    /**
     * When a tap reaches this handler before onCustomClick, checking box 9 clears box 1 even if
     * the picker is later cancelled. In that case cancel restores box 1 through
     * ensureDefaultChecked.
     */
    private fun onState9CheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (!findViewById<CheckBox>(R.id.reminder_setting_state9).isPressed) {
            return
        }
        if (isChecked) {
            findViewById<CheckBox>(R.id.reminder_setting_state1).isChecked = false
        } else {
            ensureDefaultChecked()
        }
    }

    private fun onCustomClick(view: View?) {
        // The tap has already toggled the box when this runs, so negating it recovers the state
        // from before the tap. Example: unchecked before the tap, checked now, so wasChecked is
        // false.
        val wasChecked = !findViewById<CheckBox>(R.id.reminder_setting_state9).isChecked
        // Keeps the box checked while the picker is open, even when the tap has just unchecked it.
        findViewById<CheckBox>(R.id.reminder_setting_state9).isChecked = true
        // A fresh dialog is built on every tap and given the unit and value currently held.
        timePickerDialog = CustomDateDialog(this, remindCustomType, remindData)
        // The callback is set before show so that either outcome reaches this activity.
        timePickerDialog!!.callback = object : CustomDateDialog.PickerCallback {
            override fun onDateSelected(dateUnit: Int, dateValue: Int) {
                findViewById<CheckBox>(R.id.reminder_setting_state9).isChecked = true
                // Only a confirmed pick changes the stored value and unit; cancel leaves both as
                // they were.
                remindData = dateValue
                remindCustomType = dateUnit
            }

            override fun cancel() {
                // Cancelling puts the custom option back as it was before the tap, and falls back
                // to the first option when nothing is left checked. This happens in code, so
                // onState9CheckedChanged returns early.
                findViewById<CheckBox>(R.id.reminder_setting_state9).isChecked = wasChecked
                ensureDefaultChecked()
            }
        }
        timePickerDialog!!.show()
    }

    override fun onBackPressed() {
        // Replaces the default back handling, so back asks for confirmation instead of closing the
        // screen.
        showExitDialog()
    }

    private fun saveReminderItems() {
        // Clears and refills the shared list in box order, 1 to 9. When the list is null, nothing
        // is written.
        reminderItems?.clear()
        // Boxes 1 to 8 each store a fixed second value for their type; only box 9 carries the
        // picked value and unit.
        if (findViewById<CheckBox>(R.id.reminder_setting_state1).isChecked) {
            reminderItems?.add(Reminder(1, -1))
        }
        if (findViewById<CheckBox>(R.id.reminder_setting_state2).isChecked) {
            reminderItems?.add(Reminder(2, 0))
        }
        if (findViewById<CheckBox>(R.id.reminder_setting_state3).isChecked) {
            reminderItems?.add(Reminder(3, 5))
        }
        if (findViewById<CheckBox>(R.id.reminder_setting_state4).isChecked) {
            reminderItems?.add(Reminder(4, 10))
        }
        if (findViewById<CheckBox>(R.id.reminder_setting_state5).isChecked) {
            reminderItems?.add(Reminder(5, 30))
        }
        if (findViewById<CheckBox>(R.id.reminder_setting_state6).isChecked) {
            reminderItems?.add(Reminder(6, 60))
        }
        if (findViewById<CheckBox>(R.id.reminder_setting_state7).isChecked) {
            reminderItems?.add(Reminder(7, 1440))
        }
        if (findViewById<CheckBox>(R.id.reminder_setting_state8).isChecked) {
            reminderItems?.add(Reminder(8, 4320))
        }
        if (findViewById<CheckBox>(R.id.reminder_setting_state9).isChecked) {
            // Uses the three-argument Reminder with values from the picker or from initData, or
            // the starting 1 and 1 if neither has set them.
            reminderItems?.add(Reminder(9, remindData, remindCustomType))
        }
    }

    // Falls back to the first option when no other option is checked
    fun ensureDefaultChecked() {
        // Box 1 itself is not tested. When all eight other boxes are off, box 1 is set, which also
        // runs onState1CheckedChanged; the boxes it clears are already off.
        if (!findViewById<CheckBox>(R.id.reminder_setting_state2).isChecked &&
            !findViewById<CheckBox>(R.id.reminder_setting_state3).isChecked &&
            !findViewById<CheckBox>(R.id.reminder_setting_state4).isChecked &&
            !findViewById<CheckBox>(R.id.reminder_setting_state5).isChecked &&
            !findViewById<CheckBox>(R.id.reminder_setting_state6).isChecked &&
            !findViewById<CheckBox>(R.id.reminder_setting_state7).isChecked &&
            !findViewById<CheckBox>(R.id.reminder_setting_state8).isChecked &&
            !findViewById<CheckBox>(R.id.reminder_setting_state9).isChecked
        ) {
            findViewById<CheckBox>(R.id.reminder_setting_state1).isChecked = true
        }
    }

    fun showExitDialog() {
        // Only the confirm callback is handled here. It finishes without saving or setting a
        // result, so reminderItems keeps what it held before.
        exitDialog = ConfirmDialog(this)
        exitDialog!!.listener = object : ConfirmDialog.ConfirmListener {
            override fun onConfirm() {
                finish()
            }
        }
        exitDialog!!.show()
    }

    override fun initData() {
        // With a null or empty list, box 1 is the default.
        if (reminderItems != null && reminderItems!!.size > 0) {
            for (i in 0 until reminderItems!!.size) {
                // Items are applied in list order, and box 1's handler clears the others whenever
                // box 1 is set, so the order decides the result. Types [2, 1] leave only box 1
                // checked. Types [1, 2] leave both checked, because box 2's handler returns early
                // on a change made in code. Types outside 1 to 9 are skipped, so a list holding
                // only such types leaves every box unchecked.
                if (reminderItems!![i].type == 1) {
                    findViewById<CheckBox>(R.id.reminder_setting_state1).isChecked = true
                } else if (reminderItems!![i].type == 2) {
                    findViewById<CheckBox>(R.id.reminder_setting_state2).isChecked = true
                } else if (reminderItems!![i].type == 3) {
                    findViewById<CheckBox>(R.id.reminder_setting_state3).isChecked = true
                } else if (reminderItems!![i].type == 4) {
                    findViewById<CheckBox>(R.id.reminder_setting_state4).isChecked = true
                } else if (reminderItems!![i].type == 5) {
                    findViewById<CheckBox>(R.id.reminder_setting_state5).isChecked = true
                } else if (reminderItems!![i].type == 6) {
                    findViewById<CheckBox>(R.id.reminder_setting_state6).isChecked = true
                } else if (reminderItems!![i].type == 7) {
                    findViewById<CheckBox>(R.id.reminder_setting_state7).isChecked = true
                } else if (reminderItems!![i].type == 8) {
                    findViewById<CheckBox>(R.id.reminder_setting_state8).isChecked = true
                } else if (reminderItems!![i].type == 9) {
                    findViewById<CheckBox>(R.id.reminder_setting_state9).isChecked = true
                    // Restores the saved custom value and unit so the picker and a later save use
                    // them.
                    remindData = reminderItems!![i].data
                    remindCustomType = reminderItems!![i].customType
                }
            }
        } else {
            findViewById<CheckBox>(R.id.reminder_setting_state1).isChecked = true
        }
    }

    companion object {
        /**
         * One list is shared by every instance and outlives the activity. It is the input for
         * initData and the output of saveReminderItems.
         */
        var reminderItems: MutableList<Reminder>? = null
    }
}
