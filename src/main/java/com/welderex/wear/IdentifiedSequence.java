/*
 * Holds a required identifier and an optional TaggedValue, built from parts or from an object
 * passed to getInstance. toAsn1Object writes the same one or two items back out in order,
 * mirroring what the private constructor reads.
 */
package com.welderex.wear;

import org.bouncycastle.asn1.i;
import org.bouncycastle.asn1.l;
import org.bouncycastle.asn1.m;
import org.bouncycastle.asn1.t0;

public class IdentifiedSequence extends EncodableObject {
    private i identifier;
    private TaggedValue optionalPart;

    public IdentifiedSequence(i identifier) {
        this.identifier = identifier;
    }

    public IdentifiedSequence(i identifier, TaggedValue optionalPart) {
        this.identifier = identifier;
        this.optionalPart = optionalPart;
    }

    public static IdentifiedSequence getInstance(Object o) {
        if (o instanceof IdentifiedSequence) {
            return (IdentifiedSequence) o;
        }
        // An existing instance is returned as is, null gives null, and anything else is converted
        // with m.q and parsed.
        return o != null ? new IdentifiedSequence(m.q(o)) : null;
    }

    private IdentifiedSequence(m sequence) {
        // Only one- or two-element sequences are accepted: the first element goes through i.v into
        // the identifier and the second, if present, becomes the optional part.
        if (sequence.size() < 1 || sequence.size() > 2) {
            throw new IllegalArgumentException("Bad sequence size: " + sequence.size());
        }
        this.identifier = i.v(sequence.t(0));
        this.optionalPart = sequence.size() == 2 ? sequence.t(1) : null;
    }

    public i getIdentifier() {
        return this.identifier;
    }

    public TaggedValue getOptionalPart() {
        return this.optionalPart;
    }

    @Override
    public l toAsn1Object() {
        EncodingVector encodingVector = new EncodingVector();
        // The identifier is added first, so the element order matches what the private constructor
        // expects when reading it back.
        encodingVector.add(this.identifier);
        TaggedValue taggedValue = this.optionalPart;
        if (taggedValue != null) {
            encodingVector.add(taggedValue);
        }
        return new t0(encodingVector);
    }
}
