/*
 * Opens the end-time DateTimeDialog when invoked as a plain function. It passes the fragment's
 * start fields as the init group and its end fields as the limit group, stores the dialog on the
 * fragment and shows it.
 */
package app.category.ui

internal class EndTimePickerShower(
    private val fragment: AddScheduleFragment,
) : () -> Unit {
    override fun invoke() {
        // Overwrites fragment.dialog, dropping any earlier picker reference; differs from
        // StartTimePickerShower only in mode 2 and EndTimeListener.
        fragment.dialog =
            DateTimeDialog(
                fragment.requireContext(),
                2,
                fragment.year,
                fragment.month,
                fragment.day,
                fragment.hour,
                fragment.minute,
                fragment.endYear,
                fragment.endMonth,
                fragment.endDay,
                fragment.endHour,
                fragment.endMinute,
            )
        fragment.dialog?.listener = EndTimeListener(fragment)
        fragment.dialog?.show()
    }
}
