package com.velroren.pyb.model;

/**
 * A name and ID number entered for the real-name check.
 */
public class CardModel {

    private final String name;
    private final String id;

    public CardModel(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
