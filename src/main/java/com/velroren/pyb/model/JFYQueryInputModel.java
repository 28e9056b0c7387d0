/*
 * Carries query input text and find strings between views. setInput posts into input, and the
 * inputData mediator passes a string on only when it differs from the one it holds; find has no
 * mediator, so every delivered value of setFind reaches observers.
 */
package com.velroren.pyb.model;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class JFYQueryInputModel extends ViewModel {

    private MutableLiveData<String> input;

    private MediatorLiveData<String> inputData;

    private MutableLiveData<String> find;

    public JFYQueryInputModel(){
        input = new MutableLiveData<>();
        inputData = new MediatorLiveData<>();
        find = new MutableLiveData<>();

        inputData.addSource(input,i->{
            // The incoming string must be non-null, since equals is called on it; the first
            // delivery always passes because the mediator starts out holding null.
            if(!i.equals(inputData.getValue()))
                inputData.postValue(i);
        });
    }

    public LiveData<String> getFind() {
        return find;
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

    public void setFind(String find) {
        this.find.postValue(find);
    }
}
