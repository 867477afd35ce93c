package app.listener;

import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.video.maker.videomakerpro.CreateVideoProgressActivity;

import app.ads.nativead.AdsTheme;
import app.gallery.StorageUtils;

import java.io.File;

/**
 * Advances CreateVideoProgressActivity to its next step each time an FFmpeg run ends with return
 * code 0.
 */
public class FfmpegExecuteCallback implements ExecuteCallback {
    public final CreateVideoProgressActivity activity;

    public FfmpegExecuteCallback(CreateVideoProgressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void apply(long executionId, int returnCode) {
        // Any nonzero return code stops the sequence and leaves ffmpegStep unchanged.
        if (returnCode != 0) {
            return;
        }
        if (activity.ffmpegStep == 1) {
            activity.trimAudio();
        } else if (activity.ffmpegStep == 2) {
            activity.audioPath = StorageUtils.tempVideoPath + File.separator + "music.aac";
            CreateVideoProgressActivity.mergeAudio(activity);
        } else if (activity.ffmpegStep == 3) {
            activity.showResult();
        } else if (activity.ffmpegStep == 4) {
            activity.nativeAdsLayout.loadAd(new AdsTheme());
            activity.infoText.setText("Convert audio file...");
            // Stage 4 converts the audio to AAC and re-enters as stage 2, which then points
            // audioPath at the music.aac it wrote.
            activity.ffmpegStep = 2;
            activity.ffmpegRunner.execute("-i " + activity.audioPath + " -c:a aac -b:a 64k " + StorageUtils.tempVideoPath + File.separator + "music.aac" + " -y");
        }
    }
}
