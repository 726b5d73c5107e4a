/*
 * Interface for keying, matching and weighting RdnSequence values.
 */
package com.welderex.wear;

public interface ItemComparator {
    String key(RdnSequence rdnSeq);

    boolean matches(RdnSequence rdnSeq1, RdnSequence rdnSeq2);

    int weight(RdnSequence rdnSeq);
}
