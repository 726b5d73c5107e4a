/*
 * Shows and changes one watch's app-store settings: automatic upgrade of watch apps, download and
 * install of new apps, and the network type each may use. Entry goes through open, which lets in
 * only an admin of a known watch. onCreate copies the two cached switch states from per-watch
 * preferences into the view model and sets the switches from them. It then asks the view model to
 * load the settings and only after that attaches listeners and observers. Each switch checks the
 * network and sends a named setting as "0" or "1" through setWAppAutoUpdate; network-type changes,
 * and turning download-install on, first need confirmation in a bottom dialog.
 */
package com.evdevan.xun.WatchAppStore.V3.activitys

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View

import com.welderex.wear.DialogClickListener
import com.welderex.wear.PhotoThumbnailLoader
import com.welderex.wear.ToastUtil3
import com.evdevan.xun.R
import com.evdevan.xun.BralalorApp
import com.evdevan.xun.appManagerAndControl.viewmodel.WAppStoreSettingV3ViewModel
import com.evdevan.xun.base.BaseMvvmActivity
import com.evdevan.xun.beans.WatchData
import com.evdevan.xun.databinding.ActivityWappStoreSettingV3Binding
import com.evdevan.xun.activitys.HelpWebActivity
import com.evdevan.xun.miCustomViews.dialog.BottomNormalSpanDialog
import com.evdevan.xun.utils.StatusBarUtil
import com.brarovia.ui_component.dialog.XunBottomNormalDialog

class WAppStoreSettingV3Activity : BaseMvvmActivity<ActivityWappStoreSettingV3Binding, WAppStoreSettingV3ViewModel>(R.layout.activity_wapp_store_setting_v3) {

    /**
     * Set in onCreate before anything reads it; the preference-key getters below depend on it, so
     * they must not run before onCreate has found the watch.
     */
    lateinit var mCurWatch: WatchData

    private val mApp: BralalorApp by lazy {
        this.application as BralalorApp
    }


    companion object {

        private const val SP_KEY_WAPP_AUTO_UPGRADE_ENABLED = "wapp_auto_upgrade_enabled"
        private const val SP_KEY_WAPP_DOWNLOAD_INSTALL_ENABLED = "wapp_download_install_enabled"

        /**
         * 仅关爱者管理可进入
         */
        @JvmStatic
        fun open(context: Context, watchEid: String?) {
            // A null or empty id returns without any message.
            if (watchEid.isNullOrEmpty()) {
                return
            }
            val app = context.applicationContext as BralalorApp
            // An id that matches no watch of the current user also returns without a toast; only a
            // non-admin gets a toast.
            val watchData = app.curUser.queryWatchDataByEid(watchEid) ?: return
            if (!app.isMeAdmin(watchData)) {
                ToastUtil3.showToast(context, context.getString(R.string.only_for_administrator))
                return
            }
            context.startActivity(Intent(context, WAppStoreSettingV3Activity::class.java)
                    .putExtra("watch_id", watchEid))
        }
    }


    private val spKeyAutoUpgrade: String
        get(){
            // Preferences are kept per watch by appending the eid, e.g. eid "E1" gives
            // "wapp_auto_upgrade_enabledE1"; a null eid falls back to the bare prefix.
            return SP_KEY_WAPP_AUTO_UPGRADE_ENABLED+(mCurWatch.eid?:"")
        }

    private val spKeyDownloadInstall: String
        get(){
            return SP_KEY_WAPP_DOWNLOAD_INSTALL_ENABLED +(mCurWatch.eid ?:"")
        }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.changeStatusBarColor(this, getColor(R.color.white))
        // The id comes from the "watch_id" extra that open puts in; a missing id or an unknown
        // watch closes the screen before any view model call.
        val watchEid=intent.getStringExtra("watch_id")
        if (watchEid.isNullOrEmpty()) {
            finish()
            return
        }
        mCurWatch=mApp.curUser.queryWatchDataByEid(watchEid) ?: run {
            finish()
            return
        }
        // Cached values go into the view model first, so the switches below show them at once,
        // before the settings load finishes.
        initStateFromSP()
        dataBinding.swAutoUpgrade.setCheckedNoEvent(viewModel.isWAppAutoUpgradeEnabled.value == true)
        dataBinding.swDownloadInstall.setCheckedNoEvent(viewModel.isWAppDownloadAndInstallNewEnabled.value == true)
        viewModel.onLoadSettingInfo(mApp,mCurWatch)
        // Listeners are attached only after the initial states are set, so that setup does not run
        // the toggle handlers.
        initOnCheckListener()
        observeViewModelState()
    }



    private fun initOnCheckListener() {
        dataBinding.swAutoUpgrade.setOnCheckedChangeListener { buttonView, isChecked ->
            if (myApp.netService != null && myApp.netService.checkNetworkConnected()) {
                // The new state is the inverse of the view model flag, with null taken as enabled,
                // e.g. flag true gives false. It is written to preferences before the request is
                // sent.
                val paramBoolean = !(viewModel.isWAppAutoUpgradeEnabled.value?:true)
                mApp.setValue(spKeyAutoUpgrade, paramBoolean)
                // Sends "1" to turn on and "0" to turn off, which always matches paramBoolean.
                viewModel.setWAppAutoUpdate(mApp,mCurWatch,"app_auto_update",if(viewModel.isWAppAutoUpgradeEnabled.value == true) "0" else "1")
            } else {
                // Offline: puts the switch back where it was and shows a no-network toast, so
                // nothing is stored or sent.
                dataBinding.swAutoUpgrade.setCheckedNoEvent(!isChecked)
                ToastUtil3.showToastWithDuration(this, this.getString(R.string.no_net), 0)
            }
        }
        dataBinding.swAutoUpgradeNetwork.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) {
                // Reverts the toggle at once; the real state changes only after the dialog is
                // confirmed. CompoundButton does not call the listener again while it is already
                // notifying, so this does not recurse.
                buttonView.isChecked = !isChecked
                if (myApp.netService != null && myApp.netService.checkNetworkConnected()) {
                    // If mobile data is allowed now, the dialog offers Wi-Fi only and sends "0";
                    // otherwise it offers watch data and sends "1".
                    if(viewModel.isWAppAutoUpgradeUseTrafficEnabled.value == true){
                        val dialog = XunBottomNormalDialog(this, getString(R.string.wapp_auto_upgrade_network_dlg_title_1),null,false,
                            16f,getString(R.string.open_wifi_only),getString(R.string.setting_cancel))
                        dialog.setIconVisible(false)
                        dialog.setSubtitleVisible(false)
                        dialog.setItemHintVisible(false)
                        dialog.setItems(listOf(XunBottomNormalDialog.DialogItem(getString(R.string.wapp_auto_upgrade_network_dlg_1),null)))
                        dialog.setConfirmCallback {
                            viewModel.setWAppAutoUpdate(mApp,mCurWatch,"app_update_nettype","0")
                            dialog.dismiss()
                        }
                        dialog.setCancelCallback {
                            dialog.dismiss()
                        }
                        dialog.show()
                    }else{
                        val dialog = XunBottomNormalDialog(this, getString(R.string.wapp_auto_upgrade_network_dlg_title_2),null,false,
                            16f,getString(R.string.open_watch_traffic),getString(R.string.setting_cancel))
                        dialog.setIconVisible(false)
                        dialog.setSubtitleVisible(false)
                        dialog.setItemHintVisible(false)
                        dialog.setItems(listOf(XunBottomNormalDialog.DialogItem(getString(R.string.wapp_auto_upgrade_network_dlg_2),null)))
                        dialog.setConfirmCallback {
                            viewModel.setWAppAutoUpdate(mApp,mCurWatch,"app_update_nettype","1")
                            dialog.dismiss()
                        }
                        dialog.setCancelCallback {
                            dialog.dismiss()
                        }
                        dialog.show()
                    }
                }else {
                    ToastUtil3.showToastWithDuration(this, this.getString(R.string.no_net), 0)
                }
            }
        }
        dataBinding.swDownloadInstall.setOnCheckedChangeListener { buttonView, isChecked ->
            if (myApp.netService != null && myApp.netService.checkNetworkConnected()) {
                // Same inversion as for auto upgrade, but a null flag counts as disabled here.
                val paramBoolean = !(viewModel.isWAppDownloadAndInstallNewEnabled.value?:false)
                mApp.setValue(spKeyDownloadInstall, paramBoolean)
                // Turning off needs no confirmation; in this branch the value sent is always "0".
                if(viewModel.isWAppDownloadAndInstallNewEnabled.value == true){
                    viewModel.setWAppAutoUpdate(mApp,mCurWatch, "appstore_auth_onoff",if(viewModel.isWAppDownloadAndInstallNewEnabled.value == true) "0" else "1")
                }else {
                    // Turning on needs confirmation. Preferences already hold the new value, and
                    // the dialog's cancel button writes back the unchanged view model flag.
                    openWatchAppSetAutoDownloadNewDialog(this, object : DialogClickListener {
                        override fun onClick(v: View?) {
                            viewModel.setWAppAutoUpdate(mApp,mCurWatch, "appstore_auth_onoff",if(viewModel.isWAppDownloadAndInstallNewEnabled.value == true) "0" else "1")
                        }
                    })
                }
            } else {
                dataBinding.swDownloadInstall.setCheckedNoEvent(!isChecked)
                ToastUtil3.showToastWithDuration(this, this.getString(R.string.no_net), 0)
            }
        }
        dataBinding.swDownloadInstallNetwork.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) {
                // Same pattern as the auto-upgrade network switch: only user touches count, and
                // the visible state waits for confirmation.
                buttonView.isChecked = !isChecked
                if (myApp.netService != null && myApp.netService.checkNetworkConnected()) {
                    if(viewModel.isWAppDownloadUseTrafficEnabled.value == true){
                        val dialog = XunBottomNormalDialog(this, getString(R.string.wapp_download_install_network_dlg_title_1),null,false,
                            16f,getString(R.string.open_wifi_only),getString(R.string.setting_cancel))
                        dialog.setIconVisible(false)
                        dialog.setSubtitleVisible(false)
                        dialog.setItemHintVisible(false)
                        dialog.setItems(listOf(XunBottomNormalDialog.DialogItem(getString(R.string.wapp_download_install_network_dlg_1),null)))
                        dialog.setConfirmCallback {
                            // In this branch the flag is true, so "0" (Wi-Fi only) is sent; the
                            // other branch sends "1".
                            viewModel.setWAppAutoUpdate(mApp, mCurWatch, "appstore_watch_download_net_type",if(viewModel.isWAppDownloadUseTrafficEnabled.value == true) "0" else "1")
                            dialog.dismiss()
                        }
                        dialog.setCancelCallback {
                            dialog.dismiss()
                        }
                        dialog.show()
                    }else{
                        val dialog = XunBottomNormalDialog(this, getString(R.string.wapp_download_install_network_dlg_title_2),null,false,
                            16f,getString(R.string.open_watch_traffic),getString(R.string.setting_cancel))
                        dialog.setIconVisible(false)
                        dialog.setSubtitleVisible(false)
                        dialog.setItemHintVisible(false)
                        dialog.setItems(listOf(XunBottomNormalDialog.DialogItem(getString(R.string.wapp_download_install_network_dlg_2),null)))
                        dialog.setConfirmCallback {
                            viewModel.setWAppAutoUpdate(mApp,mCurWatch, "appstore_watch_download_net_type",if(viewModel.isWAppDownloadUseTrafficEnabled.value == true) "0" else "1")
                            dialog.dismiss()
                        }
                        dialog.setCancelCallback {
                            dialog.dismiss()
                        }
                        dialog.show()
                    }

                } else {
                    ToastUtil3.showToastWithDuration(this, this.getString(R.string.no_net), 0)
                }
            }
        }
    }

    private fun initStateFromSP() {
        // Defaults used when nothing is cached for this watch: auto upgrade on, download-install
        // off.
        val autoUpgradeCache = mApp.getBoolValue(spKeyAutoUpgrade, true)
        val downloadInstallCache = mApp.getBoolValue(spKeyDownloadInstall, false)
        viewModel.isWAppAutoUpgradeEnabled.value = autoUpgradeCache
        viewModel.isWAppDownloadAndInstallNewEnabled.value = downloadInstallCache
    }

    private fun observeViewModelState() {
        // On every change, including the current value that is delivered when observing starts,
        // the flag is stored again and the switch is synced. A null value would throw at the !!
        // below.
        viewModel.isWAppAutoUpgradeEnabled.observe(this) { isChecked ->
            mApp.setValue(spKeyAutoUpgrade, isChecked!!)
            dataBinding.swAutoUpgrade.setCheckedNoEvent(isChecked == true)
        }
        viewModel.isWAppDownloadAndInstallNewEnabled.observe(this) { isChecked ->
            mApp.setValue(spKeyDownloadInstall, isChecked!!)
            dataBinding.swDownloadInstall.setCheckedNoEvent(isChecked == true)
        }
    }

    /**
     * Only the return control is handled; any other view id is ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.lly_return -> finish()
            else -> {}
        }
    }


    fun openWatchAppSetAutoDownloadNewDialog(mContext: Context?, onComfirmListener: DialogClickListener?){
        // Does nothing once the activity is gone. The context must be an Activity, because it is
        // cast here and again inside the span callbacks.
        if(PhotoThumbnailLoader.isActivityGone((mContext as Activity?))){
            return
        }
        val tvContent = mContext!!.getString(R.string.set_auto_download_tip)
        val tvContent2: SpannableStringBuilder = SpannableStringBuilder(tvContent)
        // Makes the part of the tip that matches the tip1 string clickable; the span covers the
        // first match, so tip1 must appear inside the tip text.
        tvContent2.setSpan(object : ClickableSpan() {
            override fun onClick(view: View) {
                val intent = Intent(mContext, HelpWebActivity::class.java)
                // Opens the help page in HelpWebActivity, passing its address as the "help_url"
                // extra.
                intent.putExtra("help_url", "https://help.example/static/download_privacy.html")
                (mContext as Activity).startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Draws the link in the tip colour, underlined and without shadow.
                ds.color = (mContext as Activity).resources.getColor(R.color.tip_color)
                ds.isUnderlineText = true
                ds.clearShadowLayer()
            }
        }, tvContent.indexOf(mContext.getString(R.string.set_auto_download_tip1)),
                tvContent.indexOf(mContext.getString(R.string.set_auto_download_tip1)) + mContext.getString(R.string.set_auto_download_tip1).length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // The first listener belongs to the cancel button and the second, the caller's listener,
        // to the confirm button.
        val dialog: Dialog = BottomNormalSpanDialog(mContext,
                mContext.getString(R.string.set_auto_download),
                tvContent2,
                mContext.getText(R.string.cancel).toString(),
                object : DialogClickListener{
                    override fun onClick(v: View?) {
                        // Cancel: writes the unchanged view model flag back over the value stored
                        // by the toggle and resets the switch to match.
                        mApp.setValue(spKeyDownloadInstall, viewModel.isWAppDownloadAndInstallNewEnabled.value == true)
                        dataBinding.swDownloadInstall.setCheckedNoEvent(viewModel.isWAppDownloadAndInstallNewEnabled.value == true)

                    }
                },mContext.getString(R.string.dialog_confirm),onComfirmListener,Gravity.START)
        // Cannot be dismissed by back or an outside tap, so the user must choose cancel or
        // confirm, and the stored value and switch are always settled.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

}
