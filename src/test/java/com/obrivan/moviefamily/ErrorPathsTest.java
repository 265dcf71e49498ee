package com.obrivan.moviefamily;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.obrivan.moviefamily.webService.ApiServer;
import com.sun.net.httpserver.HttpHandler;

import mediasite.MediaSite;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * The error paths that the screens rest on: a server refusal, an HTTP error, no server at all;
 * each shows its toast and hides the loading overlay, which openLoaded waits for. A page of the
 * category grid that fails is asked for again at the next scroll to the bottom.
 */
@RunWith(RobolectricTestRunner.class)
public class ErrorPathsTest extends ScreenTestBase {
    /**
     * This differs from FAILURE only by the final full stop. The HTTP-error path and the failure
     * path each show their own text.
     */
    private static final String HTTP_ERROR = "مشکلی پیش آمده. لطفا صفحه را دوباره رفرش نمایید";
    private static final String FAILURE = "مشکلی پیش آمده. لطفا صفحه را دوباره رفرش نمایید.";
    private static final String REFUSAL = "{\"status\":0,\"message\":\"سایت بسته است\"}";
    private final String sitePort = System.getProperty("https.proxyPort");

    @After
    public void routeBackToSite() {
        routeTo(sitePort);
    }

    @Test
    public void serverRefusalShowsItsMessageAndHidesOverlay() throws Exception {
        // The site's catalogue has no media 999 and no category 99, so it answers status 0 with a
        // message.
        openLoaded(PlayMediaActivity.class, intent(PlayMediaActivity.class).putExtra("MediaId", 999));
        assertEquals("رسانه 999 پیدا نشد", ShadowToast.getTextOfLatestToast());

        openLoaded(CategoryMediaActivity.class, intent(CategoryMediaActivity.class).putExtra("categoryMediaId", 99));
        assertEquals("دسته 99 پیدا نشد", ShadowToast.getTextOfLatestToast());

        // Port 0 lets serve take a free port. The app reaches the new site by the proxy setting
        // alone.
        routeTo(String.valueOf(MediaSite.serve(0, answer(200, REFUSAL, new AtomicInteger()))));
        openLoaded(MainActivity.class, intent(MainActivity.class));
        assertEquals("سایت بسته است", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void httpErrorShowsErrorToastAndHidesOverlay() throws Exception {
        // Every screen gets HTTP 500 and must show the same toast.
        routeTo(String.valueOf(MediaSite.serve(0, answer(500, "failed", new AtomicInteger()))));
        for (Class<? extends Activity> type : SCREENS) {
            openLoaded(type, intent(type));
            assertEquals(type.getName(), HTTP_ERROR, ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void unreachableServerShowsErrorToastAndHidesOverlay() throws Exception {
        // The port was free a moment ago and now has no listener, so the connection is refused.
        routeTo(closedPort());
        openLoaded(MainActivity.class, intent(MainActivity.class));
        assertEquals("مشکلی پیش آمده لطفا صفحه را رفرش نمایید", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedPageIsAskedForAgain() throws Exception {
        CategoryMediaActivity films = openLoaded(CategoryMediaActivity.class,
                intent(CategoryMediaActivity.class).putExtra("categoryMediaId", 1));
        RecyclerView grid = films.findViewById(R.id.listMedia);

        AtomicInteger refused = new AtomicInteger();
        // refused counts requests, so the wait ends once the grid has asked this site for its next
        // page.
        routeTo(String.valueOf(MediaSite.serve(0, answer(200, REFUSAL, refused))));
        scrollUntil(grid, () -> refused.get() > 0);
        routeTo(String.valueOf(MediaSite.serve(0, answer(500, "failed", new AtomicInteger()))));
        scrollUntil(grid, () -> HTTP_ERROR.equals(ShadowToast.getTextOfLatestToast()));
        routeTo(closedPort());
        scrollUntil(grid, () -> FAILURE.equals(ShadowToast.getTextOfLatestToast()));
        // This goes back to the catalogue site for the last try. 9 cards plus page 2's 9 give 18.
        routeTo(sitePort);
        // Page 2, not page 3: each failure left the page to ask for where it was.
        scrollUntil(grid, () -> count(grid) == 18);
    }

    /** Scrolls the list up and down to its bottom again until the condition holds, as a user retries. */
    private static void scrollUntil(RecyclerView list, BooleanSupplier condition) {
        await(() -> {
            if (condition.getAsBoolean()) {
                return true;
            }
            // Scrolling up first means the next scroll down reaches the bottom again and sets off
            // a new page request.
            list.scrollBy(0, -300);
            scrollDown(list);
            return false;
        });
    }

    /**
     * A site that answers every request with this code and body, counting the requests. It closes
     * each connection, so that none is still kept for a later request once the app is routed on.
     */
    private static HttpHandler answer(int code, String body, AtomicInteger requests) {
        return exchange -> {
            requests.incrementAndGet();
            exchange.getResponseHeaders().set("Connection", "close");
            MediaSite.send(exchange, code, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        };
    }

    private static String closedPort() throws Exception {
        // try-with-resources closes the socket before the port is used, so nothing listens on it.
        try (ServerSocket socket = new ServerSocket(0)) {
            return String.valueOf(socket.getLocalPort());
        }
    }

    /** Points the app's https proxy setting at another port, dropping the connections it holds. */
    private static void routeTo(String port) {
        // Changing the port alone is not enough. A kept-alive connection would still lead to the
        // former port's tunnel, hence the eviction.
        System.setProperty("https.proxyPort", port);
        ((OkHttpClient) ApiServer.getServer().callFactory()).connectionPool().evictAll();
    }
}
