/*
 * Holds a code string and an optional payload object; the payload is set through the two-argument
 * constructor or setObj and stays null otherwise.
 */
package com.velroren.pyb.net;

public class AlertBean {

    private String code;
    private Object obj;

    public AlertBean(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public Object getObj() {
        return obj;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public AlertBean(String code, Object obj) {
        this.code = code;
        this.obj = obj;
    }
}
