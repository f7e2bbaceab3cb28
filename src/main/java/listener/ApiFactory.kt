package listener

import app.category.ui.ScheduleDeleteDialog

/** The delete dialog's confirm listener, implemented by ScheduleDeleteTask as execute(). */
interface ApiFactory : ScheduleDeleteDialog.OnConfirmListener {
    fun execute()
    override fun onConfirm() = execute()
}
