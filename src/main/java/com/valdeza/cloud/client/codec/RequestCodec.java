package com.valdeza.cloud.client.codec;

import com.google.flatbuffers.FlatBufferBuilder;

/**
 * The power-check request as a FlatBuffers table: {@code table Request { base: BaseInfo; apps: [string]; }}
 * (BaseInfo is the request SDK's client table).
 */
public final class RequestCodec {

    public static int createAppsVector(FlatBufferBuilder fbb, int[] data) {
        fbb.startVector(4, data.length, 4);
        for (int i = data.length - 1; i >= 0; i--) {
            fbb.addOffset(data[i]);
        }
        return fbb.endVector();
    }

    public static int createRequest(FlatBufferBuilder fbb, int baseOffset, int appsOffset) {
        fbb.startTable(2);
        fbb.addOffset(1, appsOffset, 0);
        fbb.addOffset(0, baseOffset, 0);
        return fbb.endTable();
    }
}
