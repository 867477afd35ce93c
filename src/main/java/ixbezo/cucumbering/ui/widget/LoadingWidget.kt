/*
 * Inflates a loading and connection-lost layout and keeps references to its loading text, error
 * message and network icon. Taps on the retry area go to a LoadingClickListener. applyTheme then
 * recolors those three views for a light or a dark presentation.
 */
package ixbezo.cucumbering.ui.widget

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.free.video.maker.music.slide.maker.R
import app.ui.gift.LoadingClickListener
import app.ui.theme.ThemeMode

class LoadingWidget(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    var loadingText: TextView? = null
    var errorMessageText: TextView? = null
    var connectionLostLayout: LinearLayout? = null
    var networkIconImage: ImageView? = null
    var onRetryClickListener: View.OnClickListener? = null
    @JvmField
    var retryEnabled: Boolean = true

    init {
        LayoutInflater.from(context).inflate(R.layout.loading_custom_data_layout, this, true)
        onRetryClickListener = null
        connectionLostLayout = findViewById(R.id.ll_connection_lost)
        val myLayoutLoading = findViewById<LinearLayout>(R.id.myLayoutLoading)
        // The error text and the icon are looked up inside the connection-lost container, not
        // across the whole widget.
        errorMessageText = connectionLostLayout!!.findViewById(R.id.tv_error_message)
        networkIconImage = connectionLostLayout!!.findViewById(R.id.myImageViewNetworkIcon)
        loadingText = findViewById(R.id.mytextViewLoading)
        // Retry taps go to a LoadingClickListener holding this widget. onRetryClickListener is only
        // cleared in init, never attached to a view here.
        connectionLostLayout!!.findViewById<View>(R.id.myLayoutRetry)!!
            .setOnClickListener(LoadingClickListener(this))
    }

    /**
     * Must run after init, because it dereferences the cached views with non-null assertions.
     * ThemeMode.Light makes all three views black. Every other mode gives light grey error text
     * and a white icon and loading text.
     */
    fun applyTheme(adsTheme: ThemeMode) {
        if (adsTheme == ThemeMode.Light) {
            errorMessageText!!.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.md_black_1000
                )
            )
            // SRC_IN replaces the icon's colors with the tint while keeping its alpha, so only the
            // icon's shape shows, in the new color.
            networkIconImage!!.setColorFilter(
                ContextCompat.getColor(context, R.color.md_black_1000),
                PorterDuff.Mode.SRC_IN
            )
            loadingText!!.setTextColor(ContextCompat.getColor(context, R.color.md_black_1000))
        } else {
            errorMessageText!!.setTextColor(ContextCompat.getColor(context, R.color.md_grey_200))
            networkIconImage!!.setColorFilter(
                ContextCompat.getColor(context, R.color.md_white_1000),
                PorterDuff.Mode.SRC_IN
            )
            loadingText!!.setTextColor(ContextCompat.getColor(context, R.color.md_white_1000))
        }
    }
}
