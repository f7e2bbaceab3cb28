// Stand-in for the view accessors that the Kotlin Android Extensions plugin generates for layout
// activity_blood_pressure (the plugin cannot load in this build): each looks its view up by id in the
// activity.
package kotlinx.android.synthetic.main.activity_blood_pressure

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bs.blood.zhili.R
import com.health.tracker.history.widget.CalendarView

/**
 * The plugin's accessors cache each found view per activity, while these call findViewById on
 * every use.
 */
val Activity.fy_xy: FrameLayout get() = findViewById(R.id.fy_xy)
val Activity.iv_xueya_bg: ImageView get() = findViewById(R.id.iv_xueya_bg)
val Activity.tv_xueya_time: TextView get() = findViewById(R.id.tv_xueya_time)
val Activity.tv_xueya_solar: TextView get() = findViewById(R.id.tv_xueya_solar)
val Activity.cv_xueya_calendar: CalendarView get() = findViewById(R.id.cv_xueya_calendar)
val Activity.iv_xueya_back: ImageView get() = findViewById(R.id.iv_xueya_back)
val Activity.tv_xueya_tip: TextView get() = findViewById(R.id.tv_xueya_tip)
val Activity.iv_xueya_left: ImageView get() = findViewById(R.id.iv_xueya_left)
val Activity.iv_xueya_right: ImageView get() = findViewById(R.id.iv_xueya_right)
val Activity.tv_xueya_record_more: TextView get() = findViewById(R.id.tv_xueya_record_more)
val Activity.rl_xueya_new_all: RelativeLayout get() = findViewById(R.id.rl_xueya_new_all)
val Activity.rl_xueya_add_all: RelativeLayout get() = findViewById(R.id.rl_xueya_add_all)
val Activity.iv_xueya_jskb_add: ImageView get() = findViewById(R.id.iv_xueya_jskb_add)
val Activity.tv_xueya_record: TextView get() = findViewById(R.id.tv_xueya_record)
val Activity.tv_xueya_record_tip: TextView get() = findViewById(R.id.tv_xueya_record_tip)
val Activity.tv_xueya_ssy: TextView get() = findViewById(R.id.tv_xueya_ssy)
val Activity.tv_xueya_szy: TextView get() = findViewById(R.id.tv_xueya_szy)
val Activity.tv_xueya_record_color: TextView get() = findViewById(R.id.tv_xueya_record_color)
val Activity.tv_xueya_record_type: TextView get() = findViewById(R.id.tv_xueya_record_type)
val Activity.tv_xueya_record_data: TextView get() = findViewById(R.id.tv_xueya_record_data)
val Activity.tv_xueya_record_ssy: TextView get() = findViewById(R.id.tv_xueya_record_ssy)
val Activity.tv_xueya_record_szy: TextView get() = findViewById(R.id.tv_xueya_record_szy)
