/*
 * Abstract base for card-style layouts that passes the component, view and field count to
 * ViewDataBinding and keeps only the root. The other widget arguments are accepted but not stored,
 * so a subclass must keep its own references to any it needs.
 */
package app.ui.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Card-style base binding. root is taken from the last argument, rootView, not from view.
 */
public abstract class CardBinding extends ViewDataBinding {
    @NonNull public final View root;

    public CardBinding(Object bindingComponent, View view, int localFieldCount, Button actionButton,
                          ImageButton closeButton, CardView iconCard, RoundedImageView iconImage,
                          ImageView backgroundImage, LinearLayout bottomLayout, ConstraintLayout constraintLayout,
                          TextView descriptionText, TextView titleText, RatingBar ratingBar, View rootView) {
        super(bindingComponent, view, localFieldCount);
        // FragmentStyle41Binding passes bindings[0] here, which it then tags and hands to
        // setRootTag.
        this.root = rootView;
    }
}
