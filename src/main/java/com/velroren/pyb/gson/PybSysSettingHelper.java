/*
 * Keeps six user settings (sound, video looping, drill and study patterns, game audio, child mode)
 * in an encrypted shared-preferences store named pyb_user_setting, through one shared instance.
 * The constructor loads the stored values or seeds defaults. The setters change only the in-memory
 * fields, and nothing is written until saveSetting copies all six fields to storage in one editor
 * batch.
 */
package com.velroren.pyb.gson;

import android.content.Context;

import com.zensavan.fiveshadowsdk.tools.ShadowEncryptedSharedPreferencesHelper;

public class PybSysSettingHelper extends ShadowEncryptedSharedPreferencesHelper {
    private static final String preName = "pyb_user_setting";

    /**
     * Only the openSound key decides the branch. If it passes, each field is read with takeBoolean
     * or takeInt, whose second argument is the fallback, so a store missing just one key still
     * gets that key's default. Otherwise all six defaults are set and saved at once.
     */
    private PybSysSettingHelper(Context context) {
        super(context, preName);//引入PREFERENCES名称
//         如果键值不存在则创建该值为默认值
        if (checkKey("openSound")) {
            setOpenSound(takeBoolean("openSound", true));
            setVideoIsLoop(takeBoolean("isLoop", true));
            setDrillPattern(takeBoolean("drillPattern", false));
            setStudyPattern(takeInt("studyPattern", 0));
            setGameAudioSwitch(takeBoolean("gameAudioSwitch", true));
            setChildMode(takeBoolean("childMode", true));
        } else {
            setOpenSound(true);
            setVideoIsLoop(true);
            setDrillPattern(false);
            setStudyPattern(0);
            setGameAudioSwitch(true);
            setChildMode(true);
            saveSetting();
        }
    }

    private static volatile PybSysSettingHelper sysSettingHelper;

    /**
     * The context is used only on the first call; later calls return the existing instance and
     * ignore their argument.
     */
    public static PybSysSettingHelper getInstance(Context context) {
        if (sysSettingHelper == null) {
            synchronized (PybSysSettingHelper.class) {
                if (sysSettingHelper == null) {
                    sysSettingHelper = new PybSysSettingHelper(context);
                }
            }
        }
        return sysSettingHelper;
    }

    private boolean openSound;
    private boolean videoIsLoop;
    private boolean drillPattern;
    private int studyPattern;
    private boolean gameAudioSwitch;
    private boolean childMode;

    public boolean isChildMode() {
        return childMode;
    }

    public void setChildMode(boolean childMode) {
        this.childMode = childMode;
    }

    public boolean isGameAudioSwitch() {
        return gameAudioSwitch;
    }

    public void setGameAudioSwitch(boolean gameAudioSwitch) {
        this.gameAudioSwitch = gameAudioSwitch;
    }

    public int getStudyPattern() {
        return studyPattern;
    }

    public void setStudyPattern(int studyPattern) {
        this.studyPattern = studyPattern;
    }

    public boolean isDrillPattern() {
        return drillPattern;
    }

    public void setDrillPattern(boolean drillPattern) {
        this.drillPattern = drillPattern;
    }

    public boolean isVideoIsLoop() {
        return videoIsLoop;
    }

    public void setVideoIsLoop(boolean videoIsLoop) {
        this.videoIsLoop = videoIsLoop;
    }

    public boolean isOpenSound() {
        return openSound;
    }

    public void setOpenSound(boolean openSound) {
        this.openSound = openSound;
    }

    public void saveSetting() {
        buildEditor();
        // Video looping is stored under the key isLoop, not videoIsLoop. These keys must match the
        // ones read in the constructor, or saved values stop loading.
        putValue("openSound", isOpenSound());
        putValue("isLoop", isVideoIsLoop());
        putValue("drillPattern", isDrillPattern());
        putValue("studyPattern", getStudyPattern());
        putValue("gameAudioSwitch", isGameAudioSwitch());
        putValue("childMode", isChildMode());
        applyEditor();
    }

}
