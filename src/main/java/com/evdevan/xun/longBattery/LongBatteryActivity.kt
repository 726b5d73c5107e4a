/*
 * Shows and edits a watch's long-battery settings. The activity gets the watch from the EID extra
 * or falls back to the focused watch, then hands it to LongBatteryViewModel in onCreate. The
 * manual-trigger row opens a percentage picker, and confirming it sends the chosen threshold. The
 * on/off row either sends mapSetLowPowerDisable(1) at once or, after a confirmation dialog, sends
 * 0. Switch state is held in the view model's observable fields longBatteryOff and autoIntoPower,
 * which this class reads and only sets on cancel.
 */
package com.evdevan.xun.longBattery

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.welderex.wear.ToastUtil3
import com.evdevan.xun.R
import com.evdevan.xun.base.BaseMvvmActivity
import com.evdevan.xun.beans.WatchData
import com.evdevan.xun.databinding.ActivityLongBatteryBinding
import com.evdevan.xun.miCustomViews.dialog.BottomSelectorDialog
import com.evdevan.xun.miCustomViews.dialog.PickViewSelectDialog
import com.evdevan.xun.utils.ClickUtils
import com.evdevan.xun.utils.StatusBarUtil

class LongBatteryActivity : BaseMvvmActivity<ActivityLongBatteryBinding, LongBatteryViewModel>(R.layout.activity_long_battery) {
    val watchEid: String? by lazy { intent.getStringExtra("EID") }
    /**
     * Resolved lazily on first use in initData. An empty or missing EID falls back to the focused
     * watch.
     */
    val watchData: WatchData by lazy {
        if (TextUtils.isEmpty(watchEid)) {
            myApp.curUser.focusWatch
        } else {
            myApp.curUser.queryWatchDataByEid(intent.getStringExtra("EID"))
        }
    }

    private fun initData() {
        viewModel.initData(watchData)
        viewModel.mapGetData(watchData)
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.backIV -> finish()
            R.id.switchCompatTriggerManually -> {
                if (ClickUtils.isFastClick()) return
                // The picker opens unless longBatteryOff is exactly false; a null value also opens
                // it.
                if(viewModel.longBatteryOff.get()!=false){
                    var batteryDatas = arrayListOf<String>()
                    // Options run from 20% to 100% in steps of 10: i=2 gives "20%" and i=10 gives
                    // "100%".
                    for (i in 2..10){
                        batteryDatas.add("${10*i}%")
                    }
                    var mSelcectTitles = arrayListOf("")
                    // The current threshold is passed as the initial selection, as a string.
                    var autoIntoPower=arrayListOf<String>("${viewModel.autoIntoPower.get()}")
                    var mPickSetDialog = PickViewSelectDialog(this,getString(R.string.lowpower_dialogtitle),"",batteryDatas,mSelcectTitles,autoIntoPower,object :PickViewSelectDialog.BtnClick{
                        // province carries the chosen percentage string, for example "30%". It is
                        // sent only when the network is available; city and area are unused.
                        override fun onConfirm(province: String, city: String, area: String) {

                            if(myApp.netService.isNetworkAvailable()){
                                viewModel.mapSetLongBatteryOnoff(province,watchData)
                            }else{
                                ToastUtil3.show(myApp,getString(R.string.network_error),0)
                            }
                        }
                        override fun onCancel() {

                        }
                    })
                    // Skips showing the dialog if the activity was destroyed while it was being
                    // built.
                    if (!isDestroyed)
                        mPickSetDialog.show()
                }
            }

            R.id.switchCompatTriggerOnoff -> {
                if (ClickUtils.isFastClick()) return
                if(viewModel.longBatteryOff.get()==false){
                    viewModel.mapSetLowPowerDisable(1,watchData)
                }else{
                    var dlgSetlowpower = BottomSelectorDialog<String>(this,getString(R.string.amouled_sure_setdisable),
                        tvContent = getString(R.string.lowpower_dialogtip))
                    dlgSetlowpower.setConfirmCallback { viewModel.mapSetLowPowerDisable(0,watchData) }
                    // Cancelling sends nothing and sets longBatteryOff to true.
                    dlgSetlowpower.setCancelCallback { viewModel.longBatteryOff.set(true) }
                    dlgSetlowpower.show()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.changeStatusBarColor(this, getColor(R.color.color_gray_d7d9e0))
        initData()
        // This only shows a warning. initData has already run, so the view model's first requests
        // are not held back here.
        if(!myApp.netService.isNetworkAvailable()){
            ToastUtil3.show(this,getString(R.string.network_error),0)
        }
    }
}
