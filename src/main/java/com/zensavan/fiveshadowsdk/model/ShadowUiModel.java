/*
 * Holds one package-visible MutableLiveData<Integer> field, which stays null until something in
 * this package assigns it.
 */
package com.zensavan.fiveshadowsdk.model;

import androidx.lifecycle.MutableLiveData;

public class ShadowUiModel {
    MutableLiveData<Integer> uiHeaderHeight;
}
