package app.category.ui

internal class SecondPickerDialogShower(
    private val fragment: AddScheduleFragment,
) : () -> Unit {
    override fun invoke() {
        // Same as PickerDialogShower except mode 1 and TimeDisplayListener; overwrites
        // fragment.dialog, dropping the fragment's reference to any earlier picker.
        fragment.dialog =
            DateTimeDialog(
                fragment.requireContext(),
                1,
                fragment.year,
                fragment.month,
                fragment.day,
                fragment.limitMonth,
                fragment.limitDay,
                fragment.limitHour,
                fragment.limitMinute,
                fragment.titleText,
                fragment.extraCheckBox,
                fragment.yearPicker,
            )
        fragment.dialog?.listener = TimeDisplayListener(fragment)
        fragment.dialog?.show()
    }
}
