/*
 * Runs a one-second repeating task through the shared PybTime instance and exposes an Integer
 * through outTimes. startOutTime posts the starting seconds and schedules outTimeTask every 1000
 * ms with no delay; onCleared clears PybTime when the ViewModel goes away.
 */
package com.velroren.pyb.model;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.velroren.pyb.tools.PybTime;

import unnamed.HealthCheckTask;

public final class LoadModel extends ViewModel {
    public final HealthCheckTask outTimeTask = new HealthCheckTask(this, 10);
    public final MutableLiveData<Integer> outTimes = new MutableLiveData<>();

    public void cancel(){
        PybTime.getInstance().cancel();
    }

    public LiveData<Integer> getLoadOutTimes() {
        return outTimes;
    }

    @Override
    public void onCleared() {
        super.onCleared();
        PybTime.getInstance().clear();
    }

    /**
     * Starts fresh only when no value is set yet; otherwise replays the task and sets the same
     * value again so observers are notified once more, ignoring seconds.
     */
    public void reStart(int seconds){
        if (outTimes.getValue() == null){
            startOutTime(seconds);
        }else {
            PybTime.getInstance().rePlay(outTimeTask);
            outTimes.setValue(outTimes.getValue());
        }
    }

    //启动时间
    public final void startOutTime(int seconds) {
        outTimes.postValue(seconds);
        PybTime.getInstance().everyTime(outTimeTask, 0L, 1000L);
    }
}
