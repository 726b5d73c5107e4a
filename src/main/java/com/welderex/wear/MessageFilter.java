/*
 * Declares one transform that takes an ECPoint2 and returns an ECPoint2.
 */
package com.welderex.wear;

public interface MessageFilter {
    ECPoint2 apply(ECPoint2 message);
}
