/*
 * Prepares student-card avatar images for upload. It decodes a source image with power-of-two
 * subsampling, scales it to a fixed square JPEG thumbnail, builds timestamped storage object names
 * and turns an object name or signed URL into a final link. createFirmwareThumbnail relies on
 * calculateInSampleSize running after a bounds-only decode has filled the options with the source
 * size. No state is shared beyond the constants.
 */
package com.evdevan.xun.studentCard.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.evdevan.xun.utils.TimeUtil
import java.io.ByteArrayOutputStream
import java.io.File

object StudentCardImageHelper {

    const val FIRMWARE_SIZE = 96              // 固件端缩略图宽高（固定 96×96）

    private const val PUBLIC_BOS_HOST = "https://files.example"

    /** 解码固件缩略图：固定缩放为 96×96 */
    fun createFirmwareThumbnail(
        srcPath: String,
        destFile: File
    ): File {
        // The first decode reads only the source width and height into options and allocates no
        // pixels.
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(srcPath, options)

        // Example: a 1000×800 source gives halves of 500×400, so the loop goes 1→2→4→8 and stops
        // when 400/8=50 drops below 96. It decodes at 125×100 and is then scaled down.
        options.inSampleSize = calculateInSampleSize(options, FIRMWARE_SIZE, FIRMWARE_SIZE)
        options.inJustDecodeBounds = false
        val decoded = BitmapFactory.decodeFile(srcPath, options)
            ?: error("decode image failed: $srcPath")

        // The image is stretched to 96×96 with no aspect ratio kept. createScaledBitmap can return
        // the same instance when the size already matches, and the identity check skips recycling
        // the bitmap still in use.
        val bmp = Bitmap.createScaledBitmap(decoded, FIRMWARE_SIZE, FIRMWARE_SIZE, true).also {
            if (it !== decoded) decoded.recycle()
        }

        destFile.outputStream().use { fos ->
            bmp.compress(Bitmap.CompressFormat.JPEG, 85, fos)
            fos.flush()
        }
        bmp.recycle()
        return destFile
    }

    fun buildAppObjectName(eid: String): String =
        "EP/$eid/student-card/app/avatar_app_${TimeUtil.getTimeStampLocal()}.jpg"

    fun buildFirmwareObjectName(eid: String): String =
        "EP/$eid/student-card/firmware/avatar_firmware_${TimeUtil.getTimeStampLocal()}.jpg"

    /** 优先从 objectName 组装公共直链，回退到去 query 的 presignedUrl */
    fun resolveFinalUrl(presignedUrl: String?, objectName: String?): String {
        // Leading slashes are stripped so the joined URL has a single slash after the host.
        val cleanObject = objectName?.trim()?.trimStart('/')
        if (!cleanObject.isNullOrEmpty()) {
            return "$PUBLIC_BOS_HOST/$cleanObject"
        }
        // With no object name, the signed URL is used without its query, e.g. "a/b.jpg?sig=x"
        // becomes "a/b.jpg". If neither input is usable, an empty string is returned.
        if (!presignedUrl.isNullOrEmpty()) {
            val q = presignedUrl.indexOf('?')
            return if (q > 0) presignedUrl.substring(0, q) else presignedUrl
        }
        return ""
    }

    /** 将文件内容读取为字节数组 */
    fun fileToJpegBytes(file: File): ByteArray = file.readBytes()

    /** 将 Bitmap 压缩为 JPEG 字节数组 */
    fun bitmapToJpegBytes(bitmap: Bitmap, quality: Int = 90): ByteArray {
        val baos = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos)
        return baos.toByteArray()
    }

    /** 挑最大 power-of-2 采样率，使解码后的宽高仍 >= 目标尺寸（避免上采样模糊） */
    private fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1
        // Sources no larger than the target in both dimensions keep a sample size of 1.
        if (height > reqHeight || width > reqWidth) {
            val halfHeight: Int = height / 2
            val halfWidth: Int = width / 2
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }
}
