package d.k.a.a.ffmpeg;

import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;

/**
 * Assign callback before calling execute, because it decides between async and blocking runs.
 */
public final class FFmpegRunner {
    public ExecuteCallback callback;

    // Runs asynchronously when a callback is set, otherwise blocks until done.
    public void execute(String cmd) {
        if (callback != null) {
            FFmpeg.executeAsync(cmd, callback);
        } else {
            FFmpeg.execute(cmd);
        }
    }
}
