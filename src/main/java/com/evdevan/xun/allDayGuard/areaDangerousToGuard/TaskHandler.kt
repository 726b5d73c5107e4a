/*
 * Fetches image bytes for a key on an IO thread, shows them in a view on the main thread, then
 * writes the same bytes to a file. execute sets this order, and withContext returns to the main
 * thread before the view is touched.
 */
package com.evdevan.xun.allDayGuard.areaDangerousToGuard

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.evdevan.xun.BralalorApp
import com.evdevan.xun.R
import com.evdevan.xun.utils.CommonUtil
import com.evdevan.xun.utils.CustomFileUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TaskHandler(private val context: Context, private val ivMap: View, private val key: String,private val myApp: BralalorApp,private val filePathAndName: String) {

    private fun updateImageView(bs: ByteArray?) {
        // The context must be an Activity and ivMap an ImageView, or the casts throw; if the
        // activity is reported destroyed, the view is left untouched.
        if (!CommonUtil.isDestroy(context as Activity)) {
            ivMap.visibility = View.VISIBLE
            // A null download result shows the bundled default drawable.
            if (bs == null) {
                (ivMap as ImageView).setImageResource(R.drawable.ic_default_map)
            } else {
                Glide.with(context).load(bs).into(ivMap as ImageView)
            }
        }
    }


    // Downloads the image, shows it, then caches it locally; on failure the default image is shown.
    fun execute() {
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val bs: ByteArray? = withContext(Dispatchers.IO) {
                    CustomFileUtils.getInstance(myApp).downloadUrl(key)
                }
                // Display comes before the save, so the image appears without waiting for the file
                // write.
                updateImageView(bs)
                try {
                    withContext(Dispatchers.IO) {
                        CustomFileUtils.getInstance(myApp).saveImageToLocal(bs,filePathAndName)
                    }
                } catch (e: Exception) {
                    // A failed save leaves the displayed image as it is.
                }
            } catch (e: Exception) {
                // Exceptions from the download and display steps land here.
                updateImageView(null)
            }
        }
    }
}
