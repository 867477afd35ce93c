package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.free.video.maker.music.slide.maker.R;

import ixbezo.cucumbering.ui.widget.medium.NativeAdsLayout;

/**
 * Shared view fields for the portrait and landscape custom dialog layouts.
 */
public abstract class CustomDialogBinding extends ViewDataBinding {
    @NonNull
    public final TextView titleTextView;
    @NonNull
    public final TextView messageTextView;
    @NonNull
    public final NativeAdsLayout nativeAdsLayout;

    public CustomDialogBinding(Object bindingComponent, View view, int localFieldCount, TextView titleTextView,
                               TextView messageTextView, NativeAdsLayout nativeAdsLayout) {
        super(bindingComponent, view, localFieldCount);
        this.titleTextView = titleTextView;
        this.messageTextView = messageTextView;
        this.nativeAdsLayout = nativeAdsLayout;
    }

    /**
     * Inflates layout_custom_dialog without a parent; the mapper picks the binding class that
     * fits the inflated variant.
     */
    @NonNull
    public static CustomDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.layout_custom_dialog, null, false);
    }
}
