package listener

import app.category.ui.ScheduleRepeatDialog

/** The tip-switch dialog's listener: confirm arrives as onTipSwitchChanged, cancel as cancel. */
interface TipSwitchListener : ScheduleRepeatDialog.RepeatListener {
    fun onTipSwitchChanged(b: Boolean)
    override fun confirm(isAllMarked: Boolean) = onTipSwitchChanged(isAllMarked)
}
