/*
 * Builds an ASN.1 sequence from the stored fields in a fixed order. The two optional values are
 * added only when they are non-null, each wrapped with its own number.
 */
package com.welderex.wear;

import org.bouncycastle.asn1.y0;

/**
 * 标记序列编码包装类
 */
public class TaggedSequenceEncodable extends EncodableBase implements SequenceStructure {

    private org.bouncycastle.asn1.g headerField;
    private org.bouncycastle.asn1.n firstInteger;
    private AlgorithmInfo algorithm;

    private org.bouncycastle.asn1.n optionalTag0Value;
    private org.bouncycastle.asn1.n optionalTag1Value;

    private org.bouncycastle.asn1.n finalValue;

    public TaggedSequenceEncodable(org.bouncycastle.asn1.g headerField, org.bouncycastle.asn1.n firstInteger, AlgorithmInfo algorithm, org.bouncycastle.asn1.n optionalTag0Value, org.bouncycastle.asn1.n optionalTag1Value, org.bouncycastle.asn1.n finalValue) {
        this.headerField = headerField;
        this.firstInteger = firstInteger;
        this.algorithm = algorithm;
        this.optionalTag0Value = optionalTag0Value;
        this.optionalTag1Value = optionalTag1Value;
        this.finalValue = finalValue;
    }

    /**
     * Order: header, first integer, algorithm, optional value 0, optional value 1, final value. If
     * only optional value 1 is set, it follows the algorithm directly and keeps the number 1 in
     * its wrapper.
     */
    @Override
    public org.bouncycastle.asn1.l toASN1Primitive() {
        EncodingVector vec = new EncodingVector();

        vec.add(this.headerField);

        vec.add(this.firstInteger);

        vec.add(this.algorithm);

        if (optionalTag0Value != null) {
            vec.add(new y0(false, 0, optionalTag0Value));
        }

        if (optionalTag1Value != null) {
            vec.add(new y0(false, 1, optionalTag1Value));
        }

        vec.add(this.finalValue);

        return new org.bouncycastle.asn1.w(vec);

    }
}
