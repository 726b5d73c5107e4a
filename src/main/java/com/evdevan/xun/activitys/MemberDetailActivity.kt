/*
 * Shows one member's details. On creation it has the view model read the launching intent and
 * draws the avatar once from the values that call leaves. It then binds the name, phone, incoming
 * time and relationship views to the view model's live data. It closes itself when a "connect" bus
 * event carries the close-member-detail action, and the intercept row opens AddCallMemberActivity
 * for this member's phone number. setMemberAvatar picks a local head file, a downloaded image or
 * an attribute-based head.
 */
package com.evdevan.xun.activitys

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.huawei.hms.scankit.R
import com.jeremyliao.liveeventbus.LiveEventBus
import com.evdevan.xun.BralalorApp
import com.evdevan.xun.LiveDataBus.ConnectEvent
import com.evdevan.xun.base.BaseMvvmActivity
import com.evdevan.xun.databinding.ActivityMemberDetailBinding
import com.evdevan.xun.utils.ImageDownloadHelper
import com.evdevan.xun.utils.ImageUtil
import com.evdevan.xun.utils.StatusBarUtil
import com.evdevan.xun.viewmodel.MemberDetailViewModel

class MemberDetailActivity : BaseMvvmActivity<ActivityMemberDetailBinding, MemberDetailViewModel>(R.layout.activity_member_detail) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.changeStatusBarColor(this, getColor(R.color.transparent))
        initView()
        loadMemberData()

        // The observer is tied to this activity's lifecycle, and events with any other name are
        // ignored.
        LiveEventBus.get("connect", ConnectEvent::class.java)
            .observe(this, Observer { event ->
                if (event.eventName == "com.evdevan.xun.action.close.member.detail") {
                    finish()
                }
            })
    }

    private fun initView() {
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.aivFunctionBack -> {
                finish()
            }
            R.id.lytAddInterrupt -> {
                val intent = Intent(this@MemberDetailActivity, AddCallMemberActivity::class.java).apply {
                    putExtra("contactsType", 1)
                    // watch_id is copied from this activity's own launching intent, not from the
                    // view model. The phone number is the live data's current value, which is null
                    // if nothing set it.
                    putExtra("watch_id", this@MemberDetailActivity.intent.getStringExtra("watch_id"))
                    putExtra("phonenum", viewModel.phoneNumber.value)
                    putExtra("title", getString(R.string.winfo_tv_interruptcall))
                    putExtra("need_encrypt_phone", false)
                    putExtra("is_come_interception", true)
                }
                startActivity(intent)
            }
        }
    }

    private fun loadMemberData() {
        viewModel.loadDataFromIntent(intent)
        // These values are read once, right after loadDataFromIntent, so the avatar reflects only
        // what that call set synchronously. Later changes to the avatar live data are not
        // observed. A missing attri becomes 2000.
        val headpath = viewModel.avatarHeadpath.value ?: ""
        val avatarUrl = viewModel.avatarUrl.value ?: ""
        val attri = viewModel.avatarAttri.value ?: 2000
        val eid = viewModel.avatarEid.value ?: ""
        setMemberAvatar(headpath, avatarUrl, attri, eid)

        viewModel.memberName.observe(this, Observer { name ->
            dataBinding.memberNameText.text = name
            dataBinding.memberNameTitleText.text = name
        })

        viewModel.phoneNumber.observe(this, Observer { phone ->
            dataBinding.phoneNumberText.text = phone
        })

        viewModel.incomingTime.observe(this, Observer { time ->
            dataBinding.incomingTimeText.text = time
        })

        viewModel.relationshipLabel.observe(this, Observer { label ->
            dataBinding.relationshipText.text = label
        })

        viewModel.relationshipType.observe(this, Observer { type ->
            val isVisible = type == 1
            dataBinding.interceptLayout.visibility = if (isVisible) View.VISIBLE else View.GONE

            // The first label mentioning "操作" follows the intercept layout's visibility
            val main = dataBinding.contentLayout
            val childCount = main.childCount
            // Only direct children of contentLayout are scanned, and the loop stops at the first
            // matching TextView, so later or nested labels are left as they are.
            for (i in 0 until childCount) {
                val childView = main.getChildAt(i)
                if (childView is TextView) {
                    val text = childView.text.toString()
                    if (text.contains("操作")) {
                        childView.visibility = if (isVisible) View.VISIBLE else View.GONE
                        break
                    }
                }
            }
        })
    }

    private fun setMemberAvatar(headpath: String, avatar: String, attri: Int, eid: String) {
        val app = applicationContext as BralalorApp
        // A headpath shorter than 32 characters counts as absent and falls through to the URL or
        // attribute branches.
        if (headpath.isNotEmpty() && headpath.length >= 32) {
            val drawable = app.getHeadDrawableByFile(resources, headpath, eid, R.drawable.xixiwa_images_head_default1, true, true)
            ImageUtil.setMaskImage(dataBinding.avatarImage, R.drawable.xixiwa_avatar_circle, drawable)
        } else if (avatar.isNotEmpty()) {
            // Both the listener and the returned bitmap apply the image, so the avatar is set
            // whether the bitmap comes back at once or arrives later through the callback.
            val bitmap = ImageDownloadHelper(this).downloadImage(avatar, object : ImageDownloadHelper.OnImageDownloadListener {
                override fun onImageDownload(image: String, bitmap: Bitmap?): Bitmap? {
                    bitmap?.let {
                        val drawable = BitmapDrawable(resources, it)
                        ImageUtil.setMaskImage(dataBinding.avatarImage, R.drawable.xixiwa_avatar_circle, drawable)
                    }
                    return bitmap
                }
            })
            bitmap?.let {
                val drawable = BitmapDrawable(resources, it)
                ImageUtil.setMaskImage(dataBinding.avatarImage, R.drawable.xixiwa_avatar_circle, drawable)
            } ?: run {
                val drawable = app.getHeadDrawableByFile(resources, attri.toString(), eid, R.drawable.xixiwa_images_head_default1, true, true)
                ImageUtil.setMaskImage(dataBinding.avatarImage, R.drawable.xixiwa_avatar_circle, drawable)
            }
        } else {
            // attri 2000, which is also the default when the value is unset, maps to an empty head
            // string; for example, 2003 is passed as "2003".
            val headString = if (attri == 2000) "" else attri.toString()
            val drawable = app.getHeadDrawableByFile(resources, headString, eid, R.drawable.xixiwa_images_head_default1, true, true)
            ImageUtil.setMaskImage(dataBinding.avatarImage, R.drawable.xixiwa_avatar_circle, drawable)
        }
    }
}
