package com.renbevex.android;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Class with some helper functions to work with file system files
 */
public class RbFileUtils {
    /**
     * Function to create a file in /data file system by copying it from the
     * assets folder of the APK file.
     * @param ctx               Activity context
     * @param assetFileName     Name of asset file to copy
     * @param overwrite         Should overwrite the file if it exists in /data filesystem
     */
    public static boolean copyFileFromAssets(Context ctx, String assetFileName, boolean overwrite)
            throws IOException {
    	InputStream is = null;
    	OutputStream os = null;
        // The target lives in the app's private files directory under the same name as the asset.
        File dstFile = ctx.getFileStreamPath(assetFileName);
        if (overwrite || !dstFile.exists())
        {
        	try {
        		is = ctx.getAssets().open(assetFileName);
        		os = new FileOutputStream(dstFile);
        		copyFile(is, os);
        	} finally {
        		try {
        			if (is != null) is.close();
        		} finally {
        			if (os != null) os.close();
        		}
        	}
        }
        // Also true when an existing file was kept because overwrite was false.
        return true;
    }

    /**
     * Function to copy file to another location.
     * @param srcFile   Source file
     * @param tgtFile   Target file
     * @return true if the file was copied and both streams were closed
     */
    public static boolean copyFile(File srcFile, File tgtFile) {
        BufferedInputStream is = null;
        BufferedOutputStream os = null;
        try {
            is = new BufferedInputStream(new FileInputStream(srcFile));
            // Passing false as the second argument truncates any existing target instead of
            // appending.
            os = new BufferedOutputStream(new FileOutputStream(tgtFile, false));
            copyFile(is, os);
        } catch (IOException e) {
            try {
                if (is != null) is.close();
                if (os != null) os.close();
            } catch (IOException e1) // ignore close errors 
            {}
            return false;
        } catch (RuntimeException | Error e) {
            // Streams are closed before the unchecked error is rethrown. A close failure turns the
            // result into false instead.
            try {
                if (is != null) is.close();
                if (os != null) os.close();
            } catch (IOException e1) {
                return false;
            }
            throw e;
        }
        // a failure while closing (flushing) the target means the copy failed
        try {
            // The output is closed last so buffered bytes are flushed after all input was
            // consumed.
            is.close();
            os.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Copies all remaining data from an input stream to an output stream.
     * The streams are not closed.
     * @param is    Source stream
     * @param os    Target stream
     * @return false if one of the streams is null, true otherwise
     * @throws IOException on read or write errors
     */
    public static boolean copyFile(InputStream is, OutputStream os) throws IOException
    {
    	boolean res = false;
    	if (is != null && os != null)
    	{
            byte[] buf = new byte[1024];
            int len = is.read(buf);
            while (len != -1)
            {
                // Only len bytes are written, since the last read usually fills less than the
                // 1024-byte buffer.
                os.write(buf, 0, len);
                len = is.read(buf); 
            }
        	res = true;
    	}
    	return res;
    }
}
