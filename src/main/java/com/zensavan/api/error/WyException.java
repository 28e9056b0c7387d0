/*
 * Holds one error report and records it on creation: the constructor copies its seven values, then
 * calls doError, which inserts them as a row through WyBugSql.getInstance().addBug. The class is
 * not a Throwable, so it is created rather than thrown, and its setters change only the in-memory
 * copy after the row is already stored.
 */
package com.zensavan.api.error;

public final class WyException {
    public int code;
    public int codeLine;
    public String pageName;
    public String wayName;
    public String errorName;
    public String msg;
    public String parameter;

    public WyException(int code, int codeLine, String pageName, String wayName, String errorName, String parameter, String msg) {
        this.code = code;
        this.codeLine = codeLine;
        this.pageName = pageName;
        this.wayName = wayName;
        this.errorName = errorName;
        this.parameter=parameter;
        this.msg = msg;
        // Recording comes last so every field is set before the insert; the boolean from addBug is
        // dropped, so the caller never learns whether the insert failed.
        doError();
    }

    private void doError() {
        WyBugSql.getInstance().addBug(code,codeLine,pageName,wayName,errorName,parameter,msg);
    }

    public int getCode() {
        return code;
    }

    public int getCodeLine() {
        return codeLine;
    }

    public String getErrorName() {
        return errorName;
    }

    public String getMsg() {
        return msg;
    }

    public String getPageName() {
        return pageName;
    }

    public String getParameter() {
        return parameter;
    }

    public String getWayName() {
        return wayName;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCodeLine(int codeLine) {
        this.codeLine = codeLine;
    }

    public void setErrorName(String errorName) {
        this.errorName = errorName;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    public void setWayName(String wayName) {
        this.wayName = wayName;
    }

}
