/*
 * Builds a slideshow preview editor screen. onCreate turns the "dataVideo" intent extra into a
 * strip of per-image transition views, creates a static MusicPlayer and TransitionRenderer, wires
 * them to the PreviewVideo and a seek bar, and starts background loads of frame categories, themes
 * and images. Playback runs on a 30-frames-per-second timeline: advancePlayback re-posts itself
 * every 33 ms and moves currentFrame, and the seek bar's change callback then updates the preview
 * and time label while audio is paused, sought and restarted alongside. Most menu buttons reset
 * every button, then highlight one and show one panel. The done button and startRendering stop
 * playback and hand the PageCache to a ThemeLoadTask, while onPause, onResume and onDestroy stop,
 * restart or release the ticker, audio and bitmaps.
 */
package com.video.maker.videomakerpro;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.free.video.maker.music.slide.maker.R;
import com.video.maker.videomakerpro.CustomView.PopupDownload;
import com.video.maker.videomakerpro.viewcustom.PreviewVideo;
import com.xw.repo.BubbleSeekBar;

import app.crypto.CryptoUtils;
import app.listener.EditEventListener;
import app.listener.EditPrepareListener;
import app.listener.EditPlaybackListener;
import app.listener.EditVideoEffect0ClickListener;
import app.listener.EditVideoEffect1ClickListener;
import app.listener.EditVideoEffect2ClickListener;
import app.listener.EditVideoEffect3ClickListener;
import app.listener.EditVideoEffect4ClickListener;
import app.listener.EditVideoEffect5ClickListener;
import app.listener.EditVideoEffect6ClickListener;
import app.listener.EditVideoEffect7ClickListener;
import app.listener.EditVideoEffect8ClickListener;
import app.listener.EditVideoEffect9ClickListener;
import app.listener.EditVideoTabSelectListener;
import app.listener.HideAnimationListener;
import app.listener.NoOpDialogListener;
import app.listener.PlayPauseClickListener;
import app.listener.ThemesDataLoadListener;
import app.listener.ToolbarActivity;
import app.listener.ZoomCheckedChangeListener;
import app.listener.VideoEditCallback;
import app.listener.VideoEffectElevenClickListener;
import app.listener.VideoEffectTenClickListener;
import app.listener.VideoExitDialogListener;
import app.listener.VideoCategoryCallback;
import app.listener.ShowCategoryMenuClickListener;
import app.listener.VideoThemeSelectListener;
import app.adapter.AnimationAdapter;
import app.adapter.VideoThemeAdapter;
import app.dialog.ImageSelectView;
import app.download.DataFetcher;
import app.gallery.AppUtils;
import app.gallery.ToastHelper;
import d.k.a.a.model.StickerItem;
import d.k.a.a.model.ThemeConfig;
import d.k.a.a.model.TrackEntry;
import app.slideshow.MusicPlayer;
import app.slideshow.PageCache;
import app.slideshow.TransitionRenderer;
import app.sticker.CategoryMenuClickListener;
import app.sticker.ImageLoadTask;
import app.sticker.ThemeCategoryManager;
import app.sticker.ThemeListCallback;
import app.sticker.ThemeLoadTask;

import java.io.IOException;
import java.util.ArrayList;

public class EditVideoNewActivity extends ToolbarActivity implements View.OnClickListener {
	/**
	 * Static, so one player is shared across instances. The seek listener, resetPlayback,
	 * reloadAudio and the lifecycle methods all pause, seek or play it, and its MediaPlayer is
	 * released in reloadAudio and onDestroy.
	 */
	public static MusicPlayer audioPlayer;
	/**
	 * Static renderer created in onCreate. updateTimeline writes its duration and slide lengths,
	 * and onDestroy recycles its bitmaps and sets it to null, so any use after destruction sees
	 * null.
	 */
	public static TransitionRenderer videoMaker;
	public VideoThemeAdapter frameAdapter;
	public RecyclerView.LayoutManager layoutManager;
	public AnimationAdapter animationAdapter;
	public PreviewVideo previewVideo;
	public ImageView playButton;
	public SeekBar videoSeekBar;
	public TextView currentTimeText, durationText;
	/**
	 * Timeline length in frames at 30 per second, as set by updateTimeline. currentFrame runs from
	 * 0 to totalFrames - 1 and wraps to 0 in advancePlayback.
	 */
	public int totalFrames;
	public int currentFrame;
	/**
	 * True while the user drags the seek bar. advancePlayback does not move frames during that
	 * time.
	 */
	public boolean isSeeking;
	public HorizontalScrollView horizontalScroll;
	public ArrayList<ImageSelectView> effectViews;
	public ArrayList<TrackEntry> frameItems;
	public RecyclerView recyclerView;
	public int secondsPerImage = 4;// Thời gian hiển thị 1 ảnh
	public int imageCount = 0;// Số lượng ảnh
	public LinearLayout effectContainer;
	public String selectedFolder = "";
	/**
	 * Read in onResume: only when it is true does playback restart once the activity is back in
	 * the foreground.
	 */
	public boolean resumePlayback;
	public LinearLayout borderButton;// Add border
	public LinearLayout animationButton;// Add hiệu ứng
	public LinearLayout durationButton;// Set thời gian chuyển đổi cho các frame
	public LinearLayout musicButton;// Add Music
	public LinearLayout editImageButton;
	public LinearLayout transitionButton;
	public Handler handler = new Handler();
	/**
	 * Posted by advancePlayback, which posts it again on every run. Once started, it keeps running
	 * until onPause or onDestroy removes it.
	 */
	public Runnable frameTicker = new Runnable() {
		@Override
		public void run() {
			advancePlayback();
		}
	};
	public String audioPath = "";
	/**
	 * Time of the last accepted done-button tap. Taps within 800 ms of it are ignored.
	 */
	public long lastClickTime = 0;
	/**
	 * Keeps the preview, the time label and the audio in step with the seek bar. setProgress from
	 * advancePlayback also lands in onProgressChanged, so this is where the preview frame is set
	 * during normal playback.
	 */
	public SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			currentFrame = progress;
			// Progress is a frame index, passed with a rate of 30, the same frames-per-second that
			// updateTimeline uses.
			currentTimeText.setText(AppUtils.formatDuration(progress, 30));
			previewVideo.setCurrentFrame(progress);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			isSeeking = true;
			// Audio stays paused and pageCache.stopped stays true for the whole drag, until
			// onStopTrackingTouch clears them.
			audioPlayer.pause();
			pageCache.stopped = true;
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			isSeeking = false;
			currentFrame = seekBar.getProgress();
			// Converts the frame to seconds at 30 per second, e.g. frame 150 seeks the audio to
			// 5.0 s. Audio resumes only if the preview is still marked playing.
			audioPlayer.seekTo(currentFrame / 30f);
			if (previewVideo.playing) {
				audioPlayer.play();
			}

			pageCache.stopped = false;
		}
	};
	public TextView categoryText;
	public ArrayList<ThemeConfig> themeItems;
	public PageCache pageCache;
	public LinearLayout musicLayout;
	public PopupDownload downloadPopup;
	public ThemeCategoryManager themeManager;
	public LinearLayout noMusicLayout;
	public LinearLayout musicInfoLayout;
	public LinearLayout titlesSongLayout;
	public TextView songTitleText;
	public ImageView deleteSongButton;
	public CheckBox animationCheckBox;
	public ScrollView effectScrollLayout;
	public ImageSelectView selectedEffect;
	public BubbleSeekBar bubbleSeekBar;
	public LinearLayout durationLayout;

	/**
	 * Stops the preview and audio, marks the shared PageCache suspended and stopped with the
	 * target fileName, then runs a ThemeLoadTask whose EditPlaybackListener receives the result.
	 * The done button runs the same steps with the saved folder and an EditPrepareListener
	 * instead.
	 */
	public static void startRendering(EditVideoNewActivity editActivity, String fileName) {
		editActivity.previewVideo.setPlaying(false);
		editActivity.playButton.setVisibility(View.VISIBLE);
		audioPlayer.pause();
		PageCache cache = editActivity.pageCache;
		cache.suspended = true;
		cache.stopped = true;
		cache.fileName = fileName;
		System.gc();
		new ThemeLoadTask(editActivity, cache, fileName, new EditPlaybackListener(editActivity)).execute("");
	}

	/**
	 * Appends the themes parsed from text to themeItems. In onCreate the list already holds the
	 * two entries from addDefaultThemes, so a size above 2 means parsing added at least one. Only
	 * then is the raw text stored under "ThemesData" in private preferences and the saved folder
	 * selected in the adapter. A short result or any exception adds the locked placeholder through
	 * showDownloadError instead.
	 */
	public static void loadThemes(EditVideoNewActivity activity, String text) {
		try {
			activity.themeItems.addAll(AppUtils.parseAppList(activity, text));
			if (activity.themeItems.size() > 2) {
				SharedPreferences prefs = activity.getSharedPreferences("ThemesData", MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("ThemesData", text);
				editor.commit();
				activity.animationAdapter.selectTheme(activity.selectedFolder);
				activity.animationAdapter.notifyDataSetChanged();
			} else {
				activity.showDownloadError();
			}
		} catch (Exception ex) {
			activity.showDownloadError();
		}
	}

	/**
	 * Slides the effect strip out to the right only when it is visible, with HideAnimationListener
	 * receiving the animation callbacks. Nothing happens if the strip is already hidden or gone.
	 */
	public static void hideEffectPanel(EditVideoNewActivity activity) {
		if (activity.horizontalScroll.getVisibility() == View.VISIBLE) {
			activity.horizontalScroll.clearAnimation();
			Animation anim = AnimationUtils.loadAnimation(activity, R.anim.slide_out_right);
			anim.setAnimationListener(new HideAnimationListener(activity));
			activity.horizontalScroll.startAnimation(anim);
		}
	}

	@Override
	public void initViews() {
		super.initViews();
		backButton.setVisibility(View.VISIBLE);
		View.OnClickListener backListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EditVideoNewActivity.this.onBackPressed();
			}
		};
		backButton.setOnClickListener(backListener);

		rightButton.setImageResource(R.drawable.btn_done);
		rightButton.setVisibility(View.VISIBLE);
		View.OnClickListener doneListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps within 800 ms of the last accepted one are ignored, so a quick double tap
				// starts only one ThemeLoadTask.
				if (System.currentTimeMillis() - EditVideoNewActivity.this.lastClickTime > 800) {
					EditVideoNewActivity.this.lastClickTime = System.currentTimeMillis();
					// The renderer is released first. The remaining steps match startRendering,
					// using the saved folder and an EditPrepareListener.
					videoMaker.release();
					EditVideoNewActivity activity = EditVideoNewActivity.this;
					String folder = activity.selectedFolder;
					activity.previewVideo.setPlaying(false);
					activity.playButton.setVisibility(View.VISIBLE);
					audioPlayer.pause();
					PageCache cache = activity.pageCache;
					cache.suspended = true;
					cache.stopped = true;
					cache.fileName = folder;
					System.gc();
					new ThemeLoadTask(activity, activity.pageCache, folder, new EditPrepareListener(activity)).execute("");
				}
			}
		};
		rightButton.setOnClickListener(doneListener);
		String title = getString(R.string.title_edit_video);
		titleView.setText(title);
	}

	/**
	 * Seeds themeItems with two entries marked downloaded: a "none" icon and a bundled asset
	 * thumbnail. The size check in loadThemes counts on both being present.
	 */
	public final void addDefaultThemes() {
		ThemeConfig theme = new ThemeConfig();
		theme.iconResId = R.drawable.ic_none;
		theme.downloaded = true;
		themeItems.add(theme);
		ThemeConfig theme1 = new ThemeConfig();
		theme1.downloaded = true;
		theme1.thumbUrl = "file:///android_asset/theme18/theme40.png";
		themeItems.add(theme1);
	}

	/**
	 * Ticks every 33 ms, about 30 frames per second. Frames advance only while the preview is
	 * playing and no seek is in progress, but the re-post at the end runs either way, so the
	 * ticker keeps polling while paused.
	 */
	public final void advancePlayback() {
		if (!isSeeking && previewVideo.playing) {
			currentFrame++;
			// On reaching totalFrames the frame wraps to 0 and the audio restarts. For example,
			// with 600 frames the tick after frame 599 gives 600, which resets to 0.
			if (currentFrame >= totalFrames) {
				resetPlayback();
			}

			// Setting the progress fires onProgressChanged, which pushes the frame to the preview
			// and the time label.
			videoSeekBar.setProgress(currentFrame);
		}

		handler.postDelayed(frameTicker, 33);
	}

	/**
	 * Releases the current MediaPlayer if there is one, loads audioPath, then sets the data source
	 * and prepares synchronously; a failed prepare is only printed. The timeline is then rebuilt
	 * from frame 0, and the preview is set playing with the play button hidden.
	 */
	public final void reloadAudio() {
		MediaPlayer oldPlayer = audioPlayer.player;
		if (oldPlayer != null) {
			oldPlayer.pause();
			audioPlayer.player.release();
			audioPlayer.player = null;
			audioPlayer.prepared = false;
		}
		audioPlayer.load(audioPath);
		try {
			audioPlayer.player.setDataSource(audioPlayer.path);
			audioPlayer.player.prepare();
		} catch (IOException e) {
			e.printStackTrace();
		}
		currentFrame = 0;
		updateTimeline();
		isSeeking = false;
		previewVideo.setPlaying(true);
		playButton.setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed() {
		// Both buttons hand off to listener classes, and the message warns that the video has not
		// been saved.
		new AlertDialog.Builder(this).setTitle("Confirm! ").setMessage("Your video has not been saved. Do you want to leave?").setPositiveButton("Yes", new VideoExitDialogListener(this)).setNegativeButton("No", new NoOpDialogListener(this)).show();
	}

	/**
	 * Clears the highlight and icon tint on all six menu buttons. Each button layout must hold an
	 * ImageView as child 0, or the cast fails.
	 */
	public final void resetMenuButtons() {
		borderButton.setBackgroundResource(R.drawable.transparent);
		animationButton.setBackgroundResource(R.drawable.transparent);
		durationButton.setBackgroundResource(R.drawable.transparent);
		musicButton.setBackgroundResource(R.drawable.transparent);
		transitionButton.setBackgroundResource(R.drawable.transparent);
		editImageButton.setBackgroundResource(R.drawable.transparent);
		ImageView icon = (ImageView) borderButton.getChildAt(0);
		icon.setColorFilter(null);
		icon = (ImageView) animationButton.getChildAt(0);
		icon.setColorFilter(null);
		icon = (ImageView) durationButton.getChildAt(0);
		icon.setColorFilter(null);
		icon = (ImageView) musicButton.getChildAt(0);
		icon.setColorFilter(null);
		icon = (ImageView) transitionButton.getChildAt(0);
		icon.setColorFilter(null);
		icon = (ImageView) editImageButton.getChildAt(0);
		icon.setColorFilter(null);
	}// xử lý hiệu ứng trở về đầu timeline

	/**
	 * Restarts from the first frame: the audio is paused, sought to 0 and played again, whatever
	 * its state was before.
	 */
	public final void resetPlayback() {
		System.gc();
		currentFrame = 0;
		audioPlayer.pause();
		audioPlayer.seekTo(0);
		audioPlayer.play();
	}

	/**
	 * Recomputes the timeline from imageCount and secondsPerImage at 30 frames per second. For
	 * example, 5 images at 4 s give 600 frames, a seek bar max of 599 and 120-frame blocks per
	 * slide on the renderer. It also resets to frame 0 and installs seekBarListener, so
	 * videoSeekBar, videoMaker and both time labels must already be assigned.
	 */
	public final void updateTimeline() {
		currentFrame = 0;
		int totalDuration = imageCount * secondsPerImage * 30;
		totalFrames = totalDuration;
		videoMaker.duration = totalDuration;
		videoMaker.secondsPerSlide = secondsPerImage;
		videoMaker.blockLength = secondsPerImage * 30;
		// Max is one less than the frame count because progress is a 0-based frame index.
		videoSeekBar.setMax(totalDuration - 1);
		videoSeekBar.setProgress(currentFrame);
		videoSeekBar.setOnSeekBarChangeListener(seekBarListener);
		durationText.setText(AppUtils.formatDuration(totalDuration, 30));
		currentTimeText.setText(AppUtils.formatDuration(currentFrame, 30));
	}

	/**
	 * Frames panel: highlights the border button and shows the frame list with its category label,
	 * while hiding the duration, transition and music panels. It sets frameAdapter again because
	 * the themes panel shares the same RecyclerView.
	 */
	public final void showBorderPanel() {
		resetMenuButtons();
		borderButton.setBackgroundResource(R.drawable.hover);
		ImageView icon = (ImageView) borderButton.getChildAt(0);
		icon.setColorFilter(Color.WHITE);
		recyclerView.setVisibility(View.VISIBLE);
		categoryText.setVisibility(View.VISIBLE);
		durationLayout.setVisibility(View.GONE);
		effectScrollLayout.setVisibility(View.GONE);
		musicLayout.setVisibility(View.GONE);
		recyclerView.setAdapter(frameAdapter);
	}

	/**
	 * Adds a downloaded, locked placeholder theme with icon 0, tells the user the download failed
	 * and refreshes the theme list.
	 */
	public final void showDownloadError() {
		ThemeConfig fallback = new ThemeConfig();
		fallback.iconResId = 0;
		fallback.downloaded = true;
		fallback.locked = true;
		themeItems.add(fallback);
		ToastHelper.getInstance(this).showMessage(getString(R.string.error_download));
		animationAdapter.notifyDataSetChanged();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 143 is the music picker request, and its result carries "audioPath" and "musicTitle".
		// Any other request code, including 144 from the sticker editor, does nothing here.
		if (resultCode == RESULT_OK && requestCode == 143) {
			audioPath = data.getStringExtra("audioPath");
			noMusicLayout.setVisibility(View.GONE);
			musicInfoLayout.setVisibility(View.VISIBLE);
			songTitleText.setText(data.getStringExtra("musicTitle"));
			// reloadAudio rebuilds the player for the new path and restarts the timeline from
			// frame 0.
			reloadAudio();
		}
	}

	@Override
	public void onClick(View view) {
		// Each panel branch resets all buttons, then highlights its own button and shows one of
		// durationLayout, musicLayout, effectScrollLayout or recyclerView. The edit-image,
		// music-pick and delete-song branches skip that reset.
		int id = view.getId();
		if (id == R.id.btnBorder) {
			showBorderPanel();
		} else if (id == R.id.btnDuration) {
			resetMenuButtons();
			durationButton.setBackgroundResource(R.drawable.hover);
			ImageView icon = (ImageView) durationButton.getChildAt(0);
			icon.setColorFilter(Color.WHITE);
			musicLayout.setVisibility(View.GONE);
			recyclerView.setVisibility(View.GONE);
			effectScrollLayout.setVisibility(View.GONE);
			categoryText.setVisibility(View.GONE);
			durationLayout.setVisibility(View.VISIBLE);
		} else if (id == R.id.btnEditImage) {
			// The sticker editor receives the seconds per image, and its result code 144 is not
			// handled in onActivityResult.
			Intent intent = new Intent(this, AddStickerVideoActivity.class);
			intent.putExtra("duration", secondsPerImage);
			startActivityForResult(intent, 144);
		} else if (id == R.id.btnAddMusic) {
			resetMenuButtons();
			musicButton.setBackgroundResource(R.drawable.hover);
			ImageView icon = (ImageView) musicButton.getChildAt(0);
			icon.setColorFilter(Color.WHITE);
			musicLayout.setVisibility(View.VISIBLE);
			categoryText.setVisibility(View.GONE);
			recyclerView.setVisibility(View.GONE);
			effectScrollLayout.setVisibility(View.GONE);
			durationLayout.setVisibility(View.GONE);
		} else if (id == R.id.btnTransition) {
			resetMenuButtons();
			transitionButton.setBackgroundResource(R.drawable.hover);
			ImageView icon = (ImageView) transitionButton.getChildAt(0);
			icon.setColorFilter(Color.WHITE);
			musicLayout.setVisibility(View.GONE);
			recyclerView.setVisibility(View.GONE);
			categoryText.setVisibility(View.GONE);
			effectScrollLayout.setVisibility(View.VISIBLE);
			durationLayout.setVisibility(View.GONE);
		} else if (id == R.id.btnAddAnimation) {
			resetMenuButtons();
			animationButton.setBackgroundResource(R.drawable.hover);
			ImageView icon = (ImageView) animationButton.getChildAt(0);
			icon.setColorFilter(Color.WHITE);
			musicLayout.setVisibility(View.GONE);
			durationLayout.setVisibility(View.GONE);
			effectScrollLayout.setVisibility(View.GONE);
			recyclerView.setVisibility(View.VISIBLE);
			categoryText.setVisibility(View.GONE);
			// The themes panel reuses the RecyclerView with animationAdapter, so going back to
			// frames must set frameAdapter again, as showBorderPanel does.
			recyclerView.setAdapter(animationAdapter);
		} else if (id == R.id.ln_no_music) {
			Intent intent = new Intent(this, SelectMusicActitvity.class);
			// "time_t" is the full video length in milliseconds, e.g. 4 s per image and 5 images
			// give 20000.
			intent.putExtra("time_t", secondsPerImage * imageCount * 1000);
			startActivityForResult(intent, 143);
		} else if (id == R.id.img_delete_song) {
			// audioPath is cleared before reloadAudio so the new player is built from it. The
			// timeline also restarts at frame 0.
			audioPath = "";
			musicInfoLayout.setVisibility(View.GONE);
			noMusicLayout.setVisibility(View.VISIBLE);
			reloadAudio();
		} else if (id == R.id.ln_titles_song) {
			Intent intent = new Intent(this, SelectMusicActitvity.class);
			intent.putExtra("time_t", secondsPerImage * imageCount * 1000);
			startActivityForResult(intent, 143);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_video_new);
		SharedPreferences sharedPref = getSharedPreferences("folderThemeSelected", MODE_PRIVATE);
		selectedFolder = sharedPref.getString("folderThemeSelected", "");
		effectContainer = findViewById(R.id.containerImage);
		horizontalScroll = findViewById(R.id.EffContainer);
		horizontalScroll.setVerticalScrollBarEnabled(false);
		horizontalScroll.setHorizontalScrollBarEnabled(false);
		// The intent string becomes one ImageSelectView per image. imageCount, and so the timeline
		// length, is the size of that list.
		effectViews = CryptoUtils.buildImageViews(getIntent().getStringExtra("dataVideo"), this);
		imageCount = effectViews.size();

		for (ImageSelectView item : effectViews) {
			item.closeButton.setVisibility(View.GONE);
			item.setOnClickEff(new EditVideoTabSelectListener(this));
			effectContainer.addView(item);
		}
		// The last view gets animate set to false and its effect icon hidden. The list must not be
		// empty, or get(size - 1) throws.
		ImageSelectView lastEffect = effectViews.get(effectViews.size() - 1);
		lastEffect.animate = false;
		lastEffect.effectImage.setVisibility(View.GONE);
		ImageView effNone = (ImageView) findViewById(R.id.effNone);
		ImageView effBlindH = (ImageView) findViewById(R.id.effBlindH);
		ImageView effBlindV = (ImageView) findViewById(R.id.effBlindV);
		ImageView effBroad = (ImageView) findViewById(R.id.effBroad);
		ImageView effCircle = (ImageView) findViewById(R.id.effCircle);
		ImageView effClock = (ImageView) findViewById(R.id.effClock);
		ImageView effDissolve = (ImageView) findViewById(R.id.effDissolve);
		ImageView effFade = (ImageView) findViewById(R.id.effFade);
		ImageView effFlashB = (ImageView) findViewById(R.id.effFlashB);
		ImageView effFlashW = (ImageView) findViewById(R.id.effFlashW);
		ImageView effSlide = (ImageView) findViewById(R.id.effSlide);
		ImageView effZoom = (ImageView) findViewById(R.id.effZoom);

		// Giá trị của các lớp hiệu ứng chuyển đổi giữa các Video
		effNone.setOnClickListener(new EditVideoEffect0ClickListener(this));
		effBlindH.setOnClickListener(new EditVideoEffect1ClickListener(this));
		effBlindV.setOnClickListener(new EditVideoEffect2ClickListener(this));
		effBroad.setOnClickListener(new EditVideoEffect3ClickListener(this));
		effCircle.setOnClickListener(new EditVideoEffect4ClickListener(this));
		effClock.setOnClickListener(new EditVideoEffect5ClickListener(this));
		effDissolve.setOnClickListener(new EditVideoEffect6ClickListener(this));
		effFade.setOnClickListener(new EditVideoEffect7ClickListener(this));
		effFlashB.setOnClickListener(new EditVideoEffect9ClickListener(this));
		effFlashW.setOnClickListener(new EditVideoEffect8ClickListener(this));
		effSlide.setOnClickListener(new VideoEffectTenClickListener(this));
		effZoom.setOnClickListener(new VideoEffectElevenClickListener(this));
		// pageCache must exist before the seek listener or the render methods touch it, and
		// before it is handed to videoMaker.
		pageCache = new PageCache(this);
		audioPlayer = new MusicPlayer();
		// Loads whatever audioPath holds at creation, then sets the data source and prepares
		// synchronously. An IOException is printed and startup continues.
		audioPlayer.load(audioPath);
		try {
			audioPlayer.player.setDataSource(audioPlayer.path);
			audioPlayer.player.prepare();
		} catch (IOException e) {
			e.printStackTrace();
		}
		downloadPopup = (PopupDownload) findViewById(R.id.downloadPopup);
		categoryText = (TextView) findViewById(R.id.textCategoryFrame);
		// The frame category manager starts on category 0, builds its popup menu and fetches the
		// "frames" list in the background with loading set true. frameItems then refers to
		// category 0's tracks list, which frameAdapter shows.
		themeManager = new ThemeCategoryManager(this);
		themeManager.selectedIndex = 0;// chọn số trang Frames
		themeManager.popupMenu = new PopupMenu(this, categoryText);
		themeManager.refreshMenu();
		categoryText.setText(themeManager.categories.get(0).title);
		themeManager.popupMenu.setOnMenuItemClickListener(new CategoryMenuClickListener(themeManager, categoryText));
		themeManager.loading = true;
		new DataFetcher(themeManager.context, new ThemeListCallback(themeManager)).fetchData("frames");
		themeManager.listener = new VideoCategoryCallback(this);
		categoryText.setOnClickListener(new ShowCategoryMenuClickListener(this));
		frameItems = themeManager.categories.get(0).tracks;
		initViews();// Khởi tạo các Views cần thiết trong layout
		effectScrollLayout = findViewById(R.id.effectLayout);
		previewVideo = (PreviewVideo) findViewById(R.id.previewVideo);
		currentTimeText = (TextView) findViewById(R.id.currentTimeVideo);
		durationText = (TextView) findViewById(R.id.videoDuration);
		videoSeekBar = (SeekBar) findViewById(R.id.videoSeekBar);
		playButton = (ImageView) findViewById(R.id.btnPlay);
		// New static renderer. Any bitmaps already in its frames list are recycled and removed
		// before the effects and pageCache are attached.
		videoMaker = new TransitionRenderer();
		videoMaker.effects = effectViews;
		if (videoMaker.frames != null) {
			while (videoMaker.frames.size() > 0) {
				videoMaker.frames.get(0).recycle();
				videoMaker.frames.remove(0);
			}
		}
		videoMaker.pageCache = pageCache;// Thiết lập lớp PageCache từ pageCache Các giá trị , hiệu ứng của video
		previewVideo.setVideoMaker(videoMaker);
		updateTimeline();// Thiết lập thời gian bắt đầu
		previewVideo.setOnClickListener(new PlayPauseClickListener(this));
		borderButton = (LinearLayout) findViewById(R.id.btnBorder);
		animationButton = (LinearLayout) findViewById(R.id.btnAddAnimation);
		durationButton = (LinearLayout) findViewById(R.id.btnDuration);
		editImageButton = (LinearLayout) findViewById(R.id.btnEditImage);
		musicButton = (LinearLayout) findViewById(R.id.btnAddMusic);
		durationLayout = (LinearLayout) findViewById(R.id.durationLayout);
		transitionButton = findViewById(R.id.btnTransition);
		borderButton.setOnClickListener(this);
		animationButton.setOnClickListener(this);
		durationButton.setOnClickListener(this);
		musicButton.setOnClickListener(this);
		editImageButton.setOnClickListener(this);
		transitionButton.setOnClickListener(this);
		musicLayout = (LinearLayout) findViewById(R.id.musicLayout);
		noMusicLayout = (LinearLayout) findViewById(R.id.ln_no_music);
		musicInfoLayout = (LinearLayout) findViewById(R.id.ln_music);
		titlesSongLayout = (LinearLayout) findViewById(R.id.ln_titles_song);
		songTitleText = (TextView) findViewById(R.id.txt_titles_song);
		deleteSongButton = (ImageView) findViewById(R.id.img_delete_song);
		deleteSongButton.setOnClickListener(this);
		noMusicLayout.setOnClickListener(this);
		titlesSongLayout.setOnClickListener(this);
		recyclerView = findViewById(R.id.recyclerView);
		layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
		recyclerView.setLayoutManager(layoutManager);
		frameAdapter = new VideoThemeAdapter(frameItems, this);
		frameAdapter.callback = new VideoEditCallback(this);
		recyclerView.setAdapter(frameAdapter);
		// themeItems must exist with its two defaults before the "theme" fetch, because loadThemes
		// appends the fetched result to it.
		themeItems = new ArrayList<>();
		addDefaultThemes();
		animationAdapter = new AnimationAdapter(themeItems, this, false);
		animationAdapter.listener = new VideoThemeSelectListener(this);
		new DataFetcher(this, new ThemesDataLoadListener(this)).fetchData("theme");
		animationCheckBox = findViewById(R.id.checkAnimation);
		animationCheckBox.setOnCheckedChangeListener(new ZoomCheckedChangeListener(this));
		// Loads the images into videoMaker in the background, and EditEventListener receives the
		// result.
		ImageLoadTask task = new ImageLoadTask(this, videoMaker, new EditEventListener(this));// Lấy danh sách mảng các ảnh lần lượt chuyển đổi nhau
		task.execute("");
		loadInterstitial();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(frameTicker);
		if (audioPlayer != null) {
			MediaPlayer mediaPlayer = audioPlayer.player;
			if (mediaPlayer != null) {
				mediaPlayer.pause();
				audioPlayer.player.release();
				audioPlayer.player = null;
				audioPlayer.prepared = false;
			}
		}
		if (videoMaker != null) {
			if (videoMaker.frames != null) {
				while (videoMaker.frames.size() > 0) {
					videoMaker.frames.get(0).recycle();
					videoMaker.frames.remove(0);
				}
			}
			if (videoMaker.sprites != null) {
				while (videoMaker.sprites.size() > 0) {
					StickerItem sticker = videoMaker.sprites.get(0);
					Bitmap bitmap = sticker.bitmap;
					if (bitmap != null && !bitmap.isRecycled()) {
						sticker.bitmap.recycle();
						sticker.bitmap = null;
					}
					videoMaker.sprites.remove(0);
				}
			}
			videoMaker.pageCache.clear();
			videoMaker = null;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		previewVideo.setPlaying(false);
		audioPlayer.pause();
		playButton.setVisibility(View.VISIBLE);
		handler.removeCallbacks(frameTicker);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (resumePlayback) {
			isSeeking = false;
			previewVideo.setPlaying(true);
			playButton.setVisibility(View.GONE);
			advancePlayback();
			audioPlayer.play();
		}
	}
}
