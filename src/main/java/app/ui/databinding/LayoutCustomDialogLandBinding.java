/*
 * Maps the landscape dialog's views into the same three slots as the portrait binding and hands
 * them to CustomDialogBinding, so callers can use either one through the shared fields. The dirty
 * flag starts at -1, becomes 1 in the constructor's invalidateAll, and returns to 0 after
 * executeBindings. Nothing else writes it.
 */
package app.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.free.video.maker.music.slide.maker.R;

import ixbezo.cucumbering.ui.widget.medium.NativeAdsLayout;

/**
 * Landscape custom dialog binding. The layout's views carry no expressions, so binding
 * only clears the dirty flag.
 */
public class LayoutCustomDialogLandBinding extends CustomDialogBinding {

    /**
     * Gives slots 1 to 3 to the title, message and ad views, matching the casts in the private
     * constructor. Slot 0 holds the root.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.myTextViewTitle, 1);
        sViewsWithIds.put(R.id.myTextViewMsg, 2);
        sViewsWithIds.put(R.id.myNativeAdsLayout, 3);
    }

    @NonNull
    public final LinearLayout root;
    public long mDirtyFlags = -1;

    public LayoutCustomDialogLandBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // A slot count of 4 covers the root and the three ids. The null argument means there are
        // no include layouts to map.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 4, null, sViewsWithIds));
    }

    private LayoutCustomDialogLandBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view,
                                      Object[] bindings) {
        // Cast indexes must match the slot numbers above. The root is read separately from slot 0.
        super(bindingComponent, view, 0, (TextView) bindings[1], (TextView) bindings[2], (NativeAdsLayout) bindings[3]);
        this.root = (LinearLayout) bindings[0];
        // The tag is cleared first, then setRootTag stores this binding on the root view.
        this.root.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Marks everything dirty, and requestRebind queues executeBindings to clear the mark.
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
        // Accepts any id without storing a value, because the layout declares no variables.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                // With no observed fields, every change is reported as not needing a rebind.
                return false;
        }
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Only resets the flag, which makes hasPendingBindings return false afterwards.
            mDirtyFlags = 0;
        }
    }
}
