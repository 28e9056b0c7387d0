/*
 * Holds one parsed record: a top-level word plus two lists, fan and jin, of nested entries. Each
 * nested entry carries its own word and three string lists, fy, py and sy. initWords builds an
 * instance by passing the raw string and Words.class to PybGsonHelper's formClass, and the
 * @SerializedName keys decide which input keys fill each field. Fan and Jin have the same fields
 * and keys but are separate types, so a list of one cannot be passed to the other's setter.
 */
package com.velroren.pyb.data;

import com.velroren.pyb.gson.PybGsonHelper;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Words {

    /**
     * Gson leaves this field null, not empty, when the "fan" key is absent, so callers must check
     * it before iterating.
     */
    @SerializedName("fan")
    private List<Fan> fan;

    public static class Fan {

        @SerializedName("fy")
        private List<String> fy;

        @SerializedName("py")
        private List<String> py;

        @SerializedName("sy")
        private List<String> sy;

        @SerializedName("word")
        private String word;

        /**
         * Returns the stored list reference itself, so changes made through it also change this
         * entry.
         */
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

    @SerializedName("jin")
    private List<Jin> jin;

    /**
     * Same shape and keys as Fan, kept as its own type for the "jin" list.
     */
    public static class Jin {

        @SerializedName("fy")
        private List<String> fy;

        @SerializedName("py")
        private List<String> py;

        @SerializedName("sy")
        private List<String> sy;

        @SerializedName("word")
        private String word;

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

    @SerializedName("word")
    private String word;

    /**
     * Returns whatever formClass produces for this string; how empty or malformed input is handled
     * is up to that helper.
     */
    public static Words initWords(String data){
        return PybGsonHelper.getInstance().formClass(data,Words.class);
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

}
