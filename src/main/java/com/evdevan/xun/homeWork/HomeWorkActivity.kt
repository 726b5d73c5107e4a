/*
 * Shows the homework messages for one watch, picked by the "watch_id" intent extra. onCreate calls
 * initData, which first shows the empty-state group with the watch's nickname and loads its watch
 * data, then observes the view model's request. A successful result is stored in homeWorkInfo
 * before initRecyclerView reads it, so that order must stay. The list and its size are saved
 * through myApp under keys ending in the eid, and the update count is reset to 0. Each onResume
 * posts a "connect" event.
 */
package com.evdevan.xun.homeWork

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.evdevan.xun.LiveDataBus.ConnectEvent
import com.evdevan.xun.R
import com.evdevan.xun.base.BaseMvvmActivity
import com.evdevan.xun.beans.WatchData
import com.evdevan.xun.databinding.ActivityHomeWorkBinding
import com.evdevan.xun.utils.LogUtil
import com.evdevan.xun.utils.ToastUtil

class HomeWorkActivity : BaseMvvmActivity<ActivityHomeWorkBinding, HomeWorkViewModel>(
    R.layout.activity_home_work) {

    private var homeWorkAdapter: HomeWorkMessageAdapter? = null

    /**
     * Set in initData before the request is observed, so initRecyclerView can hand it to the
     * adapter without touching an uninitialized lateinit.
     */
    lateinit var watchData: WatchData

    /**
     * Read lazily, once the intent exists; it is null when the extra is missing.
     */
    private val eid by lazy {
        intent.getStringExtra("watch_id")
    }

    private fun initData()
    {
        dataBinding.group.visibility=View.VISIBLE
        dataBinding.recyclerView.visibility=View.GONE
        dataBinding.emptyText.text=getString(R.string.home_work_empty_text,
            myApp.curUser.queryNicknameByEid(eid))

        watchData = myApp.curUser.queryWatchDataByEid(eid)

        viewModel.getHomeWorkList(eid).observe(this) {
            // Only the code "0000" counts as success; any other code logs, shows a toast and
            // leaves the empty-state group visible.
            if (it.code == "0000") {
                LogUtil.e("----getHomeWorkList = $it")
                viewModel.homeWorkInfo.set(it)
                initRecyclerView()

                if (it.data.isNotEmpty())
                {
                    LogUtil.e("----getHomeWorkList it.data = ${it.data}")
                    // The list text is stored only when non-empty, so an empty result keeps the
                    // earlier saved text, while the count below is always overwritten (0 for an
                    // empty list).
                    myApp.setValue("home_work_data$eid", it.data.toString())
                }

                myApp.setValue("home_work_count$eid",it.data.size)
                myApp.setValue("home_work_update_count$eid",0)
            }
            else
            {
                LogUtil.e("----getHomeWorkList false")
                ToastUtil.show(this,"获取作业信息失败")
            }
        }
    }


    private fun initRecyclerView()
    {
        // A null bean or an empty list keeps the empty-state group visible.
        if (!viewModel.homeWorkInfo.get()?.data.isNullOrEmpty())
        {
            dataBinding.group.visibility=View.GONE
            dataBinding.recyclerView.visibility=View.VISIBLE
        }
        else
        {
            dataBinding.group.visibility=View.VISIBLE
            dataBinding.recyclerView.visibility=View.GONE
        }

        val list = viewModel.homeWorkInfo.get()?.data?.sortedByDescending {
            it.time
        }

        // A new adapter is built on each successful response; a null data list reaches it as null.
        homeWorkAdapter = HomeWorkMessageAdapter(this, list, watchData)
        val linearLayoutManager = LinearLayoutManager(this)
        dataBinding.recyclerView.adapter = homeWorkAdapter
        dataBinding.recyclerView.layoutManager = linearLayoutManager
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.btnBack ->{
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    override fun onResume() {
        super.onResume()
        // Posted in order on every resume, including returns from other screens.
        LiveEventBus
            .get<ConnectEvent>("connect")
            .postOrderly(ConnectEvent("com.evdevan.xun.action.update.new.message.notice"))

    }


}
