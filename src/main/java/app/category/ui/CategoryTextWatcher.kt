package app.category.ui

import android.text.Editable
import android.text.TextWatcher

class CategoryTextWatcher(
    val dialog: CategoryInputDialog
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, i: Int, i1: Int, i2: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Strips all spaces by rewriting the field; the rewrite re-enters this watcher, finds no
        // space and stops.
        val str = s.toString()
        val counts = str.contains(" ")
        if (counts) {
            val arr = if (s != null) {
                s.toString().split(" ")
            } else null
            val value = StringBuffer()
            for (i in 0 until arr?.size!!) {
                value.append(arr?.get(i))
            }
            dialog.nicknameInput?.setText(value.toString())
            dialog.nicknameInput?.setSelection(start)
        }
    }

    override fun afterTextChanged(s: Editable?) {
        // Shows length over a fixed 10, e.g. "abc" gives "3/10".
        dialog.countText?.text = s.toString().length.toString() + "/" + 10
    }

}
