/*
 * Shows one fixed tip layout; its close text is the only control and just dismisses the dialog.
 */
package app.feature.main.pressure.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import com.bs.blood.zhili.R

// The tip dialog of the blood-pressure screen: the bands and their thresholds.
class BloodPressureTipDialog(activity: Activity) : Dialog(activity, R.style.Dialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_xueya_tip)
        // The lookup works only here, after setContentView has inflated the layout.
        findViewById<TextView>(R.id.tv_xueya_tip_close).setOnClickListener { dismiss() }
    }
}
