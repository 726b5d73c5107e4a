/*
 * Offers file helpers that resolve the app's private files directory as a path and read a whole
 * asset as text. Failures are logged under the class's simple name and returned as null or an
 * empty string instead of being thrown.
 */
package com.welderex.wear

import android.content.Context
import java.io.File
import java.io.IOException

object AssetFileUtils {

    private val tagLazy = lazy { AssetFileUtils::class.java.simpleName }

    object FileHelper {

        /**
         * 获取指定程序的files目录全路径
         */
        fun getFilesDirPath(context: Context?): String? {
            if (context == null) return null
            try {
                val filesDir: File? = context.getFilesDir()
                if (filesDir == null) return null
                var path: String? = filesDir.getAbsolutePath()
                if (path.isNullOrEmpty()) return null
                // The trailing separator lets callers append a file name directly, e.g.
                // /data/x/files becomes /data/x/files/. A thrown exception yields an empty string,
                // while a null context, directory or path yields null.
                if (!path.endsWith(File.separator)) {
                    path += File.separator
                }
                return path
            } catch (e: Exception) {
                AppLogger.error(tagLazy.value, e)
            }
            return ""
        }


        fun readAssetText(context: Context?, assetsFileName: String): String? {
            context ?: return null // 使用 elvis 操作符提前返回
            // Failing to open, such as for a missing asset, logs and returns null before reading.
            val inputStream = try {
                context.assets.open(assetsFileName)
            } catch (e: Exception) {
                AppLogger.info(tagLazy.value, "file $assetsFileName not exist!")
                return null
            }

            // The use block closes the reader after reading all text, and the finally block also
            // closes the input stream.
            return try {
                inputStream.bufferedReader().use { it.readText() }
            } catch (e: Exception) {
                AppLogger.info(tagLazy.value, "file $assetsFileName not exist!")
                null
            } finally {
                try {
                    inputStream.close()
                } catch (e: IOException) {
                    AppLogger.error(tagLazy.value, e)
                }
            }
        }
    }
}
