/*
 * A BaseQuickAdapter that inflates item_kepu for each row and binds only the title; the item's id
 * and content are not shown here.
 */
package app.main.ui.main.adapter

import com.bs.blood.zhili.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.health.ui.kepu.bean.DetailItem

/**
 * One row per article, showing its title.
 */
class KepuAdapter : BaseQuickAdapter<DetailItem, BaseViewHolder>(R.layout.item_kepu) {
    override fun convert(holder: BaseViewHolder, item: DetailItem) {
        holder.setText(R.id.tv_kepu_title, item.title)
    }
}
