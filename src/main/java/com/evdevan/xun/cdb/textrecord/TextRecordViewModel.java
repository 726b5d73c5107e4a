/*
 * Keeps two LiveData lists, words and sentences, each starting as an empty list, and builds a
 * fixed set of sample day groups. buildSampleTimeBeans returns new lists on each call and does not
 * touch either LiveData.
 */
package com.evdevan.xun.cdb.textrecord;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.evdevan.xun.cdb.textrecord.bean.TextRecordSentenceBean;
import com.evdevan.xun.cdb.textrecord.bean.TextRecordTimeBean;
import com.evdevan.xun.cdb.textrecord.bean.TextRecordWordBean;

import java.util.ArrayList;
import java.util.List;

public class TextRecordViewModel extends ViewModel {
    private MutableLiveData<List<TextRecordWordBean>> wordsLiveData = new MutableLiveData<>();
    /**
     * Created in the constructor rather than at declaration, unlike wordsLiveData.
     */
    private MutableLiveData<List<TextRecordSentenceBean>> sentencesLiveData;

    public TextRecordViewModel() {
        // LiveData.setValue must run on the main thread, so this ViewModel must be constructed
        // there.
        wordsLiveData.setValue(new ArrayList<TextRecordWordBean>());
        sentencesLiveData = new MutableLiveData<>();
        sentencesLiveData.setValue(new ArrayList<TextRecordSentenceBean>());
    }

    /**
     * Returns three day groups in the order added, holding two, three and four entries. The entry
     * languages used are "en" and "cn", so WordAdapter binds every sample entry with the word
     * layout.
     */
    public List<TextRecordTimeBean> buildSampleTimeBeans() {
        List<TextRecordWordBean> beansMay21 = new ArrayList<>();
        List<TextRecordTimeBean> timeBeans = new ArrayList<>();
        List<String> o1P = new ArrayList<>();
        o1P.add("n.瓷器");
        o1P.add("n.中国");
        o1P.add("v.瓷器");
        TextRecordWordBean o1 = new TextRecordWordBean("20220521193460899", "China", o1P, "en", false);
        beansMay21.add(o1);
        // Reuses o1P, so every entry built with it shares one meaning list, and changing that list
        // changes them all.
        TextRecordWordBean o2 = new TextRecordWordBean("20220521193460899", "in", o1P, "en", false);
        beansMay21.add(o2);
        TextRecordTimeBean timeBean = new TextRecordTimeBean("05-21", beansMay21);
        timeBeans.add(timeBean);

        List<TextRecordWordBean> beansMay20 = new ArrayList<>();
        o1 = new TextRecordWordBean("20220520193460899", "中国", o1P, "cn", false);
        beansMay20.add(o1);
        o1 = new TextRecordWordBean("20220520193460899", "1953年毕业于西南农学院，1995年被选为中国工程院院士", o1P, "cn", true);
        beansMay20.add(o1);
        o1 = new TextRecordWordBean("20220520193460899", "供养", o1P, "cn", false);
        beansMay20.add(o1);
        timeBean = new TextRecordTimeBean("05-20", beansMay20);
        timeBeans.add(timeBean);

        List<TextRecordWordBean> beansMay19 = new ArrayList<>();
        // The sentence entries get lists with one meaning each, so they show a single meaning with
        // no expand control.
        List<String> questionP = new ArrayList<>();
        questionP.add("你多大了?");
        List<String> o2P = new ArrayList<>();
        o2P.add("用户点击语音按钮，能和你宠物进行对话。");
        o1 = new TextRecordWordBean("20220520193460899", "supports", o1P, "cn", false);
        beansMay19.add(o1);
        o1 = new TextRecordWordBean("20220520193460899", "How old are you？", questionP, "en", true);
        beansMay19.add(o1);
        o1 = new TextRecordWordBean("20220520193460899", "open", o1P, "cn", false);
        beansMay19.add(o1);
        o1 = new TextRecordWordBean("20220520193460899", "Users click the voice button to have a conversation with your pet.", o2P, "en", true);
        beansMay19.add(o1);
        timeBean = new TextRecordTimeBean("05-19", beansMay19);
        timeBeans.add(timeBean);

        return timeBeans;
    }
}
