/*
 * Holds a resource id and name, a target width and height, a grey flag, and two ints named round
 * and circleSize. The three constructors take seven, five or four of these, and Java defaults fill
 * in the rest. No value is validated or derived.
 */
package com.zensavan.fiveshadowsdk.model;

public class ShadowResourcesModel {
    private int resourcesId;
    private String resourcesName;
    private int toWidth;
    private int toHeight;
    private boolean toGrey;
    private int round;
    private int circleSize;

    /**
     * Stores every argument as given. A null resourcesName, or zero or negative sizes, are
     * accepted.
     */
    public ShadowResourcesModel(int resourcesId, String resourcesName, int toWidth, int toHeight, boolean toGrey, int round, int circleSize) {
        this.resourcesId = resourcesId;
        this.resourcesName = resourcesName;
        this.toWidth = toWidth;
        this.toHeight = toHeight;
        this.toGrey = toGrey;
        this.round = round;
        this.circleSize = circleSize;
    }

    /**
     * round and circleSize stay 0 with this constructor.
     */
    public ShadowResourcesModel(int resourcesId, String resourcesName, int toWidth, int toHeight, boolean toGrey) {
        this.resourcesId = resourcesId;
        this.resourcesName = resourcesName;
        this.toWidth = toWidth;
        this.toHeight = toHeight;
        this.toGrey = toGrey;
    }

    /**
     * toGrey stays false, and round and circleSize stay 0.
     */
    public ShadowResourcesModel(int resourcesId, String resourcesName, int toWidth, int toHeight) {
        this.resourcesId = resourcesId;
        this.resourcesName = resourcesName;
        this.toWidth = toWidth;
        this.toHeight = toHeight;
    }

    public int getCircleSize() {
        return circleSize;
    }

    public int getResourcesId() {
        return resourcesId;
    }

    public String getResourcesName() {
        return resourcesName;
    }

    public int getRound() {
        return round;
    }

    public int getToHeight() {
        return toHeight;
    }

    public int getToWidth() {
        return toWidth;
    }

    public boolean isToGrey() {
        return toGrey;
    }

    /**
     * circleSize and round have no range check. Any int is stored as given.
     */
    public void setCircleSize(int circleSize) {
        this.circleSize = circleSize;
    }

    public void setResourcesId(int resourcesId) {
        // resourcesId and resourcesName are stored independently, and nothing keeps them
        // consistent when one changes.
        this.resourcesId = resourcesId;
    }

    public void setResourcesName(String resourcesName) {
        this.resourcesName = resourcesName;
    }

    public void setRound(int round) {
        this.round = round;
    }

    public void setToGrey(boolean toGrey) {
        this.toGrey = toGrey;
    }

    /**
     * toHeight and toWidth are independent, so setting one leaves the other unchanged. Zero or
     * negative values are kept as is.
     */
    public void setToHeight(int toHeight) {
        this.toHeight = toHeight;
    }

    public void setToWidth(int toWidth) {
        this.toWidth = toWidth;
    }
}
