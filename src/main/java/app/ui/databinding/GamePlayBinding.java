/*
 * Abstract base that stores the nine widgets of a game-play layout as public fields, so both
 * layout variants can be used through one type. Each subclass decides which bindings slot feeds
 * each parameter. The parameters run in a different order from the fields: the third, rootLayout,
 * is stored as root.
 */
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

public abstract class GamePlayBinding extends ViewDataBinding {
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

    public GamePlayBinding(Object bindingComponent, View view, int localFieldCount, ImageView closeImage, LinearLayout loadingLayout,
                            RelativeLayout rootLayout, Button startButton, ImageView logoImage, NativeAdsLayout nativeAdsLayout, AppCompatSeekBar progressBar,
                            TextView titleText, WebView webView) {
        super(bindingComponent, view, localFieldCount);
        this.closeImage = closeImage;
        this.loadingLayout = loadingLayout;
        // Both subclasses pass slot 0 here, the RelativeLayout at the top of the layout.
        this.root = rootLayout;
        this.startButton = startButton;
        this.logoImage = logoImage;
        this.nativeAdsLayout = nativeAdsLayout;
        this.progressBar = progressBar;
        this.titleText = titleText;
        this.webView = webView;
    }
}
