/*
 * A mutable bag of screen settings: sizes, style ints, colors, titles, icon ids, button arrays, a
 * floating-button icon and color, and three ShadowLayout views. Each setter stores its argument
 * and each getter returns it, with no checking or derivation. Unset int fields read 0, and unset
 * strings, arrays and views read null.
 */
package com.zensavan.fiveshadowsdk.model;

import com.zensavan.fiveshadowsdk.layout.ShadowLayout;

public class ShadowNewSlideUiModel {
    private int headerHeight;
    /**
     * appbarStyle and bottomStyle are raw ints with no enum or range check, so any value set is
     * kept.
     */
    private int bottomStyle;
    private int appbarStyle;
    private int toolbarHeight;
    private int logoIconId;
    private int titleColor;
    private String toolbarTitle;
    private int subTitleColor;
    private String toolbarSubTitle;
    private int tabTextColor;
    private int navIconId;
    private int pageColor;
    private int headerBackgroundColor;
    private int bottomBackgroundColor;
    /**
     * The three arrays are positional lists. Nothing checks that bottomBarButTitles and
     * bottomBarButIcons have the same length, so code that pairs them by index has to cope with a
     * mismatch.
     */
    private int[] toolbarButIcons;
    private String[] bottomBarButTitles;
    private int[] bottomBarButIcons;
    /**
     * The views are held by strong reference, so this model keeps them, and the Context each view
     * holds, reachable for as long as the model is.
     */
    private ShadowLayout headerView;
    private ShadowLayout headerShowView;
    private ShadowLayout pageView;
    private int fabIcons;
    private int fabBackColor;

    public int getAppbarStyle() {
        return appbarStyle;
    }

    public int getBottomBackgroundColor() {
        return bottomBackgroundColor;
    }

    /**
     * Returns the stored array itself, not a copy, so writing into it changes the model.
     */
    public int[] getBottomBarButIcons() {
        return bottomBarButIcons;
    }

    public String[] getBottomBarButTitles() {
        return bottomBarButTitles;
    }

    public int getBottomStyle() {
        return bottomStyle;
    }

    public int getFabBackColor() {
        return fabBackColor;
    }

    public int getFabIcons() {
        return fabIcons;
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

    public int getSubTitleColor() {
        return subTitleColor;
    }

    public int getTabTextColor() {
        return tabTextColor;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public int[] getToolbarButIcons() {
        return toolbarButIcons;
    }

    public int getToolbarHeight() {
        return toolbarHeight;
    }

    public String getToolbarSubTitle() {
        return toolbarSubTitle;
    }

    public String getToolbarTitle() {
        return toolbarTitle;
    }

    public void setAppbarStyle(int appbarStyle) {
        this.appbarStyle = appbarStyle;
    }

    public void setBottomBackgroundColor(int bottomBackgroundColor) {
        this.bottomBackgroundColor = bottomBackgroundColor;
    }

    /**
     * Varargs behavior: setBottomBarButIcons(a, b) stores a new two-element array, and a call with
     * no arguments stores an empty array rather than null. Passing an existing int[] stores that
     * same array, so later edits to it show up here.
     */
    public void setBottomBarButIcons(int... bottomBarButIcons) {
        this.bottomBarButIcons = bottomBarButIcons;
    }

    /**
     * Follows the same varargs rule as the icon setter. The titles are not checked against the
     * icon count.
     */
    public void setBottomBarButTitles(String... bottomBarButTitles) {
        this.bottomBarButTitles = bottomBarButTitles;
    }

    public void setBottomStyle(int bottomStyle) {
        this.bottomStyle = bottomStyle;
    }

    public void setFabBackColor(int fabBackColor) {
        this.fabBackColor = fabBackColor;
    }

    public void setFabIcons(int fabIcons) {
        this.fabIcons = fabIcons;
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

    public void setSubTitleColor(int subTitleColor) {
        this.subTitleColor = subTitleColor;
    }

    public void setTabTextColor(int tabTextColor) {
        this.tabTextColor = tabTextColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    /**
     * Follows the same varargs rule: no arguments gives an empty array, and a passed array is
     * shared, not copied.
     */
    public void setToolbarButIcons(int... toolbarButIcons) {
        this.toolbarButIcons = toolbarButIcons;
    }

    public void setToolbarHeight(int toolbarHeight) {
        this.toolbarHeight = toolbarHeight;
    }

    public void setToolbarSubTitle(String toolbarSubTitle) {
        this.toolbarSubTitle = toolbarSubTitle;
    }

    public void setToolbarTitle(String toolbarTitle) {
        this.toolbarTitle = toolbarTitle;
    }
}
