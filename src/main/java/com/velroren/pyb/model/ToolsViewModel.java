/*
 * Holds the state of a tools screen as LiveData chains: a dictionary query, the RecyclerView
 * adapter, and a header view paired with a string key. Setters post into MutableLiveData inputs,
 * and MediatorLiveData outputs pass values on, dropping repeats or incomplete data. Mediator
 * sources run only while the mediator is observed, so getDictQueryCall, getMainAdapter and
 * getHashMapMediatorLiveData must be observed for anything to flow.
 */
package com.velroren.pyb.model;

import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

public class ToolsViewModel extends ViewModel {

    private MutableLiveData<View> headerNewView;
    private MutableLiveData<RecyclerView.Adapter> mainAdapter;

    private MediatorLiveData<RecyclerView.Adapter> toolsAdapter;
    private MutableLiveData<String> postHeaderViewValue;

    private MediatorLiveData<HashMap<String,View>> hashMapMediatorLiveData;

    private MutableLiveData<DictModel> dictQuery;
    private MediatorLiveData<DictModel> dictQueryCall;

    //标识工具当前的状态信息，用于一些控制
    private MediatorLiveData<Integer> toolState;

    public ToolsViewModel() {
        // toolState gets no source here; callers set it or attach sources through getToolState.
        toolState = new MediatorLiveData<>();

        //词典
        dictQuery = new MutableLiveData<>();
        dictQueryCall = new MediatorLiveData<>();

        // A query that equals the current dictQueryCall value is not re-emitted.
        dictQueryCall.addSource(dictQuery, dictModel -> {
            if (!dictModel.equals(dictQueryCall.getValue())){
                dictQueryCall.postValue(dictModel);
            }
        });

        headerNewView = new MutableLiveData<>();
        mainAdapter = new MutableLiveData<>();
        toolsAdapter = new MediatorLiveData<>();

        toolsAdapter.addSource(mainAdapter, adapter -> {
            //双重判定，主要是去除掉重复数据
            RecyclerView.Adapter<?> oldAdapter = toolsAdapter.getValue();
            // A null adapter is ignored, and one equal to the adapter already held is not posted
            // again.
            if(adapter!=null && !adapter.equals(oldAdapter)){
                toolsAdapter.postValue(adapter);
            }
        });

        postHeaderViewValue = new MutableLiveData<>();
        hashMapMediatorLiveData = new MediatorLiveData<>();

        // A non-empty key paired with the header view already delivered becomes a new single-entry
        // map. If the header is not set yet, the key is dropped and not retried when the view
        // arrives, so setHeaderNewView must reach the main thread first.
        hashMapMediatorLiveData.addSource(postHeaderViewValue, s -> {
            View headerView = headerNewView.getValue();
            if(headerView!= null && !TextUtils.isEmpty(s)){
                HashMap<String,View> hashMap = new HashMap<>();
                hashMap.put(s, headerView);
                hashMapMediatorLiveData.postValue(hashMap);
            }
        });


    }

    public MediatorLiveData<DictModel> getDictQueryCall() {
        return dictQueryCall;
    }

    public void setDictQuery(DictModel value) {
        dictQuery.postValue(value);
    }

    public LiveData<HashMap<String,View>> getHashMapMediatorLiveData() {
        return hashMapMediatorLiveData;
    }

    //请参考箭头函数。
    public void setPostHeaderViewValue(String value){
        postHeaderViewValue.postValue(value);
    }


    @Override
    public void onCleared() {
        super.onCleared();
    }

    /**
     * Returns the filtered toolsAdapter, not mainAdapter, so observers see each non-null adapter
     * only once.
     */
    public LiveData<RecyclerView.Adapter> getMainAdapter() {
        return toolsAdapter;
    }

    public void setMainAdapter(RecyclerView.Adapter adapter) {
        mainAdapter.postValue(adapter);
    }

    public void setHeaderNewView(View view) {
        headerNewView.postValue(view);
    }

    public LiveData<View> getHeaderNewView() {
        return headerNewView;
    }

    public MediatorLiveData<Integer> getToolState() {
        return toolState;
    }
}
