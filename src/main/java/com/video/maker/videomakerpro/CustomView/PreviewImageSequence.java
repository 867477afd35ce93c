/*
 * Layout that shows at most one child at a time: setVisibilityChild hides every child, then shows
 * the one at the given index. An index at or past the child count leaves all children hidden.
 */
package com.video.maker.videomakerpro.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class PreviewImageSequence extends RelativeLayout {
    public PreviewImageSequence(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void setVisibilityChild(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(GONE);
        }
        if (index < getChildCount()) {
            getChildAt(index).setVisibility(VISIBLE);
        }
    }
}
