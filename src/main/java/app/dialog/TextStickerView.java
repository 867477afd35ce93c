/*
 * A text sticker that the user can drag, rotate and resize inside a parent RelativeLayout, whose
 * text size follows the box area. The constructor reads the text from EditPhotoActivity.inputText,
 * sizes the box by the text length, and records that area as baseArea. Three anonymous listeners
 * handle the body, the scale button and the rotate button; they share startX, startY, the start
 * size and the margins, and each gesture's ACTION_DOWN must set these before its moves read them.
 * The scale listener multiplies the base text size of 25 by the current area over baseArea. Delete
 * removes the view from its parent without notifying anyone.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.free.video.maker.music.slide.maker.R;
import com.video.maker.videomakerpro.EditPhotoActivity;
import com.video.maker.videomakerpro.MyApplication;

public class TextStickerView extends RelativeLayout {

    public Context context;
    public RelativeLayout rootLayout;
    public RelativeLayout parentLayout;
    public LayoutInflater inflater;
    public ImageButton deleteButton, rotateButton, scaleButton;
    public ImageView borderImage;
    public LayoutParams layoutParams;
    public TextView textView;
    /**
     * The box area at construction, computed in int and then stored as a float; the scale listener
     * compares the current area with it.
     */
    public float baseArea;
    public int startX, startY;
    public int startWidth, startHeight;
    public int startLeftMargin, startTopMargin;
    public int centerX, centerY;
    public float startRotation;
    /**
     * The last size set by the scale listener, in sp, since setTextSize(float) uses that unit.
     */
    public float textSize;

    @SuppressLint({"WrongConstant", "ClickableViewAccessibility"})
    public TextStickerView(Context context) {
        super(context);
        this.context = context;
        this.rootLayout = this;
        this.startX = 0;
        this.startY = 0;
        this.centerX = 0;
        this.centerY = 0;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.inflater = inflater;

        inflater.inflate(R.layout.layout_text, this, true);
        deleteButton = (ImageButton) findViewById(R.id.del);
        rotateButton = (ImageButton) findViewById(R.id.rotate);
        scaleButton = (ImageButton) findViewById(R.id.sacle);
        borderImage = (ImageView) findViewById(R.id.image);
        // The text is read once, when the sticker is built, so it must be non-null here; later
        // changes to inputText do not reach this sticker.
        String str = EditPhotoActivity.inputText;
        int length = str.length();
        this.textView = findViewById(R.id.textView);
        // 25 sp is the base size that the scale listener multiplies by the area ratio.
        this.textView.setTextSize(25);
        // half the screen width, minus the spacing between items
        int boxWidth = (MyApplication.screenSize.x - (MyApplication.scaleToDensity(4.0f) * 3)) / 2;
        // short text keeps the base box; longer text widens it with its length
        if (length*60 < boxWidth) {
            // With boxWidth 522, a text of 8 characters gives 480 < 522, so the box is 522 x 261
            // with baseArea 136242. A text of 10 characters gives 600, so the box is 772 x 261
            // with baseArea 201492.
            this.layoutParams = new LayoutParams(boxWidth, boxWidth/2);
            baseArea = boxWidth * (boxWidth/2);
        } else {
            this.layoutParams = new LayoutParams(boxWidth + (length * 25), boxWidth/2);
            baseArea = (boxWidth + (length * 25)) * (boxWidth/2);
        }
        this.rootLayout.setLayoutParams(this.layoutParams);
        this.textView.setText(str);
        this.textView.setTextColor(Color.BLACK);
        this.textView.setTag(0);
        setOnTouchListener(new OnTouchListener() {
            public final GestureDetector gestureDetector = new GestureDetector(TextStickerView.this.context, new GestureDetector.SimpleOnGestureListener() {
                public boolean onDoubleTap(MotionEvent motionEvent) {
                    return false;
                }
            });

            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Every event on the body shows the controls; this class has no code that hides
                // them again.
                TextStickerView.this.deleteButton.setVisibility(View.VISIBLE);
                TextStickerView.this.rotateButton.setVisibility(View.VISIBLE);
                TextStickerView.this.scaleButton.setVisibility(View.VISIBLE);
                TextStickerView.this.borderImage.setVisibility(View.VISIBLE);
                int action = motionEvent.getAction();
                // Up and cancel only show the controls.
                if (action != MotionEvent.ACTION_DOWN) {
                    if (action == MotionEvent.ACTION_MOVE) {
                        int rawX = (int) motionEvent.getRawX();
                        int rawY = (int) motionEvent.getRawY();
                        // The parent is cast to RelativeLayout, so the sticker must sit directly
                        // in one while it is dragged.
                        TextStickerView.this.parentLayout = (RelativeLayout) TextStickerView.this.getParent();
                        int deltaX = rawX - TextStickerView.this.startX;
                        // A margin is applied only while at least a third of the box stays inside
                        // the parent on that axis; otherwise that axis keeps its previous margin.
                        // With width 772 in a parent 1080 wide, deltaX must lie strictly between
                        // -514 and 823.
                        if (deltaX > (-(TextStickerView.this.rootLayout.getWidth() * 2 / 3)) && deltaX < TextStickerView.this.parentLayout.getWidth() - (TextStickerView.this.rootLayout.getWidth() / 3)) {
                            TextStickerView.this.layoutParams.leftMargin = rawX - TextStickerView.this.startX;
                        }
                        int deltaY = rawY - TextStickerView.this.startY;
                        if (deltaY > (-(TextStickerView.this.rootLayout.getHeight() * 2 / 3)) && deltaY < TextStickerView.this.parentLayout.getHeight() - (TextStickerView.this.rootLayout.getHeight() / 3)) {
                            TextStickerView.this.layoutParams.topMargin = rawY - TextStickerView.this.startY;
                        }
                        LayoutParams layoutParams = TextStickerView.this.layoutParams;
                        // Large negative right and bottom margins stop RelativeLayout from
                        // squeezing the fixed size when the box nears the parent's far edges.
                        layoutParams.rightMargin = -9999999;
                        layoutParams.bottomMargin = -9999999;
                        TextStickerView.this.rootLayout.setLayoutParams(layoutParams);
                    }
                } else {
                    TextStickerView.this.rootLayout.invalidate();
                    this.gestureDetector.onTouchEvent(motionEvent);
                    // Moving the view to the front draws it above its siblings, and it also gets
                    // their touches first.
                    TextStickerView.this.rootLayout.bringToFront();
                    TextStickerView.this.rootLayout.performClick();
                    // Stores the finger's offset from the margins so moves keep the same point
                    // under the finger; a raw y of 500 with topMargin 300 gives startY 200.
                    TextStickerView.this.startX = (int) (motionEvent.getRawX() - TextStickerView.this.layoutParams.leftMargin);
                    TextStickerView.this.startY = (int) (motionEvent.getRawY() - TextStickerView.this.layoutParams.topMargin);
                }
                return true;
            }
        });
        // Resizes around the box center along its rotated axes, using the same math as the image
        // sticker's scale handle, and then sets the text size from the new area.
        this.scaleButton.setOnTouchListener(new OnTouchListener() {
            @SuppressLint({"NewApi"})
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int rawX = (int) motionEvent.getRawX();
                int rawY = (int) motionEvent.getRawY();
                TextStickerView.this.layoutParams = (LayoutParams) TextStickerView.this.rootLayout.getLayoutParams();
                int action = motionEvent.getAction();
                if (action != MotionEvent.ACTION_DOWN) {
                    if (action == MotionEvent.ACTION_MOVE) {
                        // The drag angle relative to the sticker's rotation splits the drag into
                        // parts. Example: with rotation 0 and a drag of 30 right and 10 down,
                        // dragAlong = 30 and dragAcross = 10.
                        float degrees = (float) Math.toDegrees(Math.atan2((double) (rawY - TextStickerView.this.startY), (double) (rawX - TextStickerView.this.startX)));
                        if (degrees < 0.0f) {
                            degrees += 360.0f;
                        }
                        int deltaX = rawX - TextStickerView.this.startX;
                        int deltaY = rawY - TextStickerView.this.startY;
                        int dragAlong = (int) (Math.sqrt((double) ((deltaY * deltaY) + (deltaX * deltaX))) * Math.cos(Math.toRadians(degrees - TextStickerView.this.rootLayout.getRotation())));
                        int dragAcross = (int) (Math.sin(Math.toRadians(degrees - TextStickerView.this.rootLayout.getRotation())) * Math.sqrt((double) (((deltaX * deltaX) + (deltaY * deltaY)))));
                        // Each size grows by twice its part while its margin moves back by one
                        // part, so the box grows evenly around its center; a size below or equal
                        // to 150 px is not applied.
                        int newWidth = dragAlong * 2 + TextStickerView.this.startWidth;
                        int newHeight = dragAcross * 2 + TextStickerView.this.startHeight;
                        if (newWidth > 150) {
                            LayoutParams layoutParams = TextStickerView.this.layoutParams;
                            layoutParams.width = newWidth;
                            layoutParams.leftMargin = TextStickerView.this.startLeftMargin - dragAlong;
                        }
                        if (newHeight > 150) {
                            LayoutParams layoutParams2 = TextStickerView.this.layoutParams;
                            layoutParams2.height = newHeight;
                            layoutParams2.topMargin = TextStickerView.this.startTopMargin - dragAcross;
                        }
                        TextStickerView.this.rootLayout.setLayoutParams(TextStickerView.this.layoutParams);
                        // Performs a long click on every resize move, so any long-click listener
                        // on the sticker runs repeatedly during one drag.
                        TextStickerView.this.rootLayout.performLongClick();
                    }
                } else {
                    TextStickerView.this.rootLayout.invalidate();
                    // Raw screen coordinates of the first touch, plus the size and margins at that
                    // moment; every move measures from these.
                    TextStickerView.this.startX = rawX;
                    TextStickerView.this.startY = rawY;
                    TextStickerView.this.startWidth = TextStickerView.this.rootLayout.getWidth();
                    TextStickerView.this.startHeight = TextStickerView.this.rootLayout.getHeight();
                    int[] location = new int[2];
                    TextStickerView.this.rootLayout.getLocationOnScreen(location);
                    TextStickerView.this.startLeftMargin = TextStickerView.this.layoutParams.leftMargin;
                    TextStickerView.this.startTopMargin = TextStickerView.this.layoutParams.topMargin;
                }
                // text size follows the box area relative to its initial area
                // The area product is an int before it is divided. Example: base 522 x 261 =
                // 136242 resized to 1044 x 261 gives ratio 2, so size 50. This runs on down and up
                // events too.
                float areaDisplay = (TextStickerView.this.layoutParams.height * TextStickerView.this.layoutParams.width) / baseArea;
                // The ratio is zero only when the width or height is zero, and then the size falls
                // back to 25. The size follows the area, not the side length, so doubling both
                // sides gives ratio 4 and 100 sp.
                if (areaDisplay != 0) {
                    TextStickerView.this.textSize = 25 * areaDisplay;
                }
                else TextStickerView.this.textSize = 25;
                TextStickerView.this.textView.setTextSize(TextStickerView.this.textSize);

                return true;
            }
        });
        // Rotates the box about its center, measured in the parent's screen frame so the touch
        // points match the margins.
        this.rotateButton.setOnTouchListener(new OnTouchListener() {
            @SuppressLint({"NewApi"})
            public boolean onTouch(View view, MotionEvent motionEvent) {
                TextStickerView.this.layoutParams = (LayoutParams) TextStickerView.this.rootLayout.getLayoutParams();
                TextStickerView.this.parentLayout = (RelativeLayout) TextStickerView.this.getParent();
                int[] location = new int[2];
                TextStickerView.this.parentLayout.getLocationOnScreen(location);
                int touchX = ((int) motionEvent.getRawX()) - location[0];
                int touchY = ((int) motionEvent.getRawY()) - location[1];
                int action = motionEvent.getAction();
                if (action != MotionEvent.ACTION_DOWN) {
                    if (action == MotionEvent.ACTION_MOVE) {
                        int centerX = TextStickerView.this.centerX;
                        int deltaX = touchX - centerX;
                        int centerY = TextStickerView.this.centerY;
                        // Both angles use y pointing up, and start minus current is the clockwise
                        // turn. Example: a first touch right of the center (angle 0) dragged to
                        // straight above it (angle 90) gives -90, which is stored as 270.
                        double currentAngle = Math.atan2((double) (centerY - touchY), (double) deltaX);
                        double startAngle = Math.atan2((double) TextStickerView.this.startY, (double) TextStickerView.this.startX);
                        int degrees = (int) (Math.toDegrees(startAngle) - Math.toDegrees(currentAngle));
                        if (degrees < 0) {
                            degrees += 360;
                        }
                        // The remainder keeps the sum with startRotation below 360.
                        TextStickerView.this.rootLayout.setRotation((TextStickerView.this.startRotation + degrees) % 360.0f);
                    }
                } else {
                    TextStickerView.this.rootLayout.invalidate();
                    TextStickerView.this.startRotation = TextStickerView.this.rootLayout.getRotation();
                    // The center comes from the unrotated margins and size, matching setRotation's
                    // default pivot at the view's center.
                    TextStickerView.this.centerX = TextStickerView.this.layoutParams.leftMargin + (TextStickerView.this.getWidth() / 2);
                    TextStickerView.this.centerY = TextStickerView.this.layoutParams.topMargin + (TextStickerView.this.getHeight() / 2);
                    TextStickerView.this.startX = touchX - TextStickerView.this.centerX;
                    TextStickerView.this.startY = TextStickerView.this.centerY - touchY;
                }
                return true;
            }
        });
        // Requires a RelativeLayout parent; the parent's click handling runs before the sticker is
        // removed, and no callback reports the removal.
        this.deleteButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                TextStickerView.this.parentLayout = (RelativeLayout) TextStickerView.this.getParent();
                TextStickerView.this.parentLayout.performClick();
                TextStickerView.this.parentLayout.removeView(TextStickerView.this.rootLayout);
            }
        });
    }
}
