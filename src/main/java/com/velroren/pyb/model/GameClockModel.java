/*
 * Keeps a game countdown. startClock posts the starting count and schedules a repeating
 * ShadowTimerHelper task that lowers it by one per tick; stopClock clears the timer, and onCleared
 * calls stopClock when the ViewModel is discarded.
 */
package com.velroren.pyb.model;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zensavan.fiveshadowsdk.tools.ShadowTimerHelper;

public class GameClockModel extends ViewModel {

    private MutableLiveData<Integer> gameClock;

    public GameClockModel(){
        gameClock = new MutableLiveData<>();
    }

    public LiveData<Integer> getGameClock() {
        return gameClock;
    }

    public void setGameClock(int time){
        gameClock.postValue(time);
    }

    @Override
    public void onCleared() {
        super.onCleared();
        stopClock();
    }

    public final void startClock(int time){
        setGameClock(time);

        ShadowTimerHelper.toTimeRunTime(()->{
            Integer value = gameClock.getValue();
            // Lowers the count only while it is above zero: started at 3 it shows 2, 1, 0 and then
            // stays at 0 while the task keeps running.
            if(value>0)
                gameClock.postValue(value-1);
        },1000,1000);
    }

    public final void stopClock(){
        ShadowTimerHelper.clearTimer();
    }
}
