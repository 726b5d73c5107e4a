/*
 * Fills one app row with the app's name and a state label whose text and color come from the app's
 * fields. The adapter sets the icon and margins through the public views.
 */
package com.evdevan.xun.appManagerAndControl.activitys

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.evdevan.xun.R
import com.evdevan.xun.appManagerAndControl.beans.WatchAppInfo

// ViewHolder for application items
class GroupItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    // Define views
    private val tvAppName: TextView = itemView.findViewById(R.id.tv_app_name)
    private val tvAppState: TextView = itemView.findViewById(R.id.tv_app_state)
    /**
     * Public so GroupItemsAdapter can load the icon and toggle both margin views per position.
     */
    val ivAppIcon: ImageView = itemView.findViewById(R.id.iv_app_icon)
    val viewHeadMargin: View = itemView.findViewById(R.id.view_head_margin)
    val viewBottomMargin: View = itemView.findViewById(R.id.view_more_bottom_height)

    fun bind(appInfo: WatchAppInfo) {
        // Set application name
        tvAppName.text = appInfo.name

        // Update state text based on conditions
        val stateText = when {
            // Branches are checked in order, so status 3 wins over every other field. This branch
            // uses the limit text color.
            appInfo.status == 3 -> {
                // Colors and strings come from ActivityUtils.getTopActivity(), not from itemView's
                // context, so binding expects an activity to be on top.
                tvAppState.setTextColor(ActivityUtils.getTopActivity().getColor(R.color.color_register_limit))
                ActivityUtils.getTopActivity().getString(R.string.app_uninstalled)
            }
            // Reached only when status is not 3; an allowWatchUsage of 0 then shows
            // app_not_allow_use.
            appInfo.allowWatchUsage == 0 -> {
                tvAppState.setTextColor(ActivityUtils.getTopActivity().getColor(R.color.color_register_limit))
                ActivityUtils.getTopActivity().getString(R.string.app_not_allow_use)
            }
            // Any limit of zero or more lands here, e.g. status 1, allowWatchUsage 1,
            // dailyUsageLimit 30 shows app_not_installed in the limit color.
            appInfo.dailyUsageLimit >= 0 -> {
                tvAppState.setTextColor(ActivityUtils.getTopActivity().getColor(R.color.color_register_limit))
                ActivityUtils.getTopActivity().getString(R.string.app_not_installed)
            }
            else -> {
                // Only a negative dailyUsageLimit reaches this blue app_already_installed branch.
                tvAppState.setTextColor(ActivityUtils.getTopActivity().getColor(R.color.main_blue_color))
                ActivityUtils.getTopActivity().getString(R.string.app_already_installed)
            }
        }
        tvAppState.text = stateText
    }
}
