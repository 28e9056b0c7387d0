package com.zensavan.fiveshadowsdk.tools;

/**
 * The checked exception the file helpers throw, with a message naming the file and the fault.
 */
public class ShadowException extends Exception {

    public ShadowException(String message) {
        super(message);
    }
}
