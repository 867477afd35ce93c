/*
 * Maps the card's nine id'd views to slots 1 to 9 of the array that mapBindings fills, with the
 * root view in slot 0, and passes them on to CardBinding. A dirty flag starts at -1, is set to 1
 * by invalidateAll and reset to 0 by executeBindings; hasPendingBindings reports whether it is
 * nonzero.
 */
package app.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;

import com.free.video.maker.music.slide.maker.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Landscape style-41 card binding, with the same slots as the portrait one. The layout declares no
 * variables, so binding only clears the dirty flag.
 */
public class FragmentStyle41LandBinding extends CardBinding {

    /**
     * Keys are view ids and values are their indexes in the bindings array; index 0 is kept for
     * the root.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.myImageViewbg, 1);
        sViewsWithIds.put(R.id.myCardViewIcon, 2);
        sViewsWithIds.put(R.id.myImageViewIcon, 3);
        sViewsWithIds.put(R.id.myTextViewTitle, 4);
        sViewsWithIds.put(R.id.ratingBar, 5);
        sViewsWithIds.put(R.id.myTextViewDes, 6);
        sViewsWithIds.put(R.id.myLayoutBottom, 7);
        sViewsWithIds.put(R.id.myButtonAction, 8);
        sViewsWithIds.put(R.id.myButtonClose, 9);
    }

    public long mDirtyFlags = -1;

    public FragmentStyle41LandBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // The count of 10 covers the root plus the nine ids, so the array reaches the largest
        // index, 9.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 10, null, sViewsWithIds));
    }

    private FragmentStyle41LandBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view,
                                   Object[] bindings) {
        // The 0 means no observable fields, which matches onFieldChange always returning false;
        // the null fills a CardBinding slot that gets no view here.
        super(bindingComponent, view, 0, (Button) bindings[8], (ImageButton) bindings[9], (CardView) bindings[2], (RoundedImageView) bindings[3], (ImageView) bindings[1], (LinearLayout) bindings[7], null, (TextView) bindings[6], (TextView) bindings[4], (RatingBar) bindings[5], (View) bindings[0]);
        // Clears the root's tag, then setRootTag links the view to this binding.
        this.root.setTag(null);
        setRootTag(view);
        // Sets the flag to 1 and requests a rebind, so hasPendingBindings is true until
        // executeBindings runs.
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
        // Reports any variable id as accepted but stores nothing.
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
            // Uses the same lock as invalidateAll and hasPendingBindings; zero means no rebind is
            // pending.
            mDirtyFlags = 0;
        }
    }
}
