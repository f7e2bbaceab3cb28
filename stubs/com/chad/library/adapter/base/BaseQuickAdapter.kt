// A small stand-in written for this project: replaces BaseRecyclerViewAdapterHelper's
// com.chad.library.adapter.base.BaseQuickAdapter (not on Maven Central). A RecyclerView adapter
// over one list: one row layout, convert() binds each item, item clicks, long clicks, clicks on
// registered child views, and an empty layout shown while the list is empty.
package com.chad.library.adapter.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * No headers, footers, load-more or item animations here, unlike BaseRecyclerViewAdapterHelper's
 * BaseQuickAdapter.
 */
abstract class BaseQuickAdapter<T, VH : BaseViewHolder>(private val layoutResId: Int) : RecyclerView.Adapter<VH>() {

    val items: MutableList<T> = ArrayList()
    var onItemClick: ((adapter: BaseQuickAdapter<T, VH>, view: View, position: Int) -> Unit)? = null
    var onItemChildClick: ((adapter: BaseQuickAdapter<T, VH>, view: View, position: Int) -> Unit)? = null
    private var onItemLongClick: ((adapter: BaseQuickAdapter<T, VH>, view: View, position: Int) -> Boolean)? = null
    private val childClickViewIds = LinkedHashSet<Int>()
    private var emptyLayoutResId = 0
    private var recyclerView: RecyclerView? = null

    /** The context of the RecyclerView this adapter is set on. */
    val context: Context get() = recyclerView!!.context

    protected abstract fun convert(holder: VH, item: T)

    /** Replaces the rows with [list]; handing in [items] itself keeps them and redraws. */
    fun setData(list: Collection<T>?) {
        if (list !== items) {
            items.clear()
            if (list != null) items.addAll(list)
        }
        notifyDataSetChanged()
    }

    fun setOnItemLongClickListener(listener: (adapter: BaseQuickAdapter<T, VH>, view: View, position: Int) -> Boolean) {
        onItemLongClick = listener
    }

    fun addChildClickViewIds(vararg ids: Int) {
        ids.forEach { childClickViewIds.add(it) }
    }

    fun setEmptyLayout(layoutResId: Int) {
        emptyLayoutResId = layoutResId
        notifyDataSetChanged()
    }

    private fun showsEmpty() = items.isEmpty() && emptyLayoutResId != 0

    override fun getItemCount(): Int = if (showsEmpty()) 1 else items.size

    override fun getItemViewType(position: Int): Int = if (showsEmpty()) EMPTY_VIEW else 0

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val inflater = LayoutInflater.from(parent.context)
        if (viewType == EMPTY_VIEW) return BaseViewHolder(inflater.inflate(emptyLayoutResId, parent, false)) as VH
        // Always a plain BaseViewHolder here, whatever VH is; BaseRecyclerViewAdapterHelper
        // creates the declared VH subclass by reflection.
        val holder = BaseViewHolder(inflater.inflate(layoutResId, parent, false)) as VH
        holder.itemView.setOnClickListener { onItemClick?.invoke(this, it, holder.adapterPosition) }
        holder.itemView.setOnLongClickListener { onItemLongClick?.invoke(this, it, holder.adapterPosition) ?: false }
        for (id in childClickViewIds) {
            holder.itemView.findViewById<View>(id)?.setOnClickListener { onItemChildClick?.invoke(this, it, holder.adapterPosition) }
        }
        return holder
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        if (!showsEmpty()) convert(holder, items[position])
    }

    private companion object {
        const val EMPTY_VIEW = 0x10000555
    }
}
