/*
 * Tests of the path from the editor's Done to the finished video on the result screen. render
 * presses Done, waits through the interstitial for the render activity's intent, builds that
 * activity and waits until it reports 99%. endOfStream then ends the encoder's input itself, waits
 * for the app to release the muxer and writes a real H.264 MP4 with ffmpeg into the temp video
 * file. The activity takes it from there, merging any chosen music in ffmpeg steps and showing the
 * result screen. result checks the saved file and its player; the tests check the share, home and
 * back actions and how the music is trimmed. openEditor and the tool, track, playable, lengthMs
 * and assertAbout helpers come from SlideshowTestBase.
 */
package com.video.maker.videomakerpro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.VideoView;
import app.gallery.StorageUtils;
import app.gallery.ToastHelper;
import app.slideshow.VideoEncoder;
import com.free.video.maker.music.slide.maker.R;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The editor's Done renders the slides into a video (with the music, if one was chosen) and the
 * result screen shows it. On this host the encoder has no input surface and never ends its stream by
 * itself (README, "What the host can't do here"): the test does the device encoder's part.
 */
public class CreateVideoProgressActivityTest extends SlideshowTestBase {

    @Before
    public void newProcess() {
        // Clears the static toast helper left over from an earlier test, as a new process would
        // start without one.
        ToastHelper.instance = null;
    }

    @Test
    public void doneRendersTheSlidesAndTheResultScreenPlaysSharesAndLeaves() throws Exception {
        ActivityController<EditVideoNewActivity> editor = openEditor();
        CreateVideoProgressActivity screen = render(editor);

        // Back during rendering is refused: it shows the wait toast and the screen stays.
        screen.onBackPressed();
        assertEquals("Your video is almost done. Please wait a second.", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // The encoder was configured for AVC at the slideshow's frame size and 30 frames a second,
        // and the muxer has already started.
        MediaFormat format = screen.videoEncoder.encoder.getOutputFormat();
        assertEquals(MediaFormat.MIMETYPE_VIDEO_AVC, format.getString(MediaFormat.KEY_MIME));
        assertEquals(EditVideoNewActivity.videoMaker.frameSize, format.getInteger(MediaFormat.KEY_WIDTH));
        assertEquals(30, format.getInteger(MediaFormat.KEY_FRAME_RATE));
        assertTrue(screen.videoEncoder.muxerStarted);

        File encoded = endOfStream(screen);
        runUntil("the result screen", () -> screen.finishLayout.getVisibility() == View.VISIBLE, 20);
        File video = result(screen);
        // Without music, the saved video has exactly the bytes the encoder's file held.
        assertArrayEquals(Files.readAllBytes(encoded.toPath()), Files.readAllBytes(video.toPath()));

        tap(screen, R.string.e1_share);
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/*", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // Reading the shared Uri through the content resolver must give the saved file's bytes.
        assertArrayEquals(Files.readAllBytes(video.toPath()), app.getContentResolver().openInputStream(stream).readAllBytes());

        screen.onBackPressed();
        // Once the video is done, back finishes the screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void musicShorterThanTheVideoIsLoopedCutConvertedAndMergedIntoAPlayableVideo() throws Exception {
        ActivityController<EditVideoNewActivity> editor = openEditor();
        chooseMusic(editor, 3);
        CreateVideoProgressActivity screen = render(editor);
        endOfStream(screen);
        // each step's text as it is set: two steps can pass between two looks at the screen
        List<String> steps = new ArrayList<>(Arrays.asList(screen.infoText.getText().toString()));
        screen.infoText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // A text equal to the last one recorded is skipped, so repeated sets don't
                // duplicate a step.
                if (!steps.get(steps.size() - 1).equals(text.toString())) {
                    steps.add(text.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable text) {
            }
        });
        runUntil("the result screen", () -> screen.finishLayout.getVisibility() == View.VISIBLE, 30);
        // The list is cut at "Create audio file..." to drop the render's earlier texts; if that
        // step never appeared, indexOf gives -1 and subList throws.
        assertEquals(Arrays.asList("Create audio file...", "Trim audio...", "Convert audio file...", "Merge audio to video..."),
                steps.subList(steps.indexOf("Create audio file..."), steps.size()));
        File video = result(screen);
        // ffprobe prints one codec name per stream: an h264 video stream and an aac audio stream.
        assertEquals("h264\naac\n", tool("ffprobe", "-v", "error", "-show_entries", "stream=codec_name", "-of", "csv=p=0", video.getPath()));
        // The 3-second track is looped and cut to the 4-second video.
        assertAbout("the video with its music", 4000, lengthMs(video));
        // Every frame is decoded to a null output, so a broken stream would make ffmpeg report an
        // error.
        tool("ffmpeg", "-v", "error", "-i", video.getPath(), "-f", "null", "-");

        tap(screen, R.string.e1_home);
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Home starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP and finishes this screen.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void musicLongerThanTheVideoIsOnlyCutToIt() throws Exception {
        ActivityController<EditVideoNewActivity> editor = openEditor();
        // A 9-second track is longer than the 4-second video.
        chooseMusic(editor, 9);
        CreateVideoProgressActivity screen = render(editor);
        endOfStream(screen);
        runUntil("the result screen", () -> screen.finishLayout.getVisibility() == View.VISIBLE, 30);
        // music1.mp3 is not written when the track is already long enough, in line with the test's
        // claim that the track is only cut.
        assertFalse(new File(StorageUtils.tempVideoPath, "music1.mp3").exists());
        // The trimmed track is about 5000 ms: the 4-second video plus one second.
        assertAbout("the music cut to the video and a second", 5000, lengthMs(new File(StorageUtils.tempVideoPath, "trimfn.mp3")));
        assertAbout("the video with its music", 4000, lengthMs(result(screen)));
    }

    @Test
    public void anEncoderWithoutItsFileFailsAndOneReleasedBeforeAnyOutputReleasesItsMuxer() {
        File folder = app.getCacheDir();
        // A file inside a folder that does not exist makes the constructor throw.
        assertThrows(RuntimeException.class, () -> new VideoEncoder(app, new File(folder, "gone/video.mp4"), 64, 64));
        VideoEncoder cancelled = new VideoEncoder(app, new File(folder, "video.mp4"), 64, 64);
        // Releasing before any output has been written still releases the muxer and sets the field
        // to null.
        cancelled.release();
        assertNull(cancelled.muxer);
    }

    /** The music picker's answer to the editor: a trimmed track of that many seconds. */
    private void chooseMusic(ActivityController<EditVideoNewActivity> editor, int seconds) throws Exception {
        // The no-music button starts the music picker; its intent is kept so the answer can be
        // delivered against it.
        editor.get().findViewById(R.id.ln_no_music).performClick();
        Intent picker = shadowOf(editor.get()).getNextStartedActivity();
        File music = track(new File(StorageUtils.tempVideoPath, "music.mp3"), seconds);
        playable(music.getPath());
        // The answer carries audioPath and musicTitle, the extras the editor reads from the
        // picker.
        shadowOf(editor.get()).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("audioPath", music.getPath()).putExtra("musicTitle", "Tone"));
    }

    /** Done in the editor, through the interstitial, to the render screen, once it has drawn the last frame. */
    private CreateVideoProgressActivity render(ActivityController<EditVideoNewActivity> editor) {
        editor.get().rightButton.performClick();
        Intent[] next = new Intent[1];
        // Polled because the render screen starts only after the interstitial; the one-element
        // array lets the lambda store the intent it found.
        runUntil("the render screen", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, 20);
        assertEquals(CreateVideoProgressActivity.class.getName(), next[0].getComponent().getClassName());
        // 120 frames at 30 frames a second is the 4 seconds the other checks expect.
        assertEquals(120, next[0].getIntExtra("totalFrame", 0));
        CreateVideoProgressActivity screen = Robolectric.buildActivity(CreateVideoProgressActivity.class, next[0]).setup().get();
        // 120 frames: only the last one reads 99%, after which the loop ends the stream
        runUntil("the last frame", () -> screen.percentText.getText().toString().equals("99%"), 30);
        assertEquals(99, screen.progressBar.getProgress());
        return screen;
    }

    /**
     * The device encoder's part: the end of the stream that signalEndOfInputStream asks for, then, once
     * the app has closed the muxer, the H.264 MP4 it would hold (the host's muxer writes no container).
     */
    private File endOfStream(CreateVideoProgressActivity screen) throws Exception {
        MediaCodec encoder = screen.videoEncoder.encoder;
        // An empty buffer, size 0 at time 0, carrying BUFFER_FLAG_END_OF_STREAM;
        // dequeueInputBuffer waits up to 1000 microseconds for a free buffer.
        encoder.queueInputBuffer(encoder.dequeueInputBuffer(1000), 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        long end = System.currentTimeMillis() + 10_000;
        // The app's drain loop sees the end of the stream, then releases the muxer and sets it to
        // null; the assertion fails the test after 10 seconds.
        while (screen.videoEncoder.muxer != null) {
            assertTrue("the encoder's release", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        int size = EditVideoNewActivity.videoMaker.frameSize;
        // ffmpeg's testsrc at frameSize by frameSize, 30 fps for 4 seconds, encoded with libx264
        // in yuv420p and overwriting the temp video file.
        tool("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=" + size + "x" + size + ":rate=30:duration=4",
                "-c:v", "libx264", "-pix_fmt", "yuv420p", "-f", "mp4", screen.tempVideoFile.getPath());
        return screen.tempVideoFile;
    }

    /** Taps the result screen's button of that label. */
    private static void tap(CreateVideoProgressActivity screen, int label) {
        ArrayList<View> found = new ArrayList<>();
        screen.finishLayout.findViewsWithText(found, screen.getString(label), View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view on the result screen may carry the label's text.
        assertEquals(1, found.size());
        found.get(0).performClick();
    }

    /** The result screen shows the video in the app's videos folder and plays it. */
    private File result(CreateVideoProgressActivity screen) {
        assertEquals(View.GONE, screen.renderLayout.getVisibility());
        // The saved video is outputPath with ".mp4" added, placed directly in the app's videos
        // folder.
        File video = new File(screen.outputPath + ".mp4");
        assertEquals(new File(StorageUtils.myVideoPath), video.getParentFile());
        assertTrue(video.length() > 0);
        // The result screen's player is the first child of videoPlayer, and it must be set to play
        // the saved path.
        VideoView player = (VideoView) screen.videoPlayer.getChildAt(0);
        assertEquals(video.getPath(), shadowOf(player).getVideoPath());
        return video;
    }
}
