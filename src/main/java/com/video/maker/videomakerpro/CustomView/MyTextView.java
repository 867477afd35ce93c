/*
 * Replaces the typeface with googlesan.ttf loaded from the app's assets in its only constructor,
 * the layout-inflation one that takes attributes.
 */
package com.video.maker.videomakerpro.CustomView;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view drawn with the bundled googlesan.ttf font.
 */
public class MyTextView extends AppCompatTextView {

    public MyTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        context.getSharedPreferences("TUT", Context.MODE_PRIVATE).getString("CurrentLanguage", "");

        // A new Typeface is read from assets for every instance; none is cached or shared.
        Typeface font = Typeface.createFromAsset(context.getAssets(), "googlesan.ttf");
        setTypeface(font);
    }
}
