/*
 * Maps JSON whose py key holds an array of entries, each with a zi string and a yin string list,
 * parsed through PybGsonHelper. There are no error fields and no result check, so py and any entry
 * may be null and callers must test for it.
 */
package com.velroren.pyb.model;

import com.velroren.pyb.gson.PybGsonHelper;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ToolsPyModel {
    @SerializedName("py")
    private List<Py> py;

    public static ToolsPyModel initPy(String json){
        //解析json
        PybGsonHelper helper = PybGsonHelper.getInstance();
        return helper.formClass(json, ToolsPyModel.class);
    }

    public List<Py> getPy() {
        return py;
    }

    public void setPy(List<Py> py) {
        this.py = py;
    }

    public static class Py{
        @SerializedName("yin")
        private List<String> yin;
        @SerializedName("zi")
        private String zi;

        public List<String> getYin() {
            return yin;
        }

        public String getZi() {
            return zi;
        }

        public void setYin(List<String> yin) {
            this.yin = yin;
        }

        public void setZi(String zi) {
            this.zi = zi;
        }
    }
}
