/*
 * Holds one Result LiveData that screens sharing this ViewModel observe and post to through
 * getBao.
 */
package com.velroren.pyb.model;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zensavan.fsk.result.Result;

public class BaoModel extends ViewModel {
    public final MutableLiveData<Result<?>> bao = new MutableLiveData<>();

    public MutableLiveData<Result<?>> getBao() {
        return bao;
    }
}
