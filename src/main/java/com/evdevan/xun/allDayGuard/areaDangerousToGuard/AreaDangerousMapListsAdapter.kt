/*
 * Binds DangerousAreaGuard items to list rows and fills each row's icon from a local cache file,
 * or else shows a default picture and starts TaskHandler. convert builds the cache path from the
 * stored eid plus the item's efid and timestamp. A changed timestamp therefore names a new file
 * and takes the TaskHandler path.
 */
package com.evdevan.xun.allDayGuard.areaDangerousToGuard

import android.content.Context
import android.graphics.BitmapFactory
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdevan.xun.BralalorApp
import com.evdevan.xun.R
import com.evdevan.xun.allDayGuard.areaDangerousToGuard.bean.DangerousAreaGuard
import com.evdevan.xun.utils.LogUtil

import java.io.File
import java.io.FileInputStream

class AreaDangerousMapListsAdapter (data: MutableList<DangerousAreaGuard>?, context: Context, eid:String, myApp: BralalorApp): BaseQuickAdapter<DangerousAreaGuard, BaseViewHolder>(R.layout.item_guard_dangerous_lists, data) {
    var context = context
    var eid = eid
    var myApp = myApp
    override fun convert(helper: BaseViewHolder, item: DangerousAreaGuard) {
        val ivChat = helper.getView<ImageView>(R.id.item_efence_icon)
        val fileCache= BralalorApp.getIconCacheDir()
        // The cache name is eid + efid + timestamp + ".jpg" in the icon cache directory, while the
        // remote key below uses only eid and efid.
        val key = eid + item.efid + item.timestamp+".jpg"
        val fileExists = fileCache.toString() + "/" + key
        if (File(fileExists).exists()) {
            LogUtil.e("key is fileExists:" + fileExists)
            try {
                val fis = FileInputStream(fileExists)
                // The whole file is read into one buffer sized by available().
                val buffer = ByteArray(fis.available())
                fis.read(buffer)
                fis.close()
                // The cache holds the picture plain, as TaskHandler downloaded it or the draw screen
                // drew it. decodeByteArray returns null for undecodable bytes, which clears the image
                // without throwing.
                val bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.size)
                ivChat.setImageBitmap(bitmap)
            } catch (e: Exception) {
                // A read failure falls back to the default picture and hands TaskHandler the view,
                // the remote key and the cache path fileExists.
                ivChat.setImageResource(R.drawable.com_ico_contacts_takephoto_default)
                val taskKey = "EP/$eid/EFENCE/${item.efid}.jpg"
                LogUtil.e("key is TaskHandler:" + taskKey)
                val th = TaskHandler(context, ivChat, taskKey, myApp, fileExists)
                th.execute()
                e.printStackTrace()
            }
        }else{
            // With no cache file, shows the default picture and starts TaskHandler with the same
            // arguments as the failure branch.
            ivChat.setImageResource(R.drawable.com_ico_contacts_takephoto_default)
            val taskKey = "EP/$eid/EFENCE/${item.efid}.jpg"
            LogUtil.e("key is TaskHandler:" + taskKey)
            val th = TaskHandler(context, ivChat, taskKey, myApp, fileExists)
            th.execute()
        }


    }
}
