/*
 * Checks how the slideshow editor behaves when the content server is unreachable, when a theme is
 * chosen on the home screen, when a picked song is removed again, and when the user presses back
 * on an unsaved video. Cutting the server off swaps the static base URL and drops the shared
 * content client, so the next screen builds a client for that URL. The swap must therefore happen
 * before the screen whose requests should fail is opened. Each test ends with the real URL
 * restored, so later tests reach the server again.
 */
package com.video.maker.videomakerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import androidx.appcompat.view.menu.MenuBuilder;
import app.download.ServiceHolder;
import app.gallery.ServerConfig;
import com.free.video.maker.music.slide.maker.R;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The editor's fallbacks and guards: no server, a theme chosen at home, no song, leaving unsaved. */
public class EditVideoNewActivityGuardsTest extends EditorTestBase {

    /**
     * JUnit builds a new instance for every test, so this holds the URL as it was before each test
     * began.
     */
    private final String serverUrl = ServerConfig.baseUrl;

    /**
     * This also runs after a failing test, so the static URL never leaks into the tests that
     * follow.
     */
    @After
    public void serverBack() {
        ServerConfig.baseUrl = serverUrl;
        // the content client is kept across screens: let the next one be made for the server again
        ServiceHolder.Companion.setInstance(null);
    }

    /**
     * The assertions below show that requests to this URL fail with a network error.
     */
    private void serverDown() {
        ServerConfig.baseUrl = "http://127.0.0.1:1/";
        ServiceHolder.Companion.setInstance(null);
    }

    @Test
    public void withoutTheServerTheFrameAndThemeListsOfferToLoadAgain() throws Exception {
        // Done before the editor opens, so that its first requests for frames and themes already
        // go to the dead URL.
        serverDown();
        EditVideoNewActivity e = openEditor();
        // Waits until loading has finished and the theme list has grown past two items.
        runUntil("the lists' answers", () -> !e.themeManager.loading && e.themeItems.size() > 2, 15);
        MenuBuilder menu = (MenuBuilder) e.themeManager.popupMenu.getMenu();
        // The category menu holds only the bundled Birthday category and a load-more entry.
        assertEquals("Birthday \u2b07 Load More", titles(menu));
        // Tapping the load-more entry retries the request, which fails again and shows the network
        // toast.
        menu.performItemAction(menu.getItem(1), 0);
        runUntil("the frames' answer", () -> !e.themeManager.loading, 15);
        assertEquals("Check your network connection.", ShadowToast.getTextOfLatestToast());
        e.findViewById(R.id.btnAddAnimation).performClick();
        // Three rows in the theme strip; the last one carries the visible "more" view.
        assertEquals(3, e.recyclerView.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, row(e, 2).findViewById(R.id.more).getVisibility());

        // Called in the middle of the test, so the retries below reach the server.
        serverBack();
        menu.performItemAction(menu.getItem(1), 0);
        // The second tap lands while the first request is still running, so it only shows "Please
        // wait...".
        menu.performItemAction(menu.getItem(1), 0);
        assertEquals("Please wait...", ShadowToast.getTextOfLatestToast());
        runUntil("the server's frames", () -> titles(menu).equals("Birthday Love Party"), 15);
        // Tapping the third cell, the one that showed "more", reloads the themes until the strip
        // holds four.
        cell(e, 2).performClick();
        runUntil("the server's themes", () -> e.recyclerView.getAdapter().getItemCount() == 4, 15);
    }

    @Test
    public void theThemesListedAtHomeStayOnOfferWithoutTheServer() throws Exception {
        // The server goes down only after the home screen has fetched its theme list and before
        // the editor opens.
        EditVideoNewActivity e = openEditorFrom(home -> {
            runUntil("the home's theme list", () -> !home.themesLoaded, 15);
            serverDown();
            home.findViewById(R.id.btnCreateVideo).performClick();
        });
        e.findViewById(R.id.btnAddAnimation).performClick();
        // Four themes come from the list fetched at home; row 3 still shows its download icon.
        runUntil("the cached list", () -> e.recyclerView.getAdapter().getItemCount() == 4, 15);
        assertEquals(View.VISIBLE, row(e, 3).findViewById(R.id.iconDownload).getVisibility());
        runUntil("the frames' answer", () -> !e.themeManager.loading, 15);
        // The frame categories still fail, which proves the list above did not come from the
        // server.
        assertEquals("offline indeed", "Birthday \u2b07 Load More", titles(e.themeManager.popupMenu.getMenu()));
    }

    @Test
    public void aThemeChosenOnTheHomeScreenPlaysFromTheStartAndIsMarked() throws Exception {
        // Taps the thumbnail of the first theme listed on the home screen.
        EditVideoNewActivity e = openEditorFrom(home -> home.themesRecycler.getChildAt(0).findViewById(R.id.thumb).performClick());
        int frame = themeShows(e);
        // The theme's pictures change every three frames, so at frame 10 theme4.png is expected.
        assertShows(e, over(photo(0), asset("theme18/theme" + (frame / 3 + 1) + ".png")));
        e.findViewById(R.id.btnAddAnimation).performClick();
        runUntil("the server's themes", () -> e.recyclerView.getAdapter().getItemCount() == 4, 15);
        assertEquals(View.VISIBLE, row(e, 1).findViewById(R.id.iconSelected).getVisibility());
        assertEquals(View.GONE, row(e, 0).findViewById(R.id.iconSelected).getVisibility());
    }

    @Test
    public void aSongTakenOffAgainLeavesTheVideoSilent() throws Exception {
        EditVideoNewActivity e = openEditor();
        pickMusic(e);
        // After the song is removed, the preview keeps playing and the render gets an empty audio
        // path.
        e.findViewById(R.id.img_delete_song).performClick();
        assertEquals(View.VISIBLE, e.findViewById(R.id.ln_no_music).getVisibility());
        assertEquals(View.GONE, e.findViewById(R.id.ln_music).getVisibility());
        assertTrue(e.previewVideo.playing);
        e.rightButton.performClick();
        Intent render = next(CreateVideoProgressActivity.class);
        assertEquals("", render.getStringExtra("audioPath"));
    }

    @Test
    public void backAsksBeforeLeavingTheUnsavedVideo() throws Exception {
        EditVideoNewActivity e = openEditor();
        e.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Your video has not been saved. Do you want to leave?", shadowOf(ask).getMessage().toString());
        // The negative button keeps the editor open, and run lets the click handling finish.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        run(100);
        assertFalse(e.isFinishing());
        e.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run(100);
        assertTrue(e.isFinishing());
    }
}
