/*
 * Holds the shared data of the main view: tool names, a rate letter, two Integer arrays, pinyin
 * and cache tables, a state number and grid click objects. Most channels are plain MutableLiveData
 * whose getters hand out the mutable object, so callers can set them directly as well as through
 * the postValue setters. mainState and gridClick feed mediators instead, and observers read them
 * through getMainStateCall and getGridClickCall.
 */
package com.velroren.pyb.model;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.velroren.pyb.data.DataCacheTable;
import com.velroren.pyb.data.DataPinYinTable;

public class MainViewModel extends ViewModel {

    private MutableLiveData<String[]> toolNames;

    private MutableLiveData<String> rateLetter;

    private MutableLiveData<Integer[]> drillSun;

    private MutableLiveData<Integer[]> testSun;

    private MutableLiveData<DataPinYinTable> pinyinData;

    private MutableLiveData<DataCacheTable> dictData;

    private MutableLiveData<Integer> mainState;

    private MediatorLiveData<Integer> mainStateCall;

    private MutableLiveData<Object> gridClick;

    private MediatorLiveData<Object> gridClickCall;

    public MainViewModel(){
        toolNames = new MutableLiveData<>();
        rateLetter = new MutableLiveData<>();
        drillSun = new MutableLiveData<>();
        testSun = new MutableLiveData<>();
        pinyinData = new MutableLiveData<>();
        dictData = new MutableLiveData<>();
        mainState = new MutableLiveData<>();
        mainStateCall = new MediatorLiveData<>();

        mainStateCall.addSource(mainState,integer -> {
            if(mainStateCall.getValue()!=integer)
                mainStateCall.postValue(integer);
        });

        gridClick = new MutableLiveData<>();
        gridClickCall = new MediatorLiveData<>();

        gridClickCall.addSource(gridClick,(i)->{
            // An object equal to the one held is dropped; setGridClick must not pass null, because
            // equals is called on the incoming value.
            if(!i.equals(gridClickCall.getValue()))
                gridClickCall.postValue(i);
        });
    }

    public MutableLiveData<DataCacheTable> getDictData() {
        return dictData;
    }

    public MutableLiveData<Integer[]> getDrillSun() {
        return drillSun;
    }

    public LiveData<Object> getGridClickCall() {
        return gridClickCall;
    }

    /**
     * Returned as MediatorLiveData, so a caller may also add further sources to it or set its
     * value directly.
     */
    public MediatorLiveData<Integer> getMainStateCall() {
        return mainStateCall;
    }

    public MutableLiveData<DataPinYinTable> getPinyinData() {
        return pinyinData;
    }

    public MutableLiveData<String> getRateLetter() {
        return rateLetter;
    }

    public MutableLiveData<Integer[]> getTestSun() {
        return testSun;
    }

    public MutableLiveData<String[]> getToolNames() {
        return toolNames;
    }

    @Override
    public void onCleared() {
        super.onCleared();
    }

    public void setDictData(DataCacheTable dictData) {
        this.dictData.postValue(dictData);
    }

    /**
     * The array itself is posted; changing its elements afterwards changes what observers see.
     */
    public void setDrillSun(Integer[] drillSun) {
        this.drillSun.postValue(drillSun);
    }

    public void setGridClick(Object is) {
        this.gridClick.postValue(is);
    }

    /**
     * The int is boxed before posting; mainState has no getter, so observers see states only
     * through mainStateCall.
     */
    public void setMainState(int state){
        mainState.postValue(state);
    }

    public void setPinyinData(DataPinYinTable pinyinData) {
        this.pinyinData.postValue(pinyinData);
    }

    public void setRateLetter(String rateLetter) {
        this.rateLetter.postValue(rateLetter);
    }

    public void setTestSun(Integer[] testSun) {
        this.testSun.postValue(testSun);
    }

    public void setToolNames(String[] toolNames) {
        this.toolNames.postValue(toolNames);
    }
}
