/*
 * Tests RedirectProvider and the RedirectService it starts, under Robolectric, against a local
 * HTTP server that records each requested path in hits. serve builds a redirect chain and redirect
 * binds the started service, asks it to resolve a URL and waits for the callback. The cases cover
 * following relative and absolute Location headers, stopping at a store link, stopping at a URL
 * matched by a deflated block-list file, and the provider's content URIs "r" and "e" for the
 * status row, stored rows and the live task count.
 */
package org.calnelix.zurich.redirect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.calnelix.zurich.IRedirectCallback;
import org.calnelix.zurich.IRedirectService;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

@RunWith(RobolectricTestRunner.class)
public class RedirectProviderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> hits = new ArrayList<String>();
    private HttpServer server;

    private RedirectProvider provider() {
        // Setting up the provider is expected to start RedirectService, so clearing first leaves
        // that start as the next one redirect reads.
        shadowOf(app).clearStartedServices(); // the Application's float-service start
        return Robolectric.setupContentProvider(RedirectProvider.class, RedirectProvider.getAuthority(app));
    }

    private Uri uri(String path) {
        return Uri.parse("content://" + RedirectProvider.getAuthority(app) + "/" + path);
    }

    private static final String STORE = "market://details?id=com.example.game";

    /** /a redirects to /b, /b to /c (relative), /c answers 200; /m redirects to a store link. */
    private String serve() throws Exception {
        // Port 0 lets the system pick a free port, which the returned base URL then carries.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                String path = exchange.getRequestURI().getPath();
                hits.add(path);
                if (!path.equals("/c")) {
                    // "/b" is an absolute path, while "c" resolves against "/b" to "/c"; any other
                    // path, such as "/m", points at STORE.
                    exchange.getResponseHeaders().add("Location", path.equals("/a") ? "/b" : path.equals("/b") ? "c" : STORE);
                }
                // A length of -1 sends no body.
                exchange.sendResponseHeaders(path.equals("/c") ? 200 : 302, -1);
                exchange.close();
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        // Tests that never call serve leave server null.
        if (server != null) {
            server.stop(0);
        }
    }

    private String redirect(RedirectProvider provider, String url) throws Exception {
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(RedirectService.class.getName(), started.getComponent().getClassName());
        IRedirectService service = IRedirectService.Stub.asInterface(
                Robolectric.buildService(RedirectService.class, started).create().get().onBind(new Intent()));
        final String[] result = new String[1];
        service.requestRedirect(url, "k", new IRedirectCallback.Stub() {
            @Override
            public void onRedirected(String key, String finalUrl) {
                result[0] = key + " " + finalUrl;
            }
        });
        // Polls for up to 10 seconds, idling the main looper so work posted there can run; on
        // timeout result stays null and the caller's assertEquals fails instead of hanging.
        for (long end = System.currentTimeMillis() + 10000; result[0] == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Once the callback has come, no task is expected to remain in the provider's map.
        assertTrue(provider.tasks.isEmpty());
        return result[0];
    }

    @Test
    public void boundServiceFollowsTwoRedirectsAndReportsTheFinalUrl() throws Exception {
        String base = serve();
        assertEquals("k " + base + "/c", redirect(provider(), base + "/a"));
        // Each hop is fetched once and in order: "/b" then "c" resolved to "/c".
        assertEquals("[/a, /b, /c]", hits.toString());
    }

    @Test
    public void aChainThatEndsInAStoreLinkReportsThatLinkWithoutFetchingIt() throws Exception {
        String base = serve();
        assertEquals("k " + STORE, redirect(provider(), base + "/m"));
        // Only "/m" reaches the server; the store link is reported, not requested.
        assertEquals("[/m]", hits.toString());
    }

    @Test
    public void stopsAtAUrlOfTheDeflatedBlockListWithoutFetchingIt() throws Exception {
        // Deflater(9, true) writes raw deflate with no zlib header or checksum.
        DeflaterOutputStream out = new DeflaterOutputStream(new FileOutputStream(
                new File(app.getFilesDir(), "rd_bl.dat")), new Deflater(9, true));
        // The line " /b$ " matches base + "/b", so the chain stops there after fetching only "/a".
        out.write("[\n /b$ \n".getBytes("UTF-8"));
        out.close();
        String base = serve();
        assertEquals("k " + base + "/b", redirect(provider(), base + "/a"));
        assertEquals("[/a]", hits.toString());
    }

    @Test
    public void statusRowTableRowsWithinTheTimeWindowAndLiveTaskCount() {
        RedirectProvider provider = provider();
        ContentResolver resolver = app.getContentResolver();
        Cursor status = resolver.query(uri("r"), null, null, null, null);
        assertTrue(status.moveToFirst());
        assertEquals("0", status.getString(0));
        assertFalse(status.moveToNext());
        status.close();

        long now = System.currentTimeMillis();
        ContentValues row = new ContentValues();
        row.put("k", "a");
        row.put("u", "http://x/1");
        row.put("t", now);
        // Each update on "r" stores a row and reports one changed row.
        assertEquals(1, resolver.update(uri("r"), row, null, null));
        row.put("u", "http://x/2");
        // Same key "a", so this is expected to replace the URL rather than add a second row.
        resolver.update(uri("r"), row, null, null);
        row.put("k", "old");
        row.put("t", now - 4 * 3600000L);
        // Four hours in the past, outside the window "e" returns.
        resolver.update(uri("r"), row, null, null);
        row.put("k", "ahead");
        row.put("t", now + 2 * 3600000L);
        // Two hours ahead, also expected to be left out.
        resolver.update(uri("r"), row, null, null);
        Cursor rows = resolver.query(uri("e"), new String[] {"k", "u"}, null, null, "k");
        // Only key "a" survives, with its latest URL.
        assertEquals(1, rows.getCount());
        rows.moveToFirst();
        assertEquals("a http://x/2", rows.getString(0) + " " + rows.getString(1));
        rows.close();

        // A task placed directly in the map makes the delete on "r" report one live task.
        provider.tasks.put("live", new RedirectTask(app, new RedirectState(), "http://x", "live",
                provider.tasks, provider.blockPatterns, provider.handler, null));
        assertEquals(1, resolver.delete(uri("r"), null, null));
    }
}
