/*
 * Resolves one URL on a worker thread and reports the result on the handler's thread. In run,
 * follow requests each hop without automatic redirects. Cookies are sent from and stored into the
 * shared RedirectState, so a later hop sees cookies that earlier responses set. The posted
 * runnable then removes this task from the shared map under its key and broadcasts the final URL
 * to every registered callback.
 */
package org.calnelix.zurich.redirect;

import android.content.Context;
import android.os.Handler;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import org.calnelix.zurich.IRedirectCallback;

import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/**
 * Follows one URL's HTTP redirects, up to a URL that matches a block pattern, gives no redirect, isn't
 * http(s), like a store link, or can't be fetched, then hands that final URL to the callbacks of its key and leaves the tasks.
 */
class RedirectTask implements Runnable {
    private static final int MAX_REDIRECTS = 10;

    /**
     * RemoteCallbackList drops a callback whose process dies. The kill at the end of delivery
     * unregisters the rest.
     */
    final RemoteCallbackList<IRedirectCallback> callbacks = new RemoteCallbackList<IRedirectCallback>();
    private final RedirectState state;
    private final String url;
    private final String key;
    private final ConcurrentHashMap<String, RedirectTask> tasks;
    private final ArrayList<Pattern> blockPatterns;
    private final Handler handler;

    RedirectTask(Context context, RedirectState state, String url, String key,
                 ConcurrentHashMap<String, RedirectTask> tasks, ArrayList<Pattern> blockPatterns,
                 Handler handler, IRedirectCallback callback) {
        this.state = state;
        this.url = url;
        this.key = key;
        this.tasks = tasks;
        this.blockPatterns = blockPatterns;
        this.handler = handler;
        if (callback != null) {
            callbacks.register(callback);
        }
    }

    @Override
    public void run() {
        final String finalUrl = follow(url);
        // Map removal and delivery run on the handler's thread, not on the worker that did the
        // network calls.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The two-argument remove deletes the entry only if it still maps to this task. A
                // different task stored under the same key stays in the map.
                tasks.remove(key, RedirectTask.this);
                // beginBroadcast takes a snapshot of the registered callbacks. finishBroadcast
                // must be called before any later broadcast on this list.
                int count = callbacks.beginBroadcast();
                for (int i = 0; i < count; i++) {
                    try {
                        // A RemoteException from one callback is ignored, so the remaining
                        // callbacks still receive the URL.
                        callbacks.getBroadcastItem(i).onRedirected(key, finalUrl);
                    } catch (RemoteException e) {
                    }
                }
                callbacks.finishBroadcast();
                // Every callback is unregistered here, and any register call on this list after
                // this point is refused.
                callbacks.kill();
            }
        });
    }

    private String follow(String current) {
        // This makes at most 10 requests. The block check runs before each one, including the
        // first, so a blocked starting URL is returned without any fetch. If the tenth response
        // still redirects, its resolved Location is returned without being fetched.
        for (int i = 0; i < MAX_REDIRECTS && !isBlocked(current); i++) {
            HttpURLConnection connection = null;
            try {
                URL target = new URL(current);
                URI uri = target.toURI();
                connection = (HttpURLConnection) target.openConnection();
                // Redirects are followed by hand so that each hop can be checked against the block
                // patterns and can carry cookies.
                connection.setInstanceFollowRedirects(false);
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                // These are the cookies stored for this URI by earlier hops or tasks, added as
                // request headers.
                Map<String, List<String>> cookies = state.cookies.get(uri, Collections.<String, List<String>>emptyMap());
                for (Map.Entry<String, List<String>> header : cookies.entrySet()) {
                    for (String value : header.getValue()) {
                        connection.addRequestProperty(header.getKey(), value);
                    }
                }
                int code = connection.getResponseCode();
                // Any Set-Cookie headers from this response are stored so that later hops and
                // tasks send them.
                state.cookies.put(uri, connection.getHeaderFields());
                String location = connection.getHeaderField("Location");
                // A 200 response, or a 302 without a Location header, ends the chain at current. A
                // 301 or 302 with a Location header moves on to the next hop.
                if (code < 300 || code >= 400 || location == null) {
                    break;
                }
                current = uri.resolve(location).toString();
            } catch (Exception e) {
                // A malformed URL, a scheme whose connection is not an HttpURLConnection, or a
                // network error ends the chain at the last URL reached.
                break;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
        return current;
    }

    private boolean isBlocked(String current) {
        for (Pattern pattern : blockPatterns) {
            // find is used rather than matches, so a pattern that matches any part of the URL
            // blocks it.
            if (pattern.matcher(current).find()) {
                return true;
            }
        }
        return false;
    }
}
