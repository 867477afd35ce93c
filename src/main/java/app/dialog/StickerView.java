/*
 * An image sticker that the user can drag, rotate and resize inside a parent RelativeLayout. The
 * constructor inflates a clipart image, a border and delete, rotate and scale buttons, sizes the
 * box as a square of half the screen width, and loads the file at path with Picasso. Dragging the
 * body changes the layout margins. Touches on the rotate and scale buttons go to this class's
 * onTouch, which changes the rotation or the size and margins. startX and startY are shared by all
 * three gestures, so each gesture's ACTION_DOWN must set them before its moves read them. The
 * optional listener learns of selection and deletion through idView, and getInfo and setInfo read
 * or copy the geometry.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.free.video.maker.music.slide.maker.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.video.maker.videomakerpro.MyApplication;

import java.io.File;

public class StickerView extends RelativeLayout implements View.OnTouchListener {
    public Context context;
    public Bitmap bitmap;
    public RelativeLayout rootLayout;
    public RelativeLayout parentLayout;
    /**
     * Optional and set through setOnClickStickerView; each callback site checks it for null first.
     */
    public OnStickerListener listener;

    public ImageButton deleteButton, rotateButton, scaleButton;
    public ImageView borderImage, clipartView;
    /**
     * The constructor sets this object on the view, and dragging mutates it in place; the rotate
     * and scale branches reload it from getLayoutParams before they use it.
     */
    public RelativeLayout.LayoutParams layoutParams;
    public String path;
    /**
     * These mean something different in each gesture: the finger's offset from the margins when
     * dragging, the vector from the center to the first touch with y pointing up when rotating,
     * and the raw screen point of the first touch when scaling.
     */
    public int startX, startY;
    public int startWidth, startHeight;
    public float startRotation;
    public int startLeftMargin, startTopMargin;
    public int centerX, centerY;
    /**
     * The cast keeps only the low 32 bits of the clock, so the id may be negative; setInfo
     * replaces it with another sticker's id.
     */
    public int idView = (int) System.currentTimeMillis();


    public StickerView(Context context, String path) {
        super(context);
        this.context = context;
        this.rootLayout = this;
        this.path = path;

        startX = 0;
        startY = 0;
        centerX = 0;
        centerY = 0;

        LayoutInflater inflater = LayoutInflater.from(context);

        inflater.inflate(R.layout.item_sticker_layout, this, true);

        this.deleteButton = findViewById(R.id.del);
        this.rotateButton = findViewById(R.id.rotate);
        this.scaleButton = findViewById(R.id.sacle);
        this.borderImage = findViewById(R.id.image);
        this.clipartView = findViewById(R.id.clipart);

        // The side is half of the screen width that is left after three spacings. For example, if
        // scaleToDensity(4) returned 12 on a screen 1080 pixels wide, w = (1080 - 36) / 2 = 522.
        int w = MyApplication.screenSize.x - MyApplication.scaleToDensity(4) * 3;
        w /= 2;

        layoutParams = new RelativeLayout.LayoutParams(w, w);
        rootLayout.setLayoutParams(layoutParams);

        // The bitmap can arrive after the constructor returns; until onBitmapLoaded runs,
        // clipartView is empty and getBitmap returns null.
        loadImage();

        clipartView.setTag(0);

        setOnTouchListener(new OnTouchListener() {

            public final GestureDetector gestureDetector = new GestureDetector(context,
                    new GestureDetector.SimpleOnGestureListener() {
                        public boolean onDoubleTap(MotionEvent e) {
                            return false;
                        }
                    });

            public boolean onTouch(View view, MotionEvent motionEvent) {

                // Every event on the body, moves included, shows the controls and so also starts a
                // new load of path.
                showControls();

                switch (motionEvent.getAction()) {

                    case MotionEvent.ACTION_DOWN:

                        // Selection is reported on each touch down, before any movement.
                        if (listener != null)
                            listener.onStickerSelected(idView);

                        rootLayout.invalidate();
                        gestureDetector.onTouchEvent(motionEvent);
                        // Moving the view to the front draws it above its sibling stickers, and it
                        // also gets their touches first.
                        rootLayout.bringToFront();
                        rootLayout.performClick();
                        // Stores the finger's offset from the current margins so the same point of
                        // the sticker stays under the finger. Example: a raw x of 400 with
                        // leftMargin 250 gives startX 150, and a move to 460 then sets leftMargin
                        // 310.
                        startX = (int) (motionEvent.getRawX() - layoutParams.leftMargin);
                        startY = (int) (motionEvent.getRawY() - layoutParams.topMargin);
                        break;

                    case MotionEvent.ACTION_MOVE:

                        int X = (int) motionEvent.getRawX();
                        int Y = (int) motionEvent.getRawY();
                        // The parent is cast to RelativeLayout, so the sticker must sit directly
                        // in one while it is dragged.
                        parentLayout = (RelativeLayout) getParent();
                        int XD = X - startX;
                        // A margin is applied only while at least a third of the box stays inside
                        // the parent on that axis; otherwise that axis keeps its previous margin.
                        // With width 522 in a parent 1080 wide, XD must lie strictly between -348
                        // and 906.
                        if (XD > (-(((rootLayout.getWidth()) * 2) / 3))) {
                            if (XD < (parentLayout.getWidth()) - ((rootLayout.getWidth()) / 3)) {

                                layoutParams.leftMargin = X - startX;
                            }
                        }
                        int topMargin = Y - startY;

                        if (topMargin > (-(((rootLayout.getHeight()) * 2) / 3))) {
                            if (topMargin < (parentLayout.getHeight()) - ((rootLayout.getHeight()) / 3)) {

                                layoutParams.topMargin = Y - startY;
                            }
                        }

                        // Large negative right and bottom margins stop RelativeLayout from
                        // squeezing the fixed width and height when the box nears the parent's far
                        // edges.
                        layoutParams.rightMargin = -9999999;
                        layoutParams.bottomMargin = -9999999;

                        rootLayout.setLayoutParams(layoutParams);

                        break;
                    default:
                        break;
                }
                return true;
            }
        });


        scaleButton.setOnTouchListener(this);
        rotateButton.setOnTouchListener(this);

        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The parent's click handling runs before the view is removed, and the listener
                // gets the id only after removal.
                parentLayout = (RelativeLayout) getParent();
                parentLayout.performClick();
                parentLayout.removeView(rootLayout);
                if (listener != null)
                    listener.onStickerDeleted(idView);
            }
        });
    }

    /**
     * INVISIBLE keeps the controls' space in the layout, so hiding them does not move the image.
     */
    public void hideControls() {
        deleteButton.setVisibility(View.INVISIBLE);
        rotateButton.setVisibility(View.INVISIBLE);
        scaleButton.setVisibility(View.INVISIBLE);
        borderImage.setVisibility(View.INVISIBLE);
    }

    /** Picasso holds a load's target weakly: the view keeps it, or the load may be dropped. */
    private Target imageTarget;

    public final void loadImage() {
        // Assigning the new Target to imageTarget in the same expression keeps it referenced, and
        // each call replaces the previous one. The Target ignores errorDrawable, so a failed load
        // only leads to onBitmapFailed.
        Picasso.get().load(new File(path)).error(R.drawable.nophotos).into(imageTarget = new Target() {
            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                // A failed load removes the sticker through the delete handler, so the listener
                // also gets onStickerDeleted; a later failed load finds it removed already.
                if (getParent() != null)
                    deleteButton.performClick();
            }

            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                clipartView.setImageBitmap(bitmap);
                StickerView.this.bitmap = bitmap;
            }
        });
    }

    /**
     * Besides showing the controls, each call starts a fresh load of path.
     */
    public void showControls() {
        deleteButton.setVisibility(View.VISIBLE);
        rotateButton.setVisibility(View.VISIBLE);
        scaleButton.setVisibility(View.VISIBLE);
        borderImage.setVisibility(View.VISIBLE);
        loadImage();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int action;
        switch (view.getId()) {
            case R.id.rotate:
                // Touch points are taken relative to the parent's position on screen, the same
                // frame that the margins and center use.
                layoutParams = (RelativeLayout.LayoutParams) rootLayout.getLayoutParams();
                parentLayout = (RelativeLayout) getParent();
                int[] location = {0, 0};
                parentLayout.getLocationOnScreen(location);
                int touchX = ((int) motionEvent.getRawX()) - location[0];
                int touchY = ((int) motionEvent.getRawY()) - location[1];
                action = motionEvent.getAction();
                if (action != MotionEvent.ACTION_DOWN) {
                    if (action != MotionEvent.ACTION_MOVE) {
                        return true;
                    }
                    // Both angles use y pointing up, and their difference is the clockwise turn
                    // that setRotation expects. Example: a first touch 100 px right of the center
                    // gives a start angle of 0; a touch 100 px below the center gives a current
                    // angle of -90, so degrees = 90.
                    double currentAngle = Math.atan2((double) (centerY - touchY), (double) (touchX - centerX));
                    double startAngle = Math.atan2((double) startY, (double) startX);
                    int degrees = (int) (Math.toDegrees(startAngle) - Math.toDegrees(currentAngle));
                    if (degrees < 0) {
                        degrees += 360;
                    }

                    // After the adjustment degrees lies in 0..359, and the remainder keeps the sum
                    // with startRotation below 360.
                    rootLayout.setRotation((startRotation + degrees) % 360.0f);
                    return true;
                } else {
                    rootLayout.invalidate();
                    startRotation = rootLayout.getRotation();
                    // The center comes from the unrotated margins and size, which matches the
                    // default pivot of setRotation at the view's center.
                    centerX = layoutParams.leftMargin + (getWidth() / 2);
                    centerY = layoutParams.topMargin + (getHeight() / 2);
                    startX = touchX - centerX;
                    startY = centerY - touchY;
                    return true;
                }
            case R.id.sacle:
                int scaleX = (int) motionEvent.getRawX();
                int scaleY = (int) motionEvent.getRawY();
                layoutParams = (RelativeLayout.LayoutParams) rootLayout
                        .getLayoutParams();
                action = motionEvent.getAction();
                if (action != MotionEvent.ACTION_DOWN) {
                    if (action != MotionEvent.ACTION_MOVE) {
                        return true;
                    }
                    // The drag is split into parts along and across the sticker's rotated axes.
                    // Example: with rotation 0 and a drag of 30 right and 10 down, the length is
                    // about 31.6 and the angle about 18.4 degrees, so dragAlong = 30 and
                    // dragAcross = 10.
                    float degrees = (float) Math.toDegrees(Math.atan2((double) (scaleY - startY), (double) (scaleX - startX)));
                    if (degrees < 0) {
                        degrees = degrees + 360.0f;
                    }
                    int deltaX = scaleX - startX;
                    int deltaY = scaleY - startY;
                    int dragAlong = (int) (Math.sqrt((double) ((deltaY * deltaY) + (deltaX * deltaX)))
                            * Math.cos(Math.toRadians(degrees - rootLayout.getRotation())));
                    int dragAcross = (int) (Math.sin(
                            Math.toRadians(degrees - rootLayout.getRotation()))
                            * Math.sqrt((double) (((deltaX * deltaX) + (deltaY * deltaY)))));
                    // Each size grows by twice its part while its margin moves back by one part,
                    // so the box grows evenly around its center. A size changes only while it
                    // stays above 150 px; otherwise it keeps its last value. Example: 522 wide
                    // with dragAlong 30 gives 582, and leftMargin drops by 30.
                    int newWidth = dragAlong * 2 + startWidth;
                    int newHeight = dragAcross * 2 + startHeight;
                    if (newWidth > 150) {
                        layoutParams.width = newWidth;
                        layoutParams.leftMargin = startLeftMargin - dragAlong;
                    }
                    if (newHeight > 150) {
                        layoutParams.height = newHeight;
                        layoutParams.topMargin = startTopMargin - dragAcross;
                    }
                    rootLayout.setLayoutParams(layoutParams);
                    // Performs a long click on every resize move, so any long-click listener on
                    // the sticker runs repeatedly during one drag.
                    rootLayout.performLongClick();
                    return true;
                } else {
                    rootLayout.invalidate();
                    // In this branch startX and startY hold raw screen coordinates, unlike in the
                    // rotate branch.
                    startX = scaleX;
                    startY = scaleY;
                    startWidth = rootLayout.getWidth();
                    startHeight = rootLayout.getHeight();
                    int[] location2 =  {0, 0};
                    rootLayout.getLocationOnScreen(location2);
                    startLeftMargin = layoutParams.leftMargin;
                    startTopMargin = layoutParams.topMargin;

                    return true;
                }
        }
        return false;
    }

    public String getInfo() {
        return "x = " + layoutParams.leftMargin + "\n" +
            "y = " + layoutParams.topMargin + "\n" +
            "w = " + layoutParams.width + "\n" +
            "h = " + layoutParams.height + "\n" +
            "rotation = " + rootLayout.getRotation();
    }

    /**
     * Copies the position, size, rotation and id of another sticker into this sticker's own params
     * object; the right and bottom margins are not copied, and afterwards both stickers report the
     * same id.
     */
    public void setInfo(StickerView stickerView) {
        layoutParams.leftMargin = stickerView.layoutParams.leftMargin;
        layoutParams.topMargin = stickerView.layoutParams.topMargin;
        layoutParams.width = stickerView.layoutParams.width;
        layoutParams.height = stickerView.layoutParams.height;
        rootLayout.setLayoutParams(layoutParams);
        rootLayout.setRotation(stickerView.rootLayout.getRotation());
        idView = stickerView.getIdView();
    }

    public void setOnClickStickerView(OnStickerListener listener) {
        this.listener = listener;
    }

    /**
     * onStickerSelected fires on each touch down on the body; onStickerDeleted fires after the
     * view has left its parent, either from the delete button or from a failed image load.
     */
    public interface OnStickerListener {
        void onStickerSelected(int id);
        void onStickerDeleted(int id);
    }

    public int getIdView() {
        return idView;
    }
}
