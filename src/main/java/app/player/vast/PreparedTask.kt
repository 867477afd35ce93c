/*
 * Runnable that hands the player's duration to the controller's members, sets full volume and
 * calibrates the progress and countdown widgets. calibrationDone is set last, so it becomes true
 * only after every step before it has finished.
 */
package app.player.vast

import androidx.media2.player.MediaPlayer
import com.mopub.mobileads.VastVideoViewController
import java.util.concurrent.Executor

class PreparedTask(
    val player: MediaPlayer, val controller: VastVideoViewController,
    val executor: Executor
) :
    Runnable {
    override fun run() {
        controller.l.onVideoPrepared(player.duration)
        VastVideoViewController.`_access$adjustSkipOffset`(controller)
        controller.mediaPlayer.setPlayerVolume(1.0f)
        controller.c_4.onCompanionAdsReady(
            controller.i,
            player.duration.toInt()
        )
        controller.progressBarWidget.calibrateAndMakeVisible(
            player.duration.toInt(),
            controller.showCloseButtonDelay
        )
        // Both widgets use the same showCloseButtonDelay, and the countdown starts from the
        // player's current position.
        controller.radialCountdownWidget.calibrateAndMakeVisible(controller.showCloseButtonDelay)
        controller.radialCountdownWidget.updateCountdownProgress(
            controller.showCloseButtonDelay,
            player.currentPosition.toInt()
        )
        controller.calibrationDone = true
    }


}
