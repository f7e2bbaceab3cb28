package app.base.adapter.core

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

typealias ApiFactory<T> = BaseQuickAdapter<T, BaseViewHolder>
