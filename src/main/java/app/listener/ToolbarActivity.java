/*
 * Base activity that creates one FFmpegRunner per instance in onCreate. initViews binds the back
 * button, right button and title view; it must run after a layout containing those ids is set, or
 * findViewById returns null.
 */
package app.listener;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.free.video.maker.music.slide.maker.R;

import d.k.a.a.ffmpeg.FFmpegRunner;
import app.ui.AdsActivity;

public class ToolbarActivity extends AdsActivity {

    public ImageView backButton;
    public ImageView rightButton;
    public TextView titleView;

    public FFmpegRunner ffmpegRunner;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.ffmpegRunner = new FFmpegRunner();
    }

    public void initViews() {
        backButton = findViewById(R.id.btnBack);
        rightButton = findViewById(R.id.btnRight);
        titleView = findViewById(R.id.titleMenu);
    }
}
