/*
 * A mutable bag of settings for a screen with a toolbar and one ShadowLayout page view. Values go
 * in and out unchanged, with no checks. Unset ints read 0, and unset references read null.
 */
package com.zensavan.fiveshadowsdk.model;

import com.zensavan.fiveshadowsdk.layout.ShadowLayout;

public class ShadowToolbarUiModel {
    private String barTitle;
    private int barTitleColor;
    private int navIconId;
    private int pageColor;
    private int toolbarHeight;
    private int logoIconId;
    private int[] toolbarButIcons;
    private int toolbarBackground;
    /**
     * Held by strong reference, so the view and its Context stay reachable while this model is.
     */
    private ShadowLayout pageView;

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

    public ShadowLayout getPageView() {
        return pageView;
    }

    public int getToolbarBackground() {
        return toolbarBackground;
    }

    /**
     * Returns the stored array, not a copy.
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

    public void setToolbarBackground(int toolbarBackground) {
        this.toolbarBackground = toolbarBackground;
    }

    /**
     * Plain int[] parameter, so there is no varargs packing. null is stored as null, and a passed
     * array is shared.
     */
    public void setToolbarButIcons(int[] toolbarButIcons) {
        this.toolbarButIcons = toolbarButIcons;
    }

    public void setToolbarHeight(int toolbarHeight) {
        this.toolbarHeight = toolbarHeight;
    }
}
