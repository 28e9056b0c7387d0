/*
 * Carries member actions, app state and dictionary data to observers. setMemberLiveData and
 * setDictData hand the value to the main looper, where setValue applies it. memberDo forwards each
 * non-null DoModel unless it equals the one held, appStateCall forwards each app state that
 * differs from its current value, and dictData reaches observers unfiltered.
 */
package com.velroren.pyb.model;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.velroren.pyb.net.Command;

public class MemberViewModel extends ViewModel {

    private MutableLiveData<DoModel> memberLiveData;

    private MediatorLiveData<DoModel> memberDo;



    private MutableLiveData<Object> appState;

    private MediatorLiveData<Object> appStateCall;

    private MutableLiveData<DictModel> dictData;

    /**
     * Results and dictionary data reach the main thread one by one: postValue would keep only the
     * last of the values not yet delivered (one character of a query of two, say).
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    public MemberViewModel() {
        memberLiveData = new MutableLiveData<>();
        memberDo = new MediatorLiveData<>();

        // Mediator callbacks run on the main thread, so setValue updates memberDo at once and the
        // next comparison sees it. DoModel does not override equals, so only the very same
        // instance counts as a repeat.
        memberDo.addSource(memberLiveData, i -> {
            DoModel value = memberDo.getValue();
            if (i != null && !i.equals(value))
                memberDo.setValue(i);
        });

        appState = new MutableLiveData<>();
        appStateCall = new MediatorLiveData<>();

        appStateCall.addSource(appState,i->{
            // setAppState must not pass null, as equals is called on the incoming object; here
            // postValue is used, so the held value changes only on a later main-thread pass.
            if(!i.equals(appStateCall.getValue()))
                appStateCall.postValue(i);
        });

        dictData = new MutableLiveData<>();
    }

    public LiveData<Object> getAppStateCall(){
        return  appStateCall;
    }

    /**
     * Returned as MutableLiveData, so a caller can also set it directly, bypassing the Handler.
     */
    public MutableLiveData<DictModel> getDictData() {
        return dictData;
    }

    public LiveData<DoModel> getMemberDo() {
        return memberDo;
    }

    public void setAppState(Object obj){
        appState.postValue(obj);
    }

    public void setDictData(DictModel dictData) {
        main.post(() -> this.dictData.setValue(dictData));
    }

    public void setMemberLiveData(DoModel memberLiveData) {
        main.post(() -> this.memberLiveData.setValue(memberLiveData));
    }

    /**
     * Mutable holder for one action: a type number, an action name, a result name, a result object
     * and an optional Command, all with public setters.
     */
    public static class DoModel{

        private int doType;
        private String doName;
        private String resultName;
        private Object result;

        private Command doCommand;

        /**
         * Leaves doCommand null; the five-argument constructor or setDoCommand fills it.
         */
        public DoModel(int doType, String doName, String resultName, Object result){
            this.doType = doType;
            this.doName = doName;
            this.resultName = resultName;
            this.result = result;
        }

        public DoModel(int doType, String doName, String resultName, Object result, Command command) {
            this.doType = doType;
            this.doName = doName;
            this.resultName = resultName;
            this.result = result;
            this.doCommand = command;
        }

        public Command getDoCommand() {
            return doCommand;
        }

        public String getDoName() {
            return doName;
        }

        public int getDoType() {
            return doType;
        }

        public Object getResult() {
            return result;
        }

        public String getResultName() {
            return resultName;
        }

        public void setDoCommand(Command doCommand) {
            this.doCommand = doCommand;
        }

        public void setDoName(String doName) {
            this.doName = doName;
        }

        public void setDoType(int doType) {
            this.doType = doType;
        }

        public void setResult(Object result) {
            this.result = result;
        }

        public void setResultName(String resultName) {
            this.resultName = resultName;
        }
    }

}
