/*
 * Builds the check request sent by both check tasks. Its body is a FlatBuffers buffer holding the
 * base client info followed by a vector of the package name strings it is given, which callers
 * have already encoded. The remaining overrides supply the client details, public key and server
 * URL that the base request needs, with encryption switched off and no auth token.
 */
package com.valdeza.cloud.verify;

import android.content.Context;
import android.text.TextUtils;

import com.valdeza.cloud.client.codec.RequestCodec;
import com.google.flatbuffers.FlatBufferBuilder;
import com.lanvavik.global.utils.HostManager;
import com.lanvavik.tools.booster.app.BoosterApplication;

import java.util.List;

import org.cloudrequest.exception.RequestException;
import org.cloudrequest.request.BaseRequest;
import org.cloudrequest.util.BuilderUtils;
import org.homeplanet.info.ClientInfo;
import org.obvabex.common.utils.DeviceInfo;
import org.lausanne.Lausanne;

/**
 * Request that sends the given package names to the cloud for verification.
 */
public final class VerifyRequest extends BaseRequest {

    private List<String> packageNames;

    public VerifyRequest(Context context, String productName, List<String> packageNames) {
        super(context, productName);
        this.packageNames = packageNames;
    }

    @Override
    protected final boolean shouldEncrypt() {
        return false;
    }

    @Override
    protected final boolean buildRequestBody(FlatBufferBuilder fbb) throws RequestException {
        // FlatBuffers needs child objects written before the table that refers to them. So the
        // base info and every string are created first, then the vector, then the request table,
        // and finish seals the buffer.
        int baseOffset = super.buildBaseInfo(fbb);
        // Holds one offset per name, in list order; an empty list yields an empty vector.
        int[] allAppsOffset = new int[packageNames.size()];
        int index = 0;
        for (String eventPackageName : packageNames) {
            int eachAppOffset = BuilderUtils.createString(fbb, eventPackageName);
            allAppsOffset[index] = eachAppOffset;
            index++;
        }
        int allAppsFactorOffset = RequestCodec.createAppsVector(fbb, allAppsOffset);
        int finalFactorOffset = RequestCodec.createRequest(fbb, baseOffset, allAppsFactorOffset);
        fbb.finish(finalFactorOffset);
        return true;
    }

    @Override
    public final byte getTypeCode() {
        return 80;
    }

    @Override
    public final List<String> getPackageList(Context context) {
        return ClientInfo.getPackageList(context);
    }

    @Override
    public final String getAppVersion(Context context) {
        return ClientInfo.getAppVersion(context);
    }

    @Override
    public final byte[] getPublicKey() {
        return Lausanne.getInstance().getPublicKey();
    }

    @Override
    public final String getChannel(Context context) {
        return DeviceInfo.getChannel(context);
    }

    @Override
    public final String getAppKey(Context context) {
        return ClientInfo.getAppKey(context);
    }

    @Override
    public final String getAuthToken() {
        return null;
    }

    @Override
    public final String getClientId() {
        return DeviceInfo.getClientId(context, null);
    }

    @Override
    public final String getServerUrl() {
        // The fixed default URL is used unless the app context exists and the host config holds a
        // non-empty power.save.url, which then overrides it.
        String url="http://power-saving.example/ps/verifyApps";
        if (BoosterApplication.appContext != null) {
            HostManager hostManager = HostManager.getInstance(BoosterApplication.appContext);
            String configured = hostManager.getProperty("power.save.url");
            if (!TextUtils.isEmpty(configured)) {
                url = configured;
            }
        }

        return url;
    }
}
