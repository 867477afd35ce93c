package app.slideshow;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.view.Surface;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Wraps a surface-input AVC encoder that feeds an MPEG-4 muxer. Frames are drawn onto
 * inputSurface, and drainEncoder moves the encoded output into the file.
 */
public class VideoEncoder {
    public Surface inputSurface;
    public MediaCodec encoder;
    public boolean muxerStarted;
    public MediaCodec.BufferInfo bufferInfo;
    public MediaMuxer muxer;
    public TransitionRenderer renderer;
    public int progressPercent;
    public long nextPtsUs;
    public int trackIndex;
    public File outputFile;
    /**
     * If prepareEncoder throws, what it made is released and the error is thrown on, so no
     * VideoEncoder is returned without its codec, muxer and inputSurface.
     */
    public VideoEncoder(Context context,File finalFile,int videoWidth,int videoHeight){
        try {
            this.outputFile=finalFile;
            prepareEncoder(finalFile,videoWidth,videoHeight);
        } catch (IOException e) {
            release();
            throw new RuntimeException(e);
        }
    }
    /**
     * Call with false after each frame to take whatever output is ready. Call once with true to
     * flush everything up to the end-of-stream buffer.
     */
    public final void drainEncoder(boolean endOfStream) {
        if (endOfStream) {
            encoder.signalEndOfInputStream();
        }

        ByteBuffer[] encoderOutputBuffers = encoder.getOutputBuffers();
        while (true) {
            int encoderStatus = encoder.dequeueOutputBuffer(bufferInfo, 2500);
            // Before end of stream, an empty queue ends this drain. After it, the loop keeps
            // polling (2.5 ms per try) until the final buffer arrives.
            if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!endOfStream) {
                    break;
                }
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                encoderOutputBuffers = encoder.getOutputBuffers();
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The muxer takes its track from the real output format, and it can be given the
                // track and started only once.
                if (muxerStarted) {
                    throw new RuntimeException("format changed twice");
                }
                MediaFormat newFormat = encoder.getOutputFormat();
                trackIndex = muxer.addTrack(newFormat);
                muxer.start();
                muxerStarted = true;
            } else if (encoderStatus >= 0) {
                ByteBuffer encodedData = encoderOutputBuffers[encoderStatus];
                if (encodedData == null) {
                    throw new RuntimeException("encoderOutputBuffer " + encoderStatus + " was null");
                }

                // Codec config data has already reached the muxer through the output format, so it
                // is not written again as a sample.
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    bufferInfo.size = 0;
                }

                if (bufferInfo.size != 0) {
                    if (!muxerStarted) {
                        throw new RuntimeException("muxer hasn't started");
                    }

                    encodedData.position(bufferInfo.offset);
                    encodedData.limit(bufferInfo.offset + bufferInfo.size);

                    // Timestamps advance by one frame at 30 fps
                    bufferInfo.presentationTimeUs = nextPtsUs;
                    // Integer division gives 33333 µs per frame, so 30 frames end at 999990 µs, 10
                    // µs short of one second.
                    nextPtsUs += (1000000 / 30);

                    muxer.writeSampleData(trackIndex, encodedData, bufferInfo);
                }

                // Every dequeued buffer must go back to the codec, even an empty one, or the
                // encoder runs out of output buffers.
                encoder.releaseOutputBuffer(encoderStatus, false);

                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    break;
                }
            }
        }
    }
    public final void prepareEncoder(File output, int width, int height) throws IOException {
        bufferInfo = new MediaCodec.BufferInfo();

        int frameRate = 30;
        int frameInterval = 5;

        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        // This is 0.15 bits per pixel per frame. For example, 1280x720 at 30 fps gives 4,147,200
        // bps.
        format.setInteger(MediaFormat.KEY_BIT_RATE, (int) (width * frameRate * height * 0.15));
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        // The interval is in seconds, so there is one key frame every 5 seconds.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, frameInterval);

        encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // The input surface has to be created after configure and before start.
        inputSurface = encoder.createInputSurface();
        encoder.start();

        // Create a MediaMuxer. We can't add the video track and start() the muxer here,
        // because our MediaFormat doesn't have the Magic Goodies. These can only be
        // obtained from the encoder after it has started processing data.
        muxer = new MediaMuxer(output.toString(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

        trackIndex = -1;
        muxerStarted = false;
    }
    /**
     * The encoder is stopped first, so no further samples can reach the muxer while it is
     * finishing the file. A muxer that never got the encoder's output format was never started,
     * so it is only released.
     */
    public final void release() {
        if (encoder != null) {
            encoder.stop();
            encoder.release();
            encoder = null;
        }
        if (inputSurface != null) {
            inputSurface.release();
            inputSurface = null;
        }
        if (muxer != null) {
            if (muxerStarted) {
                muxer.stop();
            }
            muxer.release();
            muxer = null;
        }
    }

}
