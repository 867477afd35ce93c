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

/**
 * A text sticker that can be dragged, resized from the scale handle, rotated from the rotate
 * handle and removed with the delete handle. All three handlers edit the same layoutParams object,
 * which is also the view's own layout params.
 */
public class TextStickerView extends RelativeLayout {

    public Context context;
    public RelativeLayout rootLayout;
    public RelativeLayout parentLayout;
    public LayoutInflater inflater;
    public ImageButton deleteButton, rotateButton, scaleButton;
    public ImageView borderImage;
    public LayoutParams layoutParams;
    public TextView textView;
    public float baseArea;
    public int startX, startY;
    public int startWidth, startHeight;
    public int startLeftMargin, startTopMargin;
    public int centerX, centerY;
    public float startRotation;
    public float textSize;

    @SuppressLint({"WrongConstant", "ClickableViewAccessibility"})
    public TextStickerView(Context context2) {
        super(context2);
        this.context = context2;
        this.rootLayout = this;
        this.startX = 0;
        this.startY = 0;
        this.centerX = 0;
        this.centerY = 0;

        LayoutInflater inflater = (LayoutInflater) context2.getSystemService("layout_inflater");
        this.inflater = inflater;

        inflater.inflate(R.layout.layout_text, this, true);
        deleteButton = (ImageButton) findViewById(R.id.del);
        rotateButton = (ImageButton) findViewById(R.id.rotate);
        scaleButton = (ImageButton) findViewById(R.id.sacle);
        borderImage = (ImageView) findViewById(R.id.image);
        String str = EditPhotoActivity.inputText;
        int length = str.length();
        TextView textView2 = findViewById(R.id.textView);
        this.textView = textView2;
        textView2.setTextSize(25);
        // half the screen width, minus the spacing between items
        int boxWidth = (MyApplication.screenSize.x - (MyApplication.scaleToDensity(4.0f) * 3)) / 2;
        // short text keeps the base box; longer text widens it with its length
        if (length*60 < boxWidth) {
            // With boxWidth 522, text of up to 8 characters keeps the 522 x 261 box (8 * 60 = 480
            // < 522). Ten characters give a width of 522 + 250 = 772.
            this.layoutParams = new LayoutParams(boxWidth, boxWidth/2);
            // The area at creation is the reference for text scaling in the scale handler. In that
            // handler a box of the same area gives text size 25.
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
                TextStickerView textStickerView = TextStickerView.this;
                // Controls are shown on every event, moves included, not only on the first touch.
                textStickerView.deleteButton.setVisibility(View.VISIBLE);
                textStickerView.rotateButton.setVisibility(View.VISIBLE);
                textStickerView.scaleButton.setVisibility(View.VISIBLE);
                textStickerView.borderImage.setVisibility(View.VISIBLE);
                int action = motionEvent.getAction();
                // Action 0 is ACTION_DOWN and 2 is ACTION_MOVE. Up and cancel only show the
                // controls.
                if (action != 0) {
                    if (action == 2) {
                        int rawX = (int) motionEvent.getRawX();
                        int rawY = (int) motionEvent.getRawY();
                        TextStickerView textStickerView2 = TextStickerView.this;
                        textStickerView2.parentLayout = (RelativeLayout) textStickerView2.getParent();
                        TextStickerView textStickerView3 = TextStickerView.this;
                        int deltaX = rawX - textStickerView3.startX;
                        // The move is accepted only while at least a third of the box stays inside
                        // the parent. Example: box 300 wide in a 1000 wide parent allows left
                        // margins from -199 to 899. Outside that range the old margin stays; it is
                        // not clamped.
                        if (deltaX > (-(textStickerView3.rootLayout.getWidth() * 2 / 3)) && deltaX < TextStickerView.this.parentLayout.getWidth() - (TextStickerView.this.rootLayout.getWidth() / 3)) {
                            TextStickerView.this.layoutParams.leftMargin = rawX - TextStickerView.this.startX;
                        }
                        TextStickerView textStickerView4 = TextStickerView.this;
                        int deltaY = rawY - textStickerView4.startY;
                        if (deltaY > (-(textStickerView4.rootLayout.getHeight() * 2 / 3)) && deltaY < TextStickerView.this.parentLayout.getHeight() - (TextStickerView.this.rootLayout.getHeight() / 3)) {
                            TextStickerView.this.layoutParams.topMargin = rawY - TextStickerView.this.startY;
                        }
                        TextStickerView textStickerView5 = TextStickerView.this;
                        LayoutParams layoutParams = textStickerView5.layoutParams;
                        // Large negative right and bottom margins stop the RelativeLayout from
                        // shrinking the box when it is dragged past the parent's right or bottom
                        // edge.
                        layoutParams.rightMargin = -9999999;
                        layoutParams.bottomMargin = -9999999;
                        textStickerView5.rootLayout.setLayoutParams(layoutParams);
                    }
                } else {
                    TextStickerView.this.rootLayout.invalidate();
                    // Only down events reach the detector, and its double-tap callback does
                    // nothing.
                    this.gestureDetector.onTouchEvent(motionEvent);
                    TextStickerView.this.rootLayout.bringToFront();
                    TextStickerView.this.rootLayout.performClick();
                    TextStickerView textStickerView6 = TextStickerView.this;
                    // Stores the finger's offset from the box's top-left, so a move keeps the
                    // grabbed point under the finger.
                    textStickerView6.startX = (int) (motionEvent.getRawX() - TextStickerView.this.layoutParams.leftMargin);
                    TextStickerView textStickerView7 = TextStickerView.this;
                    textStickerView7.startY = (int) (motionEvent.getRawY() - TextStickerView.this.layoutParams.topMargin);
                }
                // Consuming the down event is what makes the following move events arrive here.
                return true;
            }
        });
        this.scaleButton.setOnTouchListener(new OnTouchListener() {
            @SuppressLint({"NewApi"})
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int rawX = (int) motionEvent.getRawX();
                int rawY = (int) motionEvent.getRawY();
                TextStickerView textStickerView = TextStickerView.this;
                // Re-reads the params from the view, so external changes to them are picked up.
                textStickerView.layoutParams = (LayoutParams) textStickerView.rootLayout.getLayoutParams();
                int action = motionEvent.getAction();
                if (action != 0) {
                    if (action == 2) {
                        TextStickerView textStickerView2 = TextStickerView.this;
                        // Angle of the drag from the down point, normalised to 0..360.
                        float degrees = (float) Math.toDegrees(Math.atan2((double) (rawY - textStickerView2.startY), (double) (rawX - textStickerView2.startX)));
                        if (degrees < 0.0f) {
                            degrees += 360.0f;
                        }
                        TextStickerView textStickerView3 = TextStickerView.this;
                        int deltaX = rawX - textStickerView3.startX;
                        int deltaY = rawY - textStickerView3.startY;
                        // Splits the drag into parts along and across the box's current rotation.
                        // Example: rotation 0 and a drag of dx = 30, dy = 0 give 30 and 0. Width
                        // then grows by 60 and the left margin moves by -30, so the box grows
                        // evenly on both sides.
                        int sqrt = (int) (Math.sqrt((double) ((deltaY * deltaY) + (deltaX * deltaX))) * Math.cos(Math.toRadians(degrees - TextStickerView.this.rootLayout.getRotation())));
                        int rotation = (int) (Math.sin(Math.toRadians(degrees - TextStickerView.this.rootLayout.getRotation())) * Math.sqrt((double) (((deltaX * deltaX) + (deltaY * deltaY)))));
                        TextStickerView textStickerView4 = TextStickerView.this;
                        int newWidth = sqrt * 2 + textStickerView4.startWidth;
                        int newHeight = rotation * 2 + textStickerView4.startHeight;
                        // A dimension that would drop to 150 px or less is ignored, together with
                        // its margin. This means the handle can never make the box smaller than
                        // 151 px.
                        if (newWidth > 150) {
                            LayoutParams layoutParams = textStickerView4.layoutParams;
                            layoutParams.width = newWidth;
                            layoutParams.leftMargin = textStickerView4.startLeftMargin - sqrt;
                        }
                        if (newHeight > 150) {
                            LayoutParams layoutParams2 = textStickerView4.layoutParams;
                            layoutParams2.height = newHeight;
                            layoutParams2.topMargin = textStickerView4.startTopMargin - rotation;
                        }
                        textStickerView4.rootLayout.setLayoutParams(textStickerView4.layoutParams);
                        // Fires any long-click listener once per resize step.
                        TextStickerView.this.rootLayout.performLongClick();
                    }
                } else {
                    TextStickerView.this.rootLayout.invalidate();
                    TextStickerView textStickerView5 = TextStickerView.this;
                    textStickerView5.startX = rawX;
                    textStickerView5.startY = rawY;
                    // Width, height and margins are frozen at the down event. Every move is then
                    // measured from this state rather than added up step by step.
                    textStickerView5.startWidth = textStickerView5.rootLayout.getWidth();
                    TextStickerView textStickerView6 = TextStickerView.this;
                    textStickerView6.startHeight = textStickerView6.rootLayout.getHeight();
                    int[] iArr = new int[2];
                    TextStickerView.this.rootLayout.getLocationOnScreen(iArr);
                    TextStickerView textStickerView7 = TextStickerView.this;
                    textStickerView7.startLeftMargin = textStickerView7.layoutParams.leftMargin;
                    TextStickerView textStickerView8 = TextStickerView.this;
                    textStickerView8.startTopMargin = textStickerView8.layoutParams.topMargin;
                }
                // text size follows the box area relative to its initial area
                TextStickerView textStickerView9 = TextStickerView.this;
                // The area product is an int before it is divided. Example: base 522 x 261 =
                // 136242 resized to 1044 x 261 gives ratio 2, so size 50. This runs on down and up
                // events too.
                float areaDisplay = (textStickerView9.layoutParams.height * textStickerView9.layoutParams.width) / baseArea;
                if (areaDisplay != 0) {
                    textStickerView9.textSize = 25 * areaDisplay;
                }
                else textStickerView9.textSize = 25;
                TextStickerView.this.textView.setTextSize(textStickerView9.textSize);

                return true;
            }
        });
        this.rotateButton.setOnTouchListener(new OnTouchListener() {
            @SuppressLint({"NewApi"})
            public boolean onTouch(View view, MotionEvent motionEvent) {
                TextStickerView textStickerView = TextStickerView.this;
                textStickerView.layoutParams = (LayoutParams) textStickerView.rootLayout.getLayoutParams();
                TextStickerView textStickerView2 = TextStickerView.this;
                textStickerView2.parentLayout = (RelativeLayout) textStickerView2.getParent();
                int[] iArr = new int[2];
                TextStickerView.this.parentLayout.getLocationOnScreen(iArr);
                // Touch position in parent coordinates, so it can be compared with the margins
                // used for the centre.
                int touchX = ((int) motionEvent.getRawX()) - iArr[0];
                int touchY = ((int) motionEvent.getRawY()) - iArr[1];
                int action = motionEvent.getAction();
                if (action != 0) {
                    if (action == 2) {
                        TextStickerView textStickerView3 = TextStickerView.this;
                        int centerX = textStickerView3.centerX;
                        int deltaX = touchX - centerX;
                        int centerY = textStickerView3.centerY;
                        // The y difference is flipped so the angle grows counter-clockwise, as in
                        // math coordinates.
                        double atan2 = Math.atan2((double) (centerY - touchY), (double) deltaX);
                        double atan22 = Math.atan2((double) TextStickerView.this.startY, (double) TextStickerView.this.startX);
                        // Start angle minus current angle gives a clockwise turn, matching
                        // setRotation. Example: down right of centre (0 degrees), then finger
                        // below centre (-90) gives 90, a quarter turn clockwise.
                        int degrees = (int) (Math.toDegrees(atan22) - Math.toDegrees(atan2));
                        if (degrees < 0) {
                            degrees += 360;
                        }
                        TextStickerView textStickerView4 = TextStickerView.this;
                        // The angle is added to the rotation captured at the down event, so each
                        // drag continues from where the last one ended.
                        textStickerView4.rootLayout.setRotation((textStickerView4.startRotation + degrees) % 360.0f);
                    }
                } else {
                    TextStickerView.this.rootLayout.invalidate();
                    TextStickerView textStickerView5 = TextStickerView.this;
                    textStickerView5.startRotation = textStickerView5.rootLayout.getRotation();
                    TextStickerView textStickerView6 = TextStickerView.this;
                    // The centre comes from margins and unrotated size. It matches the default
                    // pivot that setRotation turns around.
                    textStickerView6.centerX = textStickerView6.layoutParams.leftMargin + (TextStickerView.this.getWidth() / 2);
                    TextStickerView textStickerView7 = TextStickerView.this;
                    textStickerView7.centerY = textStickerView7.layoutParams.topMargin + (TextStickerView.this.getHeight() / 2);
                    TextStickerView textStickerView8 = TextStickerView.this;
                    textStickerView8.startX = touchX - textStickerView8.centerX;
                    TextStickerView textStickerView9 = TextStickerView.this;
                    // The start vector is stored with y pointing up, in the same convention as the
                    // move angle.
                    textStickerView9.startY = textStickerView9.centerY - touchY;
                }
                return true;
            }
        });
        this.deleteButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                TextStickerView textStickerView = TextStickerView.this;
                textStickerView.parentLayout = (RelativeLayout) textStickerView.getParent();
                // The parent's click runs while the sticker is still attached, before it is
                // removed.
                TextStickerView.this.parentLayout.performClick();
                TextStickerView textStickerView2 = TextStickerView.this;
                textStickerView2.parentLayout.removeView(textStickerView2.rootLayout);
            }
        });
    }
}
