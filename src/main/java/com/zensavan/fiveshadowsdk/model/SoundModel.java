/*
 * A mutable record of a play name, a state string and an optional extra object, carried through
 * PlayModel's LiveData.
 */
package com.zensavan.fiveshadowsdk.model;

public class SoundModel {
    private String playName;
    private String state;
    private Object object;

    /**
     * object stays null with this constructor.
     */
    public SoundModel(String playName, String state) {
        this.playName = playName;
        this.state = state;
    }

    public SoundModel(String playName, String state, Object object) {
        this.playName = playName;
        this.state = state;
        this.object = object;
    }

    /**
     * The type is Object, so readers must cast it to whatever was stored.
     */
    public Object getObject() {
        return object;
    }

    public String getPlayName() {
        return playName;
    }

    public String getState() {
        return state;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setPlayName(String playName) {
        this.playName = playName;
    }

    /**
     * state is a free-form String with no fixed set of values checked here.
     */
    public void setState(String state) {
        this.state = state;
    }
}
