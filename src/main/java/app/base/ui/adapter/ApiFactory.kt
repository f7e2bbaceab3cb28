package app.base.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

typealias ApiFactory = BaseQuickAdapter<Any?, BaseViewHolder>
