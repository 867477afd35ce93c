/*
 * Abstract base for native-ad dialog layouts that forwards only the component, view and field
 * count to ViewDataBinding and does not keep the three widgets it receives.
 */
package app.ui.databinding;

import android.view.View;
import android.widget.ImageButton;

import androidx.databinding.ViewDataBinding;

import ixbezo.cucumbering.ui.widget.GiftAnimationLayout;
import ixbezo.cucumbering.ui.widget.medium.NativeAdsLayout;

public abstract class NativeAdsBinding extends ViewDataBinding {
    public NativeAdsBinding(Object bindingComponent, View view, int localFieldCount,
                               GiftAnimationLayout giftAnimLayout, NativeAdsLayout nativeAdsLayout,
                               ImageButton reloadAds) {
        super(bindingComponent, view, localFieldCount);
    }
}
