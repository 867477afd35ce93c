/*
 * Tests ViewVideoActivity on videos written by SavedVideos.make. The first test opens the player
 * directly and checks the title and the video path, then checks that preparation starts playback.
 * The second test walks from the "My videos" list to the player, cancels a deletion and then
 * confirms one. It then delivers the RESULT_OK to the list and to home, so both reload without the
 * deleted file.
 */
package com.video.maker.videomakerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;
import android.widget.VideoView;
import com.free.video.maker.music.slide.maker.R;
import java.io.File;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowVideoView;
import testing.AppTestBase;

/** The player a saved video opens in, from the home strip or the "My videos" list. */
public class ViewVideoActivityTest extends AppTestBase {

    @Test
    public void itPlaysTheVideo() throws Exception {
        File video = SavedVideos.make("clip.mp4", 1, 1_700_000_000_000L);
        ViewVideoActivity player = Robolectric.buildActivity(ViewVideoActivity.class,
                new Intent(app, ViewVideoActivity.class).putExtra("urlVideo", video.getPath())).setup().get();
        assertEquals("clip.mp4", ((TextView) player.findViewById(R.id.titleMenu)).getText().toString());
        VideoView view = (VideoView) player.playerView.getChildAt(0);
        ShadowVideoView shadow = shadowOf(view);
        assertEquals(video.getPath(), shadow.getVideoPath());
        // the media engine has it ready
        shadow.getOnPreparedListener().onPrepared(new android.media.MediaPlayer());
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
    }

    @Test
    public void deleteAfterItsConfirmationClosesWithAResultAndTheListsReload() throws Exception {
        File kept = SavedVideos.make("kept.mp4", 1, 1_700_000_000_000L);
        // The later time stamp puts gone.mp4 first among the videos, which the click below relies
        // on.
        File gone = SavedVideos.make("gone.mp4", 1, 1_700_000_001_000L);
        MyVideoActivity list = Robolectric.buildActivity(MyVideoActivity.class).setup().get();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        run(100);
        // The list may begin with an ad row; when it does, the first video is child 1.
        list.recyclerView.getChildAt(list.videoList.get(0).isAd ? 1 : 0).findViewById(R.id.bg_album).performClick();
        Intent opened = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(gone.getPath(), opened.getStringExtra("urlVideo"));
        ViewVideoActivity player = Robolectric.buildActivity(ViewVideoActivity.class, opened).setup().get();

        player.rightButton.performClick();
        // The negative button cancels: the file remains and the player stays open.
        confirm(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(gone.exists());
        assertFalse(player.isFinishing());

        player.rightButton.performClick();
        confirm(DialogInterface.BUTTON_POSITIVE);
        assertFalse(gone.exists());
        assertTrue(player.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());

        // Delivering the result makes the list reload, leaving only kept.mp4 among the rows that
        // are not ads.
        shadowOf(list).receiveResult(opened, Activity.RESULT_OK, null);
        assertEquals(kept.getPath(), list.videoList.get(list.videoList.get(0).isAd ? 1 : 0).filePath);
        assertEquals(1, list.videoList.stream().filter(clip -> !clip.isAd).count());
        // Home was set up before the deletion and still holds both videos until it receives a
        // result of its own.
        assertEquals(2, home.myVideos.size());
        // A thumbnail click opens the player for a result; returning RESULT_OK makes home reload
        // down to one video.
        home.myVideosList.getChildAt(0).findViewById(R.id.thumb).performClick();
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals(1, home.myVideos.size());
    }

    /**
     * Clicks a button on the newest alert dialog, then lets the work that click posts run.
     */
    private static void confirm(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        run(100);
    }
}
