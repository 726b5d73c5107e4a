/*
 * Lists the blocked calls of one watch. It reads the watch EID and the family id from the intent,
 * asks BlockRecordViewModel to authorize and load that family's call log, and turns each
 * CallLogData into a BlockRecordBean row. A null or empty list hides the RecyclerView and shows
 * the collapsing toolbar area instead. Tapping a row opens MemberDetailActivity with that record's
 * fields, and scrolling the app bar fades the toolbar in.
 */
package com.evdevan.xun.activitys

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.appbar.AppBarLayout
import com.welderex.wear.LoadingDialog2
import com.evdevan.xun.R
import com.evdevan.xun.adapter.BlockRecordAdapter
import com.evdevan.xun.base.BaseMvvmActivity
import com.evdevan.xun.beans.BlockRecordBean
import com.evdevan.xun.beans.CallLogData
import com.evdevan.xun.beans.WatchData
import com.evdevan.xun.databinding.ActivityBlockRecordBinding
import com.evdevan.xun.viewmodel.BlockRecordViewModel
import com.evdevan.xun.views.StickyHeaderDecoration
import kotlin.math.abs

class BlockRecordActivity : BaseMvvmActivity<ActivityBlockRecordBinding, BlockRecordViewModel>(R.layout.activity_block_record),
    StickyHeaderDecoration.StickyHeaderListener,
    AppBarLayout.OnOffsetChangedListener,
    BlockRecordAdapter.OnItemClickListener {

    private var mCurWatch: WatchData? = null
    // 手表 EID
    private var mCurWatchEid: String? = null
    private var mLoadingDialog: LoadingDialog2? = null

    private fun convertCallLogToBlockRecord(callLogList: ArrayList<CallLogData>): List<BlockRecordBean> {
        // The list index becomes the record id ("0", "1", ...). Type 1 marks a row with no name,
        // which is shown by its number. For example, name null and number "123" gives nickname
        // "123" and type 1.
        return callLogList.mapIndexed { index, callLog ->
            // 如果name为空，使用number作为显示名称
            val isNumber = callLog.name.isNullOrEmpty()
            val nickname = if (isNumber) callLog.number ?: "" else callLog.name ?: ""
            val blockTime = formatTime(callLog.timestamp)
            BlockRecordBean(index.toString(), nickname, blockTime, if (isNumber) 1 else 0, callLog.number,callLog.contactType)
        }
    }

    /**
     * 从时间戳中截取 时:分，无法截取时返回空字符串
     */
    private fun formatTime(timestamp: String?): String {
        if (timestamp.isNullOrEmpty()) return ""
        try {
            // Hour and minute are read from character positions 8–9 and 10–11, so shorter strings
            // give "". For example, "ABCDEFGH1205" gives "12:05".
            if (timestamp.length < 12) return ""
            val hourMinute = timestamp.substring(8, 10) + ":" + timestamp.substring(10, 12)
            return hourMinute
        } catch (e: Exception) {
            return ""
        }
    }

    private fun initView() {

        // 鉴权
        viewModel.auth(this, mCurWatch, mCurWatchEid)

        // The adapter starts empty and is only filled by the callLogDataList observer below.
        mAdapter = BlockRecordAdapter(ArrayList(), this)
        dataBinding.callRecyclerView.adapter = mAdapter
        dataBinding.callRecyclerView.layoutManager = LinearLayoutManager(this)
        dataBinding.appBar.addOnOffsetChangedListener(this)

        // 初始化加载对话框
        mLoadingDialog = LoadingDialog2(this, R.style.loading_dialog) {
        }
        mLoadingDialog!!.hideErrorLayout()


        // 观察拦截记录变化
        viewModel.callLogDataList.observe(this) { callLogList ->
            if (callLogList.isNullOrEmpty()) {
                dataBinding.callRecyclerView.visibility = View.GONE
                dataBinding.collapsingToolbarLayoutLayout.visibility = View.VISIBLE
            } else {
                val blockRecords = convertCallLogToBlockRecord(callLogList)
                mAdapter.updateData(blockRecords)
                dataBinding.callRecyclerView.visibility = View.VISIBLE
                dataBinding.collapsingToolbarLayoutLayout.visibility = View.GONE
            }
        }

    }


    //适配器
    private lateinit var mAdapter: BlockRecordAdapter

    /**
     * Every position gets an empty header text.
     */
    override fun getHeaderForPosition(position: Int): CharSequence {
        return ""
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_back -> finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Starting this screen without extras throws here, because of the non-null assertion.
        mCurWatchEid = intent.extras!!.getString("watch_id")
        mCurWatch = myApp.curUser.queryWatchDataByEid(mCurWatchEid)

        // 获取 familyId
        val familyId = intent.getStringExtra("family_id")
        // A missing family id closes the screen before initView, so neither auth nor the observer
        // is ever set up.
        if (familyId == null) {
            finish()
            return
        }

        viewModel.initFamilyAndGetList(familyId)

        initView()
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // The fraction of the scroll range that has been collapsed sets the toolbar alpha. For
        // example, an offset of -150 with a range of 300 gives 0.5.
        val percentage = abs(verticalOffset).toFloat() / appBarLayout.totalScrollRange.toFloat()
        dataBinding.toolbar.alpha = percentage
    }

    override fun onItemClick(item: BlockRecordBean) {
        val intent = Intent(this, MemberDetailActivity::class.java)
        intent.putExtra("watch_id", viewModel.curWatch.value?.eid)
        intent.putExtra("watch_id", viewModel.curWatch.value?.eid)
        intent.putExtra("watch_id", viewModel.curWatch.value?.eid)


        intent.putExtra("type", item.type)
        // Number-only records (type 1) send an empty nickname, so the detail screen gets the
        // number only through phoneNumber.
        intent.putExtra("nickname", if (item.type == 1) "" else item.nickname)
        intent.putExtra("phoneNumber", item.phoneNumber)
        intent.putExtra("incomingTime", item.blockTime)
        intent.putExtra("contactType", item.contactType)
        startActivity(intent)
    }
}
