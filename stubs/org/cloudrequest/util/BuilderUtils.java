// Stand-in for the in-house cloud-request SDK's builder helper (org.cloudrequest.util).
package org.cloudrequest.util;

import com.google.flatbuffers.FlatBufferBuilder;

public class BuilderUtils {
    public static int createString(FlatBufferBuilder fbb, String value) {
        return fbb.createString(value != null ? value : "");
    }
}
