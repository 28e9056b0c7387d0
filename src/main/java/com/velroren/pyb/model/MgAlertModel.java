/*
 * Forwards AlertBean values set from any thread through the toBean mediator, which filters them by
 * the bean it already holds.
 */
package com.velroren.pyb.model;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.velroren.pyb.net.AlertBean;

public class MgAlertModel extends ViewModel {

    private MutableLiveData<AlertBean> gotoBean;

    private MediatorLiveData<AlertBean> toBean;

    public MgAlertModel(){
        gotoBean = new MutableLiveData<>();

        toBean = new MediatorLiveData<>();

        toBean.addSource(gotoBean,i->{
            AlertBean alertBean = toBean.getValue();
            // With nothing held, any bean passes, null included; once a bean is held only a
            // non-null bean not equal to it passes, so a later null is dropped and the old bean
            // stays.
            if(alertBean == null || (i!=null && !alertBean.equals(i)))
                toBean.postValue(i);
        });
    }

    public LiveData<AlertBean> getToBean() {
        return toBean;
    }

    public void setGotoBean(AlertBean bean) {
        gotoBean.postValue(bean);
    }
}
