/*
 * Keeps one long Toast at the bottom centre in a static field, so each showToast replaces the text
 * instead of stacking new toasts.
 */
package app.data

import android.content.Context
import android.view.Gravity
import android.widget.Toast

class ToastHelper(context: Context) {

    companion object {

        @JvmField
        var instance: ToastHelper? = null
        var toast: Toast? = null
    }

    init {
        toast = Toast.makeText(context, "", Toast.LENGTH_LONG)
        toast!!.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 70);
    }

    fun showToast(msg: String) {
        // A ToastHelper must have been constructed first, or toast is null and this throws.
        toast!!.setText(msg)
        toast!!.duration = Toast.LENGTH_LONG
        toast!!.show()
    }
}
