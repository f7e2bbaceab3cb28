package app.category.ui

/** The detail screen's tip-switch dialog is ScheduleRepeatDialog. */
typealias ScheduleTipSwitchDialog = ScheduleRepeatDialog
