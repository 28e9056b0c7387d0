/*
 * Forwards a key and a MutableLiveData unchanged to LayFactory.postLiveData.
 */
package com.zensavan.fsk.api;

import androidx.lifecycle.MutableLiveData;

import unnamed.LayFactory;

public abstract class LiveDataPoster {
    public static void post(int key, MutableLiveData map) {
        LayFactory.postLiveData(key, map);
    }
}
