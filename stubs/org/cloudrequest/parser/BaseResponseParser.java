// Stand-in for the in-house cloud-request SDK's answer reader (org.cloudrequest.parser).
package org.cloudrequest.parser;

import android.content.Context;

import java.nio.ByteBuffer;

public abstract class BaseResponseParser {
    protected final Context context;

    protected BaseResponseParser(Context context) {
        this.context = context;
    }

    public Object parse(ByteBuffer body) {
        return parseResponse(body);
    }

    protected abstract Object parseResponse(ByteBuffer byteBuffer);
}
