/*
 * Shows a short exit screen: an icon plays a fall-down animation and the activity closes itself
 * after 1.5 seconds, with the back key disabled in the meantime.
 */
package com.video.maker.videomakerpro;

import android.os.Bundle;
import android.os.Handler;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.free.video.maker.music.slide.maker.R;

import app.listener.ToolbarActivity;

public class ExitActivity extends ToolbarActivity {
    public ImageView iconView;

    @Override // androidx.fragment.app.FragmentActivity, androidx.activity.ComponentActivity, androidx.core.app.ComponentActivity, android.app.Activity
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        this.iconView = (ImageView) findViewById(R.id.icon);
        this.iconView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fall_down));
        // The posted Runnable finishes the activity 1500 ms after onCreate, so the animation gets
        // that long to play.
        new Handler().postDelayed(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                ExitActivity.this.finish();
            }
        }, 1500L);
    }

    /**
     * The empty body swallows the back key, so the screen closes only through the delayed finish.
     */
    @Override // androidx.appcompat.app.AppCompatActivity, androidx.activity.ComponentActivity, android.app.Activity
    public void onBackPressed() {
    }
}
