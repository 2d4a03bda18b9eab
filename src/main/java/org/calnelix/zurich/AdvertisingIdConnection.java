package org.calnelix.zurich;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

/**
 * Bound to Play services' advertising-id service: once connected it asks the service for the id
 * (call 1 of its interface), keeps it and unbinds.
 */
public class AdvertisingIdConnection implements ServiceConnection {
    private static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    public final Context context;
    public volatile String advertisingId;

    AdvertisingIdConnection(Context context) {
        this.context = context;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        if (service != null) {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                service.transact(1, data, reply, 0);
                reply.readException();
                advertisingId = reply.readString();
            } catch (Exception e) {
                // No id this time; the next start binds again.
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
        try {
            context.getApplicationContext().unbindService(this);
        } catch (RuntimeException e) {
            // Already unbound.
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
