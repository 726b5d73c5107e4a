/*
 * Holds six optional fields of a protobuf-style message and converts them to and from the wire
 * form that ProtoMessage expects. Each setter records that its field was set, and writeTo and
 * computeSerializedSize emit or count only the fields so marked, in field order 1 to 6. mergeFrom
 * reads tags until it meets a zero tag, or an unknown tag for which parseUnknownField returns
 * false, and sends known tags to the setters.
 */
package com.welderex.wear;

import java.io.IOException;

public final class NotificationMessage extends ProtoMessage {
    /**
     * Presence flags are kept apart from the values, so a field set to its default still counts:
     * after setType(0), hasType is true and field 6 is written, while a type that was never set is
     * left out.
     */
    private boolean hasContentSet;
    private boolean hasTargetSet;
    private boolean hasTimestampSet;
    private boolean hasDurationSet;
    private boolean hasFlagSet;
    private boolean hasTypeSet;

    public boolean hasType() {
        return hasTypeSet;
    }

    private String target = "";

    public int getType() {
        return type;
    }

    private String content = "";
    private long timestamp = 0L;
    private long duration = 0L;
    private boolean flag = false;
    private int type = 0;
    /**
     * A value of -1 means the size is not yet computed; getSerializedSize computes it once and
     * then returns this stored value.
     */
    private int cachedSize = -1;

    public boolean hasTarget() {
        return hasTargetSet;
    }

    public String getTarget() {
        return target;
    }

    public boolean hasContent() {
        return hasContentSet;
    }

    public String getContent() {
        return content;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * Setters return this so calls can be chained, e.g. new
     * NotificationMessage().setTarget(t).setType(1).
     */
    public NotificationMessage setTarget(String value) {
        hasTargetSet = true;
        target = value;
        return this;
    }

    public NotificationMessage setDuration(long value) {
        hasDurationSet = true;
        duration = value;
        return this;
    }
    public NotificationMessage setFlag(boolean value) {
        hasFlagSet = true;
        flag = value;
        return this;
    }

    public NotificationMessage setType(int value) {
        hasTypeSet = true;
        type = value;
        return this;
    }

    public NotificationMessage setTimestamp(long value) {
        hasTimestampSet = true;
        timestamp = value;
        return this;
    }

    public NotificationMessage setContent(String value) {
        hasContentSet = true;
        content = value;
        return this;
    }



    public boolean getFlag() {
        return flag;
    }

    public boolean hasFlag() {
        return hasFlagSet;
    }

    public boolean hasDuration() {
        return hasDurationSet;
    }

    public boolean hasTimestamp() {
        return hasTimestampSet;
    }

    @Override
    public int getSerializedSize() {
        if (cachedSize < 0) computeSerializedSize();
        return cachedSize;
    }

    @Override
    public void writeTo(com.xiaomi.push.c output) throws IOException {
        if (hasTarget()) {
            output.x(1, getTarget());
        }

        if (hasContent()) {
            output.x(2, getContent());
        }

        if (hasTimestamp()) {
            output.u(3, getTimestamp());
        }

        if (hasDuration()) {
            output.u(4, getDuration());
        }

        if (hasFlag()) {
            output.y(5, getFlag());
        }

        if (hasType()) {
            output.t(6, getType());
        }

    }

    @Override
    public int computeSerializedSize() {
        int size = 0;
        if (hasTarget()) {
            size += com.xiaomi.push.c.g(1, getTarget());
        }

        if (hasContent()) {
            size += com.xiaomi.push.c.g(2, getContent());
        }

        if (hasTimestamp()) {
            size += com.xiaomi.push.c.d(3, getTimestamp());
        }

        if (hasDuration()) {
            size += com.xiaomi.push.c.d(4, getDuration());
        }

        if (hasFlag()) {
            size += com.xiaomi.push.c.h(5, getFlag());
        }

        if (hasType()) {
            size += com.xiaomi.push.c.c(6, getType());
        }


        cachedSize = size;
        return size;
    }

    @Override
    public NotificationMessage mergeFrom(com.xiaomi.push.b_2 input) throws IOException {
        while (true) {
            int tag = input.b();
            switch (tag) {
                // A zero tag ends the message and returns what has been merged so far.
                case 0:
                    return this;
                default:
                    // Unknown tags go to parseUnknownField; the loop goes on only if it returns
                    // true, and otherwise merging stops here.
                    if (parseUnknownField(input, tag)) {
                        break;
                    }
                    return this;
                // Tags are protobuf keys, (fieldNumber << 3) | wireType: 10 = (1 << 3) | 2 is a
                // length-delimited field 1, and 24 = (3 << 3) | 0 is a varint field 3; 18 maps
                // field 2 the same way, and 32, 40 and 48 are varint fields 4 to 6.
                case 10:
                    setTarget(input.h());
                    break;
                case 18:
                    setContent(input.h());
                    break;
                case 24:
                    setTimestamp(input.d());
                    break;
                case 32: {
                    setDuration(input.d());
                    break;
                }
                case 40: {
                    setFlag(input.l());
                    break;
                }
                case 48: {
                    setType(input.p());
                    break;
                }
            }
        }
    }

    public static NotificationMessage parseFrom(byte[] data) throws com.xiaomi.push.d {
        // Starts from a fresh instance so no earlier presence flags carry over, and casts the
        // result of the inherited byte-array mergeFrom back to this type.
        return (NotificationMessage) new NotificationMessage().mergeFrom(data);
    }
}
