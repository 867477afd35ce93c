/*
 * Builds LoadingWidget and the dialog_gift_2 layout inside a Robolectric activity and checks what
 * a user would see. Retry clicks should reach the listener only while retryEnabled is true, and
 * applyTheme should recolour the texts for each ThemeMode. The gift box's images should be
 * visible, with animations set but not yet started.
 */
package ixbezo.cucumbering.ui.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import app.ui.databinding.DialogGift2Binding;
import app.ui.theme.ThemeMode;
import com.free.video.maker.music.slide.maker.R;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import testing.AppTestBase;

/** LoadingWidget's retry and theme, and the gift box of dialog_gift_2. */
public class LoadingAndGiftWidgetsTest extends AppTestBase {

    @Test
    public void retryReachesItsListenerWhileEnabledAndTheThemeColoursTheTexts() {
        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LoadingWidget loading = new LoadingWidget(screen, null);
        List<View> retries = new ArrayList<>();
        // retries::add records each view the listener receives, so the list shows both how many
        // clicks got through and from which view.
        loading.setOnRetryClickListener(retries::add);
        View retry = loading.findViewById(R.id.myLayoutRetry);
        retry.performClick();
        loading.retryEnabled = false;
        retry.performClick();
        // Only the first click, made before retryEnabled was cleared, may reach the listener, so
        // the list must hold exactly one entry: the retry view itself.
        assertEquals(List.of(retry), retries);

        loading.applyTheme(ThemeMode.Light);
        assertEquals(app.getColor(R.color.md_black_1000), ((TextView) loading.findViewById(R.id.tv_error_message)).getCurrentTextColor());
        // Light is applied before Dark, so the Dark assertions also show that applyTheme replaces
        // a colour it set earlier.
        loading.applyTheme(ThemeMode.Dark);
        assertEquals(app.getColor(R.color.md_grey_200), ((TextView) loading.findViewById(R.id.tv_error_message)).getCurrentTextColor());
        assertEquals(app.getColor(R.color.md_white_1000), ((TextView) loading.findViewById(R.id.mytextViewLoading)).getCurrentTextColor());
    }

    @Test
    public void theGiftBoxShowsItsLightStarsAndJewelAnimating() {
        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The layout is inflated with no parent and is not attached, so it is never drawn; its
        // animations are assigned but no frame starts them.
        DialogGift2Binding dialog = DataBindingUtil.inflate(screen.getLayoutInflater(), R.layout.dialog_gift_2, null, false);
        GiftAnimationLayout gift = dialog.getRoot().findViewById(R.id.giftAnimLayout);
        int[] animated = {R.id.imgLigh, R.id.imgJewelry, R.id.imgStar1, R.id.imgStar4, R.id.imgStar7};
        for (int id : animated) {
            ImageView image = gift.findViewById(id);
            assertEquals(View.VISIBLE, image.getVisibility());
            assertEquals(Animation.START_ON_FIRST_FRAME, image.getAnimation().getStartTime()); // runs from the next frame
        }
        // Index 1 is the second entry of getStarAnimations(), which is expected to last 300 ms.
        assertEquals(300, gift.getStarAnimations().get(1).getDuration());
    }
}
