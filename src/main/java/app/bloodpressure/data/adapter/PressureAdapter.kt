/*
 * Binds each BloodPressureRecord to an item_pressure_record row. It picks a background image and a
 * category label from ssy and szy, then writes a formatted timestamp and both raw values. The band
 * checks run from the highest threshold down, so their order decides the result.
 */
package app.bloodpressure.data.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.bs.blood.zhili.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanravik.cvxbdgx.pwsdfvg.ertfgd.BloodPressureRecord

class PressureAdapter: BaseQuickAdapter<BloodPressureRecord, BaseViewHolder>(R.layout.item_pressure_record) {

    override fun convert(holder: BaseViewHolder, item: BloodPressureRecord) {
        // the highest band reached by either value decides the category
        when {
            // For example, ssy 150 with szy 112 lands here because szy reaches 110, even though
            // ssy alone would only reach the 140 band.
            item.ssy>= 180 || item.szy>= 110 -> {
                holder.setBackgroundResource(R.id.cv_root, R.mipmap.icon_gdy)
                holder.setText(R.id.tv_type, "高血压三期")
            }
            item.ssy>= 160 || item.szy>= 100 -> {
                holder.setBackgroundResource(R.id.cv_root, R.mipmap.icon_zdy)
                holder.setText(R.id.tv_type, "高血压二期")
            }
            item.ssy>= 140 || item.szy>= 90 -> {
                holder.setBackgroundResource(R.id.cv_root, R.mipmap.icon_ey)
                holder.setText(R.id.tv_type, "高血压一期")
            }
            item.ssy>= 120 || item.szy>= 80 -> {
                holder.setBackgroundResource(R.id.cv_root, R.mipmap.icon_zcpg)
                holder.setText(R.id.tv_type, "正常偏高")
            }
            // This band needs both values under their limits. For example, ssy 85 with szy 65
            // fails here and falls to the else branch.
            item.ssy< 90 && item.szy< 60 -> {
                holder.setBackgroundResource(R.id.cv_root, R.mipmap.icon_py)
                holder.setText(R.id.tv_type, "低血压")
            }
            else -> {
                holder.setBackgroundResource(R.id.cv_root, R.mipmap.icon_yx)
                holder.setText(R.id.tv_type, "正常血压")
            }
        }

        // time must be non-null with at least five entries, read in order as year, month, day,
        // hour and minute, or the !! or the indexing throws.
        val y = item.time!![0]
        val M = item.time!![1]
        val d = item.time!![2]
        // Only hour and minute are zero-padded, so entries 7 and 5 show as "07:05" while month and
        // day stay unpadded.
        val hh = String.format("%02d", item.time!![3])
        val mm = String.format("%02d", item.time!![4])
        holder.setText(R.id.tv_date, "${y}.${M}.${d} ${hh}:${mm}")
        holder.setText(R.id.tv_ssy, item.ssy.toString())
        holder.setText(R.id.tv_szy, item.szy.toString())
    }
}
