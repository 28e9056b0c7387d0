/*
 * Mutable holder for three strings (code, lang and country), filled by the constructor and read or
 * replaced through getters and setters.
 */
package com.zensavan.fsk.api;

public final class Wechat{

    /**
     * Stores each argument as given; nulls are kept and returned unchanged by the getters.
     */
    public Wechat(String code,String lang,String country){

        this.code = code;

        this.lang = lang;

        this.country = country;

    }

    public String code;

    public String lang;

    public String country;

    public String getCode(){
        return code;
    }

    public String getCountry(){
        return country;
    }

    public String getLang(){
        return lang;
    }

    public void setCode(String code){
        this.code = code;
    }

    public void setCountry(String country){
        this.country = country;
    }

    public void setLang(String lang){
        this.lang = lang;
    }

}
