package com.obrivan.moviefamily;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import mediasite.MediaSite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The start: runs the manifest's launcher, MainActivity, under Robolectric against the media
 * site's stand-in, and prints what the home screen shows. Run with mvn -q test -Dtest=AppLauncher.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        MediaSite.start();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View loading = home.findViewById(R.id.backgroundLoding);
        for (int i = 0; i < 200 && loading.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Menu:");
        RecyclerView menu = home.findViewById(R.id.listCategorMedia);
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
            System.out.println("  " + text(menu, i, R.id.name));
        }
        RecyclerView rows = home.findViewById(R.id.listCategorMediaShow);
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            System.out.println(text(rows, i, R.id.nameCategorys) + ":");
            RecyclerView cards = shown(rows, i).findViewById(R.id.listMedia);
            for (int j = 0; j < cards.getAdapter().getItemCount(); j++) {
                System.out.println("  " + text(cards, j, R.id.titleMedias));
            }
        }
    }

    /** The view that the list shows at a position, scrolled into sight. */
    private static View shown(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static CharSequence text(RecyclerView list, int position, int id) {
        return ((TextView) shown(list, position).findViewById(id)).getText();
    }
}
