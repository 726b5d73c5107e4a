/*
 * Screen that offers four actions for the watch whose eid comes in the "watch_id" extra: add a
 * family member, add a friend, open the device QR code, or go back. Both add buttons first look up
 * that watch, then check whether the current user is its admin. A non-admin gets a toast and stays
 * on this screen. An admin is sent on to the next screen with the eid. The QR button forwards the
 * eid without that check.
 */
package com.evdevan.xun.familyMemberManager.version02.activitys

import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.welderex.wear.ToastUtil3
import com.evdevan.xun.R
import com.evdevan.xun.activitys.AddCallMemberActivity
import com.evdevan.xun.activitys.AddNewFriendActivity
import com.evdevan.xun.activitys.DeviceQrActivity
import com.evdevan.xun.activitys.NormalAppCompatActivity
import com.evdevan.xun.databinding.ActivityFamilyMemberAddV2Binding
import com.evdevan.xun.utils.StatusBarUtil

class FamilyMemberAddV2Activity : NormalAppCompatActivity() {

    private lateinit var binding: ActivityFamilyMemberAddV2Binding

    /** 当前手表(电话手表) eid，从 Intent 传入 */
    private val watchEid: String by lazy { intent.getStringExtra("watch_id") ?: "" }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.changeStatusBarColor(
            this,
            ContextCompat.getColor(this, com.huawei.hms.scankit.R.color.transparent)
        )
        // binding is lateinit, so it must be assigned here before any listener below reaches its
        // views.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_family_member_add_v2)

        binding.addMemberButton.setOnClickListener {
            // 仅管理员可添加家庭成员
            val watch = getMyApp().curUser.queryWatchDataByEid(watchEid)
            val isAdmin = getMyApp().curUser.isMeAdminByWatch(watch)
            if (!isAdmin) {
                ToastUtil3.showToast(this@FamilyMemberAddV2Activity, getString(R.string.title_admin_only))
                return@setOnClickListener
            }
            val intent = Intent(this@FamilyMemberAddV2Activity, AddCallMemberActivity::class.java)
            // Only the member path adds contactsType 1; the friend path below forwards just the
            // eid.
            intent.putExtra("contactsType", 1)
            intent.putExtra("watch_id", watchEid)
            startActivity(intent)
        }
        binding.addFriendButton.setOnClickListener {
            // 仅管理员可添加好友
            val watch = getMyApp().curUser.queryWatchDataByEid(watchEid)
            val isAdmin = getMyApp().curUser.isMeAdminByWatch(watch)
            if (!isAdmin) {
                ToastUtil3.showToast(this@FamilyMemberAddV2Activity, getString(R.string.title_admin_only))
                return@setOnClickListener
            }
            val intent = Intent(this@FamilyMemberAddV2Activity, AddNewFriendActivity::class.java)
            intent.putExtra("watch_id", watchEid)
            startActivity(intent)
        }
        binding.backButton.setOnClickListener { finish() }
        // Unlike the two add buttons, the QR screen opens for any user, with no admin check.
        binding.qrCodeButton.setOnClickListener {
            val intent = Intent(this, DeviceQrActivity::class.java)
            intent.putExtra("watch_id", watchEid)
            startActivity(intent)
        }
    }
}
