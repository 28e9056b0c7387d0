package com.velroren.pyb.model;

/**
 * A dictionary reply for the tools screen: type 1 characters, 2 idioms, 3 synonyms/antonyms; the body is the result or an Integer status code.
 */
public class DictModel {

    private final int type;
    private final Object body;

    public DictModel(int type, Object body) {
        this.type = type;
        this.body = body;
    }

    public int getType() {
        return type;
    }

    public Object getBody() {
        return body;
    }
}
