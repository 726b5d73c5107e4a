/*
 * Fetches the user's saved words and sentences over HTTP and parses the JSON replies into bean
 * lists held in two LiveData fields. It then regroups those lists by language and date for the
 * screen. initData starts both requests on new threads with the current pen's eid, and each reply
 * reaches setWordsList or setSentencesList on the main thread. Those methods post a new list only
 * when the reply's code is 0 and its array is non-empty. getWordTimeList and getSentenceTimeList
 * sort the held list newest first, keep one language, and group entries under their
 * formatTimestamp() key.
 */
package com.evdevan.xun.cdb.wordbook;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.miui.zeus.landingpage.sdk.HttpClient;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.cdb.wordbook.bean.WordBookSentenceBean;
import com.evdevan.xun.cdb.wordbook.bean.WordBookTimeSentenceBean;
import com.evdevan.xun.cdb.wordbook.bean.WordBookTimeWordBean;
import com.evdevan.xun.cdb.wordbook.bean.WordBookWordBean;
import com.evdevan.xun.utils.LogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class WordBookViewModel extends ViewModel {
    // LiveData对象，持有单词列表
    public MutableLiveData<List<WordBookWordBean>> wordsLiveData;
    public MutableLiveData<List<WordBookSentenceBean>> sentencesLiveData;

    public WordBookViewModel() {
        wordsLiveData = new MutableLiveData<>();
        wordsLiveData.setValue(new ArrayList<>()); // 确保数据非空，防止空指针异常
        sentencesLiveData = new MutableLiveData<>();
        sentencesLiveData.setValue(new ArrayList<>()); // 确保数据非空，防止空指针异常
    }

    /**
     * 加载例句列表
     */
    private void loadSentences(String eid) {
        // Sends {"eid": eid} synchronously inside subscribe. subscribeOn(Schedulers.newThread())
        // runs that request on a fresh thread, and observeOn(mainThread()) delivers the reply on
        // the UI thread. Placing subscribeOn after observeOn does not change where subscribe runs.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                JSONObject object = new JSONObject();
                object.put("eid", eid);
                HttpClient.Result result = HttpClient.post("https://dict.wordbook.example/nwbook_sentence", object.toJSONString());
                if (result.isSuccess()) {
                    emitter.onNext(result.body);
                } else {
                    // A failed request ends the stream with an error. RxJava ignores the
                    // onComplete that follows, because the stream has already terminated. The
                    // empty onError below leaves the current list unchanged.
                    emitter.onError(new Throwable(result.error));
                }
                emitter.onComplete();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).subscribe(new Observer<String>() {
            // The Disposable is not stored, so nothing in this class cancels the request.
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(final String result) {
                LogUtil.v("onNext setSentencesList: " + result);
                // A null body is skipped, and any other string is parsed by setSentencesList.
                if (result != null) {
                    setSentencesList(result);
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 加载单词列表
     */
    private void loadWords(String eid) {
        // Same flow as loadSentences, but against the words endpoint and ending in setWordsList.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                JSONObject object = new JSONObject();
                object.put("eid", eid);
                HttpClient.Result result = HttpClient.post("https://dict.wordbook.example/nwbook_words", object.toJSONString());
                if (result.isSuccess()) {
                    emitter.onNext(result.body);
                } else {
                    emitter.onError(new Throwable(result.error));
                }
                emitter.onComplete();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(final String result) {
                LogUtil.v("onNext setWordsList: " + result);
                if (result != null) {
                    setWordsList(result);
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Expects a JSON object with an integer "code". When code is 0, it also needs a "sentences"
     * array whose items carry "timestamp", "sentence", "p_list" (an array of strings) and "lang".
     * Nested values are turned back into JSON text with toString() and parsed again, so each array
     * is read as a JSONArray.
     */
    private void setSentencesList(String answerStatus){
        JSONObject sentenceIsMap = (JSONObject) JSONValue.parse(answerStatus);
        // The cast unboxes the parsed value. A missing "code" throws NullPointerException, and a
        // number parsed as Long throws ClassCastException.
        int sentenceStatus = (int) sentenceIsMap.get("code");
        if(sentenceStatus == 0){
            List<WordBookSentenceBean> sentencesList = new ArrayList<>();
            // requireNonNull throws when "sentences" is absent, so only a present value reaches
            // the checks below.
            String sentencesJsonStr = Objects.requireNonNull(sentenceIsMap.get("sentences")).toString();
            if(sentencesJsonStr != null && !sentencesJsonStr.equals("")){
                JSONArray sentencesJsonArr = (JSONArray) JSONValue.parse(sentencesJsonStr);
                if(sentencesJsonArr != null){
                    // A list is posted only for a non-empty array, so an empty "sentences" array
                    // keeps the previous list. postValue hands the list to observers
                    // asynchronously.
                    if(sentencesJsonArr.size() > 0){
                        for(int i = 0; i < sentencesJsonArr.size(); i ++){
                            JSONObject wordIsMap = (JSONObject) sentencesJsonArr.get(i);

                            String mTimestamp = (String) wordIsMap.get("timestamp");
                            String mSentence = (String) wordIsMap.get("sentence");

                            List<String> mPList = new ArrayList<>();
                            // "p_list" must be present, or requireNonNull throws. An empty array
                            // gives an empty mPList.
                            String mPListJsonStr = Objects.requireNonNull(wordIsMap.get("p_list")).toString();
                            if(mPListJsonStr != null && !mPListJsonStr.equals("")){
                                JSONArray mPListJsonArr = (JSONArray) JSONValue.parse(mPListJsonStr);
                                if(mPListJsonArr != null){
                                    if(mPListJsonArr.size() > 0){
                                        for(int j = 0; j < mPListJsonArr.size(); j ++){
                                            mPList.add((String) mPListJsonArr.get(j));
                                        }
                                    }
                                }
                            }

                            String mLang = (String) wordIsMap.get("lang");

                            sentencesList.add(new WordBookSentenceBean(mTimestamp, mSentence, mPList, mLang));
                        }
                        sentencesLiveData.postValue(sentencesList);
                    }
                }
            }
        }
    }

    /**
     * Same parsing as setSentencesList, except it reads a "words" array whose items carry "word"
     * instead of "sentence", and it posts to wordsLiveData.
     */
    private void setWordsList(String answerStatus){
        JSONObject wordIsMap = (JSONObject) JSONValue.parse(answerStatus);
        int wordStatus = (int) wordIsMap.get("code");
        if(wordStatus == 0){
            List<WordBookWordBean> wordsList = new ArrayList<>();
            String exerciseJsonStr = Objects.requireNonNull(wordIsMap.get("words")).toString();
            if(exerciseJsonStr != null && !exerciseJsonStr.equals("")){
                JSONArray exerciseJsonArr = (JSONArray) JSONValue.parse(exerciseJsonStr);
                if(exerciseJsonArr != null){
                    if(exerciseJsonArr.size() > 0){
                        for(int i = 0; i < exerciseJsonArr.size(); i ++){
                            JSONObject wordInfoIsMap = (JSONObject) exerciseJsonArr.get(i);

                            String mTimestamp = (String) wordInfoIsMap.get("timestamp");
                            String mWord = (String) wordInfoIsMap.get("word");

                            List<String> mPList = new ArrayList<>();
                            String mPListJsonStr = Objects.requireNonNull(wordInfoIsMap.get("p_list")).toString();
                            if(mPListJsonStr != null && !mPListJsonStr.equals("")){
                                JSONArray mPListJsonArr = (JSONArray) JSONValue.parse(mPListJsonStr);
                                if(mPListJsonArr != null){
                                    if(mPListJsonArr.size() > 0){
                                        for(int j = 0; j < mPListJsonArr.size(); j ++){
                                            mPList.add((String) mPListJsonArr.get(j));
                                        }
                                    }
                                }
                            }

                            String mLang = (String) wordInfoIsMap.get("lang");

                            wordsList.add(new WordBookWordBean(mTimestamp, mWord, mPList, mLang));
                        }
                        wordsLiveData.postValue(wordsList);
                    }
                }
            }
        }
    }

    /**
     * isEn 0 selects entries whose lang is "zh", and any other value selects the rest. Groups come
     * out in first-seen order from the LinkedHashMap, so after the newest-first sort they are
     * newest first too. Example: timestamps "300" zh, "200" en and "100" zh with isEn 0 keep 300
     * then 100. They form one group if both give the same formatTimestamp() key, otherwise two.
     */
    public List<WordBookTimeSentenceBean> getSentenceTimeList(int isEn) {
        List<WordBookTimeSentenceBean> datas = new ArrayList<>();
        List<WordBookSentenceBean> enSentenceList = new ArrayList<>();
        List<WordBookSentenceBean> cnSentenceList = new ArrayList<>();
        // Sorts the list held by the LiveData in place, without posting, so observers are not
        // notified. Comparing o2 to o1 orders larger timestamps first. A timestamp that is not a
        // decimal long throws NumberFormatException.
        Collections.sort(Objects.requireNonNull(this.sentencesLiveData.getValue()), new Comparator<WordBookSentenceBean>() {
            @Override
            public int compare(WordBookSentenceBean o1, WordBookSentenceBean o2) {
                return Long.compare(Long.parseLong(o2.getTimestamp()), Long.parseLong(o1.getTimestamp()));
            }});
        for(int i = 0; i < sentencesLiveData.getValue().size(); i ++){
            // getLang() must be non-null. Only the exact value "zh" counts as Chinese, and every
            // other language goes to the English list.
            if(sentencesLiveData.getValue().get(i).getLang().equals("zh")){
                cnSentenceList.add(sentencesLiveData.getValue().get(i));
            } else{
                enSentenceList.add(sentencesLiveData.getValue().get(i));
            }
        }
        Map<String,List<WordBookSentenceBean>> map = new LinkedHashMap<>();
        if(isEn == 0){
            for(WordBookSentenceBean sentence : cnSentenceList) {
                // Entries whose key already exists join that group, keeping their newest-first
                // order within it.
                if (map.containsKey(sentence.formatTimestamp())) {
                    map.get(sentence.formatTimestamp()).add(sentence);
                } else {
                    List<WordBookSentenceBean> wordList = new ArrayList<>();
                    wordList.add(sentence);
                    map.put(sentence.formatTimestamp(), wordList);
                }
            }
            for(Map.Entry<String, List<WordBookSentenceBean>> entry : map.entrySet()){
                datas.add(new WordBookTimeSentenceBean(entry.getKey(), entry.getValue()));
            }
        } else{
            for(WordBookSentenceBean sentence : enSentenceList) {
                if (map.containsKey(sentence.formatTimestamp())) {
                    map.get(sentence.formatTimestamp()).add(sentence);
                } else {
                    List<WordBookSentenceBean> wordList = new ArrayList<>();
                    wordList.add(sentence);
                    map.put(sentence.formatTimestamp(), wordList);
                }
            }
            for(Map.Entry<String, List<WordBookSentenceBean>> entry : map.entrySet()){
                datas.add(new WordBookTimeSentenceBean(entry.getKey(), entry.getValue()));
            }
        }
        LogUtil.v("----datas----" + datas.toString());
        return datas;
    }

    /**
     * Same in-place sort, "zh" split and date grouping as getSentenceTimeList, applied to
     * wordsLiveData and yielding WordBookTimeWordBean groups.
     */
    public List<WordBookTimeWordBean> getWordTimeList(int isEn) {
        List<WordBookTimeWordBean> datas = new ArrayList<>();
        List<WordBookWordBean> enWordList = new ArrayList<>();
        List<WordBookWordBean> cnWordList = new ArrayList<>();
        Collections.sort(Objects.requireNonNull(this.wordsLiveData.getValue()), new Comparator<WordBookWordBean>() {
            @Override
            public int compare(WordBookWordBean o1, WordBookWordBean o2) {
                return Long.compare(Long.parseLong(o2.getTimestamp()), Long.parseLong(o1.getTimestamp()));
        }});
        for(int i = 0; i < wordsLiveData.getValue().size(); i ++){
            if(wordsLiveData.getValue().get(i).getLang().equals("zh")){
                cnWordList.add(wordsLiveData.getValue().get(i));
            } else{
                enWordList.add(wordsLiveData.getValue().get(i));
            }
        }
        Map<String,List<WordBookWordBean>> map = new LinkedHashMap<>();
        if(isEn == 0){
            for(WordBookWordBean word : cnWordList) {
                if (map.containsKey(word.formatTimestamp())) {
                    map.get(word.formatTimestamp()).add(word);
                } else {
                    List<WordBookWordBean> wordList = new ArrayList<>();
                    wordList.add(word);
                    map.put(word.formatTimestamp(), wordList);
                }
            }
            for(Map.Entry<String, List<WordBookWordBean>> entry : map.entrySet()){
                datas.add(new WordBookTimeWordBean(entry.getKey(), entry.getValue()));
            }
        } else{
            for(WordBookWordBean word : enWordList) {
                if (map.containsKey(word.formatTimestamp())) {
                    map.get(word.formatTimestamp()).add(word);
                } else {
                    List<WordBookWordBean> wordList = new ArrayList<>();
                    wordList.add(word);
                    map.put(word.formatTimestamp(), wordList);
                }
            }
            for(Map.Entry<String, List<WordBookWordBean>> entry : map.entrySet()){
                datas.add(new WordBookTimeWordBean(entry.getKey(), entry.getValue()));
            }
        }
        LogUtil.v("----datas----" + datas.toString());
        return datas;
    }

    /**
     * Both requests start with the same eid and run concurrently. Their replies may arrive in
     * either order, and each one updates only its own LiveData.
     */
    public void initData(BralalorApp app) {
        this.loadWords(app.getCurUser().getFocusPen().getEid());
        this.loadSentences(app.getCurUser().getFocusPen().getEid());
    }

}
