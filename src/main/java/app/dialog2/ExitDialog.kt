package app.dialog2

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import app.ui.databinding.CustomDialogBinding
import app.ui.theme.ThemeMode
import com.free.video.maker.music.slide.maker.R

/**
 * Shows the exit prompt built from the settings collected in Builder, with room for a native ad
 * in its binding. The dialog is not cancelable.
 */
class ExitDialog(allInOneBuilder: Builder) {
    @JvmField
    var binding: CustomDialogBinding?
    @JvmField
    val dialogBuilder: AlertDialog.Builder
    @JvmField
    val builder: Builder
    @JvmField
    val dialog: AlertDialog

    /**
     * A listener takes effect only when its button also has a non-empty label. adsStyle is the
     * theme of the ad shown in the dialog.
     */
    class Builder(val context: Context) {
        @JvmField
        var negativeListener: DialogInterface.OnClickListener? = null
        @JvmField
        var neutralListener: DialogInterface.OnClickListener? = null
        @JvmField
        var positiveListener: DialogInterface.OnClickListener? = null

        @JvmField
        var titleText: String? = null
        @JvmField
        var messageText: String? = null
        @JvmField
        var positiveText: String? = null
        @JvmField
        var negativeText: String? = null
        @JvmField
        var neutralText: String? = null
        @JvmField
        var theme: ThemeMode = ThemeMode.Light
        @JvmField
        var adsStyle: ThemeMode = ThemeMode.Light
    }

    init {
        builder = allInOneBuilder
        binding = CustomDialogBinding.inflate(LayoutInflater.from(allInOneBuilder.context))
        dialogBuilder = AlertDialog.Builder(
            allInOneBuilder.context,
            if (allInOneBuilder.theme == ThemeMode.Light) R.style.MyAlertDialogThemeLight
            else R.style.MyAlertDialogThemeDark
        ).setView(binding!!.getRoot())
        if (!builder.positiveText.isNullOrEmpty()) {
            dialogBuilder.setPositiveButton(builder.positiveText, builder.positiveListener)
        }
        if (!builder.negativeText.isNullOrEmpty()) {
            dialogBuilder.setNegativeButton(builder.negativeText, builder.negativeListener)
        }
        if (!builder.neutralText.isNullOrEmpty()) {
            dialogBuilder.setNeutralButton(builder.neutralText, builder.neutralListener)
        }
        dialog = dialogBuilder.create()
        binding!!.titleTextView.setText(builder.titleText)
        binding!!.messageTextView.setText(builder.messageText)
        // Back presses and outside touches do not dismiss the dialog.
        dialog.setCancelable(false)
    }
}
