/*
 * Base for list adapters whose unregisterDataSetObserver skips null observers instead of passing
 * them to BaseAdapter; subclasses supply everything else.
 */
package app.adapter;

import android.database.DataSetObserver;
import android.widget.BaseAdapter;

public abstract class NullSafeBaseAdapter extends BaseAdapter {

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // Ignore null observers.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }
}
