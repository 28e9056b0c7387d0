/*
 * Holds one FsTimer for the process, whose overrides pass straight to the base class's clearTime,
 * every_Time and one_Time.
 */
package com.velroren.pyb.tools;

import com.zensavan.fsk.met.FsTimer;

public class PybTime extends FsTimer {

    public static volatile PybTime instance;

    public static PybTime getInstance(){
        if(instance==null){
            synchronized (PybTime.class){
                if(instance==null){
                    instance = new PybTime();
                }
            }
        }
        return instance;
    }

    @Override
    public void clear(){
        clearTime();
    }

    @Override
    public void everyTime(Runnable run, long newTime, long oldTime){
        every_Time(run,newTime,oldTime);
    }

    @Override
    public void oneTime(Runnable run, long time){
        one_Time(run,time);
    }

    /**
     * Restarts with runnable; an illegal state, illegal argument or null pointer exception from
     * reStart is swallowed, so a failed restart does nothing.
     */
    public void rePlay(Runnable runnable) {
        try{
            reStart(runnable);
        }catch (IllegalStateException|IllegalArgumentException|NullPointerException e){
            return;
        }
    }

}
