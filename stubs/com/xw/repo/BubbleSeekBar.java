// Stand-in for woxingxiao's BubbleSeekBar (the library can't be had): a plain View seek bar over a
// float range, split into sections, that shows the value in a bubble above the thumb while dragged.
// Layouts may set app:bsb_min, app:bsb_max, app:bsb_progress and app:bsb_section_count.
package com.xw.repo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class BubbleSeekBar extends View {

    /** Progress callbacks. The methods do nothing unless overridden. */
    public interface OnProgressChangedListener {
        /**
         * These empty default bodies belong to the stub; in the library all three methods are
         * abstract, and empty ones come from its OnProgressChangedListenerAdapter class.
         */
        default void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat,
                boolean fromUser) {
        }

        default void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
        }

        default void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat,
                boolean fromUser) {
        }
    }

    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";

    private float min = 0f;
    private float max = 100f;
    private float progress = 0f;
    private int sectionCount = 10;
    private boolean showSectionMark;
    private boolean touchToSeek;
    private boolean seekStepSection;

    private OnProgressChangedListener listener;
    private BubbleConfigBuilder configBuilder;
    private boolean dragging;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        // Only these four attributes are read, as raw strings parsed with Float.parseFloat, so a
        // resource reference falls back to the default, and other library attributes such as
        // colours or track sizes are ignored; the library reads its attributes through a
        // TypedArray.
        if (attrs != null) {
            min = floatAttr(attrs, "bsb_min", min);
            max = floatAttr(attrs, "bsb_max", max);
            progress = floatAttr(attrs, "bsb_progress", min);
            sectionCount = (int) floatAttr(attrs, "bsb_section_count", sectionCount);
        }
        if (max <= min) {
            max = min + 100f;
        }
        progress = clamp(progress);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                context.getResources().getDisplayMetrics()));
    }

    private static float floatAttr(AttributeSet attrs, String name, float fallback) {
        String value = attrs.getAttributeValue(APP_NS, name);
        if (value == null) {
            return fallback;
        }
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public BubbleConfigBuilder getConfigBuilder() {
        if (configBuilder == null) {
            configBuilder = new BubbleConfigBuilder(this);
        }
        configBuilder.min = min;
        configBuilder.max = max;
        configBuilder.progress = progress;
        configBuilder.sectionCount = sectionCount;
        configBuilder.showSectionMark = showSectionMark;
        configBuilder.touchToSeek = touchToSeek;
        configBuilder.seekStepSection = seekStepSection;
        return configBuilder;
    }

    void config(BubbleConfigBuilder builder) {
        min = builder.min;
        max = builder.max > builder.min ? builder.max : builder.min + 100f;
        sectionCount = Math.max(1, builder.sectionCount);
        showSectionMark = builder.showSectionMark;
        touchToSeek = builder.touchToSeek;
        seekStepSection = builder.seekStepSection;
        progress = clamp(builder.progress);
        if (listener != null) {
            listener.onProgressChanged(this, getProgress(), getProgressFloat(), false);
            listener.getProgressOnFinally(this, getProgress(), getProgressFloat(), false);
        }
        configBuilder = null;
        requestLayout();
        invalidate();
    }

    public int getProgress() {
        return Math.round(progress);
    }

    public float getProgressFloat() {
        return Math.round(progress * 10f) / 10f;
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    private float clamp(float value) {
        return Math.max(min, Math.min(max, value));
    }

    private float snapToSection(float value) {
        float step = (max - min) / sectionCount;
        return clamp(min + Math.round((value - min) / step) * step);
    }

    private float thumbRadius() {
        return 8 * density;
    }

    private float trackLeft() {
        return getPaddingLeft() + thumbRadius();
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - thumbRadius();
    }

    private float trackY() {
        return getHeight() - getPaddingBottom() - thumbRadius() * 1.5f;
    }

    private float xOf(float value) {
        return trackLeft() + (value - min) / (max - min) * (trackRight() - trackLeft());
    }

    private float valueAt(float x) {
        float width = Math.max(1f, trackRight() - trackLeft());
        return clamp(min + (x - trackLeft()) / width * (max - min));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float bubble = paint.getTextSize() * 2f;
        int height = (int) (bubble + thumbRadius() * 3f) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = trackY();
        float thumbX = xOf(progress);
        paint.setStrokeWidth(2 * density);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(trackLeft(), y, trackRight(), y, paint);
        paint.setColor(0xFF3F51B5);
        canvas.drawLine(trackLeft(), y, thumbX, y, paint);
        if (showSectionMark) {
            for (int i = 0; i <= sectionCount; i++) {
                float markX = trackLeft() + i * (trackRight() - trackLeft()) / sectionCount;
                paint.setColor(markX <= thumbX ? 0xFF3F51B5 : Color.LTGRAY);
                canvas.drawCircle(markX, y, 3 * density, paint);
            }
        }
        paint.setColor(0xFF3F51B5);
        canvas.drawCircle(thumbX, y, dragging ? thumbRadius() * 1.4f : thumbRadius(), paint);
        // The bubble is drawn inside this view's own bounds while dragging; the library shows it
        // in a separate window added through WindowManager, so there it can reach past the view.
        if (dragging) {
            float textSize = paint.getTextSize();
            float bubbleY = y - thumbRadius() * 1.5f - textSize;
            canvas.drawCircle(thumbX, bubbleY, textSize, paint);
            paint.setColor(Color.WHITE);
            canvas.drawText(String.valueOf(getProgress()), thumbX, bubbleY + textSize / 3f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                boolean onThumb = Math.abs(event.getX() - xOf(progress)) <= thumbRadius() * 2f;
                if (!onThumb && !touchToSeek) {
                    return false;
                }
                dragging = true;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    moveTo(event.getX());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                dragging = false;
                if (seekStepSection) {
                    progress = snapToSection(progress);
                }
                invalidate();
                if (listener != null) {
                    listener.getProgressOnActionUp(this, getProgress(), getProgressFloat());
                    listener.getProgressOnFinally(this, getProgress(), getProgressFloat(), true);
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(float x) {
        float value = valueAt(x);
        if (seekStepSection) {
            value = snapToSection(value);
        }
        if (value != progress) {
            progress = value;
            if (listener != null) {
                listener.onProgressChanged(this, getProgress(), getProgressFloat(), true);
            }
        }
        invalidate();
    }
}
