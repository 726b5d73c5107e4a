/*
 * Contract for something that exposes a BigInteger value and an int index.
 */
package com.welderex.wear;

import java.math.BigInteger;

public interface ValueSource {

    BigInteger getValue();

    int getIndex();

}
