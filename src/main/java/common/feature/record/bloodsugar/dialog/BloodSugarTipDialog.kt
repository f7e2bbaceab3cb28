package common.feature.record.bloodsugar.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import com.bs.blood.zhili.R

// The tip dialog of the blood-sugar screen: the low, normal and high ranges.
class BloodSugarTipDialog(activity: Activity) : Dialog(activity, R.style.Dialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_xuetang_tip)
        findViewById<TextView>(R.id.tv_xuetang_tip_close).setOnClickListener { dismiss() }
    }
}
