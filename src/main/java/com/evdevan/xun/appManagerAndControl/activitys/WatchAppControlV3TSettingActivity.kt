/*
 * Lets the user pick a usage-time limit for a watch app, either from a fixed list of presets or as
 * a custom number of minutes, and returns the choice to the caller in seconds. onCreate reads the
 * incoming value from the intent, marks the matching row through onSetDefaultSelect, then binds
 * mNameSelectList to a RecyclerView through a lazily built adapter. Tapping a row maps its label
 * back to seconds, and onSetValueToBack returns that number and closes the screen; the custom row
 * opens an edit dialog instead. The value -1 means no limit both on the way in and on the way out.
 */
package com.evdevan.xun.appManagerAndControl.activitys

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.welderex.wear.TaskAttrHelper
import com.welderex.wear.ToastUtil3
import com.evdevan.xun.BR
import com.evdevan.xun.R
import com.evdevan.xun.activitys.NormalAppCompatActivity
import com.evdevan.xun.appManagerAndControl.beans.WatchAppTSettingBean
import com.evdevan.xun.base.adapter.BaseBindingAdapter
import com.evdevan.xun.databinding.ActivityWatchAppControlV3TsettingBinding
import com.evdevan.xun.utils.StatusBarUtil
import com.brarovia.ui_component.dialog.XunPhoneEditDialog

class WatchAppControlV3TSettingActivity : NormalAppCompatActivity(), View.OnClickListener {
    lateinit var dataBinding: ActivityWatchAppControlV3TsettingBinding

    /**
     * The value is in seconds. A missing extra gives -1, which is the same as no limit, so the
     * first row is then preselected.
     */
    val mWatchAppDefaultSelect: Int by lazy {
        intent.getIntExtra("watch_app_default_select", -1)
    }

    /**
     * Clicks are matched by comparing the tapped bean's settingValue with the same string
     * resources used to build mNameSelectList. The labels in both places must stay identical, or a
     * tap falls through every branch and does nothing.
     */
    private val mAreaNameAdapter: BaseBindingAdapter<WatchAppTSettingBean> by lazy {
        BaseBindingAdapter<WatchAppTSettingBean>(R.layout.adapter_watch_app_control_service_v3_time,
            BR.bean,
            BR.listener).also { adapter ->
            adapter.setItemListener(object : BaseBindingAdapter.OnItemListener<WatchAppTSettingBean> {
                override fun onClick(v: View, item: WatchAppTSettingBean) {
                    // Without network it shows a toast and returns without setting any result, so
                    // the current choice stays as it is.
                    if (!myApp.netService.isNetworkAvailable()) {
                        ToastUtil3.showToast(
                            this@WatchAppControlV3TSettingActivity,
                            getString(R.string.request_network_status_unkonw)
                        )
                        return
                    }

                    // The custom row opens an edit dialog. Its input filters allow at most 4
                    // digits and are built with the max-time string.
                    if (item.settingValue == resources.getString(R.string.watch_app_custom_time)) {
                        val maxTime: String = getString(R.string.watch_app_max_usageLimit_time)
                        val watchAppDialog = XunPhoneEditDialog(
                            this@WatchAppControlV3TSettingActivity,
                            getText(R.string.watch_app_custom_title).toString(),
                            getText(R.string.watch_app_custom_time_desc).toString(),
                            inputFilters = TaskAttrHelper.buildNumberFilters(
                                this@WatchAppControlV3TSettingActivity, maxTime, 4, false, ""
                            ), rightText = getString(R.string.watch_app_cancel),
                            leftText = getString(R.string.watch_app_done))
                        // The validator returns null for input that is empty or valid, and an
                        // error message otherwise. For example, "0" gives the minimum error,
                        // "1500" gives the maximum error and "90" gives null, so the accepted
                        // range is 1 to 1440 minutes.
                        watchAppDialog.setInputValidator { input ->
                            val trimmed = input.trim()
                            if (trimmed.isEmpty()) {
                                null
                            } else {
                                val minutes: Int? = try {
                                    trimmed.toInt()
                                } catch (e: Exception) {
                                    null
                                }
                                if (minutes == null) {
                                    getString(R.string.watch_app_limit_invalid)
                                } else if (minutes <= 0) {
                                    getString(R.string.watch_app_limit_min)
                                } else if (minutes > 1440) {
                                    getString(R.string.watch_app_usage_limit_max)
                                } else {
                                    null
                                }
                            }
                        }
                        // Confirming converts minutes to seconds, so 90 becomes 5400. If parsing
                        // throws, it does so before dismiss, so the dialog stays open and no
                        // result is returned.
                        watchAppDialog.setConfirmCallback { time ->
                            try {
                                val minutes = time.trim { it <= ' ' }.toInt()
                                watchAppDialog.dismiss()
                                onSetValueToBack(minutes * 60)
                            } catch (e: Exception) {
                            }
                        }
                        // Prefills the dialog with the current custom minutes that
                        // onSetDefaultSelect derived from the incoming value.
                        if (mCustomLimitMin != -1) {
                            watchAppDialog.setEditText("$mCustomLimitMin")
                        }
                        watchAppDialog.show()
                    } else if (item.settingValue == resources.getString(R.string.watch_app_not_on_limited)) {
                        // Returns the same -1 sentinel that the screen accepts as input.
                        onSetValueToBack(-1)
                    } else if (item.settingValue == resources.getString(
                            R.string.watch_app_limited_second_n_m, "10"
                        )
                    ) {
                        // Each preset row returns its minutes × 60, from 10 → 600 up to 60 → 3600.
                        onSetValueToBack(600)
                    } else if (item.settingValue == resources.getString(
                            R.string.watch_app_limited_second_n_m, "20"
                        )
                    ) {
                        onSetValueToBack(1200)
                    } else if (item.settingValue == resources.getString(
                            R.string.watch_app_limited_second_n_m, "30"
                        )
                    ) {
                        onSetValueToBack(1800)
                    } else if (item.settingValue == resources.getString(
                            R.string.watch_app_limited_second_n_m, "40"
                        )
                    ) {
                        onSetValueToBack(2400)
                    } else if (item.settingValue == resources.getString(
                            R.string.watch_app_limited_second_n_m, "50"
                        )
                    ) {
                        onSetValueToBack(3000)
                    } else if (item.settingValue == resources.getString(
                            R.string.watch_app_limited_second_n_m, "60"
                        )
                    ) {
                        onSetValueToBack(3600)
                    }
                }
            })
        }
    }

    /**
     * The order matters, because onSetDefaultSelect selects rows by index 0–6. Index 0 is no
     * limit, indices 1–6 are the presets from 10 to 60 minutes, and the last entry is the custom
     * row, which differs from the others in its second constructor flag.
     */
    private val mNameSelectList: List<WatchAppTSettingBean> by lazy {
        listOf(
            WatchAppTSettingBean(
                resources.getString(R.string.watch_app_not_on_limited), true, false
            ),
            WatchAppTSettingBean(resources.getString(R.string.watch_app_limited_second_n_m, "10"), true, false),
            WatchAppTSettingBean(resources.getString(R.string.watch_app_limited_second_n_m, "20"), true, false),
            WatchAppTSettingBean(resources.getString(R.string.watch_app_limited_second_n_m, "30"), true, false),
            WatchAppTSettingBean(resources.getString(R.string.watch_app_limited_second_n_m, "40"), true, false),
            WatchAppTSettingBean(resources.getString(R.string.watch_app_limited_second_n_m, "50"), true, false),
            WatchAppTSettingBean(resources.getString(R.string.watch_app_limited_second_n_m, "60"), true, false),
            WatchAppTSettingBean(resources.getString(R.string.watch_app_custom_time), false, false)
        )
    }

    /**
     * 自定义时间
     */
    var mCustomLimitMin = -1

    /**
     * Maps the incoming seconds to a selected row and to a minutes value for the dialog prefill.
     * For example, 1800 sets mCustomLimitMin to 30 and selects index 3, while 5400 sets it to 90
     * and selects no row.
     */
    private fun onSetDefaultSelect() {
        mCustomLimitMin = if (mWatchAppDefaultSelect > 0) {
            mWatchAppDefaultSelect / 60
        } else {
            -1
        }

        when (mWatchAppDefaultSelect) {
            -1 -> {
                mNameSelectList[0].isSelect = true
            }

            10 * 60 -> {
                mNameSelectList[1].isSelect = true
            }

            20 * 60 -> {
                mNameSelectList[2].isSelect = true
            }

            30 * 60 -> {
                mNameSelectList[3].isSelect = true
            }

            40 * 60 -> {
                mNameSelectList[4].isSelect = true
            }

            50 * 60 -> {
                mNameSelectList[5].isSelect = true
            }

            60 * 60 -> {
                mNameSelectList[6].isSelect = true
            }

            else -> {
                // Integer division drops leftover seconds, so 5430 becomes 90 minutes.
                mCustomLimitMin = mWatchAppDefaultSelect / 60
            }
        }
    }

    /**
     * The result contract is RESULT_OK with the extra "timeSet" in seconds, or -1 for no limit.
     * The activity then finishes, so each tap can produce only one result.
     */
    fun onSetValueToBack(timeSeconds: Int) {
        setResult(RESULT_OK, Intent().apply {
            putExtra("timeSet", timeSeconds)
        })
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.changeStatusBarColor(this, resources.getColor(R.color.gray_f7f7f7))
        dataBinding =
            DataBindingUtil.setContentView(this, R.layout.activity_watch_app_control_v3_tsetting)
        dataBinding.iconView.setOnClickListener(this)
        // This must run before setData so that the isSelect flags are already set when the rows
        // are first bound.
        onSetDefaultSelect()
        dataBinding.recyclerView.adapter = mAreaNameAdapter;
        dataBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        mAreaNameAdapter.setData(mNameSelectList)
    }

    /**
     * Only the icon view is registered with this listener. It closes the screen without calling
     * setResult, so the caller gets the activity's default result and no "timeSet" extra.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.icon_view -> {
                finish()
            }
        }
    }
}
