/*
 * Reads a FlatBuffers answer by hand through a small Table subclass, turning each App table in the
 * root's apps vector into a CloudAppItem. Absent fields are not errors: no apps vector gives an
 * empty list, a missing pkg gives null and a missing type gives 0.
 */
package com.valdeza.cloud.client.codec;

import com.google.flatbuffers.Table;
import com.valdeza.cloud.model.CloudAppItem;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the power-check answer, a FlatBuffers table
 * {@code table Response { apps: [App]; }  table App { pkg: string; type: int; }}.
 */
public final class ResponseCodec {

    /** The answered apps, as a List of CloudAppItem. */
    public static Object parse(ByteBuffer bb) {
        // FlatBuffers data is little-endian; this also changes the byte order of the caller's
        // buffer.
        bb.order(ByteOrder.LITTLE_ENDIAN);
        // The root table's offset is stored at the buffer's current position and counts from it;
        // for example, position 0 holding 12 puts the root table at byte 12.
        Node response = new Node(bb.getInt(bb.position()) + bb.position(), bb);
        List<CloudAppItem> items = new ArrayList<CloudAppItem>();
        int apps = response.field(0);
        if (apps == 0) {
            return items;
        }
        int count = response.length(apps);
        for (int i = 0; i < count; i++) {
            Node app = response.element(apps, i);
            CloudAppItem item = new CloudAppItem();
            int pkg = app.field(0);
            item.packageName = pkg != 0 ? app.string(pkg) : null;
            int type = app.field(1);
            // type is a scalar stored inline, so it is read directly at the table's position plus
            // the field's offset.
            item.type = type != 0 ? bb.getInt(app.position() + type) : 0;
            items.add(item);
        }
        return items;
    }

    /** One table of the buffer. */
    private static final class Node extends Table {
        Node(int position, ByteBuffer bb) {
            __reset(position, bb);
        }

        int position() {
            return bb_pos;
        }

        int field(int index) {
            // vtable field slots start at byte 4, after the vtable's two size entries, and take
            // two bytes each: field 0 at 4, field 1 at 6. __offset gives 0 when the field is
            // absent.
            return __offset(4 + 2 * index);
        }

        int length(int offset) {
            return __vector_len(offset);
        }

        String string(int offset) {
            return __string(bb_pos + offset);
        }

        Node element(int vectorOffset, int i) {
            // Each vector element is a 4-byte offset to a table, so element i's slot is at the
            // vector's start plus 4 * i, and __indirect follows it.
            return new Node(__indirect(__vector(vectorOffset) + 4 * i), bb);
        }
    }
}
