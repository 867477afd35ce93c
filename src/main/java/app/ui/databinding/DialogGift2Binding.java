/*
 * Data binding for the Gift2 dialog layout: it maps three views by id, passes the gift animation,
 * native ad layout and reload button to NativeAdsBinding, and keeps the LinearLayout root itself.
 * With no variables, its only state is one dirty bit, which invalidateAll sets and executeBindings
 * clears.
 */
package app.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.free.video.maker.music.slide.maker.R;

import ixbezo.cucumbering.ui.widget.GiftAnimationLayout;
import ixbezo.cucumbering.ui.widget.medium.NativeAdsLayout;

public class DialogGift2Binding extends NativeAdsBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 1 to 3; slot 0 is the root, found without an id entry.
        sViewsWithIds.put(R.id.giftAnimLayout, 1);
        sViewsWithIds.put(R.id.myNativeAdsLayout, 2);
        sViewsWithIds.put(R.id.reloadAds, 3);
    }

    @NonNull
    public final LinearLayout root;
    /**
     * Starts as -1, which hasPendingBindings would already report as pending; the constructor's
     * invalidateAll sets it to 0x1.
     */
    public long mDirtyFlags = -1;

    public DialogGift2Binding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // 4 slots: the root plus the three ids above.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 4, null, sViewsWithIds));
    }

    private DialogGift2Binding(@Nullable DataBindingComponent bindingComponent, @NonNull View view,
                               Object[] bindings) {
        super(bindingComponent, view, 0, (GiftAnimationLayout) bindings[1], (NativeAdsLayout) bindings[2], (ImageButton) bindings[3]);
        // The root is kept here because NativeAdsBinding stores none of its widgets; it must be
        // assigned before the next line clears its tag.
        this.root = (LinearLayout) bindings[0];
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
                // Any nonzero value, including the initial -1, counts as a pending pass.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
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
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
