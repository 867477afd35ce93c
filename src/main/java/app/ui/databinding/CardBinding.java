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
 * Card-style base binding. root is taken from the last argument, view2, not from view.
 */
public abstract class CardBinding extends ViewDataBinding {
    @NonNull public final View root;

    public CardBinding(Object obj, View view, int i, Button button,
                          ImageButton imageButton, CardView cardView, RoundedImageView roundedImageView,
                          ImageView imageView, LinearLayout linearLayout, ConstraintLayout constraintLayout,
                          TextView textView, TextView textView2, RatingBar ratingBar, View view2) {
        super(obj, view, i);
        this.root = view2;
    }
}
