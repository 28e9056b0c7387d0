/*
 * A ViewModel that filters play-state updates. setSendPlayState posts into sendPlayState, and the
 * mediator forwards each non-null value to getState observers only when it is not equal to the
 * current one.
 */
package com.zensavan.fiveshadowsdk.model;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class PlayModel extends ViewModel {
    MediatorLiveData<SoundModel> state;
    MutableLiveData<SoundModel> sendPlayState = new MutableLiveData<>();

    public PlayModel() {
        state = new MediatorLiveData<>();

        state.addSource(sendPlayState, p -> {
            SoundModel oldState = state.getValue();
            // SoundModel does not override equals, so this compares references. A new SoundModel
            // with identical fields still passes.
            if (p != null && !p.equals(oldState)) {
                state.postValue(p);
            }
        });
    }

    public LiveData<SoundModel> getState() {
        return state;
    }

    public void setSendPlayState(SoundModel playState) {
        sendPlayState.postValue(playState);
    }

}
