/*
 * Loads a pen's word book and sentence book over HTTP and merges them into one look-up history.
 * initData reads the focused pen's eid and starts both requests plus a word-book detail call. Each
 * request runs on a new thread and hands its JSON body to the main thread, where a parser turns
 * each entry into a LookUpWordBean. Parsed items are posted to wordsList or sentencesList and
 * appended to the shared mList. getAllData later sorts mList newest first and groups it by date,
 * so it only reflects responses that have already been parsed.
 */
package com.evdevan.xun.cdb.lookuprecord

import android.util.Base64

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import com.miui.zeus.landingpage.sdk.HttpClient
import com.evdevan.xun.BralalorApp
import com.evdevan.xun.base.BaseViewModel
import com.evdevan.xun.base.ResponseBody
import com.evdevan.xun.base.CdbServiceApi
import com.evdevan.xun.cdb.lookuprecord.bean.CdbWordBookBean
import com.evdevan.xun.cdb.lookuprecord.bean.LookUpTimeBean
import com.evdevan.xun.cdb.lookuprecord.bean.LookUpWordBean
import com.evdevan.xun.utils.AESUtil
import com.evdevan.xun.utils.LogUtil

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import net.minidev.json.JSONArray
import net.minidev.json.JSONObject
import net.minidev.json.JSONValue

import java.util.Collections

class LookUpRecordViewModel : BaseViewModel() {
    /**
     * Shared store of both words and sentences. Only the two parsers append to it and only
     * getAllData reorders it, so calling initData again adds the same entries a second time.
     */
    var mList: MutableList<LookUpWordBean> = mutableListOf()
    var lookupResponse: MediatorLiveData<ResponseBody<LookUpWordBean>> = MediatorLiveData()
    /**
     * Each holds the latest parsed batch of its kind; a new response replaces the value rather
     * than adding to it.
     */
    var wordsList: MutableLiveData<List<LookUpWordBean>> = MutableLiveData()
    var sentencesList: MutableLiveData<List<LookUpWordBean>> = MutableLiveData()
    /**
     * Receives the mList instance itself from getAllData.
     */
    var lists: MutableLiveData<List<LookUpWordBean>> = MutableLiveData()

    /**
     * Seeds the three lists with empty lists, so observers start from an empty list instead of
     * null.
     */
    init {
        wordsList.value = ArrayList()
        sentencesList.value = ArrayList()
        lists.value = ArrayList()
    }

    /**
     * 获取单词本
     */
    private fun getWordBookWordData(app: BralalorApp,eid: String) {
        // Builds a cold Observable whose body does the blocking POST; nothing runs until the
        // subscribe below. A successful response emits its body once, and a failed one ends the
        // stream with the response's error text.
        val vmObservable = Observable.create<String> { emitter ->
            val obj = JSONObject()
            obj["eid"] = eid
            val aesKey = app.netService.aesKey

            // JSONObject 转字符串并算出 base64
            val body = Base64.encodeToString(AESUtil.encryptAESCBC(obj.toJSONString(), aesKey,aesKey), Base64.NO_WRAP)
            LogUtil.v("WORDS_PATH body : $body")
            val response = HttpClient.post( URLHEAD+ WORDS_PATH, obj.toJSONString())
            if (response.isSuccess()){
                emitter.onNext(response.body)
            }else{
                emitter.onError(Throwable(response.error))
            }
            emitter.onComplete()
        }
        // subscribeOn moves the request onto a fresh thread, while observeOn delivers onNext and
        // onError on the main thread, so the parser and mList are only touched there.
        vmObservable.observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.newThread())
            .subscribe(object : Observer<String>{
                override fun onSubscribe(d: Disposable) {
                }
                override fun onNext(t: String) {
                    LogUtil.v("onNext setWordsList: $t")
                    t?.run {
                        setWordsList(t)
                    }
                }

                // A failed request is only logged; wordsList keeps its previous value and mList
                // gets nothing.
                override fun onError(e: Throwable) {
                    LogUtil.v("onError setWordsList: ${e.message}")
                }

                override fun onComplete() {
                }
            })
    }
    /**
     * 获取例句本
     */
    private fun getWordBookSentenceData(app: BralalorApp, eid:String) {
        // Same flow as the word request, but posting to SENTENCES_PATH and feeding
        // setSentencesList.
        val vmObservable = Observable.create<String> { emitter ->
            val obj = JSONObject()
            obj["eid"] = eid
            val aesKey = app.netService.aesKey

            // JSONObject 转字符串并算出 base64
            val body = Base64.encodeToString(AESUtil.encryptAESCBC(obj.toJSONString(), aesKey,aesKey), Base64.NO_WRAP)
            LogUtil.v("WORDS_PATH body : $body")
            // 发起请求
            val response = HttpClient.post( URLHEAD+ SENTENCES_PATH, obj.toJSONString())
            if (response.isSuccess()){
                emitter.onNext(response.body)
            }else{
              emitter.onError(Throwable(response.error))
            }
            emitter.onComplete()
        }
        vmObservable.observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.newThread())
            .subscribe(object : Observer<String>{
                override fun onSubscribe(d: Disposable) {
                }
                override fun onNext(t: String) {
                    LogUtil.v("onNext setSentencesList: $t")
                    t?.run {
                        setSentencesList(t)
                    }
                }

                override fun onError(e: Throwable) {
                    LogUtil.v("onError setSentencesList: ${e.message}")
                }

                override fun onComplete() {
                }
            })
    }
    /**
     * Sorts mList in place by numeric timestamp, newest first, then groups entries by their date
     * into one LookUpTimeBean per date.
     */
    fun getAllData(): List<LookUpTimeBean>{
        val datas2: MutableList<LookUpTimeBean> = ArrayList()
        // lists gets the same list object that is sorted just below, not a copy.
        lists.postValue(mList)

        // 根据查询时间
        mList.let {
            // Comparing p2 to p1 gives descending order, so timestamps 5 and 9 come out as 9 then
            // 5. Every timestamp must parse as a Long, or toLong throws.
            Collections.sort(it) { p1, p2 -> p2.timestamp.toLong().compareTo(p1.timestamp.toLong()) }
        }

        // A linked map keeps groups in the order each date first appears in the sorted list; dates
        // A, A, B give group A with two items, then B with one.
        val tmp: MutableMap<String, MutableList<LookUpWordBean>> = linkedMapOf()
        for (bean in mList) {
            if (tmp.containsKey(bean.date)) {
                tmp[bean.date]!!.add(bean)
            } else {
                val list1 :MutableList<LookUpWordBean> = ArrayList()
                list1.add(bean)
                tmp[bean.date] = list1
            }
        }
        // An empty mList gives an empty result.
        for ((key, value) in tmp) {
            datas2.add(
                LookUpTimeBean(
                    key,
                    value
                )
            )
        }
        LogUtil.v("----datas----${datas2}")
        return datas2
    }

    /**
     * Starts three independent requests for the currently focused pen. They finish in any order,
     * so getAllData called right after may see only some of the data, or none.
     */
    fun initData(mApp: BralalorApp){
        // 拿单词本数据
        val wordBookWordEid = mApp.curUser.getFocusPen().eid
        getWordBookWordData(mApp, wordBookWordEid)

        // 拿例句本数据
        val wordBookSentenceEid = mApp.curUser.getFocusPen().eid
        getWordBookSentenceData(mApp, wordBookSentenceEid)

        val wordBookDetailEid = mApp.curUser.getFocusPen().eid
        cdbWordBookDetail(wordBookDetailEid)
    }


    /**
     * Parses a sentence-book response; only code 0 with a non-empty sentences array changes state,
     * and anything else leaves every list as it was.
     */
    private fun setSentencesList(string: String) {
        val jsonObject: JSONObject = JSONValue.parse(string) as JSONObject
        val code = jsonObject["code"] as Int
        if (code == 0){
            val datas: MutableList<LookUpWordBean> = ArrayList()
            // The array is turned back into text and parsed again; a missing key becomes the empty
            // string and skips parsing.
            val sentences = jsonObject["sentences"]?.toString() ?: ""
            if (sentences != "") {
                //json字符串转数组
                val jsa: JSONArray? = JSONValue.parse(sentences) as JSONArray
                // An empty array posts nothing, so sentencesList keeps its old value.
                if (jsa!!.size > 0) {
                    for (i in 0 until jsa.size) {
                        val plistStr = jsa[i] as JSONObject
                        val timestamp = plistStr["timestamp"] as String?
                        val sentence = plistStr["sentence"] as String?
                        val pList: MutableList<String> =
                            ArrayList()
                        // Every p_list element must be a string or the cast throws; the elements
                        // become the list handed to LookUpWordBean.
                        val plist = plistStr["p_list"].toString()
                        if (plist != "") {
                            val pListArray: JSONArray = JSONValue.parse(plist) as JSONArray
                            if (pListArray.size > 0) {
                                for (j in 0 until pListArray.size) {
                                    pList.add(pListArray[j] as String)
                                }
                            }
                        }
                        val lang = plistStr["lang"] as String?
                        val data = LookUpWordBean(
                            timestamp,
                            sentence,
                            pList,
                            lang,
                            true)
                        // Built with the last flag true, where setWordsList passes false, so
                        // merged mList entries carry which parser made them.
                        datas.add(data)
                    }
                    // postValue replaces the whole list, while mList accumulates across calls.
                    sentencesList.postValue(datas)
                    mList.addAll(datas)
                }
            }
        }
    }

    /**
     * Mirror of setSentencesList for the words key, with each item built with the last flag false.
     */
    private fun setWordsList(string: String) {
        val jsonObject: JSONObject = JSONValue.parse(string) as JSONObject
        val code = jsonObject["code"] as Int
        if (code == 0){
            val datas: MutableList<LookUpWordBean> = ArrayList()
            val words = jsonObject["words"]?.toString() ?: ""
            if (words != "") {
                //json字符串转数组
                val jsa: JSONArray? = JSONValue.parse(words) as JSONArray
                if (jsa!!.size > 0) {
                    for (i in 0 until jsa.size) {
                        val plistStr = jsa[i] as JSONObject
                        val timestamp = plistStr["timestamp"] as String?
                        val word = plistStr["word"] as String?
                        val pList: MutableList<String> =
                            ArrayList()
                        val plist = plistStr["p_list"].toString()
                        if (plist != "") {
                            val pListArray: JSONArray = JSONValue.parse(plist) as JSONArray
                            if (pListArray.size > 0) {
                                for (j in 0 until pListArray.size) {
                                    pList.add(pListArray[j] as String)
                                }
                            }
                        }
                        val lang = plistStr["lang"] as String?
                        val data = LookUpWordBean(
                            timestamp,
                            word,
                            pList,
                            lang,
                            false)
                        datas.add(data)
                    }
                    wordsList.postValue(datas)
                    mList.addAll(datas)
                }
            }
        }
    }

    /**
     * Runs the word-book request for eid through CdbServiceApi inside launch and returns the
     * LiveData that launch yields.
     */
    fun cdbWordBookDetail(eid: String): LiveData<CdbWordBookBean> =
        launch {
            CdbServiceApi.getInstance(null).getWordBookWords(hashMapOf(Pair("eid",eid)))
        }

    companion object {
        /**
         * URLHEAD joined with a path gives the full POST address for each request.
         */
        const val URLHEAD = "https://dict.service.example"
        const val SENTENCES_PATH = "/q_sentence"
        const val WORDS_PATH = "/q_words"
        /**
         * Sample responses in the shape the parsers read: code 0 plus an array of objects with
         * timestamp, text, p_list and lang.
         */
        private const val WORDDATA = "{\n\"code\":0,\n\"eid\": \"E4175EDD389A640B591A4C58A610CF4B\",\n\"words\":[ {\n\"timestamp\": \"20211109193460899\",\n \"word\": \"China\",\n \"p_list\": [\"n.瓷器\",\"n.中国\"],\n\"lang\":\"en\" \n}]\n}\n"
        private const val SENTENCEDATA = "{\n\"code\":0,\n\"eid\": \"E4175EDD389A640B591A4C58A610CF4B\",\n\"sentences\":[ {\n\"timestamp\": \"20211109193460899\",\n \"sentence\": \"hello world\",\n \"p_list\": [\"你好世界\"],\n\"lang\":\"en\" \n}]\n}"
    }
}
