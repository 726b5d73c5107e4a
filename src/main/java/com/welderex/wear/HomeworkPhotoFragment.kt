/*
 * Displays one homework photo, taking its address from the arguments, reusing a copy in the app's
 * files directory when present and otherwise downloading it there first. Loading runs on the IO
 * dispatcher in the view model's scope and switches to the main thread only to set the bitmap.
 * Tapping the photo flips a flag in the shared HomeworkViewModel, and the observer turns that flag
 * into a delayed or immediate scale-type change.
 */
package com.welderex.wear

import android.graphics.BitmapFactory
import android.widget.ImageView
import androidx.lifecycle.viewModelScope
import com.welderex.wear.base.BaseViewModel
import com.welderex.wear.base.binding.click
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class HomeworkPhotoFragment : BaseBindingFragment<BaseViewModel, HomeworkPhotoBinding>() {

    class PhotoFragmentTag{}

    private val logTag: String = PhotoFragmentTag::class.java.simpleName
    private val homeworkVm by lazy { getViewModel(HomeworkViewModel::class.java)}
    override fun getLayoutId(): Int {
        return R.layout.fragment_homework_photo
    }

    override fun loadArguments() {
        val arguments = arguments
        arguments?.getString("extra_photo_file")?.let{ url ->
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                if (url.contains("/")) {
                    // Keeps the leading slash, so "pics/cat.jpg" gives "/cat.jpg", which is
                    // appended directly to the files directory path.
                    var name = url.substring(url.lastIndexOf("/"))
                    var path = AssetFileUtils.FileHelper.getFilesDirPath(requireContext()) + name
                    if (path.isNotEmpty() && File(path).exists()) {
                        withContext(Dispatchers.Main) {
                            binding.photoView.setImageBitmap(BitmapFactory.decodeFile(path))
                        }
                    } else {
                        // Only a true result sets the image; on failure the view stays as it was.
                        if (CloudClient.downloadFile(context, url, path)) {
                            withContext(Dispatchers.Main) {
                                binding.photoView.setImageBitmap(BitmapFactory.decodeFile(path))
                            }
                        }
                    }
                } else {
                    AppLogger.info(getLogTag(), "错误的图片地址：${url}")
                }
            }
        }
    }

    override fun observeData() {
        getHomeworkViewModel().loadingLiveData.observe(this) {scheduleScaleType(this, it)}
    }

    override fun initView() {
        binding.photoView.click {
            // A null value counts as false, so the first tap posts true.
            getHomeworkViewModel().loadingLiveData.postValue(!(getHomeworkViewModel().loadingLiveData.value?:false))
        }
    }

    fun getHomeworkViewModel(): HomeworkViewModel {
        return homeworkVm
    }

    fun getLogTag(): String {
        return logTag
    }

    companion object {

        private fun scheduleScaleType(fragment: HomeworkPhotoFragment, fitCenter: Boolean) {
            // True waits 600 ms before switching to FIT_CENTER; false switches to CENTER_CROP at
            // once.
            fragment.binding.photoView.postDelayed({applyScaleType(fitCenter, fragment)}, (if (fitCenter) 600 else 0).toLong())
        }

        private fun applyScaleType(fitCenter: Boolean, fragment: HomeworkPhotoFragment) {
            fragment.binding.photoView.setScaleType(
                (if (fitCenter) ImageView.ScaleType.FIT_CENTER else ImageView.ScaleType.CENTER_CROP))
        }
    }
}
