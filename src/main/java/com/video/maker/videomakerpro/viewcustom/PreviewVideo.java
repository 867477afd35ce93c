package com.video.maker.videomakerpro.viewcustom;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import app.slideshow.TransitionRenderer;

/**
 * Square preview of the slideshow. It draws the frame currentFrame that its TransitionRenderer
 * makes, and gives the renderer its frame size (this view's width). The owning screen moves the
 * frame; playing only records whether it is running.
 */
public class PreviewVideo extends View {
    public boolean playing;
    public boolean editSticker;
    public int currentFrame;
    public TransitionRenderer videoMaker;

    public PreviewVideo(Context context) {
        super(context);
    }

    public PreviewVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    /**
     * While stickers are edited as views over the preview, the renderer leaves them out.
     */
    public void setEditSticker(boolean editSticker) {
        this.editSticker = editSticker;
        invalidate();
    }

    public void setCurrentFrame(int frame) {
        this.currentFrame = frame;
        invalidate();
    }

    public void setVideoMaker(TransitionRenderer videoMaker) {
        this.videoMaker = videoMaker;
        if (getWidth() > 0) {
            videoMaker.frameSize = getWidth();
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (videoMaker != null) {
            videoMaker.frameSize = w;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (videoMaker == null) {
            return;
        }
        videoMaker.frameSize = getWidth();
        videoMaker.drawFrame(canvas, currentFrame, editSticker);
    }
}
