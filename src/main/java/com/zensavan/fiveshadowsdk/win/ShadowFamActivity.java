/*
 * FragmentActivity base that creates a dms for subclasses with init(this) and reader on the
 * application context, in onCreate and again in onStart.
 */
package com.zensavan.fiveshadowsdk.win;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

public abstract class ShadowFamActivity extends FragmentActivity {

    protected dms dms;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dms = new dms();
        dms.init(this);
        dms.reader(getApplicationContext());
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        // This builds a separate dms with only init called and keeps no reference to it, so the
        // dms field is left as it was.
        new dms().init(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        dms = new dms();
        dms.init(this);
        dms.reader(getApplicationContext());
    }
}
