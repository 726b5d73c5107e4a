/*
 * Stores Java-serialized objects as files named key plus ".db" in a "record" folder under the
 * app's data directory, and prunes old ones. writeRecord creates the folder if needed and
 * serializes one object per key, replacing any earlier file; loadRecord reads it back and
 * deleteRecord removes it. saveRecord derives the key from a card id's bytes.
 */
package com.welderex.wear;

import android.content.Context;

import com.xiaomi.digitalkey.wearable.storage.DigitalKeyRecord;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Date;

public class RecordFileStore {

    private static final boolean debug = BuildConfig.DEBUG;

    /**
     * Deletes files older than 2 days (172800000 ms = 2 × 24 × 3600 × 1000) whose name has '-' at
     * index 8. A name shorter than 9 characters is skipped.
     */
    public static void deleteStaleRecords(Context context) {
        String baseDir = context.getDataDir().toString() + "/record";
        File baseDirFile = new File(baseDir);

        if (!baseDirFile.exists()) {
            return;
        }

        // listFiles returns null when the path cannot be listed as a directory, which ends the
        // sweep.
        File[] files = baseDirFile.listFiles();
        Date date = new Date();
        if (files == null) return;

        for (File file : files) {
            String name = file.getName();
            if (name.length() > 8 && name.charAt(8) == '-') {
                long lastModified = file.lastModified();
                long delta = date.getTime() - lastModified;
                // Strictly greater than two days: a file modified 3 days ago has delta 259200000
                // and is deleted, while one exactly 172800000 ms old is kept. The result of delete
                // is not checked.
                if (delta > 172800000L) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(name);
                    sb.append(" more than 2 days, delete it");
                    file.delete();
                }
            }
        }
    }

    public static Object loadRecord(Context context, String recordKey) throws IOException, ClassNotFoundException {
        String filename = recordKey.concat(".db");
        File file = new File(context.getDataDir() + "/record", filename);

        if (!file.exists()) {
            if (debug) {
                StringBuilder sb = new StringBuilder();
                sb.append("record file: ");
                sb.append(filename);
                sb.append(" Not exist, return");
            }

            // A missing file surfaces as ClassNotFoundException with message "file not find", so
            // callers catch that type for the absent case.
            throw new ClassNotFoundException("file not find");
        }

        FileInputStream fileIn = new FileInputStream(file);
        ObjectInputStream objectIn = null;
        Object record;
        try {
            objectIn = new ObjectInputStream(fileIn);
            record = objectIn.readObject();
        } finally {
            // Both streams are closed even when readObject throws; closing the file stream before
            // its wrapper does no harm.
            fileIn.close();
            if (objectIn != null) objectIn.close();
        }

        if (debug) {
            StringBuilder sb = new StringBuilder();
            sb.append("Load record done! ");
            sb.append(filename);
        }

        return record;
    }

    public static boolean deleteRecord(Context context, String recordKey) throws IOException, ClassNotFoundException {
        String filename = recordKey.concat(".db");
        File file = new File(context.getDataDir() + "/record", filename);

        if (!file.exists()) {
            if (debug) {
                StringBuilder sb = new StringBuilder();
                sb.append("record file: ");
                sb.append(filename);
                sb.append(" Not exist, return");
            }
            // Returns false when the file is absent, otherwise whatever File.delete reports.
            return false;
        }

        boolean deleted = file.delete();

        if (debug) {
            StringBuilder sb = new StringBuilder();
            sb.append("remove record result: ");
            sb.append(deleted);
            sb.append(" !");
            sb.append(filename);
        }
        return deleted;
    }

    public static void saveRecord(Context context, DigitalKeyRecord record, byte[] cardId) {
        try {
            // The key is the card id's string form from ByteUtils.bytesToString, so one card maps
            // to one file; write failures are printed, not rethrown.
            writeRecord(context, record, ByteUtils.bytesToString(cardId));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void writeRecord(Context context, Object obj, String recordKey) throws IOException {
        String filename = recordKey.concat(".db");

        String baseDir = context.getDataDir().toString() + "/record";
        File folder = new File(baseDir);
        if (!folder.exists()) {
            // mkdir creates only this last level and its result is ignored; if it fails, opening
            // the output stream below throws IOException.
            folder.mkdir(); // 创建文件夹
        }

        // FileOutputStream truncates an existing file, so writing replaces any earlier record
        // under that key.
        FileOutputStream fileOutput = new FileOutputStream(new File(baseDir, filename));
        ObjectOutputStream objectOutput = null;
        try {
            objectOutput = new ObjectOutputStream(fileOutput);
            objectOutput.writeObject(obj);
        } finally {
            // Nested finally closes the file stream even if closing the object stream throws.
            try {
                if (objectOutput != null) objectOutput.close();
            } finally {
                fileOutput.close();
            }
        }
    }
}
