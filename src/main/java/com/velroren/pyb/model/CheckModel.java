/*
 * Holds one CardModel for observers and posts a new card only when it is non-null and not equal to
 * the card already held.
 */
package com.velroren.pyb.model;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class CheckModel extends ViewModel {

    private MutableLiveData<CardModel> cardLiveData = new MutableLiveData<>();

    public LiveData<CardModel> getCardLiveData() {
        return cardLiveData;
    }

    public void setCardLiveData(@NonNull CardModel cardModel) {
        // getValue does not see a postValue still pending, so two quick calls are both compared
        // against the older card.
        if (cardModel != null && !cardModel.equals(cardLiveData.getValue())) {
            cardLiveData.postValue(cardModel);
        }
    }
}
