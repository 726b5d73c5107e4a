package com.renbevex.android;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Class with some debugging static functions.
 */
public class RbDebugUtils {
    /**
     * Performs a single read, so at most outBuf.length chars are returned and the rest of the file
     * is ignored.
     */
    private static int readFile(String name, char[] outBuf) throws IOException {
        InputStreamReader is = new InputStreamReader(new FileInputStream(name));
        try {
            return is.read(outBuf);
        } finally {
            is.close();
        }
    }

    /**
    * helper function to read int value from text system file
    * @param fileName path to text file.
    * @return the value read from the file.
    */
    public static int readIntValue(String fileName) throws IOException {
        char[] mBuffer = new char[32];
        int count = readFile(fileName, mBuffer);
        // Only the first 32 chars are parsed. Trimming drops the trailing newline, e.g. "42\n"
        // gives 42.
        return Integer.parseInt(String.valueOf(mBuffer, 0, count).trim());
    }

    /**
    * helper function to read long value from text system file
    * @param fileName path to text file
    * @return the value read from the file.
    */
    public static long readLongValue(String fileName) throws IOException {
        char[] mBuffer = new char[32];
        int count = readFile(fileName, mBuffer);
        return Long.parseLong(String.valueOf(mBuffer, 0, count).trim());
    }

    /**
    * helper function to read string value from text system file
    * @param fileName path to text file
    * @return the value read from the file, null if it could not be read.
    */
    public static String readStringValue(String fileName) {
        String res = null;
        try {
            // Assume that the maximum file size we will be reading is 1KB
            char[] mBuffer = new char[1024];
            // Content past 1024 chars is dropped.
            int count = readFile(fileName, mBuffer);
            res = String.valueOf(mBuffer, 0, Math.max(count, 0)).trim();
        } catch (IOException e) {//suppress this exception
        }
        // Null means the file could not be opened or read.
        return res;
    }


}
