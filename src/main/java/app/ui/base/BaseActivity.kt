/*
 * Gives every activity subclass a mutable isShowing flag that starts as false.
 */
package app.ui.base

import androidx.appcompat.app.AppCompatActivity

open class BaseActivity : AppCompatActivity() {
    var isShowing = false
}
