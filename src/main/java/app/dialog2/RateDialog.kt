/*
 * Builds a non-cancelable AlertDialog whose content is an inflated custom layout, configured from
 * a plain mutable settings holder. Callers fill a RateDialogBuilder's fields and pass it to the
 * RateDialog constructor. The init block reads those fields once, so later changes to the holder
 * do not reach the dialog. It picks a light or dark style from the theme field, adds buttons only
 * for non-empty labels, and falls back to string resources for an empty or null title or message.
 * The dialog is exposed but not shown here.
 */
package app.dialog2

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import app.ui.databinding.CustomDialogBinding
import app.ui.theme.ThemeMode
import com.free.video.maker.music.slide.maker.R

/**
 * All four properties are assigned in init, in order: the holder, the binding, the style-aware
 * AlertDialog.Builder, and the created dialog.
 */
class RateDialog(allInOneBuilder: RateDialogBuilder) {
    var binding: CustomDialogBinding?
    val dialogBuilder: AlertDialog.Builder
    val builder: RateDialogBuilder
    val dialog: AlertDialog

    /**
     * Every text and listener defaults to null and the theme to Light. A listener whose matching
     * text is null or empty is never attached.
     */
    class RateDialogBuilder(val context: Context) {

        var negativeListener: DialogInterface.OnClickListener? = null
        var neutralListener: DialogInterface.OnClickListener? = null

        var titleText: String? = null
        var messageText: String? = null
        var positiveText: String? = null
        var negativeText: String? = null
        var neutralText: String? = null
        var positiveListener: DialogInterface.OnClickListener? = null
        /**
         * Any value other than ThemeMode.Light selects the dark style.
         */
        var theme: ThemeMode = ThemeMode.Light
    }

    init {
        builder = allInOneBuilder
        binding = CustomDialogBinding.inflate(LayoutInflater.from(allInOneBuilder.context))
        dialogBuilder = AlertDialog.Builder(
            allInOneBuilder.context,
            if (allInOneBuilder.theme == ThemeMode.Light) R.style.MyAlertDialogThemeLight
            else R.style.MyAlertDialogThemeDark
        ).setView(binding!!.getRoot())
        // Buttons are only added when a non-empty label was given
        if (builder.positiveText != null) {
            // For example, positiveText = "" is non-null but has length 0, so no positive button
            // appears. "OK" adds a button that reports clicks to positiveListener, which may be
            // null.
            if (builder.positiveText!!.length > 0) {
                dialogBuilder.setPositiveButton(builder.positiveText, builder.positiveListener)
            }
        }
        if (builder.negativeText != null) {
            if (builder.negativeText!!.length > 0) {
                dialogBuilder.setNegativeButton(builder.negativeText, builder.negativeListener)
            }
        }
        if (builder.neutralText != null) {
            if (builder.neutralText!!.length > 0) {
                dialogBuilder.setNeutralButton(builder.neutralText, builder.neutralListener)
            }
        }
        // create() runs before the texts below are set. The dialog holds the binding's root view,
        // so the later setText calls still appear in it.
        dialog = dialogBuilder.create()
        // A null or empty title falls back to R.string.rate_this_app. Only a non-empty string is
        // shown as given.
        if (builder.titleText != null) {
            if (builder.titleText!!.length > 0) {
                binding!!.titleTextView.setText(builder.titleText)
            } else {
                binding!!.titleTextView.setText(R.string.rate_this_app)
            }
        } else {
            binding!!.titleTextView.setText(R.string.rate_this_app)
        }

        // The message follows the same rule, with R.string.rate_me_2 as the fallback.
        if (builder.messageText != null) {
            if (builder.messageText!!.length > 0) {
                binding!!.messageTextView.setText(builder.messageText)
            } else {
                binding!!.messageTextView.setText(R.string.rate_me_2)
            }
        } else {
            binding!!.messageTextView.setText(R.string.rate_me_2)
        }
        // Back presses and outside touches do not close the dialog, so only its buttons or an
        // explicit dismiss close it.
        dialog.setCancelable(false)
    }
}
