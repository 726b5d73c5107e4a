/*
 * BaseConfig subclass whose constructor always passes false to the superclass.
 */
package com.welderex.wear;

public class FlaggedBase extends BaseConfig {

    protected FlaggedBase() {
        super(false);
    }

}
