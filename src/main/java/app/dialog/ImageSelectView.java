/*
 * Thumbnail tile for one selected gallery image, with a close button that removes it from the
 * hosting gallery's selection and an effect icon whose picture follows an integer effect code. The
 * tile's listener must be a GalleryItemListener, whose activity holds the container of tiles, the
 * selectedItems list, the image count and a preferences editor. Closing a tile keeps all four in
 * step and renumbers indexChild on the tiles after it. Tapping the effect icon hands indexChild to
 * the EffectClickListener. The animate flag must be set before initViews runs, because only there
 * does it choose between a blinking icon and a hidden one.
 */
package app.dialog;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.free.video.maker.music.slide.maker.R;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.video.maker.videomakerpro.GalleryActivity;

import app.listener.GalleryItemListener;
import app.data.RandomUtils;

import java.io.File;

public class ImageSelectView extends RelativeLayout {

    public int orientation;
    public Uri uri;
    public String path;
    public ImageView thumbnail;
    public ImageView closeButton;
    public ImageView effectImage;

    /**
     * Position of this tile in the gallery selection; the close handler matches on it and
     * decrements it for tiles after a removed one, and the effect click reports it.
     */
    public int indexChild; // index child
    /**
     * Effect code shown on effectImage; setEff stores any value but only 0 to 11 change the
     * picture.
     */
    public int effType;

    /**
     * Read by initViews, so each constructor assigns it first; later writes, as in the close
     * handler, do not start or stop an animation by themselves.
     */
    public boolean animate;

    /**
     * Declared as the empty interface but cast to GalleryItemListener when close is tapped, so
     * that is the type it must hold.
     */
    public ImageSelectListener listener;
    public EffectClickListener effectClickListener;

    public ImageSelectView(final Context context) {
        super(context);
        // Inflates with attachToRoot true, so the findViewById calls in initViews find the
        // layout's children on this view directly.
        LayoutInflater.from(context).inflate(R.layout.image_select, this, true);
        animate = true;
        initViews(context);
    }

    public ImageSelectView(final Context context, boolean doAnimate) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.image_select, this, true);
        animate = doAnimate;
        initViews(context);
        // This constructor starts from an effect chosen by RandomUtils instead of keeping the 0
        // that initViews assigns.
        setEff(RandomUtils.INSTANCE.randomInt(1, 11));
    }

    /**
     * Binds the three child views, wires both click handlers and resets effType to 0; the
     * blink-or-hide choice reads animate, so it must already be set.
     */
    public final void initViews(Context context) {
        thumbnail = findViewById(R.id.imageSrc);
        closeButton = findViewById(R.id.btnClose);
        effectImage = findViewById(R.id.eff);
        closeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                int index = indexChild;
                GalleryItemListener galleryListener = (GalleryItemListener) listener;
                // remove the closed image from the selection and shift the indexes of the ones after it
                boolean removed = false;
                // getChildCount is re-read on each pass, so the bound shrinks after removeViewAt,
                // and i-- keeps the loop on the child that slid into slot i. Example: tiles
                // indexed 0, 1, 2, 3 and tile 1 closed: slot 1 is removed, the old tiles 2 and 3
                // move to slots 1 and 2 and are decremented to indexes 1 and 2.
                for (int i = 0; i < galleryListener.activity.imageContainer.getChildCount(); i++) {
                    if (removed) {
                        // Relies on selectedItems holding the same tiles in the same order as
                        // imageContainer's children, so slot i in both means one tile.
                        galleryListener.activity.selectedItems.get(i).indexChild--;
                    } else if (((ImageSelectView) galleryListener.activity.imageContainer.getChildAt(i)).getIndexChild() == index) {
                        galleryListener.activity.imageContainer.removeViewAt(i);
                        galleryListener.activity.selectedItems.remove(i);
                        galleryListener.activity.imageCount--;
                        GalleryActivity.counterText.setText("[" + galleryListener.activity.imageCount + "/25]");
                        i--;
                        removed = true;
                    }
                }
                GalleryActivity gallery = galleryListener.activity;
                int count = gallery.imageCount;
                // The tile now last in selectedItems loses its effect icon and animate flag. count
                // comes from imageCount, so imageCount must equal selectedItems.size() for
                // get(count - 1) to reach that last tile.
                if (count > 0) {
                    ImageSelectView lastView = gallery.selectedItems.get(count - 1);
                    lastView.animate = false;
                    lastView.effectImage.setVisibility(GONE);
                }
                // Compares the closed tile's index from before the removal; closing any of the
                // first three stops the edit button's animation.
                if (index < 3) {
                    galleryListener.activity.editButton.clearAnimation();
                }
                // Stores the new selection size under "number"; apply writes it asynchronously.
                gallery.prefsEditor.putInt("number", gallery.selectedItems.size());
                gallery.prefsEditor.apply();
                gallery.hideEffects();
            }
        });
        effectImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the index, not the view, so the receiver has to find the tile by its
                // index.
                effectClickListener.onClickEffect(indexChild);
            }
        });
        // Overrides any effect code set before initViews; only a later setEff changes it.
        effType = 0;
        if (animate) {
            effectImage.clearAnimation();
            Animation animation1 = AnimationUtils.loadAnimation(context, R.anim.blink_animation);
            effectImage.startAnimation(animation1);
        } else {
            effectImage.setVisibility(GONE);
        }
    }

    /**
     * Records the path, then has Picasso load the file fitted to the thumbnail and center-cropped,
     * showing no_media while loading and nophotos on error. NO_CACHE keeps Picasso from reading or
     * storing the memory cache, so a changed file is read again.
     */
    public void loadImage(String path) {
        this.path = path;
        Picasso.get()
            .load(new File(path))
            .fit().placeholder(R.drawable.no_media)
            .centerCrop().error(R.drawable.nophotos)
            .centerCrop().memoryPolicy(MemoryPolicy.NO_CACHE)
            .into(thumbnail);
    }

    /**
     * Always stops the icon's current animation; only true starts select_aniation, so false leaves
     * the icon still.
     */
    public void setHighlighted(Context context, boolean highlighted) {
        effectImage.clearAnimation();
        if (highlighted) {
            Animation animation1 = AnimationUtils.loadAnimation(context, R.anim.select_aniation);
            effectImage.startAnimation(animation1);
        }
    }

    public int getEffType() {
        return effType;
    }

    public int getIndexChild() {
        return indexChild;
    }

    public int getOrientation() {
        return orientation;
    }

    public String getPath() {
        return path;
    }

    public Uri getUri() {
        return uri;
    }

    /**
     * Codes outside 0 to 11 are stored but leave the picture unchanged. Any code other than 0
     * stops the blink animation, while 0 keeps whatever animation is running.
     */
    public void setEff(int eff) {
        effType = eff;
        switch (eff) {
            case 0:
                effectImage.setImageResource(R.drawable.transition_none);
                break;
            case 1:
                effectImage.setImageResource(R.drawable.transition_blind_h);
                break;
            case 2:
                effectImage.setImageResource(R.drawable.transition_blind_v);
                break;
            case 3:
                effectImage.setImageResource(R.drawable.transition_broad);
                break;
            case 4:
                effectImage.setImageResource(R.drawable.transition_circle);
                break;
            case 5:
                effectImage.setImageResource(R.drawable.transition_clock);
                break;
            case 6:
                effectImage.setImageResource(R.drawable.transition_dissolve);
                break;
            case 7:
                effectImage.setImageResource(R.drawable.transition_fade);
                break;
            case 8:
                effectImage.setImageResource(R.drawable.transition_flash_w);
                break;
            case 9:
                effectImage.setImageResource(R.drawable.transition_flash_b);
                break;
            case 10:
                effectImage.setImageResource(R.drawable.transition_slide);
                break;
            case 11:
                effectImage.setImageResource(R.drawable.transition_zoom);
                break;
            default:
                break;
        }
        if (effType != 0) {
            effectImage.clearAnimation();
        }
    }

    public void setIndexChild(int index) {
        indexChild = index;
    }

    public void setListener(ImageSelectListener listener) {
        this.listener = listener;
    }

    public void setOnClickEff(EffectClickListener listener) {
        effectClickListener = listener;
    }

    public void setOrientation(int value) {
        orientation = value;
    }

    /**
     * Has no methods; the close handler uses the activity of the concrete GalleryItemListener
     * instead.
     */
    public interface ImageSelectListener {
    }

    /**
     * Receives the indexChild of the tile whose effect icon was tapped.
     */
    public interface EffectClickListener {
        void onClickEffect(int id);
    }

}
