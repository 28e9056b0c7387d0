/*
 * A Gson model for a word lookup payload: a word string and two lists, fan and jin. Each entry in
 * those lists has its own word plus the string lists fy, py and sy. initWords is the entry point.
 * It decodes the input with ApiRsaHelper's base64DecodeToString, then maps the resulting JSON onto
 * Words with ApiGsonHelper. Jin and Fan use identical fields and JSON keys. Gson leaves a field
 * null when its key is absent, so any list may be null.
 */
package com.velroren.pyb.ui.tool;

import com.zensavan.fsk.api.Api;
import com.zensavan.fsk.api.ApiGsonHelper;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Words {

    @SerializedName("fan")
    private List<Fan> fan;
    @SerializedName("jin")
    private List<Jin> jin;
    @SerializedName("word")
    private String word;


    /**
     * The input must be base64 text whose decoded form is JSON with the keys fan, jin and word.
     * Decoded {"word":"x","jin":[]} gives getWord() "x", an empty jin and a null fan. Failure on
     * bad input depends on the two helpers.
     */
    public static Words initWords(String str) {
        Api.ApiRsaHelper ap = Api.ApiRsaHelper.getInstance();
        String json = ap.base64DecodeToString(str);
        return ApiGsonHelper.getInstance().toClass(json, Words.class);
    }

    public List<Fan> getFan() {
        return fan;
    }

    public List<Jin> getJin() {
        return jin;
    }

    public String getWord() {
        return word;
    }

    public void setFan(List<Fan> fan) {
        this.fan = fan;
    }

    public void setJin(List<Jin> jin) {
        this.jin = jin;
    }

    public void setWord(String word) {
        this.word = word;
    }


    /**
     * One entry of the jin list, bound by Gson from the keys fy, py, sy and word.
     */
    public static class Jin {

        /**
         * An empty alternate array means Gson matches only the exact key "fy"; the same holds for
         * the other keys.
         */
        @SerializedName(value = "fy", alternate = {})
        private List<String> fy;
        @SerializedName(value = "py", alternate = {})
        private List<String> py;
        @SerializedName(value = "sy", alternate = {})
        private List<String> sy;
        @SerializedName(value = "word", alternate = {})
        private String word;

        /**
         * Explicit no-argument constructor, which Gson can call when building entries.
         */
        public Jin() {
        }

        public List<String> getFy() {
            return fy;
        }

        public List<String> getPy() {
            return py;
        }

        public List<String> getSy() {
            return sy;
        }

        public String getWord() {
            return word;
        }

        public void setFy(List<String> fy) {
            this.fy = fy;
        }

        public void setPy(List<String> py) {
            this.py = py;
        }

        public void setSy(List<String> sy) {
            this.sy = sy;
        }

        public void setWord(String word) {
            this.word = word;
        }

    }

    /**
     * Same shape and keys as Jin, bound from the fan list instead.
     */
    public static class Fan {

        @SerializedName(value = "fy", alternate = {})
        private List<String> fy;
        @SerializedName(value = "py", alternate = {})
        private List<String> py;
        @SerializedName(value = "sy", alternate = {})
        private List<String> sy;
        @SerializedName(value = "word", alternate = {})
        private String word;

        public Fan() {
        }

        public List<String> getFy() {
            return fy;
        }

        public List<String> getPy() {
            return py;
        }

        public List<String> getSy() {
            return sy;
        }

        public String getWord() {
            return word;
        }

        public void setFy(List<String> fy) {
            this.fy = fy;
        }

        public void setPy(List<String> py) {
            this.py = py;
        }

        public void setSy(List<String> sy) {
            this.sy = sy;
        }

        public void setWord(String word) {
            this.word = word;
        }

    }

}
