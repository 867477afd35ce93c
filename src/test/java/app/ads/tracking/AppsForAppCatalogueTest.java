/*
 * Starts the app against the test server, waits until the catalogue is saved in preferences, and
 * then builds the home screen and checks what it shows. One test reads the stored list back in
 * order and checks the promo strip's item count and first title. The other turns on show_now and
 * expects the dialog tagged "Suggest" to be showing and to offer one of the listed packages.
 */
package app.ads.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import app.boot.AdsAppTest;
import com.free.video.maker.music.slide.maker.R;
import com.video.maker.videomakerpro.MainActivity;
import ixbezo.cucumbering.data.model.DudeModel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 3: the apps-for-app catalogue, fetched at start, read by the home screen's promo strip and the suggestion prompt. */
public class AppsForAppCatalogueTest extends AdsAppTest {

    private static final List<String> OTHER_APPS = Arrays.asList("com.example.photo.collage", "com.example.music.player");

    private MainActivity startedHome() {
        // The home screen is built only after the KEY_AppsForApp preference holds text, so it
        // starts with the saved catalogue.
        runUntil("catalogue stored", () -> !main.prefsHelper.getPrefs().getString("KEY_AppsForApp", "").isEmpty(), 20);
        MainActivity home = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        run(300);
        return home;
    }

    @Test
    public void catalogueFillsThePromoStrip() throws Exception {
        serve();
        MainActivity home = startedHome();
        List<String> packages = new ArrayList<>();
        for (DudeModel model : main.getDudeModels()) packages.add(model.getPackageName());
        assertEquals(OTHER_APPS, packages);
        RecyclerView strip = home.findViewById(R.id.recyclerAds);
        assertEquals(2, strip.getAdapter().getItemCount());
        TextView title = strip.getChildAt(0).findViewById(R.id.titleAds);
        // Either title is accepted for the first row, so the test does not fix which app the strip
        // puts first.
        assertTrue(title.getText().toString(), Arrays.asList("Photo Collage", "Collage Maker").contains(title.getText().toString()));
    }

    @Test
    public void suggestionPromptOffersACatalogueApp() throws Exception {
        serve("ads.init.networkModel.myAss.show_now=1");
        MainActivity home = startedHome();
        DialogFragment prompt = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("Suggest");
        assertNotNull(prompt);
        assertTrue(prompt.getDialog().isShowing());
        DudeModel offered = prompt.requireArguments().getParcelable("key_Data");
        assertTrue(OTHER_APPS.contains(offered.getPackageName()));
    }
}
