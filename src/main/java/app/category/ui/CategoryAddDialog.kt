/*
 * A dialog for entering a new category name. onCreate inflates the layout, locks the dialog so
 * only its buttons close it, and finds the input and counter views. It then hooks a text watcher
 * to the input and places extra content into fy_custom_category through showInContainer. A confirm
 * tap trims the text and either passes it to callback and closes, or shows a toast and stays open.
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
import android.widget.FrameLayout
import android.widget.TextView
import app.permission.ext.showInContainer
import com.bs.blood.zhili.R
import common.util.AppUtils

/**
 * Throws at construction if context is null; the numeric argument is the dialog theme resource.
 */
class CategoryAddDialog(context: Context?) : Dialog(context!!, R.style.BottomDialog) {
    @JvmField
    public var context: Context? = null

    @JvmField
    public var nameInput: EditText? = null

    @JvmField
    public var countText: TextView? = null

    /**
     * Set by the caller before the OK tap; null means a valid name only closes the dialog.
     */
    @JvmField
    public var callback: InputCallback? = null

    init {
        this.context = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_category_add)
        setCanceledOnTouchOutside(false)
        // Back and outside taps never close the dialog, so only the two buttons dismiss it.
        setCancelable(false)
        val window = window!!
        val params = window.attributes
        params.gravity = Gravity.CENTER
        nameInput = findViewById(R.id.custom_category_input_nickname)
        countText = findViewById(R.id.custom_category_input_title)
        findViewById<View>(R.id.cancel_bt).setOnClickListener(ButtonClickListener())
        findViewById<View>(R.id.ok_bt).setOnClickListener(ButtonClickListener())
        // A layout without the input id leaves nameInput null, and then no watcher is added.
        if (nameInput != null) {
            nameInput!!.addTextChangedListener(CounterTextWatcher(this))
        }
        // The cast fails unless the dialog was built with an Activity context.
        showInContainer(context as Activity, findViewById<FrameLayout>(R.id.fy_custom_category))
    }


    /**
     * One instance is made per button, and it dispatches on the clicked view's id; the OK branch
     * looks the input up by id again instead of using nameInput.
     */
    inner class ButtonClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.ok_bt -> {
                    // Whitespace-only input trims to empty, shows the toast and keeps the dialog
                    // open.
                    val name = findViewById<EditText>(R.id.custom_category_input_nickname).text.toString().trim()
                    if (!TextUtils.isEmpty(name)) {
                        if (callback != null) {
                            callback!!.onConfirm(name)
                        }
                        // Dismisses even when no callback is set.
                        dismiss()
                    } else {
                        AppUtils.showToast(
                            "请输入类别"
                        )
                    }
                }
                R.id.cancel_bt -> dismiss()
            }
        }
    }

    interface InputCallback {
        fun onConfirm(text: String)
    }
}
