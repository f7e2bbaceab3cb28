/*
 * Binds each record to item_xuetang_record.
 */
package app.module.core.history.adapter

import com.bs.blood.zhili.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanravik.cvxbdgx.sfxfvcf.uuuyryf.BloodSugarRecord

// One row per blood-sugar record: its level, its time and its value.
class BloodSugarHistoryAdapter : BaseQuickAdapter<BloodSugarRecord, BaseViewHolder>(R.layout.item_xuetang_record) {

    override fun convert(holder: BaseViewHolder, item: BloodSugarRecord) {
        holder.setText(
            R.id.tv_xuetang_item_type, when {
                // Below 4.0 gets the first label. The closed range 4.0..6.1 gets the second, so
                // 6.1 itself counts. Anything else, such as 6.2, gets the third.
                item.xtz < 4.0 -> "低血糖"
                item.xtz in 4.0..6.1 -> "正常血糖"
                else -> "高血糖"
            }
        )
        val time = item.time
        // time needs at least five entries. Indices 0-2 are joined by dots, and 3 and 4 are
        // zero-padded to two digits; e.g. [Y, 5, 7, 9, 3] shows Y.5.7 09:03.
        holder.setText(R.id.tv_xuetang_item_date, "${time[0]}.${time[1]}.${time[2]} ${String.format("%02d", time[3])}:${String.format("%02d", time[4])}")
        holder.setText(R.id.tv_xuetang_item_xtz, item.xtz.toString())
    }
}
