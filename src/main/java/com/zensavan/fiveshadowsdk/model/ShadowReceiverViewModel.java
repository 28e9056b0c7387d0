/*
 * A ViewModel that relays Intents to observers. setReceiverData posts into receiverData, and the
 * mediator re-posts each non-null Intent that differs from its current value. Observers subscribe
 * through getReceiverDataCall.
 */
package com.zensavan.fiveshadowsdk.model;

import android.content.Intent;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class ShadowReceiverViewModel extends ViewModel {
    private MediatorLiveData<Intent> receiverDataCall;
    private MutableLiveData<Intent> receiverData = new MutableLiveData<>();

    public ShadowReceiverViewModel() {
        receiverDataCall = new MediatorLiveData<>();

        receiverDataCall.addSource(receiverData, (p) -> {
            Intent cacheValue = receiverDataCall.getValue();
            // Intent does not override equals, so only the very same Intent object is dropped. A
            // new Intent with the same action and extras is still forwarded.
            if (p != null && !p.equals(cacheValue)) {
                receiverDataCall.postValue(p);
            }
        });
    }

    public LiveData<Intent> getReceiverDataCall() {
        return receiverDataCall;
    }

    public void setReceiverData(Intent receiverData) {
        this.receiverData.postValue(receiverData);
    }

    @Override
    public void onCleared() {
        super.onCleared();


    }
}
