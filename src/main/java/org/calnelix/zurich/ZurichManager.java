package org.calnelix.zurich;

import android.content.Context;

/** The Zurich SDK in this process: the connection that reads the Google advertising id. */
public class ZurichManager {
    private static ZurichManager instance;
    public final AdvertisingIdConnection adIdConnection;

    private ZurichManager(Context context) {
        adIdConnection = new AdvertisingIdConnection(context);
    }

    public static synchronized ZurichManager getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.adIdConnection.context != app) {
            instance = new ZurichManager(app);
        }
        return instance;
    }
}
