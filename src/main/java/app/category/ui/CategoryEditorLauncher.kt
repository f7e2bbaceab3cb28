/*
 * Opens the category settings screen from the add-schedule fragment when invoked. It hands over
 * the fragment's current category, then starts the screen for a result with request code 10003.
 */
package app.category.ui

import android.content.Intent

import com.melvotor.planner.activity.CategorySettingActivity

internal class CategoryEditorLauncher(
    private val fragment: AddScheduleFragment,
) : () -> Unit {
    override fun invoke() {
        val act = fragment.requireActivity()
        val categoryId = fragment.categoryId
        val categoryName = fragment.categoryString
        // The Intent carries no extras, so the selection is passed only through these static
        // fields, which must be assigned before the activity starts.
        CategorySettingActivity.selectedCategoryId = categoryId
        CategorySettingActivity.selectedCategoryName = categoryName
        act.startActivityForResult(
            Intent(act, CategorySettingActivity::class.java),
            10003,
        )
    }
}
