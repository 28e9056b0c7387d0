/*
 * Holds one words string that any thread posts through setWords and that observers read through
 * getWords as read-only LiveData.
 */
package com.velroren.pyb.model;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class WordsModel extends ViewModel {

    private MutableLiveData<String> words = new MutableLiveData<>();

    public LiveData<String> getWords() {
        return words;
    }

    public void setWords(String res) {
        words.postValue(res);
    }
}
