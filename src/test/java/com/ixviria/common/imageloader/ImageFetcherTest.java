/*
 * Serves a 40×30 red PNG from a local HTTP server and checks three things about ImageFetcher: it
 * first puts a BitmapDrawable into the view, later replaces it with a drawable of type j that
 * holds the fetched picture, and gives a second view of the same URL its image without a new
 * request. The server counts every request in a shared AtomicInteger, which is how the test tells
 * a network fetch from a cache hit. Each test gets a fresh server on a free port, started before
 * the test and stopped after it.
 */
package com.ixviria.common.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.a.a.d.d.a.j;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageFetcherTest {
    private HttpServer server;
    /**
     * Incremented on the server's handler thread and read on the test thread, so it has to be
     * atomic. A count of 1 after the first load that is still 1 after the second shows that the
     * second load made no request.
     */
    private final AtomicInteger requests = new AtomicInteger();

    @Before
    public void startServer() throws IOException {
        // Encoded once per test, so every response carries the same bytes. The later checks on
        // width 40 and a red pixel compare against this picture.
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] body = png.toByteArray();
        // Port 0 lets the system choose a free port; the test reads the port back from getAddress
        // to build the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/avatar.png", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                requests.incrementAndGet();
                // Sending the exact body length as the content length lets the client read the
                // whole PNG, and closing the stream ends the exchange.
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private Drawable awaitLoaded(ImageView view) throws InterruptedException {
        // Polls up to 200 times with 10 ms sleeps, about two seconds in all, and idles the main
        // looper each round so the fetcher's main-thread work can set the final drawable. It
        // returns whatever drawable is there at the end, so on a timeout the caller's instanceof
        // assertion is what fails.
        for (int i = 0; i < 200 && !(view.getDrawable() instanceof j); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return view.getDrawable();
    }

    @Test
    public void avatarShowsThePlaceholderThenTheFetchedImageAndComesFromCacheAfter() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/avatar.png";

        // As the list items load a portrait: type 1 shows the head placeholder first.
        ImageView first = new ImageView(activity);
        ImageFetcher.getInstance(activity, 1).loadImage(url, first);
        // Checked as soon as loadImage returns, before any looper idling, so the placeholder has
        // to be set synchronously.
        assertTrue(first.getDrawable() instanceof BitmapDrawable);
        Drawable loaded = awaitLoaded(first);
        assertTrue(loaded instanceof j);
        Bitmap shown = ((j) loaded).b();
        assertEquals(40, shown.getWidth());
        assertEquals(Color.RED, shown.getPixel(5, 5));
        assertEquals(1, requests.get());

        ImageView second = new ImageView(activity);
        ImageFetcher.getInstance(activity, 1).loadImage(url, second);
        // There is no waiting here: the second view must already hold the j-type drawable when
        // loadImage returns, and the request count staying at 1 shows no second fetch.
        assertTrue(second.getDrawable() instanceof j);
        assertEquals(1, requests.get());
    }
}
