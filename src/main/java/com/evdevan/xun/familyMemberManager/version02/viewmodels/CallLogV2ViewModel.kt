/*
 * Loads a watch's call log from the cloud page by page and keeps every fetched entry in
 * callLogList. It also keeps a search-filtered view of those entries in filteredCallLogList, and
 * checks whether the user may view the log. fetchInitialCallLogs seeds the paging key and clears
 * the list, and fetchCallLogs sends the request. doCallBack then appends the parsed rows,
 * refreshes the filtered view and stores the key that fetchMoreCallLogs uses next. initWatch must
 * run first: fetching and the auth check return early, and parsing skips all whitelist lookups,
 * while curWatch is null. Names and contact details come from the app's phone whitelist, both when
 * a row is parsed and when updateCallLogsWithNewContactInfo reapplies them.
 */
package com.evdevan.xun.familyMemberManager.version02.viewmodels

import androidx.lifecycle.MutableLiveData
import com.welderex.wear.CloudCallback
import com.welderex.wear.PinyinHelper2
import com.evdevan.xun.R
import com.evdevan.xun.base.BaseViewModel
import com.evdevan.xun.beans.CallLogData
import com.evdevan.xun.beans.MyMsgData
import com.evdevan.xun.beans.WatchData
import com.evdevan.xun.utils.CloudBridgeUtil
import com.evdevan.xun.utils.LogUtil
import com.evdevan.xun.utils.PersonalAuth
import com.evdevan.xun.utils.TimeUtil
import net.minidev.json.JSONArray
import net.minidev.json.JSONObject
import java.util.Locale

/**
 * Serves as its own CloudCallback, so every call-log page request is answered through doCallBack.
 */
class CallLogV2ViewModel : BaseViewModel(), CloudCallback {

	/**
	 * Grows with each page fetched since the last fetchInitialCallLogs; doCallBack appends to this
	 * same list instance.
	 */
	val callLogList = MutableLiveData<ArrayList<CallLogData>>(ArrayList())
	val authorizationStatus = MutableLiveData<AuthStatus>()
	val isLoading = MutableLiveData<Boolean>()
	val toast = MutableLiveData<String>()

	/**
	 * Set by initWatch and read by every request and by parsing.
	 */
	private var curWatch: WatchData? = null
	/**
	 * Cloud key of the next page to request; null once buildNextKey finds no further page, which
	 * fetchMoreCallLogs reports with a toast.
	 */
	private var nextKey: String? = null
	/**
	 * Set before a request is sent and cleared in doCallBack whatever the result code, so only one
	 * page request is outstanding at a time.
	 */
	private var isFetching = false

	/**
	 * AUTHORIZED when the log is authorised; otherwise split by whether the current user is the
	 * watch's admin.
	 */
	enum class AuthStatus {
		AUTHORIZED, ADMIN_NEEDS_AUTH, NOT_ADMIN_NEEDS_AUTH
	}

	fun initWatch(watch: WatchData) {
		this.curWatch = watch
	}

	fun fetchInitialCallLogs() {
		val eid = curWatch?.eid
		// The first 14 characters of the converted fixed time become the starting key for the
		// first page.
		val time = TimeUtil.getOrderTime("21000101010101001")
		val startTime = time.substring(0, 14)
		nextKey = "EP/$eid/CALLLOG/$startTime"
		// Clears in place without posting, so observers see the change only when doCallBack posts
		// the first page.
		callLogList.value?.clear()
		fetchCallLogs()
	}

	fun fetchMoreCallLogs() {
		// Checked before isFetching, so a call after the last page shows the toast even while a
		// request is in flight.
		if (nextKey.isNullOrEmpty()) {
			toast.postValue(mApp.getString(R.string.toast_all_calls_are_loaded))
			return
		}
		if (!isFetching) {
			fetchCallLogs()
		}
	}

	private fun fetchCallLogs() {
		val watch = curWatch ?: return
		isFetching = true
		isLoading.postValue(true)

		// The payload carries the watch EID and the key of the page to read.
		val reqPl = JSONObject()
		reqPl["EID"] = watch.eid
		reqPl["Key"] = nextKey
		val reqMsg = MyMsgData()
		reqMsg.reqMsg = CloudBridgeUtil.obtainCloudMsgContent(
			40121, TimeUtil.generateMsgSN(), mApp.token, reqPl
		)
		reqMsg.callback = this
		mApp.netService?.sendMessage2(reqMsg)
	}

	/**
	 * Filters the loaded log by the lowercased query and posts the matches; the query is
	 * remembered so later pages and contact updates refilter with it. Example: "138" keeps entries
	 * whose number, name or name pinyin contains 138.
	 */
	fun performSearch(query: String) {
		val searchQuery = query.lowercase(Locale.getDefault())
		// Stored before the empty check, so an empty query also resets the remembered one.
		currentSearchQuery = searchQuery
		val sourceList = callLogList.value ?: arrayListOf()
		if (searchQuery.isEmpty()) {
			clearSearch()
			return
		}

		val filteredList = ArrayList<CallLogData>()
		for (item in sourceList) {
			if (matchesSearchQuery(item, searchQuery)) {
				filteredList.add(item)
			}
		}
		filteredCallLogList.postValue(filteredList)
	}

    fun clearSearch() {
        filteredCallLogList.postValue(callLogList.value ?: arrayListOf())
    }

	/**
	 * Replaces the visible list with the given one as is, without filtering.
	 */
	fun onCallLogsFetched(logs: ArrayList<CallLogData>) {
		this.filteredCallLogList.value = logs
	}

	/**
	 * What the screen shows: the whole log, or only the matches for currentSearchQuery.
	 */
	val filteredCallLogList = MutableLiveData<ArrayList<CallLogData>>()
    var currentSearchQuery = "" // Store the current search query

	/**
	 * On rc 1 parses PL.List, appends the rows, refreshes the filtered view and advances nextKey;
	 * any other rc only shows a network toast. The flags are cleared first, so after a failure
	 * fetchMoreCallLogs can try the same key again.
	 */
	override fun doCallBack(reqMsg: JSONObject?, respMsg: JSONObject) {
		isFetching = false
		isLoading.postValue(false)

		val rc = CloudBridgeUtil.getCloudMsgRC(respMsg)
		if (rc == 1) { // Success
			val pl = respMsg["PL"] as? JSONObject
			if (pl != null) {
				val list = pl["List"] as? JSONArray
				val newItems = callLogList.value ?: arrayListOf()
				list?.forEach {
					newItems.add(parseCallLogData(it as JSONObject))
				}
				callLogList.postValue(newItems)
				if (currentSearchQuery.isEmpty()) {
					onCallLogsFetched(callLogList.value!!)
				} else {
					performSearch(currentSearchQuery)
				}
				// Runs after the rows are added and takes this page's last item to form the next
				// key.
				buildNextKey(pl, list)
			}
		} else {
			toast.postValue(mApp.getString(R.string.toast_network_abnormal))
		}
	}

	/**
	 * Builds one row from a response item. A non-empty whitelist nickname replaces the cloud name,
	 * and a whitelist match also supplies the EID, attribute, avatar and contact type; contactType
	 * stays -1 with no number or no match.
	 */
	private fun parseCallLogData(json: JSONObject): CallLogData {
		val callLog = CallLogData()
		val number = json["number"] as? String
		var name = json["name"] as? String
		var contactType = -1

		curWatch?.let { watch ->
			callLog.watchEid = watch.eid
			if (!number.isNullOrEmpty()) {
				val phoneWhite = mApp.getPhoneWhiteDataByNumber(watch.eid, number)
				if (phoneWhite != null && !phoneWhite.nickname.isNullOrEmpty()) {
					name = phoneWhite.nickname
				}
				phoneWhite?.let {
					callLog.eid = it.userEid
					callLog.attri = it.attri
					callLog.headpath = it.headKey
					callLog.avatar = it.avatar
					contactType = it.contactType
					// Contact types 2 and 3 get a suffix appended to the name
					if (contactType == 2 || contactType == 3) {
						name += mApp.getString(R.string.unavailable)
					}
				}
			}
		}
		callLog.name = name
		callLog.number = number
		callLog.localNumber = json["local_num"] as? String
		// Three zeros are appended to the time before conversion; duration and type fall back to 0
		// when missing or not numeric.
		callLog.timestamp = TimeUtil.getOrderTime(json["time"].toString() + "000")
		callLog.duration = (json["duration"] as? Number)?.toInt() ?: 0
		callLog.type = (json["type"] as? Number)?.toInt() ?: 0
		callLog.contactType = contactType
		return callLog
	}

	/**
	 * Asks the cloud for the callRecord authorization, then takes the status from the locally
	 * stored result, ignoring the returned code. Without a connection only a toast is posted and
	 * authorizationStatus stays unchanged.
	 */
	fun checkAuthorization() {
		val watch = curWatch ?: return
		val netService = mApp.netService
		if (netService != null && netService.checkNetworkConnected()) {
            PersonalAuth.getAuthResultFromCloud(watch.eid, "callRecord", mApp, object :
				PersonalAuth.AuthResultListener {
                override fun onResult(code: Int, msg: String) {
                    if (PersonalAuth.isCallLogeAuthorised(mApp, watch.eid)) {
                        authorizationStatus.postValue(AuthStatus.AUTHORIZED)
                    } else {
                        if (mApp.isMeAdmin(watch)) {
                            authorizationStatus.postValue(AuthStatus.ADMIN_NEEDS_AUTH)
                        } else {
                            authorizationStatus.postValue(AuthStatus.NOT_ADMIN_NEEDS_AUTH)
                        }
                    }
                }
            })
        } else {
			toast.postValue(mApp.getString(R.string.toast_network_abnormal))
		}
	}

	/**
	 * After access is granted the log is reloaded from the start and an EID query is sent for the
	 * current watch.
	 */
	fun onAuthorizationGranted() {
		fetchInitialCallLogs()
		mApp.netService?.sendEidQuery(curWatch?.eid)
	}

    /**
     * A further page exists only if the response has NextKey and this page was not empty; then the
     * next key is built from the last item's Key, e.g. Key K gives EP/<eid>/CALLLOG/K. Otherwise
     * nextKey becomes null.
     */
    private fun buildNextKey(pl: JSONObject, list: JSONArray?) {
        val containsKey = pl.containsKey("NextKey")
        if (containsKey && list != null && !list.isEmpty()) {
			val lastObject = list[list.size - 1] as JSONObject
			val lastKey = lastObject["Key"] as String
            nextKey = "EP/" + curWatch?.eid + "/CALLLOG/" + lastKey
        } else {
			nextKey = null
		}
	}

	/**
	 * Reapplies whitelist data to every loaded row, changing the existing CallLogData objects and
	 * posting them in a new list; rows without a match keep their old details.
	 */
	fun updateCallLogsWithNewContactInfo() {
		val currentList = callLogList.value ?: return
		val watch = curWatch ?: return
		val watchEid = watch.eid ?: return

		val updatedList = ArrayList<CallLogData>(currentList.size)

		for (originalData in currentList) {
			var updatedName = originalData.name
			val phoneNumber = originalData.number
			var contactSuffix: String? = null

			val phoneWhite = mApp.getPhoneWhiteDataByNumber(watchEid, phoneNumber)

			if (phoneWhite != null && !phoneWhite.nickname.isNullOrEmpty()) {
				updatedName = phoneWhite.nickname
			}

			phoneWhite?.let {
				originalData.eid = it.userEid
				originalData.attri = it.attri
				originalData.headpath = it.headKey
				originalData.avatar = it.avatar
				originalData.contactType = it.contactType
				if (it.contactType == 2 || it.contactType == 3) {
					contactSuffix = mApp.getString(R.string.unavailable)
				}
			}

			// Appended only if the name lacks it, so repeated updates do not stack the suffix.
			if (contactSuffix != null && !updatedName!!.contains(contactSuffix!!)) {
				updatedName += contactSuffix
			}
			originalData.name = updatedName
			LogUtil.e("contact:" + originalData.name + ":" + originalData.attri + ":" + originalData.eid + ":" + originalData.number)
			updatedList.add(originalData)
		}

		callLogList.postValue(updatedList)

		// Refilters with the remembered query so the visible list shows the updated names.
		if (currentSearchQuery.isEmpty()) {
			filteredCallLogList.postValue(updatedList)
		} else {
			val filteredList = ArrayList<CallLogData>()
			for (item in updatedList) {
				if (matchesSearchQuery(item, currentSearchQuery)) {
					filteredList.add(item)
				}
			}
			filteredCallLogList.postValue(filteredList)
		}
	}

	/**
	 * Matches if the number, the lowercased name, or, for a name starting with a Chinese
	 * character, its lowercased pinyin contains the query.
	 */
	private fun matchesSearchQuery(callLog: CallLogData, queryLower: String): Boolean {
		val nameToMatch = callLog.name
		val number = callLog.number ?: ""

		// Match against phone number
		val numberMatch = number.contains(queryLower)

		// Match against original name (case-insensitive)
		val nameLowerMatch = nameToMatch?.lowercase(Locale.getDefault())?.contains(queryLower) == true

		// Match against pinyin of name (case-insensitive for the search term)
		val pinyinMatch = if (!callLog.name.isNullOrEmpty() && PinyinHelper2.isChinese(callLog.name!![0])) {
			val pinyin = PinyinHelper2.toPinyin(callLog.name!!, "").lowercase(Locale.getDefault())
			pinyin.contains(queryLower)
		} else {
			false
		}
		return numberMatch || nameLowerMatch || pinyinMatch
	}
}
