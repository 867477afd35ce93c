package app.ui.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.databinding.ViewDataBinding;

import ixbezo.cucumbering.ui.widget.medium.NativeAdsLayout;

/**
 * Shared view fields for the portrait and landscape game-play layouts.
 */
public abstract class WebViewHolder extends ViewDataBinding {
    @NonNull
    public final ImageView closeImage;
    @NonNull
    public final LinearLayout loadingLayout;
    @NonNull
    public final Button startButton;
    @NonNull
    public final RelativeLayout root;
    @NonNull
    public final AppCompatSeekBar progressBar;
    @NonNull
    public final NativeAdsLayout nativeAdsLayout;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final WebView webView;
    @NonNull
    public final ImageView logoImage;

    /**
     * Parameter order differs from field order: root comes before startButton, and logoImage
     * follows it. Subclasses must pass views in this parameter order.
     */
    public WebViewHolder(Object obj, View view, int i, ImageView imageView, LinearLayout linearLayout,
                            RelativeLayout constraintLayout, Button button, ImageView imageView2, NativeAdsLayout nativeAdsLayout, AppCompatSeekBar progressBar,
                            TextView textView, WebView webView) {
        super(obj, view, i);
        // Fields are assigned straight from the arguments without checks, so subclasses must pass
        // the views found in the layout.
        this.closeImage = imageView;
        this.loadingLayout = linearLayout;
        this.root = constraintLayout;
        this.startButton = button;
        this.logoImage = imageView2;
        this.nativeAdsLayout = nativeAdsLayout;
        this.progressBar = progressBar;
        this.titleText = textView;
        this.webView = webView;
    }
}
