/*
 * Bottom-anchored dialog that lets the user pick a whole number in one of three units: minutes
 * (1–59), hours (1–23) or days (1–365). It reports the unit code and number through
 * PickerCallback. onCreate stores the view references and presets the radio button and picker from
 * selectedUnit and initialValue. Later radio changes go through configurePicker. The OK handler
 * picks the unit from each button's isSelected flag, not isChecked, so both paths must keep
 * isSelected in step with the checked button.
 */
package app.category.ui

import android.app.Activity
import android.app.Dialog
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.RadioButton
import android.widget.RadioGroup
import com.bs.blood.zhili.R
import com.shawnlin.numberpicker.NumberPicker

/**
 * selectedUnit uses the same 1/2/3 codes as PickerCallback; any other value leaves every radio
 * unset and the picker unconfigured.
 */
class CustomDateDialog(
  activity: Activity,
  @JvmField val selectedUnit: Int,
  @JvmField val initialValue: Int
) : Dialog(activity, R.style.BottomDialog) {

  /**
   * When null, both buttons only dismiss the dialog.
   */
  @JvmField var callback: PickerCallback? = null

  @JvmField var radioGroup: RadioGroup? = null
  @JvmField var radioMinutes: RadioButton? = null
  @JvmField var radioHour: RadioButton? = null
  @JvmField var radioDay: RadioButton? = null
  @JvmField var numberPicker: NumberPicker? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.dialog_custom_date)
    // With outside touches and back presses disabled, the Cancel and OK buttons are the dialog's
    // only exits.
    setCanceledOnTouchOutside(false)
    setCancelable(false)

    val lp = window!!.attributes
    lp.gravity = Gravity.BOTTOM
    lp.width = WindowManager.LayoutParams.MATCH_PARENT
    lp.height = WindowManager.LayoutParams.WRAP_CONTENT

    radioGroup = findViewById<RadioGroup>(R.id.custom_date_radiogroup)
    radioMinutes = findViewById<RadioButton>(R.id.custom_date_minutes)
    radioHour = findViewById<RadioButton>(R.id.custom_date_hour)
    radioDay = findViewById<RadioButton>(R.id.custom_date_day)
    numberPicker = findViewById<NumberPicker>(R.id.custom_date_picker)
    findViewById<View>(R.id.custom_date_cancel).setOnClickListener(ButtonClickListener())
    findViewById<View>(R.id.custom_date_ok).setOnClickListener(ButtonClickListener())

    // Example: selectedUnit 2 and initialValue 5 check and bold the hour button and show 5 on a
    // 1–23 picker. This runs before the listener is attached, so checking a button here does not
    // trigger configurePicker, which would reset the value to 1.
    when (selectedUnit) {
      1 -> {
        radioMinutes!!.isSelected = true
        radioMinutes!!.isChecked = true
        radioMinutes!!.setTypeface(null, Typeface.BOLD)
        radioHour!!.setTypeface(null, Typeface.NORMAL)
        radioDay!!.setTypeface(null, Typeface.NORMAL)
        numberPicker!!.maxValue = 59
        numberPicker!!.minValue = 1
        numberPicker!!.value = initialValue
      }
      2 -> {
        radioHour!!.isSelected = true
        radioHour!!.isChecked = true
        radioMinutes!!.setTypeface(null, Typeface.NORMAL)
        radioHour!!.setTypeface(null, Typeface.BOLD)
        radioDay!!.setTypeface(null, Typeface.NORMAL)
        numberPicker!!.maxValue = 23
        numberPicker!!.minValue = 1
        numberPicker!!.value = initialValue
      }
      3 -> {
        radioDay!!.isSelected = true
        radioDay!!.isChecked = true
        radioMinutes!!.setTypeface(null, Typeface.NORMAL)
        radioHour!!.setTypeface(null, Typeface.NORMAL)
        radioDay!!.setTypeface(null, Typeface.BOLD)
        numberPicker!!.maxValue = 365
        numberPicker!!.minValue = 1
        numberPicker!!.value = initialValue
      }
    }

    // Only user changes after setup reach here.
    radioGroup!!.setOnCheckedChangeListener { group, checkedId ->
      when (checkedId) {
        R.id.custom_date_minutes -> configurePicker(true, false, false, Typeface.BOLD, Typeface.NORMAL, Typeface.NORMAL, 59)
        R.id.custom_date_hour -> configurePicker(false, true, false, Typeface.NORMAL, Typeface.BOLD, Typeface.NORMAL, 23)
        R.id.custom_date_day -> configurePicker(false, false, true, Typeface.NORMAL, Typeface.NORMAL, Typeface.BOLD, 365)
      }
    }
  }

  /**
   * Sets the isSelected flags that the OK handler reads, bolds the chosen label and sets the range
   * to 1..maxValue. The value resets to 1, so a day count like 300 does not carry over into the
   * 1–23 hour range.
   */
  fun configurePicker(minutesSelected: Boolean, hourSelected: Boolean, daySelected: Boolean, minutesStyle: Int, hourStyle: Int, dayStyle: Int, maxValue: Int) {
    findViewById<RadioButton>(R.id.custom_date_minutes).isSelected = minutesSelected
    findViewById<RadioButton>(R.id.custom_date_hour).isSelected = hourSelected
    findViewById<RadioButton>(R.id.custom_date_day).isSelected = daySelected
    findViewById<RadioButton>(R.id.custom_date_minutes).setTypeface(null, minutesStyle)
    findViewById<RadioButton>(R.id.custom_date_hour).setTypeface(null, hourStyle)
    findViewById<RadioButton>(R.id.custom_date_day).setTypeface(null, dayStyle)
    numberPicker!!.maxValue = maxValue
    numberPicker!!.minValue = 1
    numberPicker!!.value = 1
  }

  inner class ButtonClickListener : View.OnClickListener {
    override fun onClick(v: View) {
      when (v.id) {
        R.id.custom_date_cancel -> {
          callback?.cancel()
          dismiss()
        }
        // Units are tested in the order minutes, hour, day, and the first selected one wins. If
        // none is selected, the callback is skipped but the dialog still closes.
        R.id.custom_date_ok -> {
          if (callback != null) {
            if (findViewById<RadioButton>(R.id.custom_date_minutes).isSelected) {
              callback!!.onDateSelected(1, numberPicker!!.value)
            } else if (findViewById<RadioButton>(R.id.custom_date_hour).isSelected) {
              callback!!.onDateSelected(2, numberPicker!!.value)
            } else if (findViewById<RadioButton>(R.id.custom_date_day).isSelected) {
              callback!!.onDateSelected(3, numberPicker!!.value)
            }
          }
          dismiss()
        }
      }
    }
  }

  interface PickerCallback {
    // dateUnit: 1 = minutes, 2 = hours, 3 = days
    fun onDateSelected(dateUnit: Int, dateValue: Int)
    /**
     * Called only from the Cancel button, before the dialog is dismissed.
     */
    fun cancel()
  }
}
