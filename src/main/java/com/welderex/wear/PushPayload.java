/*
 * A message with six optional string fields, numbered 1 to 6, each with its own presence flag. A
 * setter stores the value and marks the field present. writeTo and getSerializedSize visit only
 * present fields, in field-number order. mergeFrom reads tags until 0 and dispatches each one to
 * the matching setter. getSerializedSize stores its total in cachedSize, which getCachedSize
 * reuses.
 */
package com.welderex.wear;

import com.xiaomi.push.b_2;
import com.xiaomi.push.c;

import java.io.IOException;

public final class PushPayload extends MicroMessage {
    /**
     * The presence flags tell a field set to the empty string apart from an unset field, whose
     * getter still returns the "" default.
     */
    private boolean hasPrimaryText;
    private boolean hasSecondaryTextSet;
    private boolean hasThirdTextSet;
    private boolean hasFourthTextSet;
    private boolean hasFifthTextSet;
    private boolean sixthTextSet;

    private String primaryText = "";
    private String secondaryText = "";
    private String thirdText = "";
    private String fourthText = "";
    private String fifthText = "";
    private String sixthText = "";

    /**
     * -1 marks the size as not yet computed; any other value is the last result of
     * getSerializedSize.
     */
    private int cachedSize = -1;

    public String getSixthText() {
        return sixthText;
    }

    public boolean hasSixthText() {
        return sixthTextSet;
    }

    @Override
    public int getCachedSize() {
        // The size is computed only on first use, and setters do not reset cachedSize, so the
        // value reflects the fields present when getSerializedSize last ran.
        if (cachedSize < 0) {
            getSerializedSize();
        }
        return cachedSize;
    }

    @Override
    public void writeTo(c writer) throws IOException {
        // An absent field is skipped entirely rather than written as an empty string.
        if (hasPrimaryText()) writer.x(1, getPrimaryText());
        if (hasSecondaryText()) writer.x(2, getSecondaryText());
        if (hasThirdText()) writer.x(3, getThirdText());
        if (hasFourthText()) writer.x(4, getFourthText());
        if (hasFifthText()) writer.x(5, getFifthText());
        if (hasSixthText()) writer.x(6, getSixthText());
    }

    @Override
    public int getSerializedSize() {
        int size = 0;
        // Uses the same field numbers and presence checks as writeTo, so the sum covers exactly
        // the fields writeTo emits.
        if (hasPrimaryText()) size += c.g(1, getPrimaryText());
        if (hasSecondaryText()) size += c.g(2, getSecondaryText());
        if (hasThirdText()) size += c.g(3, getThirdText());
        if (hasFourthText()) size += c.g(4, getFourthText());
        if (hasFifthText()) size += c.g(5, getFifthText());
        if (hasSixthText()) size += c.g(6, getSixthText());
        cachedSize = size;
        return size;
    }

    @Override
    public PushPayload mergeFrom(b_2 reader) throws IOException {
        while (true) {
            // A tag of 0 ends the loop and returns this; fields set before the call keep their
            // values unless the input sets them again.
            int tag = reader.b();
            if (tag == 0) {
                return this;
            }
            // Each expected tag is its field number times 8 plus 2, the length-delimited wire
            // type: 10 is field 1, 18 is field 2, and so on up to 50 for field 6.
            if (tag != 10) {
                if (tag != 18) {
                    if (tag != 26) {
                        if (tag != 34) {
                            if (tag != 42) {
                                if (tag != 50) {
                                    // Any other tag goes to parseUnknownField; when that returns
                                    // false, parsing stops and the partly merged message is
                                    // returned.
                                    if (!parseUnknownField(reader, tag)) {
                                        return this;
                                    }
                                } else {
                                    setSixthText(reader.h());
                                }
                            } else {
                                setFifthText(reader.h());
                            }
                        } else {
                            setFourthText(reader.h());
                        }
                    } else {
                        setThirdText(reader.h());
                    }
                } else {
                    setSecondaryText(reader.h());
                }
            } else {
                setPrimaryText(reader.h());
            }
        }
    }

    public PushPayload setPrimaryText(String value) {
        hasPrimaryText = true;
        primaryText = value;
        return this;
    }

    public String getPrimaryText() {
        return primaryText;
    }

    public boolean hasPrimaryText() {
        return hasPrimaryText;
    }

    public PushPayload setSecondaryText(String value) {
        hasSecondaryTextSet = true;
        secondaryText = value;
        return this;
    }

    public String getSecondaryText() {
        return secondaryText;
    }

    public boolean hasSecondaryText() {
        return hasSecondaryTextSet;
    }

    public PushPayload setThirdText(String value) {
        hasThirdTextSet = true;
        thirdText = value;
        return this;
    }

    public String getThirdText() {
        return thirdText;
    }

    public boolean hasThirdText() {
        return hasThirdTextSet;
    }

    public PushPayload setFourthText(String value) {
        hasFourthTextSet = true;
        fourthText = value;
        return this;
    }

    public String getFourthText() {
        return fourthText;
    }

    public boolean hasFourthText() {
        return hasFourthTextSet;
    }

    public PushPayload setFifthText(String value) {
        hasFifthTextSet = true;
        fifthText = value;
        return this;
    }

    public String getFifthText() {
        return fifthText;
    }

    public boolean hasFifthText() {
        return hasFifthTextSet;
    }

    public PushPayload setSixthText(String value) {
        sixthTextSet = true;
        sixthText = value;
        return this;
    }
}
