/*
 * Relays a CommandBean posted from any thread to observers of myCommandCall, skipping a bean equal
 * to the one it already holds.
 */
package com.velroren.pyb.model;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.velroren.pyb.net.CommandBean;

public class UserCommandModel extends ViewModel {

    private MutableLiveData<CommandBean> myCommand = new MutableLiveData<>();
    private MediatorLiveData<CommandBean> myCommandCall = new MediatorLiveData<>();

    public UserCommandModel() {
        myCommandCall.addSource(myCommand, commandBean -> {
            CommandBean value = myCommandCall.getValue();
            // An empty current value lets the new bean through, and so does the first one.
            if (value==null || !value.equals(commandBean)){
                myCommandCall.postValue(commandBean);
            }
        });
    }

    public LiveData<CommandBean> getMyCommandCall() {
        return myCommandCall;
    }

    /**
     * The null posted on clearing reaches myCommandCall only if it is still observed; a null bean
     * passes the filter whether or not a value is held.
     */
    @Override
    public void onCleared() {
        super.onCleared();
        setMyCommand(null);
    }

    public void setMyCommand(CommandBean response) {
        myCommand.postValue(response);
    }
}
