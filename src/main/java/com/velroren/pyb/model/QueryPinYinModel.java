/*
 * Pairs one character with its set of pinyin readings, kept as a ConcurrentHashMap in which each
 * reading maps to itself; setPys may swap in another map entirely.
 */
package com.velroren.pyb.model;

import androidx.annotation.NonNull;

import java.util.concurrent.ConcurrentHashMap;

public class QueryPinYinModel {
    private char str;
    private ConcurrentHashMap<String,String> pys;

    public QueryPinYinModel(char str,@NonNull String...pinyins){
        this.str = str;
        pys = new ConcurrentHashMap<>();
        // Each reading is used as both key and value, so duplicates collapse: readings "a", "b",
        // "a" give two entries. ConcurrentHashMap rejects null, so a null reading throws.
        for(String p:pinyins)
            pys.put(p,p);
    }

    public ConcurrentHashMap<String, String> getPys() {
        return pys;
    }

    public char getStr() {
        return str;
    }

    public void setPys(ConcurrentHashMap<String, String> pys) {
        this.pys = pys;
    }

    public void setStr(char str) {
        this.str = str;
    }
}
