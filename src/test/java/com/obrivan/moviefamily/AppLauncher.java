package com.obrivan.moviefamily;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the manifest's launcher, MainActivity, under Robolectric against the media
 * site's stand-in, and prints what the home screen shows. Run with mvn -q test -Dtest=AppLauncher.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher extends ScreenTestBase {
    @Test
    public void launch() {
        MainActivity home = openLoaded(MainActivity.class, intent(MainActivity.class));
        System.out.println("Menu:");
        // Rows are read through shown() because RecyclerView binds only the rows in sight, and
        // row() throws for the rest.
        RecyclerView menu = home.findViewById(R.id.listCategorMedia);
        for (int i = 0; i < count(menu); i++) {
            System.out.println("  " + text(shown(menu, i), R.id.name));
        }
        RecyclerView rows = home.findViewById(R.id.listCategorMediaShow);
        for (int i = 0; i < count(rows); i++) {
            System.out.println(text(shown(rows, i), R.id.nameCategorys) + ":");
            // Each home row holds its own list of cards, and shown() scrolls that list separately.
            RecyclerView cards = shown(rows, i).findViewById(R.id.listMedia);
            for (int j = 0; j < count(cards); j++) {
                System.out.println("  " + text(shown(cards, j), R.id.titleMedias));
            }
        }
    }

    /** The view that the list shows at a position, scrolled into sight. */
    private static View shown(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Idling runs the layout that the scroll queued, so the view holder exists when row()
        // looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        return row(list, position);
    }
}
