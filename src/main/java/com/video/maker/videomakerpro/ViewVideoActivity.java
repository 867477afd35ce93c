/*
 * Shows one video file. Its path arrives as the "urlVideo" intent extra, its file name becomes the
 * toolbar title, and the player starts it inline rather than full screen. The back button goes
 * through onBackPressed. The right button opens a yes/no dialog, and each of its two listeners
 * receives this activity.
 */
package com.video.maker.videomakerpro;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import com.free.video.maker.music.slide.maker.R;

import app.listener.ToolbarActivity;
import app.listener.ViewVideoDeleteListener;
import app.listener.ViewVideoDismissListener;

import java.io.File;

import uk.co.jakelee.vidsta.VidstaPlayer;

/**
 * Plays one saved video (extra "urlVideo", its path). The toolbar's right button deletes it after
 * a confirmation; the viewer then closes with RESULT_OK so that the calling list reloads.
 */
public class ViewVideoActivity extends ToolbarActivity {
    public String videoPath;
    public VidstaPlayer playerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_video);
        initViews();
        // The path must be present, since it feeds both the title and the player source below.
        this.videoPath = getIntent().getStringExtra("urlVideo");
        this.backButton.setVisibility(View.VISIBLE);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        this.titleView.setText(new File(this.videoPath).getName());
        this.rightButton.setVisibility(View.VISIBLE);
        this.rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(ViewVideoActivity.this).setTitle(R.string.confirm).setMessage(R.string.delete_mgs)
                        .setPositiveButton(R.string.btn_yes, new ViewVideoDeleteListener(ViewVideoActivity.this))
                        .setNegativeButton(R.string.btn_no, new ViewVideoDismissListener(ViewVideoActivity.this)).show();
            }
        });
        // The player is looked up only after setContentView. setVideoSource gets the same path
        // that gave the title, and setAutoPlay(true) asks it to play without a tap.
        this.playerView = findViewById(R.id.player);
        this.playerView.setFullScreen(false);
        this.playerView.setVideoSource(this.videoPath);
        this.playerView.setAutoPlay(true);
    }
}
