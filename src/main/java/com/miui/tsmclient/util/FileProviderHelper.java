/*
 * Moves text and files between this app and others through content URIs. getFileUri shares an
 * existing file as a FileProvider URI and grants one package read access to it.
 * readFromFileProvider reads a content URI back into a String. saveContent2File writes a String to
 * a path, creating any missing parent directories.
 */
package com.miui.tsmclient.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;

public class FileProviderHelper {
    private static final String FILE_PROVIDER_AUTHORITY = "com.miui.nextpay.fileprovider";

    private FileProviderHelper() {
    }

    /**
     * Returns null when the file is null or does not exist. Otherwise it grants read permission on
     * the URI to the named package and returns the URI as a string.
     */
    public static String getFileUri(Context context, File file) {
        String uri = null;
        if ((file != null) && (file.exists())) {
            Uri contentUri = FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, file);
            context.grantUriPermission("com.miui.tsmclient", contentUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = contentUri.toString();
        }

        return uri;
    }

    /**
     * The fileName must be a URI string. A null descriptor gives "". On an IOException the finally
     * block still appends whatever bytes were read, so partial content is returned.
     */
    public static String readFromFileProvider(Context context, String fileName) {
        ParcelFileDescriptor pfdFile = null;
        FileInputStream fis = null;
        StringBuilder sb = new StringBuilder();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            pfdFile = context.getContentResolver().openFileDescriptor(Uri.parse(fileName), "r");
            if (pfdFile == null) {
                return sb.toString();
            }
            // Reads in 1024-byte chunks until read returns -1. toString then decodes the bytes
            // with the platform default charset.
            byte[] buffer = new byte[1024];
            fis = new FileInputStream(pfdFile.getFileDescriptor());
            int len;
            while ((len = fis.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
        } catch (IOException e) {
            LogUtils.e("FileProviderHelper readFromFileProvider fail:", e);
        } finally {
            sb.append(bos.toString());
            IOUtils.closeQuietly(fis);
            IOUtils.closeQuietly(pfdFile);
        }
        return sb.toString();
    }

    /**
     * Empty content or an empty file name gives false without touching the disk.
     */
    public static boolean saveContent2File(String content, String fileName) {
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(fileName)) {
            return false;
        }
        boolean result = false;
        FileWriter fout = null;
        try {
            File file = new File(fileName);
            if (!file.exists()) {
                if (file.getParentFile() != null && !file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                if (file.isFile()) {
                    file.createNewFile();
                }
            }
            // FileWriter replaces any existing content and uses the default charset; the result
            // becomes true only after the write and the flush succeed.
            fout = new FileWriter(fileName);
            fout.write(content);
            fout.flush();
            result = true;
        } catch (IOException e) {
            LogUtils.e("FileProviderHelper saveContent2File fail:", e);
        } finally {
            IOUtils.closeQuietly(fout);
        }

        return result;
    }
}
