package com.velroren.pyb.net;

/**
 * A user command for the screens: a code with a message and an optional payload (AlertBean's code and obj).
 */
public class CommandBean extends AlertBean {

    private String msg;

    public CommandBean(String code, String msg) {
        super(code);
        this.msg = msg;
    }

    public CommandBean(String code, String msg, Object obj) {
        super(code, obj);
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
