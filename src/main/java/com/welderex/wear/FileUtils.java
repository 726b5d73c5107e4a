/*
 * Reads a text file as UTF-8 and returns its lines joined with the line breaks removed.
 */
package com.welderex.wear;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public final class FileUtils {

    public static String readFileContent(String rootPath, String fileName) {
        BufferedReader di = null;
        StringBuilder sb = new StringBuilder();
        try {
            File conFile = new File(rootPath, fileName);
            // A missing file returns null, while an existing empty file returns an empty string.
            if (!conFile.exists()) {
                return null;
            }
            FileInputStream fi = new FileInputStream(conFile);
            di = new BufferedReader(new InputStreamReader(fi, "UTF-8"));
            String str = "";
            while (str != null) {
                str = di.readLine();
                if (str == null) {
                    break;
                }
                // No separator is added, so the lines "ab" and "c" come back as "abc".
                sb.append(str);
            }
        } catch (IOException e) {
            // return what has been read so far
        } finally {
            // A failure while closing is ignored so the content already read is still returned.
            if (di != null) {
                try {
                    di.close();
                } catch (Throwable t) {}
            }
        }
        return sb.toString();
    }
}
