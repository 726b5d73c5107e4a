/*
 * Response data of the upload-url call, filled in by Gson.
 */
package com.evdevan.xun.studentCard.beans

data class UploadUrlData(
    var presignedUrl: String? = null,
    var objectName: String? = null,
)
