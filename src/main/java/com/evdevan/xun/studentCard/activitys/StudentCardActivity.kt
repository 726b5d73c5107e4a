/*
 * Runs a student card editing screen: four text fields, a circular avatar, and a confirm button
 * that passes validated text to StudentCardViewModel. onCreate binds views, attaches LiveData
 * observers, then calls viewModel.init(intent), whose form and avatar values are written into the
 * bound views. A new avatar comes from the camera or the album. Its result arrives in
 * onActivityResult, goes to viewModel.startPhotoZoom, and the result for request code 69 is handed
 * to viewModel.onCropResult. mSaveTemp carries the output file through those steps, and the
 * pending album fields carry an album request across a permission callback.
 */
package com.evdevan.xun.studentCard.activitys

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Outline
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.InputFilter
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.welderex.wear.LoadingDialog5
import com.welderex.wear.ToastUtil3
import com.kwad.sdk.R
import com.evdevan.xun.activitys.AlbumSelectorActivity
import com.evdevan.xun.activitys.NormalAppCompatActivity
import com.evdevan.xun.studentCard.viewmodels.StudentCardViewModel
import com.evdevan.xun.utils.AlbumPermissionHelper
import com.evdevan.xun.utils.LogUtil
import com.evdevan.xun.utils.PermissionUtils
import com.evdevan.xun.utils.PhotoGetUtil
import com.evdevan.xun.utils.ShowAuthUseRequest
import com.evdevan.xun.utils.StatusBarUtil
import com.evdevan.xun.utils.StrUtil
import com.brarovia.ui_component.dialog.XunBottomNormalDialog
import com.brarovia.ui_component.dialog.XunSingleSelectDialog
import com.brarovia.ui_component.xuninputfield.XunInputField
import java.io.File

class StudentCardActivity : NormalAppCompatActivity() {
    companion object {
        /**
         * Validation limit: text longer than this is flagged as an error, but it can still be
         * typed.
         */
        private const val INPUT_MAX_LENGTH = 10
        /**
         * Hard cap applied as an InputFilter, so a field holds 15 characters (flagged, since 15 >
         * 10) but refuses a 21st.
         */
        private const val INPUT_SOFT_MAX_LENGTH = 20
    }
    private lateinit var viewModel: StudentCardViewModel
    private lateinit var ivAvatar: ImageView
    private lateinit var inputName: XunInputField
    private lateinit var inputSchool: XunInputField
    private lateinit var inputGrade: XunInputField
    private lateinit var inputClass: XunInputField
    private lateinit var btnConfirm: TextView
    private lateinit var inputFields: List<XunInputField>
    /**
     * Output file for the current capture or crop. It is recreated before each zoom step and later
     * given to onCropResult.
     */
    private var mSaveTemp: File? = null
    private var loadingDialog: LoadingDialog5? = null
    /**
     * The album request held while a permission result is awaited. -1 in the code or reason means
     * nothing is pending.
     */
    private var mPendingAlbumActivityRequestCode = -1
    private var mPendingAlbumActivityPickReason = -1
    private var mPendingAlbumPickPurposeDesc: String? = ""
    private var mPendingAlbumPickCameraDesc: String? = ""
    private var mShowUseDialog: Dialog? = null
    /**
     * Main-looper handler used only to delay the camera explanation dialog, so it can be cancelled
     * from permission callbacks and onDestroy.
     */
    private val permissionHandler = Handler(Looper.getMainLooper())
    private var pendingShowUseRunnable: Runnable? = null
    /**
     * Uri returned by startCameraCapture; it is the crop source once the camera returns.
     */
    private var photoUri: Uri? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.changeStatusBarColor(this, getColor(R.color.white))
        setContentView(R.layout.activity_student_card)
        viewModel = ViewModelProvider(this).get(StudentCardViewModel::class.java)
        loadingDialog = LoadingDialog5(this, getString(R.string.app_login_doing), true)
            .apply { setCanceledOnTouchOutside(false) }
        // bindViews must run before observe, because the observers write to the lateinit views and
        // would throw if those were unset.
        bindViews()
        observe()
        viewModel.init(intent)
        // System back goes through the same unsaved-changes check as the on-screen back button.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                handleBack()
            }
        })
    }

    private fun bindViews() {
        ivAvatar = findViewById(R.id.iv_student_avatar)
        inputName = findViewById(R.id.input_name)
        inputSchool = findViewById(R.id.input_school)
        inputGrade = findViewById(R.id.input_grade)
        inputClass = findViewById(R.id.input_class)
        btnConfirm = findViewById(R.id.btn_student_card_confirm)

        inputFields = listOf(inputName, inputSchool, inputGrade, inputClass)
        setupInputFields()

        findViewById<View>(R.id.ll_back).setOnClickListener { handleBack() }
        findViewById<View>(R.id.ll_student_avatar).setOnClickListener { openAvatarEditDialog(this) }
        ivAvatar.setOnClickListener { openAvatarEditDialog(this) }
        btnConfirm.setOnClickListener {
            // Any field in error blocks saving. Empty fields raise no error, so blank strings can
            // reach save.
            if (refreshAllInputErrors()) return@setOnClickListener
            viewModel.save(
                inputName.getTextString() ?: "",
                inputSchool.getTextString() ?: "",
                inputGrade.getTextString() ?: "",
                inputClass.getTextString() ?: ""
            )
        }
        // Clips the image view itself to an oval sized from its current width and height, on top
        // of Glide's CircleCrop.
        ivAvatar.post {
            // Clip the avatar to a circle
            ivAvatar.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    outline.setOval(0, 0, view.width, view.height)
                }
            }
            ivAvatar.clipToOutline = true
        }
    }

    private fun observe() {
        // The loading dialog is shown or dismissed only while the activity is neither finishing
        // nor destroyed.
        viewModel.isLoading.observe(this) { loading ->
            if (!isFinishing && !isDestroyed) if (loading == true) loadingDialog?.show() else loadingDialog?.dismiss()
        }
        viewModel.toastMsg.observe(this) { msg ->
            if (!msg.isNullOrEmpty()) ToastUtil3.showToast(this, msg, 0)
        }
        viewModel.formFillEvent.observe(this) { bean ->
            if (bean == null) return@observe
            // Each field is overwritten with the bean's values. These setText-style writes also
            // run the text-changed validation.
            inputName.xunText = bean.studentName
            inputSchool.xunText = bean.schoolName
            inputGrade.xunText = bean.gradeName
            inputClass.xunText = bean.className
        }
        viewModel.avatarPreviewPath.observe(this) { path ->
            if (!path.isNullOrEmpty()) {
                Glide.with(this).load(File(path)).transform(CircleCrop())
                    .placeholder(R.drawable.account_info_default_icon).into(ivAvatar)
            }
        }
        // A local preview path takes precedence over the URL. An empty URL resets to the default
        // icon only when no path is set, and a URL loads only when no path exists.
        viewModel.avatarPreviewUrl.observe(this) { url ->
            if (url.isNullOrEmpty()) { if (viewModel.avatarPreviewPath.value.isNullOrEmpty()) ivAvatar.setImageResource(R.drawable.account_info_default_icon); return@observe }
            if (viewModel.avatarPreviewPath.value.isNullOrEmpty()) {
                Glide.with(this).load(url).transform(CircleCrop())
                    .placeholder(R.drawable.account_info_default_icon).into(ivAvatar)
            }
        }
        // A successful save closes the screen; false or null leaves it open.
        viewModel.saveSuccess.observe(this) { if (it == true) finish() }
    }

    private fun openAvatarEditDialog(context: AppCompatActivity) {
        val takePhoto = context.getText(R.string.taking_photo).toString()
        val chooseFromAlbum = context.getText(R.string.choose_from_album).toString()
        val options = arrayListOf(
            XunSingleSelectDialog.SelectOption(takePhoto, null, true),
            XunSingleSelectDialog.SelectOption(chooseFromAlbum, null, false)
        )
        val dialog = XunSingleSelectDialog(context).apply {
            setTitle(context.getString(R.string.alter_avatar))
            setConfirmText(context.getString(R.string.app_ok))
            setCancelText(context.getString(R.string.app_cancel))
            setData(options)
            setOnConfirmListener { option ->
                when (option.mainText) {
                    takePhoto -> {
                        // With CAMERA already granted, capture starts at once into a fresh temp
                        // file.
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                            mSaveTemp = PhotoGetUtil.createImageFile(context)
                            photoUri = PhotoGetUtil.startCameraCapture(myApp, context, mSaveTemp, viewModel.GET_IMAGE_FROM_CAMERA)
                        } else {
                            // Requests CAMERA and queues the explanation dialog 500 ms later. A
                            // permission result arriving first cancels it through
                            // closePendingShowUseRunnable.
                            ActivityCompat.requestPermissions(context, arrayOf(Manifest.permission.CAMERA), viewModel.PERMISSION_RESULT_CAMERA)
                            schedulePermissionUseDialog { mShowUseDialog = ShowAuthUseRequest.showCurDialogUseNewInfo(context, context.getString(R.string.permission_useful_in_this_scene, context.getString(R.string.permission_camera_name), context.getString(R.string.permission_useful_for_take_photo)) + context.getString(R.string.photo_authority_refuse_content_not_open, context.getString(R.string.camera_use))) }
                        }
                    }

                    chooseFromAlbum -> {
                        // Stores the album request so onRequestPermissionsResult can launch the
                        // selector if the helper first has to ask for permission.
                        mPendingAlbumActivityRequestCode = viewModel.REQUEST_CODE_SELECT_AVATAR_FROM_ALBUM
                        mPendingAlbumActivityPickReason = 1
                        mPendingAlbumPickPurposeDesc = context.getString(R.string.permission_useful_for_select_head)
                        mPendingAlbumPickCameraDesc = context.getString(R.string.permission_useful_for_take_photo)
                        // The helper receives the current dialog and returns the one to keep,
                        // which replaces mShowUseDialog.
                        mShowUseDialog = AlbumPermissionHelper.handleAlbumPermissionAndLaunch(context, mShowUseDialog, mPendingAlbumActivityRequestCode, mPendingAlbumActivityPickReason, mPendingAlbumPickPurposeDesc, mPendingAlbumPickCameraDesc)
                    }
                }
                // The select dialog closes after either option is confirmed.
                dismiss()
            }
        }
        dialog.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any returning activity first clears the album permission helper's pending and visible
        // dialogs.
        AlbumPermissionHelper.cancelPendingDialog(this)
        AlbumPermissionHelper.dismissDialog(this)
        if (requestCode == viewModel.REQUEST_CODE_SELECT_AVATAR_FROM_ALBUM) {
            if (resultCode == RESULT_OK && data != null) {
                // The selector returns a file path string. It is wrapped as a file Uri and cropped
                // into a new temp file.
                val selectedImage = data.getStringExtra("selected_image")
                if (!selectedImage.isNullOrEmpty()) {
                    try {
                        mSaveTemp = PhotoGetUtil.createImageFile(this)
                        viewModel.startPhotoZoom(this, mSaveTemp, Uri.fromFile(File(selectedImage)))
                    } catch (e: Exception) {
                        LogUtil.e("StudentCardActivity", "album zoom error: ${e.message}")
                    }
                }
            }
        } else if (requestCode == viewModel.GET_IMAGE_FROM_CAMERA) {
            // RESULT_OK is -1, so resultCode < 0 means the capture succeeded, while a cancel (0)
            // skips cropping. photoUri is the source and the new mSaveTemp is the output.
            if (resultCode < 0) try { mSaveTemp = PhotoGetUtil.createImageFile(this); photoUri?.let { viewModel.startPhotoZoom(this, mSaveTemp, it) } } catch (e: Exception) { e.printStackTrace() }
        } else if (requestCode == 69) {
            // The crop output was written to mSaveTemp, which is why the same file is passed along
            // with the result data.
            if (resultCode == RESULT_OK && data != null) viewModel.onCropResult(data, mSaveTemp)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == viewModel.PERMISSION_RESULT_CAMERA) {
            // On grant, the queued or visible explanation is removed and capture starts.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // On denial, the pending runnable is cancelled when no rationale is to be shown;
                // otherwise only the visible dialog is dismissed. The settings prompt appears in
                // both cases.
                closePendingShowUseRunnable(); try { mSaveTemp = PhotoGetUtil.createImageFile(this); photoUri = PhotoGetUtil.startCameraCapture(myApp, this, mSaveTemp, viewModel.GET_IMAGE_FROM_CAMERA) } catch (e: Exception) { e.printStackTrace() }
            } else { if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) closePendingShowUseRunnable() else ShowAuthUseRequest.dismissDialogUseInfo(mShowUseDialog); PermissionUtils.showPermissionPromptDialog(this, getString(R.string.permission_string_camera), PermissionPromptListener(), true) }
        } else if (requestCode == 120203 || requestCode == 120202) {
            // These two request codes come back from the album permission flow. Their dialogs are
            // cleared before the selector may open.
            AlbumPermissionHelper.cancelPendingDialog(this); AlbumPermissionHelper.dismissDialog(this)
            // Launch depends only on both pending fields being set; grantResults is not read in
            // this branch.
            if (mPendingAlbumActivityRequestCode != -1 && mPendingAlbumActivityPickReason != -1) AlbumSelectorActivity.launchSingleSelect(this, mPendingAlbumActivityRequestCode, mPendingAlbumActivityPickReason, mPendingAlbumPickPurposeDesc, mPendingAlbumPickCameraDesc)
            // Pending album state is reset unconditionally, so a later result cannot relaunch the
            // selector.
            mPendingAlbumActivityRequestCode = -1; mPendingAlbumActivityPickReason = -1; mPendingAlbumPickPurposeDesc = ""; mPendingAlbumPickCameraDesc = ""; closePendingShowUseRunnable()
        }
    }

    /**
     * Any earlier queued runnable is removed first, so at most one explanation dialog is waiting
     * at any time.
     */
    private fun schedulePermissionUseDialog(action: () -> Unit) { val runnable = Runnable { action() }; pendingShowUseRunnable?.let { permissionHandler.removeCallbacks(it) }; pendingShowUseRunnable = runnable; permissionHandler.postDelayed(runnable, 500L) }
    /**
     * Cancels the queued runnable and dismisses any explanation already on screen, then drops both
     * references.
     */
    private fun closePendingShowUseRunnable() { pendingShowUseRunnable?.let { permissionHandler.removeCallbacks(it) }; pendingShowUseRunnable = null; ShowAuthUseRequest.dismissDialogUseInfo(mShowUseDialog); mShowUseDialog = null }

    private fun setupInputFields() {
        val errorMap = listOf(
            Triple(inputName, R.string.student_card_input_name, R.string.student_card_error_name),
            Triple(inputSchool, R.string.student_card_input_school, R.string.student_card_error_school),
            Triple(inputGrade, R.string.student_card_input_grade, R.string.student_card_error_grade),
            Triple(inputClass, R.string.student_card_input_class, R.string.student_card_error_class)
        )
        // Maps each field to its error message. Fields absent from this map are always treated as
        // valid.
        inputErrorResMap = errorMap.associate { it.first to it.third }
        errorMap.forEach { (field, hintRes, _) ->
            field.setXunHint(hintRes); field.setXunInputType(1); field.setXunClearEnabled(true)
            // Replaces the edit text's filters with a single length filter of
            // INPUT_SOFT_MAX_LENGTH.
            field.getXunEditText()?.filters = arrayOf(InputFilter.LengthFilter(INPUT_SOFT_MAX_LENGTH))
            // Each edit revalidates only the changed field.
            field.setXunOnTextChangedListener { _ -> updateInputError(field) }
        }
    }

    /**
     * Assigned in setupInputFields, which bindViews calls before any listener or observer can read
     * it.
     */
    private lateinit var inputErrorResMap: Map<XunInputField, Int>

    /**
     * Every field is checked, with no early exit, so all errors show at once. It returns true if
     * at least one field failed.
     */
    private fun refreshAllInputErrors(): Boolean { var hasInteractionError = false; inputFields.forEach { if (updateInputError(it)) hasInteractionError = true }; return hasInteractionError }

    private fun updateInputError(field: XunInputField): Boolean {
        // A missing map entry counts as no error and returns false.
        val errorResId = inputErrorResMap[field] ?: return false
        val errorMessage = getInputErrorMessage(field.getTextString(), errorResId)
        // Returns true only when an error message was shown on the field.
        return if (errorMessage == null) { field.clearError(); false } else { field.showError(errorMessage); true }
    }

    private fun getInputErrorMessage(text: String?, errorResId: Int): String? {
        // Empty or null text is accepted. For example, "" returns null, an 11-character valid name
        // returns the error, and a 10-character one returns null.
        if (text.isNullOrEmpty()) return null
        if (!StrUtil.isNicknameValid(text) || text.length > INPUT_MAX_LENGTH) return getString(errorResId)
        return null
    }

    private fun handleBack() {
        // Passes the current field text to the view model, which decides whether anything differs
        // from what was loaded or saved.
        val hasUnsavedChanges = viewModel.hasUnsavedChanges(
            inputName.getTextString() ?: "",
            inputSchool.getTextString() ?: "",
            inputGrade.getTextString() ?: "",
            inputClass.getTextString() ?: ""
        )
        // With nothing changed, the screen closes without a prompt.
        if (!hasUnsavedChanges) {
            finish()
            return
        }

        val dialog = XunBottomNormalDialog(
            this,
            getString(R.string.student_card_exit_content),
            null,
            false,
            16f,
            getString(R.string.app_ok),
            getString(R.string.app_cancel)
        )
        dialog.setSubtitleVisible(false)
        dialog.setItemHintVisible(false)
        dialog.setIconVisible(false)
        dialog.setItems(listOf(XunBottomNormalDialog.DialogItem(getString(R.string.student_card_exit_confirm), null)))
        // Confirming leaves without saving, and cancel keeps the screen open.
        dialog.setConfirmCallback { finish() }
        dialog.show()
    }

    /**
     * Clears every queued message on the handler, including a delayed explanation dialog, so
     * nothing fires after destruction. It also drops the loading dialog.
     */
    override fun onDestroy() { permissionHandler.removeCallbacksAndMessages(null); loadingDialog?.dismiss(); loadingDialog = null; super.onDestroy() }

    /**
     * Both prompt callbacks are empty, so choosing either only closes the prompt.
     */
    private class PermissionPromptListener : PermissionUtils.OnPermissionPromptListener { override fun onGoSetting() { }; override fun onOK() { } }
}
