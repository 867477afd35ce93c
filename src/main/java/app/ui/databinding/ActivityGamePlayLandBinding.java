/*
 * Data binding for the GamePlayLand layout: it maps the same nine views as the other game-play
 * binding, but to different slots, and passes them to GamePlayBinding in the same parameter order.
 * Because nothing is bound, invalidateAll only sets the single dirty bit and requests a rebind,
 * executeBindings only clears it, and hasPendingBindings reports whether it is set.
 */
package app.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.databinding.DataBindingComponent;

import com.free.video.maker.music.slide.maker.R;

import ixbezo.cucumbering.ui.widget.medium.NativeAdsLayout;

public class ActivityGamePlayLandBinding extends GamePlayBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot numbers differ from the other variant: here the progress bar is 4, the start button
        // 5, the logo 6 and the ad layout 7.
        sViewsWithIds.put(R.id.myWebview, 1);
        sViewsWithIds.put(R.id.layoutLoading, 2);
        sViewsWithIds.put(R.id.myTextViewTitle, 3);
        sViewsWithIds.put(R.id.myProgressBar, 4);
        sViewsWithIds.put(R.id.myButtonStartGame, 5);
        sViewsWithIds.put(R.id.myImageViewLogo, 6);
        sViewsWithIds.put(R.id.myNativeAdsLayout, 7);
        sViewsWithIds.put(R.id.imageClose, 8);
    }

    /**
     * All ones until the constructor's invalidateAll sets it to 0x1.
     */
    public long mDirtyFlags = -1;

    public ActivityGamePlayLandBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // 9 slots: the root at 0 plus the eight ids; no included layouts.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 9, null, sViewsWithIds));
    }

    private ActivityGamePlayLandBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view,
                                        Object[] bindings) {
        // Example: bindings[5] is myButtonStartGame and fills the Button parameter, and
        // bindings[7] is myNativeAdsLayout and fills the NativeAdsLayout one; slot 0 becomes the
        // RelativeLayout root.
        super(bindingComponent, view, 0, (ImageView) bindings[8], (LinearLayout) bindings[2], (RelativeLayout) bindings[0], (Button) bindings[5], (ImageView) bindings[6], (NativeAdsLayout) bindings[7], (AppCompatSeekBar) bindings[4], (TextView) bindings[3], (WebView) bindings[1]);
        this.root.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Returns true for any id, since the layout declares no variables.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    public void executeBindings() {
        // Clearing the flag is the whole pass; there is nothing to copy into views.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
