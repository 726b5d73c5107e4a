/*
 * Wraps a two-element ASN.1 sequence as a pair of fields. getInstance returns an existing pair
 * unchanged, returns null for null, and converts any other input. toAsn1Object writes both fields
 * back in their original order.
 */
package com.welderex.wear;

import org.bouncycastle.asn1.t0;

public class SequencePair extends Asn1Element {
    private org.bouncycastle.asn1.f0 first;
    private org.bouncycastle.asn1.g second;

    private SequencePair(org.bouncycastle.asn1.m sequence) {
        // Exactly two elements are required; any other count fails before either field is read.
        if (sequence.size() != 2) {
            throw new IllegalArgumentException("Bad sequence size: " + sequence.size());
        }

        this.first = org.bouncycastle.asn1.f0.v(sequence.t(0));
        this.second = org.bouncycastle.asn1.g.q(sequence.t(1));
    }

    public static SequencePair getInstance(Object obj) {
        if (obj instanceof SequencePair) {
            return (SequencePair) obj;
        }

        if (obj != null) {
            return new SequencePair(org.bouncycastle.asn1.m.q(obj));
        }

        return null;
    }

    @Override
    public org.bouncycastle.asn1.l toAsn1Object() {
        EncodingVector v = new EncodingVector();

        v.add(this.first);
        v.add(this.second);

        return new t0(v);
    }
}
