/*
 * Three separate LiveData channels, two carrying DataCacheTable.Cache entries and one a string;
 * none of them depends on the others. Each setter uses postValue, so it may be called from any
 * thread. Nothing filters repeats, so an equal value posted again reaches observers again, though
 * several posts made before the main thread runs collapse to the last.
 */
package com.velroren.pyb.model;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.velroren.pyb.data.DataCacheTable;

public class HistoryModel extends ViewModel {

    private MutableLiveData<DataCacheTable.Cache> cacheMutableLiveData;

    private MutableLiveData<DataCacheTable.Cache> delLiveData;

    private MutableLiveData<String> stateAll;

    public HistoryModel(){
        this.cacheMutableLiveData = new MutableLiveData<>();

        this.delLiveData = new MutableLiveData<>();

        this.stateAll = new MutableLiveData<>();
    }

    public LiveData<DataCacheTable.Cache> getCacheMutableLiveData() {
        return cacheMutableLiveData;
    }

    public void setCacheMutableLiveData(DataCacheTable.Cache history) {
        this.cacheMutableLiveData.postValue(history);
    }

    public LiveData<DataCacheTable.Cache> getDelLiveData() {
        return delLiveData;
    }

    public void setDelLiveData(DataCacheTable.Cache delLiveData) {
        this.delLiveData.postValue(delLiveData);
    }

    public LiveData<String> getStateAll() {
        return stateAll;
    }

    public void setStateAll(String stateAll) {
        this.stateAll.postValue(stateAll);
    }
}
