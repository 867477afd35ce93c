/*
 * Covers the home screen's promotional parts against the ads module that AdsUiTestBase exposes as
 * main. The promo strip is checked before and after the module has data, then a reused strip row,
 * then the exit dialog and the goodbye screen it leads to. Most tests pass through the splash
 * screen first, because homeAfterSplash waits for the splash to start the home screen before
 * opening it.
 */
package com.video.maker.videomakerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import app.adapter.NativeAdAdapter;
import app.ui.AdsUiTestBase;
import com.free.video.maker.music.slide.maker.R;
import d.k.a.a.model.ItemInfo;
import ixbezo.cucumbering.data.model.DudeModel;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The home screen's promotions: the promo strip, the native ad, and the exit dialog with its ad. */
public class MainActivityAdsTest extends AdsUiTestBase {

    @Test
    public void thePromoStripShowsTheBundledPicturesThenTheCataloguesAppsAndTheNativeAd() {
        // before the ads module has heard from its server
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        run(100);
        // With no server data yet, the strip shows four bundled pictures with their title hidden.
        assertEquals(4, first.adsRecycler.getAdapter().getItemCount());
        assertEquals(View.GONE, first.adsRecycler.getChildAt(0).findViewById(R.id.titleAds).getVisibility());

        MainActivity home = homeAfterSplash();
        assertEquals(View.VISIBLE, home.nativeAdsLayout.getVisibility());
        assertTrue(home.nativeAdsLayout.getChildCount() > 0);
        List<DudeModel> apps = main.getDudeModels();
        assertFalse(apps.isEmpty());
        // After the splash, the strip has exactly one row per item from main.getDudeModels.
        assertEquals(apps.size(), home.adsRecycler.getAdapter().getItemCount());
        View row = home.adsRecycler.getChildAt(0);
        // Any of the item's titles is accepted, since the row shows just one of them.
        assertTrue(apps.get(0).getTitles().contains(text(row, R.id.titleAds)));
        row.findViewById(R.id.native_ad_media).performClick();
        Intent link = opened();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // Tapping the media view opens the item's URL in a VIEW intent.
        assertEquals(apps.get(0).getUrl(), link.getDataString());
    }

    @Test
    public void aPromoRowReusedForABundledPictureNoLongerOpensTheAppsLink() {
        MainActivity home = home();
        ItemInfo promo = new ItemInfo("http://127.0.0.1:8765/files/ads/icon_music.png");
        promo.url = "https://play.google.com/store/apps/details?id=com.example.music.player";
        NativeAdAdapter strip = new NativeAdAdapter(List.of(promo, new ItemInfo(R.drawable.df1)), home);
        RecyclerView.ViewHolder row = strip.onCreateViewHolder(home.adsRecycler, 0);
        strip.onBindViewHolder(row, 0);
        // The same holder is bound to a promo that has a URL and then rebound to a drawable. The
        // test checks that the rebound row's click starts nothing.
        strip.onBindViewHolder(row, 1); // the recycled row now shows the bundled picture
        // Clears the intents from opening home, so the null check sees only this click.
        shadowOf(app).clearNextStartedActivities();
        ((NativeAdAdapter.NativeAdViewHolder) row).adImage.performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void backAsksWithAnAdAndExitEndsOnTheGoodbyeScreen() {
        MainActivity home = homeAfterSplash();
        home.onBackPressed();
        assertTrue(home.exitDialog.dialog.isShowing());
        // Back only shows the exit dialog; the activity does not finish.
        assertFalse(home.isFinishing());
        assertEquals(app.getString(R.string.exit_app), home.exitDialog.binding.titleTextView.getText().toString());
        assertEquals(View.VISIBLE, home.exitDialog.binding.nativeAdsLayout.getVisibility());

        home.exitDialog.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run(100);
        // The positive button finishes home and starts ExitActivity.
        assertTrue(home.isFinishing());
        Intent goodbye = opened();
        assertEquals(ExitActivity.class.getName(), goodbye.getComponent().getClassName());
        ExitActivity exit = open(ExitActivity.class, goodbye).get();
        assertNotNull(exit.iconView.getAnimation());
        exit.onBackPressed();
        assertFalse(exit.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // The goodbye screen ignores back and finishes on its own within 1.5 s.
        assertTrue(exit.isFinishing());
    }

    /** The home screen as the app opens it: after the splash, which gives the ads module its time. */
    private MainActivity homeAfterSplash() {
        open(SplashActivity.class, new Intent(app, SplashActivity.class));
        Intent[] next = new Intent[1];
        // The splash starts the home screen after a delay, so its intent is polled for.
        runUntil("the splash's end", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, 15);
        MainActivity home = open(MainActivity.class, next[0]).get();
        run(100);
        return home;
    }
}
