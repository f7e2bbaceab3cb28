/*
 * Edits an existing category's name in a centred dialog. onCreate wires the cancel and save
 * buttons, attaches CategoryTextWatcher, fills the input with category.data and places extra
 * content into fy_custom_category via showInContainer. Save trims the text: a non-empty name is
 * written into category and reported through listener, while an empty one keeps the dialog open.
 */
package app.category.ui

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.permission.ext.showInContainer
import common.util.AppUtils
import com.bs.blood.zhili.R

/**
 * Edits the category's data text in place: on save the same Category instance is changed and
 * handed to the listener.
 */
class CategoryEditDialog(val mContext: Context, val category: Category) :
    Dialog(mContext, R.style.TransparentDialog) {

    /**
     * Read only when save is tapped, so it may be set at any time after construction.
     */
    var listener: OnCategorySaveListener? = null
    /**
     * Filled in onCreate and null before it; the save handler looks the input up again by id
     * instead of using this field.
     */
    var nameInput: EditText? = null
    var countText: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_category_input)
        // With both flags off, back presses and outside taps do nothing, so only the cancel and
        // save buttons close the dialog.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        val window = window!!
        val params = window.attributes
        params.gravity = Gravity.CENTER
        nameInput = findViewById(R.id.custom_category_input_nickname)
        // Unlike the add dialog, the counter here is custom_category_input_count.
        countText = findViewById(R.id.custom_category_input_count)
        findViewById<View>(R.id.custom_category_input_bt_cancel).setOnClickListener(ButtonClickListener())
        findViewById<View>(R.id.custom_category_input_bt_save).setOnClickListener(ButtonClickListener())
        // The watcher is added before setText, so it also sees the prefilled text.
        nameInput?.addTextChangedListener(CategoryTextWatcher(this))
        nameInput?.setText(category.data)
        // The context must be an Activity, or this cast throws.
        showInContainer(
            mContext as Activity,
            findViewById(R.id.fy_custom_category)
        )
    }

    inner class ButtonClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.custom_category_input_bt_cancel -> dismiss()
                R.id.custom_category_input_bt_save -> {
                    val name = findViewById<EditText>(R.id.custom_category_input_nickname)
                        .text.toString().trim()
                    // Trimmed input that is empty keeps the dialog open and only shows a toast.
                    if (!TextUtils.isEmpty(name)) {
                        // The category is changed only when a listener is set; without one, save
                        // just closes the dialog.
                        if (listener != null) {
                            // Written before onSave, so the listener sees the new name on the very
                            // object the dialog was given.
                            category.data = name
                            listener!!.onSave(category)
                        }
                        dismiss()
                    } else {
                        AppUtils.showToast("请输入类别")
                    }
                }
            }
        }
    }

    /**
     * onSave receives the same Category passed to the constructor, already holding the trimmed
     * name.
     */
    interface OnCategorySaveListener {
        fun onSave(category: Category)
    }
}
