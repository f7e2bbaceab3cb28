/*
 * Shows a three-column grid of schedule categories, six built-in ones followed by custom ones
 * loaded from ScheduleStore, and returns the chosen one to the caller. Tapping the first cell
 * opens an add dialog, tapping any other cell selects it, and long-pressing a custom cell opens an
 * edit dialog. Both dialogs write the custom list back under the "ddnz_schedule_category" key and
 * then rebuild the grid. The selection lives in the companion object and is mirrored into the
 * adapter's selectedId, so it survives across instances of this screen.
 */
package com.melvotor.planner.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bs.blood.zhili.R
import com.jakewharton.rxbinding.view.RxView
import com.lanravik.cvxbdgx.qasssd.BaseActivity
import app.category.ui.CategoryEditDialog
import app.category.ui.CategoryAddDialog
import app.category.ui.Category
import app.category.ui.ItemSelectAdapter
import app.category.ui.ScheduleStore
import app.util.CalendarFormatUtil
import app.permission.ext.requestPermission
import app.permission.ext.showInContainer
import app.login.sms.StatusBarUtil
import common.util.AppUtils
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus

class CategorySettingActivity : BaseActivity() {

    private val categoryAdapter = ItemSelectAdapter()
    /**
     * Backing list for the grid, where each index equals the adapter position. Indexes 0 to 5 are
     * always the built-ins and custom entries follow.
     */
    private val categories = mutableListOf<Category>()

    override fun getLayoutId() = R.layout.activity_category_setting

    @SuppressLint("SetTextI18n", "UseCompatLoadingForDrawables")
    override fun initView(savedInstanceState: Bundle?) {
        val titleBar = findViewById<RelativeLayout>(R.id.rl_category_top)
        StatusBarUtil.fitStatusBar(this, titleBar)
        StatusBarUtil.setStatusBarDark(this, true)

        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            finish()
        }

        // Ignore repeated taps within two seconds
        RxView.clicks(findViewById<TextView>(R.id.tv_right_title))
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe {
                // The result is only set and the screen finished inside the requestPermission
                // callback.
                requestPermission(this) {
                    setResult(
                        RESULT_OK, Intent().apply {
                            // The id sent back is the adapter position, not necessarily the
                            // Category's id field.
                            putExtra("categoryId", selectedCategoryId)
                            putExtra("categoryString", selectedCategoryName)
                        })
                    finish()
                }
            }
        val rv = findViewById<RecyclerView>(R.id.category_setting_recycler)
        rv.layoutManager = GridLayoutManager(this, 3)
        rv.adapter = categoryAdapter
        // The adapter gets the remembered selection before initData supplies any rows.
        categoryAdapter.selectedId = selectedCategoryId
        categoryAdapter.onItemClick = { adapter, view, position ->
            if (position == 0) {
                // With six built-ins, adding is allowed while the size is 20 or less. That gives
                // at most 15 custom entries, because the add that reaches size 21 blocks any
                // further adds.
                if (categories.size > 20) {
                    Toast.makeText(this, "自定义已达上限", Toast.LENGTH_SHORT).show()
                } else {
                    //自定义分类
                    categoryAddDialog = CategoryAddDialog(this).apply {
                        callback = object : CategoryAddDialog.InputCallback {
                            override fun onConfirm(inputText: String) {
                                // The new id is the current list size. For example, with 6
                                // built-ins and 2 customs the id is 8, which matches the position
                                // the entry takes once appended below.
                                val newCategory = Category(
                                    categories.size,
                                    R.mipmap.category_custom,
                                    inputText
                                )
                                //去重
                                val customs = ScheduleStore.loadCategories()
                                // Drops any stored entry that already uses this id, so the new one
                                // replaces it instead of duplicating it. This requires
                                // loadCategories to return a mutable list.
                                val iterator = customs.iterator()
                                while (iterator.hasNext()) {
                                    val item = iterator.next()
                                    if (item.id == newCategory.id) {
                                        iterator.remove()
                                    }
                                }

                                customs.add(newCategory)

                                if (customs.isEmpty()) {
                                    AppUtils.putString("ddnz_schedule_category", "")
                                } else {
                                    CalendarFormatUtil.saveList(customs, "ddnz_schedule_category")
                                }

                                // The in-memory list is appended to directly rather than reloaded,
                                // so it stays in step with the stored list only while ids equal
                                // positions.
                                categories.add(newCategory)
                                categoryAdapter.setData(categories)
                            }
                        }
                    }
                    categoryAddDialog?.show()
                    // Redraws the "custom" cell at position 0, which is not treated as a
                    // selection.
                    categoryAdapter.notifyItemChanged(position)
                }
            } else {
                // Selection is recorded by position, and the name is read from the adapter's
                // current item at that position.
                selectedCategoryId = position
                selectedCategoryName = categoryAdapter.items[position].data
                categoryAdapter.selectedId = selectedCategoryId
                categoryAdapter.notifyDataSetChanged()
            }
        }
        categoryAdapter.setOnItemLongClickListener { adapter, view, position ->
            if (position > 5) {
                categoryEditDialog = CategoryEditDialog(this, categoryAdapter.items[position]).apply {
                    listener = object : CategoryEditDialog.OnCategorySaveListener {
                        override fun onSave(categoryItem: Category) {
                            val items = ScheduleStore.loadCategories()
                            // Copies the edited name onto the stored entry with the matching id
                            // and marks it checked. Entries with other ids are left unchanged.
                            items.forEach {
                                if (it.id == categoryItem.id) {
                                    it.id = categoryItem.id
                                    it.data = categoryItem.data
                                    it.isChecked = true
                                }
                            }
                            if (items.isEmpty()) {
                                AppUtils.putString("ddnz_schedule_category", "")
                            } else {
                                CalendarFormatUtil.saveList(items, "ddnz_schedule_category")
                            }

                            // Rebuilds the list from the built-ins plus the freshly saved store,
                            // so the grid shows the edit. This must stay in the same order as
                            // initData.
                            categories.clear()
                            categories.add(Category(0, R.mipmap.category_custom, "自定义"))
                            categories.add(Category(1, R.mipmap.category_life, "生活"))
                            categories.add(Category(2, R.mipmap.category_birthday, "生日"))
                            categories.add(Category(3, R.mipmap.category_work, "工作"))
                            categories.add(Category(4, R.mipmap.category_study, "学习"))
                            categories.add(Category(5, R.mipmap.category_fun, "娱乐"))

                            categories.addAll(ScheduleStore.loadCategories())
                            // Long-pressing and saving also makes the edited entry the current
                            // selection.
                            selectedCategoryId = position
                            selectedCategoryName = categoryAdapter.items[position].data
                            categoryAdapter.selectedId = selectedCategoryId
                            categoryAdapter.setData(categories)

                            // Posts the edited Category on the default EventBus so subscribers
                            // elsewhere can react to the rename.
                            EventBus.getDefault().post(categoryItem)
                        }
                    }
                }
                categoryEditDialog?.show()
            }

            // Returning false does not consume the long press.
            return@setOnItemLongClickListener false
        }

        val categorySettingAdFrame = findViewById<FrameLayout>(R.id.category_setting_ad_frame)
        // Fills the frame at the bottom of the layout through the imported showInContainer helper.
        showInContainer(this, categorySettingAdFrame)
    }

    override fun initData() {
        // The list is appended to without being cleared first, so a second call would duplicate
        // every row. The built-in order sets which position each id occupies.
        categories.add(Category(0, R.mipmap.category_custom, "自定义"))
        categories.add(Category(1, R.mipmap.category_life, "生活"))
        categories.add(Category(2, R.mipmap.category_birthday, "生日"))
        categories.add(Category(3, R.mipmap.category_work, "工作"))
        categories.add(Category(4, R.mipmap.category_study, "学习"))
        categories.add(Category(5, R.mipmap.category_fun, "娱乐"))

        categories.addAll(ScheduleStore.loadCategories())
        categoryAdapter.setData(categories)
    }

    /**
     * Each open replaces the dialog held in these fields with a fresh instance.
     */
    private var categoryAddDialog: CategoryAddDialog? = null
    private var categoryEditDialog: CategoryEditDialog? = null

    companion object {
        /**
         * Both values are shared by every instance of this screen and last for the life of the
         * process, so reopening the screen restores the last pick. The value -1 matches no
         * position, so nothing is selected at first.
         */
        var selectedCategoryId: Int = -1
        var selectedCategoryName = ""
    }
}
