/*
 * Entry points for loading a native library by name. load passes null for the backup version
 * directory and the callback, and loadWithCallback hands all four arguments to a new
 * SoLoaderInstance. The class also declares host, installer and callback interfaces, and
 * SoLoaderCallback has no methods.
 */
package com.welderex.wear;

import android.content.Context;

import java.io.File;

public class SoLoader {
    public static void load(final Context context, final String soLibname) {
        loadWithCallback(context, soLibname, null, null);
    }

    public static void loadWithCallback(final Context context, final String soLibname, final String soBakVersionDir, final SoLoader.SoLoaderCallback callback) {
    	new SoLoaderInstance().load(context, soLibname, soBakVersionDir, callback);
    }

    public interface SoLoaderHost {
        String[] getSupportedAbis();

        String mapLibraryName(final String p0);

        void setLibraryDirectory(final String p0);

        void loadLibrary(final String p0);

        String resolveLibraryPath(final String p0);
    }

    public interface SoInstaller {
        void install(final Context p0, final String[] p1, final String p2, final File p3, final SoLoaderInstance p4);
    }

    public interface SoLoaderCallback {
    }
}
