/*
 * Opens the start-time DateTimeDialog, seeded from the fragment's start fields with its end fields
 * as the limit; StartTimeListener writes the confirmed values back.
 */
package app.category.ui

internal class StartTimePickerShower(
    private val fragment: AddScheduleFragment,
) : () -> Unit {
    override fun invoke() {
        // Same as EndTimePickerShower except mode 1 and StartTimeListener; overwrites
        // fragment.dialog, dropping the fragment's reference to any earlier picker.
        fragment.dialog =
            DateTimeDialog(
                fragment.requireContext(),
                1,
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
        // The listener is attached before show, and both calls use ?. on the property just
        // assigned.
        fragment.dialog?.listener = StartTimeListener(fragment)
        fragment.dialog?.show()
    }
}
