package com.obrivan.moviefamily;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import mediasite.MediaSite;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Runs the app's screens under Robolectric against the media site's stand-in, as a user meets them. */
abstract class ScreenTestBase {
    /** The screens that each load from the site and carry the menu, home and exit. */
    static final List<Class<? extends Activity>> SCREENS =
            List.of(MainActivity.class, CategoryMediaActivity.class, PlayMediaActivity.class);
    @Before
    public void startSite() throws Exception {
        // start() returns at once after its first call in the JVM, so all tests share one site.
        MediaSite.start();
    }

    /** Opens a screen with the intent that its caller sends, and lets its 1 s delayed load start. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        // idleFor advances the looper's clock by 1 s, so delayed posts run without real waiting.
        idleFor(1000);
        return screen;
    }

    /** Opens a screen and waits until its loading overlay is gone. */
    static <T extends Activity> T openLoaded(Class<T> type, Intent intent) {
        T screen = open(type, intent);
        // The check is != VISIBLE, so both GONE and INVISIBLE count as loaded.
        await(() -> screen.findViewById(R.id.backgroundLoding).getVisibility() != View.VISIBLE);
        return screen;
    }

    static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /** Runs the main looper until the condition holds, while the stand-in answers on its own thread. */
    static void await(BooleanSupplier condition) {
        // 400 tries of 25 ms allow about 10 s before "timed out".
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            pause(25);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // Sleeping lets the server thread answer. Idling then runs the callbacks it posted to the
        // main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps a view and returns the intent of the screen that the tap started. */
    static Intent tap(View view) {
        assertTrue(view.performClick());
        // This is null when the tap started no screen, and the callers' getComponent then throws.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Scrolls the list down step by step, as far as it goes. */
    static void scrollDown(RecyclerView list) {
        // At most 20 steps of 300 px (6000 px), so a list that keeps growing can't loop forever.
        for (int i = 0; i < 20 && list.canScrollVertically(1); i++) {
            list.scrollBy(0, 300);
        }
    }

    static View row(RecyclerView list, int position) {
        // The holder is null for a position not laid out, and this then throws. Scroll there
        // first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static View row(Activity screen, int listId, int position) {
        return row((RecyclerView) screen.findViewById(listId), position);
    }

    static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static long requests(String path) {
        // Only api paths are recorded. Image requests return before they are logged.
        return MediaSite.requests().stream().filter(path::equals).count();
    }
}
