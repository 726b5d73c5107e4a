/*
 * Lets the user choose up to five Bluetooth devices for a guard area and returns the chosen ones
 * as JSON under "ble_data". The devices passed in are shown first, all marked selected. After a
 * cloud Bluetooth permission check and a watch online check, the view model fetches the watch's
 * device list, and each result is merged into updatedData so that earlier selections are kept.
 * updatedData is the single state behind the adapter rows, the click toggles, the merge and the
 * confirm result, and flags stop auth checks, dialogs and refresh spins from overlapping.
 */
package com.evdevan.xun.allDayGuard.guardAreaBle

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.welderex.wear.ToastUtil3
import com.jeremyliao.liveeventbus.LiveEventBus
import com.evdevan.xun.BR
import com.evdevan.xun.BralalorApp
import com.evdevan.xun.LiveDataBus.ConnectEvent
import com.evdevan.xun.R
import com.evdevan.xun.allDayGuard.commonAreaGuard.bean.BleBean
import com.evdevan.xun.base.BaseMvvmActivity
import com.evdevan.xun.base.adapter.BaseBindingAdapter
import com.evdevan.xun.beans.WatchData
import com.evdevan.xun.databinding.ActivityGuardAreaBleSettingBinding
import com.evdevan.xun.utils.LogUtil
import com.evdevan.xun.utils.PersonalAuth
import net.minidev.json.JSONObject
import net.minidev.json.JSONValue

class GuardAreaBleSettingActivity : BaseMvvmActivity<ActivityGuardAreaBleSettingBinding, GuardAreaBleSettingViewModel>(R.layout.activity_guard_area_ble_setting) {
    private val mApp: BralalorApp by lazy { application as BralalorApp }
    private val mWatch: WatchData by lazy { mApp.curUser.focusWatch }
    /**
     * Devices handed over by the caller, parsed from the "ble_data" extra; a null parse result
     * becomes an empty list. They set the first selection and are a fallback source for selected
     * devices that a later fetch no longer reports.
     */
    private val items by lazy {
        val json = intent.getStringExtra("ble_data")
        Gson().fromJson<MutableList<BleBean>>(json, object : TypeToken<MutableList<BleBean>>() {}.type)
            ?: mutableListOf()
    }
    /**
     * Each pair is (selected, device), matched by bleMac; the list is replaced with a new one on
     * every change rather than edited in place.
     */
    private var updatedData: MutableList<Pair<Boolean, BleBean>> = mutableListOf()
    /**
     * Set while a cloud permission query is pending so repeated taps do not start a second query.
     */
    private var isBluetoothAuthChecking = false
    private var isBluetoothAuthDialogShowing = false
    private var isRefreshAnimating = false
    private var refreshAnimator: ObjectAnimator? = null

    private val mBleAdapter by lazy {
        BaseBindingAdapter<Pair<Boolean, BleBean>>(R.layout.guard_area_ble_item, BR.itemData, BR.itemListener)
            .apply {
                setItemListener(object : BaseBindingAdapter.OnItemListener<Pair<Boolean, BleBean>> {
                    override fun onClick(v: View, item: Pair<Boolean, BleBean>) {
                        val pair = item
                        val (isChecked, bleInfo) = pair

                        // 如果要选中，而且已选满 5 个，阻止并弹 toast
                        if (!isChecked && updatedData.count{it.first} >= 5) {
                            ToastUtil3.showToast(this@GuardAreaBleSettingActivity, getString(R.string.gp_guard_area_setting_max_ble_list), Toast.LENGTH_SHORT)
                            return
                        }

                        // Deselecting is always allowed; only a selection past the limit is
                        // stopped above.
                        updateUIWithSelect(pair.copy(first = !isChecked))
                    }
                })
            }
    }


    @SuppressLint("StringFormatInvalid")
    private fun checkBluetoothAuthAndFetch(onAuthorized: () -> Unit = { fetchWatchBleListAfterOnlineCheck(true) }) {
        if (isBluetoothAuthChecking || isBluetoothAuthDialogShowing) return
        isBluetoothAuthChecking = true
        PersonalAuth.getAuthResultFromCloud(mWatch.eid, "bluetooth", mApp, object : PersonalAuth.AuthResultListener {
            override fun onResult(status: Int, s: String?) {
                // Returns before the checking flag is cleared, so the flag stays set on a "Skip"
                // result.
                if (s.equals("Skip")) return
                isBluetoothAuthChecking = false
                // The decision is read from the locally stored authorization after the cloud
                // result arrives, not from status.
                if (PersonalAuth.isCommontAuthorised(mApp, "bluetooth", mWatch.eid)) {
                    onAuthorized()
                } else {
                    showBluetoothAuthDialog(onAuthorized)
                }
            }
        })
    }

    private fun fetchWatchBleList() {
        viewModel.fetchWatchBleList(mApp, mWatch.eid)
    }

    private fun fetchWatchBleListAfterOnlineCheck(startRotation: Boolean = false) {
        if (!isWatchOnline()) {
            ToastUtil3.showToast(this, getString(R.string.child_phone_off_line), Toast.LENGTH_SHORT)
            return
        }
        if (startRotation) startRefreshRotation()
        fetchWatchBleList()
    }

    private fun isWatchOnline(): Boolean {
        // A value of 2 here or 1 in the offline-state map means offline; an eid missing from both
        // maps counts as online.
        val watchIsOn = mApp.getmWatchIsOn()[mWatch.eid]
        if (watchIsOn == 2) return false
        return mApp.getmWatchOfflineState()[mWatch.eid] != 1
    }

    private fun handleWatchBleListPush(event: ConnectEvent) {
        val jsonMsg = event.getStringExtra("json_msg") ?: return
        try {
            // A malformed message or one without a PL object is ignored, and parse exceptions are
            // only logged.
            val obj = JSONValue.parse(jsonMsg) as? JSONObject ?: return
            val seid = obj["SEID"] as? String
            val pl = obj["PL"] as? JSONObject ?: return
            // EID inside PL wins, with SEID as fallback; the push is accepted if either one
            // matches the focused watch.
            val eid = pl["EID"] as? String ?: seid
            if (eid != mWatch.eid && seid != mWatch.eid) return
            viewModel.onWatchBleListPush(pl)
        } catch (e: Exception) {
            LogUtil.e("watch ble push parse error: ${e.message}")
        }
    }

    private fun onBleListUpdated(bleList: List<BleBean>) {
        // Example: selected {A, B} and a fetched list [B, C] give [(true, A), (true, B), (false,
        // C)]. A stays selected at the top although the watch no longer reports it.
        val oldSelectedSet = updatedData.filter { it.first }.map { it.second.bleMac }.toSet()
        val newBleSet = bleList.map { it.bleMac }.toSet()

        // 找出已丢失的旧已选ble
        val missingSelectedItems = oldSelectedSet
            .filter { it !in newBleSet }
            .mapNotNull { missingBleMac ->
                val missingBleBean = updatedData.firstOrNull { it.second.bleMac == missingBleMac }?.second
                    ?: items.firstOrNull { it.bleMac == missingBleMac }
                missingBleBean?.let { true to it }
            }

        val newData = bleList.map { ble -> (ble.bleMac in oldSelectedSet) to ble }

        updatedData = (missingSelectedItems + newData).toMutableList()

        mBleAdapter.setData(updatedData)
        // The empty-list notice is shown only when the merged list, including kept selections, is
        // empty.
        dataBinding.notifyLayout.visibility = if (updatedData.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun onRefreshRotationFinished() {
        isRefreshAnimating = false
        // Resets the icon's angle so the next spin starts from zero.
        dataBinding.helpImage.rotation = 0f
        updateRefreshButtonEnabled()
    }

    @SuppressLint("StringFormatInvalid")
    private fun showBluetoothAuthDialog(onAuthorized: () -> Unit) {
        if (isBluetoothAuthDialogShowing) return
        // Only an admin of the watch gets the request dialog; anyone else just sees the
        // not-authorised toast.
        if (mApp.isMeAdmin(mWatch)) {
            isBluetoothAuthDialogShowing = true
            PersonalAuth.showAuthorisedRequestDialog(this, mApp, mApp.curUser.eid, mWatch.eid, "bluetooth", object : PersonalAuth.DialogClickListener {
                override fun onClick(which: Int) {
                    isBluetoothAuthDialogShowing = false
                    // 1 is treated as permission granted, which runs the pending action.
                    if (which == 1) {
                        onAuthorized()
                    } else {
                        ToastUtil3.showToast(this@GuardAreaBleSettingActivity, getString(R.string.ble_not_authorised_prompt), Toast.LENGTH_SHORT)
                    }
                }
            })
        } else {
            ToastUtil3.showToast(this, getString(R.string.ble_not_authorised_prompt), Toast.LENGTH_SHORT)
        }
    }

    private fun startRefreshRotation() {
        // A spin already running is left alone; the refresh button is disabled for the whole spin.
        if (isRefreshAnimating) return
        isRefreshAnimating = true
        updateRefreshButtonEnabled()
        refreshAnimator?.cancel()
        dataBinding.helpImage.rotation = 0f
        // One full turn over a fixed 6 s, independent of when the fetch finishes. Ending and
        // cancelling both go through onRefreshRotationFinished.
        refreshAnimator = ObjectAnimator.ofFloat(dataBinding.helpImage, View.ROTATION, 0f, 360f).apply {
            duration = 6_000
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    onRefreshRotationFinished()
                }

                override fun onAnimationCancel(animation: Animator) {
                    onRefreshRotationFinished()
                }
            })
            start()
        }
    }

    private fun updateRefreshButtonEnabled() {
        // The button is enabled only when the icon is not spinning and the view model is not
        // loading.
        dataBinding.helpImage.isEnabled = !isRefreshAnimating && viewModel.isLoading.value != true
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_title_back -> finish()
            R.id.btn_confirm -> {
                // Only selected devices are returned, in list order, so devices kept after a
                // refresh are included.
                val selectedBleDataList = updatedData.filter { it.first }.map { it.second }
                LogUtil.e("btn_confirm - selectedItems = $selectedBleDataList")
                setResult(Activity.RESULT_OK, Intent().apply { putExtra("ble_data", Gson().toJson(selectedBleDataList)) })
                finish()
            }

            // Ignored while spinning or loading, matching the button's enabled rule.
            R.id.help_img -> if (!isRefreshAnimating && viewModel.isLoading.value != true) checkBluetoothAuthAndFetch { fetchWatchBleListAfterOnlineCheck(true) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Every device passed in starts out selected.
        updatedData = items.map { true to it }.toMutableList()
        dataBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        dataBinding.recyclerView.adapter = mBleAdapter

        // 首次加载传入的数据
        if (updatedData.isNotEmpty()) {
            mBleAdapter.setData(updatedData)
        }
        viewModel.updateCommitStatus(true)

        // Each fetched list goes through the merge, so later fetches never drop the user's current
        // selections.
        viewModel.bleList.observe(this, ::onBleListUpdated)
        viewModel.isLoading.observe(this) { loading ->
            if (loading == true) {
                // The empty notice is hidden while loading and rechecked against the adapter's
                // data once loading ends.
                dataBinding.notifyLayout.visibility = View.GONE
            } else {
                dataBinding.notifyLayout.visibility = if (mBleAdapter.getData().isEmpty()) View.VISIBLE else View.GONE
            }
            updateRefreshButtonEnabled()
        }
        viewModel.fetchTimeout.observe(this) { timedOut ->
            if (timedOut == true) {
                ToastUtil3.showToast(this, getString(R.string.ble_fetch_time_out), Toast.LENGTH_SHORT)
                viewModel.onFetchTimeoutHandled()
            }
        }
        viewModel.watchOffline.observe(this) { offline ->
            if (offline == true) {
                ToastUtil3.showToast(this, getString(R.string.child_phone_off_line), Toast.LENGTH_SHORT)
                viewModel.onWatchOfflineHandled()
            }
        }
        // Watch pushes arrive on the "connect" bus, and only the BLE list update event is handled
        // here.
        LiveEventBus.get("connect", ConnectEvent::class.java).observe(this) { event ->
            when (event.eventName) {
                "com.evdevan.xun.action.watch.ble.list.update" -> handleWatchBleListPush(event)
            }
        }
        // The first fetch runs on creation, after the permission and online checks.
        checkBluetoothAuthAndFetch()
    }

    override fun onDestroy() {
        // Cancelling runs the cancel listener, which resets the spin state before the views go
        // away.
        refreshAnimator?.cancel()
        refreshAnimator = null
        super.onDestroy()
    }

    internal fun updateUIWithSelect(item: Pair<Boolean, BleBean>) {
        // The toggled pair replaces every entry with the same bleMac, and then the adapter row at
        // the first match is updated.
        updatedData = updatedData.map { if (it.second.bleMac == item.second.bleMac) item else it }.toMutableList()
        val index = updatedData.indexOfFirst { it.second.bleMac == item.second.bleMac }
        mBleAdapter.replaceItem(index, item)
        viewModel.updateCommitStatus(true)
    }
}
