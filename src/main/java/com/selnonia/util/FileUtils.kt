/*
 * Copies a bundled asset of the same name into the app cache directory, so later code can read it
 * as an ordinary file. It returns false if the target file cannot be created or an IOException
 * occurs, and true otherwise.
 */
package com.selnonia.util

import android.content.Context

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class FileUtils {
    companion object {

        fun copyAssetAndWrite(context: Context, fileName: String): Boolean {
            try {
                val cacheDir = context.cacheDir
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs()
                }
                val outFile = File(cacheDir, fileName)
                // A missing target is first created empty. If createNewFile reports false, the
                // copy is abandoned.
                if (!outFile.exists()) {
                    val res = outFile.createNewFile()
                    if (!res) {
                        return false
                    }
                } else {
                    if (outFile.length() > 10) {//表示已经写入一次
                        return true
                    }
                }
                // Both streams are closed by use, even when a read or write throws. Bytes move in
                // 1024-byte chunks until read returns -1.
                context.assets.open(fileName).use { `is` ->
                    FileOutputStream(outFile).use { fos ->
                        val buffer = ByteArray(1024)
                        var byteCount: Int
                        while (`is`.read(buffer).also { byteCount = it } != -1) {
                            fos.write(buffer, 0, byteCount)
                        }
                        fos.flush()
                    }
                }
                return true
            } catch (e: IOException) {
                e.printStackTrace()
                return false
            }
        }
    }
}
