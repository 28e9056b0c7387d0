/*
 * Forwards post strings from setPost through the medPost mediator, dropping a string equal to the
 * one it already holds.
 */
package com.velroren.pyb.model;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class GamePostModel extends ViewModel {

    private MutableLiveData<String> post;

    private MediatorLiveData<String> medPost;

    public GamePostModel(){
        this.post = new MutableLiveData<>();
        this.medPost = new MediatorLiveData<>();

        medPost.addSource(post,i->{
            String value = medPost.getValue();
            // With nothing held anything passes; a null incoming value also passes when a string
            // is held, since equals(null) is false.
            if(value==null||!value.equals(i)){
                medPost.postValue(i);
            }
        });
    }

    public LiveData<String> getMedPost() {
        return medPost;
    }

    public void setPost(String post) {
        this.post.postValue(post);
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // By the rule above this null replaces any held string in medPost, as long as medPost is
        // still observed.
        setPost(null);
    }
}
