/*
 * Claims every touch on its RecyclerView and then ignores it, so the list neither scrolls nor
 * passes taps to its items.
 */
package app.sticker;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class TouchBlockListener implements RecyclerView.OnItemTouchListener {

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        return true;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
