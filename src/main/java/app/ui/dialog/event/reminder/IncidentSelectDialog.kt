/*
 * Shows five fixed event-type labels on a ZHILIE wheel and preselects the one equal to incident.
 * selectedItem tracks the wheel's last onSelected item and is handed to listener on confirm.
 * Cancel closes without reporting.
 */
package app.ui.dialog.event.reminder

import android.animation.AnimatorSet
import android.app.Activity
import android.widget.TextView
import app.permission.base.BaseDialog
import app.permission.ext.attachView
import com.bs.blood.zhili.R
import com.lanravik.cvxbdgx.llllsd.yttfgfd.ZHILIE
import common.collections.ListUtils

class IncidentSelectDialog(
    private val activity: Activity,
    private val incident: String
) : BaseDialog(activity) {

    // 选择事件回调接口
    fun interface OnItemSelectedListener {
        /**
         * item is either a wheel label or, if the wheel was never moved, the incident string
         * passed in.
         */
        fun onItemSelected(item: String)
    }

    // 选择事件监听器（可为 null）
    var listener: OnItemSelectedListener? = null

    // 弹窗布局资源ID
    private val layoutId = R.layout.dialog_incident_select

    // 事件列表
    private var items: List<String> =
        ListUtils.listOf("事件", "生日", "纪念日", "节日", "工作")

    // 当前选中的事件，初始为传入值
    private var selectedItem = incident

    // 返回布局资源ID
    override fun getLayoutId(): Int = layoutId

    // 背景遮罩透明度
    override fun getDimAmount(): Float = 0.8f

    // 入场动画
    override fun getEnterAnimator(): AnimatorSet? = null

    // 退场动画
    override fun getExitAnimator(): AnimatorSet? = null

    /**
     * If incident matches no label, setSelection is never called, yet selectedItem still holds
     * incident. Confirming without scrolling therefore returns that unmatched string.
     */
    override fun initViews() {
        // 适配弹窗容器
        activity.attachView(findViewById(R.id.fl_container))
        // 设置滚轮事件列表
        findViewById<ZHILIE>(R.id.scroll_incident_select).setItems(items)
        // 定位到传入的事件索引
        items.forEachIndexed { index, item ->
            if (item == incident) findViewById<ZHILIE>(R.id.scroll_incident_select).setSelection(index)
        }
        // 滚轮事件回调，记录当前选中事件
        findViewById<ZHILIE>(R.id.scroll_incident_select).setOnWheelViewListener(object :
            ZHILIE.OnWheelViewListener() {
            override fun onSelected(index: Int, item: String) {
                // This overwrites the initial incident value, so the latest scroll wins at confirm
                // time.
                selectedItem = item
            }
        })
        // 确定按钮，触发回调并关闭弹窗
        findViewById<TextView>(R.id.tv_select_sure).setOnClickListener {
            // For example, when the dialog opens with "生日" and is confirmed untouched, "生日" is
            // returned.
            listener?.onItemSelected(selectedItem)
            dismiss()
        }
        // 取消按钮，仅关闭弹窗
        findViewById<TextView>(R.id.tv_select_cancel).setOnClickListener {
            dismiss()
        }
    }
}
