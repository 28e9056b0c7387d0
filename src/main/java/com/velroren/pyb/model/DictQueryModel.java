/*
 * Turns strings set from any thread into lookup keys. setDictZi posts into dictZi, and the dictKey
 * mediator forwards only non-empty strings that differ from the key it holds.
 */
package com.velroren.pyb.model;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class DictQueryModel extends ViewModel {

    private MutableLiveData<String> dictZi;

    private MediatorLiveData<String> dictKey;

    public DictQueryModel() {
        this.dictZi = new MutableLiveData<>();
        dictKey = new MediatorLiveData<>();

        dictKey.addSource(dictZi,i->{
            String v = dictKey.getValue();
            // TextUtils.isEmpty also covers null, so null and "" are dropped before equals is
            // reached.
            if(!TextUtils.isEmpty(i)&&!i.equals(v))
                dictKey.postValue(i);
        });
    }

    public LiveData<String> getDictKey(){
        return dictKey;
    }

    public void setDictZi(String zi) {
        dictZi.postValue(zi);
    }
}
