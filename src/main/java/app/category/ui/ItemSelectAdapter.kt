/*
 * Shows each Category as a checkbox with its icon above its text; row 0 is drawn disabled and
 * unchecked, other rows are checked when their id equals selectedId.
 */
package app.category.ui

import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.bs.blood.zhili.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ItemSelectAdapter : BaseQuickAdapter<Category, BaseViewHolder>(R.layout.history_xuetang_select_item) {

    var selectedId = -1

    override fun convert(holder: BaseViewHolder, item: Category) {

        val box = holder.getView<CheckBox>(R.id.edit_xuetang_select_btn)

        val icon = context.getDrawable(item.imageString)
        // setCompoundDrawables draws nothing without bounds, so the icon gets its own minimum
        // size; a null drawable is passed through.
        icon?.setBounds(0, 0, icon.minimumWidth, icon.minimumHeight)
        box.setCompoundDrawables(null, icon, null, null)

        box.text = item.data

        if (holder.adapterPosition == 0) {

            box.setBackgroundResource(R.drawable.common_btn_bg_disable)

            box.setTextColor(context.resources.getColor(R.color.history_item_text_disable, null))

            box.isChecked = false
        } else {

            box.setBackgroundResource(R.drawable.common_check_box_bg)

            box.setTextColor(context.resources.getColor(R.color.sched_text, null))

            // Set on every bind so a recycled view never keeps an old check.
            box.isChecked = item.id == selectedId
        }

    }

}
