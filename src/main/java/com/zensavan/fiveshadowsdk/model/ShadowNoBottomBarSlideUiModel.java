/*
 * A mutable bag of settings for a screen with a header, toolbar and page view, without any
 * bottom-bar fields. Values are stored and returned exactly as given, with no validation. Unset
 * ints read 0, and unset strings, arrays and views read null.
 */
package com.zensavan.fiveshadowsdk.model;

import com.zensavan.fiveshadowsdk.layout.ShadowLayout;

public class ShadowNoBottomBarSlideUiModel {
    private String barTitle;
    private String subTitle;
    private int headerHeight;
    private int toolbarHeight;
    private int logoIconId;
    private int barTitleColor;
    private int subTitleColor;
    private int navIconId;
    private int pageColor;
    private int headerBackgroundColor;
    /**
     * Stored by reference. The varargs setter turns separate arguments into a new array, turns no
     * arguments into an empty array, and shares an array passed whole.
     */
    private int[] toolbarButIcons;
    /**
     * All three layouts are held strongly, so they and their Context stay reachable while this
     * model is.
     */
    private ShadowLayout headerView;
    private ShadowLayout headerShowView;
    private ShadowLayout pageView;

    public String getBarTitle() {
        return barTitle;
    }

    public int getBarTitleColor() {
        return barTitleColor;
    }

    public int getHeaderBackgroundColor() {
        return headerBackgroundColor;
    }

    public int getHeaderHeight() {
        return headerHeight;
    }

    public ShadowLayout getHeaderShowView() {
        return headerShowView;
    }

    public ShadowLayout getHeaderView() {
        return headerView;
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

    public ShadowLayout getPageView() {
        return pageView;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public int getSubTitleColor() {
        return subTitleColor;
    }

    /**
     * Returns the internal array, so changes made by a caller change the model too.
     */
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

    public void setHeaderBackgroundColor(int headerBackgroundColor) {
        this.headerBackgroundColor = headerBackgroundColor;
    }

    public void setHeaderHeight(int headerHeight) {
        this.headerHeight = headerHeight;
    }

    public void setHeaderShowView(ShadowLayout headerShowView) {
        this.headerShowView = headerShowView;
    }

    public void setHeaderView(ShadowLayout headerView) {
        this.headerView = headerView;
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

    public void setPageView(ShadowLayout pageView) {
        this.pageView = pageView;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setSubTitleColor(int subTitleColor) {
        this.subTitleColor = subTitleColor;
    }

    /**
     * Calling it with no arguments gives a zero-length array, which is different from the null
     * that is read before any call.
     */
    public void setToolbarButIcons(int... toolbarButIcons) {
        this.toolbarButIcons = toolbarButIcons;
    }

    public void setToolbarHeight(int toolbarHeight) {
        this.toolbarHeight = toolbarHeight;
    }
}
