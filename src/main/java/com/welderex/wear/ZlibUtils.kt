/*
 * Decompresses a zlib byte array in 8 KB steps. It returns an empty array when inflation throws,
 * and returns whatever was inflated so far when the input ends early or needs a preset dictionary.
 */
package com.welderex.wear

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.zip.Inflater

object ZlibUtils {
 /**
* 解压
* @param data 待解压的数组
* @return 解压后的数组
*/
 fun inflate(data: ByteArray): ByteArray {
 var result = ByteArray(0)
 val inflater = Inflater()
 inflater.reset()
 inflater.setInput(data)
 val baos = ByteArrayOutputStream(data.size)
 try {
 val buf = ByteArray(8192)
 while (!inflater.finished()) {
 val count = inflater.inflate(buf)
 // Stop on truncated or incomplete input instead of looping forever
 if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
 break
 }
 baos.write(buf, 0, count)
 }
 // Reached after the loop ends or breaks, so truncated input yields partial output rather than an
 // error.
 result = baos.toByteArray()
 } catch (e: Exception) {
 AppLogger.error(TAG, e)
 } finally {
 try {
 baos.close()
 } catch (e: IOException) {
 AppLogger.error(TAG, e)
 }
 }
 // Frees the inflater's native memory; it is reached on both the success and the error path.
 inflater.end()
 return result
 }

 private val TAG : String by lazy {
  ZlibUtils::class.java.simpleName
 }

}
