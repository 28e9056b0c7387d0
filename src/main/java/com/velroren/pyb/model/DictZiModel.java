package com.velroren.pyb.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson shape of a list of characters (by radical or by pinyin): result.list holds entries with the fields of the qzidian reply (zi, pinyin, bushou, bihua).
 */
public class DictZiModel {

    @SerializedName("result")
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {

        @SerializedName("list")
        private java.util.List<List> list;

        public java.util.List<List> getList() {
            return list;
        }

        /**
         * One character of the list.
         */
        public static class List {

            @SerializedName("zi")
            private String zi;
            @SerializedName("pinyin")
            private String pinyin;
            @SerializedName("bushou")
            private String bushou;
            @SerializedName("bihua")
            private String bihua;

            public String getZi() {
                return zi;
            }

            public String getPinyin() {
                return pinyin;
            }

            public String getBushou() {
                return bushou;
            }

            public String getBihua() {
                return bihua;
            }
        }
    }
}
