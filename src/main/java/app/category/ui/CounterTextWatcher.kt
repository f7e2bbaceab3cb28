/*
 * Keeps spaces out of the name field of CategoryAddDialog and updates its length counter after
 * every edit.
 */
package app.category.ui

import android.text.Editable
import android.text.TextWatcher

class CounterTextWatcher(val dialog: CategoryAddDialog) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val text = s.toString()
        val hasSpace = text.contains(" ")
        // The text is split on " " and rejoined, so "x y z" becomes "xyz"; the setText call fires
        // this watcher again, which then finds no space and stops.
        if (hasSpace) {
            val parts = if (s != null) {
                s.toString().split(" ")
            } else null
            val joined = StringBuffer()
            for (i in 0 until parts?.size!!) {
                joined.append(parts?.get(i))
            }
            dialog.nameInput?.setText(joined.toString())
            dialog.nameInput?.setSelection(start)
        }
    }

    override fun afterTextChanged(s: Editable?) {
        // Shows the length out of 10; for example, "ab" shows "2/10".
        dialog.countText?.text = s.toString().length.toString() + "/" + 10
    }

}
