/*
 * Checks the prompts the home screen shows once the ads init is in. A newer served version code
 * brings the update dialog, whose button opens the store or, given a link, the in-app browser.
 * Suggestion show-now brings an app suggestion whose button opens that app's store link, and
 * suggestions alone bring nothing. The prompt helper waits for the dialog fragment by its tag and
 * returns its showing dialog.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;
import androidx.fragment.app.DialogFragment;
import com.free.video.maker.music.slide.maker.R;
import com.video.maker.videomakerpro.MainActivity;
import ixbezo.cucumbering.ui.screen.WebviewActivity;
import org.junit.Test;

/** AdsActivity.showPrompts after the ads init: the update prompt, else the app suggestion. */
public class StartupPromptsTest extends AdsUiTestBase {

    @Test
    public void aNewerVersionOnTheServerAsksForTheUpdateWhichOpensTheStore() throws Exception {
        // A version code of 2 from the server is what counts as newer here.
        serve("ads.init.appInFor.versioncode=2");
        MainActivity home = home();
        Dialog update = prompt(home, "UpdateDialog");
        assertEquals(app.getString(R.string.new_version), text(update.getWindow().getDecorView(), R.id.myTextViewTitle));
        assertEquals(app.getString(R.string.suggest_update), text(update.getWindow().getDecorView(), R.id.myTextViewMsg));
        // The top image must have been set, not left empty.
        assertNotNull(((ImageView) update.findViewById(R.id.myImageViewTop)).getDrawable());

        update.findViewById(R.id.myButtonUpdate).performClick();
        Intent store = opened();
        // The store link carries the package name and a time parameter.
        assertTrue(store.getDataString(), store.getDataString().startsWith("market://details?id=" + app.getPackageName() + "&time="));
        run(100);
        // After the click the update fragment is removed.
        assertNull(home.getSupportFragmentManager().findFragmentByTag("UpdateDialog"));
    }

    @Test
    public void whenTheServerSaysSoAnAppIsSuggestedAndItsButtonOpensItsLink() throws Exception {
        serve("ads.init.networkModel.myAss.show_now=1");
        adsStored(); // while the splash screen shows
        MainActivity home = home();
        Dialog suggest = prompt(home, "Suggest");
        String title = text(suggest.getWindow().getDecorView(), R.id.myTextViewTitle);
        // The title is one of the served catalogue's apps.
        assertTrue(title, title.matches("Photo Collage|Collage Maker|Music Player"));
        assertNotNull(((ImageView) suggest.findViewById(R.id.myImageViewTop)).getDrawable());

        suggest.findViewById(R.id.myButtonAction).performClick();
        String link = opened().getDataString();
        assertTrue(link, link.startsWith("https://play.google.com/store/apps/details?id=com.example."));
        // The link ends in the percent-encoded referrer utm_source=1&utm_medium=native.
        assertTrue(link, link.endsWith("utm_source%3D1%26utm_medium%3Dnative"));
    }

    @Test
    public void theUpdatesOwnLinkOpensInTheAppsBrowser() throws Exception {
        // With nextone set, the update button opens that link instead of the store.
        serve("ads.init.appInFor.versioncode=2", "ads.init.appInFor.nextone=http://127.0.0.1:8765/files/ads/campaign.html");
        MainActivity home = home();
        prompt(home, "UpdateDialog").findViewById(R.id.myButtonUpdate).performClick();
        Intent link = opened();
        assertEquals(WebviewActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8765/files/ads/campaign.html", link.getStringExtra("URL"));
        run(100);
        assertNull(home.getSupportFragmentManager().findFragmentByTag("UpdateDialog"));
        // The browser opens over home, which keeps running.
        assertFalse(home.isFinishing());
    }

    @Test
    public void suggestionsOnWithoutShowNowShowNothing() throws Exception {
        serve("ads.init.networkModel.myAss.ads_suggestion_app=1");
        adsStored();
        MainActivity home = home();
        // Gives any prompt time to appear before checking that none did.
        run(500);
        assertTrue(home.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof DialogFragment));
    }

    private Dialog prompt(MainActivity home, String tag) {
        runUntil(tag, () -> home.getSupportFragmentManager().findFragmentByTag(tag) != null, 20);
        // Lets the fragment's dialog show before it is read.
        run(100);
        Dialog dialog = ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }
}
