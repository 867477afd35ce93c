// Stand-in for mobile-ffmpeg 4.4's ExecuteCallback (the library can't be had).
package com.arthenica.mobileffmpeg;

public interface ExecuteCallback {
    void apply(long executionId, int returnCode);
}
