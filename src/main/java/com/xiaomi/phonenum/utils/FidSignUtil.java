package com.xiaomi.phonenum.utils;

public class FidSignUtil {

    public interface FidSign {
    }

    /** Exception thrown on FidSign failed */
    public static class FidSignException extends Exception {
        /**
         * Keeps the underlying failure as the cause so callers can inspect it.
         */
        public FidSignException(Throwable cause) {
            super(cause);
        }
    }

    /** Get FidSign instance; always null. */
    public static FidSign getFidSign() {
        return null;
    }
}
