/*
 * Plugs the response codec into the request library's parser. The raw response buffer is handed to
 * ResponseCodec.parse, and its result is returned unchanged as the parsed object.
 */
package com.valdeza.cloud.response;

import android.content.Context;

import com.valdeza.cloud.client.codec.ResponseCodec;

import java.nio.ByteBuffer;

import org.cloudrequest.parser.BaseResponseParser;

public final class ResponseParser extends BaseResponseParser {


    public ResponseParser(Context context) {
        super(context);
    }

    @Override
    protected final Object parseResponse(ByteBuffer byteBuffer) {
        return ResponseCodec.parse(byteBuffer);
    }
}
