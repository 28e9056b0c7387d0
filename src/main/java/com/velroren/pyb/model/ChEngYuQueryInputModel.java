/*
 * Carries query input text and click strings between views. setInput posts into input, and the
 * inputData mediator passes a string on only when it differs from the one it holds. clickData has
 * no mediator, so every value given to setClickData reaches observers, repeats included.
 */
package com.velroren.pyb.model;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class ChEngYuQueryInputModel extends ViewModel {
    private MutableLiveData<String> input;
    private MediatorLiveData<String> inputData;

    private MutableLiveData<String> clickData;

    public ChEngYuQueryInputModel(){
        input = new MutableLiveData<>();
        inputData = new MediatorLiveData<>();
        clickData = new MutableLiveData<>();

        inputData.addSource(input,i->{
            // setInput must not be given null, because equals is called on the incoming string.
            // Two separate deliveries of the same text pass only the first.
            if(!i.equals(inputData.getValue()))
                inputData.postValue(i);
        });
    }

    public LiveData<String> getClickData() {
        return clickData;
    }

    public LiveData<String> getInputData() {
        return inputData;
    }

    public void setInput(String input){
        this.input.postValue(input);
    }

    @Override
    public void onCleared() {
        super.onCleared();
    }

    public void setClickData(String clickData) {
        this.clickData.postValue(clickData);
    }
}
