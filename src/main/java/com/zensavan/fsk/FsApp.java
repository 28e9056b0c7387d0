package com.zensavan.fsk;

import android.app.Application;

/**
 * 描述：     对 Application.class 进行封装 <br />
 */
public abstract class FsApp extends Application implements Application.ActivityLifecycleCallbacks {

}
