/*
 * Checks the exit dialog that MainActivity shows on back. In portrait it checks the texts, the
 * buttons and the native ad, and that Exit opens the goodbye screen. In landscape it checks that
 * Cancel keeps the home screen and that Rate now opens the store listing. A last test builds a
 * RateDialog directly to check its default texts, a hidden unlabelled button and the listener
 * call.
 */
package app.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import app.ui.AdsUiTestBase;
import app.ui.databinding.LayoutCustomDialogLandBinding;
import app.ui.theme.ThemeMode;
import com.free.video.maker.music.slide.maker.R;
import com.video.maker.videomakerpro.ExitActivity;
import com.video.maker.videomakerpro.MainActivity;
import ixbezo.cucumbering.ui.widget.medium.NativeAdsLayout;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** The exit dialog that the home screen builds, and the rate dialog's builder. */
public class ExitDialogTest extends AdsUiTestBase {

    @Test
    public void backOnHomeAsksWithAnAdAndExitLeavesForTheGoodbyeScreen() {
        // The stored owner campaigns are what the dialog's native ad shows.
        adsStored();
        MainActivity home = home();
        AlertDialog dialog = exitDialog(home);
        assertEquals(app.getString(R.string.exit_app), home.exitDialog.binding.titleTextView.getText().toString());
        assertEquals(app.getString(R.string.rate_me_1), home.exitDialog.binding.messageTextView.getText().toString());
        assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals("Rate now", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        // Not cancelable, so back or an outside touch cannot dismiss it; only its buttons do.
        assertFalse(shadowOf(dialog).isCancelable());
        NativeAdsLayout ad = home.exitDialog.binding.nativeAdsLayout;
        // The ad fills in after the dialog shows, so the test waits for it to be visible with one
        // child view.
        runUntil("the dialog's ad", () -> ad.getVisibility() == View.VISIBLE && ad.getChildCount() == 1, 20);
        assertCampaign(ad, R.id.primary);

        click(dialog, DialogInterface.BUTTON_POSITIVE, "Exit");
        assertEquals(ExitActivity.class.getName(), opened().getComponent().getClassName());
        // Exit also finishes the home screen.
        assertTrue(home.isFinishing());
    }

    @Test
    @Config(qualifiers = "land")
    public void inLandscapeCancelStaysOnHomeAndRateOpensTheStore() {
        MainActivity home = home();
        AlertDialog dialog = exitDialog(home);
        // The landscape qualifier makes the dialog inflate its landscape layout.
        assertTrue(home.exitDialog.binding instanceof LayoutCustomDialogLandBinding);
        assertEquals(app.getString(R.string.exit_app), home.exitDialog.binding.titleTextView.getText().toString());
        click(dialog, DialogInterface.BUTTON_NEGATIVE, "Cancel");
        // Cancel dismisses the dialog but leaves home running.
        assertFalse(home.exitDialog.dialog.isShowing());
        assertFalse(home.isFinishing());

        // A second back press shows the dialog again for the other button.
        click(exitDialog(home), DialogInterface.BUTTON_NEUTRAL, "Rate now");
        assertTrue(opened().getDataString().startsWith("market://details?id=" + app.getPackageName()));
        // Rating also finishes the home screen.
        assertTrue(home.isFinishing());
    }

    @Test
    public void theRateDialogFallsBackToItsOwnTextsAndShowsOnlyLabelledButtons() {
        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Starts at 0; BUTTON_POSITIVE is -1, so a changed value proves the listener ran with that
        // button.
        int[] heard = {0};
        RateDialog.RateDialogBuilder builder = new RateDialog.RateDialogBuilder(screen);
        builder.setPositiveText("Rate");
        builder.setPositiveListener((d, which) -> heard[0] = which);
        // An empty label must hide its button.
        builder.setNegativeText("");
        builder.setTheme(ThemeMode.Dark);
        RateDialog rate = new RateDialog(builder);
        rate.getDialog().show();
        // No title or message was set, so the dialog's own defaults show.
        assertEquals(app.getString(R.string.rate_this_app), rate.getBinding().titleTextView.getText().toString());
        assertEquals(app.getString(R.string.rate_me_2), rate.getBinding().messageTextView.getText().toString());
        assertEquals(View.GONE, rate.getDialog().getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertFalse(shadowOf(rate.getDialog()).isCancelable());
        click(rate.getDialog(), DialogInterface.BUTTON_POSITIVE, "Rate");
        assertEquals(DialogInterface.BUTTON_POSITIVE, heard[0]);
    }

    private static AlertDialog exitDialog(MainActivity home) {
        home.onBackPressed();
        assertTrue(home.exitDialog.dialog.isShowing());
        return home.exitDialog.dialog;
    }

    private static void click(AlertDialog dialog, int which, String label) {
        assertEquals(label, dialog.getButton(which).getText().toString());
        dialog.getButton(which).performClick();
        // Lets work posted by the click run before the checks.
        run(100);
    }
}
