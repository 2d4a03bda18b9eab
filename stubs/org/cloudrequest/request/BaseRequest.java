// Stand-in for the in-house cloud-request SDK's request (org.cloudrequest.request): a FlatBuffers body
// that starts with the client's table, sent to the request's server.
package org.cloudrequest.request;

import android.content.Context;

import com.google.flatbuffers.FlatBufferBuilder;

import org.cloudrequest.exception.RequestException;

import java.util.List;

public abstract class BaseRequest {
    protected final Context context;
    private final String product;

    protected BaseRequest(Context context, String product) {
        this.context = context;
        this.product = product;
    }

    /** {@code table BaseInfo { product, client_id, version, channel, app_key: string; }} */
    protected int buildBaseInfo(FlatBufferBuilder fbb) {
        int[] fields = {fbb.createString(text(product)), fbb.createString(text(getClientId())),
                fbb.createString(text(getAppVersion(context))), fbb.createString(text(getChannel(context))),
                fbb.createString(text(getAppKey(context)))};
        fbb.startTable(fields.length);
        for (int i = fields.length - 1; i >= 0; i--) {
            fbb.addOffset(i, fields[i], 0);
        }
        return fbb.endTable();
    }

    private static String text(String value) {
        return value != null ? value : "";
    }

    /** The body to send. */
    public byte[] build() throws RequestException {
        FlatBufferBuilder fbb = new FlatBufferBuilder();
        if (!buildRequestBody(fbb)) {
            throw new RequestException("no request body");
        }
        return fbb.sizedByteArray();
    }

    protected abstract boolean shouldEncrypt();

    protected abstract boolean buildRequestBody(FlatBufferBuilder fbb) throws RequestException;

    public abstract byte getTypeCode();

    public abstract List<String> getPackageList(Context context);

    public abstract String getAppVersion(Context context);

    public abstract byte[] getPublicKey();

    public abstract String getChannel(Context context);

    public abstract String getAppKey(Context context);

    public abstract String getAuthToken();

    public abstract String getClientId();

    public abstract String getServerUrl();
}
