/*
 * Draws one slideshow frame at a time from a frame number, so the caller's time advances the movie
 * at 30 frames per second times secondsPerSlide per slide. drawFrame first decides whether the
 * time falls in a 15-frame transition window that straddles a slide boundary. It then draws either
 * a still, possibly zooming slide through drawPage or one of the numbered transitions between the
 * two slides around that boundary. Stickers, the current cached animation page and the overlay
 * image are drawn on top, in that order. The fields inEffect, effectStart, reversed, progress and
 * the matrices carry state from one call to the next, so frames are meant to be drawn in rising
 * time order.
 */
package app.slideshow;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import app.data.RandomUtils;
import app.dialog.ImageSelectView;
import d.k.a.a.model.StickerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the slideshow frame by frame: the current slide, the transition effect between two slides
 * (stripes, mosaic, circle, clock wipe, cross fade, etc.) built with {@link TransitionEffects},
 * animated sticker items, the cached animation pages and an overlay image.
 * A transition lasts 15 frames.
 */
public class TransitionRenderer {
    public int secondsPerSlide = 1; // seconds each slide is shown
    public int duration;      // total number of frames
    public int frameSize;     // the width of the image frame on screen
    public int time;          // current time (in frames)
    public int effectStart = 0;  // time an effect begins
    /**
     * Indexed by slide: the entry at a slide's index supplies, through getEffType, the transition
     * that leads out of that slide.
     */
    public ArrayList<ImageSelectView> effects = new ArrayList<>();
    public ArrayList<StickerItem> sprites = new ArrayList<>();
    /**
     * Optional; when it is null the page step of drawFrame is skipped.
     */
    public PageCache pageCache;
    public List<Bitmap> frames; // the slide images
    public Bitmap overlay;      // image drawn on top of every frame
    public boolean inEffect;       // true if currently playing within a transition effect
    public boolean reversed;       // toggled after each effect; selects the zoom direction
    public boolean zoomed = false; // true if the slides are zoomed
    /**
     * Compared with the frame count left in a slide to find transition windows; getFrame also uses
     * blockLength - 15 as the length of a slide's still part.
     */
    public int blockLength;    // slide length in frames
    /**
     * Also reset by getFrame when a slide's still part ends and set again by drawPage on every
     * static draw.
     */
    public Matrix firstMatrix;     // draw the current slide
    public Matrix secondMatrix; // draw the next slide
    public Matrix overlayMatrix;   // draw the overlay image

    public Paint overlayPaint;     // paint for slides and the overlay
    /**
     * Written by getFrame and read right after by drawPage, so it always describes the time of the
     * last getFrame call.
     */
    public float progress;         // completion of the current slide, 0 to 1

    public TransitionRenderer() {
        firstMatrix = new Matrix();
        secondMatrix = new Matrix();
        overlayMatrix = new Matrix();
        overlayPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        frames = new ArrayList<Bitmap>();
    }

    /**
     * Draws a single frame of the movie onto the <code>canvas</code>.
     *
     * @param canvas   Canvas on which the movie is drawn.
     * @param time     frame time to display.
     * @param hideStickers true to skip drawing the sticker items.
     */
    public void drawFrame(Canvas canvas, int time, boolean hideStickers) {
        this.time = time;
        int framesLeft;

        // The window covers effectStart to effectStart + 15, both ends included. Leaving it ends
        // the effect, and reversed flips once per finished effect, so the zoom direction
        // alternates from one slide to the next.
        if (time > effectStart + 15 || time < effectStart) {
            if (inEffect) reversed = !reversed;
            inEffect = false;
        }
        framesLeft = duration-time;
        // The first and last ten frames of the movie never show a transition.
        if (framesLeft <= 10 || time <= 10) {      // too close to start or end
            drawPage(canvas, time); // draw static page
        }
        else {      // draw transition effect
            float amount;          // completion of effect
            boolean effectFound = inEffect;     // true when valid section chosen

            if (!inEffect) { // find whether an effect begins around this time
                // e.g. time 95 with secondsPerSlide 1 gives slide 3.
                int slideIndex = time / 30 / secondsPerSlide; // slide index
                int framesLeftInSlide = blockLength * (slideIndex+1) - time; // time remaining on starting slide
                // True in the first six frames of a slide (framesLeftInSlide above blockLength-7) or
                // in its last seven (framesLeftInSlide under 8).
                if (blockLength -7 < framesLeftInSlide || framesLeftInSlide < 8)  { // close to a slide boundary
                    // For slide 0 this test needs time below 7, which clashes with time > 8, so
                    // effectStart cannot become negative here.
                    if (framesLeftInSlide > blockLength -7 && time > 8) { // just after the slide started
                        // Starts 7 frames before this slide began, so the window spans the
                        // boundary; e.g. slide 3 with secondsPerSlide 1 gives 83 to 98.
                        effectStart = slideIndex*30*secondsPerSlide-7;
                        inEffect = true;
                        effectFound = true;
                        // Clears transforms left by an earlier effect, such as the translations
                        // that cases 10 and 11 set.
                        firstMatrix.reset();
                        secondMatrix.reset();
                    }
                    // close to the end of the slide
                    else if (framesLeftInSlide < 8 && framesLeft > 20) {
                        effectStart = (slideIndex+1)*30*secondsPerSlide-7;
                        inEffect = true;
                        effectFound = true;
                        firstMatrix.reset();
                        secondMatrix.reset();
                    }
                    else effectFound = false;
                }
                else effectFound = false;
            }
            if (effectFound) {      // draw the transition effect
                // Integer arithmetic, truncated before the float store: 7 frames into the window
                // gives 700 / 15 = 46, not 46.67. Inside the window the value runs from 0 to 100.
                amount = 100*(time- effectStart) /15;
                // getFrame also updates progress and can reset firstMatrix, which is why the
                // matrices are set only after both calls.
                Bitmap first = getFrame(effectStart);
                Bitmap second = getFrame(effectStart+15);
                // Found from the window start, so it names the slide being left: effectStart 83
                // with secondsPerSlide 1 gives 83 / 30 = 2.
                int effectIndex = effectStart/30/secondsPerSlide; // slide index
                // get transition type
                int effectType = effects != null && effects.size() >effectIndex
                        ? effects.get(effectIndex).getEffType()
                        : -1;

                // set initial and final slide matrices
                if (zoomed) {
                    // The reversed zoom starts both slides at 1.2 about their centres. When
                    // frameSize equals the bitmap width, this matches the 1.2 scale a reversed
                    // slide reaches in drawPage as progress hits 1.
                    if (reversed) {
                        if (second != null) secondMatrix.setScale(1.2f, 1.2f, second.getWidth()/2, second.getHeight()/2);
                        if (first != null) firstMatrix.setScale(1.2f, 1.2f, first.getWidth()/2, first.getHeight()/2);
                    }
                    else {
                        if (first != null) firstMatrix.setScale(1.f, 1.f, first.getWidth()/2, first.getHeight()/2);
                        if (second != null) secondMatrix.setScale(1.f, 1.f, second.getWidth()/2, second.getHeight()/2);
                    }
                }
                else {
                    if (first != null) firstMatrix.setScale(1.f, 1.f, first.getWidth()/2, first.getHeight()/2);
                    if (second != null) secondMatrix.setScale(1.f, 1.f, second.getWidth()/2, second.getHeight()/2);
                }

                switch (effectType) {
                    // Any other type, including -1, draws nothing here. Stickers, the page and the
                    // overlay are still drawn below.
                    default : // no effect
                        break;
                    case 0 : // no transition, static page
                        drawPage(canvas, this.time);
                        break;
                    case 1 : // vertical stripes
                        if (first != null && second != null) {
                            canvas.drawBitmap(first, firstMatrix, TransitionEffects.plainPaint);
                            // The stripes mask the second slide over the first. At amount 100 each
                            // stripe is size / 20 thick, equal to the stripe spacing, so the
                            // second slide covers the whole frame.
                            Bitmap stripes = TransitionEffects.createStripes(second, amount,false);
                            canvas.drawBitmap(stripes, secondMatrix, TransitionEffects.plainPaint);
                        }
                        break;
                    case 2 : // horizontal stripes
                        if (first != null && second != null) {
                            canvas.drawBitmap(first, firstMatrix, TransitionEffects.plainPaint);
                            Bitmap stripes = TransitionEffects.createStripes(second, amount,true);
                            canvas.drawBitmap(stripes, secondMatrix, TransitionEffects.plainPaint);
                        }
                        break;
                    case 3 :
                        if (first != null && second != null) { // mosaic effect
                            canvas.drawBitmap(first, firstMatrix, TransitionEffects.plainPaint);
                            int size = second.getWidth();
                            int cells = 20;
                            // At amount 100 each square reaches size / 20, the cell pitch, so the
                            // 20 by 20 squares tile the frame. For size 600 and amount 50, each
                            // square is 15 px inside a 30 px cell.
                            float blockSize = amount * size / 2000;
                            Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                            Paint paint = new Paint();
                            paint.setAntiAlias(true);
                            Canvas maskCanvas = new Canvas(result);
                            maskCanvas.drawARGB(0, 0, 0, 0);
                            // Draw the mosaic squares
                            for (int i = 0; i < cells; i++) {
                                float x1 = 0, y1 = 0, x2 = 0, y2 = 0;
                                int p1 = i * size / cells;
                                for (int j = 0; j < cells; j++) {
                                    int p2 = j * size / cells;
                                    x1 = p1;
                                    y1 = p2;
                                    x2 = p1 + blockSize;
                                    y2 = p2 + blockSize;
                                    maskCanvas.drawRect(x1, y1, x2, y2, new Paint());
                                }
                            }
                            // SRC_IN keeps the second slide only where the squares were drawn and
                            // leaves everything else transparent, so the first slide shows
                            // through.
                            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                            maskCanvas.drawBitmap(second, 0, 0, paint);
                            canvas.drawBitmap(result, secondMatrix, TransitionEffects.plainPaint);
                        }
                        break;
                    case 4 : // growing circle
                        if (first != null && second != null) {
                            int frameSize = this.frameSize;
                            canvas.drawBitmap(first, firstMatrix, TransitionEffects.plainPaint);

                            // Half the diagonal of a frameSize square, so at amount 100 the circle
                            // reaches the corners. For frameSize 600 the final radius is about 424
                            // px.
                            float radius = (float) (Math.sqrt(2.0) * frameSize / 2.0);
                            radius = radius * amount / 100;
                            int size = second.getWidth();
                            Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                            Canvas maskCanvas = new Canvas(result);
                            Paint paint = new Paint();
                            Rect rect = new Rect(0, 0, size, size);
                            paint.setAntiAlias(true);
                            maskCanvas.drawARGB(0, 0, 0, 0);
                            paint.setColor(0xffff0000);
                            // The circle is centred on the second bitmap's own middle, while its
                            // radius comes from frameSize.
                            maskCanvas.drawCircle(size / 2, size / 2, radius, paint);
                            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                            maskCanvas.drawBitmap(second, rect, rect, paint);
                            canvas.drawBitmap(result, secondMatrix, TransitionEffects.plainPaint);
                        }
                        break;
                    case 5: // clock wipe
                        if (first != null && second != null) {
                            canvas.drawBitmap(first, firstMatrix, TransitionEffects.plainPaint);

                            int size = second.getWidth();
                            Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                            Canvas maskCanvas = new Canvas(result);
                            Paint paint = new Paint();
                            // An oval sqrt(2) times the bitmap side, centred on the bitmap, lets
                            // the wedge reach the corners.
                            float arcSize = (float) (Math.sqrt(2.0) * size);
                            float left = (size - arcSize) / 2;
                            float top = (size - arcSize) / 2;
                            float right = left + arcSize;
                            float bottom = top + arcSize;
                            Rect rect = new Rect(0, 0, size, size);
                            RectF rectf = new RectF(left, top, right, bottom);
                            paint.setAntiAlias(true);
                            maskCanvas.drawARGB(0, 0, 0, 0);
                            paint.setColor(0xffff0000);
                            // A pie wedge starting at 0 degrees (3 o'clock) that sweeps clockwise
                            // with amount. At amount 25 it covers a quarter turn.
                            maskCanvas.drawArc(rectf, 0f, 360 * amount / 100, true, paint);
                            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                            maskCanvas.drawBitmap(second, rect, rect, paint);
                            canvas.drawBitmap(result, secondMatrix, TransitionEffects.plainPaint);
                        }
                        break;
                    case 6: // random blocks
                        if (first != null && second != null) {
                            canvas.drawBitmap(first, firstMatrix, TransitionEffects.plainPaint);

                            int size = second.getWidth();
                            int cells = 30;
                            // Integer division happens before the float store: size 610 gives 20,
                            // not 20.33.
                            float cell = size / cells;
                            // At amount 100 a block reaches size / 30, one full cell.
                            float blockSize = size * amount / 3000;
                            Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                            Paint paint = new Paint();
                            paint.setAntiAlias(true);
                            Canvas maskCanvas = new Canvas(result);
                            maskCanvas.drawARGB(0, 0, 0, 0);
                            // Draw the blocks, each growing horizontally or vertically
                            for (int i = 0; i < cells; i++) {
                                float x1 = 0, y1 = 0, x2 = 0, y2 = 0;
                                int p1 = i * size / cells;
                                for (int j = 0; j < cells; j++) {
                                    int p2 = j * size / cells;
                                    // The direction is picked anew for every cell on every frame,
                                    // so the pattern changes from frame to frame.
                                    if (RandomUtils.randomInt(0, 1) == 0) {
                                        x1 = p1;
                                        y1 = p2;
                                        x2 = p1 + blockSize;
                                        y2 = p2 + cell;
                                        maskCanvas.drawRect(x1, y1, x2, y2, new Paint());
                                    } else {
                                        x1 = p1;
                                        y1 = p2;
                                        x2 = p1 + cell;
                                        y2 = p2 + blockSize;
                                        maskCanvas.drawRect(x1, y1, x2, y2, new Paint());
                                    }
                                }
                            }
                            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                            maskCanvas.drawBitmap(second, 0, 0, paint);
                            canvas.drawBitmap(result, secondMatrix, TransitionEffects.plainPaint);
                        }
                        break;
                    case 7: // cross fade effect
                        if (first != null && second != null) {
                            // The second slide is drawn fully and the first goes on top with
                            // falling alpha. At amount 40, alpha is 60 * 255 / 100 = 153.
                            canvas.drawBitmap(second, secondMatrix, TransitionEffects.plainPaint);
                            TransitionEffects.fadePaint.setAlpha((int) ((100 - amount) * 255 / 100));
                            canvas.drawBitmap(first, firstMatrix, TransitionEffects.fadePaint);
                        }
                        break;
                    case 8 : // fade to white
                        if (first != null) {
                            // Only the first slide takes part; it is brightened by amount percent
                            // toward white.
                            TransitionEffects.drawFade(canvas, first, firstMatrix, amount, true);
                        }
                        break;
                    case 9: // fade to black
                        if (first != null) {
                            // Only the first slide takes part; a black layer with alpha amount *
                            // 255 / 100 goes over it.
                            TransitionEffects.drawFade(canvas, first, firstMatrix, amount, false);
                        }
                        break;
                    case 10: // slide out to the left
                        if (first != null && second != null) {
                            int frameSize = this.frameSize;
                            canvas.drawBitmap(second, secondMatrix, TransitionEffects.plainPaint);
                            // setTranslate replaces the scale set above. At amount 50 with
                            // frameSize 600, the first slide moves 300 px to the left and uncovers
                            // the second.
                            firstMatrix.setTranslate(-amount * frameSize / 100, 0);
                            canvas.drawBitmap(first, firstMatrix, TransitionEffects.plainPaint);
                        }
                        break;
                    case 11: // zoom in from the center
                        if (first != null && second != null) {
                            int frameSize = this.frameSize;
                            canvas.drawBitmap(first, firstMatrix, TransitionEffects.plainPaint);
                            // With frameSize 600 and amount 50, the offset is 150 and the scale is
                            // 0.5, so a 600 px wide second slide fills 150 to 450 px, centred. The
                            // offset reaches 0 as the scale reaches 1.
                            float offset = (100-amount)*frameSize/200;
                            secondMatrix.setTranslate(offset, offset);
                            float scaleFactor = amount/100;
                            secondMatrix.preScale(scaleFactor, scaleFactor);
                            canvas.drawBitmap(second, secondMatrix, TransitionEffects.plainPaint);
                        }
                        break;
                }
            }
            else
                drawPage(canvas,time); // no transition effect is active
        }
        // Draw the sprite items if available
        if (sprites != null && !hideStickers) for (int i = 0; i < sprites.size(); i++) {
            StickerItem item = sprites.get(i);
            // An item is drawn only inside its own start and end frames, both included, and only
            // with a live bitmap and a transform.
            if (item.startTime <= time && time <= item.endTime && item.bitmap != null && !item.bitmap.isRecycled()
                    && item.transform != null) {
                // Static drawing, or animated during the first 15 frames of the item
                if (item.effectIndex == 0 || item.endTime-item.startTime < 16 || time > item.startTime+15) {
                    item.paint.setAlpha(255);
                    canvas.drawBitmap(item.bitmap, item.transform, item.paint);
                }
                else {  // do anim
                    // The animated cases rebuild the placement from scale, rotation and offset
                    // fields instead of item.transform, then add the effect on top.
                    Matrix stickerMatrix = new Matrix();
                    float angle, growth;
                    float r;
                    int timeInClip = time- item.startTime;
                    switch (item.effectIndex) {
                        case 1: // fade in
                            // Integer alpha ramp: timeInClip 5 gives 255 * 5 / 15 = 85.
                            item.paint.setAlpha(255 * timeInClip / 15);
                            stickerMatrix.postScale(item.scaleX, item.scaleY);
                            stickerMatrix.postRotate(item.rotation, item.centerX, item.centerY);
                            stickerMatrix.postTranslate(item.offsetX, item.offsetY);
                            canvas.drawBitmap(
                                    item.bitmap,
                                    stickerMatrix,
                                    item.paint);
                            break;
                        case 2: // waterfall
                            stickerMatrix.postScale(item.scaleX, item.scaleY);
                            stickerMatrix.postRotate(item.rotation, item.centerX, item.centerY);
                            stickerMatrix.postTranslate(item.offsetX, item.offsetY);
                            growth = 1f * timeInClip / 15;
                            if (growth > 1) growth = 1;
                            // The item starts 400 px below its place and falls into position as
                            // growth reaches 1.
                            r = 400 * (1 - growth);
                            item.paint.setAlpha(255 * (time- item.startTime) / 15);
                            // Stretches vertically about offsetX+centerX, offsetY+centerY, which is the
                            // rotation point after the translation.
                            stickerMatrix.postScale(1, growth, item.offsetX+item.centerX, item.offsetY+item.centerY);
                            stickerMatrix.postTranslate(0, r);
                            canvas.drawBitmap(
                                    item.bitmap,
                                    stickerMatrix,
                                    item.paint);
                            break;
                        case 3: // vertical grow without fade-in
                            stickerMatrix.postScale(item.scaleX, item.scaleY);
                            stickerMatrix.postRotate(item.rotation, item.centerX, item.centerY);
                            stickerMatrix.postTranslate(item.offsetX, item.offsetY);
                            growth = 1f * timeInClip / 15;
                            if (growth > 1) growth = 1;
                            stickerMatrix.postScale(1, growth, item.offsetX+item.centerX, item.offsetY+item.centerY);
                            canvas.drawBitmap(
                                    item.bitmap,
                                    stickerMatrix,
                                    item.paint);
                            break;
                        case 4: // left to right
                            stickerMatrix.postScale(item.scaleX, item.scaleY);
                            stickerMatrix.postRotate(item.rotation, item.centerX, item.centerY);
                            stickerMatrix.postTranslate(item.offsetX, item.offsetY);
                            growth = 1f * timeInClip / 15;
                            if (growth > 1) growth = 1;
                            stickerMatrix.postScale(growth, 1, item.offsetX+item.centerX, item.offsetY+item.centerY);
                            canvas.drawBitmap(
                                    item.bitmap,
                                    stickerMatrix,
                                    item.paint);
                            break;
                        case 5: // zoom shrink
                            item.paint.setAlpha(255 * timeInClip / 15);
                            r = item.scaleY;
                            // Equals (40 - timeInClip) * scaleY / 30. At timeInClip 0 this is
                            // about 1.33 times scaleY. From timeInClip 10 on, the lower bound
                            // holds it at scaleY. Both axes use scaleY.
                            float zoomLevel = 40 - time + item.startTime;
                            zoomLevel = zoomLevel * r / 30;
                            if (zoomLevel < r) zoomLevel = r;
                            stickerMatrix.postScale(zoomLevel, zoomLevel);
                            stickerMatrix.postRotate(item.rotation, item.centerX, item.centerY);
                            stickerMatrix.postTranslate(item.offsetX, item.offsetY);
                            canvas.drawBitmap(
                                    item.bitmap,
                                    stickerMatrix,
                                    item.paint);
                            break;
                        case 6:	// twist
                            item.paint.setAlpha(255 * timeInClip / 15);
                            // Integer arithmetic runs from 720 at timeInClip 0 down to 0 at 15, so
                            // the item unwinds two full turns; timeInClip 5 gives 480.
                            angle = 720 * (15-time+ item.startTime)/15;
                            stickerMatrix.postScale(item.scaleX, item.scaleY);
                            stickerMatrix.postRotate(item.rotation+angle, item.centerX, item.centerY);
                            stickerMatrix.postTranslate(item.offsetX, item.offsetY);
                            canvas.drawBitmap(
                                    item.bitmap,
                                    stickerMatrix,
                                    item.paint);
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        // Draw the current cached page and recycle the older ones
        if (pageCache != null) {
            PageCache cache = pageCache;
            float bmScale = frameSize;

            if (!cache.stopped) {
                // One page per three frames: time 95 shows page 31.
                cache.currentIndex = (time / 3);
                if (cache.currentIndex < cache.pages.size()) {
                    // check if index exists
                    if (cache.pages.get(cache.currentIndex)!=null && !cache.pages.get(cache.currentIndex).isRecycled()) {
                        // Scales the page so that its width matches frameSize.
                        float scaleFactor = bmScale / cache.pages.get(cache.currentIndex).getWidth();
                        cache.pageMatrix.setScale(scaleFactor, scaleFactor);
                        // if it exists, draw on screen
                        canvas.drawBitmap(cache.pages.get(cache.currentIndex), cache.pageMatrix, cache.pagePaint);
                    }
                    // clear old bitmaps
                    for (int frameIndex = 0; frameIndex < cache.pages.size(); frameIndex++) {
                        // Pages before the current one are recycled and set to null, so only the
                        // current page and later ones stay in memory.
                        if (frameIndex < cache.currentIndex && cache.pages.get(frameIndex)!=null && !cache.pages.get(frameIndex).isRecycled()) {
                            cache.pages.get(frameIndex).recycle();
                            cache.pages.set(frameIndex, null);
                        }
                    }
                    // Reload pages when the index moved far or a reload was requested
                    if ((Math.abs(cache.lastIndex - cache.currentIndex) > 30
                                    || cache.needsReload) && !cache.suspended) {
                        cache.needsReload = false;
                        // Records the index this load starts from, so the next distance test
                        // measures from here.
                        cache.lastIndex = cache.currentIndex;
                        // doInBackground ignores its arguments; it fills null or recycled slots
                        // between the current index and 60 pages ahead.
                        cache.new PageLoader().execute(new String[]{""});
                    }
                }
            }
        }
        // Drawn last, so the overlay sits above slides, stickers and pages.
        if (overlay != null) canvas.drawBitmap(overlay,overlayMatrix,overlayPaint);
    }

    public final void drawPage(Canvas canvas, int time) { // draw the current frame of a page
        // Called first because it sets progress for this time, which the zoom below reads.
        Bitmap bitmap = getFrame(time);

        if (bitmap != null) {
            int size = bitmap.getWidth();
            // Used only when zoomed; without zoom the slide is drawn at scale 1 whatever frameSize
            // is.
            float scaleFactor = (float) frameSize / size;

            // A reversed slide grows from scaleFactor to scaleFactor + 0.2 as progress goes from 0
            // to 1; otherwise it shrinks from scaleFactor + 0.2 to scaleFactor.
            if (zoomed) {
                // Set final and initial slide scales
                if (reversed)
                    firstMatrix.setScale(progress * 0.2f + scaleFactor, progress * 0.2f + scaleFactor,
                            bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                else
                    firstMatrix.setScale((1.f - progress) * .2f + scaleFactor, (1.f - progress) * .2f + scaleFactor,
                            bitmap.getWidth() / 2, bitmap.getHeight() / 2);
            }
            else
                firstMatrix.setScale(1, 1, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
            // Draw current slide frame
            canvas.drawBitmap(bitmap, firstMatrix, overlayPaint);
        }
    }

    /**
     * Returns the slide shown at <code>time</code>, updating the slide progress and
     * resetting the first matrix when the slide reaches its end.
     * @return the entry of <code>frames</code> for <code>time</code> (if exists).
     */
    public final Bitmap getFrame(int time) {
        // e.g. time 95 with secondsPerSlide 2 gives slide 1 and displayTime 35.
        int slideIndex = time / 30 / secondsPerSlide; // index to display from frame list
        // Computed once, but the else branch below works the same value out again.
        int displayTime = time % (secondsPerSlide * 30);
        // calculate completion of static frame
        if (displayTime == blockLength - 15) {
            // Exactly at the end of the still part, progress is pinned to 1 and firstMatrix is
            // cleared for the transition.
            progress = 1;
            firstMatrix.reset();
        }
        else
            progress = 1f*(time%(secondsPerSlide*30))/(blockLength - 15);

        // Past the still part the ratio goes above 1. With blockLength 30, displayTime 20 gives 20
        // / 15, about 1.33, which is capped here.
        if (progress > 1) progress = 1;
        // A time past the last slide gives null, and callers skip drawing on null.
        if (frames != null && frames.size() > slideIndex) {  // exists
            return frames.get(slideIndex);
        }
        else
            return null;
    }

    /**
     * Stops the cache and clears loaded bitmaps.
     */
    public void release() {
        // pageCache must be set here, since it is used without a check. Setting stopped first
        // makes drawFrame skip the page step before the pages are cleared.
        pageCache.stopped = true;
        pageCache.clear();
    }
}
