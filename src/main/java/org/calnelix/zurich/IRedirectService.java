/*
 * Lets one process ask another to resolve a URL, passing a callback along with the request. The
 * Proxy writes the URL, the key and the callback's binder, then blocks until a reply string
 * arrives. The Stub reads the values in that same order, turns the binder back into an
 * IRedirectCallback and calls requestRedirect. It then writes a no-exception header followed by
 * the returned string. Because the callback travels as a binder, the receiving side can call back
 * into the requesting process.
 */
package org.calnelix.zurich;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** AIDL interface (hand-written): asks the redirect process to follow a URL's redirects. */
public interface IRedirectService extends IInterface {

    String requestRedirect(String url, String key, IRedirectCallback listener) throws RemoteException;

    abstract class Stub extends Binder implements IRedirectService {
        private static final String DESCRIPTOR = "org.calnelix.zurich.IRedirectService";
        static final int TRANSACTION_requestRedirect = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IRedirectService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IRedirectService ? (IRedirectService) local : new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_requestRedirect) {
                data.enforceInterface(DESCRIPTOR);
                // The argument order must match the Proxy's writes: url, key, then the callback
                // binder. A null binder makes asInterface return null, so the implementation can
                // receive a null listener.
                String result = requestRedirect(data.readString(), data.readString(),
                        IRedirectCallback.Stub.asInterface(data.readStrongBinder()));
                // The header is written before the result because the Proxy's readException
                // consumes it before readString.
                reply.writeNoException();
                reply.writeString(result);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IRedirectService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String requestRedirect(String url, String key, IRedirectCallback listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(url);
                    data.writeString(key);
                    // A null listener is sent as a null binder, so asBinder is never called on
                    // null.
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // Flag 0 makes this a blocking call: the thread waits until the other side has
                    // filled in reply.
                    remote.transact(TRANSACTION_requestRedirect, data, reply, 0);
                    // This rethrows an exception the service wrote in place of a result. Otherwise
                    // it skips the header so that readString gets the returned string.
                    reply.readException();
                    return reply.readString();
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
