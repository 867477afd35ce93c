/*
 * Renders the shared slideshow renderer to an MP4, adds music with ffmpeg, and then shows the
 * result with share, rate and navigation buttons. onCreate starts RenderFramesTask, which draws
 * frames 0 to totalFrames - 1 into a VideoEncoder writing a temp file and posts percentages to
 * progressHandler. When it ends, a project without music is copied straight to the output path.
 * Otherwise the music is first looped through an ffmpeg concat list if it is shorter than the
 * video, or trimmed if not. Each ffmpeg command goes through ffmpegRunner with ffmpegStep marking
 * the stage, and mergeAudio builds the command that writes outputPath.mp4.
 */
package com.video.maker.videomakerpro;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.free.video.maker.music.slide.maker.R;

import app.listener.FfmpegExecuteCallback;
import app.listener.ToolbarActivity;
import app.ads.nativead.AdsTheme;
import app.dialog.RateDialog;
import app.download.AsyncTaskCoroutine;
import app.gallery.AppUtils;
import app.gallery.StorageUtils;
import app.gallery.ToastHelper;
import app.init.callback.ResultCallback;
import app.media.share.ShareHelper;
import app.media.types.MediaType;
import app.slideshow.TransitionRenderer;
import app.slideshow.VideoEncoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Objects;

import ixbezo.cucumbering.ui.widget.medium.NativeAdsLayout;

import uk.co.jakelee.vidsta.VidstaPlayer;

public class CreateVideoProgressActivity extends ToolbarActivity {

    public TransitionRenderer videoMaker;

    /**
     * An empty value means the project has no music, and onPostExecute then just copies the
     * rendered video.
     */
    public String originalAudioPath = "";

    /**
     * Whole seconds only, because totalFrames / 30 is integer division: 610 frames give 20000 ms.
     */
    public int videoDurationMs;

    /**
     * Compared with videoDurationMs and used as its divisor; the default of 1 keeps the divisor
     * nonzero when the extra is missing.
     */
    public long audioDuration = 1;

    public TextView percentText;

    public TextView infoText;

    public ProgressBar progressBar;

    public int totalFrames;

    public LinearLayout renderLayout;

    public ScrollView finishLayout;

    public NativeAdsLayout nativeAdsLayout;

    /**
     * The encoder writes the silent render here, named by the current time in the temp folder.
     */
    public File tempVideoFile;

    /**
     * Stored without extension; every use appends .mp4.
     */
    public String outputPath;

    public VideoEncoder videoEncoder;

    public VidstaPlayer videoPlayer;

    public void OnClickEdit(View view) {
        // The screen finishes once the interstitial reports back, whatever its result.
        app.showInterstitial(new ResultCallback() {
            @Override
            public void onResult(boolean result) {
                CreateVideoProgressActivity.this.finish();
            }
        });
    }

    public void OnClickHome(View view) {
        app.showInterstitial(new ResultCallback() {
            @Override
            public void onResult(boolean result) {
                Intent intent = new Intent(CreateVideoProgressActivity.this, MainActivity.class);
                // CLEAR_TOP brings back an existing MainActivity and drops the screens above it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                CreateVideoProgressActivity.this.startActivity(intent);
                CreateVideoProgressActivity.this.finish();
            }
        });
    }

    public void OnClickRate(View view) {
        // The rate dialog is shown once rate time has expired; otherwise the store page opens, and
        // a device with no handler for market links is ignored.
        if (AppUtils.isRateTimeExpired(this)) {
            new RateDialog().showDialog(this);
            return;
        }
        Uri marketUri = Uri.parse("market://details?id=" + getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    public void OnClickShare(View view) {
        ShareHelper.getInstance(this).share(MediaType.VIDEO, this.outputPath + ".mp4");
    }

    /**
     * Swaps the progress view for the result view and plays the finished file in a loop.
     */
    public final void showResult() {
        this.finishLayout.setVisibility(View.VISIBLE);
        this.renderLayout.setVisibility(View.GONE);
        this.videoPlayer.setVideoSource(this.outputPath + ".mp4");
        this.videoPlayer.setAutoLoop(true);
        this.videoPlayer.setAutoPlay(true);
        this.videoPlayer.setFullScreen(false);
        this.videoPlayer.setFullScreenButtonVisible(false);
        if (AppUtils.isRateTimeExpired(this)) {
            new RateDialog().showDialog(this);
        }
    }

    // Cuts the audio down to the length of the rendered video.
    public final void trimAudio() {
        this.infoText.setText("Trim audio...");
        String trimmedPath = StorageUtils.tempVideoPath + File.separator + "trimfn.mp3";
        this.ffmpegStep = 4;
        // Keeps from 0 to whole seconds plus one, e.g. 20000 ms gives 21 s; -acodec copy avoids
        // re-encoding and -y overwrites an old trimfn.mp3.
        this.ffmpegRunner.execute("-ss " + AppUtils.formatTime(0) + " -t " + AppUtils.formatTime((this.videoDurationMs / 1000) + 1) + " -i " + this.audioPath + " -acodec copy " + trimmedPath + " -y");
        // audioPath points at the trimmed file right after the command is issued, so a later merge
        // uses it.
        this.audioPath = trimmedPath;
    }

    public static void mergeAudio(CreateVideoProgressActivity activity) {
        activity.infoText.setText("Merge audio to video...");
        activity.ffmpegStep = 3;
        String videoPath = activity.tempVideoFile.getPath();
        String audioPath = activity.audioPath;
        String outputPath = activity.outputPath;
        // AAC input gets the aac_adtstoasc bitstream filter, which ffmpeg needs to put ADTS AAC
        // into MP4; -shortest ends the output with the shorter stream.
        if (audioPath.endsWith("aac")) {
            activity.ffmpegRunner.execute("-i " + videoPath + " -i " + audioPath + " -c:v copy -c:a copy -bsf:a aac_adtstoasc -shortest -strict experimental " + outputPath + ".mp4 -y");
            return;
        }
        activity.ffmpegRunner.execute("-i " + videoPath + " -i " + audioPath + " -codec copy -shortest " + outputPath + ".mp4 -y");
    }

    @Override
    public void onBackPressed() {
        // While rendering Back only shows a message; on the result screen it leaves the screen.
        if (this.renderLayout.getVisibility() == View.VISIBLE) {
            ToastHelper.getInstance(this).showMessage("Your video is almost done. Please wait a second.");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_create_video);
        // A millisecond timestamp names the output in the user's video folder.
        this.outputPath = StorageUtils.myVideoPath + File.separator + System.currentTimeMillis();
        initViews();
        this.originalAudioPath = getIntent().getStringExtra("audioPath");
        // A missing "totalFrame" extra gives 0, and the render loop then draws nothing.
        this.totalFrames = getIntent().getIntExtra("totalFrame", 0);
        this.audioDuration = getIntent().getIntExtra("audioDuration", 1);
        this.videoMaker = EditVideoNewActivity.videoMaker;
        this.tempVideoFile = new File(StorageUtils.tempVideoPath, System.currentTimeMillis() + ".mp4");
        // The encoder is square, frameSize by frameSize.
        this.videoEncoder = new VideoEncoder(this, this.tempVideoFile, this.videoMaker.frameSize, this.videoMaker.frameSize);
        // 30 frames per second
        this.videoDurationMs = (this.totalFrames / 30) * 1000;
        // audioPath starts at the original music and is repointed as each ffmpeg stage writes a
        // new file.
        this.audioPath = this.originalAudioPath;
        // The page cache keeps drawing its pages while rendering.
        this.videoMaker.pageCache.stopped = false;
        this.percentText = (TextView) findViewById(R.id.percent);
        this.infoText = (TextView) findViewById(R.id.info);
        this.progressBar = (ProgressBar) findViewById(R.id.progress);
        this.renderLayout = (LinearLayout) findViewById(R.id.renderLayout);
        this.finishLayout = (ScrollView) findViewById(R.id.finishLayout);
        this.videoPlayer = (VidstaPlayer) findViewById(R.id.player);
        this.finishLayout.setVisibility(View.GONE);
        this.renderLayout.setVisibility(View.VISIBLE);
        // The callback is set before the render task starts, so every later ffmpeg command reports
        // to it.
        this.ffmpegRunner.callback = new FfmpegExecuteCallback(this);
        new RenderFramesTask().execute(new String[0]);
        this.nativeAdsLayout = (NativeAdsLayout) findViewById(R.id.nativeLayout);
        loadInterstitial();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.nativeAdsLayout.loadAd(new AdsTheme());
    }

    @SuppressLint({"HandlerLeak"})
    public final Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            int percent = message.getData().getInt("percent");
            CreateVideoProgressActivity.this.progressBar.setProgress(percent);
            CreateVideoProgressActivity.this.percentText.setText(percent + "%");
        }
    };

    /**
     * Set before each ffmpeg command to mark the stage: 1 builds looped audio, 4 trims, 3 merges.
     */
    public int ffmpegStep = 1;

    public String audioPath;

    // Renders every frame into the encoder, then prepares the audio for the video.
    public class RenderFramesTask extends AsyncTaskCoroutine {
        @Override
        public Object doInBackground(Object[] objArr) {
            VideoEncoder videoEncoder = CreateVideoProgressActivity.this.videoEncoder;
            TransitionRenderer transitionRenderer = CreateVideoProgressActivity.this.videoMaker;
            int totalFrames = CreateVideoProgressActivity.this.totalFrames;
            Handler handler = CreateVideoProgressActivity.this.progressHandler;
            Objects.requireNonNull(videoEncoder);
            try {
                videoEncoder.renderer = transitionRenderer;
                for (int frame = 0; frame < totalFrames; frame++) {
                    // Encoded output is drained before each new frame, and once with true after
                    // the loop.
                    videoEncoder.drainEncoder(false);
                    // A frame is skipped when there is no input surface or no canvas, but progress
                    // is still posted.
                    if (videoEncoder.inputSurface != null) {
                        Canvas canvas = videoEncoder.inputSurface.lockCanvas(null);
                        if (canvas != null) {
                            try {
                                videoEncoder.renderer.drawFrame(canvas, frame, false);
                            } finally {
                                // Unlocking in finally posts the canvas even if drawing throws, so
                                // the surface is not left locked.
                                videoEncoder.inputSurface.unlockCanvasAndPost(canvas);
                            }
                        }
                    }
                    // Percent done: frame 300 of 600 gives 50. It tops out at 99 because the last
                    // index is totalFrames - 1.
                    videoEncoder.progressPercent = (frame * 100) / totalFrames;
                    Message message = handler.obtainMessage();
                    Bundle bundle = new Bundle();
                    bundle.putInt("percent", videoEncoder.progressPercent);
                    message.setData(bundle);
                    handler.sendMessage(message);
                }
                videoEncoder.drainEncoder(true);
            } finally {
                // release runs in finally, even when rendering fails partway.
                videoEncoder.release();
            }
            videoEncoder.outputFile.getAbsolutePath();
            return null;
        }

        @Override
        public void onPostExecute(Object obj) {
            // The bar goes indeterminate for the steps that follow rendering.
            CreateVideoProgressActivity.this.progressBar.setIndeterminate(true);
            // Without music the temp video is copied to the output in 1 KB chunks; copy errors are
            // only logged and showResult runs anyway.
            if (CreateVideoProgressActivity.this.originalAudioPath.isEmpty()) {
                String source = CreateVideoProgressActivity.this.tempVideoFile.getPath();
                String target = CreateVideoProgressActivity.this.outputPath + ".mp4";
                try {
                    InputStream fileInputStream = new FileInputStream(source);
                    OutputStream fileOutputStream = new FileOutputStream(target);
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int read = fileInputStream.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        fileOutputStream.write(buffer, 0, read);
                    }
                    fileInputStream.close();
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (FileNotFoundException e) {
                    Log.e("///////// ", "copyFile " + e.getMessage());
                } catch (Exception e) {
                    Log.e("///////// ", "copyFile " + e.getMessage());
                }
                CreateVideoProgressActivity.this.showResult();
            } else if (CreateVideoProgressActivity.this.videoDurationMs > CreateVideoProgressActivity.this.audioDuration) {
                // The audio is shorter than the video: repeat it via an ffmpeg concat list.
                CreateVideoProgressActivity.this.infoText.setText("Create audio file...");
                CreateVideoProgressActivity.this.ffmpegStep = 1;
                CreateVideoProgressActivity.this.audioPath = StorageUtils.tempVideoPath + File.separator + "music1.mp3";
                // One more repeat than fits, so the looped audio covers the video: 20000 ms of
                // video and 6000 ms of audio give 20000 / 6000 + 1 = 4 copies, 24 s.
                int repeatCount = (int) ((((long) CreateVideoProgressActivity.this.videoDurationMs) / CreateVideoProgressActivity.this.audioDuration) + 1);
                String concatLine = "file '" + StorageUtils.tempVideoPath + File.separator + "music.mp3'";
                try {
                    File listDir = new File(StorageUtils.tempRootPath);
                    if (!listDir.exists()) {
                        listDir.mkdirs();
                    }
                    File listFile = new File(listDir, "root.txt");
                    // false overwrites any earlier list rather than appending to it.
                    FileWriter fileWriter = new FileWriter(listFile, false);
                    for (int i = 0; i < repeatCount; i++) {
                        fileWriter.write(concatLine + "\n");
                    }
                    fileWriter.flush();
                    fileWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // -safe 0 lets the concat list use absolute paths, and -c copy joins the copies
                // without re-encoding.
                CreateVideoProgressActivity.this.ffmpegRunner.execute("-safe 0 -f concat -i " + StorageUtils.rootInfoFile.getPath() + " -c copy " + CreateVideoProgressActivity.this.audioPath + " -y");
            } else {
                // Audio at least as long as the video is trimmed instead.
                CreateVideoProgressActivity.this.trimAudio();
            }
        }
    }
}
