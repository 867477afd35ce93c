// Stand-in for the MoPub SDK's VastVideoViewController (the SDK can't be had): only the members
// app/player/vast/PreparedTask.kt reads, under the (partly obfuscated) names it uses. Nothing
// calls PreparedTask, so the widgets and listeners here do nothing.
package com.mopub.mobileads;

import androidx.media2.player.MediaPlayer;

import java.util.Set;

public class VastVideoViewController {

    public interface VideoPreparedListener {
        void onVideoPrepared(long durationMs);
    }

    public interface CompanionAdsListener {
        void onCompanionAdsReady(Set<?> companionAds, int videoDurationMs);
    }

    public static class ProgressBarWidget {
        public void calibrateAndMakeVisible(int videoDurationMs, int skipOffsetMs) {
        }
    }

    public static class RadialCountdownWidget {
        public void calibrateAndMakeVisible(int initialCountdownMs) {
        }

        public void updateCountdownProgress(int initialCountdownMs, int currentPositionMs) {
        }
    }

    public VideoPreparedListener l;
    public CompanionAdsListener c_4;
    public Set<?> i;
    public MediaPlayer mediaPlayer;
    public ProgressBarWidget progressBarWidget;
    public RadialCountdownWidget radialCountdownWidget;
    public int showCloseButtonDelay;
    public boolean calibrationDone;

    public static void _access$adjustSkipOffset(VastVideoViewController controller) {
    }
}
