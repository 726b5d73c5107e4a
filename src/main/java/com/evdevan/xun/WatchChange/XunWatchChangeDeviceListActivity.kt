/*
 * Shows the current user's admin watches as a list, each row with a masked avatar, a nickname and
 * a model name looked up in a brand table, and opens XunWatchChangeChooseActivity for the tapped
 * watch. onCreate first builds the list from mApp.curUser.adminList, then asks XunWatchBrandUtils
 * for the brand table of mApp.watchList. When the callback reports code 1, the table is handed to
 * the adapter and every row is rebound, so model names replace the unknown-model text. The adapter
 * keeps the list and the brand table as mutable state, set through setDatas and setBrandJson.
 */
package com.evdevan.xun.WatchChange

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.google.gson.JsonObject
import com.kwad.sdk.R
import com.evdevan.xun.BralalorApp
import com.evdevan.xun.activitys.NormalActivity
import com.evdevan.xun.beans.WatchData
import com.evdevan.xun.utils.ImageUtil
import com.evdevan.xun.utils.StatusBarUtil

class XunWatchChangeDeviceListActivity : NormalActivity() {
    var mAdapter: ItemAdapter? = null
    private val mApp: BralalorApp by lazy {
        application as BralalorApp
    }

    var brandJson: JsonObject? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_watch_change_device_list);
        initView()

        // initView runs first so that mAdapter exists when this callback fires. A code of 1 with a
        // null jsonObject would throw at the non-null assertion.
        XunWatchBrandUtils.getWatchBrandList(mApp,mApp.watchList, object : XunWatchBrandUtils.watchBrandCallback {
            override fun onGetWatchBrandList(code: Int, jsonObject: JsonObject?) {
                // Any other code leaves the rows showing the unknown-model text that they got at
                // first bind.
                if (code == 1){
                    mAdapter?.setBrandJson(jsonObject!!)
                    mAdapter?.notifyDataSetChanged()
                }
            }

        })
    }



    private fun initView(){
        StatusBarUtil.changeStatusBarColor(this, resources.getColor(R.color.white))
        val recyclerViewList :RecyclerView = findViewById(R.id.rv_watch_list);
        // The list is given to the constructor and again through setDatas, which also calls
        // notifyDataSetChanged.
        mAdapter = ItemAdapter(this, mApp.curUser.adminList, brandJson);
        LogUtils.i("initView onBindViewHolder  " + mApp.curUser.adminList.size);
        mAdapter?.setDatas( mApp.curUser.adminList);

        recyclerViewList.layoutManager = LinearLayoutManager(this)
        recyclerViewList.adapter = mAdapter
        findViewById<ImageView>(R.id.tv_back).setOnClickListener {
            finish()
        }
    }

    /**
     * The context must be a XunWatchChangeDeviceListActivity, because showHead casts it to that
     * type; any other Context throws ClassCastException at bind time.
     */
    class ItemAdapter(private val context: Context, private var datas: List<WatchData>?, private var brandJson: JsonObject?):
        RecyclerView.Adapter<ViewHolder>() {
        override fun getItemCount(): Int {
            return datas?.size ?: 0
        }

        fun setBrandJson(json: JsonObject){
            brandJson = json
        }

        @SuppressLint("NotifyDataSetChanged")
        fun setDatas(list: List<WatchData>){
            this.datas = list
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
            val mApp: BralalorApp by lazy {
                ActivityUtils.getTopActivity().application as BralalorApp
            }
            LogUtils.i("onBindViewHolder  " + datas);
            // getItemCount returns 0 for a null list, so this guard only matters if datas is
            // replaced between counting and binding.
            if (datas != null && !datas!!.isEmpty()){

                val data: WatchData = datas!![position]
                showHead(viewHolder.iv_watch_head, data)
                if (brandJson != null){
                    // The brand table is looked up by the watch's machSn, not by its eid.
                    val res = XunWatchBrandUtils.getWatchBrandName(brandJson!!, data.machSn)
                    // A null result or the literal 无 both fall back to the localized unknown-model
                    // string, as does a missing brand table below.
                    if (res != null && res != "无"){
                        viewHolder.tv_watch_type.setText(res)
                    }else{
                        viewHolder.tv_watch_type.setText(context.getString(R.string.Xun_Unknown_model))
                    }
                }else{
                    viewHolder.tv_watch_type.setText(context.getString(R.string.Xun_Unknown_model))
                }
                viewHolder.tv_watch_name.setText(data.nickname)

                //点击跳转详情页
                viewHolder.watch_item_layout.setOnClickListener {
                    // The chooser screen receives only the watch eid, under the key "watch".
                    context.startActivity(Intent(context, XunWatchChangeChooseActivity::class.java).putExtra("watch", data.eid))
                }

            }

        }

        private fun showHead(headView: ImageView, data: WatchData) {
            val headpath = data.headPath
            // The application is reached through the activity cast, not through the passed
            // Context's own application field.
            val app = (context as XunWatchChangeDeviceListActivity).application as BralalorApp
            val imageDrawable = app.getHeadDrawableByFile((context as XunWatchChangeDeviceListActivity).resources, headpath, data.eid, R.mipmap.watch_sample)
            ImageUtil.setMaskImage(headView, R.drawable.watch_icon_mine_shadow, imageDrawable)
        }

        /**
         * The view type is ignored, so every row uses the same layout. Passing false lets
         * RecyclerView attach the view itself.
         */
        override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.xun_watch_change_device_list_item, viewGroup, false)
            return ViewHolder(view)
        }
    }

    /**
     * The four child views are looked up once per holder, so rebinding a recycled row does not
     * search the view tree again.
     */
    class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var iv_watch_head: ImageView = itemView.findViewById(R.id.iv_watch_head)
        var tv_watch_name: TextView = itemView.findViewById(R.id.tv_watch_name)
        var tv_watch_type: TextView = itemView.findViewById(R.id.tv_watch_type)
        var watch_item_layout: ConstraintLayout = itemView.findViewById(R.id.watch_item_layout)

    }

}
