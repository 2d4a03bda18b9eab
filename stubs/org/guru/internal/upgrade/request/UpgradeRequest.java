// Stand-in for the upgrade SDK's request (org.guru.internal.upgrade.request): asks the upgrade server whether a newer version is out.
package org.guru.internal.upgrade.request;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * A GET of the url (which carries the app's version code); the server answers a JSON object with
 * "version" and "url" when it has a newer version, and the callback hears of it.
 */
public class UpgradeRequest {
    /** Hears of a newer version than the running one. */
    public interface Callback {
        void onUpgrade(int versionCode, String url);
    }

    private final String url;

    public UpgradeRequest(String url) {
        this.url = url;
    }

    public void send(int versionCode, Callback callback) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try (InputStream in = connection.getInputStream(); Scanner body = new Scanner(in, "UTF-8")) {
            JSONObject answer = new JSONObject(body.useDelimiter("\\A").hasNext() ? body.next() : "{}");
            int latest = answer.optInt("version", 0);
            if (latest > versionCode && callback != null) {
                callback.onUpgrade(latest, answer.optString("url"));
            }
        } finally {
            connection.disconnect();
        }
    }
}
