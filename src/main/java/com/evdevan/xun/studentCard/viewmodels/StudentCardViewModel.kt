/*
 * Drives a student-card form for one watch: it resolves the watch id, loads the saved card from
 * the cloud, lets the user crop a new photo and uploads the edited card. init resets the form and
 * snapshot and then calls pullCloudData, which publishes the loaded card to the form.
 * startPhotoZoom opens the crop screen, and onCropResult turns the cropped image into a local JPEG
 * and marks the image as changed. save validates the fields, uploads images through the uploader
 * if needed and submits the bean. The snapshot and localImageChanged flag are updated at each of
 * these steps and back hasUnsavedChanges.
 */
package com.evdevan.xun.studentCard.viewmodels

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welderex.wear.CropHelper
import com.evdevan.xun.R
import com.evdevan.xun.base.BaseViewModel
import com.evdevan.xun.communityTopics.activitys.ClipPic2Activity
import com.evdevan.xun.studentCard.beans.StudentCardBean
import com.evdevan.xun.studentCard.network.StudentCardApi
import com.evdevan.xun.studentCard.network.StudentCardImageUploader
import com.evdevan.xun.utils.LogUtil
import com.evdevan.xun.utils.StrUtil
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StudentCardViewModel : BaseViewModel() {

    companion object {
        private const val TAG = "StudentCardViewModel"
        /**
         * Upper bound on the trimmed length of each text field in isFieldInputValid; an
         * 11-character name fails even if StrUtil accepts it.
         */
        private const val INPUT_MAX_LENGTH = 10
    }

    /**
     * Created on first use; the uploader below gets this same instance.
     */
    internal val api by lazy { StudentCardApi(mApp) }
    private val imageUploader by lazy { StudentCardImageUploader(mApp, api) }

    val PERMISSION_RESULT_CAMERA = 0xFF
    val GET_IMAGE_FROM_CAMERA = 0x0C
    val REQUEST_CODE_SELECT_AVATAR_FROM_ALBUM = 101

    // UI 状态
    val isLoading = MutableLiveData(false)
    val toastMsg = MutableLiveData<String>()
    val cardData = MutableLiveData(StudentCardBean())
    val saveSuccess = MutableLiveData(false)
    val avatarPreviewPath = MutableLiveData<String?>()
    val avatarPreviewUrl = MutableLiveData<String?>()
    /**
     * Set only by pullCloudData, on a successful pull with or without data, and it carries the
     * same bean object as cardData.
     */
    val formFillEvent = MutableLiveData<StudentCardBean?>() // 拉到云端后通知UI填表单

    /**
     * Stays empty when no extra and no focused watch exist, and then pullCloudData sends no
     * request.
     */
    internal var watchEid: String = ""
    /**
     * Set true only by a successful onCropResult and cleared by a successful pull or save; save
     * uploads the local file only while it is true.
     */
    private var localImageChanged = false
    /**
     * Last state known to match the server, compared field by field in hasUnsavedChanges.
     */
    private var snapshot = StudentCardBean()

    // ========== 表单校验 ==========

    private fun isFieldInputValid(text: String): Boolean {
        val trimmed = text.trim()
        // Blank input passes here because validate has already rejected blank fields before
        // reaching the format checks.
        if (trimmed.isEmpty()) return true
        return StrUtil.isNicknameValid(trimmed) && trimmed.length <= INPUT_MAX_LENGTH
    }

    fun updateField(name: String? = null, school: String? = null, grade: String? = null, clazz: String? = null) {
        // Mutates the held bean in place and reassigns it to notify observers, so the object also
        // passed out through formFillEvent sees the edits; snapshot is unaffected because it is
        // always a copy.
        val bean = cardData.value ?: StudentCardBean(deviceNo = watchEid)
        if (name != null) bean.studentName = name
        if (school != null) bean.schoolName = school
        if (grade != null) bean.gradeName = grade
        if (clazz != null) bean.className = clazz
        cardData.value = bean
    }

    fun hasUnsavedChanges(name: String, school: String, grade: String, clazz: String): Boolean {
        if (localImageChanged) return true
        // Compares raw, untrimmed text, so typing "Tom " against a saved "Tom" counts as a change.
        return name != snapshot.studentName
                || school != snapshot.schoolName
                || grade != snapshot.gradeName
                || clazz != snapshot.className
    }

    // ========== 初始化 ==========

    fun init(intent: Intent?) {
        // Prefers the "watchEid" extra, then "watch_id", then the current user's focused watch.
        watchEid = intent?.getStringExtra("watchEid")
            ?: intent?.getStringExtra("watch_id")
            ?: mApp.curUser?.focusWatch?.eid
            ?: ""
        // Resetting both before the pull keeps a failed pull showing an empty form with no unsaved
        // changes.
        cardData.value = StudentCardBean(deviceNo = watchEid)
        snapshot = StudentCardBean(deviceNo = watchEid)
        pullCloudData()
    }

    // ========== 裁剪结果 ==========

    /**
     * @param picdata 裁剪 Activity 的返回 Intent
     * @param mSaveTemp 压缩后图片的保存文件，为空时写入缓存目录
     */
    fun onCropResult(picdata: Intent, mSaveTemp: File?) {
        // Returns silently when the crop result carries no output Uri.
        val croppedUri = CropHelper.getOutput(picdata) ?: return

        viewModelScope.launch {
            val localPath = withContext(Dispatchers.IO) {
                try {
                    // The whole bitmap is decoded before the output stream opens, so the
                    // destination may be the same file the crop wrote to without being truncated
                    // first.
                    val bitmap = MediaStore.Images.Media.getBitmap(mApp.contentResolver, croppedUri)
                    val dest = mSaveTemp
                        ?: File(mApp.cacheDir, "student_card_${System.currentTimeMillis()}.jpg")
                    FileOutputStream(dest).use { fos ->
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos)
                    }
                    bitmap.recycle()
                    dest.absolutePath
                } catch (e: Exception) {
                    LogUtil.e(TAG, "onCropResult error: ${e.message}")
                    null
                }
            }

            if (!localPath.isNullOrEmpty()) {
                // A copy, so the bean already shared with formFillEvent is not changed by the new
                // path.
                val bean = (cardData.value ?: StudentCardBean(deviceNo = watchEid)).copy(
                    localAppImagePath = localPath
                )
                cardData.value = bean
                avatarPreviewPath.value = localPath
                // Clearing the URL leaves the fresh local file as the only preview.
                avatarPreviewUrl.value = null
                localImageChanged = true
            } else {
                toastMsg.value = mApp.getString(R.string.string_student_card_save_failed)
            }
        }
    }

    // ========== 拉取云端数据 ==========

    fun pullCloudData() {
        if (watchEid.isEmpty()) return

        viewModelScope.launch {
            // A failed request only shows a toast and keeps whatever the form already holds.
            val (success, data) = withContext(Dispatchers.IO) { api.pull(watchEid) }

            if (!success) {
                toastMsg.value = mApp.getString(R.string.string_student_card_network_error)
                return@launch
            }

            if (data != null) {
                // Null cloud fields become empty strings so they equal empty inputs in
                // hasUnsavedChanges; the firmware URL is left empty, which makes save rebuild it
                // from the app image URL.
                val bean = StudentCardBean(
                    studentName = data.studentName ?: "",
                    schoolName = data.schoolName ?: "",
                    gradeName = data.gradeName ?: "",
                    className = data.className ?: "",
                    deviceNo = watchEid,
                    appImgUrl = data.imgUrl ?: "",
                    firmwareImgUrl = ""
                )
                cardData.value = bean
                // Copied so later in-place edits through updateField leave the snapshot intact.
                snapshot = bean.copy()
                formFillEvent.value = bean
                avatarPreviewUrl.value = bean.appImgUrl?.takeIf { it.isNotEmpty() }
                avatarPreviewPath.value = null
                localImageChanged = false
            } else {
                // 云端无数据 = 新建场景
                val bean = StudentCardBean(deviceNo = watchEid)
                cardData.value = bean
                snapshot = bean.copy()
                formFillEvent.value = bean
                avatarPreviewUrl.value = null
                avatarPreviewPath.value = null
                localImageChanged = false
            }
        }
    }

    // ========== 保存 ==========

    fun save(name: String, school: String, grade: String, clazz: String) {
        // Validation runs before the network check, so form errors are reported even when offline.
        val errorMsg = validate(name, school, grade, clazz)
        if (errorMsg != null) {
            toastMsg.value = errorMsg
            return
        }

        if (mApp.netService == null || !mApp.netService!!.checkNetworkConnected()) {
            toastMsg.value = mApp.getString(R.string.string_student_card_network_error)
            return
        }

        // Set only after both checks pass, so a rejected save never shows the loading state.
        isLoading.value = true
        viewModelScope.launch {
            // Edits go into a copy; cardData and snapshot change only after the whole save
            // succeeds.
            val currentBean = cardData.value ?: StudentCardBean(deviceNo = watchEid)
            val submitBean = currentBean.copy(
                studentName = name.trim(),
                schoolName = school.trim(),
                gradeName = grade.trim(),
                className = clazz.trim(),
                deviceNo = watchEid
            )
            LogUtil.e(TAG, "save submit name=${submitBean.studentName} school=${submitBean.schoolName} " +
                "grade=${submitBean.gradeName} class=${submitBean.className} deviceNo=${submitBean.deviceNo} " +
                "localImageChanged=$localImageChanged appImg=${submitBean.appImgUrl} firmwareImg=${submitBean.firmwareImgUrl} localPath=${submitBean.localAppImagePath}")

            // True only when any needed image upload returns a result and then the card submit
            // reports success.
            val success = withContext(Dispatchers.IO) {
                // Step 1: 上传图片
                val hasLocalImage = localImageChanged && !submitBean.localAppImagePath.isNullOrEmpty()
                if (hasLocalImage) {
                    // A null upload result ends the block with false and skips the card submit.
                    val uploadResult = imageUploader.uploadAppAndFirmware(submitBean.localAppImagePath!!, watchEid) ?: return@withContext false
                    submitBean.appImgUrl = uploadResult.appImgUrl
                    submitBean.firmwareImgUrl = uploadResult.firmwareImgUrl
                } else if (!submitBean.appImgUrl.isNullOrEmpty() && submitBean.firmwareImgUrl.isNullOrEmpty()) {
                    val uploadResult = imageUploader.uploadFirmwareFromRemoteAppUrl(submitBean.appImgUrl!!, watchEid)
                    if (uploadResult == null) {
                        return@withContext false
                    }
                    submitBean.firmwareImgUrl = uploadResult.firmwareImgUrl
                }
                // Step 2: 提交 upload 接口
                api.uploadStudentCard(submitBean)
            }

            // Cleared on both outcomes before the result is shown.
            isLoading.value = false
            if (success) {
                // 保存后更新本地状态
                localImageChanged = false
                cardData.value = submitBean
                // The snapshot drops the local path because the image now lives at the uploaded
                // URL.
                snapshot = submitBean.copy(localAppImagePath = "")
                avatarPreviewUrl.value = submitBean.appImgUrl?.takeIf { it.isNotEmpty() }
                avatarPreviewPath.value = null
                toastMsg.value = mApp.getString(R.string.string_student_card_save_success)
                // Never reset here, so a later failed save leaves it true.
                saveSuccess.value = true
            } else {
                toastMsg.value = mApp.getString(R.string.string_student_card_save_failed)
            }
        }
    }

    // ========== 照片裁剪 ==========

    fun startPhotoZoom(context: Activity, mSaveTemp: File?, photoUri: Uri) {
        // Crop output is written to mSaveTemp, the same file onCropResult may reuse for the
        // compressed JPEG, or to a file in the cache directory when mSaveTemp is null.
        val cropDest = mSaveTemp
            ?: File(mApp.cacheDir, "student_card_crop_${System.currentTimeMillis()}.jpg")
        // Uses ClipPic2Activity as the crop screen with the library's default options, writing to
        // cropDest.
        CropHelper.of(photoUri, Uri.fromFile(cropDest))
            .withDefaultOptions()
            .withCropActivity(ClipPic2Activity::class.java)
            .start(context)
    }

    // ========== 校验 ==========

    fun validate(name: String, school: String, grade: String, clazz: String): String? {
        val bean = cardData.value
        // Any local path, stored app URL or preview URL counts as an existing picture.
        val hasExistingImage = bean?.localAppImagePath.isNullOrEmpty().not()
            || bean?.appImgUrl.isNullOrEmpty().not()
            || avatarPreviewUrl.value.isNullOrEmpty().not()

        // Checks run in a fixed order and the first failure wins: with no picture and a blank
        // name, only the missing-picture message is returned.
        if (!localImageChanged && !hasExistingImage) return mApp.getString(R.string.string_student_card_save_no_picture_error)
        if (name.isBlank()) return mApp.getString(R.string.string_student_card_name_hint)
        if (school.isBlank()) return mApp.getString(R.string.string_student_card_school_hint)
        if (grade.isBlank()) return mApp.getString(R.string.string_student_card_grade_hint)
        if (clazz.isBlank()) return mApp.getString(R.string.string_student_card_class_hint)
        // Format checks follow the blank checks, so each field reports "empty" before "invalid".
        if (!isFieldInputValid(name)) return mApp.getString(R.string.string_student_card_name_error)
        if (!isFieldInputValid(school)) return mApp.getString(R.string.string_student_card_school_error)
        if (!isFieldInputValid(grade)) return mApp.getString(R.string.string_student_card_grade_error)
        if (!isFieldInputValid(clazz)) return mApp.getString(R.string.string_student_card_class_error)
        return null
    }
}
