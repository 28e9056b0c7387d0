package com.velroren.pyb.net;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to a video-on-demand query. data is kept as the server sent it, for the player to read.
 */
public class VideoResultBean {

    @SerializedName("data")
    private JsonObject data;

    @SerializedName("errorCode")
    private int errorCode;

    @SerializedName("errorMsg")
    private String errorMsg;

    /**
     * Only errorCode 100 with data passes.
     */
    public final boolean checkResult() {
        return errorCode == 100 && data != null;
    }

    public JsonObject getData() {
        return data;
    }
}
