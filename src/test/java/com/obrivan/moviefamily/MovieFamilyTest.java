/*
 * Drives the app's screens through ScreenTestBase under Robolectric. Each test opens a screen with
 * the intent a tap would send, then checks its views, the requests MediaSite received and the
 * intents it started. Screens load after a 1 s delay and the site answers on its own threads. The
 * tests therefore advance the main looper with idleFor and poll with await instead of asserting
 * straight after an action. Request counts are read before and after an action, so requests from
 * earlier tests in the same JVM don't count.
 */
package com.obrivan.moviefamily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.lang.reflect.Field;

/** What a user does with the app: home, a category, a media and its links, playing, home, exit and remote focus. */
@RunWith(RobolectricTestRunner.class)
public class MovieFamilyTest extends ScreenTestBase {
    @Test
    public void homeScreenShowsCategoriesAndRows() throws Exception {
        MainActivity home = openLoaded(MainActivity.class, intent(MainActivity.class));

        // Position 1 is the second menu category. Glide loads its image asynchronously, so the
        // drawable is awaited.
        View series = row(home, R.id.listCategorMedia, 1);
        assertEquals("سریال", text(series, R.id.name));
        await(() -> ((ImageView) series.findViewById(R.id.image)).getDrawable() != null);
        RecyclerView rows = home.findViewById(R.id.listCategorMediaShow);
        // index builds one row per catalogue category, so three rows means three categories.
        assertEquals(3, count(rows));
        assertEquals("فیلم", text(row(rows, 0), R.id.nameCategorys));
        assertEquals("Night Train", text(row(row(rows, 0).findViewById(R.id.listMedia), 0), R.id.titleMedias));

        // Counted before the pull, so the check below sees exactly one new home load.
        long loads = requests("/api/sendGetIndex");
        pull(home);
        // The overlay shows at once on a pull. The load itself starts after the 1 s delay, hence
        // idleFor(1000) before waiting for the overlay to go.
        assertEquals(View.VISIBLE, home.findViewById(R.id.backgroundLoding).getVisibility());
        idleFor(1000);
        await(() -> home.findViewById(R.id.backgroundLoding).getVisibility() == View.GONE);
        assertEquals(loads + 1, requests("/api/sendGetIndex"));
    }

    @Test
    public void categoryScreenPagesThroughItsMedia() throws Exception {
        MainActivity home = openLoaded(MainActivity.class, intent(MainActivity.class));
        // The tap returns the intent carrying categoryMediaId and categoryMediaName, and the
        // screen is opened from it.
        CategoryMediaActivity films = openLoaded(CategoryMediaActivity.class, tap(row(home, R.id.listCategorMedia, 0)));

        assertEquals("فیلم", text(films.getWindow().getDecorView(), R.id.titleCategory));
        // The menu row of the open category holds focus.
        assertTrue(row(films, R.id.listCategorMedia, 0).hasFocus());
        RecyclerView grid = films.findViewById(R.id.listMedia);
        assertEquals(9, count(grid));
        long pages = requests("/api/allMedia");
        // Each scroll to the bottom fetches one more page, 9 -> 18 -> 21 cards. So the category
        // has 21 media and its last page holds 3.
        scrollToBottom(grid, 18);
        scrollToBottom(grid, 21);
        // The last page has no next page: scrolling to its bottom asks for none.
        scrollToBottom(grid, 21);
        // The pause gives a stray request time to arrive. Exactly two page requests, pages 2 and
        // 3, must have been made.
        pause(300);
        assertEquals(pages + 2, requests("/api/allMedia"));

        // Pull-to-refresh shows page 1 again, and paging starts over from there.
        pull(films);
        idleFor(1000);
        // After the refresh the grid is back to 9 cards, and the next scroll must reach 18 (page 2
        // again, not a fourth page).
        await(() -> count((RecyclerView) films.findViewById(R.id.listMedia)) == 9);
        scrollToBottom(films.findViewById(R.id.listMedia), 18);
    }

    @Test
    public void mediaCardOpensItsMediaScreen() {
        // Opened directly with the extras a menu tap sends, for category 2.
        CategoryMediaActivity series = openLoaded(CategoryMediaActivity.class,
                intent(CategoryMediaActivity.class).putExtra("categoryMediaId", 2).putExtra("categoryMediaName", "سریال"));
        PlayMediaActivity media = openLoaded(PlayMediaActivity.class, tap(row(series, R.id.listMedia, 1)));

        // The title starts with a space and joins the category name and the media title.
        assertEquals(" پخش سریال City Lights", text(media.getWindow().getDecorView(), R.id.titleCategory));
        assertTrue(row(media, R.id.listCategorMedia, 1).hasFocus());
        RecyclerView links = media.findViewById(R.id.listFileShow);
        assertEquals(2, count(links));
        assertEquals("کیفیت 1080", text(row(links, 1), R.id.titleLink));
    }

    @Test
    public void linkPlaysInThePlayer() {
        MainActivity home = openLoaded(MainActivity.class, intent(MainActivity.class));
        View films = row(home, R.id.listCategorMediaShow, 0);
        PlayMediaActivity media = openLoaded(PlayMediaActivity.class, tap(row(films.findViewById(R.id.listMedia), 0)));
        // A link tap starts PlayerActivity instead of playing in place. The player is built from
        // that intent to check what VideoView received.
        Intent play = tap(row(media, R.id.listFileShow, 0));

        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, play).setup().get();
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.playerView));
        assertEquals("https://media-host.example/upload/video/101-720.mp4", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void homeButtonAndHomeKeyOpenHome() {
        for (Class<? extends Activity> type : SCREENS) {
            // Built without waiting for the load, so home buttons must work before any data
            // arrives.
            Activity screen = Robolectric.buildActivity(type, intent(type)).setup().get();
            // tap asserts that performClick returned true, so each of the three views needs a
            // click listener.
            for (int id : new int[] {R.id.homeBtn, R.id.imageHomeBtn, R.id.textHomeBtn}) {
                assertEquals(MainActivity.class.getName(), tap(screen.findViewById(id)).getComponent().getClassName());
            }
            // True means the key was consumed. The started intent is read from this activity's
            // shadow.
            assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_HOME, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME)));
            Intent next = shadowOf(screen).getNextStartedActivity();
            assertEquals(type.getName(), MainActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void exitTakesTwoPressesWithinTwoSeconds() {
        for (Class<? extends Activity> type : SCREENS) {
            Activity screen = Robolectric.buildActivity(type, intent(type)).setup().get();
            // A first press only shows the toast.
            screen.findViewById(R.id.exitBtn).performClick();
            assertFalse(screen.isFinishing());
            assertEquals("برای خروج دوباره دکمه خروج را بزنید", ShadowToast.getTextOfLatestToast());
            // Advances the looper clock and also sleeps real time, so the two-second window has
            // passed whichever clock the screen measures. The next press then counts as a first
            // press again.
            idleFor(2100);
            pause(2100);
            screen.findViewById(R.id.imageExitBtn).performClick();
            assertFalse(type.getName(), screen.isFinishing());
            screen.findViewById(R.id.textExitBtn).performClick();
            assertTrue(screen.isFinishing());

            Activity again = Robolectric.buildActivity(type, intent(type)).setup().get();
            // Back and then Escape count as two presses in a row, so Escape finishes the screen.
            again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertEquals("برای خروج دوباره دکمه Back را بزنید", ShadowToast.getTextOfLatestToast());
            assertFalse(again.isFinishing());
            again.onKeyDown(KeyEvent.KEYCODE_ESCAPE, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ESCAPE));
            assertTrue(again.isFinishing());
        }
    }

    @Test
    public void focusShowsOnButtonsCardsAndLinks() {
        CategoryMediaActivity films = openLoaded(CategoryMediaActivity.class,
                intent(CategoryMediaActivity.class).putExtra("categoryMediaId", 1).putExtra("categoryMediaName", "فیلم"));
        View homeBtn = films.findViewById(R.id.homeBtn);
        homeBtn.requestFocus();
        // A focused button shows color_5. Moving focus to a card turns it back to white.
        assertEquals(films.getColor(R.color.color_5), ((ColorDrawable) homeBtn.getBackground()).getColor());
        View card = row(films, R.id.listMedia, 0);
        card.requestFocus();
        assertEquals(films.getColor(R.color.white), ((ColorDrawable) homeBtn.getBackground()).getColor());
        // A focused card is scaled to 1.05 with background_media2. Losing focus returns it to
        // scale 1 and background_media.
        assertEquals(1.05f, card.getScaleX(), 0.001f);
        assertEquals(R.drawable.background_media2, shadowOf(card.getBackground()).getCreatedFromResId());
        row(films, R.id.listMedia, 1).requestFocus();
        assertEquals(1f, card.getScaleX(), 0.001f);
        assertEquals(R.drawable.background_media, shadowOf(card.getBackground()).getCreatedFromResId());

        PlayMediaActivity media = openLoaded(PlayMediaActivity.class, intent(PlayMediaActivity.class).putExtra("MediaId", 101));
        View link = row(media, R.id.listFileShow, 0);
        link.requestFocus();
        // Link rows use their own focused background, background_media3.
        assertEquals(R.drawable.background_media3, shadowOf(link.getBackground()).getCreatedFromResId());
    }

    /** Pull-to-refresh: the swipe layout's listener, as a finished pull calls it. */
    private static void pull(Activity screen) throws Exception {
        // No swipe is simulated; the layout's private mListener field is read by reflection. This
        // depends on SwipeRefreshLayout keeping that field name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(screen.findViewById(R.id.mySwipeRefreshLayout))).onRefresh();
    }

    /** Scrolls the list to its bottom and waits for the count it should then hold. */
    private static void scrollToBottom(RecyclerView list, int expected) {
        scrollDown(list);
        // A wrong expected count fails with "timed out" after about 10 s (400 tries of 25 ms).
        await(() -> count(list) == expected);
    }
}
