package com.velroren.pyb.adapter;

import com.zensavan.small.ShadowTxt;

import java.util.HashMap;

/**
 * The type View bean.
 */
public class ViewBean {

    public int type;
    public String title;
    public StringBuilder buts;
    public int butCount;
    public final HashMap<String, String> butNames;

    /**
     * Instantiates a new View bean.
     *
     * @param type  the type
     * @param hello the hello
     * @param wait  the wait
     */
    public ViewBean(int type, String hello, String... wait) {
        this.type = type;
        this.title = hello;
        // Button names are kept as one comma-joined string. butCount starts at the number of names
        // passed in.
        this.buts = new StringBuilder(ShadowTxt.merge("", "", ",", wait));
        this.butCount = wait.length;
        this.butNames = new HashMap<>();
    }

    /**
     * Add buts.
     *
     * @param butName the but name
     */
    public void addButs(String butName) {
        // The separator always goes before the new name, and the count grows by one per call.
        buts.append(",").append(butName);
        ++butCount;
    }

    /**
     * Replace but.
     *
     * @param old the old
     * @param meg the meg
     */
    public void replaceBut(String old, String meg) {
        // Replaces every occurrence of old. butCount drops by exactly one when ShadowTxt judges
        // meg null, whatever the number of matches, even none.
        String butList = buts.toString().replace(old, meg);
        buts = new StringBuilder(butList);
        if (ShadowTxt.checkStringIsNull(meg)) {
            --butCount;
        }
    }

    /**
     * Gets type.
     *
     * @return the type
     */
    public int getType() {
        return type;
    }

    /**
     * Sets type.
     *
     * @param type the type
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Gets title.
     *
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * Sets title.
     *
     * @param title the title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Gets buts.
     *
     * @return the buts
     */
    public String getButs() {
        return buts.toString();
    }

    /**
     * Gets but count.
     *
     * @return the but count
     */
    public int getButCount() {
        return butCount;
    }

    /**
     * Gets but name.
     *
     * @param key the key
     * @return the but name
     */
    public String getButNames(String key) {
        return butNames.get(key);
    }

}
