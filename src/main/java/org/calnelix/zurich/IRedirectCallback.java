/*
 * Carries one redirect result between processes. A caller in another process gets a Proxy, which
 * packs the key and the URL into a parcel and sends it one-way. The Stub's onTransact unpacks them
 * in the same order and calls onRedirected on the receiving object. When the binder lives in this
 * process, asInterface returns the object itself, so no parcel is made.
 */
package org.calnelix.zurich;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** AIDL interface (hand-written): the final URL of a redirect request. One-way. */
public interface IRedirectCallback extends IInterface {

    void onRedirected(String key, String url) throws RemoteException;

    abstract class Stub extends Binder implements IRedirectCallback {
        /**
         * Both sides must use the same descriptor string. The Proxy writes it first in each
         * parcel, and enforceInterface throws if it differs.
         */
        private static final String DESCRIPTOR = "org.calnelix.zurich.IRedirectCallback";
        static final int TRANSACTION_onRedirected = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IRedirectCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // For a binder in the same process, queryLocalInterface returns the Stub itself and
            // calls are direct. Otherwise a Proxy wraps the remote binder.
            return local instanceof IRedirectCallback ? (IRedirectCallback) local : new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_onRedirected) {
                data.enforceInterface(DESCRIPTOR);
                // The strings are read in the order the Proxy wrote them, key then url. Nothing
                // goes into reply because the call is one-way.
                onRedirected(data.readString(), data.readString());
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IRedirectCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onRedirected(String key, String url) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(key);
                    data.writeString(url);
                    // With FLAG_ONEWAY, transact returns without waiting for the receiver. No
                    // reply comes back, which is why null is passed as the reply parcel.
                    remote.transact(TRANSACTION_onRedirected, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
