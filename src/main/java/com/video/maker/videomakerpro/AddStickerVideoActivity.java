/*
 * Edits stickers over a slideshow preview: onCreate takes the renderer and music player held
 * statically by EditVideoNewActivity, sizes the timeline at 30 frames per second and rebuilds each
 * existing sprite's view on this screen. A handler runs advanceFrame every 33 ms, stepping
 * currentFrame and the seek bar while the preview plays, and the seek bar listener moves the
 * preview and the audio. Tapping the root view toggles between playing and editing. Before
 * playback starts and when leaving via Back, computeStickerMatrices bakes each sticker's layout
 * into its transform, and the sticker list itself is shared as videoMaker.sprites.
 */
package com.video.maker.videomakerpro;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.free.video.maker.music.slide.maker.R;
import com.video.maker.videomakerpro.viewcustom.PreviewVideo;

import app.listener.AddStickerFrameChangeListener;
import app.listener.AddStickerListItemListener;
import app.listener.AddStickerPlayToggleListener;
import app.listener.ToolbarActivity;
import app.adapter.VideoStickerAdapter;
import app.dialog.ImageSelectView;
import app.dialog.StickerView;
import app.dialog.TextStickerView;
import app.download.DataFetcher;
import app.gallery.AppUtils;
import app.gallery.StorageUtils;
import d.k.a.a.model.StickerItem;
import app.slideshow.MusicPlayer;
import app.slideshow.TransitionRenderer;
import app.sticker.StickerPanel;
import app.sticker.StickerListCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class AddStickerVideoActivity extends ToolbarActivity implements View.OnClickListener {
    /**
     * Returned by indexOfStickerView when no sticker view has the given id, so a miss reads as
     * index 0.
     */
    public static final int initialIndex = 0;

    /**
     * Seconds each image stays on screen; onCreate replaces it with the "duration" extra, which
     * also defaults to 4.
     */
    public int imageDuration = 4;

    public int imageCount = 0;

    public ArrayList<ImageSelectView> images = new ArrayList<ImageSelectView>();

    /**
     * Current position in frames at 30 per second; advanceFrame steps it and the seek bar listener
     * overwrites it.
     */
    public int currentFrame;

    /**
     * Set to imageCount * imageDuration * 30, e.g. 5 images of 4 seconds give 600 frames.
     */
    public int totalFrames;

    public MusicPlayer musicPlayer;

    public PreviewVideo previewVideo;

    /**
     * Created with the activity, so it runs frameRunnable on the main thread; onPause removes the
     * pending tick.
     */
    public Handler handler = new Handler();

    public TextView durationText;

    public TextView currentTimeText;

    public SeekBar seekBar;

    public ImageView playButton;

    public Runnable frameRunnable = new Runnable() {
        @Override
        public void run() {
            AddStickerVideoActivity.this.advanceFrame();
        }
    };

    public RecyclerView stickerRecycler;

    public ArrayList<StickerItem> stickers;

    public VideoStickerAdapter stickerAdapter;

    public RelativeLayout rootLayout;

    public StickerPanel stickerPanel;

    public TransitionRenderer videoMaker;

    /**
     * True while the user drags the seek bar, which stops advanceFrame from moving currentFrame
     * during the drag.
     */
    public boolean isSeeking;

    /**
     * Set when a text sticker comes back from TextEditActivity, so the next onResume only restarts
     * the tick and keeps edit mode.
     */
    public boolean stickerAdded = false;

    // Moves playback one frame ahead (looping at the end) and schedules the next tick.
    public final void advanceFrame() {
        // Nothing advances while seeking or paused, but the repost at the end still runs, so the
        // loop keeps ticking until onPause removes it.
        if (!this.isSeeking && this.previewVideo.playing) {
            this.currentFrame++;
            // At the end the frame wraps to 0 and the music restarts from 0 seconds, so audio and
            // video loop together.
            if (this.currentFrame >= this.totalFrames) {
                this.currentFrame = 0;
                this.musicPlayer.pause();
                this.musicPlayer.seekTo(0.0f);
                this.musicPlayer.play();
            }
            // setProgress fires seekBarListener.onProgressChanged, which updates the time text and
            // the preview frame.
            this.seekBar.setProgress(this.currentFrame);
        }
        // 33 ms is about one frame at 30 frames per second.
        this.handler.postDelayed(this.frameRunnable, 33);
    }

    /**
     * Same edit state that onPause sets up, but it leaves the tick loop running.
     */
    public void enterEditMode() {
        this.previewVideo.setPlaying(false);
        this.previewVideo.setEditSticker(true);
        this.playButton.setVisibility(View.VISIBLE);
        this.rootLayout.setVisibility(View.VISIBLE);
        this.musicPlayer.pause();
    }

    // Bakes each sticker's on-screen position, scale and rotation into a matrix for rendering.
    public final void computeStickerMatrices() {
        for (int i = 0; i < this.stickers.size(); i++) {
            StickerItem stickerItem = this.stickers.get(i);
            // The bitmap is read fresh from the view; a sticker whose view gives null is skipped
            // and keeps its previous transform.
            stickerItem.bitmap = stickerItem.stickerView.getBitmap();
            if (stickerItem.bitmap != null) {
                RelativeLayout.LayoutParams layoutParams = stickerItem.stickerView.layoutParams;
                // offsetX/offsetY first hold the view's left/top margins, and boxWidth/boxHeight
                // hold its laid-out size. offsetX/offsetY then become the final x/y offset below.
                stickerItem.offsetX = layoutParams.leftMargin;
                stickerItem.offsetY = layoutParams.topMargin;
                stickerItem.boxWidth = layoutParams.width;
                stickerItem.boxHeight = layoutParams.height;
                stickerItem.rotation = (int) stickerItem.stickerView.rootLayout.getRotation();
                // Bitmap-to-box ratios; the larger one sets a uniform scale so the whole bitmap
                // fits the box. Example: a 400x200 bitmap in a 200x200 box gives ratios 2 and 1,
                // so scale 0.5 and a 200x100 image.
                float width = ((float) stickerItem.bitmap.getWidth()) / stickerItem.stickerView.layoutParams.width;
                float height = ((float) stickerItem.bitmap.getHeight()) / stickerItem.stickerView.layoutParams.height;
                if (width > height) {
                    stickerItem.scaleY = 1.0f / width;
                } else {
                    stickerItem.scaleY = 1.0f / height;
                }
                stickerItem.scaleX = stickerItem.scaleY;
                // Centres the scaled bitmap in the box: continuing the example, x gains (200 -
                // 200) / 2 = 0 and y gains (200 - 100) / 2 = 50.
                stickerItem.offsetX = (int) (((float) stickerItem.offsetX) + (((float) stickerItem.boxWidth) - (((float) stickerItem.bitmap.getWidth()) * stickerItem.scaleX)) / 2.0f);
                stickerItem.offsetY = (int) (((float) stickerItem.offsetY) + (((float) stickerItem.boxHeight) - (((float) stickerItem.bitmap.getHeight()) * stickerItem.scaleY)) / 2.0f);
                // centerX and centerY are half the scaled width and height, which is the centre of
                // the scaled bitmap, as TransitionRenderer reads them.
                stickerItem.centerX = (((float) stickerItem.bitmap.getWidth()) * stickerItem.scaleX) / 2.0f;
                stickerItem.centerY = (((float) stickerItem.bitmap.getHeight()) * stickerItem.scaleY) / 2.0f;
                // Order matters: scale first, rotate about the scaled centre, then move to the
                // offset, so the rotation is applied before the bitmap is placed.
                stickerItem.transform = new Matrix();
                stickerItem.transform.postScale(stickerItem.scaleX, stickerItem.scaleY);
                stickerItem.transform.postRotate((float) stickerItem.rotation, stickerItem.centerX, stickerItem.centerY);
                stickerItem.transform.postTranslate((float) stickerItem.offsetX, (float) stickerItem.offsetY);
            }
        }
    }

    /**
     * Selects the sticker at index and deselects the rest. -1, or any index outside the list,
     * deselects all.
     */
    public void selectSticker(int index) {
        for (int i = 0; i < this.stickers.size(); i++) {
            if (i == index) {
                this.stickers.get(i).selected = true;
                this.stickers.get(i).stickerView.showControls();
            } else {
                this.stickers.get(i).selected = false;
                this.stickers.get(i).stickerView.hideControls();
            }
        }
        // Refreshes the sticker list so its rows reflect the new selection.
        this.stickerAdapter.notifyDataSetChanged();
    }

    /**
     * Linear search by the view's id; the first match wins.
     */
    public static int indexOfStickerView(AddStickerVideoActivity activity, int viewId) {
        int index = initialIndex;
        for (int i = 0; i < activity.stickers.size(); i++) {
            if (activity.stickers.get(i).stickerView.getIdView() == viewId) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Opens the sticker picker; Back closes it again before doing anything else.
     */
    public void OnClickAddSticker(View view) {
        this.stickerPanel.stickerListLayout.setVisibility(View.VISIBLE);
    }

    public void OnClickAddText(View view) {
        Intent intent = new Intent(this, TextEditActivity.class);
        // Request code 102 is what onActivityResult checks for the returned text sticker.
        startActivityForResult(intent, 102);
    }

    @Override
    public void initViews() {
        super.initViews();
        // The toolbar back button goes through onBackPressed, so the same close-list or
        // bake-and-return logic applies.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddStickerVideoActivity.this.onBackPressed();
            }
        };
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(onClickListener);
        titleView.setText("ADD STICKER");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The "path" extra is relative to the temp video folder.
        if (resultCode == RESULT_OK && requestCode == 102) {
            this.stickerPanel.addSticker(StorageUtils.tempVideoPath + File.separator + data.getStringExtra("path"));
            // Keeps the following onResume from starting playback over the new sticker.
            this.stickerAdded = true;
        }
    }

    @Override
    public void onBackPressed() {
        // A first Back only closes an open sticker list.
        if (this.stickerPanel.stickerListLayout.getVisibility() == View.VISIBLE) {
            this.stickerPanel.stickerListLayout.setVisibility(View.GONE);
            return;
        }
        // Transforms are baked before RESULT_OK so the shared sprite list holds the edited
        // positions when the caller resumes.
        computeStickerMatrices();
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_add_sticker);
        this.imageDuration = getIntent().getIntExtra("duration", 4);
        // Player and renderer are static fields of EditVideoNewActivity, so this screen drives the
        // same objects that screen set up.
        this.musicPlayer = EditVideoNewActivity.audioPlayer;
        initViews();
        this.previewVideo = (PreviewVideo) findViewById(R.id.previewVideo);
        this.currentTimeText = (TextView) findViewById(R.id.currentTimeVideo);
        this.durationText = (TextView) findViewById(R.id.videoDuration);
        this.seekBar = (SeekBar) findViewById(R.id.videoSeekBar);
        this.playButton = (ImageView) findViewById(R.id.btnPlay);
        this.videoMaker = EditVideoNewActivity.videoMaker;
        // images is the renderer's own effects list, not a copy.
        this.images = this.videoMaker.effects;
        this.imageCount = this.images.size();
        this.previewVideo.setVideoMaker(this.videoMaker);
        this.currentFrame = 0;
        // 30 frames per second
        this.totalFrames = this.imageCount * this.imageDuration * 30;
        // Writes the timing back into the shared renderer; blockLength is frames per slide, e.g. 4
        // seconds gives 120.
        this.videoMaker.duration = this.totalFrames;
        this.videoMaker.secondsPerSlide = this.imageDuration;
        this.videoMaker.blockLength = this.imageDuration * 30;
        // Max is the last frame index, so 600 frames give progress 0 to 599.
        this.seekBar.setMax(this.totalFrames - 1);
        this.seekBar.setProgress(this.currentFrame);
        this.seekBar.setOnSeekBarChangeListener(this.seekBarListener);
        this.durationText.setText(AppUtils.formatDuration(this.totalFrames, 30));
        this.currentTimeText.setText(AppUtils.formatDuration(this.currentFrame, 30));
        // Tapping the preview goes to AddStickerPlayToggleListener, while tapping rootLayout goes
        // to onClick below.
        this.previewVideo.setOnClickListener(new AddStickerPlayToggleListener(this));
        this.rootLayout = (RelativeLayout) findViewById(R.id.rootView);
        this.rootLayout.setOnClickListener(this);
        // StickerPanel is wired by assigning its owner and views directly; it then handles retry
        // clicks and picker grid taps itself.
        this.stickerPanel = new StickerPanel();
        View view = findViewById(R.id.parent);
        this.stickerPanel.activity = this;
        this.stickerPanel.containerLayout = (RelativeLayout) view.findViewById(R.id.rootView);
        this.stickerPanel.stickerListLayout = (LinearLayout) view.findViewById(R.id.bgSticker);
        this.stickerPanel.contentLayout = (LinearLayout) view.findViewById(R.id.stickerLayout);
        this.stickerPanel.loadingLayout = (LinearLayout) view.findViewById(R.id.loadingLayout);
        this.stickerPanel.errorLayout = (LinearLayout) view.findViewById(R.id.errorLayout);
        this.stickerPanel.gridView = (GridView) view.findViewById(R.id.app_gridview);
        this.stickerPanel.recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewlistIcon);
        this.stickerPanel.retryButton = (TextView) view.findViewById(R.id.btnRetry);
        this.stickerPanel.retryButton.setOnClickListener(this.stickerPanel);
        this.stickerPanel.gridView.setOnItemClickListener(this.stickerPanel);
        // The fetcher reports its results to the panel through StickerListCallback.
        this.stickerPanel.stickerLoader = new DataFetcher(this, new StickerListCallback(this.stickerPanel));
        this.stickerPanel.showSticker();
        this.stickerRecycler = (RecyclerView) findViewById(R.id.recyclerSticker);
        this.stickerRecycler.setLayoutManager(new LinearLayoutManager(this));
        // Existing sprites get fresh StickerView instances on this screen's rootLayout.
        // stickerView is swapped to the new view after its state is copied across.
        ArrayList<StickerItem> stickerList = new ArrayList<>();
        // With no sprites yet the list simply starts empty.
        if (this.videoMaker.sprites != null) {
            stickerList.addAll(this.videoMaker.sprites);
            Iterator<StickerItem> it = stickerList.iterator();
            while (it.hasNext()) {
                StickerItem stickerItem = it.next();
                StickerView stickerView = new StickerView(this, stickerItem.path);
                stickerView.setInfo(stickerItem.stickerView);
                // The click listener is given the new list, the same one that becomes stickers.
                stickerView.setOnClickStickerView(new AddStickerListItemListener(this, stickerList));
                this.rootLayout.addView(stickerView);
                stickerItem.stickerView = stickerView;
            }
            // Clamps timings to this timeline: with 480 frames, an end of 599 becomes 479 and a
            // start of 500 becomes 0.
            for (StickerItem stickerItem : this.videoMaker.sprites) {
                if (stickerItem.endTime > this.totalFrames - 1) {
                    stickerItem.endTime = this.totalFrames - 1;
                }
                if (stickerItem.startTime > this.totalFrames - 1) {
                    stickerItem.startTime = 0;
                }
            }
        }
        System.gc();
        this.stickers = stickerList;
        this.stickerAdapter = new VideoStickerAdapter(stickerList, this, this.totalFrames);
        this.stickerAdapter.listener = new AddStickerFrameChangeListener(this);
        this.stickerRecycler.setAdapter(this.stickerAdapter);
        // From here the renderer's sprites and this screen's stickers are one list, so a change
        // through either is seen by both.
        this.videoMaker.sprites = this.stickers;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rootView) {
            // Before toggling, the panel's clearStickerViews runs, text sticker handles are hidden
            // and selectSticker(-1) deselects all.
            this.stickerPanel.clearStickerViews();
            StickerPanel stickerPanel = this.stickerPanel;
            // Hide the edit handles of every text sticker.
            for (int i = 0; i < stickerPanel.containerLayout.getChildCount(); i++) {
                if (stickerPanel.containerLayout.getChildAt(i) instanceof TextStickerView) {
                    TextStickerView textStickerView = (TextStickerView) stickerPanel.containerLayout.getChildAt(i);
                    textStickerView.deleteButton.setVisibility(View.INVISIBLE);
                    textStickerView.rotateButton.setVisibility(View.INVISIBLE);
                    textStickerView.scaleButton.setVisibility(View.INVISIBLE);
                    textStickerView.borderImage.setVisibility(View.INVISIBLE);
                }
            }
            selectSticker(-1);
            PreviewVideo previewVideo = this.previewVideo;
            // Flips playback; the branch below then sets up either the play state or the edit
            // state.
            previewVideo.setPlaying(!previewVideo.playing);
            if (this.previewVideo.playing) {
                // Transforms are refreshed from the edited views right before playback starts, and
                // the edit overlay is hidden.
                computeStickerMatrices();
                this.playButton.setVisibility(View.GONE);
                this.rootLayout.setVisibility(View.GONE);
                this.previewVideo.setEditSticker(false);
                this.musicPlayer.play();
                return;
            }
            this.playButton.setVisibility(View.VISIBLE);
            this.rootLayout.setVisibility(View.VISIBLE);
            this.previewVideo.setEditSticker(true);
            this.musicPlayer.pause();
        }
    }

    @Override
    public void onPause() {
        // Leaves the screen in edit state and stops the tick, so nothing draws or plays in the
        // background.
        this.previewVideo.setPlaying(false);
        this.previewVideo.setEditSticker(true);
        this.musicPlayer.pause();
        this.playButton.setVisibility(View.VISIBLE);
        this.rootLayout.setVisibility(View.VISIBLE);
        this.handler.removeCallbacks(this.frameRunnable);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // After a text sticker result the screen stays in the edit state onPause left it in; only
        // the tick restarts.
        if (this.stickerAdded) {
            advanceFrame();
            this.stickerAdded = false;
            return;
        }
        // Otherwise playback resumes, including the first start after onCreate.
        this.isSeeking = false;
        this.previewVideo.setPlaying(true);
        this.previewVideo.setEditSticker(false);
        this.playButton.setVisibility(View.GONE);
        this.rootLayout.setVisibility(View.GONE);
        this.musicPlayer.play();
        advanceFrame();
    }

    public SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            AddStickerVideoActivity activity = AddStickerVideoActivity.this;
            activity.currentFrame = progress;
            activity.currentTimeText.setText(AppUtils.formatDuration(progress, 30));
            AddStickerVideoActivity.this.previewVideo.setCurrentFrame(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            AddStickerVideoActivity.this.isSeeking = true;
            AddStickerVideoActivity.this.musicPlayer.pause();
            // Stops the renderer's page cache while the user drags; onStopTrackingTouch turns it
            // back on.
            AddStickerVideoActivity.this.videoMaker.pageCache.stopped = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            AddStickerVideoActivity.this.isSeeking = false;
            AddStickerVideoActivity.this.currentFrame = seekBar.getProgress();
            // Frames to seconds at 30 per second, e.g. frame 90 seeks the music to 3.0 s.
            AddStickerVideoActivity.this.musicPlayer.seekTo(((float) AddStickerVideoActivity.this.currentFrame) / 30.0f);
            // Music only resumes if the preview was playing before the drag.
            if (AddStickerVideoActivity.this.previewVideo.playing) {
                AddStickerVideoActivity.this.musicPlayer.play();
            }
            AddStickerVideoActivity.this.videoMaker.pageCache.stopped = false;
        }
    };
}
