/*
 * Swallows clicks; the font list sets it on rows that are still loading.
 */
package app.adapter;

import android.view.View;

public class EmptyClickListener implements View.OnClickListener {
    public EmptyClickListener(FontListAdapter fontAdapter) {
    }

    @Override
    public void onClick(View view) {
    }
}
