/*
 * Ties a layout with one mapped view, its root LinearLayout, into the data-binding cycle. The
 * constructor maps that view, clears its tag, tags the root and calls invalidateAll, which sets
 * one dirty bit and asks for a rebind. executeBindings then zeroes the flags, after which
 * hasPendingBindings reports false. setVariable accepts and drops every variable, and
 * onFieldChange reports no change for any field.
 */
package app.ui.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout_find_more_app. The layout binds only its root, so binding only clears the
 * dirty flag.
 */
public class LayoutFindMoreAppBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout root;
    /**
     * Starts at -1, all bits set, so the binding already counts as pending before the
     * constructor's invalidateAll runs.
     */
    public long mDirtyFlags = -1;

    public LayoutFindMoreAppBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // mapBindings is asked for one view slot, and slot 0 is the root that the private
        // constructor casts.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 1, null, null));
    }

    private LayoutFindMoreAppBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view,
                                     Object[] bindings) {
        super(bindingComponent, view, 0);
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
