/*
 * Holds a LiveData list of sound-record entries that starts as an empty ArrayList. The class
 * exposes no methods to read or change the list.
 */
package com.evdevan.xun.cdb.soundrecord;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.evdevan.xun.cdb.soundrecord.bean.SoundRecordBean;

import java.util.ArrayList;
import java.util.List;

public class SoundRecodViewModel extends ViewModel {

    private MutableLiveData<List<SoundRecordBean>> records;

    public SoundRecodViewModel(){
        records = new MutableLiveData<>();
        records.setValue(new ArrayList<>());
    }

}
