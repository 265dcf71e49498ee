package com.obrivan.moviefamily;

import static org.junit.Assert.assertEquals;

import com.obrivan.moviefamily.webService.ApiServer;
import com.sun.net.httpserver.HttpServer;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.net.ServerSocket;

/**
 * The error paths that the screens rest on: a server refusal, an HTTP error, no server at all;
 * each shows its toast and hides the loading overlay, which openLoaded waits for.
 */
@RunWith(RobolectricTestRunner.class)
public class ErrorPathsTest extends ScreenTestBase {
    private final String sitePort = System.getProperty("http.proxyPort");

    @After
    public void routeBackToSite() {
        routeTo(sitePort);
    }

    @Test
    public void serverRefusalShowsItsMessageAndHidesOverlay() {
        openLoaded(PlayMediaActivity.class, intent(PlayMediaActivity.class).putExtra("MediaId", 999));
        assertEquals("رسانه 999 پیدا نشد", ShadowToast.getTextOfLatestToast());

        openLoaded(CategoryMediaActivity.class, intent(CategoryMediaActivity.class).putExtra("categoryMediaId", 99));
        assertEquals("دسته 99 پیدا نشد", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void httpErrorShowsErrorToastAndHidesOverlay() throws Exception {
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        try {
            routeTo(String.valueOf(failing.getAddress().getPort()));
            openLoaded(MainActivity.class, intent(MainActivity.class));
            assertEquals("مشکلی پیش آمده. لطفا صفحه را دوباره رفرش نمایید", ShadowToast.getTextOfLatestToast());
        } finally {
            failing.stop(0);
        }
    }

    @Test
    public void unreachableServerShowsErrorToastAndHidesOverlay() throws Exception {
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        routeTo(String.valueOf(closed));
        openLoaded(MainActivity.class, intent(MainActivity.class));
        assertEquals("مشکلی پیش آمده لطفا صفحه را رفرش نمایید", ShadowToast.getTextOfLatestToast());
    }

    /** Points the app's http proxy setting at another port, dropping the connections it holds. */
    private static void routeTo(String port) {
        System.setProperty("http.proxyPort", port);
        ((OkHttpClient) ApiServer.getServer().callFactory()).connectionPool().evictAll();
    }
}
