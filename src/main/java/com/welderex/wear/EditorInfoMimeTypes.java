/*
 * Stores the MIME type array on the given EditorInfo, replacing any earlier array.
 */
package com.welderex.wear;

import android.view.inputmethod.EditorInfo;

public final class EditorInfoMimeTypes {
    public static void setContentMimeTypes(EditorInfo info, String[] contentMimeTypes) {
        info.contentMimeTypes = contentMimeTypes;
    }
}
