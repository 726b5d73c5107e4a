/*
 * Opens the destination for a chosen search result by handing its config to
 * SearchRouteIntentBuilder.navigate, and reports success through onResult.
 */
package com.evdevan.xun.deviceSearch

import android.content.Context
import com.evdevan.xun.deviceSearch.bean.SearchResultItem

object SearchLandingNavigator {

    const val EXTRA_SEARCH_ALERT_ACTION = "search_alert_action"

    const val EXTRA_SEARCH_HIGHLIGHT_ID = "search_highlight_id"

    private const val TAG = "SearchLandingNavigator"

    fun navigate(context: Context, item: SearchResultItem, onResult: (Boolean) -> Unit) {
        try {
            val config = item.config
            // Only landingType "alert" passes alertAction and only "highlight" passes highlightId;
            // any other type passes null for both.
            val alertAction = if (config.landingType == "alert") config.alertAction else null
            val highlightId = if (config.landingType == "highlight") config.highlightId else null
            val success = SearchRouteIntentBuilder.navigate(
                context = context,
                config = config,
                matchedKeyword = item.matchedKeyword,
                alertAction = alertAction,
                highlightId = highlightId
            )
            onResult(success)
        } catch (e: Exception) {
            // Any exception during routing is reported as a failed navigation rather than thrown.
            onResult(false)
        }
    }
}
