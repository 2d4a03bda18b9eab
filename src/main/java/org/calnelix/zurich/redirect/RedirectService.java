package org.calnelix.zurich.redirect;

import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentProviderClient;
import android.content.Intent;
import android.os.IBinder;

/**
 * Runs in the provider's process, which the provider keeps alive by starting it; a binding caller
 * gets the provider's {@link RedirectProvider.RedirectBinder}.
 */
public class RedirectService extends Service {
    private RedirectProvider.RedirectBinder binder;

    @Override
    public IBinder onBind(Intent intent) {
        if (binder == null) {
            ContentProviderClient client = getContentResolver()
                    .acquireContentProviderClient(RedirectProvider.getAuthority(this));
            if (client == null) {
                return null;
            }
            ContentProvider provider = client.getLocalContentProvider();
            client.release();
            if (provider instanceof RedirectProvider) {
                binder = new RedirectProvider.RedirectBinder((RedirectProvider) provider);
            }
        }
        return binder;
    }
}
