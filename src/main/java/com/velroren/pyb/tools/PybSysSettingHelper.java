/*
 * Keeps two user flags, drill pattern and game audio, in fields and in an FsEsp store named
 * "pyb_user_setting". The single instance loads them on first use and writes defaults of false and
 * true when the store has no drillPattern entry yet. resetSetting and saveSetting write to the
 * store and apply; the setters change only the fields.
 */
package com.velroren.pyb.tools;

import android.content.Context;

import com.zensavan.fsk.met.FsEsp;
import com.zensavan.fsk.met.Json;

public class PybSysSettingHelper extends FsEsp {

    public static volatile PybSysSettingHelper instance;

    public boolean drillPattern;

    public boolean gameAudioSwitch;

    public static PybSysSettingHelper getInstance(Context context){
        if(instance==null){
            synchronized (PybSysSettingHelper.class){
                // A thread that waited on the lock returns the instance already built by the
                // thread before it.
                if(instance!=null) return instance;
                PybSysSettingHelper helper = new PybSysSettingHelper(context,
                        "pyb_user_setting",
                        "PLACEHOLDER_SETTING_PASS_KEY");
                if(helper.check("drillPattern")){
                    helper.setDrillPattern(helper.takeBoolean("drillPattern",
                            false));
                    helper.setGameAudioSwitch(helper.takeBoolean("gameAudioSwitch",
                            true));
                } else {
                    helper.setDrillPattern(false);
                    helper.setGameAudioSwitch(true);
                    helper.saveSetting();
                }
                instance = helper;
            }
        }
        return instance;
    }

    public boolean isDrillPattern() {
        return drillPattern;
    }

    public boolean isGameAudioSwitch() {
        return gameAudioSwitch;
    }

    public void resetSetting(Json...settings){
        for(Json setting : settings){
            // Only entries of type 1 are stored, each under its name with its isCheck value; after
            // applying, both fields are reloaded so they match the store.
            if(setting.takeInt("type")==1){
                putValue(setting.takStr("name"),setting.takeBool("isCheck"));
            }
        }
        applyEditor();
        setDrillPattern(takeBoolean("drillPattern",false));
        setGameAudioSwitch(takeBoolean("gameAudioSwitch",true));
    }

    /**
     * The setters change only the fields; this writes both of them to the store.
     */
    public void saveSetting(){
        putValue("drillPattern",isDrillPattern());
        putValue("gameAudioSwitch",isGameAudioSwitch());
        applyEditor();
    }

    public void setDrillPattern(boolean drillPattern) {
        this.drillPattern = drillPattern;
    }

    public void setGameAudioSwitch(boolean gameAudioSwitch) {
        this.gameAudioSwitch = gameAudioSwitch;
    }

    public PybSysSettingHelper(Context context, String name, String passKey){
        super(context, name, passKey);
    }
}
