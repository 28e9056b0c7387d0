/*
 * A mutable bag of toolbar-screen settings plus a String array tableButs with a tableButBackground
 * int, and a ShadowNewLayout page view. Getters return exactly what the setters stored. Unset ints
 * are 0, and unset strings, arrays and the view are null.
 */
package com.zensavan.fiveshadowsdk.model;

import com.zensavan.fiveshadowsdk.layout.ShadowNewLayout;

public class ShadowTableToolbarUiModel {
    private String barTitle;
    private int barTitleColor;
    private int navIconId;
    private int pageColor;
    private int toolbarHeight;
    private int logoIconId;
    private int[] toolbarButIcons;
    private int toolbarBackground;
    private int tableButBackground;
    private ShadowNewLayout pageView;
    /**
     * tableButs is not tied in length to toolbarButIcons or to anything else here.
     */
    private String[] tableButs;

    public String getBarTitle() {
        return barTitle;
    }

    public int getBarTitleColor() {
        return barTitleColor;
    }

    public int getLogoIconId() {
        return logoIconId;
    }

    public int getNavIconId() {
        return navIconId;
    }

    public int getPageColor() {
        return pageColor;
    }

    /**
     * Typed ShadowNewLayout, unlike the ShadowLayout page views in the sibling models, so the two
     * are not interchangeable.
     */
    public ShadowNewLayout getPageView() {
        return pageView;
    }

    public int getTableButBackground() {
        return tableButBackground;
    }

    public String[] getTableButs() {
        return tableButs;
    }

    public int getToolbarBackground() {
        return toolbarBackground;
    }

    public int[] getToolbarButIcons() {
        return toolbarButIcons;
    }

    public int getToolbarHeight() {
        return toolbarHeight;
    }

    public void setBarTitle(String barTitle) {
        this.barTitle = barTitle;
    }

    public void setBarTitleColor(int barTitleColor) {
        this.barTitleColor = barTitleColor;
    }

    public void setLogoIconId(int logoIconId) {
        this.logoIconId = logoIconId;
    }

    public void setNavIconId(int navIconId) {
        this.navIconId = navIconId;
    }

    public void setPageColor(int pageColor) {
        this.pageColor = pageColor;
    }

    public void setPageView(ShadowNewLayout pageView) {
        this.pageView = pageView;
    }

    public void setTableButBackground(int tableButBackground) {
        this.tableButBackground = tableButBackground;
    }

    /**
     * Takes a plain array, not varargs, so callers must build the array themselves. null is
     * accepted and stored, and the array is shared, not copied.
     */
    public void setTableButs(String[] tableButs) {
        this.tableButs = tableButs;
    }

    public void setToolbarBackground(int toolbarBackground) {
        this.toolbarBackground = toolbarBackground;
    }

    /**
     * Takes a plain int[], not varargs. The reference is kept, so later edits by the caller show
     * through getToolbarButIcons.
     */
    public void setToolbarButIcons(int[] toolbarButIcons) {
        this.toolbarButIcons = toolbarButIcons;
    }

    public void setToolbarHeight(int toolbarHeight) {
        this.toolbarHeight = toolbarHeight;
    }
}
